/*
 * Holds int identifiers for raw resources, one public static field each, in a class that cannot be
 * instantiated.
 */
package com.galreria.ultimatechallenge;

public final class R$raw {
   public static int cool_note = 2131820591;
   public static int countdown = 2131820592;
   public static int lets_go = 2131820596;
   public static int ralph_davis_renew_advent_2025 = 2131820597;
   public static int three_tone = 2131820598;

   private R$raw() {}
}
