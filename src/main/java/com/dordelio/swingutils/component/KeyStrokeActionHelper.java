package com.dordelio.swingutils.component;

import com.dordelio.swingutils.event.RunnableAction;
import com.dordelio.swingutils.event.SimpleAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A helper object for simplifying the process of assigning a keystroke (key press, optionally with control
 * or shift down) to trigger a given action that is performed on a given component. 
 *
 */
public class KeyStrokeActionHelper {

	private JComponent component;
	private KeyStroke keyStrokeTrigger;
	private String actionId;
	private Action action;
	private boolean invokeActionLater;
	/**
	 * Defaults to WHEN_FOCUSED. whenInFocusedWindow and whenAncestorOfFocusedComponent overwrite
	 * this field, so the last of them called before setUp decides the condition.
	 */
	private int condition = JComponent.WHEN_FOCUSED;

	public KeyStrokeActionHelper setComponent(JComponent component) {
		this.component = component;
		return this;
	}

	public KeyStrokeActionHelper setKeyStrokeTrigger(KeyStroke keyStrokeTrigger) {
		this.keyStrokeTrigger = keyStrokeTrigger;
		return this;
	}

	/**
	 * Sets the key stroke trigger without requiring creation of a {@link KeyStroke} via 
	 * {@link KeyStroke#getKeyStroke(int, int)}. The modifiers mask for the key stroke is set to 0. 
	 * 
	 * @param keyCodeTrigger a key code (defined as VK_* [virtual key] constants in 
	 * {@link KeyEvent})
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper setUnmodifiedKeyCodeTrigger(int keyCodeTrigger) {
		// A modifiers mask of 0 makes the stroke match only when no modifier key is held, so Ctrl
		// or Shift plus the same key will not trigger it.
		return setKeyStrokeTrigger(KeyStroke.getKeyStroke(keyCodeTrigger, 0));
	}

	/**
	 * Sets the key stroke trigger without requiring creation of a {@link KeyStroke} via 
	 * {@link KeyStroke#getKeyStroke(int, int)}. The modifiers mask for the key stroke
	 * is set to {@link java.awt.event.InputEvent#CTRL_DOWN_MASK}. 
	 * 
	 * @param keyCodeTrigger a key code (defined as VK_* [virtual key] constants in 
	 * {@link KeyEvent})
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper setControlDownKeyCodeTrigger(int keyCodeTrigger) {
		return setKeyStrokeTrigger(KeyStroke.getKeyStroke(keyCodeTrigger, KeyEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Sets the key stroke trigger without requiring creation of a {@link KeyStroke} via 
	 * {@link KeyStroke#getKeyStroke(int, int)}. The modifiers mask for the key stroke
	 * is set to {@link java.awt.event.InputEvent#SHIFT_DOWN_MASK}. 
	 * 
	 * @param keyCodeTrigger a key code (defined as VK_* [virtual key] constants in 
	 * {@link KeyEvent})
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper setShiftDownKeyCodeTrigger(int keyCodeTrigger) {
		return setKeyStrokeTrigger(KeyStroke.getKeyStroke(keyCodeTrigger, KeyEvent.SHIFT_DOWN_MASK));
	}

	public KeyStrokeActionHelper setActionId(String actionId) {
		this.actionId = actionId;
		return this;
	}

	public KeyStrokeActionHelper setAction(Action action) {
		this.action = action;
		return this;
	}

	public KeyStrokeActionHelper setActionListener(ActionListener actionListener) {
		return setAction(new SimpleAction(actionListener));
	}

	public KeyStrokeActionHelper setRunnable(Runnable runnable) {
		return setAction(new RunnableAction(runnable));
	}

	/**
	 * Causes the trigger to be evaluated when the window containing the component is in the focused
	 * state. That is, the window containing the component is the focused window or contains 
	 * the focused window.
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper whenInFocusedWindow() {
		condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
		return this;
	}

	/**
	 * Causes the trigger to be evaluated when the component or a component contained
	 * in the component (directly or indirectly) has the focus.
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper whenAncestorOfFocusedComponent() {
		condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		return this;
	}

	/**
	 * Causes the action to be delegated to via {@link SwingUtilities#invokeLater(Runnable)}. 
	 * 
	 * @param invokeActionLater
	 * 
	 * @return this object
	 */
	public KeyStrokeActionHelper setInvokeActionLater(boolean invokeActionLater) {
		this.invokeActionLater = invokeActionLater;
		return this;
	}

	/**
	 * Component, key stroke and action id must all be set before this is called, since each is
	 * used directly. Call it once per binding; later setter calls do not change bindings already
	 * installed.
	 */
	public void setUp() {
		// The input map and the action map are joined only by actionId. Reusing an id on the same
		// component replaces the earlier action for every stroke mapped to that id.
		component.getInputMap(condition).put(keyStrokeTrigger, actionId);
		component.getActionMap().put(actionId, new KeyStrokeAction(action, invokeActionLater));
	}

	/**
	 * Holds the action and the invokeLater flag as they were when setUp ran. A null action fails
	 * only when the key is pressed, not at setUp.
	 */
	private static class KeyStrokeAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private Action delegate;
		private boolean invokeLater;

		private KeyStrokeAction(Action delegate, boolean invokeLater) {
			this.delegate = delegate;
			this.invokeLater = invokeLater;
		}

		@Override
		public void actionPerformed(final ActionEvent evt) {
			// With invokeLater the delegate runs after the current key event has finished
			// dispatching, still on the event thread. It receives the original event object.
			if (invokeLater)
				SwingUtilities.invokeLater(() -> delegate.actionPerformed(evt));
			else
				delegate.actionPerformed(evt);
		}
	}

}
