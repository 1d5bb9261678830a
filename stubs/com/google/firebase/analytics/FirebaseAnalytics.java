// Stand-in for Firebase Analytics, which no registry here serves: it keeps the logged events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private final List<Bundle> loggedEvents = new ArrayList<Bundle>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    // each logged event is kept as its parameters with its name under "event"
    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(params);
        event.putString("event", name);
        loggedEvents.add(event);
    }

    public List<Bundle> getLoggedEvents() {
        return loggedEvents;
    }
}
