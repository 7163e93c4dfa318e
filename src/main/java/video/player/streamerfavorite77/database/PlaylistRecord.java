package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.m;

/**
 * Same layout as FavoriteRecord but without groupId. The channel title is kept in the duration
 * field, read back by getChannelTitle. There is no setter for id here.
 */
public class PlaylistRecord extends RealmObject implements m {
    @Override
    public String a() {
        return id;
    }

    @PrimaryKey
    private String id;
    private String title;
    private String thumbnail;
    private String duration;

    public PlaylistRecord(){}

    public void setChannelTitle(String duration) {
        b(duration);
    }

    public String getChannelTitle() {
        return e();
    }

    public void setTitle(String title) {
        a(title);
    }

    public String getTitle() {
        return b();
    }

    public void setThumbnail(String thumbnail) {
        c(thumbnail);
    }

    public String getThumbnail() {
        return f();
    }

    @Override
    public void a(String title) {
        this.title = title;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public void b(String duration) {
        this.duration = duration;
    }

    @Override
    public void c(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return a();
    }

    @Override
    public String e() {
        return duration;
    }

    @Override
    public String f() {
        return thumbnail;
    }

}
