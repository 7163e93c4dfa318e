/*
 * Holds app-wide state in static fields: the Realm handle, in-memory video lists and favorite
 * groups, player sizes derived from the screen, and user settings. loadSettings must run before
 * initScreenSize, because the size methods read quality and popupActionBar. syncDatabase rebuilds
 * the lists from Realm through DatabaseManager. loadTopCharts fills topChartVideos and posts UI
 * updates to the top-charts fragment, and startPopup hands its arguments to the popup service
 * through static fields.
 */
package video.player.streamerfavorite77.appstate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import video.player.streamerfavorite77.Fragments.TopChartsFragment;
import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.Services.ShowPopupWindowService;
import video.player.streamerfavorite77.database.DatabaseManager;
import video.player.streamerfavorite77.playlist.Playlist;
import video.player.streamerfavorite77.playlist.VideoItem;
import video.player.streamerfavorite77.youtube.YoutubeSearch;

/**
 * Application level static variables
 */
public class AppState {
  /**
   * Set by DatabaseManager.initRealm, and every DatabaseManager query and transaction goes through
   * it, so it is null until that call.
   */
  public static Realm realm;

  public static int nextVideoSerial = 0;
  public static int nextPlaylistId = 0;
  public static List<Playlist> favoriteGroups = new ArrayList<Playlist>();
  public static List<VideoItem> topChartVideos = new ArrayList<VideoItem>();
  public static List<VideoItem> playListVideos = new ArrayList<VideoItem>();
  public static List<VideoItem> popupVideos;
  public static int popupPosition;
  public static Activity popupActivity;

  public static int maxTapDistance = 30;

  public static Map<String,VideoItem> videoById = new HashMap<String,VideoItem>();
  /**
   * With the default 640, the height below is 360 + 51 = 411; initScreenSize replaces both values.
   */
  public static int playerWidth = 640;
  // 16:9 height plus one seventh of it for the action bar
  public static int playerHeight = (AppState.playerWidth / 16) * 9 + (AppState.playerWidth / 16) * 9 / 7;
  public static Map<String, String> streamUrlCache = new HashMap<String, String>();
  public static float aspectRatio = 16f / 9f;

  public static int screenMin;
  public static int screenMax;
  public static int dialogTextMargin;

  public static String countryCode;

  public static Boolean flag = true;

  public static int adRowInterval = 55;

  public static String quality;
  public static boolean autoPlay;
  public static boolean musicOnlyFilter;
  public static boolean popupActionBar;

  public static void loadSettings(Context context) {
      // Each switch defaults to true when its key was never stored; quality is not read from
      // preferences and is always "med".
      autoPlay = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoPlay", true);
      musicOnlyFilter = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("musicOnlyFilter", true);
      popupActionBar = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("popupActionBar", true);
      quality = "med";
      System.out.println("Settings:"+autoPlay+"-"+musicOnlyFilter+"-"+popupActionBar+"-"+quality);
  }

  public static void initScreenSize(WindowManager windowManager) {
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    screenMin = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    screenMax = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);

    // Reads quality, so loadSettings must have run first; with a null quality the equals calls in
    // widthForQuality fail.
    playerWidth = widthForQuality(AppState.quality);
    playerHeight = heightForQuality(AppState.quality);
  }

   /**
    * Splits the span from 360 up to screenMin - 50 into thirds with integer division. For
    * screenMin 1080 the span is 670 and a third is 223, so med is 583, big is 806 and max is 1030.
    * On narrow screens the span goes negative, and the clamps hold med, big and max at 360; an
    * unknown string falls back to medWidth without that clamp.
    */
   public static int widthForQuality(final String newQuality) {
     int w;
     int minWidth = 360;
     int medWidth = minWidth + (screenMin - 50 - minWidth) / 3;
     int bigWidth = minWidth + (screenMin - 50 - minWidth) / 3 * 2;
     int maxWidth = screenMin - 50;
     if (newQuality.equals("min")) {
       w = minWidth;
     } else if (newQuality.equals("med")) {
       w = medWidth >= minWidth ? medWidth : minWidth;
     } else if (newQuality.equals("big")) {
       w = bigWidth >= minWidth ? bigWidth : minWidth;
     } else if (newQuality.equals("max")) {
       w = maxWidth >= minWidth ? maxWidth : minWidth;
     } else {
       w = medWidth;
     }

     return w;
   }

   /**
    * Derives the 16:9 height from the same width and adds one seventh of it for the action bar
    * when popupActionBar is on. For width 583 this is 327.94 plus 46.85, truncated to 374; without
    * the bar it is 327.
    */
   public static int heightForQuality(final String newQuality) {
        int w = widthForQuality(newQuality);
        if (popupActionBar) {
            return (int)(w/aspectRatio + (w/aspectRatio)/7);
        } else {
            return (int)(w/aspectRatio);
        }
   }

  /**
   * this will sync the memory view with the realm view
   */
  public static void syncDatabase() {
    // Rebuilds the playlist first, then the favorites; each step replaces its AppState list and
    // refreshes its fragment.
    DatabaseManager.refreshPlaylists();
    DatabaseManager.refreshFavorites();
  }

  /**
   * Looks up the country code, then asks YoutubeSearch for that country's most popular videos. If
   * the response does not parse as JSON, countryCode keeps its previous value, which is null on
   * the first run.
   */
  public static void loadTopCharts(Activity activity) {
    HttpRequest req = new HttpRequest("http://freegeoip.net/json/");
    String geoLocation = req.fetch();
    JSONObject json = null;
    try {
      json = new JSONObject(geoLocation);
      countryCode = json.getString("country_code");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    System.out.println("Country Code:" + countryCode);

    YoutubeSearch.init(activity.getString(R.string.youtubeBrowserApiKey));
    topChartVideos = YoutubeSearch.searchMostPopular(countryCode);
    // The static fragment widgets are touched only inside runOnUiThread, and each is skipped when
    // null.
    if (TopChartsFragment.adapter !=null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            TopChartsFragment.adapter.setVideos(topChartVideos);
        }
      });
    }
    if (TopChartsFragment.progressBar !=null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          TopChartsFragment.progressBar.setVisibility(View.GONE);
        }
      });
    }
    if (topChartVideos==null||topChartVideos.size()==0) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(activity, "There is no available video, swipe down and try again.", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  public static void startPopup(Activity activity, List<VideoItem> videos, int position) {
      // The Intent carries no extras, so the list, position and activity travel through these
      // static fields and must be set before startService.
      popupVideos = videos;
      popupPosition = position;
      popupActivity = activity;
      activity.startService(new Intent(activity, ShowPopupWindowService.class));
  }

  /**
   * Linear, case-sensitive scan that returns the first group with this name, or null when the name
   * or the list is null or nothing matches.
   */
  public static Playlist findGroup(String groupName) {
    if (favoriteGroups!=null&&groupName!=null) {
      for(Playlist group:favoriteGroups) {
        if (group.getName().equals(groupName)) {
          return group;
        }
      }
    }
    return null;
  }

}
