/*
 * Hosts the charts list. Each new view creates a NativeAdVideoAdapter over
 * AppState.topChartVideos, then starts a load that calls AppState.loadTopCharts on a worker thread
 * and, once that returns, ends the swipe spinner on the UI thread. Adapter and progress bar are
 * static, so refreshAdapter and other code can reach the newest view without holding the fragment.
 */
package video.player.streamerfavorite77.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.NativeAdVideoAdapter;
import video.player.streamerfavorite77.appstate.AppState;

/**
 * First tab: the most popular music videos. The chart loads off the main thread when the tab
 * opens and on every swipe down.
 */
public class TopChartsFragment extends Fragment {
    public static NativeAdVideoAdapter adapter;
    public static ProgressBar progressBar;

    public static TopChartsFragment newInstance() {
        return new TopChartsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_charts, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.topChartsProgressBar);

        adapter = new NativeAdVideoAdapter(getActivity());
        adapter.setVideos(AppState.topChartVideos);
        ((ListView) view.findViewById(R.id.topChartsListView)).setAdapter(adapter);

        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.topChartsSwipe);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCharts(swipeLayout);
            }
        });
        // The first load starts as soon as the view exists, before the view is returned.
        loadCharts(swipeLayout);
        return view;
    }

    private void loadCharts(final SwipeRefreshLayout swipeLayout) {
        // Read once on the calling thread, so the worker and its UI callback keep this activity
        // even if getActivity would later return null after a detach.
        final Activity activity = getActivity();
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppState.loadTopCharts(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // SwipeRefreshLayout must be touched on the UI thread; this runs after
                        // both the first load and a swipe, clearing the spinner either way.
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    /**
     * Null until the first view is created, so an earlier call does nothing.
     */
    public static void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
