package com.qz.android.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom. The image is fitted to the view and the pinch zoom is applied on top
 * through the image matrix. Swipes go to the swipe detector only while the image is not zoomed.
 */
public class TouchImageView extends ImageView {

    /**
     * 1 is the fitted size, so zoom ranges from 1x to 4x of it.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector swipeDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix takes effect only with ScaleType.MATRIX; other scale types replace it.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1 to 4. Example: scale 3.5 with factor 1.5 gives 5.25, clamped to 4.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                if (newScale == 1f) {
                    // Resetting drops the offsets left by earlier scales around other focus
                    // points, so the image returns to the plain fit.
                    zoomMatrix.reset();
                } else {
                    // zoomMatrix already holds the current scale, so only the ratio is applied.
                    // Example: 4 / 3.5 ≈ 1.14.
                    float factor = newScale / scale;
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                scale = newScale;
                updateImageMatrix();
                return true;
            }
        });
    }

    public void setSwipeGestureDetector(SwipeUpDownGestureListener swipeListener) {
        swipeDetector = new GestureDetector(getContext(), swipeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The swipe detector gets events only while unzoomed
        // and not pinching.
        scaleDetector.onTouchEvent(event);
        if (swipeDetector != null && scale == 1f && !scaleDetector.isInProgress()) {
            swipeDetector.onTouchEvent(event);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // both detectors.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable keeps the current zoom; only the fit is recomputed.
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is redone for the new size. The zoom, in view coordinates, is kept as it is.
        updateImageMatrix();
    }

    /**
     * Fits the drawable in the view (centred), then applies the zoom.
     */
    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        // Also skipped before the first layout, including when the XML constructor sets a drawable.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Example: an 800x400 image in a 400x400 view is scaled by 0.5 to 400x200, leaving 100 px
        // above and below.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Applied after the fit, so zoom focus points are in view coordinates.
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
