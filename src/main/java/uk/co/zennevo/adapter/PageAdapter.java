/*
 * Maps each tab position of the details screen's pager to a newly built fragment, and reports as
 * many pages as the caller passed in.
 */
package uk.co.zennevo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import uk.co.zennevo.fragment.AddCommentFragment;
import uk.co.zennevo.fragment.CommentsFragment;
import uk.co.zennevo.fragment.StatsFragment;

/**
 * Pages of the details screen, one per tab: statistics, comments, add comment.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private final int numOfTabs;

    /**
     * numOfTabs is used exactly as given, though getItem tells only three positions apart.
     */
    public PageAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new CommentsFragment();
            case 2:
                return new AddCommentFragment();
            // Position 0, and any position other than 1 or 2, falls through to the statistics
            // page, so a tab count above three would repeat it.
            default:
                return new StatsFragment();
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
