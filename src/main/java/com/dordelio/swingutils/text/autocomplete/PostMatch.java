package com.dordelio.swingutils.text.autocomplete;

/**
 * The text and caret position a text field gets after an option is selected.
 */
public class PostMatch {

    private String newText;
    private int newCaretPosition;

    /**
     * Creates a new {@code PostMatch}.
     *
     * @param newText  the text field's new text
     * @param newCaretPosition  the text field's new caret position
     */
    public PostMatch(String newText, int newCaretPosition) {
        this.newText = newText;
        this.newCaretPosition = newCaretPosition;
    }

    /**
     * @return the text field's new text
     */
    public String getNewText() {
        return newText;
    }

    /**
     * @return the text field's new caret position
     */
    public int getNewCaretPosition() {
        return newCaretPosition;
    }
}
