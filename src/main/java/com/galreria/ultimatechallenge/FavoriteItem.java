/*
 * Holds one favorite user: a fixed uid and username, and a photo URL, notification flag and
 * premium flag that the setters can change.
 */
package com.galreria.ultimatechallenge;

class FavoriteItem {
    /**
     * Final along with username, so a change of identity means building a new item.
     */
    private final String uid;
    private final String username;
    private String photoUrl;
    private boolean notificationsEnabled;
    private boolean isPremium;

    public FavoriteItem(String pUid, String pUsername, String pPhotoUrl, boolean pNotificationsEnabled, boolean pIsPremium) {
        uid = pUid;
        username = pUsername;
        photoUrl = pPhotoUrl;
        notificationsEnabled = pNotificationsEnabled;
        isPremium = pIsPremium;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

}
