// Stand-in for Realm: the objects a query found, as a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
