package com.quavebex.dominos.custom;

import com.quavebex.dominos.utilities.AnalyticsUtilities;

/**
 * Sends a screen view, named after the screen, for every activity and fragment created.
 */
final class CountryTracking {

    private CountryTracking() {
    }

    static void trackActivity(DominosActivity activity) {
        AnalyticsUtilities.sendToGoogleAnalytics(activity.getName(), activity);
    }

    static void trackFragment(DominosFragment fragment) {
        AnalyticsUtilities.sendToGoogleAnalytics(fragment.getName(), fragment.getActivity());
    }
}
