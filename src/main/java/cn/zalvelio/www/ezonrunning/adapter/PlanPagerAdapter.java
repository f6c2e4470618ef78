/*
 * Pager adapter serving a caller-supplied list of fragments, each under the same localized title.
 */
package cn.zalvelio.www.ezonrunning.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PlanPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    /**
     * Must be called before the pager queries the adapter: until then the list is null and
     * getCount would throw.
     */
    public void setFragments(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public PlanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every position gets this one title; the position argument is not used.
        return LibApplication.getString(R.string.define_plan);
    }
}
