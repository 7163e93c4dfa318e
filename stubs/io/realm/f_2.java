// Stand-in for Realm: accessor interface WatchedName implements.
package io.realm;

public interface f_2 {
    String a();
}
