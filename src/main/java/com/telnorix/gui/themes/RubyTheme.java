/*
 * Supplies the six colors that Metal draws with, in reds; every other color, such as text, comes
 * from DefaultMetalTheme.
 */
package com.telnorix.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal color theme in reds.
 */
public class RubyTheme extends DefaultMetalTheme {
    /**
     * Values rise from 1 to 3 in every channel of both groups. Each is a ColorUIResource, so a
     * theme change replaces it, while a color a component sets itself is kept.
     */
    private final ColorUIResource primary1 = new ColorUIResource(0x78, 0x14, 0x1e);
    private final ColorUIResource primary2 = new ColorUIResource(0xb4, 0x3c, 0x46);
    private final ColorUIResource primary3 = new ColorUIResource(0xe6, 0xa0, 0xa6);
    private final ColorUIResource secondary1 = new ColorUIResource(0x64, 0x3c, 0x40);
    private final ColorUIResource secondary2 = new ColorUIResource(0xaa, 0x8c, 0x8e);
    private final ColorUIResource secondary3 = new ColorUIResource(0xe8, 0xd8, 0xd9);

    public String getName() {
        return "Ruby";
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
