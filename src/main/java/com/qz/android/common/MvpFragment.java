package com.qz.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that owns a presenter: created in onCreate, attached in onStart (after the views bound
 * in onViewCreated), detached in onStop and destroyed in onDestroy. Subclasses implement the
 * presenter's view interface and inject before calling super.onCreate.
 */
public abstract class MvpFragment<P extends MvpPresenter> extends Fragment {

    private P presenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during a subclass's super.onCreate, so createPresenter sees only the fields set
        // before that call.
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();
        // Throws ClassCastException on each start if the subclass does not implement MvpView.
        presenter.attach((MvpView) this);
    }

    @Override
    public void onStop() {
        // Detaching before super.onStop mirrors attaching after super.onStart, so the view is
        // attached only between the two.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
