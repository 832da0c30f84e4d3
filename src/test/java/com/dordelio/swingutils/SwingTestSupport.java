package com.dordelio.swingutils;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Helpers for tests that drive Swing components on the Event Dispatch Thread.
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /**
     * Runs the call on the EDT and returns its value, rethrowing what it throws.
     */
    public static <T> T callOnEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception exc) {
                failure.set(exc);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Runs the runnable on the EDT and waits for it, and for what it queued with invokeLater.
     */
    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Shows the components in a new frame and waits until the frame is showing.
     */
    public static JFrame showInFrame(Component... components) throws Exception {
        JFrame frame = callOnEdt(() -> {
            JFrame newFrame = new JFrame();
            JPanel panel = new JPanel();
            for (Component component : components) {
                panel.add(component);
            }
            newFrame.setContentPane(panel);
            newFrame.pack();
            newFrame.setVisible(true);
            return newFrame;
        });
        waitFor(frame::isShowing);
        return frame;
    }

    /**
     * Gives the component the keyboard focus and waits until it has it.
     */
    public static void focus(Component component) throws Exception {
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(component).toFront();
            component.requestFocus();
        });
        waitFor(component::hasFocus);
    }

    /**
     * Presses and releases a key on the component, which must have the focus.
     */
    public static void press(Component component, int keyCode, int modifiers) throws Exception {
        onEdt(() -> {
            long when = System.currentTimeMillis();
            component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, when, modifiers, keyCode,
                    KeyEvent.CHAR_UNDEFINED));
            component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, when, modifiers, keyCode,
                    KeyEvent.CHAR_UNDEFINED));
        });
    }

    /**
     * Types the text into the component, which must have the focus, one key-typed event a character.
     */
    public static void type(Component component, String text) throws Exception {
        for (char character : text.toCharArray()) {
            onEdt(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_TYPED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, character)));
        }
    }

    /**
     * Waits up to five seconds for the condition, checked on the EDT, and fails if it never holds.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!callOnEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
