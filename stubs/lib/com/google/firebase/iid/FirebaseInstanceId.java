// Stand-in for Firebase Instance ID (com.google.firebase.iid), written for this project: the push
// token of this install, made once and kept on the phone, with no cloud service behind it.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A random UUID made on the first call and kept in the app's SharedPreferences. */
    public synchronized String getToken() {
        SharedPreferences pref = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = pref.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            pref.edit().putString("token", token).commit();
        }
        return token;
    }
}
