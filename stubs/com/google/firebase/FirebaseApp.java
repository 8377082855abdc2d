// Stand-in for Firebase core (not served here): a registry of apps by name; the default app always
// exists as if auto-initialised and nothing is contacted. The registry belongs to the running
// Application, so every new Application (every Robolectric test) starts with only the default app.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Object NO_APPLICATION = new Object();
    private static final Map<Object, Map<String, FirebaseApp>> REGISTRIES = new WeakHashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = registry().get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp " + name + " does not exist: call initializeApp first.");
        }
        return app;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        Map<String, FirebaseApp> apps = registry();
        if (apps.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp " + name + " already exists.");
        }
        FirebaseApp app = new FirebaseApp(name);
        apps.put(name, app);
        return app;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(registry().values());
    }

    public String getName() {
        return name;
    }

    private static Map<String, FirebaseApp> registry() {
        Object key = NO_APPLICATION;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) key = app;
        } catch (Exception ignored) {
        }
        Map<String, FirebaseApp> apps = REGISTRIES.get(key);
        if (apps == null) {
            apps = new LinkedHashMap<>();
            apps.put(DEFAULT_APP_NAME, new FirebaseApp(DEFAULT_APP_NAME));
            REGISTRIES.put(key, apps);
        }
        return apps;
    }
}
