/*
 * Draws an antivirus scan animation in four stages: a background image, one of four particle
 * groups, a scan overlay shown only above a moving scan line, and the line itself. The
 * constructors load bitmaps and sizes and build a repeating animator. Its cosine-shaped value
 * moves the line from the image bottom to the top and back, widening it toward the view edges. At
 * each cycle boundary the view either switches to a different particle group or, after
 * requestStop, cancels the animator. Cancelling fades the line out and then calls the
 * CompleteListener. release stops all drawing and recycles bitmaps.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.bean.ScanParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AntivirusScanView extends View {
    private Bitmap backgroundBitmap;
    private Bitmap scanBitmap;
    private Bitmap scanLineBitmap;
    private Paint paint;
    private PorterDuffXfermode clearXfermode;

    //扫描线的位置,扫描线的Y坐标
    float scanLineY;
    /**
     * Runs 0 to 1 and back to 0 in each cycle through CosineInterpolator, and repeats until a
     * requested stop takes effect at a cycle boundary.
     */
    ValueAnimator animator;
    /**
     * Area for the background, overlay and particles. It stays imageWidth by imageHeight even when
     * the measured width differs, and it is null until onMeasure runs.
     */
    RectF imageRect;
    /**
     * Destination of the scan line bitmap. onDraw sets its vertical span from scanLineY, and the
     * animator widens its horizontal span with progress.
     */
    RectF scanRect;
    CompleteListener completeListener;

    //波浪粒子数据
    private List<ScanParticle[]> waveGroups;
    //控制当前绘制的波浪
    int waveIndex = 0;
    /**
     * Chooses the next particle group at each cycle boundary.
     */
    Random random;

    /**
     * Alpha applied only to the scan line: 255 while scanning, faded to 0 after the animator ends.
     */
    int alpha = 255;
    /**
     * Set only when the fade finishes and a listener is present; isFinished reads it.
     */
    boolean scanFinished = false;
    /**
     * Checked only at cycle boundaries, so the stop happens there and not when it is requested.
     */
    boolean stopRequested = false;
    /**
     * Once release sets this, the update listeners and onDraw do nothing, so recycled bitmaps are
     * never drawn.
     */
    boolean destroyed = false;

    /**
     * Pixel size of the scan line bitmap. It gives the wrap-content width and the vertical padding
     * that lets half the line fit above and below the image.
     */
    private int lineWidth;
    private int lineHeight;
    private float imageWidth;
    float imageHeight;
    /**
     * Ratio of the layout image width to the background bitmap width; it scales one size argument
     * of every particle.
     */
    private float scale;

    public AntivirusScanView(Context context) {
        super(context);
        init();
    }

    public AntivirusScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public AntivirusScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * When both specs are EXACTLY, the height follows the image aspect ratio from the given width
     * and the given height is ignored. Otherwise the view is one line width wide and the image
     * height plus one line height tall. Example: imageWidth 300, imageHeight 200 and an exact
     * width of 450 give a height of 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写宽高缩放大小，因为加载的图片不是正方形
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0, height = 0;
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            height = (int) (widthSize / imageWidth * imageHeight);
        } else {
            width = lineWidth;
            height = (int) (imageHeight + lineHeight);
        }

        // 层layout在父中的位置
        imageRect = new RectF();
        // Centres an unscaled rect imageWidth wide; for example, width 450 and imageWidth 300 give
        // left 75.
        imageRect.left = (width - imageWidth) / 2;
        // Offset by half a line height so a line centred on the image's top or bottom edge stays
        // inside the view.
        imageRect.top = lineHeight / 2.0f;
        imageRect.right = imageRect.left + imageWidth;
        imageRect.bottom = imageRect.top + imageHeight;
        //默认扫描线显示在层底部
        scanLineY = imageRect.bottom;
        // Starts as an image-wide band one line height tall, centred on the bottom edge.
        scanRect = new RectF();
        scanRect.left = imageRect.left;
        scanRect.top = scanLineY - lineHeight / 2f;
        scanRect.right = imageRect.right;
        scanRect.bottom = scanLineY + lineHeight / 2f;

        setMeasuredDimension(width, height);
    }

    /**
     * Every constructor calls this. loadBitmaps sets the sizes that onMeasure reads; the animator
     * is built here but only started by startScan.
     */
    private void init() {
        loadBitmaps();
        random = new Random();
        //绘制扫描内容时的所有画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        //扫描线下方区域清除为透明的模式
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        //扫描线运动动画
        animator = ValueAnimator.ofFloat(0, 1, 0);
        // One 2400 ms cycle carries the value from 0 up to 1 and back. REVERSE replays it
        // mirrored, which the symmetric interpolator makes identical.
        animator.setDuration(2400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        //CosineInterpolator 余弦运动
        animator.setInterpolator(new CosineInterpolator(this));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates can arrive after release or before the first measure; skipping them
                // avoids null rects.
                if (destroyed || scanRect == null || imageRect == null) {
                    return;
                }
                float progress = (float) animation.getAnimatedValue();

                // Progress 0 puts the line at the image bottom; progress 0.5 puts it at mid-image.
                scanLineY = imageRect.bottom - imageHeight * progress;
                // The line widens with progress: left moves toward 0 and right toward the view
                // width. For example, left 75 at progress 0.5 becomes 37.5.
                scanRect.left = imageRect.left - imageRect.left * progress;
                scanRect.right = imageRect.right + (getWidth() - imageRect.right) * progress;
                invalidate();

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
                alphaAnimator.setDuration(400);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (destroyed) {
                            return;
                        }
                        alpha = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Only the update step checks destroyed, so a release during scanning
                        // still reaches the listener once the fade ends. Without a listener,
                        // isFinished stays false.
                        if (completeListener != null) {
                            completeListener.onComplete();
                            scanFinished = true;
                        }
                    }
                });
                alphaAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // A repeat fires with the value back at 0, so the line is at the image bottom when
                // a requested stop begins.
                if (stopRequested) {
                    // Cancelling runs onAnimationEnd and starts the fade. The repeat settings are
                    // reset afterwards, so a later startScan plays a single cycle.
                    stopScan();
                    animator.setRepeatCount(0);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                } else {
                    // Picks a group other than the current one. A repeat of the current index
                    // moves one step, down if above 1 and up otherwise. For example, current 2
                    // drawn again becomes 1, and current 0 drawn again becomes 1.
                    int index = random.nextInt(4);
                    if (index == waveIndex) {
                        waveIndex = index > 1 ? index - 1 : index + 1;
                    } else {
                        waveIndex = index;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });

    }

    /**
     * Scanning needs a measured view, because updates are skipped while the rects are null.
     */
    public void startScan() {
        animator.start();
    }

    /**
     * Cancelling triggers the end listener and therefore the fade; nothing happens if the animator
     * is not running.
     */
    public void stopScan() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Only sets the flag. The stop takes effect at the next cycle boundary, up to one 2400 ms
     * cycle later.
     */
    public void requestStop() {
        stopRequested = true;
    }

    /**
     * destroyed is set first so the fade caused by the cancel and any later frames skip drawing.
     * After that, the overlay and line bitmaps are recycled and each particle releases its own
     * resources.
     */
    public void release() {
        destroyed = true;
        requestStop();
        stopScan();
        if (scanBitmap != null && !scanBitmap.isRecycled()) {
            scanBitmap.recycle();
            scanBitmap = null;
        }
        if (scanLineBitmap != null && !scanLineBitmap.isRecycled()) {
            scanLineBitmap.recycle();
            scanLineBitmap = null;
        }
        if (waveGroups != null && waveGroups.size() > 0) {
            for (int i = 0; i < waveGroups.size(); i++) {
                ScanParticle[] scanParticles = waveGroups.get(i);
                if (scanParticles != null && scanParticles.length > 0) {
                    for (int j = 0; j < scanParticles.length; j++) {
                        ScanParticle scanParticle = scanParticles[j];
                        if (scanParticle != null) {
                            scanParticle.release();
                        }
                    }
                }
            }
        }
    }

    public boolean isFinished() {
        return scanFinished;
    }

    /**
     * Draw order is background, the current group's particles offset to the image corner, the
     * overlay kept above the line, and finally the line at the fade alpha.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns after release so recycled bitmaps are never drawn.
        if (destroyed) {
            return;
        }
        //绘制背景
        canvas.drawBitmap(backgroundBitmap, null, imageRect, null);

        //绘制当前组的粒子
        if (waveGroups != null && waveGroups.size() > 0) {
            // waveIndex stays within 0 to 3, matching the four groups built in loadBitmaps.
            ScanParticle[] leftArr = waveGroups.get(waveIndex);
            for (int i = 0; i < leftArr.length; i++) {
                ScanParticle particle = leftArr[i];
                particle.setOffsetX(imageRect.left);
                particle.setOffsetY(imageRect.top);
                particle.draw(canvas);
            }
        }

        //移动扫描线与绘制区域
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(scanBitmap, null, imageRect, null);
        paint.setXfermode(clearXfermode);//開始清除透明,从当前画出的位置往下扣除然透明
        canvas.drawRect(imageRect.left, scanLineY, imageRect.right, imageRect.bottom, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
        //移动扫描线
        scanRect.top = scanLineY - scanLineBitmap.getHeight() / 2;
        scanRect.bottom = scanLineY + scanLineBitmap.getHeight() / 2;
        // The alpha is set after the clear so only the line fades; the paint keeps this alpha for
        // later frames.
        paint.setAlpha(alpha);
        canvas.drawBitmap(scanLineBitmap, null, scanRect, paint);
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Called from init before any measuring. It reads the image size from dimension resources,
     * takes lineWidth and lineHeight from the line bitmap, and builds four particle groups of 5,
     * 2, 3 and 2 particles.
     */
    private void loadBitmaps() {
        imageWidth = getContext().getResources().getDimension(R.dimen.b4);
        imageHeight = getContext().getResources().getDimension(R.dimen.b3);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        scanBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hr, options);
        backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hs, options);
        scanLineBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hq, options);

        lineWidth = scanLineBitmap.getWidth();
        lineHeight = scanLineBitmap.getHeight();

        Bitmap ArtificialBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ht, options);
        Bitmap NaturalBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hu, options);
        Bitmap monsterBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hv, options);

        scale = imageWidth / backgroundBitmap.getWidth();
        ScanParticle[] leftArr = {
                new ScanParticle(NaturalBitmap, imageWidth, imageHeight, -1f, -1f, 0.6193182f * scale, 0.23861171f, 0.3627451f, 11.2f),
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.32386363f * scale, 0.5249458f, 0.28823530f, 14.4f),
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.47727272f * scale, 0.5791757f, 0.43725490f, 345.5f),
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.2784091f * scale, 0.3275488f, 0.60588235f, 347.0f),
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.4659091f * scale, 0.47505423f, 0.61764705f, 15.0f)
        };
        ScanParticle[] midArr = {
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.3409091f * scale, 0.54880697f, 0.29215688f, 14.2f),
                new ScanParticle(NaturalBitmap, imageWidth, imageHeight, -1f, -1f, 1.00000000f * scale, 0.30585682f, 0.45686275f, 9.2f),
        };
        ScanParticle[] rightArr = {
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.64772725f * scale, 0.19956616f, 0.37254903f, 12.6f),
                new ScanParticle(ArtificialBitmap, imageWidth, imageHeight, -1f, -1f, 0.4715909f * scale, 0.45336226f, 0.27450982f, 348.4f),
                new ScanParticle(NaturalBitmap, imageWidth, imageHeight, -1f, -1f, 0.85795456f * scale, 0.41431670f, 0.50980395f, 346.4f),
        };
        ScanParticle[] rightArr2 = {
                new ScanParticle(monsterBitmap, imageWidth, imageHeight, -1f, -1f, 0.75862070f * scale, 0.23210412f, 0.57058823f, 18.6f),
                new ScanParticle(monsterBitmap, imageWidth, imageHeight, -1f, -1f, 0.51724136f * scale, 0.52277654f, 0.67254900f, 340.0f),

        };

        // This order defines the indices that waveIndex and random.nextInt(4) select.
        waveGroups = new ArrayList<ScanParticle[]>();
        waveGroups.add(leftArr);
        waveGroups.add(midArr);
        waveGroups.add(rightArr);
        waveGroups.add(rightArr2);
    }
}
