/*
 * Drives KeyStrokeActionHelper through real frames on the EDT. The first test binds F2 under three
 * modifier combinations on three components, each with a different action kind and focus
 * condition, and checks that presses on one focused field fire all three in press order. The
 * second test checks that an action set to invoke later is queued rather than run inside the key
 * dispatch. Each test stores its frame so the after-each hook can dispose it.
 */
package com.dordelio.swingutils.component;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KeyStrokeActionHelperTest {

	private JFrame frame;

	@AfterEach
	void disposeFrame() throws Exception {
		onEdt(() -> frame.dispose());
	}

	@Test
	void keyStrokesRunTheirActionsUnderEachFocusCondition() throws Exception {
		JTextField field = new JTextField(10);
		// The field sits inside its own panel, so the ctrl binding registered on that panel can
		// fire only through the ancestor-of-focused-component condition.
		JPanel parent = new JPanel();
		parent.add(field);
		JTextField other = new JTextField(10);
		frame = showInFrame(parent, other);
		List<String> ran = new ArrayList<>();
		onEdt(() -> {
			new KeyStrokeActionHelper().setComponent(field).setUnmodifiedKeyCodeTrigger(KeyEvent.VK_F2)
					.setActionId("plain").setAction(new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							ran.add("action");
						}
					}).setUp();
			new KeyStrokeActionHelper().setComponent(parent).setControlDownKeyCodeTrigger(KeyEvent.VK_F2)
					.setActionId("ctrl").setActionListener(evt -> ran.add("listener"))
					.whenAncestorOfFocusedComponent().setUp();
			// other never holds the focus, so this shift binding can fire only through the
			// focused-window condition.
			new KeyStrokeActionHelper().setComponent(other).setShiftDownKeyCodeTrigger(KeyEvent.VK_F2)
					.setActionId("shift").setRunnable(() -> ran.add("runnable"))
					.whenInFocusedWindow().setUp();
		});
		focus(field);
		press(field, KeyEvent.VK_F2, 0);
		press(field, KeyEvent.VK_F2, KeyEvent.CTRL_DOWN_MASK);
		press(field, KeyEvent.VK_F2, KeyEvent.SHIFT_DOWN_MASK);
		assertEquals(List.of("action", "listener", "runnable"), ran);
	}

	@Test
	void invokeActionLaterRunsAfterTheKeyEventOnTheEdt() throws Exception {
		JTextField field = new JTextField(10);
		frame = showInFrame(field);
		List<Boolean> ranOnEdt = new ArrayList<>();
		onEdt(() -> new KeyStrokeActionHelper().setComponent(field).setUnmodifiedKeyCodeTrigger(KeyEvent.VK_F3)
				.setActionId("later").setRunnable(() -> ranOnEdt.add(SwingUtilities.isEventDispatchThread()))
				.setInvokeActionLater(true).setUp());
		focus(field);
		callOnEdt(() -> {
			// The event is dispatched and checked inside one EDT task, so a runnable queued with
			// invokeLater cannot have run yet.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
			assertTrue(ranOnEdt.isEmpty());
			return null;
		});
		// Later the runnable has run exactly once, and on the EDT.
		waitFor(() -> ranOnEdt.equals(List.of(true)));
	}
}
