// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging), written for
// this project: a push message carrying its data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /** The data is every string entry of the bundle. */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
