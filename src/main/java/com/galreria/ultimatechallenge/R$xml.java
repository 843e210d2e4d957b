/*
 * Holds int identifiers for XML resources, such as the preference screens, widget info and backup
 * schemes named by its public static fields.
 */
package com.galreria.ultimatechallenge;

public final class R$xml {
   public static int file_paths = 2132082689;
   public static int fragment_prefs_exercise = 2132082690;
   public static int fragment_prefs_general = 2132082691;
   public static int streak_app_widget_info = 2132082697;
   public static int ultimatechallenge_backup_scheme = 2132082698;
   public static int ultimatechallenge_new_backup_scheme = 2132082699;

   private R$xml() {}
}
