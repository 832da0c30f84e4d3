package com.dordelio.swingutils.text.autocomplete;

import java.util.function.Predicate;

import javax.swing.JTextField;

/**
 * The default {@link AutoCompleteHandler}: the whole text is matched, and a selection replaces it.
 */
public class ReplaceHandler implements AutoCompleteHandler {

    private JTextField textField;

    /**
     * Creates a new {@code ReplaceHandler}.
     *
     * @param textField  the decorated text field
     */
    public ReplaceHandler(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Predicate<String> getMatchStrategy() {
        String query = textField.getText().toLowerCase();
        if (query.isEmpty()) {
            return null;
        }
        return candidate -> candidate.contains(query);
    }

    @Override
    public PostMatch userSelectedMatch(String matchText) {
        return new PostMatch(matchText, matchText.length());
    }

    @Override
    public void reset() {
        // Nothing is kept between searches.
    }
}
