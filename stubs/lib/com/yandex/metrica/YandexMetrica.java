// Stand-in for com.yandex.metrica.YandexMetrica of the AppMetrica analytics SDK (the served
// mobmetricalib takes only doubles in NumberAttribute.withValue, where the app passes a Long):
// only what the app calls. Reports go to logcat under the tag "AppMetrica" once activated.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

public final class YandexMetrica {

    private static final String TAG = "AppMetrica";

    private static YandexMetricaConfig config;
    private static String userProfileId;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
        Log.i(TAG, "activated for " + context.getPackageName());
    }

    /** Reports each activity of the application as it is resumed and paused. */
    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                report("activity resumed", activity.getClass().getName());
            }
            @Override public void onActivityPaused(Activity activity) {
                report("activity paused", activity.getClass().getName());
            }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        report(eventName, String.valueOf(attributes));
    }

    public static void setUserProfileID(String profileId) {
        userProfileId = profileId;
    }

    public static void reportUserProfile(UserProfile profile) {
        report("user profile " + userProfileId, profile.getAttributes().toString());
    }

    private static void report(String what, String details) {
        // Nothing is sent before activate, as the SDK needs its key first.
        if (config != null) {
            Log.i(TAG, what + ": " + details);
        }
    }
}
