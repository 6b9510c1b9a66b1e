// Stands in for MVPArms' AppManager: follows the activities through the lifecycle callbacks and
// tells which one is on top.
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static AppManager current;

    private final Application application;
    // live activities, the most recently created or resumed last
    private final List<Activity> activities = new ArrayList<>();

    public AppManager(Application application) {
        this.application = application;
        current = this;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /** The AppManager built last (one per Application). */
    public static AppManager current() {
        return current;
    }

    // the top activity, or the application when no activity is alive
    public Context getTopActivity() {
        synchronized (activities) {
            if (activities.isEmpty()) {
                return application;
            }
            return activities.get(activities.size() - 1);
        }
    }

    private void moveToTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }
}
