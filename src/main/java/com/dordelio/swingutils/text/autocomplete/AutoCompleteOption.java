package com.dordelio.swingutils.text.autocomplete;

/**
 * An option that an {@link AutoCompleteDecorator} offers in its dropdown.
 */
public interface AutoCompleteOption {

    /**
     * Returns the text that is matched against the user's input and put into the text field.
     *
     * @return option text
     */
    String getText();

    /**
     * Returns details that are matched too and shown beside the text.
     *
     * @return details, or {@code null} if there are none
     */
    String getDetails();

    /**
     * Returns the name of the group the option is shown under.
     *
     * @return parent node name, or {@code null} if the option has no parent
     */
    String getParentNode();
}
