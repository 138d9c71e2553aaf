/*
 * Card with a title, a description and an action button that collapses itself once the button is
 * tapped. Every constructor leads to the three-argument one, which inflates the layout into the
 * card, caches the views and fills them from the text fields. A tap runs the caller's listener and
 * then playAnim, which reads the current sizes and over 300 ms animates the card and the button
 * container toward a fixed dimension. It also slides the container up, removes padding and
 * cross-fades the texts into the result prompt. The animator is cancelled when the view is
 * detached.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;

public class AutoCleanItemView extends CardView{

    private Context mContext;

    View rootView;
    View btn_container;
    TextView tv_already_open;
    TextView tv_title;
    TextView tv_des;
    StateScaleButton tv_open;

    /**
     * Start and end values that playAnim captures at tap time and the update listener reads on
     * every frame.
     */
    public int viewStartHeigth = 0;
    public float viewEndHeigth = 0;

    public float btn_container_startY;
    public int btn_container_startHeight;
    public int btn_container_endHeight;

    public int btn_container_paddingLR = 0;

    public int view_paddingB = 0;

    private ValueAnimator anim = null;

    public AutoCleanItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AutoCleanItemView(Context context) {
        this(context, null);
    }

    public AutoCleanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(){
        mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.bn, this);//此处的this ，表示该FrameLayout
        rootView = findViewById(R.id.ko);
        btn_container = view.findViewById(R.id.kp);
        tv_already_open = (TextView)view.findViewById(R.id.kq);
        tv_title = (TextView)view.findViewById(R.id.jk);
        tv_des = (TextView)view.findViewById(R.id.jl);
        tv_open = (StateScaleButton)view.findViewById(R.id.kr);
        initData();
        initClick();
    }

    /**
     * Called before the collapse starts, and when it is null the tap still plays the animation.
     */
    View.OnClickListener openAutoCleanClickListener = null;
    private void initClick(){
        if(tv_open != null){
            tv_open.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(openAutoCleanClickListener != null) {
                        openAutoCleanClickListener.onClick(v);
                    }
                    // Each tap builds a new animator from the sizes at that moment.
                    playAnim();
                }
            });

        }
    }

    private String title = "";
    private String prompt = "";
    private String actionName = "";
    private String resultPrompt = "";

    /**
     * Runs during construction while the four text fields still hold their empty defaults, and the
     * setters supply real text later.
     */
    private void initData(){
        setText(tv_title, title);
        setText(tv_des, prompt);
        setText(tv_open, actionName);
        setText(tv_already_open, resultPrompt);
    }

    /**
     * Start values come from the live layout here, not from construction, so the collapse begins
     * from whatever size the card has at the time of the tap.
     */
    final void playAnim(){
        btn_container_startHeight = btn_container.getHeight();
        btn_container_endHeight = (int)getResources().getDimension(R.dimen.h1);

        btn_container_startY = btn_container.getY();

        viewStartHeigth = getHeight();
        viewEndHeigth = getResources().getDimension(R.dimen.h1);

        btn_container_paddingLR = btn_container.getPaddingLeft();

        view_paddingB = rootView.getPaddingBottom();

        // Every property is derived from this single 0-to-1 value through calculateCurrentValue,
        // so all the changes stay in step.
        anim = ValueAnimator.ofFloat(0f,1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentFraction = (float)animation.getAnimatedValue();
                //根布局变化高度
                int currentValueHeight = (int) calculateCurrentValue(viewStartHeigth, viewEndHeigth, currentFraction);
                ViewGroup.LayoutParams vlp = getLayoutParams();
                // Writing new layout params on each frame triggers a relayout, which is what makes
                // the card height visibly change.
                vlp.height = currentValueHeight;
                setLayoutParams(vlp);

                //根布局变化下边距
                int B_current = (int) calculateCurrentValue(view_paddingB, 0, currentFraction);
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), B_current);

                //按钮容器动画
                float y = calculateCurrentValue(btn_container_startY, 0, currentFraction);
                btn_container.setY(y);

                //按钮容器
                int currentValueBtn = (int) calculateCurrentValue(btn_container_startHeight, btn_container_endHeight, currentFraction);
                ViewGroup.LayoutParams vlpBtn = btn_container.getLayoutParams();
                vlpBtn.height = currentValueBtn;
                btn_container.setLayoutParams(vlpBtn);

                //按钮容器左右边距
                int currentValuePaddingLR = (int) calculateCurrentValue(btn_container_paddingLR, 0, currentFraction);
                // Top and bottom padding drop to 0 on the first frame, and only left and right are
                // animated.
                btn_container.setPadding(currentValuePaddingLR, 0, currentValuePaddingLR, 0);

                //透明度
                float alpha = calculateCurrentValue(1f,0, currentFraction);
                tv_open.setAlpha(alpha);
                tv_title.setAlpha(alpha);
                tv_des.setAlpha(alpha);
                tv_already_open.setAlpha(1f - alpha);
            }
        });
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only at the end, so it can fade out first and then stop taking space.
                tv_open.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Shown at the start so its fade-in from alpha 0 can be seen.
                tv_already_open.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Linear interpolation, e.g. start 200, end 80 and fraction 0.5 give 200 + (-120 × 0.5) = 140.
     */
    final float calculateCurrentValue(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the frame updates on a detached view, and ValueAnimator still calls
        // onAnimationEnd after a cancel, so tv_open is hidden.
        if(anim != null){
            anim.cancel();
            anim = null;
        }
    }

    public void setOpenAutoCleanClickListener(OnClickListener openAutoCleanClickListener) {
        this.openAutoCleanClickListener = openAutoCleanClickListener;
    }

    public void setTitle(String title) {
        // A null title is stored as an empty string, while the other setters store null and rely
        // on setText to show it as empty.
        if(title == null){
            title = "";
        }
        this.title = title;
        setText(tv_title, this.title);
    }

    /**
     * Skips views missing from the layout and shows null as empty text.
     */
    private void setText(TextView view, String msg){
        if(view != null){
            if(msg == null){
                msg = "";
            }
            view.setText(msg);
        }
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
        setText(tv_des, this.prompt);
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
        setText(tv_open, this.actionName);
    }

    public void setResultPrompt(String resultPrompt) {
        this.resultPrompt = resultPrompt;
        setText(tv_already_open, this.resultPrompt);
    }
}
