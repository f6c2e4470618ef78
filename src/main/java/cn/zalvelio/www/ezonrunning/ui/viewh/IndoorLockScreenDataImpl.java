/*
 * Binds an indoor lock-screen layout. The constructor looks up four text views, sets a font on the
 * pace view, and finishes the host activity when the root FilingFrameLayout fires onFiling. The
 * time and distance views are hidden. Elapsed time is shown in the pace view instead, and pace and
 * distance updates are ignored.
 */
package cn.zalvelio.www.ezonrunning.ui.viewh;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.FilingFrameLayout;

import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class IndoorLockScreenDataImpl extends BaseLockScreenData{
    private TextView tv_pace;
    private TextView tv_sum_distance;
    private TextView tv_time;
    private TextView tv_sport_status;
    private FilingFrameLayout filingframelayout;

    public IndoorLockScreenDataImpl(final Activity activity,View view) {
        super(activity,view);
        tv_pace= (TextView) view.findViewById(R.id.tv_pace);
        tv_sum_distance= (TextView) view.findViewById(R.id.tv_sum_distance);
        tv_time= (TextView) view.findViewById(R.id.tv_time);
        tv_sport_status= (TextView) view.findViewById(R.id.tv_sport_status);

        TypeFaceUtils.loadTypeface(tv_pace,"font/text_main.otf");
        // The cast requires the root view passed in to be a FilingFrameLayout; any other view
        // makes construction throw ClassCastException.
        filingframelayout= (FilingFrameLayout) view;
        filingframelayout.setOnFilingListener(new FilingFrameLayout.OnFilingListener() {
            @Override
            public void onFiling() {
                activity.finish();
            }
        });
        tv_time.setVisibility(View.GONE);
        tv_sum_distance.setVisibility(View.GONE);
    }

    @Override
    public void viewPace(String pace) {
    }

    @Override
    public void viewDistance(String distance) {

    }

    @Override
    public void viewTime(String time) {
        // Time goes into tv_pace because tv_time was set to GONE in the constructor.
        tv_pace.setText(time);
    }

    @Override
    public void viewStatus(boolean isActivity) {
        // true shows the in-progress text and false shows the paused text.
        tv_sport_status.setText(isActivity?"正在运动中":"运动已暂停");
    }
}
