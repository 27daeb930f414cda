/*
 * A ViewGroup that places one child per adapter item left to right, wrapping to a new row when the
 * next child does not fit. Rows are 8dp apart, and tags in a row are 8dp apart. setAdapter and
 * each data change rebuild the children. onMeasure and onLayout repeat the same wrapping walk, so
 * the measured height matches where the children are placed.
 */
package com.zensaro.zyh.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the adapter's views out as tags in wrapping rows; follows notifyDataSetChanged.
 */
public class FlowTagView extends ViewGroup {
    /**
     * 8dp in pixels, used both between tags in a row and between rows.
     */
    private final int spacing = (int) (8 * getResources().getDisplayMetrics().density);
    private BaseAdapter adapter;
    /**
     * notifyDataSetChanged on the adapter rebuilds all tag views through fill.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // Views are recreated on every change. A null convertView asks the adapter for fresh
        // views.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to tags inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps only when the row already holds a tag, so a tag wider than the row sits alone
            // instead of looping. With room 200 and tags 120 and 90, the second tag starts at 128,
            // and 218 > 200 moves it to the next row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x includes the gap after this tag. width takes it back off, so the trailing gap is
            // not counted.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x - spacing);
        }
        // resolveSize honours EXACTLY and AT_MOST specs. The height is the top of the last row
        // plus its tallest tag.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit relative to this view, inside the padding. It mirrors maxWidth in
        // onMeasure, so the rows break at the same tags.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The same wrap rule as in measuring, offset by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
