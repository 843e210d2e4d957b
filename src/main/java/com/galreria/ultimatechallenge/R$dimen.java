/*
 * Holds integer identifiers for Android dimension resources, one public static field per named
 * dimension, so that layout and drawing code can look up sizes such as margins, text sizes, icon
 * sizes and widths by identifier. Nothing here computes anything: callers read a field and pass
 * its value to Android's Resources API, for example getDimensionPixelSize or getDimension, which
 * returns the actual size for the current device configuration. The class has no state beyond
 * these fields and needs no initialisation order.
 */
package com.galreria.ultimatechallenge;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and is used purely through its static fields.
 */
public final class R$dimen {
    /**
     * Private so that no instance is ever created; every member is static and reached through the
     * class name.
     */
    private R$dimen() {}
    /**
     * Each value is an identifier, not a size. Passing 0x7f070059 to getDimensionPixelSize returns
     * the pixel size defined for this name on the running device, never the number 0x7f070059
     * itself, so this value must not be used directly as a margin.
     */
    public static int activity_horizontal_margin = 0x7f070059;
    public static int add_set_hpos = 0x7f07005a;
    public static int add_set_vpos = 0x7f07005b;
    public static int app_info_padding = 0x7f07005c;
    public static int app_information_header = 0x7f07005d;
    public static int app_information_text = 0x7f07005e;
    /**
     * The identifiers are not contiguous: the previous field is 0x7f07005e and this one is
     * 0x7f070060. Code must therefore never reach a neighbouring dimension by adding 1 to an
     * identifier, and must always name the field it needs.
     */
    public static int backfill_date_size = 0x7f070060;
    public static int backfill_height = 0x7f070061;
    public static int backfill_title_size = 0x7f070062;
    public static int backfill_width = 0x7f070063;
    public static int bar_data_text_size = 0x7f070064;
    public static int bar_sets_text_size = 0x7f070065;
    /**
     * Another gap: the previous field is 0x7f070065 and this one is 0x7f07006d. Identifier
     * arithmetic across fields would land on values that no field here declares.
     */
    public static int cardview_margin = 0x7f07006d;
    public static int competition_author_width = 0x7f070077;
    public static int competition_date_margin = 0x7f070078;
    public static int competition_item_date_text = 0x7f070079;
    public static int competition_not_signed_in_padding = 0x7f07007a;
    public static int competition_not_signed_in_text = 0x7f07007b;
    public static int competition_score_margin = 0x7f07007c;
    public static int competition_total_width = 0x7f07007d;
    public static int completed_suffix_size = 0x7f07007e;
    public static int country_total_width = 0x7f070080;
    public static int exercise_constraint_padding = 0x7f0700bb;
    public static int exercise_fab_text_size = 0x7f0700bc;
    public static int exercise_icon_size = 0x7f0700bd;
    public static int exercise_indicator_width = 0x7f0700be;
    public static int exercise_info_height = 0x7f0700bf;
    public static int exercise_info_icon_dimen = 0x7f0700c0;
    public static int exercise_info_notes = 0x7f0700c1;
    public static int exercise_info_width = 0x7f0700c2;
    public static int exercise_tab_max_width = 0x7f0700c3;
    public static int exercise_tab_min_width = 0x7f0700c4;
    public static int exercises_header_text = 0x7f0700c5;
    public static int fab_icon_size = 0x7f0700c6;
    public static int fab_layout_margin = 0x7f0700c7;
    public static int fab_layout_margin_start = 0x7f0700c8;
    public static int fab_main_icon_size = 0x7f0700c9;
    public static int fab_margin = 0x7f0700ca;
    public static int fab_size = 0x7f0700cb;
    public static int fav_author_photo_dimen = 0x7f0700d7;
    public static int fav_author_width = 0x7f0700d8;
    public static int frs_done_button = 0x7f0700da;
    /**
     * These names differ only by suffixes such as a, aa, aaa, c and s, yet each has its own
     * identifier. A caller that needs a particular variant must read that exact field, because no
     * field is derived from another.
     */
    public static int funky_music1a_text = 0x7f0700db;
    public static int funky_music1aa_text = 0x7f0700dc;
    public static int funky_music1aaa_text = 0x7f0700dd;
    public static int funky_music1c_text = 0x7f0700de;
    public static int funky_music1s_text = 0x7f0700df;
    /**
     * The reduced and really_reduced names are separate identifiers, not scaled versions of
     * funky_music2_text or funky_music3_text. Any choice between them is made by whoever reads the
     * field, not here.
     */
    public static int funky_music2_reduced_text = 0x7f0700e0;
    public static int funky_music2_text = 0x7f0700e1;
    public static int funky_music3_really_reduced_text = 0x7f0700e2;
    public static int funky_music3_reduced_text = 0x7f0700e3;
    public static int funky_music3_text = 0x7f0700e4;
    public static int funky_music5_text = 0x7f0700e5;
    public static int funky_music_leaderboard1_text = 0x7f0700e6;
    public static int funky_music_leaderboard2_text = 0x7f0700e7;
    public static int graph_axis_text_size = 0x7f0700e9;
    public static int graph_icon_dimen = 0x7f0700ea;
    public static int graph_margin_bottom = 0x7f0700eb;
    public static int graph_margin_top = 0x7f0700ec;
    public static int group_icon_size = 0x7f0700ed;
    public static int group_join_padding = 0x7f0700ee;
    public static int history_item_reps_max_width = 0x7f0700f6;
    public static int history_item_title_margin = 0x7f0700f7;
    public static int history_item_total_width = 0x7f0700f8;
    public static int history_tab_bar_height = 0x7f0700f9;
    public static int history_tab_bar_min_width = 0x7f0700fa;
    public static int history_tab_button_text = 0x7f0700fb;
    public static int history_tab_date = 0x7f0700fc;
    public static int history_tab_item_height = 0x7f0700fd;
    public static int history_tab_item_padding = 0x7f0700fe;
    public static int history_tab_item_width = 0x7f0700ff;
    public static int history_tab_margin_bottom = 0x7f070100;
    public static int history_tab_separator_height = 0x7f070101;
    public static int history_tab_text_size = 0x7f070102;
    public static int inapp_desc = 0x7f070103;
    public static int inapp_icon_size = 0x7f070104;
    public static int inapp_padding = 0x7f070105;
    public static int inapp_title = 0x7f070106;
    public static int level_height = 0x7f07010a;
    public static int level_spacing = 0x7f07010b;
    public static int level_width = 0x7f07010c;
    public static int like_icon_dimen = 0x7f07010d;
    /**
     * The values jump from 0x7f07010d on the previous line to 0x7f070374 here. This is one more
     * reason never to iterate over a numeric range of identifiers.
     */
    public static int main_circle_padding = 0x7f070374;
    public static int mode_icon_dimen = 0x7f07039b;
    public static int nav_bar_premium = 0x7f070461;
    public static int nav_bar_sign_in = 0x7f070462;
    public static int nav_bar_user = 0x7f070463;
    public static int nav_bar_width = 0x7f070464;
    public static int nav_header_height = 0x7f070465;
    public static int nav_header_photo = 0x7f070466;
    public static int nav_icon_size = 0x7f070467;
    public static int new_record_star_size = 0x7f070468;
    public static int new_record_text_size = 0x7f070469;
    public static int notes_layout_margin = 0x7f07046a;
    /**
     * All three number_picker entries are independent identifiers. Changing one of them in the
     * dimension resources leaves the other two unaffected.
     */
    public static int number_picker_format = 0x7f07047a;
    public static int number_picker_header = 0x7f07047b;
    public static int number_picker_rvh = 0x7f07047c;
    public static int numpad_text = 0x7f07047d;
    /**
     * Several overview_graph entries come in pairs with and without a _reduced suffix. Each member
     * of a pair has its own identifier, so code switching to the reduced size must read the other
     * field rather than scale this one.
     */
    public static int overview_graph_bar_data_text_size = 0x7f07047e;
    public static int overview_graph_record = 0x7f07047f;
    public static int overview_graph_record_number = 0x7f070480;
    public static int overview_graph_record_number_reduced = 0x7f070481;
    public static int overview_graph_today_number = 0x7f070482;
    public static int overview_graph_today_number_reduced = 0x7f070483;
    public static int overview_graph_today_target = 0x7f070484;
    public static int overview_graph_today_target_reduced = 0x7f070485;
    public static int overview_graph_weight = 0x7f070486;
    public static int overview_item_height = 0x7f070487;
    public static int overview_item_padding = 0x7f070488;
    public static int overview_item_rlw = 0x7f070489;
    public static int photo_margin = 0x7f07048a;
    public static int plus_minus_text_size = 0x7f07048b;
    public static int post_author_photo_dimen = 0x7f07048c;
    public static int post_icon_dimen = 0x7f07048d;
    public static int post_premium_dimen = 0x7f07048e;
    public static int post_ranking_size = 0x7f07048f;
    public static int post_ranking_width = 0x7f070490;
    public static int post_title_margin = 0x7f070491;
    public static int reps_sets_title = 0x7f070499;
    public static int scatter_data_text_size = 0x7f07049a;
    public static int set_item_padding = 0x7f07049b;
    public static int set_item_text = 0x7f07049c;
    public static int set_margin = 0x7f07049d;
    public static int settings_icon_width = 0x7f07049e;
    public static int settings_reps = 0x7f07049f;
    public static int settings_side_header = 0x7f0704a0;
    public static int showcase_text = 0x7f0704a5;
    public static int showcase_title = 0x7f0704a6;
    public static int sign_in_username = 0x7f0704a7;
    public static int sign_in_username_title = 0x7f0704a8;
    public static int splash_screen_text = 0x7f0704a9;
    /**
     * stats_item and stats_item_1 are two distinct identifiers, 0x7f0704b1 and 0x7f0704b2. Reading
     * one never yields the other's size.
     */
    public static int stats_item = 0x7f0704b1;
    public static int stats_item_1 = 0x7f0704b2;
    public static int streak_text_size = 0x7f0704b3;
    public static int tab_bar_height = 0x7f0704b8;
    public static int tab_chooser_padding = 0x7f0704b9;
    public static int tab_chooser_text = 0x7f0704ba;
    public static int tab_icon_height = 0x7f0704bb;
    public static int tab_icon_padding = 0x7f0704bc;
    public static int tab_icon_width = 0x7f0704bd;
    /**
     * The text_size fields follow the alphabetical order of their names, not the order of their
     * sizes: text_size_4xlarge comes first and text_size_xxxsmall comes last. Their identifier
     * order therefore says nothing about which text is larger.
     */
    public static int text_size_4xlarge = 0x7f0704bf;
    public static int text_size_large = 0x7f0704c0;
    public static int text_size_medium = 0x7f0704c1;
    public static int text_size_mlarge = 0x7f0704c2;
    public static int text_size_small = 0x7f0704c3;
    public static int text_size_smedium = 0x7f0704c4;
    public static int text_size_xlarge = 0x7f0704c5;
    public static int text_size_xsmall = 0x7f0704c6;
    public static int text_size_xxlarge = 0x7f0704c7;
    public static int text_size_xxsmall = 0x7f0704c8;
    public static int text_size_xxxlarge = 0x7f0704c9;
    public static int text_size_xxxsmall = 0x7f0704ca;
    /**
     * Because these fields are static but not final, Java does not treat them as compile-time
     * constants. A reference such as timer_icon is read at run time, and it cannot serve as a case
     * label in a switch statement.
     */
    public static int timer_icon = 0x7f0704cb;
    public static int top_icon_margin_end = 0x7f0704d4;
    public static int top_icon_padding = 0x7f0704d5;
    public static int top_icon_size = 0x7f0704d6;
    public static int ultimate_streak_title = 0x7f0704ed;
    public static int user_feed_title = 0x7f0704ee;
    /**
     * The user_info entries run in consecutive order, from 0x7f0704ef to 0x7f0704ff. Even so, code
     * should name each field rather than rely on that order, since the gap before
     * ultimate_streak_title shows the run is not guaranteed.
     */
    public static int user_info_chat_margin = 0x7f0704ef;
    public static int user_info_close_x = 0x7f0704f0;
    public static int user_info_icon_dimen = 0x7f0704f1;
    public static int user_info_icon_margin = 0x7f0704f2;
    public static int user_info_icon_padding = 0x7f0704f3;
    public static int user_info_item_height = 0x7f0704f4;
    public static int user_info_ll_mt = 0x7f0704f5;
    public static int user_info_margin = 0x7f0704f6;
    public static int user_info_middle_panel = 0x7f0704f7;
    public static int user_info_mini_icon = 0x7f0704f8;
    public static int user_info_photo_dimen = 0x7f0704f9;
    public static int user_info_photo_margin = 0x7f0704fa;
    public static int user_info_presence = 0x7f0704fb;
    public static int user_info_rlh = 0x7f0704fc;
    public static int user_info_rv_mt = 0x7f0704fd;
    public static int user_info_star_dimen = 0x7f0704fe;
    public static int user_info_username_text = 0x7f0704ff;
    public static int user_item_ll = 0x7f070500;
    public static int user_profile_photo = 0x7f070501;
    /**
     * The widget entries are ordinary identifiers like the rest. A widget layout resolves them
     * through the same Resources lookup, so there is no separate mechanism for widget sizes.
     */
    public static int widget_bar_data_text = 0x7f070502;
    public static int widget_graph_completed = 0x7f070503;
    public static int widget_graph_target = 0x7f070504;
    public static int widget_stats_emoji = 0x7f070505;
    public static int widget_stats_text = 0x7f070506;
    public static int workout_info_height = 0x7f070507;
    /**
     * This is the last declared identifier, with the highest value here (0x7f070508). A dimension
     * that has no field in this class cannot be reached through this class at all.
     */
    public static int workout_notes_height = 0x7f070508;
}
