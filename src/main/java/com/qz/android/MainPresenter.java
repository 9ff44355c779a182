/*
 * Presenter for the main screen with an injectable no-argument constructor; attach, detach and
 * destroy are empty, so it keeps no view or state.
 */
package com.qz.android;

import com.qz.android.common.MvpPresenter;
import com.qz.android.common.MvpView;

import javax.inject.Inject;

public class MainPresenter implements MvpPresenter<MainPresenter.MainView> {

    @Inject
    public MainPresenter() {
    }

    @Override
    public void attach(MainView mvpView) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void destroy() {

    }

    public interface MainView extends MvpView{
    }
}
