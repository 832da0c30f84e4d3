package com.dordelio.swingutils.text;

import com.dordelio.swingutils.SwingComponentFactory;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * Utility methods for working with classes that extend {@link javax.swing.text.JTextComponent}
 * or use fonts similar to those used in a text component.
 */
public class TextComponentUtils {

    /**
     * Creates a multi-line text field for user input. The font of this
     * input will be the same as that of a single line text field.
     *
     * @param componentFactory  factory used to create the components
     * @return text field for multiple lines of input
     */
    public static JTextArea createMultiLineTextField(SwingComponentFactory componentFactory) {
        JTextArea textArea = componentFactory.createTextArea();
        // This text field exists only to supply the font a single-line field would use. It is
        // never shown.
        JTextField styleSource = componentFactory.createTextField();
        textArea.setFont(styleSource.getFont());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        return textArea;
    }

    /**
     * Returns the bounding box for all the text in the {@code textPane} (render area).
     *
     * @param textPane  text pane
     * @return bounding box for all the text in the text pane
     */
    public static Rectangle getTextBounds(JTextPane textPane) {
        try {
            Rectangle fullBounds = null;
            // Positions run from 0 to length inclusive, so the caret slot after the last character
            // counts too. For "ab" that is positions 0, 1 and 2, giving three rectangles. The
            // document's length is used, as getText() of a styled pane returns longer markup.
            int lastCursorPosition = textPane.getDocument().getLength();
            for (int i = 0; i <= lastCursorPosition; i++) {
                // The pane must already be laid out with a positive size. Before that, modelToView
                // yields null and the union below fails.
                Rectangle bounds = textPane.modelToView(i);
                // The first rectangle seeds the union. Starting from an empty Rectangle would
                // stretch the bounds to the origin.
                fullBounds = i==0? bounds : fullBounds.union(bounds);
            }
            return fullBounds;
        } catch (BadLocationException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a {@code JEditorPane} for displaying HTML content.
     *
     * @param html  HTML text
     * @return editor pane that cannot be edited
     */
    public static JEditorPane createReadOnlyHtmlDisplay(String html) {
        JEditorPane htmlDisplay = new JEditorPane("text/html",html);
        configureReadOnlyHtmlDisplay(htmlDisplay);
        return htmlDisplay;
    }

    /**
     * Creates a {@code JEditorPane} for displaying HTML content.
     *
     * @param url  location of HTML file
     * @return editor pane that cannot be edited, or {@code null} if the URL could not be read
     */
    public static JEditorPane createReadOnlyHtmlDisplay(URL url) {
        JEditorPane htmlDisplay = new JEditorPane();
        // Configured before the page loads: HTML pages load on a background thread, and a font
        // change while that thread fills the document rebuilds the views under it.
        configureReadOnlyHtmlDisplay(htmlDisplay);
        try {
            htmlDisplay.setPage(url);
        } catch (IOException exc) {
            exc.printStackTrace();
            // Callers get null when the URL cannot be read and must check for it.
            return null;
        }
        return htmlDisplay;
    }

    private static void configureReadOnlyHtmlDisplay(JEditorPane htmlDisplay) {
        htmlDisplay.setEditable(false);
        // Not opaque, so the parent's background shows through, as with a label.
        htmlDisplay.setOpaque(false);
        // This makes HTML without explicit styling use the component's font, so the label font set
        // next takes effect.
        htmlDisplay.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        htmlDisplay.setFont(new JLabel().getFont());
    }
}
