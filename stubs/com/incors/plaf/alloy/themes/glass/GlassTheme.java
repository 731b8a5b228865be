/* STAND-IN for an Alloy look-and-feel theme (see AlloyLookAndFeel). */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyTheme;

public class GlassTheme extends AlloyTheme {
}
