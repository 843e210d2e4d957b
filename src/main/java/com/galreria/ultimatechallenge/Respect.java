/*
 * Models a respect message as a Firebase-serializable object whose public fields carry the sender,
 * the text, the icon type and photo data; extra properties in stored data are ignored on read. The
 * no-argument constructor serves Firebase mapping, and the other two build messages from sender
 * tokens or from a photo string. getPhotoUrl turns the photo fields back into one string, and
 * toMap builds the values to write, leaving the timestamp to the server.
 */
package com.galreria.ultimatechallenge;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;

@IgnoreExtraProperties
public class Respect implements Serializable {
    /**
     * Each icon type is a distinct power of two, so each one occupies its own bit of the type
     * value.
     */
    public static final int FIRE_ICON_TYPE = 32;
    public static final int HEART_ICON_TYPE = 4;
    public static final int MUSCLES_ICON_TYPE = 8;
    public static final int STREAK_ICON_TYPE = 16;
    public static final int THUMB_ICON_TYPE = 1;
    public static final int WAVE_ICON_TYPE = 2;
    public boolean autoClose;
    public boolean disappearing;
    public String googleToken;
    public boolean isPremium;
    public String mediaToken;
    public String message;
    public boolean myFavourite;
    public long msgIndex;
    public long photoTs;
    public String photoUrl;
    public long timeShown;
    public long timestamp;
    public String title;
    public long type;
    public String uid;
    public String userName;
    public boolean withCallback;

    /**
     * Starts from the same defaults as the no-argument constructor, then overwrites them:
     * isPremium and myFavourite become true whatever the caller passes, timestamp is set to 1 and
     * photoTs to the current clock, while googleToken and photoUrl stay null; type and msgIndex
     * widen from int to long.
     */
    public Respect(String uid, String mediaToken, String userName, String message, String title, boolean disappearing, boolean autoClose, boolean withCallback, int type, int msgIndex) {
        this.autoClose = false;
        this.disappearing = true;
        this.googleToken = null;
        this.isPremium = false;
        this.mediaToken = null;
        this.message = "";
        this.myFavourite = false;
        this.msgIndex = -1;
        this.photoTs = 0;
        this.photoUrl = null;
        this.timestamp = 0;
        this.timeShown = 0;
        this.title = "";
        this.type = 0;
        this.uid = null;
        this.userName = "";
        this.withCallback = false;
        this.autoClose = autoClose;
        this.disappearing = disappearing;
        this.isPremium = true;
        this.mediaToken = mediaToken;
        this.photoTs = System.currentTimeMillis();
        this.message = message;
        this.title = title;
        this.myFavourite = true;
        this.msgIndex = msgIndex;
        this.type = type;
        this.timestamp = 1;
        this.timeShown = 0;
        this.uid = uid;
        this.userName = userName;
        this.withCallback = withCallback;
    }

    public long getPhotoTs() {
        return this.photoTs;
    }

    /**
     * Checks in order: null when uid is unset, then the stored photoUrl, then the literal marker
     * "token=" when a media token exists, then a Google photo URL rebuilt from googleToken, and
     * otherwise null. The photo-string constructor never sets uid, so objects it builds return
     * null here until uid is assigned.
     */
    public String getPhotoUrl() {
        String uid = this.uid;
        if (uid == null) {
            return null;
        }
        String photoUrl = this.photoUrl;
        if (photoUrl != null) {
            return photoUrl;
        }
        if (this.mediaToken != null) {
            return "token=";
        }
        if (this.googleToken != null) {
            return "https://lh3.googleusercontent.com/a/".concat(this.googleToken);
        }
        return null;
    }

    /**
     * Only these keys are written; uid, title, timeShown, autoClose and withCallback are never
     * included. The timestamp key always holds ServerValue.TIMESTAMP, never the field's value.
     */
    public Map<String, Object> toMap() {
        // Null photo and token fields are put in as null values rather than left out of the map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("disappearing", this.disappearing);
        hashMap.put("googleToken", this.googleToken);
        hashMap.put("isPremium", this.isPremium);
        hashMap.put("mediaToken", this.mediaToken);
        hashMap.put("message", this.message);
        hashMap.put("myFavourite", this.myFavourite);
        hashMap.put("msgIndex", this.msgIndex);
        hashMap.put("photoTs", this.photoTs);
        hashMap.put("photoUrl", this.photoUrl);
        hashMap.put("timestamp", ServerValue.TIMESTAMP);
        hashMap.put("type", this.type);
        hashMap.put("userName", this.userName);
        return hashMap;
    }

    /**
     * Gives the defaults that Firebase's class mapping starts from, since that mapping needs a
     * public no-argument constructor before it sets fields from stored data.
     */
    public Respect() {
        this.autoClose = false;
        this.disappearing = true;
        this.googleToken = null;
        this.isPremium = false;
        this.mediaToken = null;
        this.message = "";
        this.myFavourite = false;
        this.msgIndex = -1;
        this.photoTs = 0;
        this.photoUrl = null;
        this.timestamp = 0;
        this.timeShown = 0;
        this.title = "";
        this.type = 0;
        this.uid = null;
        this.userName = "";
        this.withCallback = false;
    }

    /**
     * Exactly one of mediaToken, googleToken or photoUrl is set from photo. For example, a Google
     * photo URL ending in /a/ABC gives googleToken "ABC", a string containing "token=" gives
     * mediaToken "yes", and any other non-empty string is kept as photoUrl.
     */
    public Respect(String photo, long photoTs, String userName, String message, long type, long msgIndex, boolean myFavourite, boolean isPremium, boolean disappearing) {
        String mediaFlag;
        this.autoClose = false;
        this.disappearing = disappearing;
        if (photo != null && photo.contains("token=")) {
            mediaFlag = "yes";
        } else {
            mediaFlag = "";
        }
        // Google profile photos are kept as the id that follows the prefix
        String googleId;
        if (photo != null && !photo.isEmpty()) {
            int indexOf = photo.indexOf("https://lh3.googleusercontent.com/a/");
            if (indexOf != -1) {
                // 36 is the length of the Google prefix, so the id starts right after it.
                googleId = photo.substring(indexOf + 36);
            } else {
                googleId = "";
            }
        } else {
            // A null photo falls through to the fixed default image URL below, while an empty
            // string is stored as an empty photoUrl.
            googleId = photo;
        }
        if (!mediaFlag.isEmpty()) {
            this.mediaToken = mediaFlag;
        } else if (googleId != null && !googleId.isEmpty()) {
            this.googleToken = googleId;
        } else {
            this.photoUrl = photo == null
                    ? "https://firebasestorage.googleapis.com/v0/b/APP_ID_PLACEHOLDER.appspot.com/o/profileImage%2FnoImage%2Funknown_person.jpg?alt=media&token=TOKEN_PLACEHOLDER"
                    : photo;
        }
        // uid stays null and timestamp stays 0, because this constructor never assigns them.
        this.photoTs = photoTs;
        this.isPremium = isPremium;
        this.message = message;
        this.msgIndex = msgIndex;
        this.myFavourite = myFavourite;
        this.timeShown = 0;
        this.title = "";
        this.type = type;
        this.userName = userName;
        this.withCallback = false;
    }
}
