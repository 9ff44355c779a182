/*
 * Shows the notification settings screen, with four topic switches and rows that open links, and
 * forwards each user action to a SettingsPresenter taken from an injected provider. The presenter
 * drives the screen back through the SettingsView methods: it sets and enables the switches, asks
 * for their listeners, reports offline and opens links. Views are bound in onViewCreated, while
 * switch listeners are attached only when the presenter calls addListenersToSwitches.
 */
package com.qz.android.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qz.android.QuartzApplication;
import com.qz.android.R;
import com.qz.android.common.MvpFragment;
import com.qz.android.ui.UiUtils;
import com.qz.android.utils.CustomTabUtil;

import javax.inject.Inject;
import javax.inject.Provider;

public class SettingsFragment extends MvpFragment<SettingsPresenter> implements SettingsPresenter.SettingsView {

    @BindView(R.id.settings_layout)
    public CoordinatorLayout layout;

    @BindView(R.id.big_news)
    public Switch bigNewsSwitch;
    @BindView(R.id.breaking)
    public Switch breakingSwitch;
    @BindView(R.id.haiku)
    public Switch haikuSwitch;
    @BindView(R.id.script_updates)
    public Switch scriptUpdatesSwitch;

    /**
     * createPresenter takes its presenter from this provider, so injection must have run before
     * the base class asks for one.
     */
    @Inject
    Provider<SettingsPresenter> settingsPresenterProvider;

    /**
     * Takes no arguments; the switch states come from the presenter rather than from a Bundle.
     */
    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the provider is already set if the base class
        // creates the presenter during that call; the cast requires the application to be a
        // QuartzApplication.
        QuartzApplication app = (QuartzApplication) getActivity().getApplication();
        app.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return settingsPresenterProvider.get();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the five @BindView fields; presenter callbacks that touch the switches or the
        // layout rely on this having run.
        ButterKnife.bind(this, view);
        loadEmojis(view);
        addListenersToClickableItems(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set whether or not the fragment is resumed, so settings are refreshed
        // only when the page is both visible and resumed.
        if (isVisibleToUser && isResumed()) {
            getPresenter().refreshSettings();
        }
    }

    /**
     * Each row only reads its URL string resource and hands it to the matching presenter method,
     * which decides what to do with it.
     */
    private void addListenersToClickableItems(View root) {
        View email = ButterKnife.findById(root, R.id.email);
        email.setOnClickListener(view -> getPresenter().onEmailClicked(getString(R.string.email_url)));
        View rate = ButterKnife.findById(root, R.id.rate);
        rate.setOnClickListener(view -> getPresenter().onRateClicked(getString(R.string.url_market)));

        View privacyPolicy = ButterKnife.findById(root, R.id.privacy_policy);
        privacyPolicy.setOnClickListener(view -> getPresenter().onPrivacyPolicyClicked(getString(R.string.url_privacy_policy)));
        View terms = ButterKnife.findById(root, R.id.terms);
        terms.setOnClickListener(view -> getPresenter().onTermsClicked(getString(R.string.url_terms)));
        View feedback = ButterKnife.findById(root, R.id.feedback);
        feedback.setOnClickListener(view -> getPresenter().onFeedbackClicked(getString(R.string.url_feedback)));
    }

    @Override
    public void addListenersToSwitches() {
        bigNewsSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().onBigNewsNotificationsToggled(isChecked));
        breakingSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().onBreakingNotificationsToggled(isChecked));
        haikuSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().onHaikuNotificationsToggled(isChecked));
        scriptUpdatesSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> getPresenter().onScriptUpdatesNotificationsToggled(isChecked));
    }

    /**
     * Each label's text comes from passing an integer resource to UiUtils.getEmojiByUnicode.
     */
    private void loadEmojis(View view) {
        Resources resources = getResources();

        TextView newsEmojiTV = ButterKnife.findById(view, R.id.news_emoji);
        newsEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.news_emoji));

        TextView importantEmojiTV = ButterKnife.findById(view, R.id.important_emoji);
        importantEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.important_emoji));

        TextView marketsEmojiTV = ButterKnife.findById(view, R.id.markets_emoji);
        marketsEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.markets_emoji));

        TextView updatesEmojiTV = ButterKnife.findById(view, R.id.updates_emoji);
        updatesEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.updates_emoji));

        TextView emailEmojiTV = ButterKnife.findById(view, R.id.email_emoji);
        emailEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.email_emoji));

        TextView rateEmojiTV = ButterKnife.findById(view, R.id.rate_emoji);
        rateEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.rate_emoji));

        TextView privacyEmojiTV = ButterKnife.findById(view, R.id.privacy_policy_emoji);
        privacyEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.privacy_policy_emoji));

        TextView termsEmojiTV = ButterKnife.findById(view, R.id.terms_emoji);
        termsEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.terms_emoji));

        TextView feedbackEmojiTV = ButterKnife.findById(view, R.id.feedback_emoji);
        feedbackEmojiTV.setText(UiUtils.getEmojiByUnicode(resources, R.integer.feedback_emoji));
    }

    @Override
    public void enableSwitches(boolean value) {
        scriptUpdatesSwitch.setEnabled(value);
        haikuSwitch.setEnabled(value);
        bigNewsSwitch.setEnabled(value);
        breakingSwitch.setEnabled(value);
    }

    @Override
    public void showOffline() {
        // An offline report arriving while the page is not marked visible to the user shows
        // nothing.
        if (getUserVisibleHint()) {
            // The action calls refreshSettings, the same call made when the page becomes visible.
            Snackbar snackbar = Snackbar.make(layout, R.string.offline_snackbar_text, Snackbar.LENGTH_LONG)
                    .setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.snackbar_action, null))
                    .setAction(R.string.offline_snackbar_action, view -> getPresenter().refreshSettings());
            snackbar.getView().setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.bg_snackbar, null));
            // The message TextView is looked up by id inside the snackbar view so its text colour
            // can be changed.
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.snackbar_text, null));
            snackbar.show();
        }
    }

    @Override
    public void openLink(String link) {
        CustomTabUtil.openCustomTab(getActivity(), link);
    }

    @Override
    public void setScriptUpdateSwitch(boolean value) {
        scriptUpdatesSwitch.setChecked(value);
    }

    @Override
    public void setHaikuSwitch(boolean value) {
        haikuSwitch.setChecked(value);
    }

    @Override
    public void setBigNewsSwitch(boolean value) {
        bigNewsSwitch.setChecked(value);
    }

    @Override
    public void setBreakingNotificationsSwitch(boolean value) {
        breakingSwitch.setChecked(value);
    }
}
