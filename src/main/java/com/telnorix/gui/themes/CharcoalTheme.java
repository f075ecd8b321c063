/*
 * Supplies Metal's six colors in grays and overrides the system, control, user, menu and title
 * text colors, which Metal otherwise draws in black, so text stays readable on the dark controls.
 * One light color object serves all five text getters.
 */
package com.telnorix.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A dark Metal color theme in grays, with light text.
 */
public class CharcoalTheme extends DefaultMetalTheme {
    /**
     * The primaries fall from primary1 to primary3 in every channel, so primary3 is the darkest
     * primary; all three secondaries are darker still.
     */
    private final ColorUIResource primary1 = new ColorUIResource(0x8c, 0x8c, 0x8c);
    private final ColorUIResource primary2 = new ColorUIResource(0x5e, 0x5e, 0x6a);
    private final ColorUIResource primary3 = new ColorUIResource(0x40, 0x40, 0x4a);
    private final ColorUIResource secondary1 = new ColorUIResource(0x14, 0x14, 0x14);
    private final ColorUIResource secondary2 = new ColorUIResource(0x38, 0x38, 0x38);
    private final ColorUIResource secondary3 = new ColorUIResource(0x26, 0x26, 0x26);

    public String getName() {
        return "Charcoal";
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

    /** light text on the dark background */
    private final ColorUIResource text = new ColorUIResource(0xe6, 0xe6, 0xe6);

    /**
     * Because the five text getters share one field, changing that field recolors all of them
     * together.
     */
    public ColorUIResource getSystemTextColor() {
        return text;
    }

    public ColorUIResource getControlTextColor() {
        return text;
    }

    public ColorUIResource getUserTextColor() {
        return text;
    }

    public ColorUIResource getMenuForeground() {
        return text;
    }

    public ColorUIResource getWindowTitleForeground() {
        return text;
    }

    /**
     * Returns whatever getSecondary3 gives, so a subclass that overrides getSecondary3 moves this
     * background with it.
     */
    public ColorUIResource getUserTextBackground() {
        return getSecondary3();
    }
}
