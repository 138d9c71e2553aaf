package com.ralrobex.spaceplus.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * One app's use on one day: a row of the app usage table. A record of an earlier day is expired,
 * the use of today goes to a new record.
 */
public class AppUsedInfoRecord implements Parcelable {
    public final AppUsedFreqInfo appInfo;
    /**
     * Local midnight of the day the record counts, in ms.
     */
    public final long day;

    public AppUsedInfoRecord(AppUsedFreqInfo appInfo, long day) {
        this.appInfo = appInfo;
        this.day = day;
    }

    public static AppUsedInfoRecord create(String packageName) {
        // A new record starts with zero opens and duration, dated today.
        return new AppUsedInfoRecord(new AppUsedFreqInfo(packageName), today());
    }

    /**
     * Local midnight of the current day, in ms.
     */
    public static long today() {
        // Calendar uses the default time zone, so the same instant can map to a different midnight
        // after a zone change.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public boolean isExpired() {
        // Any day other than today is expired, including a later one when the clock was set back.
        return day != today();
    }

    /**
     * Equal when app and day match, whatever the counts. This is the same key save() uses for a
     * table row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppUsedInfoRecord)) {
            return false;
        }
        AppUsedInfoRecord other = (AppUsedInfoRecord) o;
        String pkg = appInfo.getPackageName();
        return day == other.day && (pkg != null ? pkg.equals(other.appInfo.getPackageName()) : other.appInfo.getPackageName() == null);
    }

    @Override
    public int hashCode() {
        String pkg = appInfo.getPackageName();
        // Built from the same fields as equals.
        return 31 * (pkg != null ? pkg.hashCode() : 0) + (int) (day ^ (day >>> 32));
    }

    protected AppUsedInfoRecord(Parcel in) {
        // appInfo is read before the day because writeToParcel writes it first.
        appInfo = in.readParcelable(AppUsedFreqInfo.class.getClassLoader());
        day = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appInfo, flags);
        dest.writeLong(day);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppUsedInfoRecord> CREATOR = new Creator<AppUsedInfoRecord>() {
        @Override
        public AppUsedInfoRecord createFromParcel(Parcel in) {
            return new AppUsedInfoRecord(in);
        }

        @Override
        public AppUsedInfoRecord[] newArray(int size) {
            return new AppUsedInfoRecord[size];
        }
    };
}
