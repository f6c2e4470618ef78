/*
 * Supplies three detail tabs for one SportMovementEntity. getItem creates each fragment once,
 * passes the entity in a Bundle and caches the fragment by position. The second and third tabs
 * also receive the parent view's measured height. getPageTitle gives a fixed title for each of the
 * three positions.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.ui.fragment.BaseSportFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.CheckinDetailFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.CircleDetailFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.RadarDetailFragment;

public class SportDetailFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Because of this cache, getItem returns the same fragment instance for a position each time
     * it is asked.
     */
    private SparseArray<BaseSportFragment> array = new SparseArray<>();
    private View parent;
    private SportMovementEntity entity;

    public SportDetailFragmentAdapter(FragmentManager fm, View parent, SportMovementEntity entity) {
        super(fm);
        this.parent = parent;
        this.entity = entity;
    }

    @Override
    public BaseSportFragment getItem(int position) {
        BaseSportFragment fragment = array.get(position);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new RadarDetailFragment();
                    bundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", entity);
                    break;
                case 1:
                    fragment = new CircleDetailFragment();
                    // The height is read when the fragment is first created. It is 0 if the parent
                    // has not been measured yet.
                    bundle.putInt("KEY_CONTENT_HEIGHT", parent.getMeasuredHeight());
                    bundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", entity);
                    break;
                case 2:
                    fragment = new CheckinDetailFragment();
                    bundle.putInt("KEY_CONTENT_HEIGHT", parent.getMeasuredHeight());
                    bundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", entity);
                    break;
                // Positions outside 0 to 2 return null, but getCount limits the pager to 3 pages.
                default:
                    break;
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
                array.put(position, fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "概况";
            case 1:
                return "图表";
            case 2:
                return "分段";
            default:
                return null;
        }
    }
}
