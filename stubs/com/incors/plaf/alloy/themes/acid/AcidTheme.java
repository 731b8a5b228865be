/* STAND-IN for an Alloy look-and-feel theme (see AlloyLookAndFeel). */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AlloyTheme;

public class AcidTheme extends AlloyTheme {
}
