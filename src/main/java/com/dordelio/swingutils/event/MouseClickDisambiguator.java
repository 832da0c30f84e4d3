package com.dordelio.swingutils.event;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.Timer;

/**
 * A mouse listener that tells a single click from a double click. A single click is passed on only
 * once the desktop's multi-click interval has passed without a second click, so a double click
 * reaches the double-click callback alone.
 */
public class MouseClickDisambiguator extends MouseAdapter {

	private static final int DEFAULT_MULTI_CLICK_INTERVAL = 500;

	private Consumer<MouseEvent> singleClickCallback;
	private Consumer<MouseEvent> doubleClickCallback;
	private MouseEvent pendingClick;
	private Timer singleClickTimer;

	/**
	 * Creates a disambiguator whose single-click delay is the desktop's multi-click interval.
	 */
	public MouseClickDisambiguator() {
		Object interval = Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
		singleClickTimer = new Timer(interval instanceof Integer ? (Integer) interval : DEFAULT_MULTI_CLICK_INTERVAL,
				evt -> singleClickCallback.accept(pendingClick));
		singleClickTimer.setRepeats(false);
	}

	/**
	 * Sets the callback for a single click.
	 *
	 * @param singleClickCallback the consumer of the single click's event
	 * @return this object
	 */
	public MouseClickDisambiguator setSingleClickCallback(Consumer<MouseEvent> singleClickCallback) {
		this.singleClickCallback = singleClickCallback;
		return this;
	}

	/**
	 * Sets the callback for a double click.
	 *
	 * @param doubleClickCallback the consumer of the double click's event
	 * @return this object
	 */
	public MouseClickDisambiguator setDoubleClickCallback(Consumer<MouseEvent> doubleClickCallback) {
		this.doubleClickCallback = doubleClickCallback;
		return this;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 1) {
			pendingClick = evt;
			singleClickTimer.restart();
		}
		else if (evt.getClickCount() == 2) {
			singleClickTimer.stop();
			doubleClickCallback.accept(evt);
		}
	}
}
