/*
 * Derives plain, bold, italic or resized copies of AWT fonts and applies them back to components,
 * and converts a font's family, size, bold and italic flags to and from a Swing text attribute
 * set. Each make method reads the component's current font, passes it through the matching convert
 * method and sets the result.
 */
package com.dordelio.swingutils.font;

import java.awt.Component;
import java.awt.Font;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FontUtils {

    public static void makeFontPlain(Component component) {
        component.setFont(convertToPlainFont(component.getFont()));
    }

    public static Font convertToPlainFont(Font font) {
        return font.deriveFont(Font.PLAIN);
    }

    public static void makeFontBold(Component component) {
        component.setFont(convertToBoldFont(component.getFont()));
    }

    public static Font convertToBoldFont(Font font) {
        // deriveFont with an int replaces the whole style, so a bold-italic font comes back bold
        // only.
        return font.deriveFont(Font.BOLD);
    }

    public static void makeFontItalicized(Component component) {
        component.setFont(convertToItalicizedFont(component.getFont()));
    }

    public static Font convertToItalicizedFont(Font font) {
        return font.deriveFont(Font.ITALIC);
    }

    public static Font adjustFontSize(Font font, float sizeDelta) {
        // The float argument selects the size overload, which keeps the style; a 12-point font
        // with delta -2.5 becomes 9.5 points.
        return font.deriveFont(font.getSize2D() + sizeDelta);
    }

    public static SimpleAttributeSet convertFontToAttributeSet(Font font) {
        SimpleAttributeSet attrSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attrSet, font.getFamily());
        // getSize gives an integer point size, so a fractional size is not kept in the attribute
        // set.
        StyleConstants.setFontSize(attrSet, font.getSize());
        StyleConstants.setBold(attrSet, font.isBold());
        StyleConstants.setItalic(attrSet, font.isItalic());
        return attrSet;
    }

    public static Font convertAttributeSetToFont(SimpleAttributeSet attrSet) {
        // The font starts plain and the flags then pick one style, with both flags combined by OR
        // into bold italic.
        Font font = new Font(StyleConstants.getFontFamily(attrSet), Font.PLAIN, StyleConstants.getFontSize(attrSet));
        boolean bold = StyleConstants.isBold(attrSet);
        boolean italic = StyleConstants.isItalic(attrSet);
        if (bold && italic) {
            font = font.deriveFont(Font.BOLD | Font.ITALIC);
        } else if (bold) {
            font = font.deriveFont(Font.BOLD);
        } else if (italic) {
            font = font.deriveFont(Font.ITALIC);
        }
        return font;
    }
}
