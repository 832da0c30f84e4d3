/*
 * Checks FontUtils without a window or the EDT. The style setters replace a component's style
 * rather than adding to it, the size adjustment adds a float delta, and converting a font to an
 * attribute set and back preserves it.
 */
package com.dordelio.swingutils.font;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class FontUtilsTest {

    @Test
    void componentFontsChangeStyle() {
        JLabel label = new JLabel();
        label.setFont(new Font(Font.SERIF, Font.PLAIN, 12));
        FontUtils.makeFontBold(label);
        assertEquals(Font.BOLD, label.getFont().getStyle());
        FontUtils.makeFontItalicized(label);
        // After bold and then italic, the style is ITALIC alone, so each call replaces the style
        // rather than combining it.
        assertEquals(Font.ITALIC, label.getFont().getStyle());
        FontUtils.makeFontPlain(label);
        assertEquals(Font.PLAIN, label.getFont().getStyle());
        // None of the style changes may alter the 12-point size.
        assertEquals(12, label.getFont().getSize());
    }

    @Test
    void adjustFontSizeAddsTheDelta() {
        Font font = FontUtils.adjustFontSize(new Font(Font.SERIF, Font.BOLD, 12), 2.5f);
        // 12 + 2.5 = 14.5, read through getSize2D because getSize returns an int.
        assertEquals(14.5f, font.getSize2D());
        assertEquals(Font.BOLD, font.getStyle());
    }

    @Test
    void attributeSetRoundTripKeepsFamilySizeAndStyle() {
        // All four style combinations, including bold plus italic, must survive the round trip.
        // Font.equals compares name, style and size.
        for (int style : new int[] {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC}) {
            Font font = new Font(Font.SANS_SERIF, style, 15);
            assertEquals(font, FontUtils.convertAttributeSetToFont(FontUtils.convertFontToAttributeSet(font)));
        }
    }
}
