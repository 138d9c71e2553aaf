package com.ralsadex.applock.module.lock.locker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.applock.R;
import com.ralsadex.applock.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 grid on which the unlock pattern is drawn. A line through a cell between two chosen
 * cells chooses it too. In stealth mode the path is not drawn while the user draws.
 */
public class LockPatternView extends View {

    /**
     * How the drawn pattern is shown: in progress or correct, being replayed, or wrong (red).
     */
    public enum DisplayMode {
        Correct,
        Animate,
        Wrong
    }

    /**
     * Only the middle 60% of a cell's width and height counts as a hit, so a finger passing near
     * the border between two cells picks neither. For example, 100 px cells give hit boxes from 20
     * to 80 px inside each cell.
     */
    private static final float HIT_FACTOR = 0.6f;

    private PatternListener listener;
    /**
     * Cells in drawing order. drawLookup marks the same cells by row and column, so a cell is
     * never added twice.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<>(9);
    private final boolean[][] drawLookup = new boolean[3][3];
    /**
     * Finger position, -1 until the first touch; the open end of the path is drawn to it while
     * drawing.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode = false;
    private boolean patternInProgress = false;
    private float squareWidth;
    private float squareHeight;
    private Drawable cellTheme;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        dotPaint.setColor(getResources().getColor(R.color.pattern_dot));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // onDraw sets the colour and then alpha 160 on every pass, so this alpha only holds until
        // the first draw.
        pathPaint.setAlpha(128);
    }

    /**
     * Cells as digits row * 3 + column, in drawing order; e.g. an L from the top left corner down
     * and right gives "03678".
     */
    public static String patternToString(List<PatternCell> pattern) {
        // A null list gives the same empty string as an empty pattern.
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(pattern.size());
        for (PatternCell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public boolean isInStealthMode() {
        return inStealthMode;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * A drawable drawn at every cell instead of the plain dot; null goes back to the dots.
     */
    public void setPatternTheme(Drawable cellTheme) {
        this.cellTheme = cellTheme;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
    }

    /**
     * Also goes back to Correct, so a Wrong display ends with the next touch or clear.
     */
    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawLookup[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The grid is square: the smaller offered side is used for both.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each cell is a third of the padded area; e.g. 300 px wide with 15 px padding on each
        // side gives 90 px cells and a 9 px stroke (10% of the cell width).
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
        pathPaint.setStrokeWidth(squareWidth * 0.1f);
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /**
     * Returns the row whose hit band holds y, or -1 between bands or outside the grid.
     */
    private int getRowHit(float y) {
        float hitSize = squareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = squareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private PatternCell checkForNewHit(float x, float y) {
        int row = getRowHit(y);
        int column = getColumnHit(x);
        // Points outside every hit box and cells already chosen give null, so a cell joins the
        // pattern at most once.
        if (row < 0 || column < 0 || drawLookup[row][column]) {
            return null;
        }
        return PatternCell.of(row, column);
    }

    /**
     * Adds the cell under (x, y); a cell skipped over in a straight line (e.g. the centre between
     * two corners) is added first.
     */
    private PatternCell detectAndAddHit(float x, float y) {
        PatternCell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // The two cells differ, so both steps cannot be 0. A step of 0 or 2 in each direction
            // means two apart in a row, column or diagonal; e.g. (0,0) to (2,2) adds (1,1) first.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int row = last.getRow() + dRow / 2;
                int column = last.getColumn() + dColumn / 2;
                // A middle cell already in the pattern is passed over and not added again.
                if (!drawLookup[row][column]) {
                    addCell(PatternCell.of(row, column));
                }
            }
        }
        addCell(cell);
        // Vibrates once per touched cell, not for a middle cell added on the way.
        performFeedback();
        return cell;
    }

    private void addCell(PatternCell cell) {
        drawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            // Listeners get a copy, so later changes to the pattern do not reach a list they keep.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    private void performFeedback() {
        if (AppSettings.getInstance2(getContext()).isVibrationEnable()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid, even while the last pattern is still
                // shown.
                resetPattern();
                // A touch down between cells starts nothing here; the pattern then starts at the
                // first cell reached in handleMove.
                if (detectAndAddHit(event.getX(), event.getY()) != null) {
                    patternInProgress = true;
                    displayMode = DisplayMode.Correct;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this event since the last one are checked in order, so a
                // fast swipe still hits every cell it crosses.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger without having reached any cell reports nothing.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the grid and tells the listener; no pattern is reported.
                patternInProgress = false;
                resetPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        boolean wasEmpty = pattern.isEmpty();
        // The first cell reached by a drag that began between cells counts as the start of the
        // pattern.
        if (detectAndAddHit(x, y) != null && wasEmpty) {
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        inProgressX = x;
        inProgressY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In stealth mode the path and the chosen cells stay hidden, unless a wrong pattern is
        // shown.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int pathColor = getResources().getColor(displayMode == DisplayMode.Wrong
                ? R.color.pattern_wrong : R.color.pattern_regular);
        pathPaint.setColor(pathColor);
        // setColor replaces the alpha, so the translucency has to be set after it each time.
        pathPaint.setAlpha(160);

        if (showPath && !pattern.isEmpty()) {
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float x = getCenterXForColumn(cell.getColumn());
                float y = getCenterYForRow(cell.getRow());
                if (i == 0) {
                    currentPath.moveTo(x, y);
                } else {
                    currentPath.lineTo(x, y);
                }
            }
            // While drawing, the path runs on from the last cell to the finger.
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(currentPath, pathPaint);
        }

        // The dot radius is 12% of the smaller cell side; chosen dots are drawn at 1.5 times that.
        float radius = Math.min(squareWidth, squareHeight) * 0.12f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = getCenterXForColumn(column);
                float cy = getCenterYForRow(row);
                boolean chosen = showPath && drawLookup[row][column];
                if (cellTheme != null) {
                    // The theme drawable reaches two radii to each side of the centre, so it is
                    // four radii wide.
                    int half = (int) (radius * 2);
                    cellTheme.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                    // Chosen cells get the selected state and the others the empty one, so a state
                    // list drawable can tell them apart.
                    cellTheme.setState(chosen ? SELECTED_STATE_SET : EMPTY_STATE_SET);
                    cellTheme.draw(canvas);
                } else {
                    dotPaint.setColor(chosen ? pathColor : getResources().getColor(R.color.pattern_dot));
                    canvas.drawCircle(cx, cy, chosen ? radius * 1.5f : radius, dotPaint);
                }
            }
        }
    }
}
