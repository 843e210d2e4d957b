/*
 * Builds a user's public profile from a User and an ExerciseHandler and turns it into maps for
 * Firebase writes. toMap gives the full profile, while updateMap gives only the premium, sign-in
 * and last-access keys. Both put a server timestamp under lastAccessed.
 */
package com.galreria.ultimatechallenge;

import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

public class PublicUser {

    public long age;
    public long appVersionCode;
    public String appVersionName;
    public String bio;
    public boolean cloudPhoto;
    public String countryCode;
    public Map<String, Integer> exerciseMap;
    public Map<String, String> favorites;
    public String groupId;
    public String groupIds;
    public String groupName;
    public boolean isPremium;
    public String instagramUrl;
    public long lastAccessed;
    public Map<String, Boolean> myExercises;
    public long photoTs;
    public String photoUrl;
    public long premiumStartDate;
    public long respect;
    public long respectGiven;
    public long respectReceived;
    public boolean signedIn;
    public long startDateMsec;
    public String stravaUrl;
    public String timeZone;
    public String username;

    /**
     * Defaults for an empty profile: signedIn starts true; cloudPhoto, isPremium,
     * premiumStartDate, startDateMsec and lastAccessed stay false or 0; countryCode, instagramUrl
     * and stravaUrl stay null.
     */
    public PublicUser() {
        this.age = -1L;
        this.appVersionCode = 0L;
        this.appVersionName = "";
        this.bio = "";
        this.exerciseMap = new HashMap<>();
        this.favorites = new HashMap<>();
        this.groupId = "";
        this.groupIds = "";
        this.groupName = "";
        this.myExercises = new HashMap<>();
        this.photoTs = 0L;
        this.photoUrl = "";
        this.respect = 0L;
        this.respectGiven = 0L;
        this.respectReceived = 0L;
        this.signedIn = true;
        this.timeZone = "";
        this.username = "";
    }

    /**
     * Copies profile data from the user and the exercise maps from the handler, with the app
     * version fixed at code 552 and name "5.52".
     */
    public PublicUser(User user, ExerciseHandler exerciseHandler) {
        this.age = user.getAgeYears();
        this.appVersionCode = 552L;
        this.appVersionName = "5.52";
        this.bio = user.getBio();
        this.cloudPhoto = user.isCloudPhoto();
        this.countryCode = user.getCountryCode();
        this.exerciseMap = exerciseHandler.getExerciseMap();
        this.favorites = user.getFavorites();
        // Group names are stored as a JSON array string, e.g. names A and B become ["A","B"].
        this.groupName = new JSONArray(user.getGroupNames()).toString();
        String ids = user.getGroupIds();
        // groupId is the first comma-separated id: "g1,g2" gives "g1", a string with no comma
        // gives the whole string, and an empty string gives "".
        this.groupId = ids.isEmpty() ? "" : ids.split(",")[0];
        this.groupIds = ids;
        this.isPremium = user.isPremiumPaid();
        this.instagramUrl = user.getInstagramProfileUrl();
        this.myExercises = exerciseHandler.getMyExercises();
        this.photoTs = user.getPhotoLastUpdated();
        this.photoUrl = user.getOnlinePhoto(false);
        this.premiumStartDate = user.getPremiumStartDate();
        this.respect = user.getRespectAccept();
        this.respectGiven = user.getRespectGiven();
        this.respectReceived = user.getRespectReceived();
        this.signedIn = user.isLoggedIn();
        this.startDateMsec = user.getFirstActivationDate();
        this.stravaUrl = user.getStravaProfileUrl();
        // Records the device's default time zone ID, not one read from the user.
        this.timeZone = TimeZone.getDefault().getID();
        this.username = user.getUsername();
    }

    /**
     * lastAccessed is never taken from the field; the key always gets ServerValue.TIMESTAMP. photoUrlHiRes is
     * always written as "".
     */
    public Map<String, Object> toMap() {

        // Unlike Post.toMap, no key here is conditional; a null field is put as a null value.
        Map<String, Object> update = new HashMap<>();
        update.put("age", this.age);
        update.put("appVersionCode", this.appVersionCode);
        update.put("appVersionName", this.appVersionName);
        update.put("bio", this.bio);
        update.put("cloudPhoto", this.cloudPhoto);
        update.put("countryCode", this.countryCode);
        update.put("exerciseMap", this.exerciseMap);
        update.put("favorites", this.favorites);
        update.put("groupId", this.groupId);
        update.put("groupIds", this.groupIds);
        update.put("groupName", this.groupName);
        update.put("isPremium", this.isPremium);
        update.put("instagramUrl", this.instagramUrl);
        update.put("lastAccessed", ServerValue.TIMESTAMP);
        update.put("myExercises", this.myExercises);
        update.put("photoTs", this.photoTs);
        update.put("photoUrl", this.photoUrl);
        update.put("photoUrlHiRes", "");
        update.put("premiumStartDate", this.premiumStartDate);
        update.put("respect", this.respect);
        update.put("respectGiven", this.respectGiven);
        update.put("respectReceived", this.respectReceived);
        update.put("signedIn", this.signedIn);
        update.put("startDateMsec", this.startDateMsec);
        update.put("stravaUrl", this.stravaUrl);
        update.put("timeZone", this.timeZone);
        update.put("username", this.username);

        return update;
    }

    /**
     * Returns a subset of toMap's keys: premium status and start date, sign-in state, and
     * lastAccessed as a server timestamp.
     */
    public Map<String, Object> updateMap() {

        Map<String, Object> update = new HashMap<>();
        update.put("isPremium", this.isPremium);
        update.put("lastAccessed", ServerValue.TIMESTAMP);
        update.put("premiumStartDate", this.premiumStartDate);
        update.put("signedIn", this.signedIn);

        return update;
    }
}
