/*
 * GridView that sets its own height to hold every quick-notify item in rows of four, then draws
 * divider lines over its children. The row count in onMeasure comes from QuickNotifyConfig, not
 * from the adapter, so the two must hold the same items for the height to match what is drawn.
 * dispatchDraw works out the column count from the first child's width, draws a right edge and a
 * bottom edge per cell, and adds vertical lines across the empty slots of a short last row.
 */
package com.ralrobex.spaceplus.setting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class LineGridView extends GridView {
    private Paint paint;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(ResourceUtils.getColor2(R.color.l2));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size=QuickNotifyConfig.getInstance().getItems().size();
        // This is ceiling division: 10 items give 3 rows, 8 give 2, and 0 give a height of 0.
        int row=size%4==0?size/4:size/4+1;
        // Every row gets the same fixed height, taken from a dimension resource.
        int height=row*ResourceUtils.getDimensionPixelOffset2(R.dimen.ui);
        setMeasuredDimension(width,height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so that they sit on top of the cells.
        super.dispatchDraw(canvas);
        if(getChildAt(0)!=null)
        {
            View oneChild=getChildAt(0);
            // Assumes all cells share the first child's width; for example, a 400 px grid with 100
            // px cells gives 4 columns.
            int columns=getWidth()/oneChild.getWidth();
            int ChildCount=getChildCount();
            int rows=ChildCount%columns==0?
                    ChildCount/columns:ChildCount/columns+1;
            // Number of cells before the last row: 10 children in 4 columns give 3 rows, so only
            // cells 1..8 get a bottom line.
            int FirstTouchY=(rows-1)*columns;
            for(int i=0;i<ChildCount;i++)
            {
                View ChildView=getChildAt(i);
                //处理竖直线
                if((i+1)%columns!=0){
                    canvas.drawLine(ChildView.getRight(),ChildView.getTop(),
                            ChildView.getRight(),ChildView.getBottom(),
                            paint);
                }
                //处理水平线
                if((i+1)<=FirstTouchY)
                {
                    canvas.drawLine(ChildView.getLeft(),ChildView.getBottom(),
                            ChildView.getRight(),ChildView.getBottom(),paint);
                }
            }
            //填充空缺区域
            if(ChildCount%columns!=0)
            {
                // For 10 children in 4 columns, 2 slots are empty, so lines are drawn at the last
                // child's right edge and one cell width further on.
                for(int n=0;n<(columns-ChildCount%columns);n++)
                {
                    View LastView=getChildAt(ChildCount-1);
                    canvas.drawLine(LastView.getRight()+LastView.getWidth()*n,
                            LastView.getTop(),
                            LastView.getRight()+LastView.getWidth()*n,
                            LastView.getBottom(),
                            paint);
                }
            }

        }
    }
}
