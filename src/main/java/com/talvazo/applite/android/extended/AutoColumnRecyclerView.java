/*
 * Grid RecyclerView that picks its column count from its measured width. The column width is
 * converted from dp to pixels once, in the constructor, and every measure pass then resets the
 * span count of the same GridLayoutManager.
 */
package com.talvazo.applite.android.extended;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView on a grid whose column count follows its width: one column per columnWidth dp,
 * at least one. spanCount is used until the first measure.
 */
public class AutoColumnRecyclerView extends RecyclerView {

    public static final int defaultSpanCount = 3;
    public static final int defaultColumnWidth = 150;

    private final GridLayoutManager manager;
    private final int columnWidthPx;

    public AutoColumnRecyclerView(Context context, int spanCount, int columnWidth) {
        super(context);
        // For example, 150 dp at density 2.0 gives 300 px.
        columnWidthPx = Math.round(columnWidth * context.getResources().getDisplayMetrics().density);
        manager = new GridLayoutManager(context, spanCount);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        // Skips passes before layout, where the width is 0, and a column width of 0, which would
        // divide by zero.
        if (columnWidthPx > 0 && width > 0) {
            // For example, 1080 px over 300 px columns gives 3 columns; a 200 px width gives 0,
            // which is raised to 1.
            manager.setSpanCount(Math.max(1, width / columnWidthPx));
        }
    }
}
