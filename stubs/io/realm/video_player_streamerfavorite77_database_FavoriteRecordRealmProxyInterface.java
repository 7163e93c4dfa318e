// Stand-in for Realm: accessor interface FavoriteRecord implements.
package io.realm;

/**
 * Realm's generated interface has a setter for every field, but this one has no realmSet$id.
 */
public interface video_player_streamerfavorite77_database_FavoriteRecordRealmProxyInterface {
    String realmGet$id();

    void realmSet$title(String title);

    String realmGet$title();

    void realmSet$duration(String duration);

    void realmSet$thumbnail(String thumbnail);

    void realmSet$groupId(String groupId);

    String realmGet$duration();

    String realmGet$thumbnail();

    String realmGet$groupId();
}
