/*
 * Shows one runner's profile page and starts a chat with that runner. The page covers the avatar,
 * nickname, location, gender icon, device, running totals, recent medals and indicator cards.
 * initView reads the userId argument and injects both view models. It then lets observeLiveData
 * register every observer before it calls viewModel.setUserId. A non-null user info fills the page
 * through loadData and loadIndicatorData, and a null one resets it through reFreshData. Tapping
 * parent_liao_yi_xia asks findViewModel for find-runner info. The invitation result then either
 * starts a chat, whose room id opens FindRunnerChatActivity, or shows a dialog that opens
 * find-runner settings.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardViewHolder;
import cn.zalvelio.www.ezonrunning.di.component.DaggerAgreeRunComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.view.ImageViewHorListView;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The layout is supplied through InitLayoutRes, and the annotated view fields are filled by
 * ButterKnife before initView reads them; the fragment is its own refresh listener and click
 * handler.
 */
@InitLayoutRes(layoutId = R.layout.activity_agree_run_user_info)
public class AgreeRunUserInfoFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both view models are null until the Dagger component injects them in initView, so nothing
     * may touch them earlier.
     */
    @Inject AgreeRunUserViewModel viewModel;
    @Inject AgreeRunFindViewModel findViewModel;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.device_name)
    TextView tvDeviceName;

    @BindView(R.id.lineview_sport_file)
    LineItemView lineviewSportFile;

    @BindView(R.id.tv_sum_distance)
    TextView tvSumDistance;
    @BindView(R.id.tv_sum_day)
    TextView tvSumDay;
    @BindView(R.id.tv_sum_hour)
    TextView tvSumHour;
    @BindView(R.id.tv_sum_distance_month)
    TextView tvSumDistanceMonth;

    @BindView(R.id.lineview_medal)
    LineItemView lineviewMedal;
    @BindView(R.id.iv_hor_lv_medal)
    ImageViewHorListView ivHorLvMedal;

    @BindView(R.id.parent_no_data)
    LinearLayout parent_no_data;

    @BindView(R.id.parent_vo2max)
    LinearLayout parent_vo2max;
    @BindView(R.id.parent_rusuan)
    LinearLayout parent_rusuan;
    @BindView(R.id.parent_marthon_time)
    LinearLayout parent_marthon_time;

    @BindView(R.id.parent_liao_yi_xia)
    TextView parent_liao_yi_xia;


    /**
     * Filled only from the "userId" argument; it also decides whether the chat entry is hidden,
     * and it is passed to the sport-file bundle and the medal list.
     */
    private long userId;


    @Override
    protected void buildTitleTopBar(TitleTopBar bar) {
        bar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        bar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        bar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        bar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the argument the fragment finishes and returns at once, so no injection,
        // listener or observer is ever set up; if the key exists but holds no long, getLong falls
        // back to 0L.
        if (getArguments() != null && getArguments().containsKey("userId")) {
            userId = getArguments().getLong("userId", 0L);
        } else {
            this.finish();
            return;
        }

        //注入
        DaggerAgreeRunComponent.builder().module(new AgreeRunViewModelModule(this)).build().inject(this);
        // Injection has just run, so observeLiveData below can safely use both view models; pull
        // gestures call onRefresh.
        swipeLayout.setOnRefreshListener(this);

        observeLiveData();

        // The cached current-user id is a string, so it is parsed before comparing; equal ids mean
        // the viewer is looking at their own page.
        if (userId == Long.parseLong(UserCacheManager.getInstance().getUserId())) {
            //自己，不显示聊一下
            parent_liao_yi_xia.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the header and totals from one UserCommonInfo message; it is called on every non-null
     * emission, so each field is overwritten, not appended.
     */
    private void loadData(User.UserCommonInfo userInfo) {
        EzonHttpApi.loadCircleUserIcon(userInfo.getSmallPath(), ivPhoto);
        tvNickname.setText(userInfo.getNickName());

        // Province and city are joined by a middle dot; for example "Hubei" and "Wuhan" become
        // "Hubei·Wuhan", and an empty province gives "·Wuhan".
        String location = String.format("%s·%s", userInfo.getProvince(), userInfo.getCity());
        tvDescription.setText(location);

        // Only gender value 1 picks xingb_gg; 0 and any other value pick xingb_mm.
        int sexResId = userInfo.getGenderValue() == 1 ? R.mipmap.xingb_gg : R.mipmap.xingb_mm;
        ivSex.setImageResource(sexResId);

        String deviceName = UserCacheManager.getInstance().getTypeName(userInfo.getDeviceTypeId());
        tvDeviceName.setText(deviceName);
        // The device icon is looked up by the numeric type id as a string, with
        // img_user_device_default as the fallback image.
        EzonHttpApi.loadDeviceTypeIcon(String.valueOf(userInfo.getDeviceTypeId()), R.mipmap.img_user_device_default, ivDevice);

        //合计里程
        tvSumDistance.setText(NumberUtils.formatKMKeepTwoNumber(userInfo.getTotalMetres()));
        tvSumDay.setText(String.valueOf(userInfo.getTotalDays()));
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 12.34 hours
        // shows as "12.3".
        tvSumHour.setText(String.format(Locale.US, "%.1f", userInfo.getTotalHours()));

        //本月里程
        tvSumDistanceMonth.setText(NumberUtils.formatKMKeepOneNumber(userInfo.getCurrentMonthMetres()));

        // Concatenating with "" turns the medal count into text, for example 5 becomes "5".
        lineviewMedal.setLineRightText(userInfo.getMedalTotalNum() + "");
    }

    /**
     * Copies the needed fields into standalone Movement messages, because the cards take those
     * types and not the whole user info.
     */
    private void loadIndicatorData(User.UserCommonInfo userInfo) {
        //乳酸阈值心率
        Movement.LactateThresholdHeartRate heartRate = Movement.LactateThresholdHeartRate.newBuilder()
                .setLactateThresholdHeartRateDown(userInfo.getLactateThresholdHeartRateData().getLactateThresholdHeartRateDown())
                .setLactateThresholdHeartRateUp(userInfo.getLactateThresholdHeartRateData().getLactateThresholdHeartRateUp())
                .build();

        // The lactate-threshold message is built from only the down and up heart-rate values.
        showIndicatorData(parent_rusuan, "RusuanCard", heartRate);

        //VO2Max
        Movement.UserTotalVo2Max vo2Max = Movement.UserTotalVo2Max.newBuilder().setValue(userInfo.getTotalVo2Max().getValue())
                .setRate(userInfo.getTotalVo2Max().getRate()).setRateIdx(userInfo.getTotalVo2Max().getRateIdx())
                .setEstimateMarathonDuration(userInfo.getTotalVo2Max().getEstimateMarathonDuration())
                .setEstimateHalfMarathonDuration(userInfo.getTotalVo2Max().getEstimateHalfMarathonDuration())
                .build();

        // The same vo2Max message also feeds the marathon card below, since it carries the
        // estimated marathon and half-marathon durations.
        showIndicatorData(parent_vo2max, "VO2MAXCard", vo2Max);

        //马拉松
        showIndicatorData(parent_marthon_time, "MarthonTimeCard", vo2Max);
    }


    /**
     * Each card fills its whole indicator container in both directions.
     */
    private LinearLayout.LayoutParams newParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void observeLiveData() {
        // findViewModel shows both toasts and a loading indicator. viewModel shows only toasts,
        // because its loading state drives the swipe spinner further down.
        observeToastAndLoading(findViewModel);
        observeToast(viewModel);

        // A true flag goes straight to viewModel.startChat, whose room id comes back through the
        // getChatIdData observer; false asks the user to enable find-runner first.
        findViewModel.getHomepageInvitationLiveData().observe(this, isAgreeInvitation -> {
            if (isAgreeInvitation.getIsAgreeInvitation()) {
                //已经同押过，后面直接开启聊天
                viewModel.startChat();
            } else {
                showFindRunnerDialog();
            }
        });
        // The emitted value is ignored; every emission posts TRUE on the
        // "RefreshFindRunnerEventChannel" bus channel.
        findViewModel.getOpenFindRunnerLiveData().observe(this, object -> {
            //打开以约跑设置，刷新以约跑信息
            LiveDataEventBus.getInstance().getTypedChannel("RefreshFindRunnerEventChannel", boolean.class).post(Boolean.TRUE);
        });

        // A null value clears the page to placeholders instead of leaving the previous user's data
        // on screen.
        viewModel.getUserInfo().observe(this, userInfo -> {
            EZLog.d("getUserInfoLiveData onChanged " + userInfo);
            if (userInfo != null) {
                loadData(userInfo);
                loadIndicatorData(userInfo);
            } else {
                reFreshData();
            }
        });

        // Only stops the spinner, because the SwipeRefreshLayout gesture itself starts it.
        viewModel.getLoaddingLiveData().observe(this, loadingStatus -> {
            if (!loadingStatus.isLoading()) {
                swipeLayout.setRefreshing(false);
            }
        });

        // The medal row is shown only when the resource is initialized and holds at least one
        // medal; otherwise the no-data view replaces it.
        viewModel.getLast4Medals().observe(this, resource -> {
            if (resource.isInitialized() && resource.getLastListCount() > 0) {
                // The callback receives the row's image views, and medal i goes into view i, so
                // the two indexes match one to one.
                ivHorLvMedal.setAvatarListListener(iviewlist -> {
                    for (int i = 0; i < resource.getLastListCount(); i++) {
                        EzonHttpApi.loadMedalIcon(resource.getLastList(i).getSmallPath(), iviewlist.get(i), R.mipmap.icon_medal_default_small, false);
                        iviewlist.get(i).setVisibility(View.VISIBLE);
                    }
                });
                ivHorLvMedal.setVisibility(View.VISIBLE);
                parent_no_data.setVisibility(View.GONE);
            } else {
                // INVISIBLE, not GONE, keeps the row's space in the layout while the no-data view
                // shows.
                ivHorLvMedal.setVisibility(View.INVISIBLE);
                parent_no_data.setVisibility(View.VISIBLE);
            }
        });

        // The nickname comes from the user info cached at that moment, or is empty if none has
        // loaded yet.
        viewModel.getChatIdData().observe(this, chatRoomId -> {
            User.UserCommonInfo userInfo = viewModel.getUserInfo().getValue();
            String nickName = userInfo != null ? userInfo.getNickName() : "";
            FindRunnerChatActivity.Companion.show(requireContext(), chatRoomId, nickName);
        });

        // Called last so the first user-info, medal and loading results reach observers that are
        // already registered.
        viewModel.setUserId(userId);
    }


    /**
     * Resets every header and total field to placeholders, sets the medal count to "0" and hides
     * all three indicator containers.
     */
    private void reFreshData() {
        ivPhoto.setImageResource(R.mipmap.icon_default_photo);
        tvNickname.setText("");
        tvDescription.setText("");
        ivSex.setImageResource(R.mipmap.xingb_gg);
        ivDevice.setImageResource(R.mipmap.img_user_device_default);
        tvDeviceName.setText("");


        tvSumDistance.setText("-");
        tvSumDay.setText("-");
        tvSumHour.setText("-");
        tvSumDistanceMonth.setText("-");

        lineviewMedal.setLineRightText("0");

        parent_vo2max.setVisibility(View.GONE);
        parent_rusuan.setVisibility(View.GONE);
        parent_marthon_time.setVisibility(View.GONE);
    }


    /**
     * Enter asks findViewModel to open find-runner settings; cancel only closes the dialog.
     */
    private void showFindRunnerDialog() {
        MessageDialog messageDialog = new MessageDialog(requireContext());
        messageDialog.setTitle(getString(R.string.text_find_runner_title));
        messageDialog.setMessage(getString(R.string.text_find_runner_msg));
        messageDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                findViewModel.openFindRunnerSet();
            }
        });
        messageDialog.show();
    }


    /**
     * ButterKnife routes the three bound views here with debounced listeners; any other id falls
     * through to the empty default.
     */
    @Override
    @OnClick({R.id.lineview_sport_file, R.id.lineview_medal, R.id.parent_liao_yi_xia})
    public void onClick(View view) {
        switch (view.getId()) {
            //运动档案
            case R.id.lineview_sport_file: {
                // The sport file opens only once user info has loaded. It receives the whole
                // message as "userInfo" plus the "userId" long, and a tap before loading does
                // nothing.
                User.UserCommonInfo userInfo = viewModel.getUserInfo().getValue();
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    bundle.putLong("userId", userId);
                    FragmentLoaderActivity.show(requireContext(), "FRAGMENT_BEST_SCORE", bundle);
                }
            }

            break;


            //勋章
            case R.id.lineview_medal:
                MedalListFragment.showForUserId(requireContext(), userId);
                break;


            // Starts the chat flow, whose outcome arrives through the homepage-invitation
            // observer.
            case R.id.parent_liao_yi_xia:
                findViewModel.refreshFindRunnerInfo(true);
                break;

            default:

        }
    }


    /**
     * Reload results come back through the same observers, which also stop the spinner.
     */
    @Override
    public void onRefresh() {
        viewModel.reload();
    }

    /// /////////////////卡片//////////////////////////////////////////

    private void showIndicatorData(ViewGroup parent, String cardName, Object data) {
        // Clearing first means each new user-info emission replaces the card instead of stacking a
        // second one.
        parent.removeAllViews();
        // The card name must match a name CardFactory knows, such as "RusuanCard", "VO2MAXCard" or
        // "MarthonTimeCard".
        CardViewHolder cardViewHolder = CardFactory.INSTANCE.createCard(cardName);
        cardViewHolder.inflateInto(parent, LayoutInflater.from(getContext()));
        // The data is handed over with a false flag before the view is attached; the card shows it
        // only once it is started.
        cardViewHolder.setData(data, false);

        parent.addView(cardViewHolder.getView(), newParams());

        // The card binds its data when started, after its view is attached to the container.
        cardViewHolder.start();
    }


}
