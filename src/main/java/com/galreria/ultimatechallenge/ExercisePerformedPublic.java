/*
 * Flattens one performed-exercise record into public fields for storage with Firebase Realtime
 * Database. The copying constructor reads each value from an ExercisePerformed, turning its
 * completed and target RIS/WIS values and its set times into strings through Exercise.createRIS.
 * The no-argument constructor leaves every field except setTimes at its Java default, for code
 * that fills the object field by field. toMap, kept out of Firebase serialization by @Exclude,
 * returns a key-value map of the public fields under their own names.
 */
package com.galreria.ultimatechallenge;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class ExercisePerformedPublic {
    /**
     * Starts at zero, so an object from the no-argument constructor reports nothing auto-counted.
     */
    public long autoCounted = 0;
    public int entryType, elapsedDays;
    public long longDate;
    public long lastUpdated;
    public String timeZoneID;
    public String completedRIS;
    public String targetRIS;
    public String completedWIS;
    public String targetWIS;
    /**
     * Final, so every constructor must assign it exactly once; the no-argument constructor fixes
     * it to "0".
     */
    public final String setTimes;
    public String notes;
    /**
     * Private and absent from toMap, so it reaches callers only through getIconId.
     */
    private int iconId;

    public ExercisePerformedPublic() {
        setTimes = "0";
    }

    public ExercisePerformedPublic(ExercisePerformed exercisePerformed) {
        autoCounted = exercisePerformed.getAutoCounted();
        entryType = exercisePerformed.getEntryType();
        elapsedDays = exercisePerformed.getElapsedDays();
        // The source's millisecond date is stored under the name longDate, which is also the key
        // toMap uses.
        longDate = exercisePerformed.getDateMsec();
        lastUpdated = exercisePerformed.getLastUpdated();
        timeZoneID = exercisePerformed.getTimeZoneID();
        // The same createRIS conversion is applied to all five list-like values, so each ends up
        // as a String.
        completedRIS = Exercise.createRIS(exercisePerformed.getCompletedRIS());
        targetRIS = Exercise.createRIS(exercisePerformed.getTargetRIS());
        completedWIS = Exercise.createRIS(exercisePerformed.getCompletedWIS());
        targetWIS = Exercise.createRIS(exercisePerformed.getTargetWIS());
        setTimes = Exercise.createRIS(exercisePerformed.getSetTimes());
        notes = exercisePerformed.getNotes();
        iconId = exercisePerformed.getIconId();
    }

    public long getAutoCounted() {
        return autoCounted;
    }

    public String getCompletedRIS() {
        return completedRIS;
    }

    public String getCompletedWIS() {
        return completedWIS;
    }

    public int getElapsedDays() {
        return elapsedDays;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getIconId() {
        return iconId;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public long getLongDate() {
        return longDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getSetTimes() {
        return setTimes;
    }

    public String getTargetRIS() {
        return targetRIS;
    }

    public String getTargetWIS() {
        return targetWIS;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Keys repeat the field names exactly; iconId is left out, the numbers are boxed as Long
        // or Integer, and any null string field is stored as a null value.
        HashMap<String, Object> result = new HashMap<>();
        result.put("autoCounted", autoCounted);
        result.put("entryType", entryType);
        result.put("elapsedDays", elapsedDays);
        result.put("longDate", longDate);
        result.put("lastUpdated", lastUpdated);
        result.put("timeZoneID", timeZoneID);
        result.put("completedRIS", completedRIS);
        result.put("targetRIS", targetRIS);
        result.put("completedWIS", completedWIS);
        result.put("targetWIS", targetWIS);
        result.put("setTimes", setTimes);
        result.put("notes", notes);

        return result;
    }
}
