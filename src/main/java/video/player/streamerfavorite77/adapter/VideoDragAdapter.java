/*
 * Shows VideoItems in a drag-reorderable list. Each row shows title, channel and thumbnail, plus
 * two state icons, and downloads a missing thumbnail in the background. The row listeners are
 * created once per holder and read the current video from the button tags at click time. Tapping a
 * row starts popup playback from that row's place in the adapter's current order. Row ids come
 * from each video's serial.
 */
package video.player.streamerfavorite77.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

public class VideoDragAdapter extends DragItemAdapter {

    private Activity activity;

    public VideoDragAdapter(List<VideoItem> videos, Activity activity) {
        // Stable ids let the drag list follow each row through moves, using the serial from
        // getItemId.
        setHasStableIds(true);
        setItemList(videos);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The cast is valid because createVideoViewHolder makes every holder this adapter
         // creates.
         bindVideoViewHolder((VideoDragViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        bindVideoViewHolder((VideoDragViewHolder)holder, position);
    }

    public void bindVideoViewHolder(VideoDragViewHolder holder, int position) {
        // Runs DragItemAdapter's own binding for the row before the video data is filled in.
        super.onBindViewHolder(holder, position);
        VideoItem video = (VideoItem) mItemList.get(position);
        holder.title.setText(video.getTitle());
        holder.channelName.setText(video.getChannelTitle());

        // A bitmap already cached on the VideoItem is shown directly. Otherwise the image is
        // cleared, so a recycled row does not show the previous video's picture while the download
        // runs. A row bound again before the download finishes starts another download.
        if (video.getThumbnail() != null) {
            holder.thumbnail.setImageBitmap(video.getThumbnail());
        } else {
            holder.thumbnail.setImageBitmap(null);
            new ThumbnailLoadTask(video).execute(video.getThumbnailUrl());
        }

        // isFavorite sets the playlistButton icon and isWatchLater sets the favButton icon.
        if(video.isFavorite())
            holder.playlistButton.setImageResource(R.drawable.add_to_playlist_clicked);
        else
            holder.playlistButton.setImageResource(R.drawable.add_to_playlist_empty);
        if(video.isWatchLater())
            holder.favButton.setImageResource(R.drawable.fav_clicked);
        else
            holder.favButton.setImageResource(R.drawable.fav_empty);

        // The buttons carry the current video in their tags. The listeners are created once per
        // holder and read these at click time; the row reads its position then, as a drag moves
        // rows without binding them again.
        holder.playlistButton.setTag(video);
        holder.favButton.setTag(video);
        holder.shareButton.setTag(video);
        holder.rootView.setTag(position);
    }


    public VideoDragViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row XML's layout params and
        // leaves adding the view to the RecyclerView.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_drag_drop_video_item, parent, false);
        return new VideoDragViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Each video's serial is the stable id, so two videos in the list should not share a
        // serial.
        return ((VideoItem) mItemList.get(position)).getSerial();
    }

    /**
     * Downloads a thumbnail in the background, stores it on the video and redraws the list. A
     * failed download leaves the thumbnail null and redraws nothing, so a later bind tries again.
     */
    private class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        VideoItem video;

        public ThumbnailLoadTask(VideoItem video) {
            this.video = video;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is read; execute is called with the video's one thumbnail
            // URL.
            String url = strings[0];
            Bitmap bitmap = null;
            try {
                URL urlc = new URL(url);
                // Any exception, from a malformed or null URL, network failure or decoding, is
                // caught and leaves the result null.
                InputStream stream = urlc.openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyThumbnail(bitmap);
        }

        protected void applyThumbnail(Bitmap bitmap) {
            video.setThumbnail(bitmap);
            if (bitmap != null) notifyDataSetChanged();
        }

    }

    public class VideoDragViewHolder extends ViewHolder {

        View rootView;
        ImageView thumbnail;
        TextView title;
        TextView channelName;
        ImageView favButton;
        ImageView playlistButton;
        ImageView shareButton;

        public VideoDragViewHolder(View itemView) {
            // Passes drag_button as the drag handle, with long-press dragging turned off, so only
            // the handle starts a drag.
            super(itemView, R.id.drag_button, false);
            this.rootView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_imageview);
            title = (TextView) itemView.findViewById(R.id.music_title);
            channelName = (TextView) itemView.findViewById(R.id.channel_name);

            favButton = (ImageView) itemView.findViewById(R.id.fav_button);
            playlistButton = (ImageView) itemView.findViewById(R.id.playlisst_button);
            shareButton = (ImageView) itemView.findViewById(R.id.share_button);

            playlistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler calls no notify method, so the icon set during binding changes
                    // only when the row is bound again.
                    VideoItem item = (VideoItem) v.getTag();
                    item.toggleFavorite();
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoItem item = (VideoItem) v.getTag();
                    // Takes the video from the tag, so a recycled holder acts on whichever video
                    // it was last bound to.
                    item.addOrChoosePlaylist(activity);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoItem item = (VideoItem) v.getTag();
                    item.share(activity);
                }
            });

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's place after any drags, matching
                    // getItemList's current order. While an adapter update is pending it can be
                    // RecyclerView.NO_POSITION, and that value is passed on as it is.
                    int position = getAdapterPosition();
                    AppState.startPopup(activity, getItemList(), position);
                }
            });
        }
    }
}
