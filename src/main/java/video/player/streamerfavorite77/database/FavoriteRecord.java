/*
 * Realm model for one favorite video, written by DatabaseManager.saveFavorite and read by
 * refreshFavorites to rebuild the groups. groupId holds the name of the group the video belongs to
 * and can be changed later through renameFavorite.
 */
package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.video_player_streamerfavorite77_database_FavoriteRecordRealmProxyInterface;

/**
 * The public getters and setters go through Realm's realmGet$ and realmSet$ accessors of the same
 * field; the channel title goes through those of duration.
 */
public class FavoriteRecord extends RealmObject implements video_player_streamerfavorite77_database_FavoriteRecordRealmProxyInterface {
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Primary key with no public setter; its value comes from the second argument to createObject,
     * and DatabaseManager queries it under the field name "id".
     */
    @PrimaryKey
    private String id;
    private String title;
    private String thumbnail;
    private String groupId;
    /**
     * Holds the channel title; no accessor here reads it as a duration.
     */
    private String duration;

    /**
     * Realm needs a public no-argument constructor to build instances when reading.
     */
    public FavoriteRecord(){}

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
    
    /**
     * On a stored record this must be called inside a transaction, as renameFavorite does.
     */
    public void setGroupId(String groupId) {
        realmSet$groupId(groupId);
    }

    public String getGroupId() {
        return realmGet$groupId();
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

    @Override
    public void realmSet$groupId(String groupId) {
        this.groupId = groupId;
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

    @Override
    public String realmGet$groupId() {
        return groupId;
    }
}
