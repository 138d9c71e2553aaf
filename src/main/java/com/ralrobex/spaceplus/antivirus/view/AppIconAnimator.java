/*
 * Shows installed-app icons in repeating rounds across a row of image views. The package list is
 * loaded once on an AsyncTask. A single-thread executor then turns the next five packages into
 * bitmaps scaled to the views and hands them to the handler. The handler sets each view and starts
 * a staggered animation: slide down and fade in, hold, then slide further and fade out. When the
 * last view's exit ends, the next round starts, or, if a stop was requested, the listener is told
 * and the image loader is destroyed. The shared state is packages, index and stopRequested.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppIconAnimator {

    /**
     * Length in ms of each enter and exit animation; the hold between them is this times the
     * number of views.
     */
    private final long animDuration = 200;

    Context context;
    ImageView[] imageViews;
    List<PackageInfo> packages;
    /**
     * Position in packages of the next icon; advanced on the executor thread and reset by
     * startSlideshow when fewer than a full round remain.
     */
    int index = 0;

    private ExecutorService executor;
    /**
     * Read only when the last view's exit animation ends, so a round already under way always
     * plays to the end.
     */
    boolean stopRequested = false;
    private boolean started = false;
    boolean finished = false;

    OnFinishListener listener;

    /**
     * The default Handler binds to the looper of the thread that builds this object, so it has to
     * be built on the UI thread for the view updates below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bitmap[] bmps = (Bitmap[]) msg.obj;
                    for (int i = 0; i < bmps.length; i++) {
                        // Drops the fill-after state left by the previous round's exit so the view
                        // starts again from its laid-out position.
                        imageViews[i].clearAnimation();
                        imageViews[i].setImageBitmap(bmps[i]);
                        // Staggers the views: view 0 starts after 150 ms, view 4 after 750 ms.
                        animateIcon(imageViews[i], (i + 1) * 150);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public AppIconAnimator(Context context, ImageView[] imageViews) {
        this.context = context;
        this.imageViews = imageViews;
        this.executor = Executors.newSingleThreadExecutor();
        init();
    }

    private void init() {

    }

    /**
     * Scans in the background, then calls startSlideshow again on the UI thread, where the null
     * check now passes and the first round starts.
     */
    private void loadPackages() {
        new AsyncTask<Void, Void, List<PackageInfo>>() {

            @Override
            protected List<PackageInfo> doInBackground(Void... paramVarArgs) {
                packages = InstalledAppScanner.getInstance().getInstalledPackages();
                return packages;
            }

            @Override
            protected void onPostExecute(List<PackageInfo> result) {
                super.onPostExecute(result);
                packages = result;
                startSlideshow();
            }

        }.execute();
    }

    /**
     * The first call, with packages still null, only starts loading and returns.
     */
    public void startSlideshow() {
        if (null == packages) {
            loadPackages();
            return;
        }
        // With 12 packages, 5 views and index 10, 12 - 11 = 1 < 5, so the round restarts at 0;
        // with index 5, 12 - 6 = 6, so it continues. A list shorter than the views always restarts
        // at 0.
        if ((packages.size() - (index + 1)) < imageViews.length) {
            index = 0;
        }
        // The single-thread executor runs rounds one after another, so two rounds never build
        // bitmaps at the same time.
        executor.execute(loadRunnable);
    }

    public void requestStop(){
        stopRequested = true;
    }

    public boolean isFinished(){
        return finished;
    }

    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Fixed at five, so the views array must hold at least five views; past the end of
            // packages the placeholder is shown.
            Bitmap[] bmps = new Bitmap[5];
            for (int i = 0; i < 5; i++) {
                // drawableToBitmap returns null when the view has no size yet or the icon is not a
                // BitmapDrawable, and index past the end passes null too; both fall through to the
                // placeholder.
                Bitmap bmp = drawableToBitmap(index < packages.size() ? ImageLoader.getInstance().loadDrawable(packages.get(index).packageName) : null, imageViews[i].getWidth(), imageViews[i].getHeight());
                if (bmp == null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 decodes the placeholder at two bytes per pixel with no alpha
                    // channel.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.mk, opts);
                }

                bmps[i] = bmp;
                // Advances even for placeholder slots, so the next round resumes five positions
                // on.
                index++;
            }

            // The message carries the bitmaps to the handler's thread, the only place the views
            // are touched.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = bmps;
            handler.sendMessage(msg);
        }
    };

    /**
     * Enter set moves the view from 0 to margin while fading in; once it ends and the hold passes,
     * the exit set moves it from margin to twice margin while fading out.
     */
    final void animateIcon(final ImageView view, final long offset) {
        // With a parent 400 px high and a view 80 px high, margin is 200 - 80 = 120, so the entry
        // covers 0 to 120 and the exit 120 to 240.
        float margin = ((ViewGroup) view.getParent()).getHeight() / 2.0f - view.getHeight();
        TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, margin);
        tAnim.setDuration(animDuration);
        tAnim.setFillAfter(true);

        AlphaAnimation aAnim = new AlphaAnimation(0.0f, 1.0f);
        aAnim.setDuration(animDuration);
        aAnim.setFillAfter(true);

        final AnimationSet set = new AnimationSet(true);
        set.addAnimation(tAnim);
        set.addAnimation(aAnim);
        set.setFillAfter(true);

        TranslateAnimation tAnim2 = new TranslateAnimation(0, 0, margin, margin * 2);
        tAnim2.setDuration(animDuration);
        tAnim2.setFillAfter(true);

        AlphaAnimation aAnim2 = new AlphaAnimation(1.0f, 0.0f);
        aAnim2.setDuration(animDuration);
        aAnim2.setFillAfter(true);

        final AnimationSet set2 = new AnimationSet(true);
        set2.setFillAfter(true);
        set2.addAnimation(tAnim2);
        set2.addAnimation(aAnim2);

        set.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hold before the exit: with 5 views this is 200 * 5 = 1000 ms.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        view.clearAnimation();
                        view.setVisibility(View.INVISIBLE);
                        view.startAnimation(set2);
                    }
                }, animDuration * imageViews.length);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        set2.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the last icon of a round decides whether to stop or run the next round
                if (view == imageViews[imageViews.length - 1]) {
                    if (stopRequested){
                        // Called without a null check, so setListener must be called before a stop
                        // can complete.
                        listener.onFinish();
                        finished = true;
                        ImageLoader.getInstance().destroy();
                    }else{
                        startSlideshow();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Deferred by offset to give each view its stagger; the fade starts at alpha 0, so making
        // the view visible right after starting does not flash it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.startAnimation(set);
                view.setVisibility(View.VISIBLE);
            }
        }, offset);
    }

    public void setListener(OnFinishListener mlistener) {
        listener = mlistener;
    }

    /**
     * Returns null unless both sizes are positive and the drawable is a BitmapDrawable. Each axis
     * is scaled on its own, so the aspect ratio is not kept: a 96x96 icon for a 48x64 view scales
     * by 0.5 and about 0.667, giving 48x64.
     */
    static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = null;
        if (width > 0 && height > 0 && (drawable instanceof BitmapDrawable)) {
            Bitmap rawBitmap = ((BitmapDrawable) drawable).getBitmap();

            float rawWidth = rawBitmap.getWidth();
            float rawHeight = rawBitmap.getHeight();

            Matrix matrix = new Matrix();
            float scaleWidth = (float) width / rawWidth;
            float scaleHeight = (float) height / rawHeight;
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, (int) rawWidth, (int) rawHeight, matrix, true);
        }
        return bitmap;
    }

}
