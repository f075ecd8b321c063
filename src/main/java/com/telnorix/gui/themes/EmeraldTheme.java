/*
 * Supplies the six colors that Metal draws with, in greens; DefaultMetalTheme keeps its own choice
 * of every color these getters do not cover.
 */
package com.telnorix.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal color theme in greens.
 */
public class EmeraldTheme extends DefaultMetalTheme {
    /**
     * In every channel the values rise from 1 to 3 in both groups, so primary3 and secondary3 are
     * the lightest colors.
     */
    private final ColorUIResource primary1 = new ColorUIResource(0x1e, 0x64, 0x3c);
    private final ColorUIResource primary2 = new ColorUIResource(0x46, 0xa0, 0x6e);
    private final ColorUIResource primary3 = new ColorUIResource(0xa0, 0xdc, 0xb4);
    private final ColorUIResource secondary1 = new ColorUIResource(0x3c, 0x5a, 0x46);
    private final ColorUIResource secondary2 = new ColorUIResource(0x8c, 0xaa, 0x96);
    private final ColorUIResource secondary3 = new ColorUIResource(0xd2, 0xe6, 0xd8);

    /**
     * The colors are built once per instance in the fields above and returned unchanged by every
     * getter.
     */
    public String getName() {
        return "Emerald";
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
}
