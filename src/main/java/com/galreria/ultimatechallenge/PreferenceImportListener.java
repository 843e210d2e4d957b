package com.galreria.ultimatechallenge;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * Restores preferences from the backup, then starts the exercise history read and the local
 * database write.
 */
class PreferenceImportListener implements ValueEventListener {
    final ImportExportDatabaseFragment owner;

    public PreferenceImportListener(ImportExportDatabaseFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onDataChange(DataSnapshot snapshot) {
        @SuppressWarnings("unchecked")
        Map<String,Object> prefsMap = (Map<String, Object>) snapshot.getValue();
        if (prefsMap == null || prefsMap.isEmpty()) {
            owner.handleImportExportFailure(ImportExportDatabaseFragment.FailureReason.NO_PREFERENCES);
            return;
        }

        //remove all and import everything each time, no need to merge or keep separate
        SharedPreferences.Editor sharedPrefsEditor = owner.mSharedPrefs.edit();
        // Local keys absent from the backup are removed; the ignored keys keep this device's values.
        for (String key : owner.mSharedPrefs.getAll().keySet()) {
            if (!owner.mIgnoredPrefKeys.contains(key)) {
                sharedPrefsEditor.remove(key);
            }
        }
        for(Map.Entry<String,Object> entry : prefsMap.entrySet()){
            //Don't attempt to import these attributes
            if (owner.mIgnoredPrefKeys.contains(entry.getKey())){
                continue;
            }

            Object value = entry.getValue();
            //order is important here - we expect integers to be loaded as Long in this method
            if (value instanceof Boolean) {
                sharedPrefsEditor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                sharedPrefsEditor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Double) {
                // Doubles are narrowed to float, since preferences have no double type.
                sharedPrefsEditor.putFloat(entry.getKey(), (float) (double) (Double) value);
            } else if (value instanceof Long) {
                long longValue = (Long)value;
                // store as a long if the existing pref is a Long or the value doesn't fit an int
                Map<String,?> currentKeys = owner.mSharedPrefs.getAll();
                if ((currentKeys.get(entry.getKey()) instanceof Long) || (longValue > ImportExportDatabaseFragment.DEFAULT_LARGEST_INT_SIZE)){
                    sharedPrefsEditor.putLong(entry.getKey(), longValue);
                } else if (currentKeys.get(entry.getKey()) instanceof Integer){
                    sharedPrefsEditor.putInt(entry.getKey(), (int)longValue);
                } else {
                    sharedPrefsEditor.putInt(entry.getKey(), (int)longValue);
                }
            } else if (value instanceof String) {
                sharedPrefsEditor.putString(entry.getKey(), (String) value);
            }
        }

        // Commit the edits!
        sharedPrefsEditor.commit();

        if (owner.mImportFuture != null){
            // Cancelling completes the old future exceptionally, so its thenAccept never inserts
            // into the database.
            owner.mImportFuture.cancel(true);
            owner.mImportFuture = null;
        }
        owner.mUser.loadFavourites();
        owner.mImportFuture = owner.importAllExercises(); //wait for import to finish

        //This will be called once finished, where it will then insert into db
        owner.mImportFuture.thenAccept(this::onPreferencesImported);
    }

    void onPreferencesImported(Boolean isSuccess){
        //Now import data once all preferences read
        owner.insertIntoDatabase(false);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        owner.handleImportExportFailure(ImportExportDatabaseFragment.FailureReason.UNKNOWN);
    }
}
