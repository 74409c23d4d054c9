// Stand-in for simplenosql: one stored object, addressed by bucket and id.
package com.colintmiller.simplenosql;

public class NoSQLEntity<T> {
    private final String bucket;
    private final String id;
    private final T data;

    public NoSQLEntity(String bucket, String id, T data) {
        this.bucket = bucket;
        this.id = id;
        this.data = data;
    }

    public String getBucket() {
        return bucket;
    }

    public String getId() {
        return id;
    }

    public T getData() {
        return data;
    }
}
