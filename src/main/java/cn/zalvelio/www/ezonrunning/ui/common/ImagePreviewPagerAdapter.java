/*
 * Feeds the ViewPager one ImagePreviewFragment per item, built from the item at each position.
 */
package cn.zalvelio.www.ezonrunning.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ImagePreviewItem> items = new ArrayList<>();

    public ImagePreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends without calling notifyDataSetChanged, so items belong in the adapter before it is
     * attached to a pager, as the activity does.
     */
    public void addItems(List<ImagePreviewItem> items) {
        this.items.addAll(items);
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePreviewFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
