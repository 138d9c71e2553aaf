package com.ralsadex.applock;

/**
 * Mirrors R.styleable entries: the arrays for obtainStyledAttributes and the indexes into them.
 */
public final class StyleableRes {

    public static final int[] BackView = R.styleable.BackView;

    public static final int BackView_icon_visible = R.styleable.BackView_icon_visible;

    public static final int BackView_right_text = R.styleable.BackView_right_text;

    public static final int BackView_right_text_size = R.styleable.BackView_right_text_size;

    public static final int BackView_right_text_visible = R.styleable.BackView_right_text_visible;

    public static final int BackView_right_text_width = R.styleable.BackView_right_text_width;

    public static final int BackView_right_wrapper_layout = R.styleable.BackView_right_wrapper_layout;

    public static final int BackView_text = R.styleable.BackView_text;

    public static final int[] ReLockModeRadioButton = R.styleable.ReLockModeRadioButton;

    public static final int ReLockModeRadioButton_text = R.styleable.ReLockModeRadioButton_text;
}
