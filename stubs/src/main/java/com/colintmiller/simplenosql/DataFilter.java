// Stand-in for simplenosql: picks the entities a query keeps.
package com.colintmiller.simplenosql;

public interface DataFilter<T> {
    boolean isIncluded(NoSQLEntity<T> entity);
}
