package com.dordelio.swingutils.text.autocomplete;

/**
 * Which {@link AutoCompleteOption} the user selected, and how.
 */
public class AutoCompleteOptionSelection {

    /**
     * The ways an option can be selected.
     */
    public enum HowSelected {ENTER_KEY,TAB_KEY,MOUSE_CLICK}

    private AutoCompleteOption autoCompleteOption;
    private HowSelected howSelected;

    /**
     * Creates a new {@code AutoCompleteOptionSelection}.
     *
     * @param autoCompleteOption  the selected option
     * @param howSelected  how it was selected
     */
    public AutoCompleteOptionSelection(AutoCompleteOption autoCompleteOption, HowSelected howSelected) {
        this.autoCompleteOption = autoCompleteOption;
        this.howSelected = howSelected;
    }

    /**
     * @return the selected option
     */
    public AutoCompleteOption getAutoCompleteOption() {
        return autoCompleteOption;
    }

    /**
     * @return how the option was selected
     */
    public HowSelected getHowSelected() {
        return howSelected;
    }
}
