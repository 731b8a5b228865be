/* STAND-IN for the Alloy look and feel's theme base class (see AlloyLookAndFeel). */
package com.incors.plaf.alloy;

public abstract class AlloyTheme {
}
