/*
 * Makes a view draggable with one finger while still clickable. A drag moves the view by the
 * finger's raw screen travel, clamped to the display. A touch that never moved calls the view's
 * click handler on release. Position and movement state live in the fields between the down, move
 * and up events of one gesture.
 */
package com.welvotor.ocilvoc.helper;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.welvotor.ocilvoc.BaseActivity;

public class MultiTouchListener implements View.OnTouchListener {
    public BaseActivity mainActivity;
    protected boolean isMoved = false;
    protected float x;
    protected float y;
    private float mPrevX1;
    private float mPrevY1;
    private float initialTouchX;
    private float initialTouchY;

    public MultiTouchListener(BaseActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Record start position
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();

                mPrevX1 = view.getX();
                mPrevY1 = view.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                float currx = event.getRawX();
                float curry = event.getRawY();

                // The new position is the view's position at touch down plus the finger's travel:
                // a view at x 100, with the finger down at 300 and now at 350, moves to 150.
                float moveX = currx - initialTouchX + mPrevX1;
                float moveY = curry - initialTouchY + mPrevY1;

                moveX = Math.max(moveX, 0); // keep the view from going below 0
                moveY = Math.max(moveY, 0);

                // On a 1080 px wide display with a 200 px view, maxX is 880, which keeps the right
                // edge on screen.
                int maxX = Resources.getSystem().getDisplayMetrics().widthPixels - view.getWidth();
                int maxY = Resources.getSystem().getDisplayMetrics().heightPixels - view.getHeight();

                moveX = Math.min(maxX, moveX);
                moveY = Math.min(maxY, moveY);

                view.setX(moveX);
                view.setY(moveY);

                // A change on either axis counts as a move.
                if (currx != this.initialTouchX || curry != this.initialTouchY) {
                    this.isMoved = true;
                }

                break;

            case MotionEvent.ACTION_UP:

                // Because onTouch consumes every event, the normal click path never runs, so an
                // unmoved touch triggers the click here.
                if (!this.isMoved) {
                    view.callOnClick();

                }

                // Cleared so the next gesture starts from values taken at its own down event.
                initialTouchX = 0;
                initialTouchY = 0;

                mPrevX1 = 0;
                mPrevY1 = 0;

                this.isMoved = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                this.isMoved = false;
                break;
        }
        // Returning true keeps this listener receiving the rest of the gesture.
        return true;
    }
}
