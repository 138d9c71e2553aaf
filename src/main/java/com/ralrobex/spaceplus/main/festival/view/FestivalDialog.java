package com.ralrobex.spaceplus.main.festival.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * The festival's picture; a tap on it opens the festival's link, the close button or back closes
 * it, and the listener is told when it has closed.
 */
public class FestivalDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Set here, this replaces any dismiss listener given before the dialog was first shown. Every
     * close, by button, picture, back or dismiss(), then ends in onDismiss.
     */
    private final Bitmap picture;
    private final String link;
    private FestivalListener festivalListener;

    public FestivalDialog(Context context, Bitmap picture, String link) {
        super(context, R.style.cs);
        this.picture = picture;
        this.link = link;
    }

    public void setFestivalListener(FestivalListener festivalListener) {
        this.festivalListener = festivalListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_festival_dialog);
        ImageView pictureView = (ImageView) findViewById(R.id.main_festival_picture);
        pictureView.setImageBitmap(picture);
        pictureView.setOnClickListener(this);
        findViewById(R.id.main_festival_close).setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_festival_picture && !TextUtils.isEmpty(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // The context is whatever was passed in and need not be an Activity. Starting an
            // activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(getContext(), intent);
        }
        // Both the picture and the close button end here, so a picture with no link only closes
        // the dialog.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (festivalListener != null) {
            festivalListener.showFestival();
        }
    }
}
