/*
 * Supplies the pager's three pages: top charts, favorites and playlists, in that order.
 * FragmentStatePagerAdapter calls getItem each time it needs a page, so each call builds a new
 * fragment instance.
 */
package video.player.streamerfavorite77.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import video.player.streamerfavorite77.Fragments.FavoritesFragment;
import video.player.streamerfavorite77.Fragments.PlayListFragment;
import video.player.streamerfavorite77.Fragments.TopChartsFragment;

public class FolderPagerAdapter extends FragmentStatePagerAdapter {

    public FolderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TopChartsFragment.newInstance();
            case 1:
                return FavoritesFragment.newInstance();
            case 2:
                return PlayListFragment.newInstance();
            default:
                // Any position outside 0 to 2 falls back to the top charts page.
                return TopChartsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The count must stay equal to the number of cases in getItem.
        return 3;
    }
}
