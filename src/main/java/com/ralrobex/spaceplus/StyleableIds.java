package com.ralrobex.spaceplus;

import com.apps.go.clean.boost.master.R;

/**
 * Attribute sets of the app's custom views; each view reads its values by index in the order the
 * declare-styleable lists them.
 */
public final class StyleableIds {
    /**
     * Each field is the same array object as in R, not a copy. An attribute's index into it holds
     * only while the declare-styleable keeps its order, so reordering there moves every index a
     * view reads.
     */
    public static final int[] StateScaleButton = R.styleable.StateScaleButton;
    public static final int[] CategoryTabStrip = R.styleable.CategoryTabStrip;
    public static final int[] RocketBackgroundView = R.styleable.RocketBackgroundView;
    public static final int[] ScanViewNew = R.styleable.ScanViewNew;
    public static final int[] Dot_loading = R.styleable.Dot_loading;
    public static final int[] FilePathTab = R.styleable.FilePathTab;
    public static final int[] PopView = R.styleable.PopView;
    public static final int[] CircleDegreeView = R.styleable.CircleDegreeView;
    public static final int[] HomeDashViewNew = R.styleable.HomeDashViewNew;
    public static final int[] SubViewWithShadow = R.styleable.SubViewWithShadow;
    public static final int[] TwoPointView = R.styleable.TwoPointView;
    public static final int[] slideswitch = R.styleable.slideswitch;

    /**
     * Never instantiated; the class only holds the arrays.
     */
    private StyleableIds() {
    }
}
