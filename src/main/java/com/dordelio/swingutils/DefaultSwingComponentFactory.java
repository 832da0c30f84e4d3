/*
 * Supplies the stock Swing components through the factory interface, with each method building a
 * fresh default-constructed component. The shared INSTANCE holds no state, so one object can serve
 * every caller.
 */
package com.dordelio.swingutils;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A {@link SwingComponentFactory} that creates the plain Swing components.
 */
public class DefaultSwingComponentFactory implements SwingComponentFactory {

    /**
     * The shared instance.
     */
    public static final DefaultSwingComponentFactory INSTANCE = new DefaultSwingComponentFactory();

    @Override
    public JTextArea createTextArea() {
        return new JTextArea();
    }

    @Override
    public JTextField createTextField() {
        return new JTextField();
    }

    @Override
    public <E> JList<E> createList() {
        return new JList<>();
    }

    @Override
    public JScrollPane createScrollPane(Component view) {
        // The view is handed to the scroll pane's constructor, which makes it the viewport's view.
        return new JScrollPane(view);
    }
}
