/*
 * Holds a set of numeric limits and feature flags as public mutable fields with built-in defaults
 * and no behaviour of its own; any code holding an instance reads or overwrites the values
 * directly.
 */
package com.galreria.ultimatechallenge;

public class DynamicUserData {

    /**
     * A fresh instance carries exactly these defaults until a field is assigned, so code that
     * reads one before anything sets it gets these numbers.
     */
    public int maxPostSize = 10000;
    public int minAppAge = 18;
    public int readBackDays = 60;
    public int maxNormalQuery = 250;
    /**
     * Starts equal to maxNormalQuery, so both fields give 250 unless one is changed.
     */
    public int maxNormalQueryPremium = 250;
    public int maxHiddenUsers = 50;
    public int maxRepsValue = 10000;
    public int msgDailyLimit = 10;
    public int limitSize = 10;
    public int premiumReminderMinDays = 30;
    public int lowAgeGroup = 25;
    public int maxFavorites = 30;
    public boolean limitGroups = true;
    public boolean limitNotifs = false;
    public boolean limitSitups = false;
    public boolean limitPushups = false;
    public boolean limitSquats = false;
    public boolean limitPullups = false;
    public boolean limitUltimate = false;
    public boolean limitPlanks = false;
    public int obsoleteDays = 60;
    public int freeExercises = 4;
    public boolean freeTrialUltimate = true;
    public boolean freeTrialAdvent = true;
    public boolean freeTrialSitUps = true;
    public boolean freeTrialPushUps = true;
    public boolean freeTrialSquats = true;
    public boolean freeTrialPullUps = true;
    public boolean freeTrialPlanks = true;
    public int freeTrialDays = 10;
    public boolean premiumComp = false;
    public boolean situpsMonthly = false;
    public boolean pushupsMonthly = false;
    public boolean adventMonthly = false;
    public boolean squatsMonthly = false;
    public boolean pullupsMonthly = false;
    public boolean ultimateMonthly = false;
    public boolean planksMonthly = false;
    /**
     * Of the seven yearly flags only adventYearly starts false, while all seven monthly flags
     * above start false.
     */
    public boolean situpsYearly = true;
    public boolean pushupsYearly = true;
    public boolean adventYearly = false;
    public boolean squatsYearly = true;
    public boolean pullupsYearly = true;
    public boolean ultimateYearly = true;
    public boolean planksYearly = true;
    public int glideCache = 0;
    public int reviewsMinActive = 30;
    public int reviewsMinEntries = 6;

}
