package com.QuanoZa.ms;

/*
 * The audio player's service; its broadcasts name one of these states.
 */
public class AudioService {
    public enum PlaybackState {
        /**
         * Broadcasts carry the state's name(), so renaming a constant changes the text they send.
         */
        Paused
    }
}
