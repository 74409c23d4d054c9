// Stand-in for the platform's internal Predicate, gone from newer Android; fresco 0.9 still uses it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
