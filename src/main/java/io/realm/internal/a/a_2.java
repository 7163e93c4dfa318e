/*
 * Combines several m mediators into one by sending each call to the mediator that lists the class
 * involved. The constructor reads each mediator's a() class set once and builds a fixed
 * class-to-mediator map. Per-class calls then look up that map through getMediator, which throws
 * IllegalArgumentException for any class that no mediator supplied. a() returns the map's key set,
 * and b() is true only when every distinct mediator in the map reports true.
 */
package io.realm.internal.a;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.l;
import io.realm.internal.m;
import io.realm.internal.n;
import io.realm.o;
import io.realm.u;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Merges several {@link m} into one.
 */
public class a_2 extends m {
    private final Map<Class<? extends u>, m> mediators;

    /**
     * Maps each Realm class supported by the given mediators to its mediator.
     */
    public a_2(m... mediators) {
        // If two mediators list the same class, put() keeps the later one. For example, with (A,
        // B) both listing class C, calls for C go to B.
        Map<Class<? extends u>, m> mediatorMap = new HashMap<Class<? extends u>, m>();
        // A null varargs array leaves the map empty, so a() is empty and every per-class call
        // throws.
        if (mediators != null) {
            for (m mediator : mediators) {
                for (Class<? extends u> clazz : mediator.a()) {
                    mediatorMap.put(clazz, mediator);
                }
            }
        }
        // Wrapped read-only, so a() hands callers a key set they cannot modify.
        this.mediators = Collections.unmodifiableMap(mediatorMap);
    }

    @Override
    public RealmObjectSchema a(Class<? extends u> clazz, RealmSchema schema) {
        return getMediator(clazz).a(clazz, schema);
    }

    @Override
    public Table a(Class<? extends u> clazz, SharedRealm sharedRealm) {
        return getMediator(clazz).a(clazz, sharedRealm);
    }

    @Override
    public c_2 a(Class<? extends u> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        return getMediator(clazz).a(clazz, sharedRealm, allowExtraColumns);
    }

    @Override
    public String a(Class<? extends u> clazz) {
        return getMediator(clazz).a(clazz);
    }

    @Override
    public <E extends u> E a(Class<E> clazz, Object json, n exceptionHandler, c_2 row, boolean updateExisting, List<String> excludeFields) {
        return getMediator(clazz).a(clazz, json, exceptionHandler, row, updateExisting, excludeFields);
    }

    @Override
    public Set<Class<? extends u>> a() {
        return mediators.keySet();
    }

    @Override
    public <E extends u> E a(o realm, E obj, boolean update, Map<u, l> cache) {
        // The object's runtime class goes through Util.a before the lookup, so the key can differ
        // from obj.getClass() itself.
        return getMediator(Util.a(obj.getClass())).a(realm, obj, update, cache);
    }

    @Override
    public boolean b() {
        // With an empty map the loop never runs and the method returns true. A mediator that
        // supplies no classes is not in the map and is never asked.
        for (Map.Entry<Class<? extends u>, m> entry : mediators.entrySet()) {
            if (!entry.getValue().b()) {
                return false;
            }
        }
        return true;
    }

    private m getMediator(Class<? extends u> clazz) {
        m mediator = mediators.get(clazz);
        if(mediator == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }
}
