/*
 * Supplies the pages of a ViewPager2 that shows one SportMovementEntity: summary and detail by
 * default, or summary, chart, check-in and detail once setHasMovementData(true) is called.
 * createFragment maps a pager position to a page key, builds that fragment on first use with the
 * entity as a Parcelable argument, and caches it by key. getPageTitle gives the tab label for a
 * position. Page count, position mapping and titles all read the same flag, so changing it
 * switches all three together.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class SportDetailFragmentAdapter extends FragmentStateAdapter {
    /**
     * Keyed by page key, not by pager position: without movement data the detail fragment sits
     * under key 3 although it is shown at position 1.
     */
    private SparseArray<ShareablePageFragment> array = new SparseArray<>();
    private SportMovementEntity entity;
    private boolean hasMovementData = false;
    public static final String KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY";
    public SportDetailFragmentAdapter(@NonNull FragmentActivity fragmentActivity, SportMovementEntity entity) {
        super(fragmentActivity);
        this.entity = entity;
    }

    @NonNull
    @Override
    public ShareablePageFragment createFragment(int position) {
        // Without movement data the second page shows the detail fragment
        if (!hasMovementData) {
            if (position == 1) {
                // Example: with no movement data, position 1 becomes key 3, so a DetailFragment is
                // looked up and cached there.
                position = 3;
            }
        }

        // A cached fragment is returned as it is, so the entity is attached only when a page is
        // first built.
        ShareablePageFragment fragment = array.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new RadarDetailFragment();
                    break;
                case 1:
                    fragment = new CircleDetailFragment();
                    break;
                case 2:
                    fragment = new CheckinDetailFragment();
                    break;
                case 3:
                    fragment = new DetailFragment();
                    break;
            }
            // A position outside 0 to 3 matches no case and leaves fragment null, so nothing is
            // cached for it.
            if (fragment != null) {
                bundle.putParcelable(KEY_SPORT_MOVEMENT_ENTITY, entity);
                fragment.setArguments(bundle);
                array.put(position, fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Must agree with getPageTitle, which has titles for exactly these positions in each mode.
        return hasMovementData ? 4 : 2;
    }

    public CharSequence getPageTitle(int position) {
        if (hasMovementData) {
            if(position==0){
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_summary);
            }else if(position==1){
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_chart);
            }else if(position==2){
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_checkin);
            }else if(position==3){
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_detail);
            }
        } else {
            if (position == 0) {
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_summary);
            } else if (position == 1) {
                return ResourceUtil.getString(LibApplication.requireApplication(), R.string.text_data_detail);
            }
        }
        // Reached for any position outside the current page count.
        return null;
    }

    /**
     * Stores the flag and trims the cache; it does not notify the adapter itself.
     */
    public void setHasMovementData(boolean hasMovementData) {
        this.hasMovementData = hasMovementData;
        if(hasMovementData){
            for (int i = 1; i < array.size(); i++) {
                array.removeAt(i);
            }
        }
    }
}
