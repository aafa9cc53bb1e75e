/*
 * Stand-in for Firebase's Query (see FirebaseDatabase). A listener gets the path's children,
 * ordered by the given child's value (nulls, then booleans, numbers, strings; ties by key) or by
 * key, kept where that value equals equalTo's, the last limitToLast of them; it is called on the
 * main thread. The file is read once per listener: nothing is pushed later, and a listener removed
 * before its call is not called.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Each ordering, filter or limit call returns a new query, and each listener gets one snapshot
 * read at registration, unlike Firebase, which calls it again on every change.
 */
public class Query {
    private final String path;
    private final String orderBy;
    private final Object equalTo;
    private final int limitToLast;
    private final Handler main = new Handler(Looper.getMainLooper());

    Query(String path, String orderBy, Object equalTo, int limitToLast) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limitToLast);
    }

    /**
     * A limit of zero or less means no limit here, whereas Firebase rejects it.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderBy, equalTo, limit);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Runnable delivery;
        try {
            final DataSnapshot snapshot = read();
            delivery = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            delivery = () -> listener.onCancelled(error);
        }
        main.postAtTime(delivery, listener, SystemClock.uptimeMillis());
        return listener;
    }

    /**
     * Only cancels a delivery not yet run, since nothing is delivered afterwards.
     */
    public void removeEventListener(ValueEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private DataSnapshot read() throws Exception {
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(FirebaseDatabase.file())), StandardCharsets.UTF_8));
        for (String part : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        final JSONObject parent = node instanceof JSONObject ? (JSONObject) node : new JSONObject();
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = parent.keys(); it.hasNext(); ) {
            String key = it.next();
            if (equalTo == null || equalTo.equals(childValue(parent.opt(key)))) {
                keys.add(key);
            }
        }
        Collections.sort(keys, Comparator.comparing((String key) -> childValue(parent.opt(key)), Query::compareValues)
                .thenComparing(Comparator.naturalOrder()));
        if (limitToLast > 0 && keys.size() > limitToLast) {
            keys = keys.subList(keys.size() - limitToLast, keys.size());
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys) {
            children.add(new DataSnapshot(parent.opt(key), Collections.<DataSnapshot>emptyList()));
        }
        return new DataSnapshot(parent, children);
    }

    private Object childValue(Object child) {
        return orderBy != null && child instanceof JSONObject ? ((JSONObject) child).opt(orderBy) : null;
    }

    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}
