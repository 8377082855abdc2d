// Stand-in for Firebase Realtime Database references (not served here): reads and writes the
// in-memory tree; every write returns a Task that has already succeeded.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] lastPushRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        super(db, path, null, false, false, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, Tree.concat(this.path, Tree.split(path)));
    }

    // 8 characters of time then 12 random ones, counted up within one millisecond, so keys sort in push order.
    public DatabaseReference push() {
        char[] key = new char[20];
        synchronized (lastPushRandom) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            if (now == lastPushTime) {
                int i = 11;
                while (i >= 0 && lastPushRandom[i] == 63) lastPushRandom[i--] = 0;
                if (i >= 0) lastPushRandom[i]++;
            } else {
                for (int i = 0; i < 12; i++) lastPushRandom[i] = RANDOM.nextInt(64);
            }
            lastPushTime = now;
            for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
            for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new DatabaseReference(db, Tree.concat(path, new String[]{new String(key)}));
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonList(path), Collections.singletonList(Tree.fromObject(value)));
        return done();
    }

    /**
     * Update paths are not checked against each other here. When one key lies inside another, the
     * entry that comes later in the map's iteration order wins. Firebase instead rejects such an
     * update with a DatabaseException.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        List<String[]> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(Tree.concat(path, Tree.split(e.getKey())));
            values.add(Tree.fromObject(e.getValue()));
        }
        db.write(paths, values);
        return done();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    // Nothing to connect to: the tree is always there.
    public static void goOffline() {
    }

    public static void goOnline() {
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
