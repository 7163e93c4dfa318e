// Stand-in for Realm: a query on one class, matching objects whose fields equal given values.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Keeps objects whose field holds this value.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * All matches, in the order they were stored.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        for (RealmObject obj : realm.list(clazz)) {
            if (matches(obj)) {
                results.add(clazz.cast(obj));
            }
        }
        return results;
    }

    /**
     * The first match, or null.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject obj) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object value = Realm.value(Realm.field(clazz, fieldNames.get(i)), obj);
            if (!Objects.equals(value, values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
