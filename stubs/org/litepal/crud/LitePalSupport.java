// Stand-in for LitePal's crud.LitePalSupport (LitePal is not served): base class of this
// project's database models for the replacement org.litepal.LitePal. save() inserts the object's
// fields as a new row (and fills its id field), or updates its row when it was saved or loaded
// before; values go through ContentValues, i.e. bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.ModelTables;

public class LitePalSupport {

    /** Row id once saved or loaded; 0 before. Not a column (fields of this class are not mapped). */
    private long baseObjId;

    /** Inserts or updates this object's row; false when the database refused it. */
    public boolean save() {
        String table = ModelTables.ensureTable(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = ModelTables.toContentValues(this);
        if (baseObjId > 0) {
            int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            if (rows > 0) {
                return true;
            }
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        ModelTables.setId(this, id);
        return true;
    }

    /** Used by ModelTables after an insert or a load. */
    public static void markSaved(LitePalSupport model, long id) {
        model.baseObjId = id;
    }
}
