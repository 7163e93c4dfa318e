/*
 * Lists videos for the player screen and highlights the row at selectedPosition. getView reuses
 * row views through a VideoViewHolder kept in the view's tag. It fills in title, channel and
 * thumbnail, and downloads a missing thumbnail in the background. Tapping a row starts popup
 * playback of the whole list at that row's index. setVideos and setSelectedPosition change state
 * and then redraw the list.
 */
package video.player.streamerfavorite77.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

public class VideoListAdapter extends BaseAdapter {
    List<VideoItem> items;
    Activity activity;
    /**
     * The index in items of the highlighted row. A value outside the list's range highlights no
     * row.
     */
    int selectedPosition;

    public VideoListAdapter(Activity activity, List<VideoItem> items, int selectedPosition) {
        this.activity = activity;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public VideoItem getVideo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VideoViewHolder holder;
        // A recycled view with no tag lacks a holder, so it is not reused and a new row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new VideoViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root layout params from the row XML are not applied.
            convertView = inflater.inflate(R.layout.listview_item_video_player, null);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.staticItemRootView);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_imageview);
            holder.title = (TextView) convertView.findViewById(R.id.music_title);
            holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
            // Created once per row view. It reads the position from the rootView tag, which is
            // reset on every bind, so a recycled row plays its current video.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    AppState.startPopup(activity, items, position);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        VideoItem video = getVideo(position);
        holder.title.setText(video.getTitle());
        holder.channelName.setText(video.getChannelTitle());


        if (video.getThumbnail() != null) {
            holder.thumbnail.setImageBitmap(video.getThumbnail());
        } else {
            // The image is cleared so a recycled row does not keep the previous video's picture
            // while the download runs. Each bind while the thumbnail is still null starts another
            // download.
            holder.thumbnail.setImageBitmap(null);
            new ThumbnailLoadTask(video).execute(video.getThumbnailUrl());
        }

        // Both branches set the background, because a recycled view would otherwise keep the
        // highlight of the row it showed before.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.playerClickedItemBackground));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.transparentColor));
        }

        // Updated on every bind, since the same view moves between positions as the list scrolls.
        holder.rootView.setTag(position);

        return convertView;
    }


    /**
     * Replacing the list and the selection together needs only one redraw.
     */
    public void setVideos(List<VideoItem> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * The redraw moves the highlight, since getView compares each position with this value.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        VideoItem video;

        public ThumbnailLoadTask(VideoItem video) {
            this.video = video;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is read; execute passes the video's single thumbnail URL.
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
            // onPostExecute runs on the UI thread. Storing the bitmap lets later binds use it
            // directly, and the redraw shows it. A failed download redraws nothing, or the redraw
            // would retry it at once, again and again.
            video.setThumbnail(bitmap);
            if (bitmap != null) notifyDataSetChanged();
        }

    }

    public class VideoViewHolder {
        LinearLayout rootView;
        ImageView thumbnail;
        TextView title;
        TextView channelName;
    }
}
