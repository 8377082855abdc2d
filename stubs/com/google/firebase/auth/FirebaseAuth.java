// Stand-in for Firebase Authentication (not served here): e-mail/password accounts and the
// signed-in user are kept on the device in SharedPreferences, one file per FirebaseApp name, so
// the signed-in user survives restarts; no server is contacted.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

public class FirebaseAuth {
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    static final String KEY_CURRENT = "current_uid";

    private final String appName;

    private FirebaseAuth(String appName) {
        this.appName = appName;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        // A new object on every call in this stub, unlike Firebase, which returns one instance per
        // app; here all instances for an app share one preferences file.
        return new FirebaseAuth(app.getName());
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs(appName).getString(KEY_CURRENT, null);
        return uid == null ? null : new FirebaseUser(appName, uid);
    }

    public void signOut() {
        prefs(appName).edit().remove(KEY_CURRENT).commit();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // The returned Task has already finished by the time the caller gets it, while Firebase
        // completes it later, after the server answers. Failures are plain Exceptions here, not
        // FirebaseAuthException subclasses such as the weak-password or user-collision ones.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String mail = normalise(email);
        SharedPreferences prefs = prefs(appName);
        if (mail.isEmpty() || !mail.matches("[^@\\s]+@[^@\\s]+")) {
            source.setException(new Exception("The e-mail address is badly formatted."));
        } else if (prefs.contains("uid:" + mail)) {
            source.setException(new Exception("The e-mail address is already in use by another account."));
        } else if (password == null || password.length() < 6) {
            source.setException(new Exception("The password is invalid: it must have at least 6 characters."));
        } else {
            SecureRandom random = new SecureRandom();
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            prefs.edit()
                    .putString("uid:" + mail, uid.toString())
                    .putString("password:" + mail, hash(password))
                    .putString("email:" + uid, mail)
                    .putString(KEY_CURRENT, uid.toString())
                    .commit();
            source.setResult(new AuthResult(new FirebaseUser(appName, uid.toString())));
        }
        return source.getTask();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String mail = normalise(email);
        SharedPreferences prefs = prefs(appName);
        String uid = prefs.getString("uid:" + mail, null);
        if (uid == null) {
            source.setException(new Exception("There is no user with this e-mail address."));
        } else if (password == null || !hash(password).equals(prefs.getString("password:" + mail, null))) {
            source.setException(new Exception("The password is invalid."));
        } else {
            prefs.edit().putString(KEY_CURRENT, uid).commit();
            source.setResult(new AuthResult(new FirebaseUser(appName, uid)));
        }
        return source.getTask();
    }

    private static String normalise(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hash(String password) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The application is looked up on every call: each Robolectric test has its own.
    static SharedPreferences prefs(String appName) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context.getSharedPreferences("firebase_auth_" + appName.replaceAll("[^A-Za-z0-9]", "_"),
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("No running Application for the sign-in stand-in", e);
        }
    }
}
