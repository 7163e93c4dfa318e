// Stand-in for Realm: the interface io.realm.a.a_2 implements, with no members.
package io.realm.a;

public interface b_2 {
}
