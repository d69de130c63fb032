// Stand-in for Google Analytics, whose implementation parts are not served here: a tracker that
// keeps every hit it is given in memory instead of sending it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hits are maps of Measurement Protocol parameters: "&t" hit type ("event", "screenview"),
 * "&ec"/"&ea"/"&el" event category/action/label, "&cd" screen name, "&tid" tracking id, "&cu"
 * currency, "&pa" product action with "&ti"/"&ta"/"&tt"/"&tr" transaction id/affiliation/tax/
 * revenue, and "&pr{n}id"/"nm"/"ca"/"pr"/"qt" for the n-th product (from 1). Values set on the
 * tracker go into every later hit.
 */
public class Tracker {

    private final Map<String, String> values = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        sentHits.add(hit);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
