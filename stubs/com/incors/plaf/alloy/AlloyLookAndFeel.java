/*
 * STAND-IN for the commercial Alloy look and feel (com.incors.plaf.alloy),
 * which no package registry serves. Metal-based, with only the members the
 * program calls. Its licence check stays in force: this stand-in accepts no
 * licence code, so it never reports itself supported and
 * UIManager.setLookAndFeel refuses it; setTheme only records the theme.
 */
package com.incors.plaf.alloy;

import java.util.HashMap;
import java.util.Map;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final Map<String, String> properties = new HashMap<String, String>();
    private static AlloyTheme theme = new DefaultAlloyTheme();

    public AlloyLookAndFeel() {
    }

    public static void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Records the theme; the look stays unchanged while unlicensed. */
    public static void setTheme(AlloyTheme newTheme, boolean updateUI) {
        theme = newTheme;
    }

    /** No licence code is accepted by this stand-in. */
    public boolean isSupportedLookAndFeel() {
        return false;
    }

    public String getDescription() {
        return "Alloy look and feel stand-in (unlicensed)";
    }
}
