// Stand-in for Realm: accessor interface WatchedName implements.
package io.realm;

public interface video_player_streamerfavorite77_database_WatchedNameRealmProxyInterface {
    String realmGet$name();
}
