// Stand-in for Firebase Realtime Database (not served here): one in-memory tree per FirebaseApp,
// kept for as long as that app lives; listeners are called later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    private Object root;
    private final List<ChildRegistration> childListeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase db = INSTANCES.get(app);
        if (db == null) {
            db = new FirebaseDatabase();
            INSTANCES.put(app, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Tree.split(path));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized Object read(String[] path) {
        return Tree.get(root, path);
    }

    // Applies all the (path, tree) pairs as one write, then queues the child events it caused.
    synchronized void write(List<String[]> paths, List<Object> values) {
        Object old = root;
        for (int i = 0; i < paths.size(); i++) {
            root = Tree.set(root, paths.get(i), 0, values.get(i));
        }
        // Only added, changed and removed events are raised in this stub. onChildMoved and
        // onCancelled are never called, and the previous child name is always the preceding key in
        // key order. Firebase raises moves, and gives the previous name in query order, for
        // orderByChild queries.
        for (ChildRegistration reg : childListeners) {
            reg.dispatchChanges(reg.query.filter(Tree.get(old, reg.query.path)),
                    reg.query.filter(Tree.get(root, reg.query.path)));
        }
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        ChildRegistration reg = new ChildRegistration(query, listener);
        childListeners.add(reg);
        reg.dispatchChanges(null, query.filter(Tree.get(root, query.path)));
    }

    synchronized void removeChildListener(Query query, ChildEventListener listener) {
        for (Iterator<ChildRegistration> it = childListeners.iterator(); it.hasNext(); ) {
            ChildRegistration reg = it.next();
            if (reg.listener == listener && Arrays.equals(reg.query.path, query.path)) {
                reg.active = false;
                it.remove();
            }
        }
    }

    private static final class ChildRegistration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;

        ChildRegistration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void dispatchChanges(Object before, Object after) {
            Map<?, ?> oldChildren = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> newChildren = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
            for (Map.Entry<?, ?> e : oldChildren.entrySet()) {
                if (!newChildren.containsKey(e.getKey())) {
                    DataSnapshot snap = new DataSnapshot((String) e.getKey(), e.getValue());
                    post(() -> {
                        if (active) listener.onChildRemoved(snap);
                    });
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> e : newChildren.entrySet()) {
                String key = (String) e.getKey();
                Object was = oldChildren.get(key);
                if (!e.getValue().equals(was)) {
                    DataSnapshot snap = new DataSnapshot(key, e.getValue());
                    String prev = previous;
                    boolean added = was == null;
                    post(() -> {
                        if (!active) return;
                        if (added) listener.onChildAdded(snap, prev);
                        else listener.onChildChanged(snap, prev);
                    });
                }
                previous = key;
            }
        }
    }
}
