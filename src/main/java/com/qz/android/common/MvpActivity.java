package com.qz.android.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that owns a presenter: created in onCreate, attached in onStart, detached in onStop
 * and destroyed in onDestroy. Subclasses implement the presenter's view interface and inject
 * before calling super.onCreate, since createPresenter runs there.
 */
public abstract class MvpActivity<P extends MvpPresenter> extends AppCompatActivity {

    private P presenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during a subclass's super.onCreate, so createPresenter sees only the fields set
        // before that call.
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onStart() {
        super.onStart();
        // Throws ClassCastException on each start if the subclass does not implement MvpView.
        presenter.attach((MvpView) this);
    }

    @Override
    protected void onStop() {
        // Detaching before super.onStop mirrors attaching after super.onStart, so the view is
        // attached only between the two.
        presenter.detach();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
