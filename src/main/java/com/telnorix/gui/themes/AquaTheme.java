/*
 * Supplies the six colors that the Metal look and feel draws with, in blue-green tints. Each
 * getter returns a color built once per theme object, and DefaultMetalTheme keeps its own choice
 * of every color not overridden here.
 */
package com.telnorix.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal color theme in sea blues and greens.
 */
public class AquaTheme extends DefaultMetalTheme {
    /**
     * In every channel the values rise from 1 to 3 in both groups, so primary1 and secondary1 are
     * the darkest. Each is a ColorUIResource, so Swing treats it as a look-and-feel default: a
     * theme change replaces it, while a color a component sets itself is kept.
     */
    private final ColorUIResource primary1 = new ColorUIResource(0x2e, 0x6e, 0x82);
    private final ColorUIResource primary2 = new ColorUIResource(0x5f, 0xa8, 0xbe);
    private final ColorUIResource primary3 = new ColorUIResource(0xa6, 0xd6, 0xe2);
    private final ColorUIResource secondary1 = new ColorUIResource(0x5a, 0x7a, 0x82);
    private final ColorUIResource secondary2 = new ColorUIResource(0x96, 0xb4, 0xbc);
    private final ColorUIResource secondary3 = new ColorUIResource(0xd4, 0xe6, 0xea);

    public String getName() {
        return "Aqua";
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
