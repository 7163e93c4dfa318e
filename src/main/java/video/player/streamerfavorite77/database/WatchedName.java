package video.player.streamerfavorite77.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.f_2;

/**
 * Holds one name. hasName and removeName look it up by the "name" field.
 */
public class WatchedName extends RealmObject implements f_2 {
    @PrimaryKey
    private String name;

    public WatchedName(){}

    @Override
    public String a() {
        return name;
    }

    public String getName() {
        return a();
    }
}
