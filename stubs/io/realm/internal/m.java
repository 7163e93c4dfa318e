// Stand-in for Realm: the schema mediator that io.realm.internal.a.a_2 and b_2 extend.
package io.realm.internal;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.o;
import io.realm.u;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class m {
    public abstract RealmObjectSchema a(Class<? extends u> clazz, RealmSchema schema);

    public abstract Table a(Class<? extends u> clazz, SharedRealm sharedRealm);

    public abstract c_2 a(Class<? extends u> clazz, SharedRealm sharedRealm, boolean allowExtraColumns);

    public abstract String a(Class<? extends u> clazz);

    public abstract <E extends u> E a(Class<E> clazz, Object json, n exceptionHandler, c_2 row, boolean updateExisting, List<String> excludeFields);

    public abstract Set<Class<? extends u>> a();

    public abstract <E extends u> E a(o realm, E obj, boolean update, Map<u, l> cache);

    public abstract boolean b();
}
