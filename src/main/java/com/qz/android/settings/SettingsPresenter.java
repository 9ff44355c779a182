/*
 * Drives a settings screen for notification topics. On attach it reads stored flags and, depending
 * on whether a stored endpoint key is present, it either enrolls the device in all topics, asks
 * the server which topics it holds and mirrors them onto four switches, or deletes the Firebase
 * instance ID on an IO thread. Each toggle handler forwards a subscribe or unsubscribe call for
 * one topic name, but only while the endpoint key is present. The attached view and the single
 * preference subscription are shared state, so attach must come before any handler that uses the
 * view, and detach ends the preference observer.
 */
package com.qz.android.settings;

import android.util.Log;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qz.android.ApiClient;
import com.qz.android.common.MvpPresenter;
import com.qz.android.common.MvpView;
import com.qz.android.utils.Logger;

import java.io.IOException;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenter implements MvpPresenter<SettingsPresenter.SettingsView> {

  private static final String TAG = SettingsPresenter.class.getSimpleName();
  private ApiClient apiClient;
  private SettingsView view;
  private RxSharedPreferences rxPreferences;
  /**
   * Kept so that a later refresh or detach can cancel the flag observer; it is null until the
   * first refresh.
   */
  private Subscription signedUpSubscription;

  private Logger logger;

  @Inject public SettingsPresenter(ApiClient apiClient, RxSharedPreferences rxPreferences,
      Logger logger) {
    this.apiClient = apiClient;
    this.rxPreferences = rxPreferences;
    this.logger = logger;
  }

  @Override public void attach(SettingsView view) {
    this.view = view;
    // The view is stored before refreshing because the refresh callbacks write to it.
    refreshSettings();
  }

  @Override public void detach() {
    // Only the preference observer is cancelled here, and the view reference stays in place.
    if (signedUpSubscription != null) {
      signedUpSubscription.unsubscribe();
    }
  }

  /**
   * The preference subscription replaces the one of an earlier refresh and stays active until
   * detach; each emission of true turns every switch on, including later changes to the flag.
   */
  public void refreshSettings() {
    Preference<Boolean> signedUpForNotifs = rxPreferences.getBoolean("SIGNED_UP_FOR_NOTIFS");
    if (signedUpSubscription != null) {
      signedUpSubscription.unsubscribe();
    }
    signedUpSubscription = signedUpForNotifs.asObservable().subscribe(signedUp -> {
      Log.d(TAG, "signedUp: " + signedUp);
      if (signedUp) {
        setAllSwitches(true);
      }
    });

    // The branch depends on whether the endpoint preference has a value at all, not on what that
    // value is.
    if (amazonEndpointArnExists()) {
      // Example: allow-notifications true and signed-up false means enrolling in every topic first
      // and then reading server state; every other combination goes straight to reading server
      // state.
      if (rxPreferences.getBoolean("KEY_ALLOW_NOTIFICATIONS").get() && !rxPreferences.getBoolean(
          "SIGNED_UP_FOR_NOTIFS").get()) {
        //user is already subscribed, but no sub has yet been created for them on our sub service.
        //lets subscribe them to all the topics.
        apiClient.subscribeToAllTopics()
            .subscribe(new Subscriber<Boolean>() {
              @Override public void onCompleted() {
                logger.d(TAG, "onCompleted");
              }

              @Override public void onError(Throwable e) {
                logger.e(TAG, e.getLocalizedMessage());
                view.enableSwitches(false);
                view.showOffline();
              }

              @Override public void onNext(Boolean success) {
                logger.d(TAG, "onNext " + success);
                // The signed-up flag is written only on a true result, and writing it also makes
                // the preference observer above turn all four switches on before the server state
                // is applied.
                if (success) {
                  rxPreferences.getBoolean("SIGNED_UP_FOR_NOTIFS")
                      .set(true);
                  updateSwitchesFromServer();
                }
              }
            });
      } else {

        updateSwitchesFromServer();
      }
    } else {
      // With no endpoint, the instance ID is deleted off the main thread, and the boolean outcome
      // is only logged.
      Observable.fromCallable(deleteFirebaseInstanceId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(success -> logger.d(TAG, "onNext " + success));
    }
  }

  /**
   * The presence of this key gates the refresh branch and all four toggle handlers.
   */
  private boolean amazonEndpointArnExists() {
    return rxPreferences.getString("AMAZON_ENDPOINT_ARN").isSet();
  }

  /**
   * Each switch is set from whether the server object contains the matching topic key, and a null
   * object turns all four off. Switches are enabled and their listeners attached only after the
   * values are written. On error the switches are disabled and the offline state is shown.
   */
  private void updateSwitchesFromServer() {
    apiClient.getAllSubscriptions()
        .subscribe(subscriptionObject -> {
              if (view != null) {
                if (subscriptionObject != null) {
                  view.setScriptUpdateSwitch(subscriptionObject.has("scriptupdates"));
                  view.setHaikuSwitch(subscriptionObject.has("haiku"));
                  view.setBigNewsSwitch(subscriptionObject.has("bignews"));
                  view.setBreakingNotificationsSwitch(subscriptionObject.has("breaking"));
                } else {
                  setAllSwitches(false);
                }
                view.enableSwitches(true);
                view.addListenersToSwitches();
              }
            }, e -> {
              Log.e(TAG, "Error updating switches from server.", e);
              view.enableSwitches(false);
              view.showOffline();
            }
        );
  }

  private void setAllSwitches(boolean on) {
    view.setScriptUpdateSwitch(on);
    view.setHaikuSwitch(on);
    view.setBigNewsSwitch(on);
    view.setBreakingNotificationsSwitch(on);
  }

  /**
   * Each toggle handler does nothing without the endpoint key, and its topic string matches the
   * key that updateSwitchesFromServer reads for the same switch.
   */
  public void onBigNewsNotificationsToggled(boolean on) {
    if (amazonEndpointArnExists()) {
      if (on) {
        apiClient.subscribeToTopic("bignews");
      } else {
        apiClient.unSubscribeFromTopic("bignews");
      }
    }
  }

  public void onBreakingNotificationsToggled(boolean on) {
    if (amazonEndpointArnExists()) {
      if (on) {
        apiClient.subscribeToTopic("breaking");
      } else {
        apiClient.unSubscribeFromTopic("breaking");
      }
    }
  }

  public void onHaikuNotificationsToggled(boolean on) {
    if (amazonEndpointArnExists()) {
      if (on) {
        apiClient.subscribeToTopic("haiku");
      } else {
        apiClient.unSubscribeFromTopic("haiku");
      }
    }
  }

  public void onScriptUpdatesNotificationsToggled(boolean on) {
    if (amazonEndpointArnExists()) {
      if (on) {
        apiClient.subscribeToTopic("scriptupdates");
      } else {
        apiClient.unSubscribeFromTopic("scriptupdates");
      }
    }
  }

  /**
   * Every link handler passes its string unchanged to view.openLink, and this one does the same
   * with the email text.
   */
  public void onEmailClicked(String email) {
    view.openLink(email);
  }

  /**
   * The callable returns true when deletion succeeds and false when deleteInstanceId throws
   * IOException; other exceptions are not caught here.
   */
  private Callable<Boolean> deleteFirebaseInstanceId() {
    return () -> {
      try {
        FirebaseInstanceId.getInstance().deleteInstanceId();
        return true;
      } catch (IOException e) {
        return false;
      }
    };
  }

  public void onRateClicked(String link) {
    view.openLink(link);
  }

  public void onPrivacyPolicyClicked(String link) {
    view.openLink(link);
  }

  public void onTermsClicked(String link) {
    view.openLink(link);
  }

  public void onFeedbackClicked(String feedbackLink) {
    view.openLink(feedbackLink);
  }

  public interface SettingsView extends MvpView {
    void enableSwitches(boolean enable);

    void setScriptUpdateSwitch(boolean on);

    void setHaikuSwitch(boolean on);

    void setBigNewsSwitch(boolean on);

    void setBreakingNotificationsSwitch(boolean on);

    void addListenersToSwitches();

    void showOffline();

    void openLink(String url);
  }

  /**
   * Nothing to release here, because the preference subscription is cancelled in detach.
   */
  @Override public void destroy() {
  }
}
