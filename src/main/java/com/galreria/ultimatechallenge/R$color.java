/*
 * Maps color resource names to integer IDs, one public static int field per color, so other code
 * can refer to a color by a compile-checked name instead of a raw number. The class is final and
 * its only constructor is private, so it is never subclassed or instantiated and serves only as a
 * table of statics. Names are listed in character order and the values rise with them, though not
 * in steps of one, so list position and ID order agree but neither follows the numbers inside the
 * names.
 */
package com.galreria.ultimatechallenge;

/**
 * Every field is static but not final, so none is a compile-time constant: a switch case label
 * cannot use one, and each read fetches the field's current value at run time.
 */
public final class R$color {
    public static int amber_100 = 0x7f06001b;
    public static int amber_200 = 0x7f06001c;
    public static int amber_300 = 0x7f06001d;
    public static int amber_400 = 0x7f06001e;
    /**
     * amber_50 sits after amber_400 and before amber_500 because names sort character by
     * character: "amber_4" is less than "amber_5", and "amber_50" is a prefix of "amber_500".
     * Position here is therefore not a numeric shade order.
     */
    public static int amber_50 = 0x7f06001f;
    public static int amber_500 = 0x7f060020;
    public static int amber_600 = 0x7f060021;
    public static int amber_700 = 0x7f060022;
    public static int amber_800 = 0x7f060023;
    public static int amber_900 = 0x7f060024;
    public static int background_color = 0x7f060027;
    public static int background_color_dark = 0x7f060028;
    public static int background_color_darker = 0x7f060029;
    public static int background_color_light = 0x7f06002a;
    public static int background_color_light_trans = 0x7f06002b;
    public static int background_color_lighter = 0x7f06002c;
    public static int background_color_lighter_still = 0x7f06002d;
    public static int background_color_lightest = 0x7f06002e;
    public static int background_color_mid = 0x7f06002f;
    public static int background_color_mid_transparent = 0x7f060030;
    public static int background_color_opaque50 = 0x7f060031;
    public static int background_color_opaque60 = 0x7f060032;
    public static int background_color_opaque70 = 0x7f060033;
    public static int background_color_super_light = 0x7f060034;
    public static int background_color_tint = 0x7f060035;
    public static int background_color_trans = 0x7f060036;
    /**
     * black_color at 0x7f06003c follows background_color_trans at 0x7f060036, skipping five
     * values; gaps like this recur throughout, so an ID can never be found by counting from a
     * neighbour.
     */
    public static int black_color = 0x7f06003c;
    public static int blue_100 = 0x7f06003d;
    public static int blue_200 = 0x7f06003e;
    public static int blue_300 = 0x7f06003f;
    public static int blue_400 = 0x7f060040;
    public static int blue_500 = 0x7f060041;
    /**
     * The in-between shades still follow name order: blue_500 is 0x7f060041, blue_550 0x7f060042,
     * blue_600 0x7f060043.
     */
    public static int blue_550 = 0x7f060042;
    public static int blue_600 = 0x7f060043;
    public static int blue_650 = 0x7f060044;
    public static int blue_700 = 0x7f060045;
    public static int blue_750 = 0x7f060046;
    public static int blue_800 = 0x7f060047;
    public static int blue_900 = 0x7f060048;
    public static int blue_grey_100 = 0x7f060049;
    public static int blue_grey_200 = 0x7f06004a;
    public static int blue_grey_300 = 0x7f06004b;
    public static int blue_grey_350 = 0x7f06004c;
    public static int blue_grey_400 = 0x7f06004d;
    /**
     * Suffixed variants such as _transparent or _opaque50 are separate entries with their own IDs,
     * not values derived from the base shade's ID at run time.
     */
    public static int blue_grey_400_transparent = 0x7f06004e;
    public static int blue_grey_450 = 0x7f06004f;
    public static int blue_grey_475 = 0x7f060050;
    public static int blue_grey_475_transparent = 0x7f060051;
    /**
     * blue_grey_50 at 0x7f060052 lands between blue_grey_475_transparent (0x7f060051) and
     * blue_grey_500 (0x7f060053) for the same text-order reason as amber_50.
     */
    public static int blue_grey_50 = 0x7f060052;
    public static int blue_grey_500 = 0x7f060053;
    public static int blue_grey_500_opaque50 = 0x7f060054;
    public static int blue_grey_500_opaque60 = 0x7f060055;
    public static int blue_grey_500_opaque70 = 0x7f060056;
    public static int blue_grey_500_transparent = 0x7f060057;
    public static int blue_grey_600 = 0x7f060058;
    public static int blue_grey_650 = 0x7f060059;
    public static int blue_grey_700 = 0x7f06005a;
    public static int blue_grey_700_opaque50 = 0x7f06005b;
    public static int blue_grey_700_opaque60 = 0x7f06005c;
    public static int blue_grey_700_transparent = 0x7f06005d;
    public static int blue_grey_750 = 0x7f06005e;
    public static int blue_grey_800 = 0x7f06005f;
    public static int blue_grey_850 = 0x7f060060;
    public static int blue_grey_900 = 0x7f060061;
    public static int blue_tab_selector = 0x7f060062;
    public static int blue_tint = 0x7f060063;
    public static int blue_tinter = 0x7f060064;
    public static int brown_100 = 0x7f06006b;
    public static int brown_200 = 0x7f06006c;
    public static int brown_300 = 0x7f06006d;
    public static int brown_400 = 0x7f06006e;
    public static int brown_50 = 0x7f06006f;
    public static int brown_500 = 0x7f060070;
    public static int brown_600 = 0x7f060071;
    public static int brown_700 = 0x7f060072;
    public static int brown_800 = 0x7f060073;
    public static int brown_900 = 0x7f060074;
    public static int circle_end = 0x7f060081;
    public static int circle_start = 0x7f060082;
    public static int colorAccent = 0x7f060083;
    public static int colorPrimary = 0x7f060084;
    public static int colorPrimaryDark = 0x7f060085;
    public static int cyan = 0x7f060091;
    public static int cyan_100 = 0x7f060092;
    public static int cyan_200 = 0x7f060093;
    public static int cyan_300 = 0x7f060094;
    public static int cyan_400 = 0x7f060095;
    public static int cyan_50 = 0x7f060096;
    public static int cyan_500 = 0x7f060097;
    public static int cyan_600 = 0x7f060098;
    public static int cyan_700 = 0x7f060099;
    public static int cyan_800 = 0x7f06009a;
    public static int cyan_900 = 0x7f06009b;
    /**
     * cyan_A100 to cyan_A700 come after cyan_900 because the character 'A' compares greater than
     * '9'; indigo_A100 and teal_A100 onward are placed the same way.
     */
    public static int cyan_A100 = 0x7f06009c;
    public static int cyan_A200 = 0x7f06009d;
    public static int cyan_A400 = 0x7f06009e;
    public static int cyan_A700 = 0x7f06009f;
    /**
     * The ordinal icon names scatter alphabetically: first_icon is 0x7f0600d2, second_icon
     * 0x7f0604a5, third_icon 0x7f0604cd. Code that picks the nth icon color needs an explicit
     * table of these fields.
     */
    public static int eighth_icon = 0x7f0600cc;
    public static int exercise_icon = 0x7f0600cf;
    public static int exercise_icon_darker = 0x7f0600d0;
    public static int fifth_icon = 0x7f0600d1;
    public static int first_icon = 0x7f0600d2;
    public static int fourth_icon = 0x7f0600d5;
    public static int future = 0x7f0600d6;
    public static int gold = 0x7f0600d7;
    public static int green_100 = 0x7f0600d8;
    public static int green_200 = 0x7f0600d9;
    public static int green_300 = 0x7f0600da;
    public static int green_400 = 0x7f0600db;
    public static int green_50 = 0x7f0600dc;
    public static int green_500 = 0x7f0600dd;
    public static int green_600 = 0x7f0600de;
    public static int green_700 = 0x7f0600df;
    public static int green_800 = 0x7f0600e0;
    public static int green_900 = 0x7f0600e1;
    public static int grey_100 = 0x7f0600e2;
    public static int grey_200 = 0x7f0600e3;
    public static int grey_300 = 0x7f0600e4;
    public static int grey_300_transparent = 0x7f0600e5;
    public static int grey_400 = 0x7f0600e6;
    public static int grey_50 = 0x7f0600e7;
    public static int grey_500 = 0x7f0600e8;
    public static int grey_600 = 0x7f0600e9;
    public static int grey_700 = 0x7f0600ea;
    public static int grey_700_opaque60 = 0x7f0600eb;
    public static int grey_750 = 0x7f0600ec;
    public static int grey_800 = 0x7f0600ed;
    public static int grey_800_transparent = 0x7f0600ee;
    public static int grey_850 = 0x7f0600ef;
    public static int grey_850_opaque60 = 0x7f0600f0;
    public static int grey_875 = 0x7f0600f1;
    public static int grey_875_transparent = 0x7f0600f2;
    /**
     * grey_875p is a distinct entry placed after grey_875_transparent because 'p' compares greater
     * than '_'.
     */
    public static int grey_875p = 0x7f0600f3;
    public static int grey_900 = 0x7f0600f4;
    public static int grey_900_opaque30 = 0x7f0600f5;
    public static int grey_900_opaque40 = 0x7f0600f6;
    public static int grey_900_opaque50 = 0x7f0600f7;
    public static int grey_900_opaque60 = 0x7f0600f8;
    public static int grey_900_opaque70 = 0x7f0600f9;
    public static int grey_900_opaque80 = 0x7f0600fa;
    public static int grey_900_opaque90 = 0x7f0600fb;
    public static int grey_900_transparent = 0x7f0600fc;
    public static int grey_925 = 0x7f0600fd;
    public static int grey_925_transparent = 0x7f0600fe;
    public static int grey_950 = 0x7f0600ff;
    public static int grey_green_1 = 0x7f060100;
    public static int grey_green_2 = 0x7f060101;
    public static int history_other = 0x7f060104;
    public static int indigo_100 = 0x7f060105;
    public static int indigo_200 = 0x7f060106;
    public static int indigo_300 = 0x7f060107;
    public static int indigo_400 = 0x7f060108;
    public static int indigo_50 = 0x7f060109;
    public static int indigo_500 = 0x7f06010a;
    public static int indigo_600 = 0x7f06010b;
    public static int indigo_700 = 0x7f06010c;
    public static int indigo_800 = 0x7f06010d;
    public static int indigo_900 = 0x7f06010e;
    public static int indigo_A100 = 0x7f06010f;
    public static int indigo_A200 = 0x7f060110;
    public static int indigo_A400 = 0x7f060111;
    public static int indigo_A700 = 0x7f060112;
    public static int league_lion = 0x7f060113;
    /**
     * level_10 at 0x7f060115 sits between level_1 (0x7f060114) and level_2 (0x7f060116), so adding
     * a level number to level_1's ID gives the wrong color. For example, level_1 plus 1 yields
     * level_10, not level_2.
     */
    public static int level_1 = 0x7f060114;
    public static int level_10 = 0x7f060115;
    public static int level_2 = 0x7f060116;
    public static int level_3 = 0x7f060117;
    public static int level_4 = 0x7f060118;
    public static int level_5 = 0x7f060119;
    public static int level_6 = 0x7f06011a;
    public static int level_7 = 0x7f06011b;
    public static int level_8 = 0x7f06011c;
    public static int level_9 = 0x7f06011d;
    public static int light_blue_200 = 0x7f06011e;
    public static int light_blue_50 = 0x7f06011f;
    public static int light_blue_600 = 0x7f060120;
    public static int light_blue_900 = 0x7f060121;
    public static int light_gold = 0x7f060122;
    /**
     * monthly at 0x7f060425 jumps 0x303 (771) past light_gold at 0x7f060122, the widest gap in the
     * file, so weekly, monthly and yearly have unrelated values.
     */
    public static int monthly = 0x7f060425;
    public static int motivation_background = 0x7f060426;
    public static int nav_bar_bottom = 0x7f06045e;
    public static int nav_bar_top = 0x7f06045f;
    public static int nav_icon_tint = 0x7f060460;
    public static int opaque_fab_color = 0x7f060464;
    public static int orange_100 = 0x7f060465;
    public static int orange_200 = 0x7f060466;
    public static int orange_300 = 0x7f060467;
    public static int orange_400 = 0x7f060468;
    public static int orange_50 = 0x7f060469;
    public static int orange_500 = 0x7f06046a;
    public static int orange_600 = 0x7f06046b;
    public static int orange_700 = 0x7f06046c;
    public static int orange_800 = 0x7f06046d;
    public static int orange_900 = 0x7f06046e;
    public static int orange_deep_200 = 0x7f06046f;
    public static int orange_deep_300 = 0x7f060470;
    public static int orange_deep_400 = 0x7f060471;
    public static int orange_deep_500 = 0x7f060472;
    public static int overview_item = 0x7f060473;
    public static int photo_tint = 0x7f060474;
    public static int pink_100 = 0x7f060475;
    public static int pink_200 = 0x7f060476;
    public static int pink_300 = 0x7f060477;
    public static int pink_400 = 0x7f060478;
    public static int pink_500 = 0x7f060479;
    public static int pink_600 = 0x7f06047a;
    public static int pink_700 = 0x7f06047b;
    public static int pink_800 = 0x7f06047c;
    /**
     * Unlike cyan_A100 and teal_A100, the pink accent names use a lowercase 'a', and Java names
     * are case-sensitive, so pink_A100 would not resolve. pink_a200t is a separate field from
     * pink_a200.
     */
    public static int pink_a100 = 0x7f06047d;
    public static int pink_a200 = 0x7f06047e;
    public static int pink_a200t = 0x7f06047f;
    public static int pink_a400 = 0x7f060480;
    public static int purple_200 = 0x7f06048b;
    public static int purple_300 = 0x7f06048c;
    public static int purple_400 = 0x7f06048d;
    public static int purple_500 = 0x7f06048e;
    public static int purple_600 = 0x7f06048f;
    public static int purple_700 = 0x7f060490;
    public static int purple_800 = 0x7f060491;
    public static int purple_900 = 0x7f060492;
    public static int purple_tint = 0x7f060493;
    public static int red_100 = 0x7f060494;
    public static int red_200 = 0x7f060495;
    public static int red_300 = 0x7f060496;
    public static int red_400 = 0x7f060497;
    public static int red_50 = 0x7f060498;
    public static int red_500 = 0x7f060499;
    public static int red_600 = 0x7f06049a;
    public static int red_700 = 0x7f06049b;
    public static int red_800 = 0x7f06049c;
    public static int red_900 = 0x7f06049d;
    public static int red_tint = 0x7f06049e;
    public static int rest = 0x7f06049f;
    /**
     * rounded_border, rounded_border_end and rounded_border_start are three independent IDs; the
     * start and end names do not bound a range of values.
     */
    public static int rounded_border = 0x7f0604a2;
    public static int rounded_border_end = 0x7f0604a3;
    public static int rounded_border_start = 0x7f0604a4;
    public static int second_icon = 0x7f0604a5;
    public static int seventh_icon = 0x7f0604aa;
    public static int sixth_icon = 0x7f0604ab;
    public static int small_circle_end = 0x7f0604ac;
    public static int small_circle_start = 0x7f0604ad;
    public static int solid_yellow = 0x7f0604ae;
    public static int switch_text = 0x7f0604af;
    /**
     * switch_track at 0x7f0604b6 follows switch_text at 0x7f0604af, skipping six values, another
     * gap that rules out arithmetic between neighbours.
     */
    public static int switch_track = 0x7f0604b6;
    public static int tab_selected_color = 0x7f0604b7;
    public static int tab_text_selected = 0x7f0604b8;
    public static int tab_text_unselected = 0x7f0604b9;
    public static int tab_unselected_color = 0x7f0604ba;
    public static int target = 0x7f0604bb;
    public static int teal_100 = 0x7f0604bc;
    public static int teal_200 = 0x7f0604bd;
    public static int teal_300 = 0x7f0604be;
    public static int teal_400 = 0x7f0604bf;
    public static int teal_50 = 0x7f0604c0;
    public static int teal_500 = 0x7f0604c1;
    public static int teal_600 = 0x7f0604c2;
    public static int teal_700 = 0x7f0604c3;
    public static int teal_800 = 0x7f0604c4;
    public static int teal_900 = 0x7f0604c5;
    public static int teal_A100 = 0x7f0604c6;
    public static int teal_A200 = 0x7f0604c7;
    public static int teal_A400 = 0x7f0604c8;
    public static int teal_A700 = 0x7f0604c9;
    public static int text_disabled = 0x7f0604cb;
    public static int thin_line = 0x7f0604cc;
    public static int third_icon = 0x7f0604cd;
    /**
     * transparent at 0x7f0604d0 is a separate entry from the many _transparent variants.
     */
    public static int transparent = 0x7f0604d0;
    public static int weekly = 0x7f0604e9;
    public static int white_color = 0x7f0604ea;
    public static int white_transparent = 0x7f0604eb;
    public static int widget_text_colour = 0x7f0604ec;
    public static int yearly = 0x7f0604ed;
    public static int yellow_100 = 0x7f0604ee;
    public static int yellow_200 = 0x7f0604ef;
    public static int yellow_300 = 0x7f0604f0;
    public static int yellow_400 = 0x7f0604f1;
    public static int yellow_50 = 0x7f0604f2;
    public static int yellow_500 = 0x7f0604f3;
    public static int yellow_600 = 0x7f0604f4;
    public static int yellow_700 = 0x7f0604f5;
    public static int yellow_800 = 0x7f0604f6;
    public static int yellow_900 = 0x7f0604f7;

    /**
     * Private, so no instance can be made from outside the class.
     */
    private R$color() {
    }
}
