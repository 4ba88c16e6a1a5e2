/*
 * Holds named int constants, each a public static final value that code reads by name, such as
 * R$id.wrapped_composition_tag. The class keeps no state and has no methods, so callers only read
 * its fields.
 */
package com.chargemap.compose.numberpicker;

public final class R$id {
    /**
     * Values rise by one in the lexical order of the names, not the numeric order, so
     * accessibility_custom_action_10 through _19 sit between _1 and _2. Code that needs action N
     * must pick the field by name rather than add N to accessibility_custom_action_0.
     */
    public static final int accessibility_custom_action_0 = 2131361808;
    public static final int accessibility_custom_action_1 = 2131361809;
    public static final int accessibility_custom_action_10 = 2131361810;
    public static final int accessibility_custom_action_11 = 2131361811;
    public static final int accessibility_custom_action_12 = 2131361812;
    public static final int accessibility_custom_action_13 = 2131361813;
    public static final int accessibility_custom_action_14 = 2131361814;
    public static final int accessibility_custom_action_15 = 2131361815;
    public static final int accessibility_custom_action_16 = 2131361816;
    public static final int accessibility_custom_action_17 = 2131361817;
    public static final int accessibility_custom_action_18 = 2131361818;
    public static final int accessibility_custom_action_19 = 2131361819;
    public static final int accessibility_custom_action_2 = 2131361820;
    public static final int accessibility_custom_action_20 = 2131361821;
    public static final int accessibility_custom_action_21 = 2131361822;
    public static final int accessibility_custom_action_22 = 2131361823;
    public static final int accessibility_custom_action_23 = 2131361824;
    public static final int accessibility_custom_action_24 = 2131361825;
    public static final int accessibility_custom_action_25 = 2131361826;
    public static final int accessibility_custom_action_26 = 2131361827;
    public static final int accessibility_custom_action_27 = 2131361828;
    public static final int accessibility_custom_action_28 = 2131361829;
    public static final int accessibility_custom_action_29 = 2131361830;
    public static final int accessibility_custom_action_3 = 2131361831;
    public static final int accessibility_custom_action_30 = 2131361832;
    public static final int accessibility_custom_action_31 = 2131361833;
    public static final int accessibility_custom_action_4 = 2131361834;
    public static final int accessibility_custom_action_5 = 2131361835;
    public static final int accessibility_custom_action_6 = 2131361836;
    public static final int accessibility_custom_action_7 = 2131361837;
    public static final int accessibility_custom_action_8 = 2131361838;
    public static final int accessibility_custom_action_9 = 2131361839;
    /**
     * From here on the constants are not contiguous with the accessibility_custom_action run or
     * with each other, so no range check over this class holds.
     */
    public static final int androidx_compose_ui_view_composition_context = 2131361869;
    public static final int compose_view_saveable_id_tag = 2131361935;
    public static final int hide_in_inspector_tag = 2131362089;
    public static final int inspection_slot_table_set = 2131362105;
    public static final int wrapped_composition_tag = 2131362477;

    /**
     * The private constructor stops instantiation, so the class serves only as a holder for its
     * static fields.
     */
    private R$id() {
    }
}
