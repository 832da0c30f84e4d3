package com.dordelio.swingutils.event;

/**
 * An {@link javax.swing.Action} that runs a {@link Runnable} on each action event.
 */
public class RunnableAction extends SimpleAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an action that runs the given runnable.
	 *
	 * @param runnable the runnable to run when the action is performed
	 */
	public RunnableAction(Runnable runnable) {
		super(evt -> runnable.run());
	}
}
