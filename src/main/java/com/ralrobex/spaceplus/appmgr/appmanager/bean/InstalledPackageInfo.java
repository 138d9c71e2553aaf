package com.ralrobex.spaceplus.appmgr.appmanager.bean;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app as the app manager lists it: names, times, sizes, storage place and the
 * user's selection. Two entries are equal when they name the same package.
 */
public class InstalledPackageInfo implements Parcelable {
    public String packageName;
    public String appName;
    /**
     * Holds the size text shown in the list.
     */
    public String versionName;
    /**
     * The APK path, which AppInfoUtils replaces with the version name.
     */
    public String sourceDir;
    /**
     * The ApplicationInfo flags.
     */
    public int appFlags;
    public int versionCode;
    public long installTime;
    public long updateTime;
    public int usageDuration;
    public long cacheSize;
    public long codeSize;
    public long totalSize;
    /**
     * Holds the app's size in bytes.
     */
    public long lastUsedTime;
    /**
     * 1 while the app sits on external storage.
     */
    public int installInSd;
    public boolean locationAuto;
    /**
     * Selected in the app list.
     */
    public boolean systemApp;
    public boolean checked;

    /**
     * A null ApplicationInfo leaves sourceDir null and the flags 0.
     */
    public InstalledPackageInfo(String packageName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        if (applicationInfo != null) {
            this.sourceDir = applicationInfo.sourceDir;
            this.appFlags = applicationInfo.flags;
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field has to go into
     * both methods at the same place, or every later field is read wrong.
     */
    protected InstalledPackageInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        versionName = in.readString();
        sourceDir = in.readString();
        appFlags = in.readInt();
        versionCode = in.readInt();
        installTime = in.readLong();
        updateTime = in.readLong();
        usageDuration = in.readInt();
        cacheSize = in.readLong();
        codeSize = in.readLong();
        totalSize = in.readLong();
        lastUsedTime = in.readLong();
        installInSd = in.readInt();
        // Each boolean travels as one byte; any nonzero byte is true.
        locationAuto = in.readByte() != 0;
        systemApp = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(versionName);
        dest.writeString(sourceDir);
        dest.writeInt(appFlags);
        dest.writeInt(versionCode);
        dest.writeLong(installTime);
        dest.writeLong(updateTime);
        dest.writeInt(usageDuration);
        dest.writeLong(cacheSize);
        dest.writeLong(codeSize);
        dest.writeLong(totalSize);
        dest.writeLong(lastUsedTime);
        dest.writeInt(installInSd);
        dest.writeByte((byte) (locationAuto ? 1 : 0));
        dest.writeByte((byte) (systemApp ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable framework needs this static field to rebuild entries from a parcel.
     */
    public static final Creator<InstalledPackageInfo> CREATOR = new PackageInfoCreator();

    static class PackageInfoCreator implements Creator<InstalledPackageInfo> {
        @Override
        public InstalledPackageInfo createFromParcel(Parcel in) {
            return new InstalledPackageInfo(in);
        }

        @Override
        public InstalledPackageInfo[] newArray(int size) {
            return new InstalledPackageInfo[size];
        }
    }

    /**
     * Only the package name counts. An entry is found in sets and lists whatever its sizes, times
     * or checked state, and two entries of one package with different selection are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InstalledPackageInfo)) {
            return false;
        }
        String other = ((InstalledPackageInfo) o).packageName;
        // Two entries without a package name are equal.
        return packageName != null ? packageName.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // 0 for a null name, consistent with equals.
        return packageName != null ? packageName.hashCode() : 0;
    }
}
