// Stand-in for Realm: finds the model class of a class.
package io.realm.internal;

import io.realm.RealmObject;
import io.realm.u;

public class Util {
    /**
     * The superclass for a proxy subclass of a model class, else the class itself.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends u> a(Class<? extends u> clazz) {
        Class<?> superclass = clazz.getSuperclass();
        if (superclass != RealmObject.class && u.class.isAssignableFrom(superclass)) {
            return (Class<? extends u>) superclass;
        }
        return clazz;
    }
}
