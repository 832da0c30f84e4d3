package com.dordelio.swingutils.text.autocomplete;

import com.dordelio.swingutils.component.KeyStrokeActionHelper;

import java.util.function.Predicate;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * An {@link AutoCompleteHandler} that inserts the selected option at the caret. Auto-completion
 * starts when the trigger key stroke is pressed; the text typed after it is the query.
 */
public class InsertHandler implements AutoCompleteHandler {

    private JTextField textField;
    private boolean active;
    private int insertionPoint;

    /**
     * Creates a new {@code InsertHandler} and binds the trigger on the text field.
     *
     * @param textField  the decorated text field
     * @param keyStrokeTrigger  key stroke that starts auto-completion at the caret
     * @param onTrigger  run after the trigger is pressed, to show the options
     */
    public InsertHandler(JTextField textField, KeyStroke keyStrokeTrigger, Runnable onTrigger) {
        this.textField = textField;
        new KeyStrokeActionHelper().setComponent(textField)
                .setKeyStrokeTrigger(keyStrokeTrigger)
                .setActionId("autoCompleteTrigger")
                .setRunnable(() -> {
                    insertionPoint = textField.getCaretPosition();
                    active = true;
                    onTrigger.run();
                })
                .setUp();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public Predicate<String> getMatchStrategy() {
        int caretPosition = textField.getCaretPosition();
        if (caretPosition < insertionPoint) {
            return null;
        }
        String query = textField.getText().substring(insertionPoint, caretPosition).toLowerCase();
        return candidate -> candidate.contains(query);
    }

    @Override
    public PostMatch userSelectedMatch(String matchText) {
        String text = textField.getText();
        active = false;
        return new PostMatch(text.substring(0, insertionPoint) + matchText
                + text.substring(textField.getCaretPosition()), insertionPoint + matchText.length());
    }

    @Override
    public void reset() {
        active = false;
    }
}
