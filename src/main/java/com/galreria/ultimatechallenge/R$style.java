/*
 * Maps each style and theme resource name to its int identifier through public static fields, so
 * code can pass a style to Android APIs by name. The private constructor keeps the class from
 * being instantiated.
 */
package com.galreria.ultimatechallenge;

public final class R$style {
   /**
    * The fields are static but not final, so each read sees the value held at run time rather than
    * a constant copied into callers at build time.
    */
   public static int AppTheme = 2131951627;
   public static int AppTheme_AppBarOverlay = 2131951628;
   public static int AppTheme_AppWidgetContainer = 2131951629;
   public static int AppTheme_AppWidgetContainerParent = 2131951630;
   public static int AppTheme_NoActionBar = 2131951631;
   public static int AppTheme_PopupOverlay = 2131951632;
   public static int CodeDigitBox = 2131951923;
   public static int Color1SwitchStyle = 2131951924;
   public static int CustomShowcaseTheme = 2131951925;
   public static int ExerciseTabTextStyle = 2131951926;
   public static int NumberPickerText = 2131951953;
   public static int PreferenceTheme = 2131951996;
   public static int ShowcaseCustomText = 2131952109;
   public static int ShowcaseCustomTitle = 2131952110;
   /**
    * Values do not ascend down the list: this one is larger than Theme_App_Starting just below it,
    * so code must look ids up by field and not by position.
    */
   public static int ThemeOverlay_MyDarkButton = 2131952503;
   public static int Theme_App_Starting = 2131952272;
   public static int Widget_Android_AppWidget_Container = 2131952504;
   public static int Widget_Android_AppWidget_InnerView = 2131952505;
   public static int customize_feed_switch = 2131952919;
   public static int exerciseTabStyle = 2131952920;
   public static int funkymusic1a = 2131952921;
   public static int funkymusic1aa = 2131952922;
   public static int funkymusic1aaa = 2131952923;
   public static int funkymusic1b = 2131952924;
   public static int funkymusic1c = 2131952925;
   public static int funkymusic1x = 2131952926;
   public static int funkymusic2 = 2131952927;
   public static int funkymusic3 = 2131952928;
   public static int funkymusic4 = 2131952929;
   public static int funkymusic_button1 = 2131952930;
   public static int funkymusic_leaderboard1 = 2131952931;
   public static int funkymusic_leaderboard2 = 2131952932;
   public static int historyTabStyle = 2131952933;
   public static int historyTabTextStyle = 2131952934;
   public static int history_item_style = 2131952935;
   public static int myListPopupWindow = 2131952936;
   public static int numpad_button = 2131952937;
   public static int snackbar_button = 2131952938;
   public static int stats_item = 2131952939;
   public static int stats_item1 = 2131952940;
   public static int tab_chooser_style = 2131952941;
   public static int uCrop_CropTheme = 2131952942;

   /**
    * Blocks instantiation, so all access goes through the static fields.
    */
   private R$style() {}
}
