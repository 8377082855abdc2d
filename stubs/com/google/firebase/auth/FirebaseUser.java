// Stand-in for Firebase Authentication users (not served here): a uid whose e-mail and display
// name are read from the sign-in stand-in's SharedPreferences.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser {
    private final String appName;
    private final String uid;

    FirebaseUser(String appName, String uid) {
        this.appName = appName;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return FirebaseAuth.prefs(appName).getString("email:" + uid, null);
    }

    public String getDisplayName() {
        return FirebaseAuth.prefs(appName).getString("name:" + uid, null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            FirebaseAuth.prefs(appName).edit().putString("name:" + uid, request.displayName).commit();
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
