/*
 * Shows the analysis page of one recorded workout: summary figures built from the movement entity
 * in the arguments, and a radar chart, running-power, will, training-effect and lactate views
 * filled from movement data fetched by server id. When the fetched data has no analysis part, a
 * prompt that leads to the membership page is shown and the views get fixed sample values instead.
 * showPage runs the entry animations once, 1.5 s after the page is first shown, and redraws the
 * radar if data has arrived by then. A tap on a section opens the explanation screen for that
 * item.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.aspect.LoginChecker;
import cn.zalvelio.www.ezonrunning.aspect.NeedLogin;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportInfoAdapter;
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;
import cn.zalvelio.www.ezonrunning.utils.RadarChartBinder;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.ExerciseEffectView;
import cn.zalvelio.www.ezonrunning.view.LactateView;
import cn.zalvelio.www.ezonrunning.view.RadarView;
import cn.zalvelio.www.ezonrunning.view.RunPowerView;
import cn.zalvelio.www.ezonrunning.view.WillView;
import cn.zalvelio.www.http.MovementSyncManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AnalyzeFragment extends ShareablePageFragment {

    @BindView(cn.zalvelio.www.ezonrunning.R.id.textViewPower)
    TextView textViewPower;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.textViewAnalyze)
    TextView textViewAnalyze;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.textViewWill)
    TextView textViewWill;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.ll_will)
    LinearLayout llWill;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.ll_analyze)
    LinearLayout llAnalyze;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.ll_power)
    LinearLayout llPower;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.radarView)
    RadarView radarView;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.analyzeIntroduce)
    RelativeLayout analyzeIntroduce;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.powerIntroduce)
    RelativeLayout powerIntroduce;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.willIntroduce)
    RelativeLayout willIntroduce;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.analyzeView)
    ExerciseEffectView analyzeView;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.lactateView)
    LactateView lactateView;
    @BindView(com.crrepa.ble.R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.runPowerView)
    RunPowerView runPowerView;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.willView)
    WillView willView;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.tv_not_vip)
    TextView tv_not_vip;
    /**
     * Column count of the summary grid.
     */
    private final int lineCount = 3;
    /**
     * Read from the arguments in initView; its fields are then used without null checks, so the
     * argument is required.
     */
    private SportMovementEntity entity;
    /**
     * Stays null until a download succeeds; read by showData and by the delayed task in showPage.
     */
    private Movement.MovementData data;
    /**
     * Set by the first showPage call so the animations are scheduled only once per fragment
     * instance.
     */
    private boolean isDraw = false;
    @Override
    protected int fragmentResId() {
        return cn.zalvelio.www.ezonrunning.R.layout.fragment_analyze;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        GridLayoutManager gridlaymanager = new GridLayoutManager(getContext(), lineCount);
        gridlaymanager.setSmoothScrollbarEnabled(true);
        gridlaymanager.setAutoMeasureEnabled(true);

        SportInfoAdapter infoAdapter = new SportInfoAdapter(getContext());

        List<SportInfo> infos = new Vector<>();

        // Duration, distance and kcal are always listed; the heart-rate row is added only when an
        // average exists, and an average of 0 shows as three dashes.
        infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_duration), DateUtils.convertTime(entity.getDuration().intValue()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_time)));
        infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_distance), NumberUtils.formatKeepTwoNumber(entity.getTotalMetres().intValue()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_distance)));
        infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_kcal), String.valueOf(entity.getTotalKcals()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_cal)));

        if (entity.getAvgHeartRate() != null) {
            infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_hr), entity.getAvgHeartRate().intValue() == 0 ? "---" : String.valueOf(entity.getAvgHeartRate()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_hr)));
        }
        // Pace and steps come last, so the list holds five rows without a heart-rate average and
        // six with one.
        infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_pace), PaceUtils.formatPaceString(entity.getAvgPace().intValue()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_pace)));
        infos.add(new SportInfo(getResources().getString(cn.zalvelio.www.ezonrunning.R.string.text_step_num), String.valueOf(entity.getAvgSteps()), getColorResIdFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ic_step)));

        // Asynchronous fetch. A status of 0 means success. Any other status only shows a toast and
        // leaves data null. A result that comes after the page's view is gone is dropped.
        MovementSyncManager.getInstance().downloadMovementData(entity.getServerIdd(), new MovementSyncManager.MovementDataCallback() {
            @Override
            public void onResult(int result_status, String scanRecordOrError, Movement.MovementData data) {
                if (isDestroy()) {
                    return;
                }
                if (result_status == 0) {
                    AnalyzeFragment.this.data = data;
                    showData();
                }else {
                   showToast(getString(cn.zalvelio.www.ezonrunning.R.string.load_failed));
                }
            }
        });
    }

    /**
     * Reached only after a successful fetch, so data is set here.
     */
    private void showData() {
        // Without analysis data, the membership prompt and sample values take the place of the
        // real figures.
        if (!data.hasAnalyzeData()) {
            noValidData();
            showTestData();
            return;
        }
        tv_not_vip.setVisibility(View.GONE);
        // The last argument is true only when the heart-rate pie list is non-null and its count is
        // above zero; for example a count of 0 gives false.
        RadarChartBinder radarChartBinder = new RadarChartBinder(radarView, data.getRadarList(), Color.WHITE, (data.getHrPieList() == null || data.getHrPieCount() <= 0) ? false : true);
        radarChartBinder.refresh();
        Movement.EzonAnalyzeData analyzeData = data.getAnalyzeData();
        // Running power and stamina are set only when present, while training effect and lactate
        // threshold are read without a check.
        if (analyzeData.getVdot() != null) {
            runPowerView.setData(analyzeData.getVdot().getRate(), analyzeData.getVdot().getColor(), analyzeData.getVdot().getValue());
        }
        if (analyzeData.getStamina() != null) {
            willView.setWill(analyzeData.getStamina());
        }
        analyzeView.setAvg_te(analyzeData.getTrainingEffectData().getAvgTe());
        analyzeView.setValues(analyzeData.getTrainingEffectData().getAerobicTe(), analyzeData.getTrainingEffectData().getAnaerobicTe());
        // The lactate list holds the lower threshold heart rate first and the upper one second,
        // the same order as the sample list in showTestData.
        List<Float> lactate = new ArrayList<>();
        lactate.add((float) analyzeData.getLtHeartRate().getLactateThresholdHeartRateDown());
        lactate.add((float) analyzeData.getLtHeartRate().getLactateThresholdHeartRateUp());
        lactateView.setList(lactate);

    }

    /**
     * Shows the prompt and makes a tap on it go to the membership page through the login check.
     */
    private void noValidData() {
        tv_not_vip.setVisibility(View.VISIBLE);
        tv_not_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVipActivity();
            }
        });
    }

    @NeedLogin
    private void gotoVipActivity() {
        // The membership page is opened from the action handed to LoginChecker.needLogin, so
        // whether and when it opens is decided by that check.
        LoginChecker.needLogin(getActivity(), false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UserVipActivity.show(getActivity());
                // From Java, a Kotlin Function0<Unit> is satisfied by returning null.
                return null;
            }
        });
    }

    /**
     * Starts the running-power and will animations directly, without waiting for showPage; the
     * radar and the running-power view get no sample values here.
     */
    private void showTestData() {
        runPowerView.startAnimator();
        willView.setWill(Movement.WillPower.newBuilder().setBefore(29.5f).setAfter(30.4f).setColorAfter("5c6273").setColorBefore("b8bdcc").build());
        willView.playAnimation();
        analyzeView.setValues(3.3f, 4.4f);
        List<Float> lactate = new ArrayList<>();
        lactate.add(143f);
        lactate.add(165f);
        lactateView.setList(lactate);

    }

    /**
     * If the download has not finished when the 1500 ms delay ends, the radar redraw is skipped
     * and only the other views animate.
     */
    @Override
    public void showPage() {
        if (!isDraw) {
            isDraw = true;
            postRunable(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        // A new binder is built over the current data because showData does not
                        // keep the one it created.
                        RadarChartBinder radarChartBinder = new RadarChartBinder(radarView, data.getRadarList(), Color.WHITE, (data.getHrPieList() == null || data.getHrPieCount() <= 0) ? false : true);
                        radarChartBinder.updateRadar(true);
                    }
                    // These run whether or not data has arrived, animating whatever values the
                    // views hold at that moment.
                    runPowerView.startAnimator();
                    willView.playAnimation();
                    analyzeView.startAnimation();
                }
            }, 1500);
        }
    }

    /**
     * Each section opens the explanation screen with its own item id: radar, training effect,
     * lactate, running power or stamina.
     */
    @OnClick({cn.zalvelio.www.ezonrunning.R.id.ll_will, cn.zalvelio.www.ezonrunning.R.id.ll_analyze, cn.zalvelio.www.ezonrunning.R.id.ll_power, cn.zalvelio.www.ezonrunning.R.id.radarView, cn.zalvelio.www.ezonrunning.R.id.ll_lactate})
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.zalvelio.www.ezonrunning.R.id.radarView:
                EzonSystemAxisActivity.show(getContext(), EzonSystemAxisActivity.ID_ITEM_RADAR);
                break;
            case cn.zalvelio.www.ezonrunning.R.id.ll_analyze:
                EzonSystemAxisActivity.show(getContext(), EzonSystemAxisActivity.ID_ITEM_TE);
                break;
            case cn.zalvelio.www.ezonrunning.R.id.ll_lactate:
                EzonSystemAxisActivity.show(getContext(), EzonSystemAxisActivity.ID_ITEM_RUSUAN);
                break;
            case cn.zalvelio.www.ezonrunning.R.id.ll_power://跑步能力
                EzonSystemAxisActivity.show(getContext(), EzonSystemAxisActivity.ID_ITEM_VO2MAX);
                break;
            case cn.zalvelio.www.ezonrunning.R.id.ll_will:
                EzonSystemAxisActivity.show(getContext(), EzonSystemAxisActivity.ID_ITEM_STAMINA);
                break;
        }
    }
}
