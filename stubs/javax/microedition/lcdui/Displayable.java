/*
 * Stand-in for the MIDP-on-Android wrapper's Displayable.
 */
package javax.microedition.lcdui;

public abstract class Displayable {
}
