/*
 * Mutable holder for one group member's display data, keyed by a uid fixed at construction.
 */
package com.galreria.ultimatechallenge;

/**
 * Helper class to represent a user in a group
 */
class GroupMemberItem
{
    /**
     * The only field that cannot change after construction.
     */
    private final String uid;
    private String username;
    private String photoUrl;
    private boolean isVisible;
    private boolean isPremium;

    /**
     * Name and photo URL start empty rather than null, the member starts visible, and premium
     * stays false until set.
     */
    public GroupMemberItem(String uid) {
        this.uid = uid;
        this.username = "";
        this.photoUrl = "";
        this.isVisible = true;
    }

    public String getUid() { return uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public boolean isVisible() { return isVisible; }
    public void setVisible(boolean visible) { isVisible = visible; }
    public boolean isPremium() { return isPremium; }
    public void setPremium(boolean premium) { isPremium = premium; }
}
