/*
 * Holds one named int constant, DialogWindowTheme, and cannot be instantiated.
 */
package com.chargemap.compose.numberpicker;

public final class R$style {
    public static final int DialogWindowTheme = 2131951912;

    private R$style() {
    }
}
