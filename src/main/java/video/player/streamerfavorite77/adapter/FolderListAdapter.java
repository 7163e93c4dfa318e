/*
 * Shows playlists as folder rows in a drag-reorderable list, built on the drag list library's
 * DragItemAdapter, which keeps the rows in mItemList. Each row shows the playlist name and the
 * first video's thumbnail, or a default folder icon. Tapping a row opens ShowFavoritesActivity
 * with that row's position. The overflow button opens a popup to play all videos, remove the
 * folder, or rename it through a dialog. Row ids come from each playlist's list id, so the list
 * can follow a row while it is dragged.
 */
package video.player.streamerfavorite77.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

import video.player.streamerfavorite77.Activities.ShowFavoritesActivity;
import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.Playlist;

public class FolderListAdapter extends DragItemAdapter {

    Activity activity;

    public FolderListAdapter(List<Playlist> list, Activity activity) {
        // Stable ids make the list ask getItemId for each row's identity, here the playlist's list
        // id, so it can track rows through drags and changes.
        setHasStableIds(true);
        this.activity = activity;
        setItemList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is delegated so every holder this adapter makes is a FolderViewHolder, which
        // both bind overloads cast to.
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both onBindViewHolder overloads send work to bindFolderViewHolder. The cast holds only
        // because createFolderViewHolder makes every holder.
        bindFolderViewHolder((FolderViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        bindFolderViewHolder((FolderViewHolder) holder, position);
    }

    public void bindFolderViewHolder(final FolderViewHolder holder, final int position) {
        // Runs DragItemAdapter's own binding for the row before the folder data is filled in.
        super.onBindViewHolder(holder, position);
        final Playlist playlist = (Playlist) mItemList.get(position);
        holder.title.setText(playlist.getName());
        // The first video's thumbnail is used only once it has been loaded. An empty playlist, or
        // a first video with no bitmap yet, shows folder_small instead.
        if (playlist.getVideos().size() > 0 && playlist.getVideos().get(0).getThumbnail() != null) {
            holder.folderImage.setImageBitmap(playlist.getVideos().get(0).getThumbnail());
        } else {
            holder.folderImage.setImageResource(R.drawable.folder_small);
        }
        // A new click listener is set on every bind, replacing the one a recycled row held for an
        // earlier playlist.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "folderID" extra is the adapter position at click time, not the playlist's
                // list id. A drag moves rows without binding them again.
                activity.startActivity(
                        new Intent(activity, ShowFavoritesActivity.class).putExtra("folderID", holder.getAdapterPosition())
                );
            }
        });
        // The overflow listener keeps the playlist bound to this row at bind time, so the menu
        // acts on that playlist until the row is bound again.
        holder.overflowButton.setOnClickListener(new FolderOverflowListener(playlist));
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row XML's layout params and
        // leaves adding the view to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_drag_drop_fav_folder_item, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Each playlist's list id serves as the row's stable id, so two playlists in the list
        // should not share a list id.
        return ((Playlist) mItemList.get(position)).getListId();
    }

    /**
     * Builds and shows the folder popup menu on each overflow click, acting on the playlist given
     * at construction.
     */
    private class FolderOverflowListener implements View.OnClickListener {

        private Playlist playlist;

        public FolderOverflowListener(Playlist playlist) {
            this.playlist = playlist;
        }

        @Override
        public void onClick(View v) {
            final PopupMenu popupMenu = new PopupMenu(activity, v);
            popupMenu.inflate(R.menu.favorites_folder_overflow_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Stays false for a menu item no case matches, which reports the click as
                    // unhandled to the popup.
                    boolean result = false;
                    switch (item.getItemId()) {
                        case R.id.action_play_all:
                            // Play all starts playback at index 0 of the playlist's videos. A null
                            // or empty list shows a toast instead, and both paths count as
                            // handled.
                            if (playlist.getVideos() != null && playlist.getVideos().size() != 0) {
                                AppState.startPopup(activity, playlist.getVideos(), 0);
                            } else {
                                Toast.makeText(activity, "No Video!!!", Toast.LENGTH_SHORT).show();
                            }
                            result = true;
                            break;
                        case R.id.action_remove:
                            playlist.delete();
                            result = true;
                            break;
                        case R.id.action_rename:
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Rename Folder");

                            // Set up the input
                            final EditText input = new EditText(activity);
                            // The dialog's only content is this single-line text field.
                            input.setHint("Folder Name");
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setView(input);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String text = input.getText().toString();
                                    // An empty name skips the rename and leaves the dialog open.
                                    // Otherwise a false result from rename is reported as a name
                                    // in use, and the dialog closes either way.
                                    if(!text.equals("")) {
                                        boolean answer = playlist.rename(text);
                                        if(!answer)
                                            Toast.makeText(activity, "Folder Name Already In Use", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The dialog is shown without waiting; the rename happens later, in
                            // the OK handler.
                            builder.show();
                            result = true;
                            break;
                    }
                    return result;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Passes drag_button as the drag handle, with long-press dragging turned off, so a row is
     * dragged only by its handle.
     */
    public class FolderViewHolder extends ViewHolder {
        TextView title;
        View rootView;
        ImageView overflowButton;
        ImageView folderImage;

        public FolderViewHolder(View itemView) {
            super(itemView, R.id.drag_button, false);
            title = (TextView) itemView.findViewById(R.id.folderName);
            overflowButton = (ImageView) itemView.findViewById(R.id.overflow_button);
            folderImage = (ImageView) itemView.findViewById(R.id.folder_image);
            this.rootView = itemView;
        }
    }
}
