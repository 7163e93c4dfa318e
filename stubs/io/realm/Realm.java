// Stand-in for Realm: keeps objects by class in memory, saves them as JSON in the app's files dir
// on each commit and reads them back in init.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm extends o {
    private static final String FILE_NAME = "default.realm.json";

    private static Realm defaultInstance;

    private final File file;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<Class<?>, List<RealmObject>>();
    private boolean inTransaction;

    private Realm(File file) {
        this.file = file;
        if (file.exists()) {
            load();
        }
    }

    /**
     * Starts a new default instance from what the file in the app's files dir holds.
     */
    public static void init(Context context) {
        defaultInstance = new Realm(new File(context.getFilesDir(), FILE_NAME));
    }

    /**
     * The default instance made by the last init.
     */
    public static Realm getDefaultInstance() {
        // Before any init this returns null, whereas Realm's getDefaultInstance throws
        // IllegalStateException until Realm.init has been called.
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Begins a write.
     */
    public void beginTransaction() {
        // A second begin while a write is already open is not rejected here; Realm throws
        // IllegalStateException in that case.
        inTransaction = true;
    }

    /**
     * Commits a write: every object's fields are saved to the file.
     */
    public void commitTransaction() {
        // Commit does not check that a write is open, unlike Realm, which throws
        // IllegalStateException. Field changes made on objects outside any write are not rejected
        // either: they stay in memory and are saved by the next commit.
        save();
        inTransaction = false;
    }

    /**
     * Creates an object with the given primary key value (the field marked @PrimaryKey).
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        List<RealmObject> list = list(clazz);
        for (RealmObject obj : list) {
            if (Objects.equals(value(key, obj), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        E obj = newObject(clazz);
        try {
            key.set(obj, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        list.add(obj);
        return obj;
    }

    void delete(RealmObject obj) {
        checkInTransaction();
        list(obj.getClass()).remove(obj);
    }

    List<RealmObject> list(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<RealmObject>();
            objects.put(clazz, list);
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object value(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The declared non-static fields of a class, made accessible.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private <E> E newObject(Class<E> clazz) {
        try {
            E obj = clazz.getDeclaredConstructor().newInstance();
            ((RealmObject) obj).realm = this;
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The file holds one JSON object: class name to an array of objects, each a map of field
     * name to value (null fields left out).
     */
    private void save() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                JSONArray array = new JSONArray();
                for (RealmObject obj : entry.getValue()) {
                    JSONObject values = new JSONObject();
                    for (Field field : fields(entry.getKey())) {
                        values.put(field.getName(), field.get(obj));
                    }
                    array.put(values);
                }
                json.put(entry.getKey().getName(), array);
            }
            // Every commit rewrites the whole file as JSON text, rather than using Realm's own
            // database file.
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void load() {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String className = names.next();
                Class<?> clazz = Class.forName(className);
                JSONArray array = json.getJSONArray(className);
                List<RealmObject> list = list(clazz);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject values = array.getJSONObject(i);
                    Object obj = newObject(clazz);
                    for (Field field : fields(clazz)) {
                        if (values.has(field.getName())) {
                            field.set(obj, read(values, field));
                        }
                    }
                    list.add((RealmObject) obj);
                }
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object read(JSONObject values, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == boolean.class) {
            return values.getBoolean(name);
        } else if (type == int.class) {
            return values.getInt(name);
        } else if (type == long.class) {
            return values.getLong(name);
        } else if (type == double.class) {
            return values.getDouble(name);
        }
        return values.getString(name);
    }
}
