/*
 * Tests AutoCompleteDecorator on a field shown between two other fields in a frame. Five options
 * are set, two under England and one under Portugal. The dropdown JList is captured through an
 * overridden factory method, so tests can read its entries, render its cells and click its rows.
 * Every selection is recorded as a string by the listener set up before each test. Tests drive the
 * field with typed text and key presses, then assert on field text, caret, focus, dropdown
 * visibility and width; the frame is disposed after each test.
 */
package com.dordelio.swingutils.text.autocomplete;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordelio.swingutils.DefaultSwingComponentFactory;
import com.dordelio.swingutils.text.autocomplete.AutoCompleteDecorator.PostMatchTextFieldAction;
import com.dordelio.swingutils.text.autocomplete.AutoCompleteOptionSelection.HowSelected;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoCompleteDecoratorTest {

    /**
     * Only Lisbon has details, and Lisbon and Paris have no parent. POOLE is in capitals to check
     * that matching ignores case.
     */
    private final AutoCompleteOption lisbon = new TestOption("Lisbon", "Portugal", null);
    private final AutoCompleteOption portsmouth = new TestOption("Portsmouth", null, "England");
    private final AutoCompleteOption porto = new TestOption("Porto", null, "Portugal");
    private final AutoCompleteOption paris = new BasicAutoCompleteOption("Paris");
    private final AutoCompleteOption poole = new TestOption("POOLE", null, "England");

    private JTextField previous = new JTextField(5);
    private JTextField field = new JTextField(20);
    private JTextField next = new JTextField(5);
    private JFrame frame;
    private JList<?> list;
    private AutoCompleteDecorator decorator;
    private List<String> selections = new ArrayList<>();    //option text, how selected and field text seen by the listener

    @BeforeEach
    void showDecoratedField() throws Exception {
        frame = showInFrame(previous, field, next);
        onEdt(() -> {
            frame.setSize(640, 480);    //room for the dropdown inside the frame
            frame.validate();
            // The override stores whichever JList the decorator creates, so the tests can reach
            // its dropdown.
            decorator = new AutoCompleteDecorator(field, new DefaultSwingComponentFactory() {
                @Override
                public <E> JList<E> createList() {
                    JList<E> createdList = super.createList();
                    list = createdList;
                    return createdList;
                }
            });
            decorator.setAutoCompleteOptions(Arrays.asList(lisbon, portsmouth, porto, paris, poole));
            decorator.addAutoCompleteOptionSelectionListener(selection -> selections.add(selection.getAutoCompleteOption()
                    .getText() + " " + selection.getHowSelected() + " " + field.getText()));
        });
        focus(field);
    }

    @AfterEach
    void disposeFrame() throws Exception {
        onEdt(() -> frame.dispose());
    }

    @Test
    @SuppressWarnings("unchecked")
    void typingShowsGroupedMatchesAndTheKeysMoveAndSelectTheHighlight() throws Exception {
        type(field, "PO");
        // "PO" matches every option but Paris, ignoring case. Each parent string appears as a
        // header followed by its options, and Lisbon, which has no parent, comes last.
        assertEquals(List.of("England", portsmouth, poole, "Portugal", porto, lisbon), shownEntries());
        // Index 5 is Lisbon; its cell shows the text and the details separated by two spaces.
        JLabel lisbonCell = callOnEdt(() -> (JLabel)((JList<Object>)list).getCellRenderer()
                .getListCellRendererComponent((JList<Object>)list, lisbon, 5, false, false));
        assertEquals("Lisbon  Portugal", lisbonCell.getText());
        assertTrue(field.hasFocus());
        // One Up press lands on Lisbon, the last entry, and Enter selects it while the field keeps
        // the focus.
        press(field, KeyEvent.VK_UP, 0);
        press(field, KeyEvent.VK_ENTER, 0);
        assertEquals(List.of("Lisbon ENTER_KEY Lisbon"), selections);
        // The caret sits at the end of "Lisbon", after 6 characters.
        assertEquals(6, field.getCaretPosition());
        assertFalse(list.isShowing());

        onEdt(() -> field.setText(""));
        type(field, "po");
        // The highlight starts on Portsmouth, skips the two headers and wraps from Lisbon back to
        // Portsmouth. Six Down presses therefore go POOLE, Porto, Lisbon, Portsmouth, POOLE,
        // Porto.
        for (int i = 0; i < 6; i++) {
            press(field, KeyEvent.VK_DOWN, 0);
        }
        // Tab selects the highlighted option like Enter, but focus must stay in the field instead
        // of moving on.
        press(field, KeyEvent.VK_TAB, 0);
        assertEquals("Porto TAB_KEY Porto", selections.get(1));
        assertTrue(field.hasFocus());
    }

    @Test
    void clickingAnOptionSelectsItAndTheFieldKeepsTheFocus() throws Exception {
        type(field, "po");
        // Index 0 is the England header; clicking it selects nothing and leaves the dropdown open.
        click(0);    //a parent name
        Thread.sleep(300);    //time for a focus change, if the click started one, to arrive
        assertTrue(callOnEdt(field::hasFocus));
        assertTrue(list.isShowing());
        assertEquals(List.of(), selections);
        // Index 1 is Portsmouth, and clicking it selects the option and closes the dropdown.
        click(1);
        assertEquals(List.of("Portsmouth MOUSE_CLICK Portsmouth"), selections);
        assertFalse(list.isShowing());
    }

    @Test
    void escapeHidesTheDropdownAndDownSearchesAgain() throws Exception {
        type(field, "pa");
        press(field, KeyEvent.VK_ESCAPE, 0);
        assertFalse(list.isShowing());
        // With the dropdown hidden, Down searches again for the current "pa". Typing "z" leaves no
        // match and hides it, and with an empty field Down shows nothing.
        press(field, KeyEvent.VK_DOWN, 0);
        assertEquals(List.of(paris), shownEntries());
        type(field, "z");
        assertFalse(list.isShowing());
        onEdt(() -> field.setText(""));
        press(field, KeyEvent.VK_DOWN, 0);
        assertFalse(list.isShowing());
    }

    @Test
    void postMatchActionsKeepOrClearTheUserText() throws Exception {
        // A null chooser is rejected before anything else changes.
        assertThrows(IllegalArgumentException.class, () -> decorator.setPostMatchTextFieldActionChooser(null));
        decorator.setPostMatchTextFieldActionChooser(selection -> PostMatchTextFieldAction.KEEP_USER_TEXT);
        type(field, "pa");
        // With KEEP_USER_TEXT, selecting Paris leaves the typed "pa" in the field.
        press(field, KeyEvent.VK_ENTER, 0);
        assertEquals("pa", field.getText());
        assertFalse(list.isShowing());

        // The listener still sees "pa" at the second selection, so it runs before the field is
        // cleared.
        decorator.clearTextOnSelection();
        press(field, KeyEvent.VK_DOWN, 0);
        press(field, KeyEvent.VK_ENTER, 0);
        assertEquals(List.of("Paris ENTER_KEY pa", "Paris ENTER_KEY pa"), selections);
        assertEquals("", field.getText());
    }

    @Test
    void enterAndTabWithoutADropdownGoToTheCallbackOrTheField() throws Exception {
        List<String> actions = new ArrayList<>();
        onEdt(() -> field.addActionListener(evt -> actions.add("action")));
        // With no dropdown open, Enter reaches the field's action listeners, and Tab and Shift+Tab
        // move focus normally.
        press(field, KeyEvent.VK_ENTER, 0);
        assertEquals(List.of("action"), actions);
        press(field, KeyEvent.VK_TAB, 0);
        waitFor(next::hasFocus);
        focus(field);
        press(field, KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK);
        waitFor(previous::hasFocus);

        List<Integer> keyCodes = new ArrayList<>();
        // Once a no-match callback is set, Enter and Tab without a dropdown go to it as key codes.
        // The action listener is not called again and focus stays in the field.
        decorator.setNoMatchCallback(keyCodes::add);
        focus(field);
        press(field, KeyEvent.VK_ENTER, 0);
        press(field, KeyEvent.VK_TAB, 0);
        assertEquals(List.of(KeyEvent.VK_ENTER, KeyEvent.VK_TAB), keyCodes);
        assertEquals(List.of("action"), actions);
        assertTrue(field.hasFocus());
    }

    @Test
    void inactiveDecoratorSearchesOnlyOnDown() throws Exception {
        // When inactive, typing opens nothing, but Down still searches. After Enter selects Paris,
        // Backspace does not reopen the dropdown.
        decorator.setActive(false);
        type(field, "pa");
        assertFalse(list.isShowing());
        press(field, KeyEvent.VK_DOWN, 0);
        assertEquals(List.of(paris), shownEntries());
        press(field, KeyEvent.VK_ENTER, 0);
        press(field, KeyEvent.VK_BACK_SPACE, 0);
        assertFalse(list.isShowing());
    }

    @Test
    void keyStrokeTriggerInsertsTheSelectionAtTheCaret() throws Exception {
        onEdt(() -> {
            // "meet at " is 8 characters, so the caret sits between the two spaces. With a key
            // stroke trigger set, typing alone must not open the dropdown.
            decorator.setAutoCompleteTextOptions(List.of("London", "Lisbon"));
            decorator.setKeyStrokeTrigger(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK));
            field.setText("meet at  today");
            field.setCaretPosition(8);
        });
        type(field, "l");
        assertFalse(list.isShowing());
        // Backspace removes the stray "l". Ctrl+Space then opens both options, and typing "lo"
        // narrows them to London.
        press(field, KeyEvent.VK_BACK_SPACE, 0);
        press(field, KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK);
        assertEquals(2, shownEntries().size());
        type(field, "lo");
        assertEquals(1, shownEntries().size());
        press(field, KeyEvent.VK_ENTER, 0);
        // London is inserted at position 8, so the caret ends at 8 + 6 = 14, followed by the rest
        // of the original text.
        assertEquals("meet at London today", field.getText());
        assertEquals(14, field.getCaretPosition());
        type(field, " ");
        assertFalse(list.isShowing());

        press(field, KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK);
        assertTrue(list.isShowing());
        // Leaving the field and coming back ends the triggered search, so typing "l" afterwards
        // does not reopen the dropdown.
        focus(next);
        focus(field);
        type(field, "l");
        assertFalse(list.isShowing());
    }

    @Test
    void dropdownIsAtLeastAsWideAsTheFieldAndAtMostTheMaximumWidth() throws Exception {
        onEdt(() -> decorator.setAutoCompleteTextOptions(List.of("Paris", "Lyon on the Rhône and the Saône, "
                + "which is a long way to write a city name")));
        type(field, "paris");
        // A short match makes the dropdown exactly as wide as the field, and the long option makes
        // it wider. The width is applied after layout, hence waitFor.
        waitFor(() -> dropdownWidth() == field.getWidth());
        onEdt(() -> field.setText(""));
        type(field, "lyon");
        waitFor(() -> dropdownWidth() > field.getWidth());
        // A maximum of half the field width caps the dropdown even below the field's own width.
        decorator.setMaximumDropdownWidth(field.getWidth() / 2);
        type(field, " ");
        waitFor(() -> dropdownWidth() == field.getWidth() / 2);
    }

    /**
     * Asserts that the dropdown is showing before reading it, then returns every model entry,
     * header strings included.
     */
    private List<Object> shownEntries() throws Exception {
        return callOnEdt(() -> {
            assertTrue(list.isShowing());
            List<Object> entries = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                entries.add(list.getModel().getElementAt(i));
            }
            return entries;
        });
    }

    private void click(int index) throws Exception {
        onEdt(() -> {
            Point point = list.indexToLocation(index);
            // Dispatches a full press, release and click sequence 2 pixels inside the row's
            // top-left corner.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        point.x + 2, point.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    private int dropdownWidth() {
        assertTrue(list.isShowing());
        // The visible width is taken from the scroll pane enclosing the list rather than from the
        // list itself.
        return SwingUtilities.getAncestorOfClass(JScrollPane.class, list).getWidth();
    }

    /**
     * An option with fixed text, details and parent node, any of which may be null.
     */
    private static class TestOption implements AutoCompleteOption {

        private final String text;
        private final String details;
        private final String parentNode;

        private TestOption(String text, String details, String parentNode) {
            this.text = text;
            this.details = details;
            this.parentNode = parentNode;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getDetails() {
            return details;
        }

        @Override
        public String getParentNode() {
            return parentNode;
        }
    }
}
