package com.dordelio.swingutils.text.autocomplete;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the highlighted {@link AutoCompleteOption} and tells listeners when it changes and when an
 * option is selected.
 */
public class AutoCompleteState {

    /**
     * Property fired when the highlighted option changes.
     */
    static final String HIGHLIGHTED_OPTION_PROPERTY = "highlighted_auto_complete_option";
    /**
     * Property fired, with a new {@link AutoCompleteOptionSelection}, on every selection.
     */
    static final String OPTION_SELECTION_PROPERTY = "auto_complete_option_selection";

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private AutoCompleteOption highlightedAutoCompleteOption;

    /**
     * Adds a listener for one property.
     *
     * @param propertyName  {@link #HIGHLIGHTED_OPTION_PROPERTY} or {@link #OPTION_SELECTION_PROPERTY}
     * @param listener  listener to add
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Highlights an option.
     *
     * @param autoCompleteOption  option to highlight, or {@code null} for none
     */
    public void highlightAutoCompleteOption(AutoCompleteOption autoCompleteOption) {
        AutoCompleteOption oldValue = highlightedAutoCompleteOption;
        highlightedAutoCompleteOption = autoCompleteOption;
        propertyChangeSupport.firePropertyChange(HIGHLIGHTED_OPTION_PROPERTY, oldValue, autoCompleteOption);
    }

    /**
     * @return the highlighted option, or {@code null} if there is none
     */
    public AutoCompleteOption getHighlightedAutoCompleteOption() {
        return highlightedAutoCompleteOption;
    }

    /**
     * Selects an option, which tells the {@link #OPTION_SELECTION_PROPERTY} listeners.
     *
     * @param autoCompleteOption  the selected option
     * @param howSelected  how it was selected
     */
    public void selectAutoCompleteOption(AutoCompleteOption autoCompleteOption,
                                         AutoCompleteOptionSelection.HowSelected howSelected) {
        propertyChangeSupport.firePropertyChange(OPTION_SELECTION_PROPERTY, null,
                new AutoCompleteOptionSelection(autoCompleteOption, howSelected));
    }
}
