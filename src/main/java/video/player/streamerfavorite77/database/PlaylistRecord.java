/*
 * Realm model for one video saved to the playlist, written by DatabaseManager.savePlaylistItem and
 * read by refreshPlaylists. It has the same id, title and thumbnail layout as FavoriteRecord but
 * no group. Its public accessors route through the realmGet$ and realmSet$ methods of the matching
 * field.
 */
package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.video_player_streamerfavorite77_database_PlaylistRecordRealmProxyInterface;

public class PlaylistRecord extends RealmObject implements video_player_streamerfavorite77_database_PlaylistRecordRealmProxyInterface {
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Primary key set through createObject; lookups in DatabaseManager filter on "id".
     */
    @PrimaryKey
    private String id;
    private String title;
    private String thumbnail;
    private String duration;

    public PlaylistRecord(){}

    /**
     * The channel title is stored in, and read from, the duration field.
     */
    public void setChannelTitle(String duration) {
        realmSet$duration(duration);
    }

    public String getChannelTitle() {
        return realmGet$duration();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return realmGet$id();
    }

    @Override
    public String realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

}
