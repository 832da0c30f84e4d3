package com.dordelio.swingutils.progress;

import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

/**
 * A class for running background tasks and displaying an indeterminate progress
 * bar while the task runs.
 *
 * <b>Example Usage #1</b>
 * <pre>
 *     List&ltString&gt names = new ProgressDialogHelper&ltList&ltString&gt&gt(() -&gt {
 *         return getNames();
 *     }).setMessage(&quotLooking up names...&quot)
 *       .setParent(parent)
 *       .showProgressDialog();
 * </pre>
 *
 * <b>Example Usage #2</b>
 * <pre>
 *     new ProgressDialogHelper&ltVoid&gt(() -&gt {
 *         getNames();
 *         return null;
 *     }).setMessage(&quotLooking up names...&quot)
 *       .setParent(parent)
 *       .showProgressDialog();
 * </pre>
 *
 * @param <T> the type returned by the supplier passed into the constructor
 */
public class ProgressDialogHelper<T> {

    private Supplier<T> _backgroundTask;
    private String _message;
    private Window _parent;
    private String _title;

    /**
     * Creates a new <code>ProgressDialogHelper</code>.
     *
     * @param backgroundTask  task to run in the background
     */
    public ProgressDialogHelper(Supplier<T> backgroundTask) {
        _backgroundTask = backgroundTask;
    }

    /**
     * Sets a message to display above the progress bar.
     *
     * @param message  message to display
     * @return this <code>ProgressDialogHelper</code>
     */
    public ProgressDialogHelper<T> setMessage(String message) {
        _message = message;
        return this;
    }

    /**
     * Sets the parent {@code Window} for display of the progress dialog.
     *
     * @param parent  parent window
     * @return this <code>ProgressDialogHelper</code>
     */
    public ProgressDialogHelper<T> setParent(Window parent) {
        _parent = parent;
        return this;
    }

    /**
     * Sets the title to display on the progress dialog.
     *
     * @param title  title of dialog
     * @return this <code>ProgressDialogHelper</code>
     */
    public ProgressDialogHelper<T> setTitle(String title) {
        _title = title;
        return this;
    }

    /**
     * Displays the progress dialog while the background task is running. This method returns
     * after the background task is finished.
     *
     * @return the value returned by the supplier passed into the constructor
     * @throws RuntimeException  the exception thrown by the supplier, if it failed
     */
    public T showProgressDialog() {
        // A modal dialog is shown and this method blocks until it closes, so it must be called on
        // the EDT. The dialog's event loop keeps the UI painting while the task runs.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("You must run this function on the EDT");
        }
        JDialog progressDialog = buildProgressDialog();
        MySwingWorker<T> swingWorker = new MySwingWorker<>(_backgroundTask, progressDialog);
        // The worker starts before setVisible(true) because that call does not return on an
        // application-modal dialog until done() disposes the dialog.
        swingWorker.execute();
        progressDialog.setVisible(true);
        try {
            // setVisible returned only after dispose, which is queued from done(), so the task has
            // finished and get() does not block.
            return swingWorker.get();
        } catch (InterruptedException | ExecutionException exc) {
            // An exception thrown by the supplier arrives wrapped in ExecutionException. It is
            // thrown on, so the caller cannot take a failure for a null result.
            Throwable cause = exc instanceof ExecutionException ? exc.getCause() : exc;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException)cause;
            }
            if (cause instanceof Error) {
                throw (Error)cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private JDialog buildProgressDialog() {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        // "wrap 1" gives each component its own row, so the message sits above the bar.
        JPanel progressPanel = new JPanel(new MigLayout("wrap 1"));
        if (_message != null) {
            progressPanel.add(new JLabel(_message));
        }
        // The bar fills the row width, is at least 200 px wide, and has a preferred height of 20
        // px.
        progressPanel.add(progressBar, "growx, w 200::, h :20:");
        // _parent and _title may still be null if their setters were never called.
        JDialog progressDialog = new JDialog(_parent, _title);
        progressDialog.setContentPane(progressPanel);
        progressDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(_parent);
        return progressDialog;
    }

    /*
    Runs the task off the EDT and disposes the progress dialog once the task is done.
     */

    private static class MySwingWorker<T> extends SwingWorker<T, Void> {

        private Supplier<T> _backgroundTask;
        private JDialog _progressDialog;

        private MySwingWorker(Supplier<T> backgroundTask, JDialog progressDialog) {
            _backgroundTask = backgroundTask;
            _progressDialog = progressDialog;
        }

        @Override
        protected T doInBackground() throws Exception {
            return _backgroundTask.get();
        }

        @Override
        protected void done() {
            // done() runs on the EDT after the task ends. showProgressDialog holds the EDT until
            // the modal loop starts, so dispose cannot run before the dialog is shown.
            SwingUtilities.invokeLater(_progressDialog::dispose);
        }
    }
}
