/*
 * Any code that holds the Application can reach the same tracker through getDefaultTracker.
 */
package com.quavebex.dominos.library;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application that keeps one analytics tracker for the whole app.
 */
public class AnalyticsApplication extends Application {

    private static final String TRACKING_ID = "UA-00000000-0";
    private Tracker tracker;

    /**
     * Synchronized so two threads asking at once cannot each create a tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        return tracker;
    }
}
