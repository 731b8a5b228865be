/* STAND-IN for an Alloy look-and-feel theme (see AlloyLookAndFeel). */
package com.incors.plaf.alloy;

public class DefaultAlloyTheme extends AlloyTheme {
}
