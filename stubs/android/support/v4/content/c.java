package android.support.v4.content;

/*
 * Stand-in for a support library class of this name, used as a field's type only.
 */
public class c {
}
