// Stand-in for LitePal's FluentQuery (LitePal is not served): the chained query of this project's
// replacement org.litepal.LitePal. where/order/limit collect the parts; find/findFirst/count run
// it with the where values bound as parameters.
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;

    FluentQuery() {
    }

    /** conditions: a WHERE clause with ? placeholders, then one value per placeholder. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** column: an ORDER BY term such as "updateTime desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    /** Every matching row as a model object, in the query's order. */
    public <T> List<T> find(Class<T> modelClass) {
        String table = ModelTables.ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(table, null, ModelTables.whereClause(conditions),
                ModelTables.whereArgs(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(ModelTables.fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        String table = ModelTables.ensureTable(modelClass);
        Cursor cursor = LitePal.getDatabase().query(table, null, ModelTables.whereClause(conditions),
                ModelTables.whereArgs(conditions), null, null, orderBy, "1");
        try {
            return cursor.moveToFirst() ? ModelTables.fromCursor(modelClass, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Number of matching rows (order and limit do not apply). */
    public int count(Class<?> modelClass) {
        String table = ModelTables.ensureTable(modelClass);
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), table,
                ModelTables.whereClause(conditions), ModelTables.whereArgs(conditions));
    }
}
