// Stand-in for Realm: a type the realm internals name, with no members.
package io.realm;

public class s {
}
