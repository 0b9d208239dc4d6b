/*
 * Turns raw touches on a RecyclerView into row taps and long presses for an ItemClickListener,
 * using a GestureDetector fed from onInterceptTouchEvent. A tap is reported when the detector
 * recognises a single tap-up over a row. A long press is reported from the detector's own
 * callback, for the row under the press point. The listener never claims the touch stream, so
 * scrolling and the rows' own handling go on as usual.
 */
package com.talvazo.applite.android.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes the detector's onTouchEvent return true on the finger-up of
                // a single tap, which is the signal onInterceptTouchEvent uses to report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && listener != null){
                    listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector is fed only when a row lies under the touch, because the check
        // short-circuits, so touches over empty space never reach it.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)){
            listener.onItemClick(childView, recyclerView.getChildPosition(childView));
        }
        // Returning false leaves the events with the RecyclerView, so this listener's onTouchEvent
        // is not called for them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
