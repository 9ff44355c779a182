/*
 * Shows one image full screen with a toolbar and a share menu item, and closes on a vertical
 * swipe. onCreate first injects dependencies. It then inflates and binds the layout, loads the
 * image URL from the intent with Glide, attaches the swipe detector and installs the toolbar.
 * Swipes go to the presenter taken from the injected provider, which answers through handleSwipe
 * to finish the activity. The share action reads the same intent extra and opens a sharing dialog
 * for it.
 */
package com.qz.android.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qz.android.QuartzApplication;
import com.qz.android.R;
import com.qz.android.common.MvpActivity;
import com.qz.android.ui.SwipeUpDownGestureListener;
import com.qz.android.ui.TouchImageView;

import javax.inject.Inject;
import javax.inject.Provider;

public class FullscreenImageActivity extends MvpActivity<FullscreenImagePresenter> implements FullscreenImagePresenter.FullscreenImageView {

    private static final String TAG = FullscreenImageActivity.class.getSimpleName();

    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";

    @BindView(R.id.iv_fullscreen_image)
    TouchImageView imageView;

    @BindView(R.id.image_activity_toolbar)
    Toolbar toolbar;

    /**
     * Filled in by the application component before super.onCreate runs. createPresenter asks it
     * for the presenter.
     */
    @Inject
    Provider<FullscreenImagePresenter> fullscreenImagePresenterProvider;

    public FullscreenImageActivity() {
    }

    public static void callMe(Context context, String imageUrl) {
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the provider is already set whenever
        // createPresenter is called from then on.
        QuartzApplication application = (QuartzApplication) getApplication();
        application.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_image);
        ButterKnife.bind(this);

        // All three steps use bound views, so they must come after ButterKnife.bind.
        // loadImageFromIntent and addGestureDetectorToImageView use imageView, and setUpToolbar
        // uses toolbar.
        loadImageFromIntent();
        addGestureDetectorToImageView();
        setUpToolbar();
    }

    @Override
    protected FullscreenImagePresenter createPresenter() {
        return fullscreenImagePresenterProvider.get();
    }

    private void addGestureDetectorToImageView() {
        // Both swipe directions are sent to the presenter, which calls handleSwipe for either one.
        SwipeUpDownGestureListener gestureDetector = new SwipeUpDownGestureListener(new SwipeUpDownGestureListener.GestureInterface() {
            @Override
            public void onSwipeUp() {
                getPresenter().onSwipeUp();
            }

            @Override
            public void onSwipeDown() {
                getPresenter().onSwipeDown();
            }
        });

        imageView.setSwipeGestureDetector(gestureDetector);
    }

    @Override
    public void handleSwipe() {
        finish();
    }

    private void loadImageFromIntent() {
        String imageUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl);
        }
    }

    private void loadImage(String image) {
        Glide.with(imageView.getContext())
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the two handled cases report the item as consumed. Only the
        // default branch takes the superclass's answer.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_share:
                shareItem();
                break;
            default:
                Log.w(TAG, "Unhandled menu action");
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void shareItem() {
        String imageUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // Shares the same extra that was displayed, and does nothing when that extra is
            // missing or empty.
            DialogFragment dialog = ImageShareDialogFragment.newInstance(imageUrl);
            dialog.show(getSupportFragmentManager(), "ImageShareDialogFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.full_screen_image, menu);
        // Returning true shows the inflated menu, whose share item is handled in
        // onOptionsItemSelected.
        return true;
    }

}
