/*
 * Progress bar view that applies the app's progress bar colour to both its indeterminate and
 * determinate drawables, and does so from every constructor so views built in code or from layouts
 * all get the tint.
 */
package com.qz.android.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.qz.android.R;

public class QuartzProgressBar extends ProgressBar {

    public QuartzProgressBar(Context context) {
        super(context);
        init();
    }

    public QuartzProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuartzProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * SRC_IN keeps each drawable's shape but fills it with the solid colour.
     */
    private void init() {
        int progressBarColor = ContextCompat.getColor(getContext(), R.color.progress_bar);
        getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
        getProgressDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
    }
}
