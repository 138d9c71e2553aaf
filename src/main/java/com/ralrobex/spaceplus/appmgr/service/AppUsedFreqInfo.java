package com.ralrobex.spaceplus.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How often and how long one app was in front: the number of times it was brought to front, the
 * time spent there, when it was last brought to front and when it was last seen there.
 */
public class AppUsedFreqInfo implements Parcelable {
    private String packageName;
    private int count;
    private long duration;
    private long lastOpenTime;
    private long lastUsedTime;

    public AppUsedFreqInfo(String packageName) {
        this.packageName = packageName;
    }

    public AppUsedFreqInfo(String packageName, int count, long duration, long lastOpenTime, long lastUsedTime) {
        this.packageName = packageName;
        this.count = count;
        this.duration = duration;
        this.lastOpenTime = lastOpenTime;
        this.lastUsedTime = lastUsedTime;
    }

    /**
     * Fields are read in the order writeToParcel writes them; the two methods must change
     * together.
     */
    protected AppUsedFreqInfo(Parcel in) {
        packageName = in.readString();
        count = in.readInt();
        duration = in.readLong();
        lastOpenTime = in.readLong();
        lastUsedTime = in.readLong();
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    /**
     * setStartTime() does not count an open; a new time in front takes both calls.
     */
    public void increaseCount() {
        count++;
    }

    /**
     * The app came to front at this time.
     */
    public void setStartTime(long time) {
        // A freshly opened app has its last use equal to its open time; addDuration() then moves
        // the last use forward. Example: setStartTime(1000) followed by two addDuration(3000)
        // gives duration 6000 and last use 7000.
        lastOpenTime = time;
        lastUsedTime = time;
    }

    /**
     * The app stayed in front this much longer.
     */
    public void addDuration(long millis) {
        // Zero or negative amounts are ignored, so a clock set back never shrinks the totals.
        if (millis > 0) {
            duration += millis;
            lastUsedTime += millis;
        }
    }

    /**
     * A copy that later changes of this one leave as it is.
     */
    public AppUsedFreqInfo snapshot() {
        // All fields are primitives or a String, so the copy shares nothing that changes.
        return new AppUsedFreqInfo(packageName, count, duration, lastOpenTime, lastUsedTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(count);
        dest.writeLong(duration);
        dest.writeLong(lastOpenTime);
        dest.writeLong(lastUsedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppUsedFreqInfo> CREATOR = new Creator<AppUsedFreqInfo>() {
        @Override
        public AppUsedFreqInfo createFromParcel(Parcel in) {
            return new AppUsedFreqInfo(in);
        }

        @Override
        public AppUsedFreqInfo[] newArray(int size) {
            return new AppUsedFreqInfo[size];
        }
    };
}
