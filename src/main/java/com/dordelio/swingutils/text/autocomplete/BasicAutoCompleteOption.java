package com.dordelio.swingutils.text.autocomplete;

/**
 * An {@link AutoCompleteOption} with text only: no details and no parent.
 */
public class BasicAutoCompleteOption implements AutoCompleteOption {

    private String text;

    /**
     * Creates a new {@code BasicAutoCompleteOption}.
     *
     * @param text  option text
     */
    public BasicAutoCompleteOption(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public String getParentNode() {
        return null;
    }
}
