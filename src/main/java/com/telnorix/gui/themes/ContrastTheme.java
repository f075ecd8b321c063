/*
 * Supplies Metal's six colors in black, white and two grays, and overrides the text selection,
 * menu selection and focus colors so that selected text is white on black. Those overrides use
 * their own black and white objects, which are separate from primary1 and secondary3 though equal
 * to them in value.
 */
package com.telnorix.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A high-contrast Metal color theme: black on white.
 */
public class ContrastTheme extends DefaultMetalTheme {
    /**
     * primary1 and secondary1 are pure black and secondary3 is pure white; in both groups the
     * values rise from 1 to 3.
     */
    private final ColorUIResource primary1 = new ColorUIResource(0x00, 0x00, 0x00);
    private final ColorUIResource primary2 = new ColorUIResource(0x20, 0x20, 0x20);
    private final ColorUIResource primary3 = new ColorUIResource(0xe0, 0xe0, 0xe0);
    private final ColorUIResource secondary1 = new ColorUIResource(0x00, 0x00, 0x00);
    private final ColorUIResource secondary2 = new ColorUIResource(0x80, 0x80, 0x80);
    private final ColorUIResource secondary3 = new ColorUIResource(0xff, 0xff, 0xff);

    public String getName() {
        return "Contrast";
    }

    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    protected ColorUIResource getSecondary3() {
        return secondary3;
    }

    /** white selections behind black text would vanish; they are black with white text */
    private final ColorUIResource white = new ColorUIResource(0xff, 0xff, 0xff);
    private final ColorUIResource black = new ColorUIResource(0x00, 0x00, 0x00);

    /**
     * A selection gets a black background here and white text from getHighlightedTextColor, so the
     * two must change together to stay readable.
     */
    public ColorUIResource getTextHighlightColor() {
        return black;
    }

    public ColorUIResource getHighlightedTextColor() {
        return white;
    }

    public ColorUIResource getMenuSelectedBackground() {
        return black;
    }

    public ColorUIResource getMenuSelectedForeground() {
        return white;
    }

    /**
     * Focus marks are black rather than a tint, matching the rest of the black-on-white scheme.
     */
    public ColorUIResource getFocusColor() {
        return black;
    }
}
