package com.view.touch.gesture.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the view it is set on. One finger drags it; two fingers scale it
 * (by the change in their spread) and rotate it (by the change in their direction), while it
 * follows their midpoint. The view's own translation, scale and rotation hold the result, so a
 * new listener carries on from where the last one left the view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private int firstPointerId = -1;
    private int secondPointerId = -1;

    // Finger positions in the parent's coordinates when the current gesture step began.
    private float startX, startY;
    private float startDistance, startAngle;

    // The view's transform when the current gesture step began.
    private float startTranslationX, startTranslationY;
    private float startScale, startRotation;

    private final float[] point = new float[2];

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            firstPointerId = event.getPointerId(0);
            secondPointerId = -1;
            startDrag(view, event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (secondPointerId == -1) {
                secondPointerId = event.getPointerId(event.getActionIndex());
                startPinch(view, event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (secondPointerId != -1) {
                pinch(view, event);
            } else if (firstPointerId != -1) {
                drag(view, event);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP: {
            int liftedId = event.getPointerId(event.getActionIndex());
            if (liftedId == firstPointerId || liftedId == secondPointerId) {
                // The finger that stays goes on dragging from where it is now.
                firstPointerId = liftedId == firstPointerId ? secondPointerId : firstPointerId;
                secondPointerId = -1;
                startDrag(view, event);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            firstPointerId = -1;
            secondPointerId = -1;
            break;
        default:
            break;
        }
        return true;
    }

    private void startDrag(View view, MotionEvent event) {
        int index = event.findPointerIndex(firstPointerId);
        if (index < 0) {
            firstPointerId = -1;
            return;
        }
        toParent(view, event, index);
        startX = point[0];
        startY = point[1];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private void drag(View view, MotionEvent event) {
        int index = event.findPointerIndex(firstPointerId);
        if (index < 0) {
            return;
        }
        toParent(view, event, index);
        view.setTranslationX(startTranslationX + point[0] - startX);
        view.setTranslationY(startTranslationY + point[1] - startY);
    }

    private void startPinch(View view, MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first < 0 || second < 0) {
            secondPointerId = -1;
            return;
        }
        toParent(view, event, first);
        float x1 = point[0], y1 = point[1];
        toParent(view, event, second);
        float x2 = point[0], y2 = point[1];
        startX = (x1 + x2) / 2;
        startY = (y1 + y2) / 2;
        startDistance = (float) Math.hypot(x2 - x1, y2 - y1);
        startAngle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        startScale = view.getScaleX();
        startRotation = view.getRotation();
    }

    private void pinch(View view, MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first < 0 || second < 0) {
            return;
        }
        toParent(view, event, first);
        float x1 = point[0], y1 = point[1];
        toParent(view, event, second);
        float x2 = point[0], y2 = point[1];
        float distance = (float) Math.hypot(x2 - x1, y2 - y1);
        float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        // Fingers that landed on one spot give no spread to compare with, so only move and turn.
        if (startDistance > 0) {
            float scale = startScale * distance / startDistance;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        view.setRotation(startRotation + angle - startAngle);
        view.setTranslationX(startTranslationX + (x1 + x2) / 2 - startX);
        view.setTranslationY(startTranslationY + (y1 + y2) / 2 - startY);
    }

    /**
     * Puts the pointer's position in the parent's coordinates into point. Those do not change
     * when the view itself moves, scales or turns, so each step compares like with like.
     */
    private void toParent(View view, MotionEvent event, int index) {
        point[0] = event.getX(index);
        point[1] = event.getY(index);
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
    }
}
