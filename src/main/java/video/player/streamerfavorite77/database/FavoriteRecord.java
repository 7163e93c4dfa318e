package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.h;

/**
 * The public getters and setters go through letter-named accessors: title uses a/b, thumbnail uses
 * c/f, groupId uses d/g, and channel title uses b(String)/e.
 */
public class FavoriteRecord extends RealmObject implements h {
    @Override
    public String a() {
        return id;
    }

    @PrimaryKey
    private String id;
    private String title;
    private String thumbnail;
    private String groupId;
    private String duration;

    public FavoriteRecord(){}

    /**
     * The channel title is kept in the field named duration, and getChannelTitle reads it back
     * from that same field.
     */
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
    
    public void setGroupId(String groupId) {
        d(groupId);
    }

    public String getGroupId() {
        return g();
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

    @Override
    public void d(String groupId) {
        this.groupId = groupId;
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

    @Override
    public String g() {
        return groupId;
    }
}
