/*
 * A FrameLayout that shows one image with a small close icon pinned over its top-right corner, and
 * keeps the image's Uri in a public field. Tapping the icon runs close, which clears both
 * drawables, hides the view with GONE and then notifies the listener. The listener comes from the
 * constructing Context when that Context implements ImageClosedListener, and
 * setImageClosedListener can replace it later.
 */
package com.ralrobex.spaceplus.setting.feedback.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class ClosableImageView extends FrameLayout implements View.OnClickListener {

	/**
	 * Public so a listener handed this view in onImageClosed can read which Uri it held.
	 */
	public Uri imageUri;
	private ImageView imageView;
	private ImageView closeButton;
	private ImageClosedListener closedListener;

	public ClosableImageView(Context context, Uri uri) {
		super(context);
		imageUri = uri;
		initViews();
		attachListener(context);
	}

	private void initViews() {
		// The image is n4 pixels square with an n3 margin on every side, and the close icon is
		// twice n3 square at top-right. So the icon fills the corner margin and overlaps the image
		// by one margin: with a margin of 8px, the icon is 16px and covers 8px of the image.
		int dimen = ResourceUtils.getDimensionPixelOffset2(R.dimen.n4);
		int margin = ResourceUtils.getDimensionPixelOffset2(R.dimen.n3);
		int deleteSize = margin * 2;
		LayoutParams imageParam = new LayoutParams(dimen, dimen);
		imageView = new ImageView(getContext());
		imageParam.setMargins(margin, margin, margin, margin);
		imageView.setLayoutParams(imageParam);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		closeButton = new ImageView(getContext());
		closeButton.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.p9));
		LayoutParams deleteParam = new LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.RIGHT);
		closeButton.setLayoutParams(deleteParam);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(this);
		// Added after the image so the close icon is drawn on top of it.
		addView(imageView);
		addView(closeButton);
	}

	private void attachListener(Context context) {
		if (context instanceof ImageClosedListener) {
			closedListener = (ImageClosedListener) context;
		}
	}

	public void setImageBackground(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Drawables are released before hiding, and the listener runs last, so it sees a view that is
	 * already GONE and empty.
	 */
	public void close() {
		imageView.setImageDrawable(null);
		closeButton.setImageDrawable(null);
		setVisibility(View.GONE);

		if (closedListener != null) {
			closedListener.onImageClosed(this);
		}
	}

	@Override
	public void onClick(View v) {
		close();
	}

	public void setImageClosedListener(ImageClosedListener closedListener) {
		this.closedListener = closedListener;
	}
}
