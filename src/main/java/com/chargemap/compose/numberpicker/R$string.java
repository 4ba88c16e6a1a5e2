/*
 * Exposes named int constants for string entries, read by name as in R$string.close_drawer; the
 * fields are static and final, and the class has no behaviour.
 */
package com.chargemap.compose.numberpicker;

public final class R$string {
    public static final int close_drawer = 2131886137;
    public static final int close_sheet = 2131886138;
    public static final int default_error_message = 2131886174;
    public static final int in_progress = 2131886267;
    public static final int indeterminate = 2131886268;
    public static final int navigation_menu = 2131886381;
    public static final int not_selected = 2131886383;
    public static final int off = 2131886385;
    public static final int on = 2131886386;
    public static final int selected = 2131886487;
    public static final int tab = 2131886496;
    public static final int template_percent = 2131886497;

    /**
     * Private, so no instance can be made and only the static fields are used.
     */
    private R$string() {
    }
}
