// Stand-in for simplenosql: entry point; with(context).using(type) starts a query.
package com.colintmiller.simplenosql;

import android.content.Context;

public class NoSQL {
    private final Context context;

    private NoSQL(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    public <T> QueryBuilder<T> using(Class<T> type) {
        return new QueryBuilder<T>(context, type);
    }
}
