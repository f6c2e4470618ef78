/*
 * Lets the user set a virtual pacer target either as a duration on a numeric wheel or as one of
 * four race distances, and mirrors the choice in tvTarget. It then opens a time-picker screen for
 * the pace and closes once that screen returns OK. MIN_STEP and MAX_STEP hold the active mode's
 * bounds and double as the mode flag in onScrollingFinished, where MIN_STEP 1 means distances.
 * moveToTarget detaches this fragment's wheel listeners while it moves the wheel, so its own
 * scroll is not handled as a user pick.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelChangedListener;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.ArrayWheelAdapter;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class VirtualRabbitFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, OnWheelChangedListener, OnWheelScrollListener {
    private static final int LEFT_TYPE = 0;
    private static final int RIGHT_TYPE = 1;

    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.wv_w)
    WheelView wvW;
    @BindView(R.id.rb_target_left)
    RadioButton rbTargetLeft;
    @BindView(R.id.rb_target_right)
    RadioButton rbTargetRight;
    @BindView(R.id.rg_target_tab)
    RadioGroup rgTargetTab;
    private String type = "";
    private int target;
    /**
     * Minutes in duration mode (20 to 360) or 1-based distance indexes (1 to 4); buildTitleTopBar
     * and the left button set the first pair, the right button the second.
     */
    private int MAX_STEP;
    private int MIN_STEP;
    private String[] strArray = {"5 km", "10 km", "半程马拉松", "全程马拉松"};
    /**
     * Defaults to 0, which is LEFT_TYPE, so moveToTarget formats a duration until the right button
     * is checked.
     */
    private int curType;
    Unbinder unbinder;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_virtual_rabbit;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The "%d0" format appends a literal 0, so item i reads 10 * (i + 2), from 20 at item 0 to
        // 360 at item 34; unlike the left button's adapter it has no min suffix.
        wvW.setViewAdapter(new NumericWheelAdapter(getActivity(), 2, 36, "%d0"));
        moveToTarget(6);

        rbTargetLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    curType = LEFT_TYPE;
                    MAX_STEP = 360;
                    MIN_STEP = 20;
                    wvW.setViewAdapter(new NumericWheelAdapter(getActivity(), 2, 36, "%d0 min"));
                    moveToTarget(6);
                    rbTargetLeft.setTextColor(getResources().getColor(R.color.toast_text_color));
                    rbTargetRight.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        });

        rbTargetRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    curType = RIGHT_TYPE;
                    MIN_STEP = 1;
                    MAX_STEP = 4;
                    wvW.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), strArray));
                    moveToTarget(1);
                    rbTargetLeft.setTextColor(getResources().getColor(R.color.text_gray));
                    rbTargetRight.setTextColor(getResources().getColor(R.color.toast_text_color));
                }
            }
        });
    }

    /**
     * Posts the update after 100 ms; with MIN_STEP 20 a target below 20 is shown as 20 minutes,
     * e.g. the initial 6 becomes 60 * 20 = 1200 seconds for convertTime.
     */
    private void moveToTarget(final int target) {
        postRunable(new Runnable() {
            @Override
            public void run() {
                wvW.removeScrollingListener(VirtualRabbitFragment.this);
                wvW.removeChangingListener(VirtualRabbitFragment.this);
                // distance targets are 1-based, like the wheel value in onScrollingFinished
                tvTarget.setText(curType == LEFT_TYPE ? DateUtils.convertTime(60 * Math.max(target, MIN_STEP), true) : strArray[target - 1]);
                // Integer division truncates toward zero: with MIN_STEP 20 and target 6, (6 - 20)
                // / 20 gives 0, the first item; the max keeps any negative result at 0.
                int position = (target - MIN_STEP) / 20;
                wvW.setCurrentItem(Math.max(0, position), true);
                wvW.addChangingListener(VirtualRabbitFragment.this);
                wvW.addScrollingListener(VirtualRabbitFragment.this);
            }
        }, 100);
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        // Setting the duration bounds here means they hold even if no radio button has been
        // checked yet.
        MAX_STEP = 360;
        MIN_STEP = 20;
        topBar.setBackgroundResource(R.color.bg_white);
        topBar.setLeftImage(0);
        topBar.setTitle(TextUtils.isEmpty(type) ? "虚拟兔子" : type);
        topBar.setLeftText("取消");
        topBar.setRightText("下一步");
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        topBar.getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        topBar.getRightTextView().setTextColor(getResources().getColorStateList(R.color.title_color_selector));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onRightClick() {
        // The ISPACE flag goes to the time-picker screen, started with request code 0 so
        // onActivityResult can match its reply.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISPACE",true);
        FragmentLoaderActivity.showForResult(getActivity(), "FRAGMENT_TIME_PICKER", bundle, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request code 0 reply with RESULT_OK is used: pace is read from resultText and
        // logged with the label before the activity closes; every result still reaches super.
        if (requestCode==0&&resultCode==Activity.RESULT_OK){
            String pace = data.getStringExtra("resultText");
            String target = tvTarget.getText().toString();
            EZLog.d("*****************VirtualRabbitFragment->pace,target********************: "+pace+","+target);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int me;
        // Any MIN_STEP other than 1 means duration mode, where item 4 gives 10 * (4 + 2) = 60
        // minutes, shown via convertTime(3600, true); in distance mode item 2 gives 3, which
        // indexes strArray[2].
        if (MIN_STEP != 1) {
            me = 10 * (wvW.getCurrentItem() + 2);
        } else {
            me = wvW.getCurrentItem() + 1;
        }
        // Out-of-range values go back through moveToTarget, which also rewrites the label; in
        // range, only the label changes and the wheel stays where the user left it.
        if (me < MIN_STEP) {
            moveToTarget(MIN_STEP);
        } else if (me > MAX_STEP) {
            moveToTarget(MAX_STEP);
        } else {
            if (MIN_STEP == 1) {
                tvTarget.setText(strArray[me - 1]);
            } else {
                tvTarget.setText(DateUtils.convertTime((me * 60), true));
            }
        }
    }

}
