/*
 * Shows junk-scan results as an expandable list: each JunkGroupTitle in the caller's groups list
 * is a header row, and its JunkChildItem children are the rows beneath it. Each header is drawn
 * from a state held in selectedCount (0 loading spinner, 1 status icon, 2 enabled checkbox, 3
 * checkbox left disabled), which updateGroupSize, setGroupFinished and selectAll set. Checking,
 * whitelisting and cleaning a row change the model objects in place, refresh the list and report
 * to the registered listeners. Rows leave through animateRemove, which calls removeChild only when
 * the remove animation ends; a group is dropped once its last child is gone.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualFileEntry;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.JunkApkWhiteListManager;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.base.utils.system.SystemCacheManager;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.task.BoostCleanEngine;
import com.ralrobex.spaceplus.boost.engine.task.CleanParams;
import com.ralrobex.spaceplus.boost.engine.task.NotifyCleanListener;
import com.ralrobex.spaceplus.boost.view.ProcessActionListener;
import com.ralrobex.spaceplus.boost.view.ProcessDetailDialog;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.JunkAppCacheFileActivity;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.util.JunkReportUtil;
import com.ralrobex.spaceplus.junk.view.CustomLoading;
import com.ralrobex.spaceplus.junk.view.JunkApkUselessDialog;
import com.ralrobex.spaceplus.junk.view.JunkAppSizeDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.AnimationUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups list is kept by reference, not copied, so removals made here are seen by whoever
 * passed it in.
 */
public class JunkExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;

	private OnGroupCheckListener groupCheckListener;
	/**
	 * Told the new checked state, the group and child positions, and the number of nested entries
	 * each time a row's checkbox is toggled.
	 */
	OnLayoutChangeListener childCheckListener;
	/**
	 * Receives selection, size, whitelist and removal events; the dialog callbacks call it
	 * directly, so set it with setActionListener before rows can be opened.
	 */
	JunkItemCallback actionListener;
	/**
	 * Positions in this list double as group ids, so removing a group shifts the position of every
	 * group after it.
	 */
	List<JunkGroupTitle> groups;
	/**
	 * Once set by selectAll it is never cleared, and it keeps header arrows shown and headers
	 * enabled, just as edit mode does.
	 */
	private boolean allSelected = false;
	/**
	 * Counts refreshes only so the log line can number them.
	 */
	int notifyCount = 0;
	private static String TAG = JunkExpandableAdapter.class.getSimpleName();
	/**
	 * Has the same effect on headers as allSelected; enableEditMode only turns it on.
	 */
	private boolean editable = false;

	public JunkExpandableAdapter(Context context, List<JunkGroupTitle> groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		// Brings each group's allChecked and partChecked flags into line with its children before
		// the first bind reads them.
		refreshAllCheckStatus();
	}

	private void refreshAllCheckStatus() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).refreshCheckStatus();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Logs after each refresh with the running count.
		NLog.e(TAG, "更新列表,%d", ++notifyCount);
	}

	public void setGroupCheckListener(OnGroupCheckListener groupCheckListener) {
		this.groupCheckListener = groupCheckListener;
	}

	public void setChildCheckListener(OnLayoutChangeListener childCheckListener) {
		this.childCheckListener = childCheckListener;
	}

	/**
	 * Finds the first group whose type matches sortOrder and moves it out of the loading state
	 * (below 1) into state 1 with the given size. Later calls for the same group change nothing,
	 * so the first size wins: updateGroupSize(2, 2048) on a loading type-2 group stores 2048 and
	 * refreshes, while a following call with 4096 is ignored. If no group matches, nothing
	 * happens.
	 */
	public void updateGroupSize(int sortOrder, long size) {
		for (int i = 0; i < groups.size(); i++) {
			JunkGroupTitle groupTitle = groups.get(i);
			if (groupTitle.type == sortOrder) {
				if (groupTitle.selectedCount < 1) {
					groupTitle.selectedCount = 1;
					groupTitle.size = size;
					groupTitle.sizeText = SizeFormatter.formatSize(size);
					notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Sets the matching group to state 2 without refreshing, so the change appears only at the
	 * next notifyDataSetChanged.
	 */
	public void setGroupFinished(int sortOrder) {
		for (int i = 0; i < groups.size(); i++) {
			JunkGroupTitle groupTitle = groups.get(i);
			if (groupTitle.type == sortOrder) {
				groupTitle.selectedCount = 2;
				break;
			}
		}
	}

	public boolean hasRootPermission() {
		return RootChecker.getInstance().isRooted();
	}

	/**
	 * Moves every group to state 2, the checkable header, whatever state it was in.
	 */
	public void selectAll() {
		int size = groups.size();
		for (int i=0;i<size;i++) {
			JunkGroupTitle group = groups.get(i);
			group.selectedCount = 2;
		}
		notifyDataSetChanged();
		allSelected =true;
	}

	public void enableEditMode(){
		// No refresh is done here; headers pick up the flag the next time they are bound.
		editable = true;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		// A position past the end yields 0 rather than throwing; getGroup and getChild have no
		// such guard.
		if (groupPosition < groups.size()) {
			result = groups.get(groupPosition).getChildren().size();
		}
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so after a removal rows are
		// matched again by position.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		LoadingViewHolder holder;
		// The holder is stored under a key id because the key-less tag slot is used for the group
		// type at the end of this method.
		if (convertView == null) {
			holder = new LoadingViewHolder(this);
			convertView = inflater.inflate(R.layout.ed, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.r1);
			holder.titleText = (TextView) convertView.findViewById(R.id.r2);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.r3);
			holder.sizeText = (TextView) convertView.findViewById(R.id.r4);
			holder.loadingView = (CustomLoading) convertView.findViewById(R.id.eu);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.t6);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.t_);
			convertView.setTag(R.id.m, holder);
		} else {
			holder = (LoadingViewHolder) convertView.getTag(R.id.m);
		}
		final JunkGroupTitle groupTitle = (JunkGroupTitle) getGroup(groupPosition);
		holder.iconView.setImageResource(groupTitle.iconResId);
		holder.titleText.setText(groupTitle.title);
		holder.sizeText.setText(formatSizeOrDefault(groupTitle.sizeText));
		// A recycled view carries the last group's listener and visibility, so both are reset to
		// defaults before this group's state is applied.
		holder.checkBox.setOnClickListener(null);
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setEnabled(false);
		holder.arrowIcon.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.GONE);
		holder.statusIcon.setVisibility(View.GONE);
		// Only in edit mode or after selectAll can a header be used, and its arrow shows whether
		// the group is expanded.
		if (editable || allSelected) {
			convertView.setEnabled(true);
			holder.arrowIcon.setVisibility(View.VISIBLE);
			
			if (isExpanded) {
				holder.arrowIcon.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.p6));
			} else {
				holder.arrowIcon.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.oz));
			}
		}else {
			holder.arrowIcon.setVisibility(View.GONE);
			convertView.setEnabled(false);
		}
		// The header checkbox toggles every child of the group at once.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleGroupCheck(groupPosition);
			}
		});

		// State 0 shows only the spinner, hiding the checkbox and the size while the group is
		// still loading.
		if (groupTitle.selectedCount == 0) {
			holder.loadingView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.sizeText.setVisibility(View.GONE);
			holder.startLoading();
		} else if (groupTitle.selectedCount == 3) {
			holder.iconView.setVisibility(View.GONE);
			holder.loadingView.setVisibility(View.GONE);
			if (groupTitle.hasChild()) {
				holder.checkBox.setChecked(groupTitle.allChecked);
				if (groups.get(groupPosition).partChecked) {
					holder.checkBox.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.la);
				} else {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
				}
			} else {
				// INVISIBLE rather than GONE keeps the checkbox's space, so titles stay aligned
				// with groups that have children.
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.arrowIcon.setVisibility(View.GONE);
			}
		} else if (groupTitle.selectedCount == 1) {
			holder.loadingView.setVisibility(View.GONE);
			holder.loadingView.stop();
			holder.checkBox.setVisibility(View.GONE);
			holder.statusIcon.setImageResource(R.drawable.mb);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.sizeText.setVisibility(View.GONE);
		} else if (groupTitle.selectedCount == 2) {
			holder.iconView.setVisibility(View.GONE);
			holder.loadingView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(false);
			holder.checkBox.setEnabled(true);
			holder.sizeText.setVisibility(View.VISIBLE);
			if (groupTitle.hasChild()) {
				holder.checkBox.setChecked(groupTitle.allChecked);
				if (groups.get(groupPosition).partChecked) {
					holder.checkBox.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.la);
					holder.statusIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toggleGroupCheck(groupPosition);
						}
					});
				} else {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
				}
			} else {
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.arrowIcon.setVisibility(View.GONE);
			}
		}
		
		// Leaves the group type in the key-less tag slot for code that reads the header view.
		convertView.setTag(groupTitle.type);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	/**
	 * Binds one child row: icon, texts and check state, then behaviour by group type. Type 0 rows
	 * carry an inline list of entries; rows of other types open a dialog when their header is
	 * tapped.
	 */
	public View bindChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		JunkGroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.eb, parent, false);
			holder = new JunkGroupViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (JunkGroupViewHolder) convertView.getTag();
		}

		// The first row in a group has no divider above it.
		if (childPosition == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		final JunkGroupTitle group = groups.get(groupPosition);
		if (childPosition == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		final JunkChildItem child = (JunkChildItem) getChild(groupPosition, childPosition);
		holder.arrowIcon.setVisibility(View.GONE);
		// 图标
		bindChildIcon(holder, child);
		// 标题
		holder.titleText.setText(child.getName());
		holder.sizeText.setText(child.description);
		holder.countText.setText(child.sizeText);

		// Type 4 rows can be checked only when the device is rooted; otherwise the checkbox is
		// hidden.
		if (group.type == 4) {
			if (hasRootPermission()) {
				holder.checkBox.setChecked(child.isChildChecked);
			} else {
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(child.isChildChecked);
		}

		// Shared click handler: toggles the row, refreshes, then reports how many nested entries
		// the row holds, or 1 when it has none. A row with 3 entries reports 3.
		final View.OnClickListener checkClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				child.toggleChildChecked();
				child.toggleCheck();
				notifyDataSetChanged();
				if (childCheckListener != null) {
					int groupSize = 1;
					if (child.getChildren() != null && !child.getChildren().isEmpty()) {
						groupSize = child.getChildren().size();
					}
					childCheckListener.onLayoutChanged(child.isChildChecked, groupPosition, childPosition, groupSize);
				}
			}
		};
		// 控件
		if (group.type == 0) {
			// A partly checked type 0 row shows an icon in place of its checkbox. Tapping it first
			// unchecks any checked entries, then toggles the row and recomputes the group's flags,
			// so the group header matches the row.
			if (child.partChecked) {
				holder.checkBox.setVisibility(View.GONE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.arrowIcon.setImageResource(R.drawable.la);
				holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (child.getSelectedSize(false) > 0) {
							child.setChildrenChecked(false);
						}
						child.toggleChildChecked();
						child.toggleCheck();
						group.refreshCheckStatus();
						notifyDataSetChanged();
						if (childCheckListener != null) {
							int groupSize = 1;
							if (child.getChildren() != null && !child.getChildren().isEmpty()) {
								groupSize = child.getChildren().size();
							}
							childCheckListener.onLayoutChanged(child.isChildChecked, groupPosition, childPosition,
									groupSize);
						}
					}
				});
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(child.isChildChecked);
				holder.arrowIcon.setVisibility(View.GONE);
				holder.checkBox.setOnClickListener(checkClickListener);
			}
			bindChildActions(holder, child, groupPosition, childPosition);
			// Tapping the row header opens or folds its inline entry list.
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					child.expanded = !child.expanded;
					notifyDataSetChanged();
				}
			});
			if (child.expanded) {
				holder.childList.setVisibility(View.VISIBLE);
			} else {
				holder.childList.setVisibility(View.GONE);
			}
		} else {
			final int sortOrder = group.type;
			// Rows of other types have no inline list; a header tap opens the dialog for the
			// group's type.
			holder.childList.setVisibility(View.GONE);
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleChildAction(groupPosition, v, sortOrder, child);
				}
			});
			holder.checkBox.setOnClickListener(checkClickListener);
		}
		// 文字颜色
		int colorId = !child.isChildChecked && !child.partChecked ? R.color.hf : R.color.hg;
		int grayId = R.color.hf;
		int itemTitleTextColor = ResourceUtils.getColor2(colorId);
		int itemTextColor = ResourceUtils.getColor2(grayId);
		holder.titleText.setTextColor(itemTitleTextColor);
		holder.sizeText.setTextColor(itemTextColor);
		holder.countText.setTextColor(itemTextColor);
		return convertView;
	}

	/** 设置缓存的二级项 **/
	private void bindChildActions(JunkGroupViewHolder holder, final JunkChildItem child, final int groupPosition,
			final int childPosition) {

		// Hands the row's entries to its inline list; the listener below keeps the row, its group
		// and the outside listeners in line with changes made in that list.
		holder.childList.setmChildViewList(child.expanded, child.getChildren(), new OnChildSelectListener() {
			@Override
			public void onChildStateChanged(boolean addSubSize, long size, JunkChild child1, boolean notifyItem,
					boolean addItem) {
				// Takes the entry's size off both the row and its group header. With a 10 MB row,
				// a 30 MB group and a 4 MB entry, they become 6 MB and 26 MB.
				child.size -= child1.size;
				child.sizeText = SizeFormatter.formatSize(child.size);
				JunkGroupTitle title = groups.get(groupPosition);
				title.size -= child1.size;
				title.sizeText = SizeFormatter.formatSize(title.size);
				child.refreshCheckStatus();

				// When the row's list holds exactly one entry, that list is cleared and the row
				// itself is removed from its group by position.
				if (child.hasChild() && child.getChildren().size() == 1) {
					child.getChildren().clear();
					groups.get(groupPosition).getChildren().remove(childPosition);
					groups.get(groupPosition).refreshCheckStatus();
				}
				if (actionListener != null) {
					// The last argument is 1 for a checked entry and 0 for an unchecked one.
					if (child1.isChildChecked) {
						actionListener.onCleanStateChanged(child1.isChildChecked, false, size, 1);
					} else {
						actionListener.onCleanStateChanged(child1.isChildChecked, false, size, 0);
					}
				}

				if (notifyItem) {
					actionListener.onItemSelected(child1.junkItem);
				}
				// The entry is marked selected and sent on again as a new single selection through
				// addItem.
				if (addItem) {
					child1.junkItem.setSelected(true);
					addItem(child1.sortOrder, child1.junkItem, child1.junkInfo.getAppJunkInfo(), null);
				}
				// A group left with no rows is dropped, which shifts the position of every later
				// group.
				if (!title.hasChild()) {
					groups.remove(groupPosition);
				}
				notifyDataSetChanged();
			}

			@Override
			public void onChildSelected(JunkChild child1) {
				// 更新数据
				child1.setChecked(child1.isChildChecked);
				boolean check = child.isAllChecked() || child.isPartChecked();
				if (child.junkInfo != null && (child.junkInfo != null && child.junkInfo.getJunkItems() != null)) {
					child.junkInfo.setChecked(check);
				}
				// The sign is the reverse of the check state: checking a 5 MB entry sends -5 MB
				// and unchecking it sends +5 MB.
				long addSize = child1.isChildChecked ? -child1.size : child1.size;
				if (childCheckListener != null) {
					actionListener.onSizeUpdated(child1.isChildChecked, addSize, 1);
				}
				notifyDataSetChanged();
				// Label 8 is reported for a check and 9 for an uncheck.
				String pageLabel = child1.isChildChecked ? "8" : "9";
				PageEvent event = new PageEvent(JunkActivity.getPageId(), JunkActivity.getPageTag(), pageLabel, "2");
				DataReporter.getInstance().report(event);

			}
		});
	}

	/**
	 * Picks the row icon: an APK model of type 4 is loaded from its file path, any other APK model
	 * by package name, and without a model a resource icon is preferred over a package-name
	 * lookup.
	 */
	private void bindChildIcon(JunkGroupViewHolder holder, JunkChildItem child) {
		// Expects every child to have a junkInfo.
		APKModel apkInfo = child.junkInfo.getApkModel();
		if (apkInfo != null) {
			if (apkInfo.type == 4) {
				ImageLoader.getInstance().displayDefault(holder.iconView, apkInfo.getPath(), false);
			} else {
				ImageLoader.getInstance().displayDefault(holder.iconView, apkInfo.getPackageName(), true);
			}
		} else {
			if (child.iconRes != 0) {
				holder.iconView.setImageResource(child.iconRes);
			} else if (!TextUtils.isEmpty(child.packageName)) {
				ImageLoader.getInstance().displayDefault(holder.iconView, child.packageName, true);
			}
		}
	}

	/**
	 * Wraps one item in a new JunkInfo with status 1, checked and selected, and sends it as a
	 * one-element list to onSelectionUpdated. A null junkItem is still added to the list as a null
	 * element. Nothing happens when no action listener is set.
	 */
	public void addItem(int sortOrder, JunkItem junkItem, AppJunkInfo appJunkInfo, APKModel apkModel) {
		if (actionListener != null) {
			List<JunkInfo> adds = new ArrayList<JunkInfo>();
			JunkInfo junkInfo = new JunkInfo();
			ArrayList<JunkItem> junkItems = new ArrayList<JunkItem>();
			junkInfo.setSortOrder(sortOrder);
			junkInfo.setStatus(1);
			junkInfo.setJunkItems(junkItems);
			if (appJunkInfo != null) {
				junkInfo.setAppJunkInfo(appJunkInfo);
				appJunkInfo.setSelected(true);
			}
			if (apkModel != null) {
				junkInfo.setApkModel(apkModel);
			}
			junkInfo.setChecked(true);
			if (junkItem != null) {
				junkItem.setSelected(true);
			}
			junkItems.add(junkItem);
			adds.add(junkInfo);
			actionListener.onSelectionUpdated(adds);
		}
	}

	/**
	 * Passes the folder path and app name as the route and appname extras.
	 */
	private void openAppCacheFile(String route, String appname) {
		Intent intent = new Intent(context, JunkAppCacheFileActivity.class);
		intent.putExtra("route", route);
		intent.putExtra("appname", appname);
		ActivityUtil.startActivitySafely(context, intent);
	}

	/**
	 * Takes the child's size off the group, removes it, recomputes the group flags and reports it
	 * as cleaned with a count of 1. A 4 MB child in a 10 MB group leaves 6 MB; if that was the
	 * last child the group is dropped, and if that was the last group onDataChanged is called.
	 * Out-of-range positions are ignored.
	 */
	public void removeChild(int groupPosition, JunkChildItem child) {
		if (groups != null && groupPosition < groups.size()) {
			JunkGroupTitle groupTitle = groups.get(groupPosition);
			groupTitle.size -= child.size;
			groupTitle.sizeText = SizeFormatter.formatSize(groupTitle.size);
			groupTitle.getChildren().remove(child);
			groupTitle.refreshCheckStatus();
			if (actionListener != null) {
				actionListener.onCleanStateChanged(child.isChildChecked, false, child.size, 1);
			}
			if (!groupTitle.hasChild()) {
				groups.remove(groupPosition);
				if (actionListener != null && groups.size() <= 0) {
					actionListener.onDataChanged();
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Picks the dialog by group type: 1, 2 and 4 use the app-size dialog, 3 the APK dialog and 5
	 * the process dialog; other types do nothing.
	 */
	private void handleChildAction(final int groupPosition, final View view, final int type, final JunkChildItem child) {
		if (type == 1 || type == 2 || type == 4) {
			// 弹窗处理
			final JunkAppSizeDialog dialog = new JunkAppSizeDialog(this.context, type);
			dialog.setmJunkChildType(child);
			dialog.setmDialogAction(new JunkAppSizeDialog.IJunkAppSizeDialogAction() {
				@Override
				public void openPath() {
					openAppCacheFile(child.junkInfo.getAppJunkInfo().getPath(), child.getName());
				}

				// Whitelists the row by type: type 1 by its path in the residual list, type 2 by
				// its cache path in the cache list when cacheType is 2 and otherwise in the
				// residual list, type 4 by notifying and zeroing the stored system cache size.
				// onItemSelected fires only when addIfAbsent reports a new entry, but the row is
				// removed and the toast shown in every case.
				@Override
				public void finish() {
					String appName;
					appName = child.junkInfo.getAppJunkInfo().getAppName();
					if (type == 1) {
						ResidualFileEntry residual = new ResidualFileEntry();
						residual.setProcessName(child.junkInfo.getAppJunkInfo().getPath());
						residual.setTitle(appName);
						residual.junkType = child.junkInfo.getJunkType();
						if (ResidualWhiteListManager.getInstance().addIfAbsent(residual)) {
							actionListener.onItemSelected(child.junkInfo.getAppJunkInfo());
						}
					} else if (type == 2) {
						boolean success = false;
						if (child.junkInfo.getAppJunkInfo().getCacheType() == 2) {
							CacheWhiteListItem baseInfo = new CacheWhiteListItem();
							baseInfo.setTitle(appName);
							baseInfo.setProcessName(child.junkInfo.getAppJunkInfo().getCachePath());
							baseInfo.junkType = child.junkInfo.getJunkType();
							success = CacheWhiteListManager.getInstance().addIfAbsent(baseInfo);
						} else {
							ResidualFileEntry residual = new ResidualFileEntry();
							residual.setProcessName(child.junkInfo.getAppJunkInfo().getCachePath());
							residual.junkType = child.junkInfo.getJunkType();
							residual.setTitle(appName);
							success = ResidualWhiteListManager.getInstance().addIfAbsent(residual);
						}
						if (success) {
							actionListener.onItemSelected(child.junkInfo.getAppJunkInfo());
						}
					} else if (type == 4) {
						actionListener.onItemSelected(child.junkItem);
						SystemCacheManager.updateCacheSize(child.packageName, 0L);
					}
					animateRemove(view, groupPosition, child);
					showFreedToast(appName);
				}

				// Type 4 hands the click to the action listener; other types animate the row out
				// and send it on as a selected item.
				@Override
				public void clean() {
					if (type == 4) {
						if (actionListener != null) {
							actionListener.onChildClick(view, groupPosition, child);
						}
					} else {
						if (type == 4) {
							SystemCacheManager.updateCacheSize(child.packageName, 0L);
						}
						animateRemove(view, groupPosition, child);
						addItem(child.sortOrder, child.junkItem, child.junkInfo.getAppJunkInfo(), null);
					}
				}

				@Override
				public boolean removeWhiteList() {
					return true;
				}

				@Override
				public boolean joinWhiteList() {
					return true;
				}
			});
			DialogUtils.show(dialog);
		} else if (type == 3) {
			final JunkApkUselessDialog dialog = new JunkApkUselessDialog(this.context);
			dialog.setmJunkChildType(child);
			dialog.setmDialogAction(new JunkApkUselessDialog.IJunkApkUselessDialogAction() {
				// Unlike the app dialog, the row is removed only when the APK is newly added to
				// the whitelist.
				@Override
				public void finish() {
					String appName = child.junkInfo.getApkModel().getAppName();
					JunkApkWhiteListItem item = new JunkApkWhiteListItem();
					item.setProcessName(child.junkInfo.getApkModel().getPath());
					item.setTitle(appName);
					if (JunkApkWhiteListManager.getInstance().addIfAbsent(item)) {
						actionListener.onItemSelected(child.junkInfo.getApkModel());
						animateRemove(view, groupPosition, child);
						showFreedToast(appName);
					}
				}

				@Override
				public boolean removeWhiteList() {
					return true;
				}

				@Override
				public boolean joinWhiteList() {
					return true;
				}

				@Override
				public void openPath() {
					openAppCacheFile(child.junkInfo.getApkModel().getPath(), child.getName());
				}

				@Override
				public void clean() {
					// The APK model is marked selected before it is sent on through addItem.
					animateRemove(view, groupPosition, child);
					child.junkInfo.getApkModel().setSelected(true);
					addItem(child.sortOrder, child.junkItem, null, child.junkInfo.getApkModel());
				}
			});
			DialogUtils.show(dialog);
			// Reports a page event after the dialog is shown.
			PageEvent event = new PageEvent(JunkActivity.getPageId(), "2008", "", "3", "118");
			DataReporter.getInstance().report(event);
		} else if (type == 5) {
			final ProcessDetailDialog dialog = new ProcessDetailDialog(context, child.processModel);
			dialog.setActionListener(new ProcessActionListener() {

				@Override
				public void onSkip(ProcessModel model) {
					// Skipping reports the process, protects it from later cleaning and animates
					// its row out.
					JunkReportUtil.reportProcess("2", model);
					killProcess(model);
					animateRemove(view, groupPosition, child);
				}

				@Override
				public void onLaunch(ProcessModel model) {

				}

				@Override
				public void onPrimaryAction(ProcessModel model) {
					// The model is marked checked before cleaning, then the row is animated out.
					model.setChecked(true);
					runProcessClean(model, true);
					animateRemove(view, groupPosition, child);
				}

			});
			DialogUtils.show(dialog);
		}
	}

	/**
	 * Runs a 300 ms remove animation on the row and removes the child when it ends, using the
	 * group position captured when the row was bound.
	 */
	final void animateRemove(View view, final int groupPosition, final JunkChildItem child) {
		AnimationUtil.startRemoveAnimation(view, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				removeChild(groupPosition, child);
			}
		}, 300L);
	}

	private void showCleanedToast(String appName) {
		// Shows the formatted message with the app name, then reports a page event.
		Toast.makeText(BaseApplication.getContext(),
				StringUtils.format(ResourceUtils.getString3(R.string.es), new Object[]{appName}), Toast.LENGTH_SHORT).show();
		PageEvent event = new PageEvent(JunkActivity.getPageId(), JunkActivity.getPageTag(), "", "6", "114");
		DataReporter.getInstance().report(event);
	}

	private void showFreedToast(String appName) {
		Toast.makeText(BaseApplication.getContext(),
				StringUtils.format(ResourceUtils.getString3(R.string.kk), new Object[]{appName}), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Adds the process to the protect rules by package name and label; a null model is skipped.
	 */
	private void ignoreProcess(ProcessModel processModel) {
		if (processModel != null) {
			ProtectRules.getInstance().addToWhitelist(processModel.getPackageName(), processModel.getLabel());
		}
	}

	/**
	 * For a direct clean, builds params with flags 1 and a config holding just this process under
	 * extras key 1, then creates the engine and gives it a NotifyCleanListener. With isDirectClean
	 * false it builds nothing.
	 */
	private void runProcessClean(ProcessModel processModel, boolean isDirectClean) {
		if (isDirectClean) {
			CleanParams params = new CleanParams();
			params.flags = 1;
			BoostConfig config = new BoostConfig();
			config.processList = new ArrayList<ProcessModel>();
			config.processList.add(processModel);
			params.extras.put(1, config);
			BoostCleanEngine engine = new BoostCleanEngine(context, params);
			engine.setListener(new NotifyCleanListener());
		}
	}

	public void killProcess(ProcessModel model) {
		// Protects the process before the cleaned toast is shown with its label.
		ignoreProcess(model);
		runProcessClean(model, false);
		showCleanedToast(model.getLabel());
	}

	public void setActionListener(JunkItemCallback actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Ignores empty lists and out-of-range positions; after the toggle it reports whether the
	 * whole group is now checked.
	 */
	public void toggleGroupCheck(int groupPosition) {
		if (groups != null && !groups.isEmpty() && groupPosition < groups.size() && groupPosition >= 0) {
			JunkGroupTitle groupTitle = groups.get(groupPosition);
			groupTitle.toggleCheck();
			notifyDataSetChanged();
			if (groupCheckListener != null) {
				groupCheckListener.onGroupChecked(groupTitle.isAllChecked(), groupPosition);
			}
		}
	}

	/**
	 * Folds every row's inline list of entries.
	 */
	public void collapseAll() {
		// Changes only the flags; the caller must refresh the list to fold rows on screen.
		for (JunkGroupTitle group : groups) {
			for (JunkChildItem child : group.getChildren()) {
				child.expanded = false;
			}
		}
	}

	/**
	 * The processes checked in the memory group.
	 */
	public List<ProcessModel> getCheckedProcesses() {
		// Only groups of type 5 are searched; checked rows without a process model are skipped,
		// and the order follows groups and rows.
		List<ProcessModel> ret = new ArrayList<ProcessModel>();
		for (JunkGroupTitle group : groups) {
			if (group.type != 5) {
				continue;
			}
			for (JunkChildItem child : group.getChildren()) {
				if (child.isChildChecked && child.processModel != null) {
					ret.add(child.processModel);
				}
			}
		}
		return ret;
	}

	/**
	 * 获取最后一分组，是否都已选中
	 */
	public boolean isLastGroupAllChecked() {
		// With no groups, get(-1) throws and the catch returns false; a last group with no rows
		// returns true.
		boolean result = false;
		try {
			for (JunkChildItem junkChild : groups.get(groups.size() - 1).getChildren()) {
				if (!junkChild.isChildChecked) {
					return false;
				}
			}
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 获取最后一分组，选中项总和
	 */
	public long getLastGroupCheckedSize() {
		// Sums the sizes of checked rows: checked rows of 3 MB and 2 MB beside an unchecked 1 MB
		// row give 5 MB. With no groups the exception is swallowed and 0 is returned.
		long result = 0;
		try {
			for (JunkChildItem junkChild : groups.get(groups.size() - 1).getChildren()) {
				result = junkChild.isChildChecked ? result + junkChild.size : result;
			}
		} catch (Exception e) {
		}
		return result;
	}

	private String formatSizeOrDefault(String size) {
		// An empty or null size text is shown as 0.00KB.
		return TextUtils.isEmpty(size) ? "0.00KB" : size;
	}
}
