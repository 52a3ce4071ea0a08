/*
 * Mutable holder for a single string; text can be reassigned after construction.
 */
package app.tracker.state;

public class TextHolder {
    public String text;
    public TextHolder(String t) {
        text= t;
    }
}
