package com.dordelio.swingutils.text.autocomplete;

/**
 * Listens for the user's selection of an {@link AutoCompleteOption}.
 */
@FunctionalInterface
public interface AutoCompleteOptionSelectionListener {

    /**
     * Called after an option was selected.
     *
     * @param autoCompleteOptionSelection  the selection
     */
    void accept(AutoCompleteOptionSelection autoCompleteOptionSelection);
}
