// Stand-in for simplenosql: a real small store. Each bucket is a SharedPreferences file
// ("simplenosql.<bucket>") mapping entity id to the data as Gson JSON, so entities persist.
// save and delete write at once (synchronously); retrieve reads at once and delivers the
// results later on the main thread through a main-looper Handler, as the library is asynchronous.
// Without orderBy, results come sorted by entity id.
package com.colintmiller.simplenosql;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class QueryBuilder<T> {
    private static final Gson GSON = new Gson();

    private final Context context;
    private final Class<T> type;
    private String bucketId;
    private String entityId;
    private DataFilter<T> filter;
    private DataComparator<T> comparator;

    QueryBuilder(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    public QueryBuilder<T> bucketId(String bucketId) {
        this.bucketId = bucketId;
        return this;
    }

    public QueryBuilder<T> entityId(String entityId) {
        this.entityId = entityId;
        return this;
    }

    public QueryBuilder<T> filter(DataFilter<T> filter) {
        this.filter = filter;
        return this;
    }

    public QueryBuilder<T> orderBy(DataComparator<T> comparator) {
        this.comparator = comparator;
        return this;
    }

    public void save(NoSQLEntity<T> entity) {
        save(Collections.singletonList(entity));
    }

    public void save(List<NoSQLEntity<T>> entities) {
        for (NoSQLEntity<T> entity : entities) {
            String id = entity.getId() != null ? entity.getId() : UUID.randomUUID().toString();
            prefs(entity.getBucket()).edit().putString(id, GSON.toJson(entity.getData())).commit();
        }
    }

    public void delete() {
        SharedPreferences.Editor editor = prefs(bucketId).edit();
        for (NoSQLEntity<T> entity : query()) {
            editor.remove(entity.getId());
        }
        editor.commit();
    }

    public void retrieve(final RetrievalCallback<T> callback) {
        final List<NoSQLEntity<T>> results = query();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.retrievedResults(results);
            }
        });
    }

    private List<NoSQLEntity<T>> query() {
        Map<String, ?> stored = new TreeMap<String, Object>(prefs(bucketId).getAll());
        List<NoSQLEntity<T>> results = new ArrayList<NoSQLEntity<T>>();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            if (entityId != null && !entityId.equals(entry.getKey())) {
                continue;
            }
            T data = GSON.fromJson((String) entry.getValue(), type);
            NoSQLEntity<T> entity = new NoSQLEntity<T>(bucketId, entry.getKey(), data);
            if (filter == null || filter.isIncluded(entity)) {
                results.add(entity);
            }
        }
        if (comparator != null) {
            Collections.sort(results, comparator);
        }
        return results;
    }

    private SharedPreferences prefs(String bucket) {
        return context.getSharedPreferences("simplenosql." + bucket, Context.MODE_PRIVATE);
    }
}
