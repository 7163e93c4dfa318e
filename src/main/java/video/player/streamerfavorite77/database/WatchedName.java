/*
 * Realm model for one unique group name, which refreshFavorites passes to Playlist.getOrCreate
 * even when no favorite uses it.
 */
package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.video_player_streamerfavorite77_database_WatchedNameRealmProxyInterface;

public class WatchedName extends RealmObject implements video_player_streamerfavorite77_database_WatchedNameRealmProxyInterface {
    @PrimaryKey
    private String name;

    public WatchedName(){}

    @Override
    public String realmGet$name() {
        return name;
    }

    public String getName() {
        return realmGet$name();
    }
}
