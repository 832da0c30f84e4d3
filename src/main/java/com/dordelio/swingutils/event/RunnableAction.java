package com.dordelio.swingutils.event;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An {@link javax.swing.Action} that runs a {@link Runnable} on each action event.
 */
public class RunnableAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private Runnable runnable;

	/**
	 * Creates an action that runs the given runnable.
	 *
	 * @param runnable the runnable to run when the action is performed
	 */
	public RunnableAction(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		runnable.run();
	}
}
