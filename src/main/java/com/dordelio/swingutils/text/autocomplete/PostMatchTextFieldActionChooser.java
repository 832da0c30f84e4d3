package com.dordelio.swingutils.text.autocomplete;

import com.dordelio.swingutils.text.autocomplete.AutoCompleteDecorator.PostMatchTextFieldAction;

/**
 * Chooses what happens to the text field's text after an {@link AutoCompleteOption} is selected.
 */
@FunctionalInterface
public interface PostMatchTextFieldActionChooser {

    /**
     * Chooses the action for a selection.
     *
     * @param autoCompleteOptionSelection  the selection
     * @return the action to take on the text field
     */
    PostMatchTextFieldAction getPostMatchTextFieldAction(AutoCompleteOptionSelection autoCompleteOptionSelection);
}
