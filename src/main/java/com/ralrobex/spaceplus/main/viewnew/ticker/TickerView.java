package com.ralrobex.spaceplus.main.viewnew.ticker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Text that rolls to a new value: each column scrolls vertically from its old character to its new
 * one through the characters between them in the character list, like an odometer. Characters not
 * in the list are swapped without rolling. Columns are aligned to the right.
 */
public class TickerView extends View {
    private static final int[] ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Only characters in this list roll, and their order sets how far and which way a column
     * rolls.
     */
    private char[] characterList = CharacterSets.getCharacterList();
    private String oldText = "";
    private String text = "";
    /**
     * 1 means the roll is done and only the new text shows; 0 shows only the old text.
     */
    private float progress = 1f;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is textSize and 1 is textColor, in the order of ATTRS. The defaults are 32 sp
        // and white.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.WHITE));
        a.recycle();
        // Centre alignment makes the x passed to drawText the middle of a column.
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * The array is kept as given and used from the next frame on.
     */
    public void setCharacterList(char[] characterList) {
        this.characterList = characterList;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }


    /**
     * Rolls from the text shown now to the new one; the same text again changes nothing.
     */
    public void setText(String newText) {
        if (newText == null || newText.equals(text)) {
            return;
        }
        oldText = text;
        text = newText;
        // A roll still running is dropped. The new one starts from the previous target text, not
        // from the frame on screen.
        if (animator.isRunning()) {
            animator.cancel();
        }
        progress = 0f;
        if (oldText.length() != text.length()) {
            // The width depends on the number of columns, so only a change in length needs a new
            // layout.
            requestLayout();
        }
        animator.start();
    }

    /**
     * Every column is as wide as "0", which keeps the columns of digits steady.
     */
    private float columnWidth() {
        return paint.measureText("0");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wider of the two texts is measured, so both fit during the roll; "99" to "100"
        // measures 3 columns.
        int columns = Math.max(text.length(), oldText.length());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(columns * columnWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int indexOf(char c) {
        for (int i = 0; i < characterList.length; i++) {
            if (characterList[i] == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = columnWidth();
        int columns = Math.max(text.length(), oldText.length());
        // The block of columns is centred horizontally, and the line is centred vertically.
        float left = (getWidth() - columns * width) / 2f;
        float baseline = (getHeight() - lineHeight) / 2f - fm.ascent;
        canvas.save();
        // Clipping to one line hides the characters rolling in from below and out above.
        canvas.clipRect(0, (getHeight() - lineHeight) / 2f, getWidth(), (getHeight() + lineHeight) / 2f);
        for (int column = 0; column < columns; column++) {
            // Columns count from the right, so "99" to "100" rolls the units under the units.
            int fromPos = oldText.length() - columns + column;
            int toPos = text.length() - columns + column;
            // The shorter text is padded on the left with ' '. ' ' is not in the list, so such a
            // column slides, and drawChar draws nothing for it.
            char from = fromPos >= 0 ? oldText.charAt(fromPos) : ' ';
            char to = toPos >= 0 ? text.charAt(toPos) : ' ';
            float x = left + width * column + width / 2f;
            int fromIndex = indexOf(from);
            int toIndex = indexOf(to);
            if (fromIndex < 0 || toIndex < 0) {
                // Not in the list: the old character slides out above and the new one in below.
                drawChar(canvas, from, x, baseline - lineHeight * progress);
                drawChar(canvas, to, x, baseline + lineHeight * (1f - progress));
                continue;
            }
            // The position moves along the list. From '2' to '7' at progress 0.5 it is 4.5: '4'
            // sits half a line up and '5' half a line below.
            float position = fromIndex + (toIndex - fromIndex) * progress;
            int lower = (int) Math.floor(position);
            float offset = position - lower;
            drawChar(canvas, characterList[lower], x, baseline - lineHeight * offset);
            // At the last list entry there is no next character to draw below.
            if (lower + 1 < characterList.length) {
                drawChar(canvas, characterList[lower + 1], x, baseline + lineHeight * (1f - offset));
            }
        }
        canvas.restore();
    }

    private void drawChar(Canvas canvas, char c, float x, float y) {
        if (c != ' ') {
            canvas.drawText(String.valueOf(c), x, y, paint);
        }
    }
}
