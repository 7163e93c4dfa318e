// Stand-in for Realm: accessor interface PlaylistRecord implements.
package io.realm;

/**
 * Realm's generated interface has a setter for every field, but this one has no realmSet$id.
 */
public interface video_player_streamerfavorite77_database_PlaylistRecordRealmProxyInterface {
    String realmGet$id();

    void realmSet$title(String title);

    String realmGet$title();

    void realmSet$duration(String duration);

    void realmSet$thumbnail(String thumbnail);

    String realmGet$duration();

    String realmGet$thumbnail();
}
