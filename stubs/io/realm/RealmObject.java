// Stand-in for Realm: base class of stored objects; knows its Realm so it can delete itself.
package io.realm;

public abstract class RealmObject implements u {
    Realm realm;

    /**
     * Deletes this object (inside a transaction).
     */
    public void deleteFromRealm() {
        realm.delete(this);
    }
}
