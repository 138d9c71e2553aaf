package com.ralrobex.spaceplus.notify.data.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One intercepted notification. It travels from the listener service to the data center as a
 * parcel; two entities are the same when their notification keys match.
 */
public class NotifyEntity implements Parcelable {

	public int id;
	public String key;
	public String tag;
	public String packageName;
	public String title;
	public String text;
	public String tickerText;
	public long postTime;
	public PendingIntent contentIntent;

	public NotifyEntity() {
	}

	/**
	 * The fields are read in exactly the order writeToParcel writes them; changing one side alone
	 * shifts every later field.
	 */
	protected NotifyEntity(Parcel in) {
		id = in.readInt();
		key = in.readString();
		tag = in.readString();
		packageName = in.readString();
		title = in.readString();
		text = in.readString();
		tickerText = in.readString();
		postTime = in.readLong();
		contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(key);
		dest.writeString(tag);
		dest.writeString(packageName);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(tickerText);
		dest.writeLong(postTime);
		dest.writeParcelable(contentIntent, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NotifyEntity> CREATOR = new Creator<NotifyEntity>() {
		@Override
		public NotifyEntity createFromParcel(Parcel in) {
			return new NotifyEntity(in);
		}

		@Override
		public NotifyEntity[] newArray(int size) {
			return new NotifyEntity[size];
		}
	};

	/**
	 * Identity is the key alone: two entities with the same key are equal whatever their text, and
	 * two null keys are equal too.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NotifyEntity)) {
			return false;
		}
		return TextUtils.equals(key, ((NotifyEntity) o).key);
	}

	@Override
	public int hashCode() {
		// This agrees with equals: a null key hashes to 0.
		return key == null ? 0 : key.hashCode();
	}
}
