/*
 * Builds the add-to-folder dialog for one video. The video id travels in the fragment arguments,
 * the dialog lists the current folder names, and either a tapped name or a typed one is passed to
 * VideoItem.addToPlaylist. Cancel, or OK with an empty typed name, leaves the video unsaved.
 */
package video.player.streamerfavorite77.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

/**
 * Folder picker: tap an existing folder, or type a new name, to save the video in that folder.
 */
public class FavoritesManagementFragment extends DialogFragment {

    /**
     * The id goes in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static FavoritesManagementFragment newInstance(String videoId) {
        FavoritesManagementFragment fragment = new FavoritesManagementFragment();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final VideoItem video = VideoItem.getOrCreate(getArguments().getString("videoId"));
        // Names are copied once, when the dialog is built, so a folder added while it is open is
        // not listed.
        final String[] names = new String[AppState.favoriteGroups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = AppState.favoriteGroups.get(i).getName();
        }

        final EditText input = new EditText(getActivity());
        input.setHint("New Folder Name");
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Add To Folder")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, and the rows follow names in order, so it
                        // indexes the same array.
                        video.addToPlaylist(names[which]);
                    }
                })
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name saves nothing.
                        String name = input.getText().toString();
                        if (!name.equals("")) {
                            video.addToPlaylist(name);
                        }
                    }
                })
                .setNegativeButton("CANCEL", null)
                .create();
    }
}
