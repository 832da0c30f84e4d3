package com.dordelio.swingutils.event;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * An {@link AncestorListener} with empty methods, so that a subclass overrides only the events it needs.
 */
public abstract class AncestorAdapter implements AncestorListener {

	@Override
	public void ancestorAdded(AncestorEvent evt) {}

	@Override
	public void ancestorRemoved(AncestorEvent evt) {}

	@Override
	public void ancestorMoved(AncestorEvent evt) {}
}
