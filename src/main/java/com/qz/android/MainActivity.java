/*
 * Hosts two pager pages and supplies the presenter that MvpActivity owns. onCreate injects the
 * provider, lets the base class create the presenter from it, then builds the pager, whose adapter
 * gives page 0 the timeline and any other position the settings page.
 */
package com.qz.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.qz.android.common.MvpActivity;
import com.qz.android.settings.SettingsFragment;
import com.qz.android.timeline.TimelineFragment;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Launcher: the timeline and the settings as two pages of a ViewPager. The pager adapter tells
 * each page when it becomes visible (setUserVisibleHint).
 */
public class MainActivity extends MvpActivity<MainPresenter> implements MainPresenter.MainView {

    /**
     * Holds a Provider rather than a presenter, so a presenter is obtained only when
     * createPresenter asks for one during super.onCreate.
     */
    @Inject
    Provider<MainPresenter> mainPresenterProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, which calls createPresenter.
        ((QuartzApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = ButterKnife.findById(this, R.id.main_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only position 0 is the timeline; getCount keeps positions to 0 and 1, so 1 is
                // the settings page.
                return position == 0 ? TimelineFragment.newInstance() : SettingsFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected MainPresenter createPresenter() {
        return mainPresenterProvider.get();
    }
}
