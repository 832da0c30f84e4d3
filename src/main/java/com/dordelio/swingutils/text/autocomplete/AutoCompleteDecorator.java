package com.dordelio.swingutils.text.autocomplete;

import com.dordelio.swingutils.DefaultSwingComponentFactory;
import com.dordelio.swingutils.SwingComponentFactory;
import com.dordelio.swingutils.component.KeyStrokeActionHelper;
import com.dordelio.swingutils.event.EventListenerUtils;
import com.dordelio.utils.ListUtils;

import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Processes a {@code JTextField} so that as the user types automatic completions
 * appear to aid the user in filling the {@code JTextField}.
 *
 * <p>An instance of this class must be instantiated on the Swing Event Dispatch Thread. For
 * example, it could be created in a {@code SwingUtilities.invokeLater} runnable.</p>
 *
 * <p>If there is currently a selected auto-complete option, when the Esc key is pressed the auto-complete option
 * is forgotten. In other words, on pressing the down arrow key afterwards, a new search is performed.</p>
 *
 */
public class AutoCompleteDecorator {
    
    /**
     * INSERT_MATCH_TEXT writes the handler's new text and caret. CLEAR_TEXT empties the field
     * after the listeners run. KEEP_USER_TEXT leaves the typed text untouched.
     */
    public enum PostMatchTextFieldAction {INSERT_MATCH_TEXT,KEEP_USER_TEXT,CLEAR_TEXT}

    private JTextField textField;
    private AutoCompleteState autoCompleteState;
    private DropdownManager dropdownManager;
    private List<AutoCompleteOption> autoCompleteOptions = new ArrayList<>();
    /**
     * While true, document changes do not trigger auto-completion. It is set by setActive(false)
     * and during our own setText calls.
     */
    private boolean ignoreDocumentUpdates = false;
    private List<AutoCompleteOptionSelectionListener> autoCompleteOptionSelectionListeners;
    private PostMatchTextFieldActionChooser postMatchTextFieldActionChooser = 
            autoCompleteOptionSelection -> PostMatchTextFieldAction.INSERT_MATCH_TEXT;
    private Consumer<Integer> noMatchCallback;
    private AutoCompleteHandler autoCompleteHandler;
    
    public AutoCompleteDecorator(JTextField textField) {
    	this(textField,DefaultSwingComponentFactory.INSTANCE);
    }

    /**
     * Creates a new {@code AutoCompleteDecorator}.
     *
     * @param textField  text field for user input
     * @param componentFactory  factory used to create the dropdown components
     */
    public AutoCompleteDecorator(JTextField textField, SwingComponentFactory componentFactory) {
        this.textField = textField;
        autoCompleteState = new AutoCompleteState();
        dropdownManager = new DropdownManager(textField,autoCompleteState,componentFactory);
        autoCompleteOptionSelectionListeners = new ArrayList<>();
        // Traversal keys are disabled so Tab and Shift+Tab reach the actions below instead of
        // moving focus. The handlers move focus themselves when no dropdown is shown.
        textField.setFocusTraversalKeysEnabled(false);
        EventListenerUtils.addTextChangedListener(textField,this::textFieldTextChanged);
        textField.addFocusListener(new TextFieldFocusListener());
        addTextFieldAction(KeyEvent.VK_UP,"upArrowKey",new UpArrowKeyPressHandler());
        addTextFieldAction(KeyEvent.VK_DOWN,"downArrowKey",new DownArrowKeyPressHandler());
        addTextFieldAction(KeyEvent.VK_ENTER,"enterKey",new EnterKeyPressHandler());
        addTextFieldAction(KeyEvent.VK_TAB,"tabKey",new TabKeyPressHandler());
        addTextFieldActionForShiftTabKeyPress();
        // Hiding the dropdown drops the highlighted option, so a later Down arrow runs a new
        // search.
        addTextFieldAction(KeyEvent.VK_ESCAPE,"escapeKey",dropdownManager::hideDropdown);
        // This is the default handler. setKeyStrokeTrigger replaces it.
        autoCompleteHandler = new ReplaceHandler(textField);
        // Enter and Tab select through autoCompleteState, and the resulting property change drives
        // handleAutoCompleteOptionSelection.
        autoCompleteState.addPropertyChangeListener(AutoCompleteState.OPTION_SELECTION_PROPERTY,
        											this::handleAutoCompleteOptionSelection);
    }

    /**
     * Sets the action to take when an {@link AutoCompleteOption} has been selected and post-match
     * processing is executed.
     *
     * @param postMatchTextFieldActionChooser  object for determining action to take
     */
    public void setPostMatchTextFieldActionChooser(PostMatchTextFieldActionChooser postMatchTextFieldActionChooser) {
        if (postMatchTextFieldActionChooser == null) {
            throw new IllegalArgumentException();
        }
        this.postMatchTextFieldActionChooser = postMatchTextFieldActionChooser;
    }

    /**
     * Tells the text field to clear its text when an {@link AutoCompleteOption} is selected.
     */
    public void clearTextOnSelection() {
        // This replaces any chooser set earlier; a later setPostMatchTextFieldActionChooser
        // replaces this one.
        postMatchTextFieldActionChooser = autoCompleteOptionSelection -> PostMatchTextFieldAction.CLEAR_TEXT;
    }

    /**
     * Sets the callback for when Enter or Tab is pressed while no dropdown is shown.
     * The callback receives the key code of the pressed key.
     *
     * @param noMatchCallback  callback
     */
    public void setNoMatchCallback(Consumer<Integer> noMatchCallback) {
        this.noMatchCallback = noMatchCallback;
    }

    /**
     * Set the auto-complete options to match against the user's text input.
     *
     * @param autoCompleteOptions  options
     */
    public void setAutoCompleteOptions(List<AutoCompleteOption> autoCompleteOptions) {
        // The list is stored as given, so later changes to the caller's list affect matching.
        this.autoCompleteOptions = autoCompleteOptions;
    }

    /**
     * Set the auto-complete text options to match against the user's text input.
     *
     * @param autoCompleteTextOptions  options
     */
    public void setAutoCompleteTextOptions(List<String> autoCompleteTextOptions) {
        // This replaces all existing options, wrapping each string in a BasicAutoCompleteOption.
        autoCompleteOptions = new ArrayList<>();
        for (String text : autoCompleteTextOptions) {
        	autoCompleteOptions.add(new BasicAutoCompleteOption(text));
        }
    }

    /**
     * Registers a listener to be called whenever an auto-complete option is
     * selected by the user.
     *
     * @param listener  listener to be called upon selection
     */
    public void addAutoCompleteOptionSelectionListener(AutoCompleteOptionSelectionListener listener) {
        autoCompleteOptionSelectionListeners.add(listener);
    }

    /**
     * Specifies that the auto-completions to appear in response to a {@link KeyStroke} press
     * and that the user's text is inserted into the {@code JTextField} based on the selected
     * auto-completion option.
     *
     * @param keyStrokeTrigger  keystroke that triggers the auto-completion
     */
    public void setKeyStrokeTrigger(KeyStroke keyStrokeTrigger) {
        // This replaces the current handler. The new handler calls performAutocomplete itself when
        // the keystroke is pressed.
        autoCompleteHandler = new InsertHandler(textField,keyStrokeTrigger,this::performAutocomplete);
    }

    /**
     * Specifies the maximum dropdown width. The width of the dropdown won't grow larger than this.
     *
     * @param maximumDropdownWidth  width in pixels
     */
    public void setMaximumDropdownWidth(int maximumDropdownWidth) {
        dropdownManager.setMaximumDropdownWidth(maximumDropdownWidth);
    }

    /**
     * Activates or deactivates auto-complete based on the value of {@code active}.
     *
     * <p>While deactivated, text changes no longer trigger auto-completion, but the
     * key press actions still function.</p>
     *
     * @param active  <em>true</em> if the dropdown will perform as normal,
     *                <em>false</em> if no auto-completion will be done
     */
    public void setActive(boolean active) {
        // This only blocks text-change triggers. The Down arrow still calls performAutocomplete
        // directly.
        ignoreDocumentUpdates = !active;
    }

    private void textFieldTextChanged() {
        // Text changes made while the field lacks focus never open the dropdown.
        if (textField.hasFocus() && !ignoreDocumentUpdates) {
            SwingUtilities.invokeLater(this::performAutocomplete);    //let the new text propagate to UI
        }
    }

    private void performAutocomplete() {
        // Each no-result path hides the dropdown so a stale list never stays visible.
        if (!autoCompleteHandler.isActive()) {
            dropdownManager.hideDropdown();
            return;
        }
        Predicate<String> matchStrategy = autoCompleteHandler.getMatchStrategy();
        if (matchStrategy == null) {
            dropdownManager.hideDropdown();
            return;
        }
        // The strategy is tested against lowercased option text and details. Its input side must
        // be lowercased too for matching to ignore case.
        List<AutoCompleteOption> autoCompleteOptionMatches = ListUtils.getFilteredList(autoCompleteOptions,
                autoCompleteOption -> filterTextMatchesAutoCompleteOption(matchStrategy,autoCompleteOption));
        if (autoCompleteOptionMatches.isEmpty()) {
            dropdownManager.hideDropdown();
            return;
        }
        PartitionedMatches partitionedMatches = partitionAutoCompleteOptionMatches(autoCompleteOptionMatches);
        dropdownManager.showDropdown(partitionedMatches.parentMap,partitionedMatches.noParents);
        // The highlight goes to the first option of the first parent group if any group exists,
        // otherwise to the first option without a parent.
        autoCompleteState.highlightAutoCompleteOption(partitionedMatches.first);
    }

    private boolean filterTextMatchesAutoCompleteOption(Predicate<String> matchStrategy,
    													AutoCompleteOption autoCompleteOption) {
        //check to see if the user input matches the match text
        if (matchStrategy.test(autoCompleteOption.getText().toLowerCase())) {
        	return true;
        }
        // An option also matches when its details match, even if its text does not.
        String details = autoCompleteOption.getDetails();
        if (details != null) {
        	//check to see if the user input matches the details
        	if (matchStrategy.test(details.toLowerCase())) {
                return true;
            }
        }
        //none of the tests passed so nothing matches
        return false;
    }

    private PartitionedMatches partitionAutoCompleteOptionMatches(List<AutoCompleteOption> autoCompleteOptionMatches) {
        // Groups keep the order in which each parent first appears, and options keep the match
        // order. For matches a(X), b(none), c(Y), d(X) this gives {X:[a,d], Y:[c]} and noParents
        // [b].
        Map<String,List<AutoCompleteOption>> parentMap = new LinkedHashMap<>();
        List<AutoCompleteOption> noParents = new ArrayList<>();    //options without a parent node
        for (AutoCompleteOption autoCompleteOption : autoCompleteOptionMatches) {
            String parent = autoCompleteOption.getParentNode();
            if (parent != null) {
                if (!parentMap.containsKey(parent)) {
                    parentMap.put(parent, new ArrayList<>());
                }
                parentMap.get(parent).add(autoCompleteOption);
            }
            else {
                noParents.add(autoCompleteOption);
            }
        }
        return new PartitionedMatches(parentMap,noParents);
    }

    private void addTextFieldAction(int keyCodeTrigger, String actionId, Runnable runnable) {
        new KeyStrokeActionHelper().setComponent(textField)
                .setUnmodifiedKeyCodeTrigger(keyCodeTrigger)
                .setActionId(actionId)
                .setRunnable(runnable)
                .setUp();
    }

    private void addTextFieldActionForShiftTabKeyPress() {
        new KeyStrokeActionHelper().setComponent(textField)
                .setShiftDownKeyCodeTrigger(KeyEvent.VK_TAB)
                .setActionId("shiftTabKey")
                .setRunnable(new ShiftTabKeyPressHandler())
                .setUp();
    }

    private void updateTextFieldText(String text) {
        // setText fires document events synchronously. The flag stops them from starting a new
        // auto-complete for text set here, and is then restored so setActive(false) still holds.
        boolean ignoringDocumentUpdates = ignoreDocumentUpdates;
        ignoreDocumentUpdates = true;
        textField.setText(text);
        ignoreDocumentUpdates = ignoringDocumentUpdates;
    }

    private void handleAutoCompleteOptionSelection(PropertyChangeEvent evt) {
        AutoCompleteOptionSelection autoCompleteOptionSelection = (AutoCompleteOptionSelection)evt.getNewValue();
        AutoCompleteOption selectedAutoCompleteOption = autoCompleteOptionSelection.getAutoCompleteOption();
        String text = selectedAutoCompleteOption.getText();
        // The handler is consulted for every selection, even when its result is not used.
        PostMatch postMatch = autoCompleteHandler.userSelectedMatch(text);
        PostMatchTextFieldAction postMatchTextFieldAction =
                postMatchTextFieldActionChooser.getPostMatchTextFieldAction(autoCompleteOptionSelection);
        if (postMatchTextFieldAction == PostMatchTextFieldAction.INSERT_MATCH_TEXT) {
            updateTextFieldText(postMatch.getNewText());
            // Set after the text, since setText moves the caret.
            textField.setCaretPosition(postMatch.getNewCaretPosition());
        }
        // The dropdown is hidden before listeners run, so they see it closed.
        dropdownManager.hideDropdown();
        for (AutoCompleteOptionSelectionListener listener : autoCompleteOptionSelectionListeners) {
            listener.accept(autoCompleteOptionSelection);
        }
        // Clearing happens after the listeners, so they still see the user's typed text.
        if (postMatchTextFieldAction == PostMatchTextFieldAction.CLEAR_TEXT) {
            updateTextFieldText(null);
        }
    }

    private class TextFieldFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent event) {
            // Each focus gain resets the handler's state.
            autoCompleteHandler.reset();
        }

        @Override
        public void focusLost(FocusEvent event) {
            dropdownManager.hideDropdown();
        }
    }

    private class UpArrowKeyPressHandler implements Runnable {

        @Override
        public void run() {
            if (dropdownManager.isDropdownVisible()) {
                dropdownManager.cycleHighlightedAutoCompleteOption(-1);
            }
        }
    }

    private class DownArrowKeyPressHandler implements Runnable {

        @Override
        public void run() {
            if (dropdownManager.isDropdownVisible()) {
                dropdownManager.cycleHighlightedAutoCompleteOption(1);
            }
            else {
                // With no dropdown, Down forces a search even while setActive(false) is in effect.
                performAutocomplete();
            }
        }
    }

    private class EnterKeyPressHandler implements Runnable {

        @Override
        public void run() {
            if (dropdownManager.isDropdownVisible()) {
                autoCompleteState.selectAutoCompleteOption(autoCompleteState.getHighlightedAutoCompleteOption(),
                        AutoCompleteOptionSelection.HowSelected.ENTER_KEY);
            }
            else if (noMatchCallback != null) {
                noMatchCallback.accept(KeyEvent.VK_ENTER);
            }
            else {
                // This fires the field's ActionListeners, as Enter would if its key action were
                // not replaced.
                textField.postActionEvent();
            }
        }
    }

    private class TabKeyPressHandler implements Runnable {

        @Override
        public void run() {
            if (dropdownManager.isDropdownVisible()) {
                autoCompleteState.selectAutoCompleteOption(autoCompleteState.getHighlightedAutoCompleteOption(),
                        AutoCompleteOptionSelection.HowSelected.TAB_KEY);
            }
            else if (noMatchCallback != null) {
                noMatchCallback.accept(KeyEvent.VK_TAB);
            }
            else {
                // Focus is moved by hand because traversal keys were disabled on the field.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();    //move to next comp
            }
        }
    }

    private class ShiftTabKeyPressHandler implements Runnable {

        @Override
        public void run() {
            // While the dropdown is visible, Shift+Tab does nothing.
            if (!dropdownManager.isDropdownVisible()) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();    //move to previous comp
            }
        }
    }

    private static class PartitionedMatches {

        private Map<String,List<AutoCompleteOption>> parentMap;
        private List<AutoCompleteOption> noParents;
        private AutoCompleteOption first;

        private PartitionedMatches(Map<String,List<AutoCompleteOption>> parentMap,
                                   List<AutoCompleteOption> noParents) {
            this.parentMap = parentMap;
            this.noParents = noParents;
            // The caller passes a non-empty match list, and every group holds at least one option,
            // so get(0) never runs on an empty list.
            if (parentMap.isEmpty()) {    //there are no parent nodes so default to the first option without a parent
                first = noParents.get(0);
            }
            else {
                first = parentMap.values().iterator().next().get(0);
            }
        }
    }
}
