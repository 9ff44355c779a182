/*
 * Draws one expanding, fading circle: performRipple converts a window point to view coordinates,
 * sets the color and computes the radius that reaches the farthest corner, then runs a 600 ms
 * animator whose updates set the radius and alpha and invalidate, and onDraw paints the circle
 * from those fields.
 */
package com.qz.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle that grows from a point until it covers the view, fading out as it grows.
 */
public class BackgroundRipple extends View {

    private static final long RIPPLE_DURATION = 600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float radius;

    public BackgroundRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x and y are window coordinates; colorResId is a color resource.
     */
    public void performRipple(int x, int y, int colorResId) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // For example, a tap at window x=300 in a view whose left edge is at 100 gives centerX
        // 200.
        centerX = x - location[0];
        centerY = y - location[1];
        paint.setColor(ContextCompat.getColor(getContext(), colorResId));
        // Read after setColor, so it is the color's own alpha, which the fade scales down to 0.
        final int startAlpha = paint.getAlpha();
        // Far enough to reach the farthest corner.
        final float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX),
                Math.max(centerY, getHeight() - centerY));

        // A running ripple is cancelled so that two animators never write radius and alpha at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            radius = maxRadius * fraction;
            // For example, startAlpha 255 at fraction 0.5 gives (int) 127.5 = 127.
            paint.setAlpha((int) (startAlpha * (1 - fraction)));
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 0 before the first update, so nothing is drawn; after the end the circle
        // stays at full radius with alpha 0.
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
