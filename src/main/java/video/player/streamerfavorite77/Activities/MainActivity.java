/*
 * Runs the app's main screen: a toolbar with search and an overflow menu, a navigation drawer,
 * three icon tabs backed by a ViewPager, and banner, interstitial and Presage ads. onCreate first
 * prepares AppState, then asks for the overlay permission and builds the toolbar and drawer. Only
 * after that does it build the tabs and start the ads. Submitting a search opens SearchActivity
 * with the text in a "query" extra. Picking an options item or a drawer item, or changing tabs,
 * each calls AdManager.showInterstitialOnCycle before anything else happens.
 */
package video.player.streamerfavorite77.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import io.presage.IADHandler;
import io.presage.Presage;

import video.player.streamerfavorite77.R;
import video.player.streamerfavorite77.adapter.FolderPagerAdapter;
import video.player.streamerfavorite77.ads.AdManager;
import video.player.streamerfavorite77.ads.AdSettings;
import video.player.streamerfavorite77.appstate.AppState;

public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    /**
     * Static, so it is reachable without an activity instance. setupTabs reassigns it every time a
     * MainActivity is created, so it holds the adapter of the latest one.
     */
    public static FolderPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    /**
     * Kept as a field so onDestroy can release the banner that setupAds created.
     */
    private AdView adView;

    private SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // AppState is filled in here, before the toolbar, the tabs and the ads are set up later in
        // onCreate.
        AppState.syncDatabase();
        AppState.initScreenSize(getWindowManager());
        AppState.dialogTextMargin = getResources().getDimensionPixelSize(R.dimen.alert_dialog_text_margin);

        // This may launch the system settings screen, but startActivityForResult returns at once,
        // so onCreate carries on building the UI underneath.
        requestOverlayPermission();
        setupToolbar();

        AppState.flag = false;

        setupTabs();
        setupAds();
    }


    @Override
    protected void onDestroy() {
        // Guards against onDestroy running without setupAds having assigned the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume registers a new handler with Presage. Each of its callbacks only writes a
        // log line under the "PRESAGE" tag.
        Presage.getInstance().adToServe(new IADHandler() {
            @Override
            public void onAdAvailable() {
                Log.i("PRESAGE", "ad available");
            }

            @Override
            public void onAdNotAvailable() {
                Log.i("PRESAGE", "no ad available");
            }

            @Override
            public void onAdLoaded() {
                Log.i("PRESAGE", "an ad in loaded, ready to be shown");
            }

            @Override
            public void onAdDisplayed() {
                Log.i("PRESAGE", "ad displayed");
            }

            @Override
            public void onAdClosed() {
                Log.i("PRESAGE", "ad closed");
            }

            @Override
            public void onAdError(int code) {
                Log.i("PRESAGE", String.format("error with code %d", code));
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_top_bar_action_menu, menu);

        // Stored in a field so the listener below can call clearFocus on it after a submit.
        searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Search Video");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Drops focus from the search field before SearchActivity is launched.
                searchView.clearFocus();
                openSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so nothing is
                // searched until the query is submitted.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the search item, counts toward the interstitial cycle
        // before the base class handles it.
        AdManager.showInterstitialOnCycle();
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void openSettings() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    private void openSearch(String query) {
        // Rejects null, empty or spaces-only input. For example, "   " becomes "" after the
        // replace and the method returns. Only space characters are stripped, so a query made of a
        // tab still gets through.
        if (query == null || query.isEmpty() || query.replace(" ", "").isEmpty())
            return;

        // SearchActivity reads this text back with getStringExtra("query"), so the key must match
        // on both sides.
        Intent resultsIntent = new Intent(this, SearchActivity.class).putExtra("query", query);
        startActivity(resultsIntent);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // wrap() makes the icon tintable on older platforms. mutate() gives this drawable its own
        // state, so the white tint doesn't change other users of the same drawable resource.
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(overflowIcon.mutate(), getResources().getColor(R.color.colorWhite));
            toolbar.setOverflowIcon(overflowIcon);
        }

        // Declared final because the anonymous drawer-item listener below captures it.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button. The two overrides only
        // call super.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        toggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(toggle);
        // Makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list shows the drawer icons in their own colors instead of a single tint.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                         AdManager.showInterstitialOnCycle();

                        // Only the settings and share items do anything here. Any other item just
                        // triggers the interstitial cycle.
                        switch (item.getItemId()) {
                            case R.id.left_bar_settings:
                                openSettings();
                                // DrawerLayout.closeDrawer throws IllegalArgumentException when
                                // there is no drawer at the given gravity. In that case it tries
                                // the right edge instead.
                                try {
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                } catch (IllegalArgumentException ex){
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                                break;

                            case R.id.left_bar_share :
                                AdManager.shareApp(MainActivity.this);
                                try {
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                } catch (IllegalArgumentException ex){
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                                break;

                        }
                        // Returning false means the tapped item is not shown as selected in the
                        // drawer.
                        return false;
                    }
                }
        );

    }

    private void setupAds() {
        // The banner's placement id comes from a string resource, and the banner uses the 50-unit
        // banner height.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        AdManager.showBannerAd(this, R.id.faceBannerContainerMain, adView);

        AdManager.loadInterstitials(this);


        // The confirm dialog is shown only when AdSettings has built-in ads turned on. Its title,
        // body, link and both button actions come from AdSettings.
        if (AdSettings.builtInAdEnabled)
            AdManager.showConfirmDialog(this, AdSettings.builtInTitle, AdSettings.builtInBody, AdSettings.builtInLink, AdSettings.builtInPositiveClicked, AdSettings.builtInNegativeClicked);

        // The context is set before start(). onResume later asks Presage for an ad with adToServe.
        Presage.getInstance().setContext(getBaseContext());
        Presage.getInstance().start();
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.mainTabs);
        viewPager = (ViewPager) findViewById(R.id.mainViewPager);
        pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());


        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps two pages on each side of the current one alive. With the three tabs
        // used here, every tab's page stays created whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener((new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Every tab change counts toward the interstitial cycle. The other two callbacks
                // are empty.
                AdManager.showInterstitialOnCycle();
            }

            @Override
            public void onPageScrollStateChanged(int position) { }
        }));


        // setupWithViewPager creates one tab per adapter page. The three getTabAt calls need at
        // least three pages, because getTabAt returns null for a missing index.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(createTabView(R.drawable.topcharttabicon));

        tabLayout.getTabAt(1).setCustomView(createTabView(R.drawable.favoritestabicon));



        tabLayout.getTabAt(2).setCustomView(createTabView(R.drawable.playlisttabicon));


    }

    private View createTabView(int resID){
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // until TabLayout adds the view.
        View tabView = getLayoutInflater().inflate(R.layout.tab_layout, null);
        ImageView imageTab = (ImageView) tabView.findViewById(R.id.imagetab);
        imageTab.setImageDrawable(getResources().getDrawable(resID));

        return tabView;
    }


    private void requestOverlayPermission() {
        // The overlay permission only exists from API 23 (M) on, and Settings.canDrawOverlays is
        // only available there. On older versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent permissionsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // The request code 11111 is the one that onActivityResult checks for.
            startActivityForResult(permissionsIntent, 11111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the overlay-permission request are examined.
        if (requestCode == 11111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {

                }
            }
        }
    }

}
