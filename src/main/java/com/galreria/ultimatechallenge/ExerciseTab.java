/*
 * Describes one exercise tab by its name, active flag, icon id and premium flag, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the private Parcel constructor
 * must keep the same order (string, byte, int, byte), or the values are read back into the wrong
 * fields.
 */
package com.galreria.ultimatechallenge;

import android.os.Parcel;
import android.os.Parcelable;

class ExerciseTab implements Parcelable {

    /**
     * Android uses this creator to rebuild tabs and arrays of tabs from a Parcel.
     */
    public static final Parcelable.Creator<ExerciseTab> CREATOR
            = new Parcelable.Creator<ExerciseTab>() {
        public ExerciseTab createFromParcel(Parcel in) {
            return new ExerciseTab(in);
        }

        public ExerciseTab[] newArray(int size) {
            return new ExerciseTab[size];
        }
    };

    /**
     * Icon and premium flag are fixed once built; only the name and active flag can change.
     */
    private final int mIconId;
    private final boolean mIsPremium;
    private boolean mActive;
    private String mTabNameStr;

    public ExerciseTab(String tabNameStr, boolean active, int iconId, boolean isPremium) {
        mTabNameStr = tabNameStr;
        mActive = active;
        mIconId = iconId;
        mIsPremium = isPremium;
    }

    private ExerciseTab(Parcel in) {
        mTabNameStr = in.readString();
        // Booleans travel as one byte, 1 or 0; any nonzero byte reads back as true.
        mActive = in.readByte() != 0;
        mIconId = in.readInt();
        mIsPremium = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getTabNameStr() {
        return mTabNameStr;
    }

    public void setTabNameStr(String tabNameStr) {
        mTabNameStr = tabNameStr;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    public void setActive(boolean isActive) {
        this.mActive = isActive;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTabNameStr);
        dest.writeByte((byte) (mActive ? 1 : 0));
        dest.writeInt(mIconId);
        dest.writeByte((byte) (mIsPremium ? 1 : 0));
    }

}
