// Stand-in for Firebase Instance ID (not served here): one random token made per install and
// kept in SharedPreferences; nothing is registered anywhere.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        SharedPreferences prefs;
        try {
            // The application is looked up on every call: each Robolectric test has its own.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("No running Application for the instance id stand-in", e);
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 152; i++) {
                b.append(i == 22 ? ':' : CHARS.charAt(random.nextInt(CHARS.length())));
            }
            token = b.toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
