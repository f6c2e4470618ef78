/*
 * Supplies a four-page ViewPager header. Pages 0 and 1 are DashboardViews that are created once,
 * cached in the map by position and reused. Pages 2 and 3 are fixed dial images sized at dp230
 * square. The adapter records the page the pager last made primary, and it forwards each dashboard
 * selection to the registered SelectForAdapterCallback.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.DashboardView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunningHeadAdapter extends PagerAdapter implements DashboardView.SelectCallback {

    public interface SelectForAdapterCallback {
        void callback(String type);
    }

    private int curIndex;
    private Context context;
    private List<String> datas;
    private SelectForAdapterCallback callback;
    /**
     * Holds the view most recently created for each position. destroyItem does not remove entries,
     * so getCurView can still return a page that has left the pager.
     */
    private Map<Integer, View> map = new HashMap<>();

    public RunningHeadAdapter(Context context, List<String> data) {
        this.context = context;
        this.datas = data;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this whenever the primary page is set, so curIndex follows the page on
        // screen.
        this.curIndex = position;
        super.setPrimaryItem(container, position, object);
    }

    public int getCurIndex() {
        return curIndex;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
            case 1:
                // A cached dashboard is reused. Either way it is given this adapter as its
                // callback and the same datas list each time it is attached.
                DashboardView dashboardView = (DashboardView) map.get(position);
                view = dashboardView;
                if (map.get(position) == null) {
                    dashboardView = new DashboardView(context);
                    view = dashboardView;
                    map.put(position, view);
                }
                dashboardView.setCallback(this);
                dashboardView.setDatas(datas);
                container.addView(view);
                break;
            case 2:
            case 3:
                // Image pages are built anew on every instantiate call and replace the map entry.
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(position == 2 ? R.mipmap.icon_dial1 : R.mipmap.icon_dial2);
                view = imageView;
                map.put(position, imageView);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp230),context.getResources().getDimensionPixelSize(R.dimen.dp230));
                container.addView(view,lp);
                break;
        }
        return view;
    }


    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getCurView(int position) {
        return map.get(position);
    }

    @Override
    public void callback(String type) {
        // No null check is made, so setCallback must be called before any dashboard reports a
        // selection.
        callback.callback(type);
    }

    public void setCallback(SelectForAdapterCallback callback) {
        this.callback = callback;
    }
}
