// Internal helper of the Firebase Realtime Database stand-in (not served here): the stored tree is
// made of immutable nodes (TreeMap in key order, String, Long, Double, Boolean; null = nothing),
// converted from and to plain objects and beans with Jackson.
package com.google.firebase.database;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class Tree {
    private static final Pattern INT_KEY = Pattern.compile("0|-?[1-9][0-9]{0,9}");

    // Keys that are 32-bit integers first, numerically; then the others lexicographically.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Long.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    // Beans <-> plain maps; properties the bean lacks and properties of abstract types are skipped.
    static final ObjectMapper MAPPER = JsonMapper.builder()
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(MapperFeature.USE_GETTERS_AS_SETTERS)
            .addHandler(new DeserializationProblemHandler() {
                @Override
                public Object handleMissingInstantiator(DeserializationContext ctxt, Class<?> instClass,
                        ValueInstantiator valueInsta, JsonParser p, String msg) throws IOException {
                    // A type Jackson cannot build, such as an abstract property type, becomes null
                    // in this stub. Firebase's own class mapper instead throws a DatabaseException
                    // for a class without a no-argument constructor.
                    p.skipChildren();
                    return null;
                }
            })
            .build();

    private Tree() {
    }

    private static Long intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) parts.add(s);
        }
        return parts.toArray(new String[0]);
    }

    static String[] concat(String[] base, String[] more) {
        String[] out = Arrays.copyOf(base, base.length + more.length);
        System.arraycopy(more, 0, out, base.length, more.length);
        return out;
    }

    static Object get(Object node, String[] path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // Returns a new tree with value at path (null removes); emptied maps disappear.
    @SuppressWarnings("unchecked")
    static Object set(Object node, String[] path, int index, Object value) {
        if (index == path.length) return value;
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = set(map.get(path[index]), path, index + 1, value);
        if (child == null) map.remove(path[index]);
        else map.put(path[index], child);
        return map.isEmpty() ? null : map;
    }

    static Object fromObject(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        // Jackson also serializes Java arrays and maps with non-String keys here, both of which
        // Firebase's class mapper rejects with a DatabaseException.
        return fromJson(MAPPER.valueToTree(value));
    }

    private static Object fromJson(JsonNode n) {
        if (n == null || n.isNull() || n.isMissingNode()) return null;
        if (n.isContainerNode()) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (n.isArray()) {
                for (int i = 0; i < n.size(); i++) {
                    Object v = fromJson(n.get(i));
                    if (v != null) map.put(String.valueOf(i), v);
                }
            } else {
                for (Map.Entry<String, JsonNode> e : n.properties()) {
                    Object v = fromJson(e.getValue());
                    if (v != null) map.put(e.getKey(), v);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (n.isBoolean()) return n.booleanValue();
        if (n.isIntegralNumber()) return n.longValue();
        if (n.isNumber()) return n.doubleValue();
        return n.asText();
    }

    // A fresh plain copy: Map (in key order), List when the keys are 0..n-1, or the leaf itself.
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        boolean list = true;
        int i = 0;
        for (Object key : map.keySet()) {
            if (!key.equals(String.valueOf(i++))) {
                list = false;
                break;
            }
        }
        // Only keys exactly 0..n-1 give a List in this stub. Firebase also returns a List, padded
        // with nulls, when every key is an integer and more than half the indices up to the
        // largest are present.
        if (list) {
            List<Object> out = new ArrayList<>();
            for (Object v : map.values()) out.add(toJava(v));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), toJava(e.getValue()));
        return out;
    }
}
