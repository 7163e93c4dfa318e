/*
 * Shows search results for the text passed in the "query" intent extra. onCreate copies the
 * music-only filter from AppState, starts a SearchTask, and adds a banner ad. SearchTask shows the
 * progress bar, runs YoutubeSearch.searchVideos off the UI thread, and then either fills the
 * NativeAdVideoAdapter or shows a toast. Toggling the music-only menu item flips the flag and runs
 * the same query again with a new task.
 */
package video.player.streamerfavorite77.Activities;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.List;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.NativeAdVideoAdapter;
import video.player.streamerfavorite77.ads.AdManager;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;
import video.player.streamerfavorite77.youtube.YoutubeSearch;

public class SearchActivity extends AppCompatActivity {
    private String query;
    private TextView titleText;
    private ProgressBar progressBar;
    private ListView resultsList;
    private NativeAdVideoAdapter resultsAdapter;

    private AdView adView;
    /**
     * Starts as true, but onCreate and onCreateOptionsMenu both overwrite it from
     * AppState.musicOnlyFilter.
     */
    private boolean onlyMusic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(overflowIcon.mutate(), getResources().getColor(R.color.colorWhite));
            toolbar.setOverflowIcon(overflowIcon);
        }

        // MainActivity's openSearch sends this extra only after rejecting null, empty and
        // spaces-only text.
        query = getIntent().getStringExtra("query");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        titleText = (TextView) findViewById(R.id.searchActivtyTitle);
        titleText.setText("Search: " + query);

        resultsList = (ListView) findViewById(R.id.search_result_listView);
        resultsAdapter = new NativeAdVideoAdapter(this);
        resultsList.setAdapter(resultsAdapter);


        // Copied before startSearch, so the first search uses the saved filter.
        onlyMusic = AppState.musicOnlyFilter;
        startSearch(query);


        adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        AdManager.showBannerAd(this, R.id.faceBannerContainerSearch, adView);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void startSearch(String query){
        SearchTask searchTask = new SearchTask();
        // A new task is built every time, because an AsyncTask instance can be executed only once.
        // The Pair takes the current onlyMusic value, so later toggles don't change a task that is
        // already running.
        searchTask.execute(new Pair[]{new Pair<String, Boolean>(query, onlyMusic)});
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_top_bar_action_menu, menu);

        MenuItem onlyMusic = menu.findItem(R.id.action_onlymusic);
        onlyMusic.setChecked(AppState.musicOnlyFilter);
        // Rereads AppState when the menu is built. Toggles in onOptionsItemSelected change only
        // this field, never AppState.
        this.onlyMusic = AppState.musicOnlyFilter;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_onlymusic:
                // isChecked still reports the state before the tap, so a checked item becomes
                // unchecked with onlyMusic false, and the other way round. Both branches then
                // search again.
                if (item.isChecked()) {
                    item.setChecked(false);
                    onlyMusic = false;
                    startSearch(query);
                }else {
                    item.setChecked(true);
                    onlyMusic = true;
                    startSearch(query);
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the toggle as handled, so the base class doesn't also process it.
        return true;
    }


    public void backButton(View view) {
        // Finishing this activity returns to whichever activity is below it on the back stack.
        finish();
    }

    /**
     * The input is one (query, music-only) pair and the result is the list of videos. The progress
     * type is declared but publishProgress is never called.
     */
    private class SearchTask extends AsyncTask<Pair<String, Boolean>, List<VideoItem>, List<VideoItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the bar appears before
            // the search starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<VideoItem> doInBackground(Pair<String, Boolean>... keywords) {
            // Runs on a background thread, so the search doesn't block the UI thread.
            return loadResults(keywords);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoList) {
            // onPostExecute runs back on the UI thread, where showResults updates the progress
            // bar, the toast and the adapter.
            showResults(videoList);
        }


        protected List<VideoItem> loadResults(Pair<String, Boolean>... queries){
            // Only the first pair is read. startSearch always passes exactly one.
            Pair<String, Boolean> pair = queries[0];
            String keyword = pair.first;
            // Unboxes the Boolean that startSearch built from the primitive field.
            boolean onlyMusic = pair.second;
            return YoutubeSearch.searchVideos(keyword, onlyMusic);
        }

        protected void showResults(List<VideoItem> videoItemList){
            super.onPostExecute(videoItemList);
            progressBar.setVisibility(View.GONE);

            // Only a null list shows the toast. An empty list is passed to the adapter like any
            // other result.
            if (videoItemList == null)
                Toast.makeText(SearchActivity.this, "There is no search result. Please try again later!!!", Toast.LENGTH_LONG).show();
            else
                resultsAdapter.setVideos(videoItemList);
        }

    }
}
