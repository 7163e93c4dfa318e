/*
 * Models one video, with at most one instance per id kept in AppState.videoById. It tracks two
 * memberships through DatabaseManager. The favorites state is checked with hasPlaylistItem and
 * mirrored in AppState.playListVideos. The named-playlist membership is checked with hasFavorite
 * and mirrored in a Playlist's video list. Each change to either membership ends with
 * refreshViews, so every open list redraws.
 */
package video.player.streamerfavorite77.playlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import video.player.streamerfavorite77.Activities.ShowFavoritesActivity;
import video.player.streamerfavorite77.Fragments.FavoritesFragment;
import video.player.streamerfavorite77.Fragments.FavoritesManagementFragment;
import video.player.streamerfavorite77.Fragments.PlayListFragment;
import video.player.streamerfavorite77.Fragments.TopChartsFragment;
import video.player.streamerfavorite77.Services.ShowPopupWindowService;
import video.player.streamerfavorite77.database.DatabaseManager;
import video.player.streamerfavorite77.appstate.AppState;

public class VideoItem {
    private String title;
    private String thumbnailUrl;
    private String channelTitle;
    private String playlistName;

    /**
     * Stays null until setThumbnail is called.
     */
    private Bitmap thumbnail = null;

    private String videoId;

    private final int serial;


    private VideoItem(String videoId) {
        this.videoId = videoId;
        // The serial is fixed at creation; because getOrCreate reuses instances, a video keeps one
        // serial for the whole run.
        serial = AppState.nextVideoSerial++;
    }

    /**
     * Synchronized on the class, so two threads asking for the same id get the same instance.
     */
    public synchronized static VideoItem getOrCreate(String videoId) {
        VideoItem video = AppState.videoById.get(videoId);
        if (video == null) {
            video = new VideoItem(videoId);
            AppState.videoById.put(videoId, video);
        }
        return video;
    }

    public void updatePlaylistName(String groupName) {
        setPlaylistName(groupName);
        // Keeps the stored row in step with the new name; Playlist.rename calls this for each of
        // its videos.
        DatabaseManager.renameFavorite(getVideoId(), groupName);
    }

    public boolean isFavorite() {
        return DatabaseManager.hasPlaylistItem(getVideoId());
    }

    public boolean isWatchLater() {
        return DatabaseManager.hasFavorite(getVideoId());
    }

    public void toggleFavorite() {
        // Flips the favorites state: removes the item when the database has it, otherwise saves
        // it.
        if (isFavorite()) {
            removeFromFavorites();
        } else {
            addToFavorites();
        }
    }

    public void removeFromFavorites() {
        DatabaseManager.removePlaylistItem(getVideoId());
        AppState.playListVideos.remove(this);
        refreshViews();
    }

    public void addToFavorites() {
        DatabaseManager.savePlaylistItem(this);
        AppState.playListVideos.add(this);
        refreshViews();
    }

    public void addOrChoosePlaylist(Activity context) {
        // Acts as a toggle: a video already in a playlist is removed; otherwise a
        // FavoritesManagementFragment dialog is shown for this video id.
        if (isWatchLater()) {
            removeFromPlaylist();
        } else {
            FavoritesManagementFragment.newInstance(videoId).show(context.getFragmentManager(), "AddToFav");
        }
    }

    public void addToPlaylist(String groupName) {
        // A video already in a playlist stays where it is, and the call then does nothing.
        if(!isWatchLater()){
            // getOrCreate makes the playlist if the name is new, so this call can create
            // playlists.
            Playlist group = Playlist.getOrCreate(groupName);
            group.getVideos().add(this);
            setPlaylistName(groupName);
            DatabaseManager.saveFavorite(this, groupName);
            refreshViews();
        }
    }

    public void removeFromPlaylist() {
        Playlist group = AppState.findGroup(getPlaylistName());
        // If no loaded playlist has the recorded name, only the stored row is removed.
        if(group != null) {
            group.getVideos().remove(this);
        }
        DatabaseManager.removeFavorite(getVideoId());
        refreshViews();
    }

    public void refreshViews() {
        ShowFavoritesActivity.refreshFavorites();
        FavoritesFragment.refreshList();
        ShowPopupWindowService.refreshAdapter();
        PlayListFragment.refreshList();
        TopChartsFragment.refreshAdapter();
    }

    public String getShareUrl() {
        String url = "https://www.youtube.com/watch?v=" + videoId;
        // Also prints the URL to standard output.
        System.out.println(url);
        return url;
    }

    public void share(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = getShareUrl();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Youtube Video");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getSerial() {
        return serial;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
