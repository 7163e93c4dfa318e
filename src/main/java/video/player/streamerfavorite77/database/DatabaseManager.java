/*
 * Bridges Realm storage and AppState's in-memory lists through static methods. initRealm must run
 * first, since every other method uses AppState.realm. The refresh methods read all records,
 * rebuild playListVideos or favoriteGroups, then tell the matching fragment to redraw. The save,
 * remove and rename methods change one record inside its own transaction and leave the in-memory
 * lists as they are until a refresh.
 */
package video.player.streamerfavorite77.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import video.player.streamerfavorite77.Fragments.FavoritesFragment;
import video.player.streamerfavorite77.Fragments.PlayListFragment;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.Playlist;
import video.player.streamerfavorite77.playlist.VideoItem;

/**
 * Saving and loading data from the database.
 */
public class DatabaseManager {
  public static void initRealm(Context context) {
    Realm.init(context);
    AppState.realm = Realm.getDefaultInstance();
  }

  public static void refreshPlaylists() {
    // A new list replaces the old one, so code holding the previous list keeps it unchanged. Each
    // record's stored fields are copied onto the VideoItem that VideoItem.getOrCreate returns for
    // its id.
    AppState.playListVideos = new ArrayList<VideoItem>();
    RealmResults<PlaylistRecord> records = AppState.realm.where(PlaylistRecord.class).findAll();
    for(PlaylistRecord record:records) {
      VideoItem video = VideoItem.getOrCreate(record.getId());
      video.setTitle(record.getTitle());
      video.setChannelTitle(record.getChannelTitle());
      video.setThumbnailUrl(record.getThumbnail());
      AppState.playListVideos.add(video);
    }
    PlayListFragment.refreshList();
  }

  public static void refreshFavorites() {
    AppState.favoriteGroups = new ArrayList<Playlist>();
    RealmResults<FavoriteRecord> records = AppState.realm.where(FavoriteRecord.class).findAll();

    // Every watched name goes to Playlist.getOrCreate before any favorite is placed, so a name
    // that no favorite uses still gets its group requested.
    RealmResults<WatchedName> watchedNames = AppState.realm.where(WatchedName.class).findAll();
    for(WatchedName watchedName:watchedNames) {
      Playlist.getOrCreate(watchedName.getName());
    }

    for(FavoriteRecord record:records) {
      VideoItem video = VideoItem.getOrCreate(record.getId());
      video.setTitle(record.getTitle());
      video.setChannelTitle(record.getChannelTitle());
      video.setThumbnailUrl(record.getThumbnail());
      // The stored groupId doubles as the playlist name: a record with groupId "Mix" is added to
      // the playlist named "Mix", and the video is tagged with that same name.
      Playlist group = Playlist.getOrCreate(record.getGroupId());
      group.getVideos().add(video);
      video.setPlaylistName(record.getGroupId());
    }
    FavoritesFragment.refreshList();
  }

  public static void addName(String name) {
    // The primary key cannot repeat, so this check skips names already stored instead of letting
    // createObject fail on a duplicate.
    if (!hasName(name)) {
      AppState.realm.beginTransaction();
      AppState.realm.createObject(WatchedName.class, name);
      AppState.realm.commitTransaction();
    }
  }

  public static void removeName(String name) {
    if (hasName(name)) {
      AppState.realm.beginTransaction();
      // The lookup runs inside the transaction, so the found object is deleted in the same write.
      WatchedName watchedName = AppState.realm.where(WatchedName.class).equalTo("name", name).findFirst();
      watchedName.deleteFromRealm();
      AppState.realm.commitTransaction();
    }
  }

  public static boolean hasName(String name) {
    WatchedName watchedName = AppState.realm.where(WatchedName.class).equalTo("name", name).findFirst();
    return (watchedName!=null);
  }

  /**
   * Moves a favorite to another group by rewriting its groupId. findFirst gives null when no
   * favorite has this id, so the id must already be saved.
   */
  public static void renameFavorite(String videoId, String groupName) {
      AppState.realm.beginTransaction();
      FavoriteRecord favoriteRecord =AppState.realm.where(FavoriteRecord.class).equalTo("id", videoId).findFirst();
      favoriteRecord.setGroupId(groupName);
      AppState.realm.commitTransaction();
  }

  public static void saveFavorite(VideoItem video, String group) {
    // A video that is already saved is left as it is, including its group; renameFavorite is the
    // way to move it.
    if (!hasFavorite(video.getVideoId())) {
      AppState.realm.beginTransaction();
      FavoriteRecord favoriteRecord =AppState.realm.createObject(FavoriteRecord.class, video.getVideoId());
      favoriteRecord.setTitle(video.getTitle());
      favoriteRecord.setThumbnail(video.getThumbnailUrl());
      favoriteRecord.setChannelTitle(video.getChannelTitle());
      favoriteRecord.setGroupId(group);
      AppState.realm.commitTransaction();
    }
  }

  /**
   * Like renameFavorite, this expects a stored record with this id.
   */
  public static void removeFavorite(String id) {
         AppState.realm.beginTransaction();
         FavoriteRecord favoriteRecord =AppState.realm.where(FavoriteRecord.class).equalTo("id",id).findFirst();
         favoriteRecord.deleteFromRealm();
         AppState.realm.commitTransaction();
  }

  public static boolean hasFavorite(String id) {
    FavoriteRecord favoriteRecord = AppState.realm.where(FavoriteRecord.class).equalTo("id", id).findFirst();
    return (favoriteRecord!=null);
  }

  /* PLAYLIST */

  public static void savePlaylistItem(VideoItem video) {
    // Uses the same duplicate guard as saveFavorite; a playlist record stores no group.
    if (!hasPlaylistItem(video.getVideoId())) {
      AppState.realm.beginTransaction();
      PlaylistRecord record = AppState.realm.createObject(PlaylistRecord.class, video.getVideoId());
      record.setTitle(video.getTitle());
      record.setThumbnail(video.getThumbnailUrl());
      record.setChannelTitle(video.getChannelTitle());
      AppState.realm.commitTransaction();
    }
  }

  public static void removePlaylistItem(String id) {
      AppState.realm.beginTransaction();
      PlaylistRecord record = AppState.realm.where(PlaylistRecord.class).equalTo("id", id).findFirst();
      record.deleteFromRealm();
      AppState.realm.commitTransaction();
  }

  public static boolean hasPlaylistItem(String id) {
    PlaylistRecord record = AppState.realm.where(PlaylistRecord.class).equalTo("id", id).findFirst();
    return (record!=null);
  }

}
