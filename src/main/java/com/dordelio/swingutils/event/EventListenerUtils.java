package com.dordelio.swingutils.event;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;

/**
 * Convenience methods for adding event listeners.
 * 
 *
 */
public class EventListenerUtils {

	/**
	 * Installs the given runnable as a focus-lost {@link FocusListener} on the component.
	 *
	 * @param component    the component to add the focus listener to
	 * @param runnable the runnable to run when the component loses the focus
	 */
	public static void addFocusLostListener(Component component, Runnable runnable) {
		component.addFocusListener(createFocusLostListener(runnable));
	}

	/**
	 * Creates a {@link FocusListener} that runs the given runnable when
	 * a component loses focus.
	 *
	 * @param runnable the runnable to run when the focus is lost
	 * @return the focus listener
	 */
	public static FocusListener createFocusLostListener(Runnable runnable) {
		return new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				// Runs on every focus loss, including temporary ones such as switching to another
				// window, because isTemporary is never checked.
				runnable.run();
			}
		};
	}

	/**
	 * Installs a focus-lost {@link FocusListener} on the component.
	 *
	 * @param component	the component to add the focus listener to
	 * @param eventConsumer	the consumer of the focus event (when the component lost focus)
	 */
	public static void addFocusLostListener(Component component, Consumer<FocusEvent> eventConsumer) {
		component.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				eventConsumer.accept(evt);
			}
		});
	}

    /**
     * Installs a {@link java.awt.event.ItemListener} on the combobox that runs the provided runnable when
     * a selected item is detected.
     *
     * @param comboBox the combobox to add the item listener to
     * @param runnable the runnable to run when an item is selected
     */
    public static void addItemSelectedListener(JComboBox<?> comboBox, Runnable runnable) {
        comboBox.addItemListener(evt -> {
            // Changing the selection fires DESELECTED for the old item and SELECTED for the new
            // one. This filter keeps the runnable to one run per change.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                runnable.run();
            }
        });
    }

    /**
     * Installs a {@link java.awt.event.ItemListener} on the combobox that runs the provided consumer with
     * the item when a selected item is detected.
     *
     * @param comboBox the combobox to add the item listener to
     * @param itemConsumer the consumer to consume the selected item with
     * @param <T>  the combobox item type
     */
    @SuppressWarnings("unchecked")
    public static <T> void addItemSelectedListener(JComboBox<T> comboBox, Consumer<T> itemConsumer) {
        comboBox.addItemListener(evt -> {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                // Reads the combo's current selection rather than evt.getItem. The cast is
                // unchecked because getSelectedItem is declared to return Object.
                itemConsumer.accept((T) comboBox.getSelectedItem());
            }
        });
    }

    /**
     * Adds the provided checkbox listener to the checkbox's 'selected' value to the provided consumer when
     * a {@link java.awt.event.ItemEvent} occurs.
     *
     * @param checkBox the checkbox to add the listener to
     * @param selectedCallback the consumer to run when the item event occurs
     */
    public static void addCheckBoxListener(JCheckBox checkBox, Consumer<Boolean> selectedCallback) {
        // Item events fire on both select and deselect, so the callback receives the new state
        // either way.
        checkBox.addItemListener((evt) -> selectedCallback.accept(checkBox.isSelected()));
	}

	/**
	 * Installs an action listener that runs the given runnable when the enter key is pressed while typing
	 * text in the text field.
	 */
	public static void addEnterKeyPressedListener(JTextField textField, Runnable runnable) {
		textField.addActionListener(evt -> runnable.run());
	}


	/**
	 * The runnable can run twice for one edit: once on Enter and again when focus later leaves. It
	 * should tolerate repeat calls.
	 */
	public static void addStandardTextInputChangeListeners(JTextField textField, Runnable runnable) {
		addFocusLostListener(textField, runnable);
		addEnterKeyPressedListener(textField, runnable);
	}

	/**
	 * Installs a hyperlink listener that runs the given runnable on a {@link HyperlinkEvent.EventType#ACTIVATED} event.
	 */
	public static void addHyperlinkActivatedListener(JEditorPane editorPane, Runnable runnable) {
        editorPane.addHyperlinkListener(evt -> {
        	// Hover events (ENTERED and EXITED) arrive through the same listener and are ignored
        	// here.
        	if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        		runnable.run();
        	}
        });
    }

	/**
	 * Installs a hyperlink listener that passes the link description to the given consumer on a
	 * {@link HyperlinkEvent.EventType#ACTIVATED} event.
	 */
	public static void addHyperlinkActivatedListener(JEditorPane editorPane, Consumer<String> urlConsumer) {
        editorPane.addHyperlinkListener(evt -> {
        	if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				// Passes the link text from the href as written. This still works when the link
				// cannot be resolved to a URL.
				urlConsumer.accept(evt.getDescription());
			}
        });
    }

	/**
	 * Installs a text change listener that runs the provided runnable after any text changed event (text inserted, text
	 * removed).
	 *
	 * @param textComponent    the textField, textArea, or textAreaPane to add the text change listener to
	 * @param runnable the runnable to run when changes are made to the text
	 */
	public static void addTextChangedListener(JTextComponent textComponent, Runnable runnable) {
		// Attaches to the document present now. If setDocument later swaps in another document,
		// this listener stays on the old one.
		textComponent.getDocument().addDocumentListener(createDocumentListener(runnable));
	}

	/**
	 * Creates a document listener that runs the given runnable after any insert or remove update occurs.
	 *
	 * @param runnable the runnable to run after the update event
	 * @return the document listener
	 */
	public static DocumentListener createDocumentListener(Runnable runnable) {
		return new DocumentListener() {

			@Override public void removeUpdate(DocumentEvent evt) {
				runnable.run();
			}

			@Override public void insertUpdate(DocumentEvent evt) {
				runnable.run();
			}

			// changedUpdate reports attribute or style changes, not text edits, so it is left
			// empty.
			@Override public void changedUpdate(DocumentEvent evt) {}
		};
	}

	/**
	 * Installs an ancestor listener that runs the given runnable once the component has an ancestor (shows the component)
	 * and then removes itself.
	 *
	 * @param component the component to add the ancestor listener to
	 * @param runnable		the runnable to run once the component is displayed
	 */
	public static void addAncestorAddedListener(JComponent component, Runnable runnable) {
		component.addAncestorListener(new AncestorAdapter() {
			@Override public void ancestorAdded(AncestorEvent evt) {
				// Removing the listener before running makes the runnable fire only for the first
				// ancestorAdded, even if the component is later removed and re-added.
				component.removeAncestorListener(this);
				runnable.run();
			}
		});
	}

    /**
     * Installs a left-click listener that runs the given runnable on a single left-click mouse event (as opposed to
     * multiple clicks).
     *
     * @param component the component to add the mouse listener to
     * @param runnable		the runnable to run after the component is single left-clicked
     */
    public static void addSingleLeftClickListener(Component component, Runnable runnable) {
        addSingleLeftClickListener(component, e -> runnable.run());
    }

    /**
     * Installs a left-click listener that runs the given callback on a single left-click mouse event (as opposed to
     * multiple clicks).
     *
     * @param component the component to add the mouse listener to
     * @param clickFn		the consumer to run after the component is single left-clicked
     */
    public static void addSingleLeftClickListener(Component component, Consumer<MouseEvent> clickFn) {
        // A double click delivers a count-1 click before the count-2 click, so this also fires on
        // the first half of a double click. Use addDistinctLeftClickListeners when both must be
        // told apart.
        addLeftClickListener(component, 1, clickFn);
    }

    /**
     * Installs a left-click listener that runs the given runnable on a double left-click mouse event (as opposed to
     * a single left-click).
     *
     * @param component the component to add the mouse listener to
     * @param runnable		the runnable to run after the component is double left-clicked
     */
    public static void addDoubleLeftClickListener(Component component, Runnable runnable) {
        addDoubleLeftClickListener(component, e -> runnable.run());
    }

    /**
     * Installs a left-click listener that runs the given callback on a double left-click mouse event (as opposed to
     * a single left-click).
     *
     * @param component the component to add the mouse listener to
     * @param clickFn		the consumer to run after the component is double left-clicked
     */
    public static void addDoubleLeftClickListener(Component component, Consumer<MouseEvent> clickFn) {
        addLeftClickListener(component, 2, clickFn);
    }

	/**
	 * Installs a left-click listener that can disambiguate a single from double left-click mouse event.
	 *
	 * @param component the component to add the mouse listener to
	 * @param singleClickRunnable the runnable to run after a component is single-left-clicked
	 * @param doubleClickRunnable the runnable to run after a component is double-left-clicked
	 */
	public static void addDistinctLeftClickListeners(Component component, Runnable singleClickRunnable, Runnable doubleClickRunnable) {
		addDistinctLeftClickListeners(component, e-> singleClickRunnable.run(), e-> doubleClickRunnable.run());
	}

	/**
	 * Installs a left-click listener that can disambiguate a single from double left-click mouse event.
	 *
	 * @param component the component to add the mouse listener to
	 * @param singleClickFn the consumer to run after a component is single-left-clicked
	 * @param doubleClickFn the consumer to run after a component is double-left-clicked
	 */
	public static void addDistinctLeftClickListeners(Component component, Consumer<MouseEvent> singleClickFn,
													 Consumer<MouseEvent> doubleClickFn) {
		MouseClickDisambiguator mouseClickDisambiguator = new MouseClickDisambiguator();
		mouseClickDisambiguator.setSingleClickCallback(e -> {
			// Only left-button clicks are passed on. Other buttons reach the disambiguator but are
			// dropped here.
			if (SwingUtilities.isLeftMouseButton(e)) {
				singleClickFn.accept(e);
			}
		});
		mouseClickDisambiguator.setDoubleClickCallback(e -> {
			if (SwingUtilities.isLeftMouseButton(e)) {
				doubleClickFn.accept(e);
			}
		});
		component.addMouseListener(mouseClickDisambiguator);
	}

	/**
	 * Installs an action listener that runs the given configured runnable after the button is pressed/clicked.
	 *
	 * @param button	the button to listen to
	 * @param runnable	the runnable to run after the button is clicked
	 */
	public static void addButtonClickedListener(AbstractButton button, Runnable runnable) {
		// Action events also fire on keyboard activation, such as a mnemonic or the space bar, not
		// only on mouse clicks.
		button.addActionListener(evt -> runnable.run());
	}

	/**
	 * Installs a list selection listener that runs the provided runnable when the list selection has
	 * changed and is no longer adjusting.
	 *
	 * @param list		the list to listen to
	 * @param runnable	the runnable to run when the list selection has changed
	 */
	public static void addListSelectionListener(JList<?> list, Runnable runnable) {
		addListSelectionModelListener(list.getSelectionModel(), runnable);
	}

	/**
	 * Installs a table selection listener that runs the provided runnable when
	 * the table selection has changed and is no longer adjusting.
	 *
	 * @param table		the table to listen to
	 * @param runnable	the runnable to run when the table selection has changed
	 */
	public static void addTableSelectionListener(JTable table, Runnable runnable) {
		addListSelectionModelListener(table.getSelectionModel(), runnable);
	}

	/**
	 * Installs a window closed listener that runs the provided runnable after the window is completely closed. This
	 * method does not dispose of the window after it closes.
	 *
	 * @param window		the window to listen to
	 * @param runnable		the runnable to run after the window is closed
	 */
	public static void addWindowClosedListener(Window window, Runnable runnable) {
		addWindowClosedListener(window, runnable, false);
	}

	/**
	 * Installs a window closed listener that runs the provided runnable after the window is completely closed, and
	 * optionally disposes of the window when it begins closing.
	 *
	 * @param window		the window to listen to
	 * @param runnable		the runnable to run after the window is closed
	 * @param disposeOnClosing whether to dispose of the window once it begins closing (via {@link Window#dispose()})
	 */
	public static void addWindowClosedListener(Window window, Runnable runnable, boolean disposeOnClosing) {
		window.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent evt) {
				// windowClosed fires only after the window is disposed. Without disposeOnClosing,
				// something else must dispose the window or the runnable never runs.
				if (disposeOnClosing)
					evt.getWindow().dispose();
			}

			@Override
			public void windowClosed(WindowEvent evt) {
				runnable.run();
			}
		});
	}

	/**
	 * Adds a listener which runs the provided runnable when a tab is selected.
	 *
	 * @param tabbedPane		the tabbed panel to listen to
	 * @param runnable	the runnable to run after a tab is selected
	 */
	public static void addTabSelectedListener(JTabbedPane tabbedPane, Runnable runnable) {
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// Fires on any change of the selected index, including setSelectedIndex calls and
				// tab removal, not only user clicks.
				runnable.run();
			}
		});
	}

	private static void addListSelectionModelListener(ListSelectionModel selectionModel, Runnable runnable) {
		selectionModel.addListSelectionListener(evt -> {
			// While the user drags or extends a selection, the model fires events with
			// valueIsAdjusting set. Only the final settled change runs the runnable.
			if (!evt.getValueIsAdjusting()) {
				runnable.run();
			}
		});
	}

	private static void addLeftClickListener(Component component, int clickCount, Consumer<MouseEvent> clickFn) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// Count must match exactly. A triple click produces counts 1, 2 and 3, so a
				// count-2 listener fires once during it.
				if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == clickCount) {
					clickFn.accept(evt);
				}
			}
		});
	}
}
