// Stand-in for LitePal (org.litepal), which is not served by any reachable registry. A small ORM
// written from this project's callers over Android's own SQLite (android.database.sqlite): each
// LitePalSupport model class gets a table named after the class, with an "id INTEGER PRIMARY KEY
// AUTOINCREMENT" column and one column per plain field (found by reflection); missing tables and
// columns are created on first use. Conditions are "clause with ?", then the values, which are
// always bound as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context appContext;
    private static SQLiteOpenHelper openHelper;

    /** Remembers the application; the database is opened on first use. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        app = app != null ? app : context;
        if (app != appContext) {
            // A new application (process) opens its own database; tables are checked again.
            openHelper = null;
            ModelTables.forget();
        }
        appContext = app;
    }

    /** The app's database (opened on first use; initialize must have been called). */
    public static synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            openHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are created per model class on first use (ModelTables).
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    /** conditions: a WHERE clause with ? placeholders, then one value per placeholder. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** column: an ORDER BY term such as "updateTime desc". */
    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    /** Whether any row of the model's table matches the conditions. */
    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return new FluentQuery().where(conditions).count(modelClass) > 0;
    }

    /** Sets the given columns on every matching row; returns the number of rows changed. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = ModelTables.ensureTable(modelClass);
        return getDatabase().update(table, values, ModelTables.whereClause(conditions), ModelTables.whereArgs(conditions));
    }

    /** Deletes every matching row (all rows without conditions); returns the number deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = ModelTables.ensureTable(modelClass);
        return getDatabase().delete(table, ModelTables.whereClause(conditions), ModelTables.whereArgs(conditions));
    }
}
