/*
 * Checks TextComponentUtils in three areas. The multi-line text field comes from a component
 * factory and must wrap words in the text field font. getTextBounds must enclose every caret
 * position in plain and HTML text. createReadOnlyHtmlDisplay must build a non-editable, non-opaque
 * HTML pane from a string or a URL, and return null for a URL that can't be loaded.
 */
package com.dordelio.swingutils.text;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordelio.swingutils.DefaultSwingComponentFactory;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextComponentUtilsTest {

    @Test
    void multiLineTextFieldWrapsWordsInTheTextFieldFont() throws Exception {
        JTextArea textArea = callOnEdt(() -> TextComponentUtils.createMultiLineTextField(DefaultSwingComponentFactory.INSTANCE));
        assertTrue(textArea.getLineWrap());
        assertTrue(textArea.getWrapStyleWord());
        // The expected font comes from a fresh JTextField created on the EDT.
        assertEquals(callOnEdt(() -> new JTextField().getFont()), textArea.getFont());
    }

    @Test
    void textBoundsCoverEveryCaretPosition() throws Exception {
        onEdt(() -> {
            JTextPane textPane = new JTextPane();
            textPane.setText("one two\nthree");
            // Giving the pane a size lets its views lay out, so modelToView returns real
            // rectangles.
            textPane.setSize(300, 100);
            Rectangle bounds = TextComponentUtils.getTextBounds(textPane);
            try {
                // The loop includes the document length, because the caret can also sit after the
                // last character.
                for (int i = 0; i <= textPane.getDocument().getLength(); i++) {
                    // The union equals the bounds only when the caret rectangle lies inside them.
                    assertEquals(bounds, bounds.union(textPane.modelToView(i)));
                }
                // The bounds start at the first line's top and are taller than one line, since the
                // text has two lines.
                assertEquals(textPane.modelToView(0).y, bounds.y);
                assertTrue(bounds.height > textPane.modelToView(0).height);
                textPane.setContentType("text/html");    //the markup is longer than the text it shows
                textPane.setText("<b>one</b> two");
                Rectangle htmlBounds = TextComponentUtils.getTextBounds(textPane);
                // In HTML the document length differs from the markup length, so the caret after
                // the last shown character is checked against the new bounds.
                assertEquals(htmlBounds, htmlBounds.union(textPane.modelToView(textPane.getDocument().getLength())));
            } catch (Exception exc) {
                throw new AssertionError(exc);
            }
        });
    }

    @Test
    void readOnlyHtmlDisplaysShowHtmlFromAStringAndAUrl(@TempDir Path tempDir) throws Exception {
        Path page = Files.writeString(tempDir.resolve("page.html"), "<html><body>from a file</body></html>");
        JEditorPane fromString = callOnEdt(() -> TextComponentUtils.createReadOnlyHtmlDisplay("<b>from a string</b>"));
        AtomicBoolean loaded = new AtomicBoolean();
        JEditorPane fromUrl = callOnEdt(() -> {
            JEditorPane pane = TextComponentUtils.createReadOnlyHtmlDisplay(page.toUri().toURL());
            pane.addPropertyChangeListener("page", evt -> loaded.set(true));    //fired once the page has loaded
            return pane;
        });
        // A URL page loads asynchronously, so the text is checked only after the "page" property
        // change.
        waitFor(loaded::get);
        for (JEditorPane pane : new JEditorPane[] {fromString, fromUrl}) {
            assertFalse(pane.isEditable());
            assertFalse(pane.isOpaque());
            assertEquals("text/html", pane.getContentType());
        }
        assertTrue(callOnEdt(fromString::getText).contains("from a string"));
        assertTrue(callOnEdt(fromUrl::getText).contains("from a file"));
        // A missing file yields null rather than an exception.
        assertNull(callOnEdt(() -> TextComponentUtils.createReadOnlyHtmlDisplay(tempDir.resolve("missing.html").toUri().toURL())));
    }
}
