// Stand-in for LitePal (org.litepal): maps the model classes listed in assets/litepal.xml to SQLite tables and saves, finds and deletes their rows.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores model objects in the SQLite database named in assets/litepal.xml. Unlike LitePal, only
 * int, double and String fields become columns; fields of any other type are neither saved nor
 * read back.
 */
public final class LitePal {

    private static final Map<Class<?>, String> SQL_TYPES = new HashMap<>();

    static {
        SQL_TYPES.put(int.class, "INTEGER");
        SQL_TYPES.put(double.class, "REAL");
        SQL_TYPES.put(String.class, "TEXT");
    }

    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Reads assets/litepal.xml (dbname, version, mapping classes) and prepares the database. */
    public static synchronized void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(p.getName())) {
                    name = p.getAttributeValue(null, "value");
                } else if ("version".equals(p.getName())) {
                    version = Integer.parseInt(p.getAttributeValue(null, "value"));
                } else if ("mapping".equals(p.getName())) {
                    mappings.add(p.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(),
                name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Raising the version in litepal.xml drops every mapped table, so all stored rows are
            // lost and onOpen then recreates the tables empty. LitePal itself upgrades tables in
            // place and keeps the data in columns that remain.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // a new version starts the mapped tables afresh
                for (String m : mappings) {
                    db.execSQL("DROP TABLE IF EXISTS " + table(load(m)));
                }
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (String m : mappings) {
                    Class<?> c = load(m);
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(c)
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : fields(c)) {
                        sql.append(", ").append(f.getName()).append(' ').append(SQL_TYPES.get(f.getType()));
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }
        };
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
        }
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** The stored fields: those of a column type (int, double, String), not static or transient, not "id". */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && SQL_TYPES.containsKey(f.getType())
                        && !f.getName().equalsIgnoreCase("id")) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Every row of the model's table, oldest first. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> out = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor c = db().query(table(modelClass), null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(model, c.getString(i));
                    } else if (t == int.class) {
                        f.set(model, c.getInt(i));
                    } else {
                        f.set(model, c.getDouble(i));
                    }
                }
                out.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Deletes the rows matching conditions[0] (a where clause with ?) bound to the rest; all rows without. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db().delete(table(modelClass), where, args);
    }

    /** Inserts every model as a new row, all or none. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                ContentValues values = new ContentValues();
                for (Field f : fields(model.getClass())) {
                    Object v = f.get(model);
                    if (v == null) {
                        values.putNull(f.getName());
                    } else if (v instanceof Double) {
                        values.put(f.getName(), (Double) v);
                    } else if (v instanceof Integer) {
                        values.put(f.getName(), (Integer) v);
                    } else {
                        values.put(f.getName(), (String) v);
                    }
                }
                db.insertOrThrow(table(model.getClass()), null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }
}
