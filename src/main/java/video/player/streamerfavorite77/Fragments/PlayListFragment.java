package video.player.streamerfavorite77.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.woxthebox.draglistview.DragListView;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.VideoDragAdapter;
import video.player.streamerfavorite77.appstate.AppState;

/**
 * Third tab: the saved playlist, as a drag list.
 */
public class PlayListFragment extends Fragment {
    private static VideoDragAdapter adapter;

    public static PlayListFragment newInstance() {
        return new PlayListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DragListView listView = (DragListView) inflater.inflate(R.layout.fragment_drag_list, container, false);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoDragAdapter(AppState.playListVideos, getActivity());
        listView.setAdapter(adapter, true);
        return listView;
    }

    /**
     * DatabaseManager replaces AppState.playListVideos, so the adapter is pointed at the current
     * list. Does nothing before the tab has a view.
     */
    public static void refreshList() {
        if (adapter != null) {
            adapter.setItemList(AppState.playListVideos);
        }
    }
}
