/*
 * Checks ProgressDialogHelper. Called on the EDT, showProgressDialog shows a modal dialog while
 * the task runs off the EDT, then hides the dialog and returns the task's value. An exception
 * thrown by the task reaches the caller unchanged, and calling from another thread fails.
 */
package com.dordelio.swingutils.progress;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressDialogHelperTest {

    @Test
    void showsAModalDialogWhileTheTaskRunsAndReturnsItsValue() throws Exception {
        AtomicReference<JDialog> shownDialog = new AtomicReference<>();
        // The task itself polls until a showing JDialog exists, so it cannot finish before the
        // dialog appears; the dialog it finds is kept for the later assertions.
        String result = callOnEdt(() -> new ProgressDialogHelper<>(() -> {
            try {
                waitFor(() -> {
                    Arrays.stream(Window.getWindows()).filter(window -> window instanceof JDialog && window.isShowing())
                            .forEach(window -> shownDialog.set((JDialog)window));
                    return shownDialog.get() != null;
                });
            } catch (Exception exc) {
                throw new IllegalStateException(exc);
            }
            // The returned marker shows which thread ran the task; "done" proves it ran off the
            // EDT.
            return SwingUtilities.isEventDispatchThread() ? "on the EDT" : "done";
        }).setTitle("Working").setMessage("Please wait").showProgressDialog());
        assertEquals("done", result);
        assertTrue(shownDialog.get().isModal());
        assertEquals("Working", shownDialog.get().getTitle());
        // Once the value is returned the dialog must no longer be showing.
        assertFalse(shownDialog.get().isShowing());
    }

    @Test
    void aFailingTaskThrowsItsExceptionToTheCaller() throws Exception {
        // assertThrows runs on the EDT inside callOnEdt. It expects the task's own
        // IllegalStateException with the same message, so the exception is not wrapped.
        IllegalStateException thrown = callOnEdt(() -> assertThrows(IllegalStateException.class,
                () -> new ProgressDialogHelper<String>(() -> {
                    throw new IllegalStateException("task failed");
                }).showProgressDialog()));
        assertEquals("task failed", thrown.getMessage());
    }

    @Test
    void refusesToRunOffTheEdt() {
        // The test thread is not the EDT, so the call must throw.
        assertThrows(RuntimeException.class, () -> new ProgressDialogHelper<>(() -> "value").showProgressDialog());
    }
}
