/*
 * Draws a particle burst built from an icon bitmap. startExplosion samples a 10 by 10 grid of the
 * bitmap's pixels into particles and builds an animator whose progress moves every particle. The
 * caller must start that animator, which it gets from getAnimator(). Layout has to run first,
 * because width, height and originX set the spread and speed.
 */
package com.ralrobex.spaceplus.appmgr.view.appdelete;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.spaceplus.main.view.ScreenUtil;

import java.util.Random;

public class ExplodView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Particle[] particles = new Particle[100];
    private int spreadX ;
    private int spreadY;
    private int particleSize;

    /**粒子产生的初始点*/
    private int originX ;

    /**view的宽度*/
    private int width;

    /**view的高度*/
    int height;
    private float speedScale;

    private Random random = new Random(SystemClock.currentThreadTimeMillis());

    ValueAnimator progressAnimator;

    /**被爆炸的图形*/
    private Bitmap sourceBitmap;
    long duration;
    float progress;

    public ExplodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spreadX = ScreenUtil.dpToPx(context,10);
        spreadY = ScreenUtil.dpToPx(context,90);
        particleSize = ScreenUtil.dpToPx(context,4);
        paint.setStyle(Paint.Style.FILL);
    }

    public ExplodView(Context context) {
        this(context,null);
    }

    private void createParticles(){
        // Samples sit at 1/12 to 10/12 of each side: a 96 px bitmap gives steps of 8, so x runs 8,
        // 16, up to 80.
        int oX = sourceBitmap.getWidth()/12;
        int oY = sourceBitmap.getHeight()/12;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // Row i gets delay (i-10)/10, from -1.0 for row 0 to -0.1 for row 9, so lower rows
                // of the icon appear first as progress rises.
                Particle p = createParticle(sourceBitmap.getPixel(oX*(j+1),oY*(i+1)),(i-10)/10f);
                particles[i*10+j] = p;
            }
        }
    }

    private Particle createParticle(int color,float delay) {
        Particle particle =new Particle(this);
        // Particles start in a band spreadX wide centred horizontally, and within spreadY of the
        // top.
        particle.startX = originX+random.nextFloat()*spreadX;
        particle.startY = random.nextFloat()*spreadY;
        particle.color = color;
        if (random.nextFloat()>0.5f){
            particle.direction = 1;
        }else {
            particle.direction = -1;
        }
        particle.delay = delay;
        // speedScale is in pixels per millisecond, so velocity times duration is at most half the
        // view width.
        particle.velocity = speedScale * random.nextFloat();
        return particle;
    }

    public void startExplosion(Bitmap bitmap,long duration){
        this.duration = duration;
        // Example: a 400 px wide view and 1000 ms give 0.2 px/ms, letting a particle drift up to
        // 200 px sideways.
        speedScale = width/2f/this.duration;
        sourceBitmap = bitmap;
        createParticles();
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(this.duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = animation.getAnimatedFraction();
                for (Particle p:particles){
                    p.advance(progress);
                }
                invalidate();

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        com.ralrobex.spaceplus.main.view.AnimatorUtils.cancel(progressAnimator);
    }

    public ValueAnimator getAnimator(){
        return progressAnimator;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        originX = width/2-spreadX/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle p:particles){
            if (p!=null&&p.isActive()){
                paint.setColor(p.color);
                // setColor above resets the alpha each time, so only particles past 0.8 progress
                // fade: at 0.9 the colour keeps 10% of its alpha.
                if (p.alpha>0.8){
                    paint.setAlpha((int) (Color.alpha(p.color)*(1-p.alpha)));
                }

                canvas.drawRect(p.x,p.y,p.x+particleSize,p.y+particleSize,paint);
            }

        }
    }
}
