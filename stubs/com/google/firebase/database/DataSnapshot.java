// Stand-in for Firebase Realtime Database snapshots (not served here): an immutable copy of one
// node of the in-memory tree, read into plain values or, with Jackson, into beans.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public Object getValue() {
        return Tree.toJava(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : Tree.MAPPER.convertValue(Tree.toJava(node), valueType);
    }

    public DataSnapshot child(String path) {
        String[] parts = Tree.split(path);
        return new DataSnapshot(parts.length == 0 ? key : parts[parts.length - 1], Tree.get(node, parts));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return key;
    }
}
