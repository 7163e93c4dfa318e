/*
 * Represents a named playlist kept in AppState.favoriteGroups, with its name mirrored through
 * DatabaseManager. getOrCreate is the only way to build one, so each name that findGroup resolves
 * maps to one instance. delete and rename update the videos, the shared list, the stored names and
 * the favorites screen together.
 */
package video.player.streamerfavorite77.playlist;

import java.util.ArrayList;
import java.util.List;

import video.player.streamerfavorite77.Fragments.FavoritesFragment;
import video.player.streamerfavorite77.database.DatabaseManager;
import video.player.streamerfavorite77.appstate.AppState;

public class Playlist {
    private String name;
    private List<VideoItem> videos;
    private final int listId;

    private Playlist(String name) {
        this.name = name;
        videos = new ArrayList<>();


        // Each playlist takes the next id from a process-wide counter, so ids are unique for the
        // run.
        listId = AppState.nextPlaylistId++;
    }


    public synchronized static Playlist getOrCreate(String name) {
        Playlist group = AppState.findGroup(name);
        if(group == null) {
            group = new Playlist(name);
            // Index 0 puts the newest playlist first.
            AppState.favoriteGroups.add(0, group);
            DatabaseManager.addName(name);
            if (FavoritesFragment.adapter != null) {
                FavoritesFragment.adapter.notifyDataSetChanged();
            }
        }
        return group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public int getListId() {
        return listId;
    }

    public void delete(){
        // Iterates over a copy because removeFromPlaylist removes each video from this list, which
        // would break an iterator over it.
        List<VideoItem> copyOfSongs = new ArrayList<>(videos);
        for (VideoItem video : copyOfSongs) {
            video.removeFromPlaylist();
        }
        AppState.favoriteGroups.remove(this);
        DatabaseManager.removeName(getName());
        FavoritesFragment.refreshList();
    }

    public boolean rename(String name) {
        // Fails without changes when findGroup finds a playlist with the target name.
        if(AppState.findGroup(name) != null) {
            return false;
        }
        for (VideoItem video : videos) {
            video.updatePlaylistName(name);
        }
        // The old name is removed before setName, since removeName reads getName.
        DatabaseManager.removeName(getName());
        setName(name);
        DatabaseManager.addName(getName());
        FavoritesFragment.refreshList();
        return true;
    }
}
