/*
 * Finds the text color the platform uses for a default notification title and tests it against
 * black with an RGB distance threshold. hasLowContrast picks one of two ways to get that color,
 * based on whether the application context is an AppCompatActivity. The first path inflates the
 * default notification layout itself, and the second applies the built RemoteViews into a
 * throwaway FrameLayout. Each path looks up android.R.id.title first. If that fails, it walks the
 * view tree with visitViews and a ViewVisitor.
 */
package com.ralrobex.spaceplus.main.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class NotificationColorChecker {

    /**
     * Marker text set as the content title of a throwaway notification, so the title TextView can
     * be found by its text when the id lookup fails.
     */
    String dummyTitle = "DUMMY_TITLE";
    /**
     * Set from inside the anonymous visitor in getTemplateTextColor, because an inner class cannot
     * assign a local variable. It is 0 on a fresh instance and keeps its last value across calls
     * on the same instance.
     */
    int defaultTextColor;

    /**
     * @return 是否存在低对比度
     */
    public boolean hasLowContrast() {
        // Returns true when the resolved text color lies at distance 180 or more from black, that
        // is, when isColorSimilar says the two colors are not similar.
        return !isColorSimilar(Color.BLACK, resolveTextColor(SpaceApplication.getContext()));
    }

    private int resolveTextColor(Context context) {
        return (context instanceof AppCompatActivity) ? getLayoutTextColor(context) : getTemplateTextColor(context);
    }

    /**
     * 比较两个color数字之间的差异, 如果小于预设值, 认为色差太小, 看不清字
     *
     * @param color1 颜色A
     * @param color2 颜色B
     * @return 比较结果
     */
    public static boolean isColorSimilar(int color1, int color2) {
        int d;
        // OR-ing in 0xff000000 makes the color opaque; only the red, green and blue channels enter
        // the distance.
        int color1Red = Color.red(color1 | 0xff000000);
        int color1Green = Color.green(color1 | 0xff000000);
        int color1Blue = Color.blue(color1 | 0xff000000);
        int color2Red = Color.red(color2 | 0xff000000);
        int color2Green = Color.green(color2 | 0xff000000);
        int color2Blue = Color.blue(color2 | 0xff000000);
        // Squared Euclidean distance in RGB space. For example, black against white gives 3 × 255²
        // = 195075, whose square root is about 441.7, so the colors are not similar. Black against
        // 0x606060 gives 3 × 96² = 27648, whose square root is about 166.3, so they count as
        // similar.
        d = (color1Red - color2Red) * (color1Red - color2Red) + (color1Green - color2Green) * (color1Green - color2Green) + (color1Blue - color2Blue) * (color1Blue - color2Blue);
        // The largest possible distance is about 441.7, so the cutoff of 180 marks colors that are
        // less than roughly 41% of that apart as too close to read.
        return Math.sqrt(d) < 180;
    }

    private int getTemplateTextColor(Context context) {
        TextView title = null;
        ViewGroup container = null;
        // Any exception while building or applying the notification is logged and leaves title,
        // and possibly container, null, so the fallback below handles it.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(dummyTitle);
            Notification notification = builder.build();
            RemoteViews rv = notification.contentView;
            // Applying the RemoteViews into a new FrameLayout parent inflates the real
            // notification view, so its text colors come from the platform's notification styles.
            container = (ViewGroup) rv.apply(context, new FrameLayout(context));
            title = (TextView) container.findViewById(android.R.id.title);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

        // When container is also null, visitViews returns at once and the method returns the
        // current defaultTextColor.
        if (title == null) {
            // findViewById不行,
            visitViews(container, new ViewVisitor() {
                @Override
                public void onVisit(View view) {
                    if (view instanceof TextView) {
                        CharSequence text = ((TextView) view).getText();
                        // Matches on the marker title, so only the TextView that shows the title
                        // sets the color; if several match, the last one visited wins.
                        if (text != null && TextUtils.equals(text, dummyTitle)) {
                            defaultTextColor = ((TextView) view).getCurrentTextColor();
                        }
                    }
                }
            });
            return defaultTextColor;
        }
        return title.getCurrentTextColor();
    }

    private void visitViews(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        // Pre-order, depth-first: the visitor sees each parent before its children. A null view or
        // visitor ends that branch silently.
        visitor.onVisit(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                visitViews(viewGroup.getChildAt(index), visitor);
            }
        }
    }

    /**
     * 获取布局中的文本色
     *
     * @param context 对应的上下文
     * @return 具体的TextColor
     */
    private int getLayoutTextColor(Context context) {
        NotificationCompat.Builder sysBuilder = new NotificationCompat.Builder(context);
        Notification notification = sysBuilder.build();
        int layoutId = notification.contentView.getLayoutId();
        // Inflating by the layout id with no parent gives the default layout without the
        // notification's content filled in, so the title can only be found by id or by size.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView title = (TextView) contentView.findViewById(android.R.id.title);
        if (title == null) {
            final List<TextView> textViews = new ArrayList<>();
            // findViewById不行,
            visitViews(contentView, new ViewVisitor() {
                @Override
                public void onVisit(View view) {
                    if (view instanceof TextView) {
                        textViews.add((TextView) view);
                    }
                }
            });
            int position = 0;
            // Starts below any real text size so that the first TextView always replaces it.
            float maxSize = (float) Integer.MIN_VALUE;
            for (int i = 0; i < textViews.size(); i++) {
                // The strict comparison keeps the first TextView found among those sharing the
                // largest size.
                if (textViews.get(i).getTextSize() > maxSize) {
                    maxSize = textViews.get(i).getTextSize();
                    position = i;
                }
            }
            // If the layout holds no TextView, the list is empty and get(0) throws
            // IndexOutOfBoundsException; nothing in this method catches it.
            return textViews.get(position).getCurrentTextColor();
        }
        return title.getCurrentTextColor();
    }
}
