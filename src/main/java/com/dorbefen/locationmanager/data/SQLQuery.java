package com.dorbefen.locationmanager.data;

/**
 * Which log records to read. The default query reads all of them, oldest first.
 */
public class SQLQuery {
    private final String orderBy;

    private SQLQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public static SQLQuery create() {
        // id breaks ties between records stamped in the same millisecond, keeping insertion order.
        return new SQLQuery("timestamp ASC, id ASC");
    }

    public String getOrderBy() {
        return orderBy;
    }
}
