// Stand-in for Realm: the base realm type passed to mediators; Realm extends it.
package io.realm;

public abstract class o {
}
