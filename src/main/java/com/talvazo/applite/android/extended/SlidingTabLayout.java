/*
 * Horizontal strip of tabs, one text view per page of a ViewPager. setViewPager rebuilds the strip
 * from the adapter's page titles and wires both directions: a tap moves the pager, and a page
 * change moves the selection. selectTab is the single place that marks the current tab and scrolls
 * it into view, for both the initial page and later ones.
 */
package com.talvazo.applite.android.extended;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of the pager's page titles. A tap selects its page, and the strip follows page
 * changes: the current tab is selected, drawn opaque and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view; every tab is added to it.
     */
    private final LinearLayout strip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport lets the strip stretch to the full width when the tabs are narrower than
        // the view. Weighted tabs need that width to share.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tabs share the width equally instead of wrapping their titles. Call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager pager) {
        // Clearing first makes repeated calls rebuild the strip instead of appending to it.
        strip.removeAllViews();
        viewPager = pager;
        // With no pager or no adapter, the strip stays empty.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp of padding on every side; at density 3 this is 36 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // A final copy, so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A zero width with weight 1 splits the strip equally. Otherwise each tab wraps its
            // title and the strip can scroll.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            strip.addView(tab, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Selects the starting page now, because onPageSelected fires only on later changes.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            // The unselected tabs are dimmed to 60% opacity.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
        // getChildAt returns null for an out-of-range position, for example on an empty strip, so
        // no scroll happens then.
        View current = strip.getChildAt(position);
        if (current != null) {
            // Scrolls until the tab's left edge is at the start of the view.
            smoothScrollTo(current.getLeft(), 0);
        }
    }
}
