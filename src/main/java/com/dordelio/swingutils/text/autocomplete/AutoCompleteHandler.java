package com.dordelio.swingutils.text.autocomplete;

import java.util.function.Predicate;

/**
 * Decides what part of a text field's text is matched against the options, and how the text
 * changes when an option is selected.
 */
public interface AutoCompleteHandler {

    /**
     * @return <em>true</em> if typing should currently trigger auto-completion
     */
    boolean isActive();

    /**
     * Returns the test for an option's lowercased text or details.
     *
     * @return the match strategy, or {@code null} when there is nothing to match
     */
    Predicate<String> getMatchStrategy();

    /**
     * Works out the text field's text and caret after the user selected a match.
     *
     * @param matchText  text of the selected option
     * @return the new text and caret position
     */
    PostMatch userSelectedMatch(String matchText);

    /**
     * Clears the handler's state. Called each time the text field gains focus.
     */
    void reset();
}
