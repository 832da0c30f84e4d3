package com.dordelio.swingutils;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Creates the Swing components that the library's helpers build on, so that a caller can supply
 * customized components.
 */
public interface SwingComponentFactory {

    /**
     * Creates a text area.
     *
     * @return a new text area
     */
    JTextArea createTextArea();

    /**
     * Creates a text field.
     *
     * @return a new text field
     */
    JTextField createTextField();

    /**
     * Creates an empty list.
     *
     * @param <E>  the type of the list's elements
     * @return a new list
     */
    <E> JList<E> createList();

    /**
     * Creates a scroll pane that shows the given view.
     *
     * @param view  the component to scroll
     * @return a new scroll pane
     */
    JScrollPane createScrollPane(Component view);
}
