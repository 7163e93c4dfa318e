package video.player.streamerfavorite77.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.woxthebox.draglistview.DragListView;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.FolderListAdapter;
import video.player.streamerfavorite77.appstate.AppState;

/**
 * Second tab: the folders, as a drag list.
 */
public class FavoritesFragment extends Fragment {
    public static FolderListAdapter adapter;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DragListView listView = (DragListView) inflater.inflate(R.layout.fragment_drag_list, container, false);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FolderListAdapter(AppState.favoriteGroups, getActivity());
        listView.setAdapter(adapter, true);
        return listView;
    }

    /**
     * DatabaseManager replaces AppState.favoriteGroups, so the adapter is pointed at the current
     * list. Does nothing before the tab has a view.
     */
    public static void refreshList() {
        if (adapter != null) {
            adapter.setItemList(AppState.favoriteGroups);
        }
    }
}
