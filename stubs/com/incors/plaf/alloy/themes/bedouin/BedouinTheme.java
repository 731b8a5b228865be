/* STAND-IN for an Alloy look-and-feel theme (see AlloyLookAndFeel). */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AlloyTheme;

public class BedouinTheme extends AlloyTheme {
}
