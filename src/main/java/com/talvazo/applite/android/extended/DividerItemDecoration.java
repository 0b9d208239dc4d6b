/*
 * Item decoration that draws a divider one dp thick between RecyclerView items. getItemOffsets
 * reserves a gap after each item, and onDraw fills exactly that gap with grey paint. Both ask the
 * same layout manager test for the orientation, so the gap and the line always fall on the same
 * side.
 */
package com.talvazo.applite.android.extended;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey line after each item: below it in a vertical list, to its right in a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public DividerItemDecoration(Context context) {
        paint.setColor(Color.LTGRAY);
        // For example, density 0.75 rounds to 1 px and density 2.625 rounds to 3 px, and the
        // result is never below 1.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    /**
     * Every other manager counts as vertical. That includes GridLayoutManager, a
     * LinearLayoutManager subclass, when its orientation is vertical.
     */
    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    /**
     * Without this gap the line drawn in onDraw would overlap the next item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        // Only attached children get a line, so the lines move with the items as they scroll.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                // Covers the column just right of the child, size pixels wide and as tall as the
                // child.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                // Covers the row just below the child, size pixels tall and as wide as the child.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
