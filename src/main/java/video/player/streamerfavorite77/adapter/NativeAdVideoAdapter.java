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

import com.facebook.ads.NativeAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;

/**
 * Video list that places ad rows between video rows. Every adRowInterval-th row, counting from 1,
 * is an ad slot.
 */
public class NativeAdVideoAdapter extends BaseAdapter {

    List<VideoItem> videos;
    Activity activity;


    private List<NativeAd> nativeAds = new ArrayList<NativeAd>();
    private List<View> adViews = new ArrayList<View>();
    private int adRowCount;


    public NativeAdVideoAdapter(Activity activity) {
        this.activity = activity;
        videos = new ArrayList<>();
        // getCount works adRowCount out again from the current list.
        adRowCount = videos.size() / (AppState.adRowInterval - 1);
    }

    public NativeAdVideoAdapter(Activity activity, List<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // The row count is the number of videos plus adRowCount extra ad rows. With adRowInterval
        // 5, 8 videos need 8 / 4 = 2 ad rows.
        adRowCount = videos.size() / (AppState.adRowInterval - 1);
        return videos.size() + adRowCount;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public VideoItem getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Row mapping for adRowInterval 5: rows 0 to 3 are videos 0 to 3, row 4 is the first ad, and
     * row 5 is video 4.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // every adRowInterval-th row is an ad slot
        if ((position + 1) % AppState.adRowInterval == 0) {
            // This is a 1-based ad number. Row 4 with adRowInterval 5 gives 1, which reads
            // adViews[0].
            final int adPosition = (position + 1) / AppState.adRowInterval;
            if (adViews.size() >= adPosition && adViews.get(adPosition - 1) != null) {
                return adViews.get(adPosition - 1);
            } else {
                // If no view exists for this ad number, the last available ad view is reused. With
                // none at all, an empty placeholder layout is inflated.
                if (adViews.size() > 0 && adViews.get(adViews.size() - 1) != null) {
                    return adViews.get(adViews.size() - 1);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    return inflater.inflate(R.layout.listview_item_empty_native_ad, null);
                }

            }
        } else {

            final AdVideoViewHolder holder;
            // Ad views and the placeholder carry no holder tag. When one comes back as convertView
            // for a video row, a new video row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new AdVideoViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_static_video_item, null);
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.staticItemRootView);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_imageview);
                holder.title = (TextView) convertView.findViewById(R.id.music_title);
                holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);

                holder.shareButton = (ImageView) convertView.findViewById(R.id.share_button);
                holder.favButton = (ImageView) convertView.findViewById(R.id.fav_button);
                holder.playlistButton = (ImageView) convertView.findViewById(R.id.playlisst_button);

                holder.playlistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoItem item = (VideoItem) v.getTag();
                        item.toggleFavorite();
                        // The list is redrawn so the button icon picks up the toggled state.
                        NativeAdVideoAdapter.this.notifyDataSetChanged();
                    }
                });

                holder.favButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoItem item = (VideoItem) v.getTag();
                        item.addOrChoosePlaylist(activity);
                    }
                });

                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoItem item = (VideoItem) v.getTag();
                        item.share(activity);
                    }
                });

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the raw row index including ad slots. The same mapping as
                        // in getView turns it into a video index. Row 5 with adRowInterval 5 gives
                        // 5 - 6/5 = 4.
                        int position = (Integer) v.getTag();
                        int pos = position + 1;
                        if (pos % AppState.adRowInterval != 0) {
                            int correctedPosition = position - (pos / AppState.adRowInterval);
                            AppState.startPopup(activity, videos, correctedPosition);
                        }

                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (AdVideoViewHolder) convertView.getTag();
            }

            // The raw row index is stored before position is reassigned below, because the click
            // handler expects the unmapped value.
            holder.rootView.setTag(position);
            // Subtracts the ad rows above this one. With adRowInterval 5, row 9 becomes video 9 -
            // 10/5 = 7.
            position = position - ((position + 1) / AppState.adRowInterval);
            VideoItem video = getVideo(position);
            holder.title.setText(video.getTitle());
            holder.channelName.setText(video.getChannelTitle());

            if (video.getThumbnail() != null) {
                holder.thumbnail.setImageBitmap(video.getThumbnail());
            } else {
                holder.thumbnail.setImageBitmap(null);
                // The image is cleared first so a recycled row does not show the old thumbnail
                // while the download runs.
                new ThumbnailLoadTask(video).execute(video.getThumbnailUrl());
            }

            if (video.isFavorite())
                holder.playlistButton.setImageResource(R.drawable.add_to_playlist_clicked);
            else
                holder.playlistButton.setImageResource(R.drawable.add_to_playlist_empty);
            if (video.isWatchLater())
                holder.favButton.setImageResource(R.drawable.fav_clicked);
            else
                holder.favButton.setImageResource(R.drawable.fav_empty);

            holder.playlistButton.setTag(video);
            holder.favButton.setTag(video);
            holder.shareButton.setTag(video);

            return convertView;
        }
    }



    /**
     * Replaces the list and redraws. getCount recalculates adRowCount.
     */
    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
        super.notifyDataSetChanged();
    }

    /**
     * Loads a thumbnail off the UI thread and caches it on the VideoItem. A null result is stored
     * too, so the next bind starts a new download; it redraws nothing, or the redraw would retry
     * at once, again and again.
     */
    private class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        VideoItem video;

        public ThumbnailLoadTask(VideoItem video) {
            this.video = video;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            Bitmap bitmap = null;
            try {
                URL urlc = new URL(url);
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

    public class AdVideoViewHolder {
        LinearLayout rootView;
        ImageView thumbnail;
        TextView title;
        TextView channelName;
        ImageView favButton;
        ImageView playlistButton;
        ImageView shareButton;
    }
}
