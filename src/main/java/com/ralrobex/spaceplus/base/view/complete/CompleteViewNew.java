/*
 * Shows a completion summary by placing a CompleteFragment inside this FrameLayout. Callers pass
 * text values, recommendation items and callbacks through the setters, then call attachFragment.
 * That call commits the fragment, builds a CompleteItemModel from the stored values and binds it
 * in a later UI message. playAnimation then refreshes the fragment once it is ready, and the
 * fragment's animation-finished signal is relayed to cleanCallback. Set values before
 * attachFragment, since the model is built there only once.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

public class CompleteViewNew extends FrameLayout {
    ArrayList<RecommendDisplayBean> commands;
    private CompleteMarker buttonClickListener;
    private ViewMarker completeCallback;
    private RecommendListener reporter;

    CompleteFragment fragment;
    private String cleanedValue;
    private String cleanedUnit;
    private String romValue,romUnit;
    private String ramValue,ramUnit;
    private String boostInfo;
    private boolean showMessageOnly = false;//只展示一句话
    private boolean showDetails = true;

    private int statusCode = -1;
    private int lastStatusCode = -1;
    /**
     * Set before the commit, so the body of attachFragment runs at most once, even if the commit
     * throws. A null or destroyed manager returns earlier and leaves it false, so a later call can
     * retry.
     */
    private boolean fragmentAttached = false;
    private boolean hasPendingAnimation = false;

    public CompleteViewNew(Context context) {
        this(context, null);
    }

    public CompleteViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayFlags(boolean showDetails, boolean showMessageOnly) {
        this.showDetails = showDetails;
        this.showMessageOnly = showMessageOnly;
    }

    public void setOnButtonClickListener(CompleteMarker l) {
        buttonClickListener = l;
    }

    public void setIDataReport(RecommendListener sender) {
        this.reporter = sender;
    }

    public void setOnCompleteCallback(ViewMarker cb) {
        this.completeCallback = cb;
    }

    public void attachFragment(FragmentManager fm) {
        if (!fragmentAttached) {
            if (fm == null || fm.isDestroyed()) {
                NLog.d("CompleteViewNew", "manager is destroyed");
                return;
            }

            fragmentAttached = true;
            fragment = CompleteFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();

            // This view's own id is the container, so the view must have an id set.
            ft.replace(this.getId(), fragment, CompleteFragment.getFragmentName());
            try{
                ft.commitAllowingStateLoss();
            }catch (Exception e){
                NLog.printStackTrace(e);
                return;
            }

            final CompleteItemModel model = new CompleteItemModel();

            // 201 selects the boost summary; any other value, including the default -1, selects
            // the clean summary.
            if (typeFrom == 201) {
                fillBoostCompleteInfo(model);
            } else {
                fillCompleteInfo(model);
            }

            if (reporter != null) {
                fragment.setRecommendListener(reporter);
            }

            // Relays the end of the fragment's animations to cleanCallback, passing null as the
            // Animator.
            fragment.setCallback(new CompleteCallback() {
                @Override
                public void onAnimationsFinished() {

                    if (cleanCallback != null) {
                        cleanCallback.onAnimationEnd(null);
                    }
                }
            });


            // commitAllowingStateLoss only schedules the transaction, so binding is posted to a
            // later message on this view's queue. commands and typeFrom are read when it runs, not
            // now.
            this.post(new Runnable() {
                @Override
                public void run() {
                    fragment.bindItems(model, commands, CompleteViewNew.this.typeFrom);
                }
            });
        }
    }

    public void playAnimation() {
        // Does nothing until attachFragment has committed and the fragment reports ready.
        if (fragmentAttached && fragment != null && fragment.isReady()) {
            fragment.notifyDataChanged();
        }
    }

    private void fillCompleteInfo(final CompleteItemModel model) {
        // Three layouts: a single message (pm with details, ph without); a detailed layout with a
        // ROM/RAM title and a highlighted amount; or a boostInfo title with an HTML description.
        if (showMessageOnly) {
            model.setTitle("");
            if(showDetails) {
                model.setDescription(ResourceUtils.getString3(R.string.pm));
            } else {
                model.setDescription(ResourceUtils.getString3(R.string.ph));
            }
        } else {
            if (showDetails) {
                // The title is set only when all four ROM/RAM parts are non-empty.
                if(!TextUtils.isEmpty(romValue) && !TextUtils.isEmpty(romUnit) && !TextUtils.isEmpty(ramValue)
                        && !TextUtils.isEmpty(ramUnit)){
                    model.setTitle(String.format(getContext().getString(R.string.q2),romValue,romUnit,ramValue,ramUnit));
                }
                final String desc = String.format(getContext().getString(R.string.q1), cleanedValue, cleanedUnit);
                final SpannableStringBuilder sb = new SpannableStringBuilder(desc);
                final ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3678EF"));
                // The span starts at the first occurrence of cleanedValue's first character in
                // desc and covers its length. For example, "Freed 12.5 MB" with "12.5" spans 6 to
                // 10. cleanedValue must be non-null and non-empty here.
                int start = desc.indexOf(cleanedValue.toCharArray()[0]);
                sb.setSpan(blueSpan, start, start + cleanedValue.toCharArray().length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                model.setDescription(desc, sb);
            } else {
                
                if (!TextUtils.isEmpty(boostInfo)) {
                    model.setTitle(boostInfo);
                }
                final int cusColor = ResourceUtils.getColor2(R.color.so);
                final int blueColor = Color.parseColor("#3678EF");
                // Label and unit use the R.color.so color and the amount uses the same blue, each
                // inside its own font tag.
                final Spanned spanned = Html.fromHtml("<html><body>"
                        + "<font color="+cusColor+">" + ResourceUtils.getString3(R.string.ee) + "</font>"
                        + "<font color="+blueColor+">" + cleanedValue + "</font>"
                        + "<font color="+cusColor+">" + cleanedUnit + "</font>"
                        + "</body></html>");

                model.setDescription(spanned);
            }
        }
        model.setTextColorKey(R.color.i6);
        model.setImageResourceId(R.drawable.k7);
        // Without commands the count is not set here, while the boost model sets 0.
        if (commands != null) {
            model.setItemCount(commands.size());
        }
    }

    private void fillBoostCompleteInfo(final CompleteItemModel model) {
        model.setDescription(ResourceUtils.getString3(R.string.tg));
        model.setTitle("");
        model.setTextColorKey(R.color.i6);
        model.setImageResourceId(R.drawable.k7);
        if (commands != null) {
            model.setItemCount(commands.size());
        } else {
            model.setItemCount(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    };
    /**
     * Receives onAnimationEnd(null) when the fragment reports that its animations have finished;
     * it may stay null.
     */
    Animator.AnimatorListener cleanCallback;

    public int typeFrom = -1;

    public void setmCleanCallback(Animator.AnimatorListener callback) {
        this.cleanCallback = callback;
    }

    /**
     * Stored by reference. The list is read when the model is built and again when the posted bind
     * runs.
     */
    public void setmCommands(ArrayList<RecommendDisplayBean> commands) {
        this.commands = commands;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    public void setmCleanedUnit(String cleanedUnit) {
        this.cleanedUnit = cleanedUnit;
    }

    public void setmCleanedValue(String cleanedValue) {
        this.cleanedValue = cleanedValue;
    }

    public void setRomValue(String romValue) {
        this.romValue = romValue;
    }

    public void setRomUnit(String romUnit) {
        this.romUnit = romUnit;
    }

    public void setRamValue(String ramValue) {
        this.ramValue = ramValue;
    }

    public void setRamUnit(String ramUnit) {
        this.ramUnit = ramUnit;
    }

    public void setBoostInfo(String boostInfo) {
        this.boostInfo = boostInfo;
    }
}
