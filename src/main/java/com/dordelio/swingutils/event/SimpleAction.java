package com.dordelio.swingutils.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * An {@link javax.swing.Action} that hands each action event to an {@link ActionListener}.
 */
public class SimpleAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private ActionListener actionListener;

	/**
	 * Creates an action that delegates to the given listener.
	 *
	 * @param actionListener the listener that receives the action events
	 */
	public SimpleAction(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		actionListener.actionPerformed(evt);
	}
}
