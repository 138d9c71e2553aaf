/*
 * Binds a list of notification records to list rows that show an app icon, a title, a summary and
 * a post time. getView inflates a row or reuses one, caches the row's child views in a ViewHolder
 * through the row tag, and fills them from the entity at that position. Placeholder rows are
 * blanked. The title falls back from the entity title to the installed app name, then to a fixed
 * string. The time shows as clock time for a post from today, or as one of two fixed labels for
 * older posts.
 */
package com.ralrobex.spaceplus.notify.intercept;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotifyListAdapter  extends BaseAdapter {
	private final static String TAG = NotifyListAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing list exposed through getEntities; getCount treats a null list as empty.
	 */
	private List<NotifyEntity> entities = new ArrayList<NotifyEntity>();
	/**
	 * Start of the previous day, computed on the first getYesterdayStartMillis call and reused on
	 * every later call by this adapter.
	 */
	private Calendar yesterdayCalendar;

	public NotifyListAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	/**
	 * When true, getView ignores convertView and inflates a fresh row on every call, so no view
	 * state carries over between positions.
	 */
	private boolean alwaysInflate = false;
	
	public void setAlwaysInflate(boolean alwaysInflate) {
		this.alwaysInflate = alwaysInflate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row stores its ViewHolder in the tag so later reuse skips the findViewById
		// lookups, and a recycled row reads its holder back from that tag.
		if (alwaysInflate || convertView == null) {
			vh = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.f1, parent, false);
			vh.iconView = (ImageView) convertView.findViewById(R.id.cr);
			vh.timeView = (TextView) convertView.findViewById(R.id.v4);
			vh.appNameView = (TextView) convertView.findViewById(R.id.v5);
			vh.summaryView = (TextView) convertView.findViewById(R.id.v6);
			vh.dividerView = convertView.findViewById(R.id.v7);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A position past the end returns the row unfilled, so a recycled view keeps whatever it
		// last showed.
		if (entities == null || position >= entities.size()) {
			return convertView;
		}

		NotifyEntity bean = entities.get(position);
		// An id of -1000 marks a placeholder row that is kept blank
		if (bean == null || bean.id == -1000) {
			// INVISIBLE hides the content but keeps the row's height; only the divider collapses,
			// through GONE.
			vh.iconView.setVisibility(View.INVISIBLE);
			vh.timeView.setVisibility(View.INVISIBLE);
			vh.appNameView.setVisibility(View.INVISIBLE);
			vh.summaryView.setVisibility(View.INVISIBLE);
			vh.dividerView.setVisibility(View.GONE);
			return convertView;
		}
		// A recycled row may last have held a placeholder, so every view is made visible again
		// before it is filled.
		vh.iconView.setVisibility(View.VISIBLE);
		vh.timeView.setVisibility(View.VISIBLE);
		vh.appNameView.setVisibility(View.VISIBLE);
		vh.summaryView.setVisibility(View.VISIBLE);
		vh.dividerView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().display(vh.iconView, bean.packageName, true, android.R.drawable.sym_def_app_icon);
		if (!TextUtils.isEmpty(bean.title)) {
			vh.appNameView.setText(bean.title);
		} else {
			// When there is no title, the app label is looked up from the package name; if that is
			// empty too, a fixed string is shown.
			String appName = PackageUtils.getAppName(SpaceApplication.getContext(), bean.packageName);
			if (!TextUtils.isEmpty(appName)) {
				vh.appNameView.setText(appName);
			} else {
				vh.appNameView.setText(ResourceUtils.getString3(R.string.ti));
			}
		}
		if (!TextUtils.isEmpty(bean.text)) {
			vh.summaryView.setText(bean.text);
		} else {
			vh.summaryView.setText(ResourceUtils.getString3(R.string.tj));
		}

		String timeStr = formatTime(bean);
		vh.timeView.setText(timeStr);
		return convertView;
	}

	/**
	 * Clamps a future post time to now and writes it back into the entity, then compares calendar
	 * dates as formatted strings. Example: a post from 15:00 yesterday has a different date from
	 * today but is later than yesterday's midnight, so it gets the tp label; a post from two days
	 * ago gets tf.
	 */
	private String formatTime(NotifyEntity bean) {
		if(bean.postTime > System.currentTimeMillis()){
			bean.postTime = System.currentTimeMillis();
		}
		long viewTime = bean.postTime;
		String beanDate = DateUtil.formatDate(viewTime);
		String todayDate = DateUtil.formatDate(System.currentTimeMillis());
		String timeStr = null;
		if(beanDate.equalsIgnoreCase(todayDate)) {
			timeStr = DateUtil.formatTime(viewTime);
		} else {
			if(viewTime > getYesterdayStartMillis()) {
				timeStr = ResourceUtils.getString3(R.string.tp);
			} else {
				timeStr = ResourceUtils.getString3(R.string.tf);
			}
		}
		return timeStr;
	}

	/**
	 * Takes the current moment, steps back one day and zeroes the hour, minute and second.
	 */
	private long getYesterdayStartMillis() {
		if(yesterdayCalendar == null) {
			yesterdayCalendar = Calendar.getInstance();
			yesterdayCalendar.add(Calendar.DATE, -1);
			yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
			yesterdayCalendar.set(Calendar.MINUTE, 0);
			yesterdayCalendar.set(Calendar.SECOND, 0);
		}
		return yesterdayCalendar.getTime().getTime();
	}

	/**
	 * Returns the live backing list, not a copy; because the adapter has no setter, rows change
	 * only by editing this list and then calling notifyDataSetChanged.
	 */
	public List<NotifyEntity> getEntities() {
		return entities;
	}
}
