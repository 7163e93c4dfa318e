/*
 * Plays a playlist of online videos in a floating window drawn over other apps through
 * WindowManager, switching one inflated view between a small draggable popup and a full-screen
 * layout. onCreate takes the list and starting index from AppState, builds the layout params and
 * views, and adds the popup. Later start commands either return to popup mode or reload the list
 * and play the chosen item. playVideo resolves a stream URL from AppState.streamUrlCache or a
 * UrlExtractor, then setVideoSource and startPlayback drive the VideoView while progressUpdater
 * refreshes the seek bar every 100 ms. The window, params and several views are static, so the
 * static showPopupWindow, showControls, setPopupSize and refreshAdapter can reach them from
 * outside.
 */
package video.player.streamerfavorite77.Services;

import lib.youtube.extractor.ExtractionMeta;
import lib.youtube.extractor.UrlExtractor;
import lib.youtube.extractor.VideoStream;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.List;
import java.util.Random;

import video.player.streamerfavorite77.Activities.TransparentActivity;
import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.VideoListAdapter;
import video.player.streamerfavorite77.appstate.AppState;
import video.player.streamerfavorite77.playlist.VideoItem;
import video.player.streamerfavorite77.youtube.YoutubeSearch;

public class ShowPopupWindowService extends Service {

    public ShowPopupWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service is reached only through start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //ui components
    public static VideoListAdapter playlistAdapter;
    private ListView playerListView;
    /**
     * Static so that the static showPopupWindow and showControls can resize and show these
     * layouts.
     */
    private static RelativeLayout controlLayout, videoViewLayout;
    private static RelativeLayout topBarLayout;
    private ImageView nextBtn, prevBtn, repeatBtn, playPauseBtn, shuffleBtn;
    private static ImageView backButton;
    private ImageView overflowBtn, screenImage, cancelButton;
    private TextView playerTitle, playerBand, durationTxt, currentTimeTxt;
    /**
     * One view serves both modes; only its window params and the visibility of its parts change
     * between popup and full screen.
     */
    private static View popupView;
    private static LinearLayout bottomScreenLayout;
    private SeekBar seekBar;
    private BroadcastReceiver mReceiver;
    /**
     * Shared with AppState.popupVideos by reference and indexed by mCurrentIndex; currentTrack is
     * always the item at that index after a track change.
     */
    public List<VideoItem> mPlaylistItems;
    public VideoItem currentTrack;
    private FrameLayout progressLayout;
    private LinearLayout topScreenLayout;

    //open manager view
    private static WindowManager windowManager;

    //params
    private static WindowManager.LayoutParams popupParams, fullScreenParams;

    private static ProgressBar progressBar;
    private static VideoView videoView;

    private boolean repeatEnabled = false;
    private boolean shuffleEnabled = false;
    /**
     * isViewAdded decides between addView and updateViewLayout, so the view is added to the window
     * only once; isPopupOn tells the touch handler which mode is showing.
     */
    private static boolean isViewAdded, isPopupOn;

    public int mCurrentIndex;
    /**
     * Cleared by ScreenOnOffReceiver on screen off; while false, playVideo loads nothing.
     */
    private boolean isScreenOn = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // The list must be non-null and hold a non-null item at the index, or the user gets a
        // toast and the service stops before any view is built.
        mPlaylistItems = AppState.popupVideos;
        mCurrentIndex = AppState.popupPosition;

        if(mPlaylistItems == null || mPlaylistItems.get(mCurrentIndex) == null) {
            showToast("There is a problem, please try again", "short");
            closeService();
            return;
        }

        // Registered here and unregistered in closeService; it keeps isScreenOn current.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenOnOffReceiver();
        registerReceiver(mReceiver, filter);

        currentTrack = mPlaylistItems.get(mCurrentIndex);
        // Order matters: initViews must run before showPopupWindow sizes its layouts, and
        // initLayoutParams must run before showPopupWindow reads popupParams.width. Playback
        // itself starts in the onStartCommand that follows.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        isViewAdded = false;
        initLayoutParams();
        initViews();
        showPopupWindow();
    }

    /**
     * Reschedules itself every 100 ms until pausePlayback removes it. Integer division runs before
     * the double conversion: 125000 ms gives 125000/1000/60 = 2 minutes and 125 - 120 = 5 seconds,
     * shown as "2:05".
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if(seekBar != null) {
                int timeElapsed = videoView.getCurrentPosition();

                double minutes = timeElapsed/1000/60;
                double seconds = timeElapsed/1000 - (minutes * 60);

                // The seek bar counts in milliseconds, matching the max set in updateTimeDisplay.
                seekBar.setProgress(timeElapsed);

                if(Double.valueOf(seconds).intValue() < 10) {
                    currentTimeTxt.setText(Double.valueOf(minutes).intValue()
                            + ":0" + Double.valueOf(seconds).intValue());
                } else {
                    currentTimeTxt.setText(Double.valueOf(minutes).intValue()
                            + ":" + Double.valueOf(seconds).intValue());
                }

                seekBar.postDelayed(progressUpdater, 100);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        // The backPressed extra only returns the full-screen view to popup mode. Any other start
        // reloads the playlist from AppState and plays the selected item.
        // A sticky restart brings a null intent, which is handled like any other start.
        if( intent != null && intent.hasExtra("backPressed") && intent.getExtras().getBoolean("backPressed")) {
            showPopupWindow();
        }else {
            mPlaylistItems = AppState.popupVideos;
            mCurrentIndex = AppState.popupPosition;

            if(mPlaylistItems == null || mPlaylistItems.get(mCurrentIndex) == null) {
                showToast("There is a problem, please try again", "short");
                closeService();
                return super.onStartCommand(intent, flags, startId);
            }
            currentTrack = mPlaylistItems.get(mCurrentIndex);
            // playlistAdapter exists here because onCreate built it in initViews before this first
            // call.
            playlistAdapter.setVideos(mPlaylistItems, mCurrentIndex);
            playVideo(currentTrack);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view goes straight into WindowManager.
        popupView = inflater.inflate(R.layout.popup_window_player, null);

        topScreenLayout = (LinearLayout) popupView.findViewById(R.id.topScreenLayout);
        bottomScreenLayout = (LinearLayout) popupView.findViewById(R.id.bottom_screen);
        topBarLayout = (RelativeLayout) popupView.findViewById(R.id.topBarLayout);
        videoViewLayout = (RelativeLayout) popupView.findViewById(R.id.videoViewLayout);
        progressLayout = (FrameLayout) popupView.findViewById(R.id.placeholder);
        controlLayout = (RelativeLayout) popupView.findViewById(R.id.controlLayout);

        overflowBtn = (ImageView) popupView.findViewById(R.id.overflow_button);
        overflowBtn.setOnClickListener(new OverflowMenuListener());

        playerListView = (ListView) popupView.findViewById(R.id.player_listview);
        // The adapter draws with AppState.popupActivity as its context, not this service.
        playlistAdapter = new VideoListAdapter(AppState.popupActivity, mPlaylistItems, mCurrentIndex);
        playerListView.setAdapter(playlistAdapter);

        playerTitle = (TextView) popupView.findViewById(R.id.player_title);
        playerBand = (TextView) popupView.findViewById(R.id.player_channel_name);
        screenImage = (ImageView) popupView.findViewById(R.id.player_screen_image);

        progressBar = (ProgressBar) popupView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        backButton = (ImageView) popupView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        cancelButton = (ImageView) popupView.findViewById(R.id.popup_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeService();
            }
        });

        playPauseBtn = (ImageView) popupView.findViewById(R.id.play_pause_button);
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        nextBtn = (ImageView) popupView.findViewById(R.id.next_button);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        prevBtn = (ImageView) popupView.findViewById(R.id.prev_button);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });
        shuffleBtn = (ImageView) popupView.findViewById(R.id.shuffle_button);
        shuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleShuffle();
            }
        });
        repeatBtn = (ImageView) popupView.findViewById(R.id.repeat_button);
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRepeat();
            }
        });

        currentTimeTxt = (TextView) popupView.findViewById(R.id.current_time);
        durationTxt = (TextView) popupView.findViewById(R.id.duration_time);

        seekBar = (SeekBar) popupView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls arrive with fromUser
                // false, so they do not seek the video in a loop.
                if(videoView != null && fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        videoView = (VideoView) popupView.findViewById(R.id.videoViewPlayer);

        // Shows the spinner while the player buffers and hides it once buffering ends or the first
        // frame renders; only the render case returns true to mark the event handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what){
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressBar.setVisibility(View.VISIBLE);
                        return false;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressBar.setVisibility(View.GONE);
                        return false;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBar.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Sets the time labels and the seek bar range from the prepared duration, then
                // removes the loading overlays.
                updateTimeDisplay();
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("Video error! Please try again." , "short");
                videoView.stopPlayback();
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                 // With autoPlay on, the next item follows playNext's shuffle and repeat rules, so
                 // on the last item with both off playback just ends.
                 if(AppState.autoPlay){
                     playNext();
                 }
            }
        });

        popupView.setOnTouchListener(new View.OnTouchListener() {
            // orgX/orgY hold the window offset at touch down and offsetX/offsetY the raw finger
            // position; movedDistance sums the path of the drag to tell a tap from a drag.
            int orgX, orgY;
            int offsetX, offsetY;
            float startX = 0;
            float startY = 0;
            float movedDistance = 0;
            // Moving the window changes this object's x and y, which showPopupWindow later
            // reapplies. It is taken again at each touch, since setPopupSize replaces popupParams.
            WindowManager.LayoutParams _params = popupParams;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isPopupOn) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // 座標格納
                            _params = popupParams;
                            orgX = _params.x;
                            orgY = _params.y;
                            offsetX = (int) event.getRawX();
                            offsetY = (int) event.getRawY();

                            movedDistance = 0;
                            startX = event.getX();
                            startY = event.getY();

                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            float endX = startX - event.getX();
                            float endY = startY - event.getY();
                            movedDistance += (float) Math.sqrt(endX * endX + endY * endY);
                            startX = event.getX();
                            startY = event.getY();

                            // 移動量に伴ってパラメータ変更
                            _params.x = (int) (orgX + (event.getRawX() - offsetX));
                            // New offset is the start offset plus the raw finger travel: window at
                            // x 0, finger down at raw 300 and now at 340 gives x 40. With CENTER
                            // gravity, x and y are offsets from the screen centre.
                            _params.y = (int) (orgY + (event.getRawY() - offsetY));
                            windowManager.updateViewLayout(popupView, _params);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // a tap without much dragging opens the full screen player
                            if (movedDistance < AppState.maxTapDistance) {
                                showFullScreen();
                            }
                            break;
                        }
                    }
                }else{
                    // In full screen any touch shows the controls for 3 seconds.
                    showControls(3000);
                }
                // Returning true for every event keeps the MOVE and UP events of the gesture
                // coming to this listener.
                return true;
            }
        });
    }

    private void playVideo(VideoItem video) {
        // Nothing loads while the screen is off; the track stays current, so the next play request
        // starts it.
        if(video == null || !isScreenOn) return;
        playlistAdapter.setSelectedPosition(mCurrentIndex);
        playerListView.setSelection(mCurrentIndex);
        updateVideoInfo();
        // Both overlays stay up until onPrepared hides them.
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        if(videoView != null) {
            // Stops the old stream before the new one loads, which also stops the progress
            // updater.
            pausePlayback();
            videoView.stopPlayback();
        }
        // The cache is keyed by video id, so a track played before starts without another
        // extraction.
        String cachedUrl = AppState.streamUrlCache.get(video.getVideoId());
        if(cachedUrl == null) {
            // Extraction runs asynchronously and reports in onExtractionComplete; the URL comes
            // from currentTrack, which every caller here passes as video.
            new UrlExtractor(ShowPopupWindowService.this){
                @Override
                protected void onExtractionComplete(SparseArray<VideoStream> streams, ExtractionMeta meta) {
                    if(streams != null) {
                        // YoutubeSearch.pickMp4Url chooses the URL from the extracted streams; a
                        // null result is reported like a failed extraction.
                        String url = YoutubeSearch.pickMp4Url(streams);
                        if(url != null) {
                            AppState.streamUrlCache.put(meta.getVideoId(), url);
                            // A stream for an item the user has already left is only cached, and
                            // one that arrives with the screen off stays paused.
                            if(meta.getVideoId().equals(currentTrack.getVideoId())) setVideoSource(url);
                            if(!isScreenOn) pausePlayback();
                        }else{
                            showToast("Video error! Please try again." , "short");
                        }
                    }else{
                        showToast("Video error! Please try again." , "short");
                    }
                }
            }.extract(currentTrack.getShareUrl(), true, true);
        }else {
            setVideoSource(cachedUrl);
        }
    }

    private void setVideoSource(String url) {
        // startPlayback follows at once; VideoView keeps the start request until the new source is
        // prepared.
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.getHolder().setSizeFromLayout();
        startPlayback();
    }

    private void togglePlayPause() {
        if(videoView.isPlaying()) {
            pausePlayback();
        }else {
            startPlayback();
        }
    }

    private void playNext() {
        int skip = 1;
        // With shuffle on and more than two items, skip is random in 1..size-1, so the next item
        // is never the current one; with two items it stays 1 and the two alternate.
        if(shuffleEnabled && mPlaylistItems.size() > 2) {
            skip = new Random().nextInt(mPlaylistItems.size() - 1) + 1;
        }
        // On the last item with shuffle and repeat both off, nothing happens. Otherwise the index
        // wraps once: size 5, index 3, skip 4 gives 7, then 2. One subtraction suffices because
        // index plus skip is at most 2·size-2.
        if(shuffleEnabled || repeatEnabled || mCurrentIndex != mPlaylistItems.size() - 1) {
            mCurrentIndex += skip;
            if(mCurrentIndex >= mPlaylistItems.size()) {
                mCurrentIndex -= mPlaylistItems.size();
            }
            currentTrack = mPlaylistItems.get(mCurrentIndex);
            playVideo(currentTrack);
        }
    }

    private void playPrevious() {
        int skip = 1;
        if(shuffleEnabled && mPlaylistItems.size() > 2) {
            skip = new Random().nextInt(mPlaylistItems.size() - 1) + 1;
        }
        // Mirror of playNext: size 5, index 1, skip 3 gives -2, wrapped to 3. At index 0 with both
        // modes off nothing happens; with repeat on and one item, index 0 goes to -1 and back to
        // 0, replaying it.
        if(shuffleEnabled || repeatEnabled || mCurrentIndex != 0) {
            mCurrentIndex -= skip;
            if(mCurrentIndex < 0) {
                mCurrentIndex += mPlaylistItems.size();
            }
            currentTrack = mPlaylistItems.get(mCurrentIndex);
            playVideo(currentTrack);
        }
    }

    private void toggleShuffle() {
        // The icon always tracks the flag, so the button shows the state playNext and playPrevious
        // will use.
        if(shuffleEnabled) {
            shuffleBtn.setImageDrawable(getResources().getDrawable(R.drawable.shuffle));
            shuffleEnabled = false;
        }else{
            shuffleBtn.setImageDrawable(getResources().getDrawable(R.drawable.shuffle_active));
            shuffleEnabled = true;
        }
    }

    private void toggleRepeat() {
        if(repeatEnabled) {
            repeatBtn.setImageDrawable(getResources().getDrawable(R.drawable.repeat));
            repeatEnabled = false;
        }else {
            repeatBtn.setImageDrawable(getResources().getDrawable(R.drawable.repeat_active));
            repeatEnabled = true;
        }
    }

    private void startPlayback() {
        // Starts the seek bar updater together with playback; pausePlayback removes it, so the
        // updater only runs while the video is meant to play.
        seekBar.postDelayed(progressUpdater, 100);
        videoView.start();
        playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
    }

    private void pausePlayback() {
        seekBar.removeCallbacks(progressUpdater);
        videoView.pause();
        playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.play));
    }

    private void closeService() {
        // Message 0 to TransparentActivity's handler is sent here and whenever the popup mode is
        // shown.
        if (TransparentActivity.handler != null) {
            TransparentActivity.handler.sendEmptyMessage(0);
        }
        if (windowManager != null){
            windowManager.removeView(popupView);
        }
        // Nulled so that setPopupSize no longer rebuilds params for a window that is gone.
        windowManager = null;
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        stopSelf();
    }

    public class ScreenOnOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off pauses the video and blocks new loads; USER_PRESENT is in the filter but
            // matches neither branch, so it changes nothing.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(videoView != null && videoView.isPlaying()) {
                    pausePlayback();
                }
                showToast("Unfortunately! YouTube's terms of use DO NOT allow us to play " +
                        "videos when the screen is lock." , "long");
                isScreenOn = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                isScreenOn = true;
            }
        }
    }

    private void initLayoutParams() {
        //params
        popupParams = new WindowManager.LayoutParams(
                AppState.playerWidth,
                AppState.playerHeight,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        popupParams.x = 0;
        popupParams.y = 0;
        popupParams.gravity = Gravity.CENTER;

        // Full screen uses the short screen side as width and the long side as height, a portrait
        // layout.
        fullScreenParams = new WindowManager.LayoutParams(
                AppState.screenMin,
                AppState.screenMax,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    private static void showPopupWindow() {
        if (TransparentActivity.handler != null) {
            TransparentActivity.handler.sendEmptyMessage(0);
        }
        int width = popupParams.width;
        // Video height follows from the popup width and AppState.aspectRatio: width 640 with a
        // ratio of 1.6 gives 400.
        int height = (int)(width / AppState.aspectRatio);
        videoViewLayout.getLayoutParams().width = width;
        videoViewLayout.getLayoutParams().height = height;

        if(AppState.popupActionBar) {
            topBarLayout.setVisibility(View.VISIBLE);
            topBarLayout.getLayoutParams().width = width;
            topBarLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }else{
            topBarLayout.setVisibility(View.GONE);
        }

        // Popup mode hides the back button and the bottom list that full screen shows.
        backButton.setVisibility(View.GONE);
        bottomScreenLayout.setVisibility(View.GONE);

        if(!isViewAdded) {
            // First call adds the view; later calls only swap params, since adding it twice would
            // fail.
            windowManager.addView(popupView, popupParams);
            isViewAdded = true;
        }else{
            windowManager.updateViewLayout(popupView, popupParams);
        }
        isPopupOn = true;
    }

    private void showFullScreen() {
        int width = fullScreenParams.width;
        int height = (int)(width / AppState.aspectRatio);
        videoViewLayout.getLayoutParams().width = width;
        videoViewLayout.getLayoutParams().height = height;

        topBarLayout.getLayoutParams().width = width;
        // The top bar takes a seventh of the video height: width 720 with ratio 1.6 gives height
        // 450 and a 64 px bar.
        topBarLayout.getLayoutParams().height = height/7;
        topBarLayout.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.VISIBLE);
        bottomScreenLayout.setVisibility(View.VISIBLE);

        if(!isViewAdded) {
            windowManager.addView(popupView, fullScreenParams);
            isViewAdded = true;
        }else{
            windowManager.updateViewLayout(popupView, fullScreenParams);
        }
        isPopupOn = false;
        // NEW_TASK is needed to start an activity from a service context.
        startActivity(new Intent(this, TransparentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        showControls(3000);
    }

    private static void showControls(final long miliseconds) {
        // Controls are not shown while the spinner is visible; otherwise they appear and a Handler
        // on the calling thread hides them after the delay.
        if( progressBar.getVisibility() != View.VISIBLE) {
            controlLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlLayout.setVisibility(View.GONE);
                }
            }, miliseconds);
        }
    }

    private void updateVideoInfo() {
        playerTitle.setText(currentTrack.getTitle());
        playerBand.setText(currentTrack.getChannelTitle());
        if(currentTrack.getThumbnail() != null) {
            screenImage.setImageBitmap(currentTrack.getThumbnail());
        }else{
            screenImage.setImageBitmap(null);
        }
    }

    private void showToast(String message, String length) {
        // Any value other than "short" gives a long toast.
        if(length.equals("short")) {
            Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_LONG).show();
        }
    }

    private class OverflowMenuListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(AppState.popupActivity, v);
            popup.inflate(R.menu.player_overflow_menu);
            MenuItem item = popup.getMenu().findItem(R.id.action_addtoplaylist);
            // The menu title reflects the favourite state at the moment the menu opens.
            if(currentTrack.isFavorite()) {
                item.setTitle("Remove From Play List");
            }
            else {
                item.setTitle("Add To Play List");
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_addtoplaylist:
                            currentTrack.toggleFavorite();
                            return true;
                        case R.id.action_sharemusic:
                            // Returns to popup mode before sharing through AppState.popupActivity.
                            showPopupWindow();
                            currentTrack.share(AppState.popupActivity);
                            return true;
                        case R.id.action_watchonyoutube:
                            openInYouTube(currentTrack.getShareUrl());
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.show();
        }
    }

    private void openInYouTube(String url) {
        // Pauses and returns to the popup so the window stays small while the other app plays the
        // video.
        pausePlayback();
        showPopupWindow();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setComponent(new ComponentName("com.google.android.youtube", "com.google.android.youtube.PlayerActivity") );
        // Checks whether an activity resolves the explicit YouTube component; if none does, a
        // plain VIEW intent lets the system pick a handler for the URL.
        List<ResolveInfo> appsList = getApplicationContext().getPackageManager().queryIntentActivities( intent, 0);

        if(appsList.size() > 0) {
            getApplicationContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void updateTimeDisplay() {
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Same integer arithmetic as progressUpdater; minutes are not split into hours, so 3725000
        // ms shows as "62:05".
        double minutes = currentPosition/1000/60;
        double seconds = currentPosition/1000 - (minutes * 60);

        if(Double.valueOf(seconds).intValue() < 10) {
            currentTimeTxt.setText(Double.valueOf(minutes).intValue()
                    + ":0" + Double.valueOf(seconds).intValue());
        } else {
            currentTimeTxt.setText(Double.valueOf(minutes).intValue()
                    + ":" + Double.valueOf(seconds).intValue());
        }

        minutes = duration/1000/60;
        seconds = duration/1000 - (minutes * 60);

        if(Double.valueOf(seconds).intValue() < 10) {
            durationTxt.setText(Double.valueOf(minutes).intValue()
                    + ":0" + Double.valueOf(seconds).intValue());
        } else {
            durationTxt.setText(Double.valueOf(minutes).intValue()
                    + ":" + Double.valueOf(seconds).intValue());
        }

        // The seek range is the duration in milliseconds, so progress and the player's position
        // share one scale.
        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);
    }

    public static void setPopupSize(int width, int height) {
        // The size is stored even when no window exists, so the next initLayoutParams uses it.
        AppState.playerWidth = width;
        AppState.playerHeight = height;

        if(windowManager != null && popupParams != null) {
            WindowManager.LayoutParams _params = new WindowManager.LayoutParams(
                    AppState.playerWidth,
                    AppState.playerHeight,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // New params keep the current drag offset, so a resize does not move the popup.
            _params.x = popupParams.x;
            _params.y = popupParams.y;
            _params.gravity = Gravity.CENTER;
            popupParams = _params;

            // In full screen the new params wait until showPopupWindow next runs.
            if(isPopupOn) showPopupWindow();
        }
    }
    public static void refreshAdapter() {
        // Lets outside code redraw the list after items change; does nothing before initViews has
        // built the adapter.
        if(playlistAdapter != null)
            playlistAdapter.notifyDataSetChanged();
    }
}
