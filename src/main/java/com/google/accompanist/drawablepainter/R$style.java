/*
 * Holds one integer style identifier constant in a class that cannot be instantiated.
 */
package com.google.accompanist.drawablepainter;

public final class R$style {
    public static final int DialogWindowTheme = 2131951912;

    private R$style() {
    }
}
