/*
 * Wraps one m mediator and exposes only the classes that are both requested by the caller and
 * listed by the wrapped mediator's a() set. Every per-class call first passes checkSchemaHasClass,
 * which throws IllegalArgumentException for a class outside that allowed set. Only after that
 * check does it forward the unchanged arguments to the wrapped mediator. The allowed set is
 * computed once in the constructor and never changes afterwards.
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

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link m} that only exposes a subset of the {@link u} classes of another mediator.
 */
public class b_2 extends m {

    private final m originalMediator;
    private final Set<Class<? extends u>> allowedClasses;

    /**
     * If mediator is non-null, includedClasses must also be non-null, because it is iterated. It
     * is never read when mediator is null.
     */
    public b_2(m mediator, Collection<Class<? extends u>> includedClasses) {
        this.originalMediator = mediator;
        Set<Class<? extends u>> allowedClasses = new HashSet<Class<? extends u>>();
        if (mediator != null) {
            Set<Class<? extends u>> delegateClasses = mediator.a();
            // Requested classes that the wrapped mediator doesn't list are silently dropped. For
            // example, asking for {A, Z} from a mediator with {A, B} allows only {A}, and
            // duplicates collapse in the set.
            for (Class<? extends u> clazz : includedClasses) {
                if (delegateClasses.contains(clazz)) {
                    allowedClasses.add(clazz);
                }
            }
        }
        // When mediator is null this set stays empty. Every per-class call then throws in
        // checkSchemaHasClass before originalMediator is dereferenced.
        this.allowedClasses = Collections.unmodifiableSet(allowedClasses);
    }

    @Override
    public RealmObjectSchema a(Class<? extends u> clazz, RealmSchema schema) {
        checkSchemaHasClass(clazz);
        return originalMediator.a(clazz, schema);
    }

    @Override
    public Table a(Class<? extends u> clazz, SharedRealm sharedRealm) {
        checkSchemaHasClass(clazz);
        return originalMediator.a(clazz, sharedRealm);
    }

    @Override
    public c_2 a(Class<? extends u> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkSchemaHasClass(clazz);
        return originalMediator.a(clazz, sharedRealm, allowExtraColumns);
    }

    @Override
    public String a(Class<? extends u> clazz) {
        checkSchemaHasClass(clazz);
        return originalMediator.a(clazz);
    }

    @Override
    public <E extends u> E a(Class<E> clazz, Object json, n exceptionHandler, c_2 row, boolean updateExisting, List<String> excludeFields) {
        checkSchemaHasClass(clazz);
        return originalMediator.a(clazz, json, exceptionHandler, row, updateExisting, excludeFields);
    }

    @Override
    public Set<Class<? extends u>> a() {
        return allowedClasses;
    }

    @Override
    public <E extends u> E a(o realm, E obj, boolean update, Map<u, l> cache) {
        // The class checked is derived from the object's runtime class through Util.a, the same
        // key the merging mediator uses.
        checkSchemaHasClass(Util.a(obj.getClass()));
        return originalMediator.a(realm, obj, update, cache);
    }

    @Override
    public boolean b() {
        // A null wrapped mediator counts as true, and the call is short-circuited so nothing is
        // dereferenced.
        return (originalMediator == null) || originalMediator.b();
    }

    private void checkSchemaHasClass(Class<? extends u> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }
}
