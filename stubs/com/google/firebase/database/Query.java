// Stand-in for Firebase Realtime Database queries (not served here): a location plus an optional
// orderByChild/orderByKey + equalTo filter over the in-memory tree; children stay in key order.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String[] path;
    private final String orderChild;
    private final boolean orderKey;
    private final boolean filtered;
    private final Object equalValue;

    Query(FirebaseDatabase db, String[] path, String orderChild, boolean orderKey, boolean filtered, Object equalValue) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.orderKey = orderKey;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String path) {
        // A second orderBy call silently replaces the first in this stub, while Firebase throws an
        // IllegalArgumentException when orderBy calls are combined.
        return new Query(db, this.path, path, false, filtered, equalValue);
    }

    public Query orderByKey() {
        return new Query(db, path, null, true, filtered, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderChild, orderKey, true, value);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderChild, orderKey, true, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snap = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], filter(db.read(path)));
        FirebaseDatabase.post(() -> listener.onDataChange(snap));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeChildListener(this, listener);
    }

    // The node as this query sees it: with equalTo, only the children whose key / child value equals it.
    Object filter(Object node) {
        if (!filtered) return node;
        if (!(node instanceof Map)) return null;
        TreeMap<String, Object> out = new TreeMap<>(Tree.KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            // Here equalTo without any orderBy matches nothing, because the compared value is
            // null; Firebase compares priorities in that case.
            Object v = orderKey ? e.getKey() : orderChild == null ? null : Tree.get(e.getValue(), Tree.split(orderChild));
            if (equalValue.equals(v)) out.put((String) e.getKey(), e.getValue());
        }
        return out.isEmpty() ? null : out;
    }
}
