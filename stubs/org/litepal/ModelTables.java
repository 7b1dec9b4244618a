// Part of this project's replacement for LitePal (not served): maps LitePalSupport model classes
// to SQLite tables by reflection. Table = the class's simple name; columns = "id" (primary key)
// plus every non-static, non-transient field of a plain type (numbers, boolean, char, String,
// Date, byte[]) declared in the class and its superclasses below LitePalSupport. @Column
// defaultValue becomes the column's DEFAULT. Missing tables/columns are added on first use.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps model classes to SQLite tables by reflection for FluentQuery and LitePal in this folder.
 * Unlike LitePal, which keeps associations to other model classes and generic collection fields in
 * foreign-key columns or extra tables, a field whose type has no SQL type here is simply left out
 * of the table and never stored or read back.
 */
public final class ModelTables {

    private static final String ID = "id";
    private static final Map<Class<?>, String> READY = new HashMap<>();

    private ModelTables() {
    }

    /** Creates the model's table (or adds missing columns) once; returns the table name. */
    public static String ensureTable(Class<?> modelClass) {
        synchronized (READY) {
            String known = READY.get(modelClass);
            if (known != null) {
                return known;
            }
            String table = modelClass.getSimpleName();
            SQLiteDatabase db = LitePal.getDatabase();
            List<Field> fields = columnFields(modelClass);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", ").append(columnDefinition(field));
            }
            sql.append(")");
            db.execSQL(sql.toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            // Only missing columns are added: a column whose field was removed from the model
            // stays in the table, whereas LitePal drops such columns when the database version is
            // raised.
            for (Field field : fields) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + columnDefinition(field));
                }
            }
            READY.put(modelClass, table);
            return table;
        }
    }

    static void forget() {
        synchronized (READY) {
            READY.clear();
        }
    }

    /** The WHERE clause of a condition array (its first element), or null. */
    public static String whereClause(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        return conditions[0];
    }

    /** The values bound to the clause's placeholders (the elements after the first), or null. */
    public static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Column values of the model's fields (not the id); null fields with a default are left out. */
    public static ContentValues toContentValues(Object model) {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(model.getClass())) {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String name = field.getName();
            if (value == null) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || column.defaultValue().isEmpty()) {
                    values.putNull(name);
                }
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Character) {
                values.put(name, String.valueOf(value));
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /** A new model object filled from the cursor's current row. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        T model = newInstance(modelClass);
        for (Field field : columnFields(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            setField(model, field, cursor, index);
        }
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        setId(model, id);
        return model;
    }

    /** Puts the row id into the model's id field (if it has one) and marks it saved. */
    public static void setId(Object model, long id) {
        Field idField = idField(model.getClass());
        if (idField != null) {
            try {
                Class<?> type = idField.getType();
                if (type == long.class || type == Long.class) {
                    idField.set(model, id);
                } else if (type == int.class || type == Integer.class) {
                    idField.set(model, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (model instanceof LitePalSupport) {
            LitePalSupport.markSaved((LitePalSupport) model, id);
        }
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (ID.equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (ID.equalsIgnoreCase(field.getName()) || sqlType(field.getType()) == null) {
                    continue;
                }
                if (names.add(field.getName().toLowerCase())) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static String sqlType(Class<?> type) {
        if (type == boolean.class || type == Boolean.class
                || type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static String columnDefinition(Field field) {
        String type = sqlType(field.getType());
        StringBuilder definition = new StringBuilder(quote(field.getName())).append(' ').append(type);
        Column column = field.getAnnotation(Column.class);
        // Only defaultValue is read from the annotation; LitePal's @Column also offers nullable,
        // unique and ignore, which there add NOT NULL or UNIQUE constraints or keep the field out
        // of the table, and none of which has any effect here.
        if (column != null && !column.defaultValue().isEmpty()) {
            definition.append(" DEFAULT ").append(defaultLiteral(field.getType(), type, column.defaultValue()));
        }
        return definition.toString();
    }

    /** A SQL literal for a @Column default (DDL cannot take bound parameters). */
    private static String defaultLiteral(Class<?> javaType, String sqlType, String value) {
        if (javaType == boolean.class || javaType == Boolean.class) {
            return "true".equalsIgnoreCase(value) || "1".equals(value) ? "1" : "0";
        }
        if ("INTEGER".equals(sqlType) || "REAL".equals(sqlType)) {
            try {
                return "INTEGER".equals(sqlType) ? String.valueOf(Long.parseLong(value.trim()))
                        : String.valueOf(Double.parseDouble(value.trim()));
            } catch (NumberFormatException ignored) {
                // Falls through to a quoted text literal.
            }
        }
        return "'" + value.replace("'", "''") + "'";
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static void setField(Object model, Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        boolean isNull = cursor.isNull(index);
        if (isNull && type.isPrimitive()) {
            return;
        }
        try {
            if (isNull) {
                field.set(model, null);
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(model, (byte) cursor.getInt(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                if (!text.isEmpty()) {
                    field.set(model, text.charAt(0));
                }
            } else if (type == Date.class) {
                field.set(model, new Date(cursor.getLong(index)));
            } else if (type == byte[].class) {
                field.set(model, cursor.getBlob(index));
            } else {
                field.set(model, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Model classes may have no no-argument constructor: then the one with the fewest parameters
     * is called with zero/false/null, and the fields are filled in afterwards.
     */
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> chosen = null;
            for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
                if (constructor.isSynthetic()) {
                    continue;
                }
                if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                    chosen = constructor;
                }
            }
            if (chosen == null) {
                throw new IllegalStateException("No constructor in " + modelClass.getName());
            }
            chosen.setAccessible(true);
            Class<?>[] parameterTypes = chosen.getParameterTypes();
            Object[] args = new Object[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                args[i] = defaultArgument(parameterTypes[i]);
            }
            return modelClass.cast(chosen.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultArgument(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
