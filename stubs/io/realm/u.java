// Stand-in for Realm: the model type; RealmObject implements it.
package io.realm;

public interface u {
}
