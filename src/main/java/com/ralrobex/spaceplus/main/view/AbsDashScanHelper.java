/*
 * Drives a set of named integer segments from their current values toward their targets and
 * reports every frame to a subclass through onValuesChanged. Segments are created by setNames and
 * addressed by name. startAnimation interpolates all of them with a ValueAnimator, or in one step
 * for a non-positive duration, then copies the targets into the values and calls onFinished. A
 * separate handler loop advances each value by 2 every 20 ms through updateSegments, and it shares
 * the segments array and the complete flag with the animation path.
 */
package com.ralrobex.spaceplus.main.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;

public abstract class AbsDashScanHelper {

    protected  abstract void onValuesChanged(boolean immediately,int...values);
    protected void onFinished(){}

    private boolean cancelled = false;
    private boolean complete = false;

    /**
     * Built with the no-argument Handler constructor, so SYNC messages run on the Looper of the
     * thread that created the helper. Each SYNC message applies one auto step to every segment,
     * reports the result, and leaves scheduleNext to decide whether another message is posted.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SYNC:{
                    int[] value = new int[segments.length];
                    updateSegments(value,ANIM_TYPE.auto,0.0F);
                    onValuesChanged(needsTick(),value);
                    scheduleNext();
                    break;
                }
            }
        }
    };

    enum ANIM_TYPE{auto, anim}

    /**
     * Searches linearly by name and returns null when no segment matches, so the setters below
     * throw on an unknown name.
     */
    private Segment findSegment(String name){
        for(Segment segment : segments){
            if(segment.name.equals(name)){
                return segment;
            }
        }
        return null;
    }
    public void setTarget(String name,int target){
        findSegment(name).target = target;
    }

    public void setValue(String name,int value){
        findSegment(name).value = value;
    }

    /**
     * Setting target and value together leaves a later animation or auto step no distance to cover
     * for this segment.
     */
    public void setValueImmediately(String name,int value){
        findSegment(name).target = value;
        findSegment(name).value = value;
    }

    public void startAnimation(long duration){
        if(cancelled)
          return;

        // With no positive duration the frame is computed at fraction 1, so each reported value
        // equals its target, and it is reported with immediately set to true before the targets
        // are committed.
        if(duration <= 0){
            int[] values = new int[segments.length];
            updateSegments(values,ANIM_TYPE.anim,1.0F);
            onValuesChanged(true,values);
            for(int i = 0;i < segments.length;i++){
                segments[i].value = segments[i].target;
            }
            onFinished();
        }else{
            // Each frame interpolates from the stored value, which stays unchanged until the
            // animation ends; fraction 0.5 takes value 20 and target 80 to 50.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F,1.0F);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    int[] values = new int[segments.length];
                    updateSegments(values,ANIM_TYPE.anim,fraction);
                    onValuesChanged(false,values);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Targets become the new values only here; on Android a cancelled
                    // ValueAnimator also fires onAnimationEnd, so this block runs in that case
                    // too.
                    for(int i = 0;i < segments.length;i++){
                        segments[i].value = segments[i].target;
                    }
                    onFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();

        }
    }

    /**
     * Rebuilds the segment array from scratch and discards earlier values and targets; every other
     * method reads segments, so this call comes first.
     */
    public void setNames(String...names){
        segments = new Segment[names.length];
        for(int i = 0;i < names.length;i++){
            segments[i] = new Segment();
            segments[i].name = names[i];
        }
    }
    public boolean isCancelled() {
        return cancelled;
    }
    Segment[] segments;

    private static final int SYNC=18;

    /**
     * Posts the next SYNC message 20 ms later only while needsTick() is false, so the loop keeps
     * stepping until a pass reports completion.
     */
    final void scheduleNext(){
        if(!needsTick()){
            handler.sendEmptyMessageDelayed(SYNC,20);
        }
    }

    /**
     * Fills values in segment order. Auto mode raises each value by 2, capped at its target (value
     * 5 with target 10 gives 7, 9, 10), and marks the pass complete only when every segment has
     * reached its target. Anim mode writes the interpolated value without storing it and leaves
     * completeSingle false, so complete ends false unless there are no segments.
     */
    private void updateSegments(int[] values,ANIM_TYPE type,float fraction){
        complete = true;
        for(int i = 0,j=0;i < segments.length;i++){
            boolean completeSingle = false;
            Segment segment = segments[i];
            if(type == ANIM_TYPE.auto){
                segment.value = Math.min(segment.value + 2,segment.target);
                values[j++] = segment.value;
                completeSingle = segment.value == segment.target;
            }else{
                values[j++] = (int)(segment.value + (segment.target - segment.value) * fraction);
            }
            complete = complete && completeSingle;
        }
        if(complete){
            onFinished();
        }
    }

    /**
     * True only after a pass in which every segment reached its target while the helper is not
     * cancelled; the handler passes this result on as the immediately flag.
     */
    final boolean needsTick(){
        return !cancelled && complete;
    }

}
