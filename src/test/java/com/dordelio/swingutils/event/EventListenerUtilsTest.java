/*
 * Exercises the EventListenerUtils helpers by attaching listeners to real Swing components and
 * then driving those components, either through their own setters or through synthetic AWT events.
 * Each test counts or records what the listeners receive. Several tests register both a
 * no-argument callback and a value-receiving callback on the same component, so one change checks
 * both overloads. Components are set up and events fired inside onEdt blocks, and most counters
 * are asserted afterwards on the test thread. Tests that need focus or a live window first show
 * the components in a frame and dispose it at the end.
 */
package com.dordelio.swingutils.event;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

class EventListenerUtilsTest {

	@Test
	void focusLostAndStandardTextInputListenersRun() throws Exception {
		JTextField field = new JTextField(10);
		JTextField other = new JTextField(10);
		JFrame frame = showInFrame(field, other);
		AtomicInteger runs = new AtomicInteger();
		List<FocusEvent> events = new ArrayList<>();
		AtomicInteger textInputs = new AtomicInteger();
		onEdt(() -> {
			EventListenerUtils.addFocusLostListener(field, runs::incrementAndGet);
			EventListenerUtils.addFocusLostListener(field, events::add);
			EventListenerUtils.addStandardTextInputChangeListeners(field, textInputs::incrementAndGet);
		});
		focus(field);
		// With the field focused, Enter is the first standard text input, so the counter reaches 1
		// before any focus change.
		press(field, KeyEvent.VK_ENTER, 0);
		assertEquals(1, textInputs.get());
		// Moving focus to the other field fires one focus-lost callback on each overload, and the
		// event source is the decorated field. It also counts as a second standard text input, so
		// both Enter and focus loss feed that listener (1, then 2).
		focus(other);
		assertEquals(1, runs.get());
		assertEquals(field, events.get(0).getComponent());
		assertEquals(2, textInputs.get());
		onEdt(() -> frame.dispose());
	}

	@Test
	void comboBoxCheckBoxAndButtonListenersRunOncePerChange() throws Exception {
		JComboBox<String> comboBox = new JComboBox<>(new String[] {"a", "b", "c"});
		AtomicInteger selections = new AtomicInteger();
		List<String> items = new ArrayList<>();
		JCheckBox checkBox = new JCheckBox();
		List<Boolean> states = new ArrayList<>();
		JButton button = new JButton();
		AtomicInteger clicks = new AtomicInteger();
		onEdt(() -> {
			EventListenerUtils.addItemSelectedListener(comboBox, selections::incrementAndGet);
			EventListenerUtils.addItemSelectedListener(comboBox, items::add);
			// Each setSelectedItem call changes the selection once, and the counter ends at 2, not
			// 4. The listener therefore reacts only to the newly selected item and receives its
			// value ("b", then "c").
			comboBox.setSelectedItem("b");
			comboBox.setSelectedItem("c");
			EventListenerUtils.addCheckBoxListener(checkBox, states::add);
			// The value-receiving check box listener gets the new selected state after each
			// change, giving true then false.
			checkBox.setSelected(true);
			checkBox.setSelected(false);
			EventListenerUtils.addButtonClickedListener(button, clicks::incrementAndGet);
			button.doClick();
		});
		assertEquals(2, selections.get());
		assertEquals(List.of("b", "c"), items);
		assertEquals(List.of(true, false), states);
		assertEquals(1, clicks.get());
	}

	@Test
	void hyperlinkListenersRunOnActivationOnly() throws Exception {
		JEditorPane pane = new JEditorPane();
		AtomicInteger runs = new AtomicInteger();
		List<String> hrefs = new ArrayList<>();
		onEdt(() -> {
			EventListenerUtils.addHyperlinkActivatedListener(pane, runs::incrementAndGet);
			EventListenerUtils.addHyperlinkActivatedListener(pane, hrefs::add);
			// The ENTERED event is ignored and only ACTIVATED triggers the listeners. The value
			// overload receives the event's description string "page.html"; the URL argument is
			// null.
			pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED, null, "page.html"));
			pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "page.html"));
		});
		assertEquals(1, runs.get());
		assertEquals(List.of("page.html"), hrefs);
	}

	@Test
	void textChangedListenerRunsOnInsertAndRemove() throws Exception {
		JTextField field = new JTextField();
		AtomicInteger changes = new AtomicInteger();
		onEdt(() -> {
			EventListenerUtils.addTextChangedListener(field, changes::incrementAndGet);
			// Setting "abc" on an empty field is one insert, and setting "" is one removal, so two
			// changes are expected.
			field.setText("abc");
			field.setText("");
		});
		assertEquals(2, changes.get());
	}

	@Test
	void ancestorAddedListenerRunsOnceOnly() throws Exception {
		JPanel panel = new JPanel();
		JLabel label = new JLabel("label");
		JFrame frame = showInFrame(panel);
		AtomicInteger runs = new AtomicInteger();
		onEdt(() -> {
			// The panel is already in a shown frame, so adding the label gives it a displayed
			// ancestor. The second add, after the remove, must not run the callback again.
			EventListenerUtils.addAncestorAddedListener(label, runs::incrementAndGet);
			panel.add(label);
			panel.remove(label);
			panel.add(label);
			frame.dispose();
		});
		assertEquals(1, runs.get());
	}

	@Test
	void leftClickListenersMatchTheClickCount() throws Exception {
		JLabel label = new JLabel();
		List<String> clicks = new ArrayList<>();
		onEdt(() -> {
			EventListenerUtils.addSingleLeftClickListener(label, () -> clicks.add("single"));
			EventListenerUtils.addDoubleLeftClickListener(label, () -> clicks.add("double"));
			// There are three clicks: a left single, a left double and a right single. Each
			// listener fires only for its own click count, and the right-button click triggers
			// neither.
			click(label, 1, InputEvent.BUTTON1_DOWN_MASK);
			click(label, 2, InputEvent.BUTTON1_DOWN_MASK);
			click(label, 1, InputEvent.BUTTON3_DOWN_MASK);
		});
		assertEquals(List.of("single", "double"), clicks);
	}

	@Test
	void distinctLeftClickListenersTellSingleFromDoubleClicks() throws Exception {
		JLabel label = new JLabel();
		List<String> clicks = new ArrayList<>();
		onEdt(() -> {
			// A single click followed by a double click must yield only "double". The pending
			// single click has to be dropped once the second click of the pair arrives.
			EventListenerUtils.addDistinctLeftClickListeners(label, () -> clicks.add("single"), () -> clicks.add("double"));
			click(label, 1, InputEvent.BUTTON1_DOWN_MASK);
			click(label, 2, InputEvent.BUTTON1_DOWN_MASK);
		});
		// The sleep gives any delayed single-click callback time to run before the list is
		// checked. The check itself runs on the EDT, where the callbacks add to the list.
		Thread.sleep(1000);
		onEdt(() -> assertEquals(List.of("double"), clicks));
		// A lone click is reported only after a delay, so the test waits until a second entry
		// appears.
		onEdt(() -> click(label, 1, InputEvent.BUTTON1_DOWN_MASK));
		waitFor(() -> clicks.size() == 2);
		assertEquals(List.of("double", "single"), clicks);
	}

	@Test
	void listAndTableSelectionListenersSkipAdjustingEvents() throws Exception {
		JList<String> list = new JList<>(new String[] {"a", "b"});
		JTable table = new JTable(2, 2);
		AtomicInteger runs = new AtomicInteger();
		onEdt(() -> {
			EventListenerUtils.addListSelectionListener(list, runs::incrementAndGet);
			EventListenerUtils.addTableSelectionListener(table, runs::incrementAndGet);
			// The same steps run for the list and the table models. While the value is adjusting,
			// the selection change must not call back; ending the adjustment calls back exactly
			// once, so the total ends at 2.
			for (ListSelectionModel model : List.of(list.getSelectionModel(), table.getSelectionModel())) {
				int before = runs.get();
				model.setValueIsAdjusting(true);
				model.setSelectionInterval(1, 1);
				assertEquals(before, runs.get());
				model.setValueIsAdjusting(false);
				assertEquals(before + 1, runs.get());
			}
		});
		assertEquals(2, runs.get());
	}

	@Test
	void windowClosedListenerRunsOnceTheWindowIsDisposed() throws Exception {
		JFrame disposing = showInFrame();
		JFrame kept = showInFrame();
		List<String> closed = new ArrayList<>();
		onEdt(() -> {
			// DO_NOTHING_ON_CLOSE keeps a WINDOW_CLOSING event from disposing either frame by
			// itself.
			disposing.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			kept.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			// With the true flag, closing the window disposes it, so its closed callback runs. The
			// kept frame, registered without the flag, stays displayable until it is disposed
			// explicitly.
			EventListenerUtils.addWindowClosedListener(disposing, () -> closed.add("disposing"), true);
			EventListenerUtils.addWindowClosedListener(kept, () -> closed.add("kept"));
			disposing.dispatchEvent(new WindowEvent(disposing, WindowEvent.WINDOW_CLOSING));
			kept.dispatchEvent(new WindowEvent(kept, WindowEvent.WINDOW_CLOSING));
		});
		waitFor(() -> closed.equals(List.of("disposing")));
		assertTrue(kept.isDisplayable());
		onEdt(() -> kept.dispose());
		waitFor(() -> closed.equals(List.of("disposing", "kept")));
	}

	@Test
	void tabSelectedListenerRunsOnSelection() throws Exception {
		JTabbedPane tabbedPane = new JTabbedPane();
		AtomicInteger runs = new AtomicInteger();
		onEdt(() -> {
			tabbedPane.addTab("one", new JPanel());
			tabbedPane.addTab("two", new JPanel());
			EventListenerUtils.addTabSelectedListener(tabbedPane, runs::incrementAndGet);
			// Adding the first tab already selects index 0, so only the later switch to index 1 is
			// counted.
			tabbedPane.setSelectedIndex(1);
		});
		assertEquals(1, runs.get());
	}

	/**
	 * Dispatches a single MOUSE_CLICKED event at (1, 1) with no press or release first. The
	 * left-button mask maps to BUTTON1, and any other mask maps to BUTTON3.
	 */
	private static void click(JLabel label, int clickCount, int buttonMask) {
		int button = buttonMask == InputEvent.BUTTON1_DOWN_MASK ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), buttonMask,
				1, 1, clickCount, false, button));
	}
}
