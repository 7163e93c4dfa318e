/*
 * Shows one favorites folder as a reorderable list. The folder is taken from
 * AppState.favoriteGroups, its name fills the title, and its own video list backs a
 * VideoDragAdapter, so refreshFavorites can redraw the screen after that list changes elsewhere.
 */
package video.player.streamerfavorite77.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.VideoDragAdapter;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.Playlist;

/**
 * One folder's videos. The "folderID" extra is the folder's index in AppState.favoriteGroups.
 */
public class ShowFavoritesActivity extends AppCompatActivity {
    /**
     * Static so refreshFavorites needs no instance; each onCreate replaces it with the newest
     * screen's adapter.
     */
    private static VideoDragAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_favorites);

        // A missing extra falls back to index 0, the first folder; an index outside the list makes
        // get throw.
        Playlist folder = AppState.favoriteGroups.get(getIntent().getIntExtra("folderID", 0));
        ((TextView) findViewById(R.id.folderTitle)).setText(folder.getName());

        DragListView listView = (DragListView) findViewById(R.id.dragListView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDragAdapter(folder.getVideos(), this);
        listView.setAdapter(adapter, true);
    }

    public static void refreshFavorites() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
