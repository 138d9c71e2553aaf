/*
 * Keeps the in-memory junk tree (group titles, their child items and their sub-children) in step
 * with what has been cleaned, and tells every registered CleanListener about the new sizes.
 * Single-entry removals go through removeChildJunk or removeSubChildJunk, while cleanTitle sweeps
 * every checked entry of one group. These methods subtract the cleaned bytes from the sizes of the
 * levels they touch and, below the group level, remove entries left at zero before firing the
 * listener callbacks. None of them does anything unless at least one listener is in the shared
 * static list. Clean totals are also sent through AnalyticsReporter and DeepCleanEventBuilder
 * events.
 */
package com.ralrobex.spaceplus.junk.deepclean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeepCleanManager {
    /**
     * Shared by every caller, and callbacks are fired in registration order.
     */
    private static ArrayList<CleanListener> listeners = new ArrayList<CleanListener>();

    /**
     * Subtracts size bytes for one cleaned JunkInfo from the group of the given type, and depth
     * picks the level. Depth up to 2 (depth - 1 <= 1) only shrinks the group total. Depth 3 also
     * finds the matching child item, shrinks it and may remove it. A larger depth changes nothing,
     * although the event is still reported. titleSize is the overall total before this clean, so
     * listeners receive titleSize - size, e.g. 500 - 120 = 380.
     */
    public static void removeChildJunk(long titleSize, int type,
            JunkInfo junkInfo, long size, List<JunkGroupTitle> list, int depth) {
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        // Found by type, and the following code dereferences it, so a group of this type must be
        // present in list.
        JunkGroupTitle itemTitle = CleanMgrHelper.findGroupTitle(list, type);
        // Sent before any size changes, and it reads only the group's type from itemTitle.
        reportCleanEvent(size, itemTitle);
        // 第一级处理
        if (depth - 1 <= 1) {
            for (CleanListener listener : listeners) {
                listener.onSizeUpdated(titleSize - size);
            }
            itemTitle.size -= size;
            // 第二级处理，把个体数据扣掉
        } else if (depth - 1 <= 2) {
            JunkChildItem childItem = null;
            // Matched with JunkInfo.equals, and the first hit wins.
            for (JunkChildItem tmp : itemTitle.getChildren()) {
                if (tmp.junkInfo.equals(junkInfo)) {
                    childItem = tmp;
                    break;
                }
            }
            if (childItem != null) {
                childItem.size -= size;

                // Copies the reduced child size into the engine's AppJunkInfo so both views of the
                // entry agree.
                if (childItem.junkInfo != null) {
                    AppJunkInfo appJunkInfo = childItem.junkInfo.getAppJunkInfo();
                    if (appJunkInfo != null) {
                        appJunkInfo.setSize(childItem.size);
                    }
                }

                boolean isNeedReload = false;
                // A child item is dropped only when its size reaches exactly zero, and a partial
                // clean keeps it with the reduced size. Listeners are told 1 item was removed only
                // if the dropped item was checked.
                if (childItem.size == 0) {
                    itemTitle.getChildren().remove(childItem);
                    isNeedReload = childItem.isChildChecked;
                }
                itemTitle.size -= size;

                // Each callback kind goes to all listeners before the next kind starts, in the
                // order type update, item removed, size.
                for (CleanListener listener : listeners) {
                    listener.onTypeUpdated(type);
                }
                for (CleanListener listener : listeners) {
                    listener.onItemRemoved(type, isNeedReload ? 1 : 0);
                }
                for (CleanListener listener : listeners) {
                    listener.onSizeUpdated(titleSize - size);
                }

            }
        }
    }

    /**
     * Works like the depth-3 branch of removeChildJunk but one level deeper. It finds the
     * JunkChild equal to junkChild under any child item of the group and subtracts size from it,
     * its parent item and the group. It prunes each of the two lower levels that falls to zero,
     * and it also fires onTypeCleaned.
     */
    public static void removeSubChildJunk(long titleSize, int type,
            JunkChild junkChild, long size, List<JunkGroupTitle> list) {
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        JunkGroupTitle itemTitle = CleanMgrHelper.findGroupTitle(list, type);
        reportCleanEvent(size, itemTitle);
        JunkChildItem childItem = null;
        JunkChild dstChild = null;
        // The break exits only the inner loop and the outer scan continues, so the last equal
        // child found is the one updated.
        for (JunkChildItem tmp : itemTitle.getChildren()) {
            for (JunkChild child : tmp.getChildren()) {
                if (child.equals(junkChild)) {
                    dstChild = child;
                    childItem = tmp;
                    break;
                }
            }
        }
        if (dstChild != null && childItem != null) {
            dstChild.size -= size;
            childItem.size -= size;
            itemTitle.size -= size;
            // Copies the new sub-child size into the engine's JunkItem.
            if (dstChild.junkItem != null) {
                JunkItem junkItem = dstChild.junkItem;
                if (null != junkItem) {
                    junkItem.setSize(dstChild.size);
                }
            }
            boolean isNeedReload = false;
            // 隐藏，清理完成的再也不需要显示出来
            if (dstChild.size == 0) {
                childItem.getChildren().remove(dstChild);
                isNeedReload = dstChild.isChildChecked;
            }
            // Checked separately from the sub-child, so a parent item also disappears when its
            // last bytes were in this sub-child, e.g. an item of 100 holding one child of 100.
            if (childItem.size == 0) {
                itemTitle.getChildren().remove(childItem);
            }

            for (CleanListener listener : listeners) {
                listener.onSizeUpdated(titleSize - size);
            }
            for (CleanListener listener : listeners) {
                listener.onTypeUpdated(type);
            }
            for (CleanListener listener : listeners) {
                listener.onItemRemoved(type, isNeedReload ? 1 : 0);
            }
            for (CleanListener listener : listeners) {
                listener.onTypeCleaned(type);
            }
        }
    }

    /**
     * 清理该大类下所有勾选的项
     * 
     * @return [0] 清除的垃圾总大小，[1] 清理的 JunkInfo 列表
     */
    public static Object[] cleanTitle(long titleSize, JunkGroupTitle itemTitle) {
        // When no listener is registered the array comes back untouched with both slots null, and
        // no sizes change.
        Object[] result = new Object[2];
        if (null == listeners || listeners.size() == 0) {
            return result;
        }
        List<JunkInfo> junkInfoList = new ArrayList<JunkInfo>();
        JunkInfo junkInfo = null;
        long size = 0;
        int type = itemTitle.type;
        DeepCleanEventBuilder.DeepCleanAllEvent builder = DeepCleanEventBuilder.createDeepCleanAllEvent();
        // Gathers the type of each cleaned entry and is sent once after the switch, whatever the
        // group type.
        DeepCleanEventBuilder.DeepCleanMoreEvent moreEvent = DeepCleanEventBuilder.createDeepCleanMoreEvent().setAction("4");

        // Only types 0, 1 and 7 clean anything. Any other type leaves the tree alone, but
        // listeners still get titleSize minus 0 and a removed count of 0.
        switch (type) {
        // Type 0 cleans at sub-child level. Each checked JunkChild loses its whole size, and the
        // same amount comes off its parent item and the group, so a checked child always ends at
        // zero and is removed.
        case 0: {
            ArrayList<JunkItem> junkItemList = new ArrayList<JunkItem>();
            junkInfo = new JunkInfo();
            junkInfoList.clear();
            junkItemList.clear();
            Iterator<JunkChildItem> itemIterator = itemTitle.getChildren().iterator();
            while (itemIterator.hasNext()) {
                JunkChildItem itemChild = itemIterator.next();
                long subSize = 0;
                boolean itemRemoved = false;
                Iterator<JunkChild> iterator = itemChild.children.iterator();
                while (iterator.hasNext()) {
                    JunkChild child = iterator.next();
                    if (child.isChildChecked) {
                        junkInfo.setId(child.id);
                        junkInfo.setType(1);
                        junkInfo.setJunkItems(junkItemList);
                        junkInfo.setChecked(true);
                        junkInfoList.add(junkInfo);
                        if (child.junkItem != null) {
                            child.junkItem.setChecked(true);
                            junkItemList.add(child.junkItem);
                        }
                        moreEvent.setJunkSubChildType(child);
                        long tmp = child.size;
                        child.size -= tmp;
                        itemChild.size -= tmp;
                        itemTitle.size -= tmp;
                        if (child.size == 0) {
                            iterator.remove();
                        }
                        // itemRemoved stops the outer iterator's remove from being called twice
                        // for one item, which would throw IllegalStateException. For example, an
                        // item of 300 with checked children of 100 and 200 reaches zero after the
                        // second child and is removed once.
                        if (itemChild.size == 0 && !itemRemoved) {
                            itemIterator.remove();
                            itemRemoved = true;
                        }
                        size += tmp;
                        subSize += tmp;
                    }
                }

                // Analytics gets one entry per item, holding the bytes cleaned from it, and items
                // with nothing checked add no entry.
                if (subSize != 0 && itemChild != null) {
                    builder.setContent(itemChild.title, itemChild.packageName, subSize);
                }

            }
            // size is boxed into a Long in slot 0.
            result[0] = size;
            result[1] = junkInfoList;
            break;
        }
        // Types 1 and 7 clean whole child items: each checked item loses its full size to zero and
        // is removed from the group.
        case 1: {
            Iterator<JunkChildItem> iterator = itemTitle.getChildren().iterator();
            while (iterator.hasNext()) {
                JunkChildItem itemChild = iterator.next();
                if (itemChild.isChildChecked) {
                    moreEvent.setJunkChildType(itemChild);
                    junkInfoList.add(itemChild.junkInfo);
                    long tmp = itemChild.size;
                    itemChild.size -= tmp;
                    itemTitle.size -= tmp;
                    if (itemChild.size == 0) {
                        iterator.remove();
                    }
                    size += tmp;
                    builder.setContent(itemChild.packageName, tmp);
                }
            }
            result[0] = size;
            result[1] = junkInfoList;
            break;
        }
        case 7: {
            Iterator<JunkChildItem> iterator = itemTitle.getChildren().iterator();
            while (iterator.hasNext()) {
                JunkChildItem itemChild = iterator.next();
                if (itemChild.isChildChecked) {
                    moreEvent.setJunkChildType(itemChild);
                    junkInfoList.add(itemChild.junkInfo);
                    long tmp = itemChild.size;
                    itemChild.size -= tmp;
                    itemTitle.size -= tmp;
                    if (itemChild.size == 0) {
                        iterator.remove();
                    }
                    size += tmp;
                    builder.setContent(itemChild.packageName, tmp);
                }
            }

            result[0] = size;
            result[1] = junkInfoList;
            break;
        }
        default:
            break;
        }
        moreEvent.sendEvent();
        for (CleanListener listener : listeners) {
            listener.onSizeUpdated(titleSize - size);
        }
        for (CleanListener listener : listeners) {
            listener.onTypeUpdated(type);
        }
        for (CleanListener listener : listeners) {
            // Passes the number of JunkInfo entries collected, which may differ from the number of
            // rows removed from the tree.
            listener.onItemRemoved(type, junkInfoList.size());
        }

        for (CleanListener listener : listeners) {
            listener.onTypeCleaned(type);
        }
        // Sent after the listeners have run, and it reads only the group type.
        reportCleanEvent(size, itemTitle);
        if (itemTitle != null) {
            reportCleanSize(itemTitle.type, size, builder);
        }

        return result;
    }

    /**
     * Duplicates are detected with equals, so registering the same listener again does not make it
     * fire twice.
     */
    public static void registerListener(CleanListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * A listener stays referenced by the static list until it is removed here.
     */
    public static void unregisterListener(CleanListener listener) {
        listeners.remove(listener);
    }

    /**
     * 上报垃圾大类总的清理量
     */
    public static void reportCleanEvent(long size, JunkGroupTitle itemTitle) {
        // Negative sizes are not reported. Group types map to codes 0 to "1", 1 to "2", 6 to "3"
        // and 7 to "4".
        if (null == itemTitle || size < 0) {
            return;
        }
        String action = null;
        if (itemTitle.type == 0) {
            action = "1";
        } else if (1 == itemTitle.type) {
            action = "2";
        } else if (6 == itemTitle.type) {
            action = "3";
        } else if (7 == itemTitle.type) {
            action = "4";
        }
        reportEvent(size, action);
    }

    public static void reportEvent(long size, String group) {
        // The label joins the group code, a dash and SizeFormatter's readable form of the same
        // size.
        AnalyticsReporter.reportSize(size, group + "-" + SizeFormatter.formatSize(size));
    }

    /**
     * sortOrder is the group type, and types 0, 1 and 7 each map to their own scan-type constant.
     */
    public static void reportCleanSize(int sortOrder, long size,
            DeepCleanEventBuilder.DeepCleanAllEvent builder) {

        if (builder == null) {
            return;
        }
        String sType = null;
        if (sortOrder == 0) {
            sType = DeepCleanEventBuilder.STYPE_APP_CACHE;
        } else if (1 == sortOrder) {
            sType = DeepCleanEventBuilder.STYPE_APP_REDIUS;
        } else if (7 == sortOrder) {
            sType = DeepCleanEventBuilder.STYPE_BIG_FILE;
        }
        builder.setScantype(sType)
                .setCleansize(String.valueOf(size))
                .setAction("6")
                .sendEvent();
    }
}
