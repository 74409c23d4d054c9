// Stand-in for simplenosql: orders query results.
package com.colintmiller.simplenosql;

import java.util.Comparator;

public interface DataComparator<T> extends Comparator<NoSQLEntity<T>> {
}
