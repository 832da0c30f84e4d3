/*
 * Builds one demo window: an auto-complete city field, a button that runs a task behind a progress
 * dialog, and a table with a row selection border. A label at the bottom is shared by the
 * decorator's selection listener and the button listener, which both write their result into it.
 * The window is built inside showWindow, which main queues onto the EDT.
 */
package com.dordelio.swingutils.example;

import com.dordelio.swingutils.event.EventListenerUtils;
import com.dordelio.swingutils.progress.ProgressDialogHelper;
import com.dordelio.swingutils.table.TableBuilder;
import com.dordelio.swingutils.text.autocomplete.AutoCompleteDecorator;
import com.dordelio.swingutils.text.autocomplete.AutoCompleteOption;
import com.dordelio.swingutils.text.autocomplete.BasicAutoCompleteOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.time.LocalTime;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A short example of the library in use: an auto-complete text field, a table with a row selection
 * border and a button that runs a background task behind a progress dialog.
 */
public class SwingUtilsExample {

    public static void main(String[] args) {
        // Queued with invokeLater so that every component is created and shown on the EDT.
        SwingUtilities.invokeLater(SwingUtilsExample::showWindow);
    }

    private static void showWindow() {
        JFrame frame = new JFrame("swingutils example");
        JLabel resultLabel = new JLabel("Type a city (try \"po\"), select a row or run the task.");

        JTextField cityField = new JTextField(25);
        AutoCompleteDecorator decorator = new AutoCompleteDecorator(cityField);
        // Options built with BasicAutoCompleteOption carry only text. Those built with option()
        // also carry details and a parent node, which the decorator uses to group matches under a
        // header; Portsmouth has details but no parent.
        decorator.setAutoCompleteOptions(List.of(new BasicAutoCompleteOption("Paris"),
                new BasicAutoCompleteOption("Berlin"), option("Porto", "Portugal", "Iberia"),
                option("Lisbon", "Portugal", "Iberia"), option("Madrid", "Spain", "Iberia"),
                option("Portsmouth", "England", null)));
        decorator.addAutoCompleteOptionSelectionListener(selection -> resultLabel.setText("Selected "
                + selection.getAutoCompleteOption().getText() + " by " + selection.getHowSelected()));

        JButton taskButton = new JButton("Run task");
        // showProgressDialog runs inside the button listener, which is on the EDT as the helper
        // requires. It returns the task's string, which becomes the label text once the task ends.
        EventListenerUtils.addButtonClickedListener(taskButton, () -> resultLabel.setText(
                new ProgressDialogHelper<>(() -> {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException exc) {
                        // Restores the interrupt flag that Thread.sleep cleared, then lets the
                        // task finish normally.
                        Thread.currentThread().interrupt();
                    }
                    // withNano(0) drops the fraction of a second from the displayed time.
                    return "Task finished at " + LocalTime.now().withNano(0);
                }).setMessage("Working for two seconds...").setTitle("Please wait").setParent(frame)
                        .showProgressDialog()));

        DefaultTableModel tableModel = new DefaultTableModel(new Object[][] {{"Paris", "France"},
                {"Porto", "Portugal"}, {"Madrid", "Spain"}}, new String[] {"City", "Country"});
        JPanel topPanel = new JPanel();
        topPanel.add(cityField);
        topPanel.add(taskButton);
        frame.add(topPanel, BorderLayout.NORTH);
        // Blue boxes the selected row and white is used for the other rows, each border 2 pixels
        // thick.
        frame.add(new JScrollPane(new TableBuilder().setTableModel(tableModel)
                .useRowSelectionBorder(Color.BLUE, Color.WHITE, 2).build()), BorderLayout.CENTER);
        frame.add(resultLabel, BorderLayout.SOUTH);
        // DISPOSE_ON_CLOSE frees the window on close instead of exiting the JVM, leaving the
        // process to end once no windows remain.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(520, 360);
        frame.setVisible(true);
    }

    /**
     * Returns an option whose three values are fixed at creation and captured by the anonymous
     * class.
     */
    private static AutoCompleteOption option(String text, String details, String parentNode) {
        return new AutoCompleteOption() {
            @Override public String getText() { return text; }
            @Override public String getDetails() { return details; }
            @Override public String getParentNode() { return parentNode; }
        };
    }
}
