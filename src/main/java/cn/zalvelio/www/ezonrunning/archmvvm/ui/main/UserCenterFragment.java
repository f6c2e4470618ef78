/*
 * Shows the user centre screen: a profile header that switches between signed-in and signed-out
 * layouts, a row of shortcut buttons, a strip of recent medals, a sync-all-devices switch and the
 * version label. initView injects the two view models, and observeLiveData then drives the screen.
 * A user-info update calls logined or notLogin; logined asks for the latest medals and may show a
 * one-time prompt to finish the profile. Pull-to-refresh reloads user info, and the spinner stops
 * when the loaded flag turns false. Clicks on the bound views and on each shortcut card open other
 * screens or settings.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder;
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter;
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.FeedbackActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ActivityChangeHelper;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;
import cn.zalvelio.www.ezonrunning.aspect.LoginChecker;
import cn.zalvelio.www.ezonrunning.aspect.NeedLogin;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.UpdateManager;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.ui.TargetSetActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.LineProgressBar;
import cn.zalvelio.www.http.EZONSystemTotalDataManager;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.track.LoggerUploadManager;

import com.zalvelio.protocbuf.entity.Medal;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.utils.AppUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@InitLayoutRes(layoutId = R.layout.activity_user_center)
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, LineItemView.OnSwitchCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by the injector called at the start of initView and null until then; it supplies user
     * info, sync progress, location text and the loaded flag.
     */
    @Inject
    MainViewModel mainViewModel;
    /**
     * Also filled in initView; it loads and publishes the last medals that feed the medal strip.
     */
    @Inject
    AgreeRunUserViewModel userViewModel;

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.lineview_sync_all)
    LineItemView lineview_sync_all;
    @BindView(2131297976)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.recyclerViewBtn)
    RecyclerView recyclerViewBtn;
    @BindView(R.id.recyclerViewMedal)
    RecyclerView recyclerViewMedal;
    @BindView(2131297053)
    LineProgressBar line_progress_bar;

    @BindView(2131298336)
    TextView tvDescription;

    @BindView(R.id.iv_photo_sign)
    ImageView ivPhotoSign;

    @BindView(R.id.parentExp)
    View parentExp;
    @BindView(R.id.parent_logined)
    View parentLogined;
    @BindView(R.id.parentMealTotal)
    View parentMealTotal;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cl_login)
    ConstraintLayout clLogin;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.lineview_log)
    LineItemView lineview_log;

    @BindView(R.id.view_have_version)
    View view_have_version;

    @BindView(2131296901)
    ImageView ivPhoto;

    @BindView(2131298549)
    TextView tvNickname;
    @BindView(R.id.lineview_private_policy)
    LineItemView livPrivatePolicy;

    /**
     * Holds the profile-prompt dialog, so checkIfNeedTips builds it at most once per fragment;
     * onDestroy sets it back to null.
     */
    private MessageDialog messageDialog;

    /**
     * Shortcut cards shown in recyclerViewBtn, added in initRecycleViewBtn.
     */
    private List<ButtonItemData> btnData = new ArrayList<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before observeLiveData, which reads both injected view models and would hit
        // null fields without them.
        DaggerMainComponent.builder().setAppModule(new ViewModelModule(this)).build().injectUserCenterFragment(this);
        parentExp.setVisibility(View.GONE);

        // The stored value is restored before the listener is attached on the next lines, so this
        // does not go through onCheckedChanged and save the value again.
        lineview_sync_all.setSwitchChecked(SPUtils.isSyncAllDeviceData(), false);
        swipeLayout.setOnRefreshListener(this);
        lineview_sync_all.setOnSwitchCheckedChangeListener(this);
        observeLiveData();
        setVersion();

        // Passes null rather than a callback, so this fragment does not handle the result itself.
        EZONSystemTotalDataManager.getInstance().requestTotalIndicator(null);

        initRecycleViewBtn();
    }

    /**
     * 资料不完整时提示完善个人信息（只提示一次）
     */
    private void checkIfNeedTips() {
        // The prompt is needed when there is no cached user info, or when gender is none, birthday
        // is empty, or height or weight is zero; for example, a user with height 0 still gets the
        // prompt.
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        boolean needShow = userInfo == null || userInfo.getGender() == User.UserGender.none || TextUtils.isEmpty(userInfo.getBirthday())
                || userInfo.getHeight() == 0 || userInfo.getWeight() == 0;
        // Returns early if the prompt was shown before or the profile is complete.
        if (SPUtils.haveUserCenterTips() || !needShow) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new MessageDialog(getActivity());
            messageDialog.setGreenButton(true);
            messageDialog.setMessage(getResources().getString(R.string.usercenter_tips));
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onEnter() {
                    // Reads the cached user info again when the button is pressed, not the value
                    // checked above.
                    PersonInfoActivity.show(getActivity(), ivPhoto, UserCacheManager.getInstance().getUserInfo().getIcon().getSmallPath());
                }
            });
            messageDialog.show();
        }
        // Set on every path that gets here, whichever button is pressed later, so the next call
        // returns early at the check above.
        SPUtils.setUserCenterTips(true);
    }

    private void observeLiveData() {
        // The observers use the fragment as lifecycle owner. The signed-in layout depends on
        // hasAnyBinding, not on the content of the response.
        mainViewModel.getUserInfoLiveData().observe(this, getUserInfoResponse -> {
            EZLog.d("getUserInfoLiveData onChanged " + getUserInfoResponse);
            if (UserCacheManager.getInstance().hasAnyBinding()) {
                logined(getUserInfoResponse);
            } else {
                notLogin();
            }

            // Runs after logined, which always shows the sign, so this line gets the final word
            // and hides it when there is no cached user info.
            ivPhotoSign.setVisibility(UserCacheManager.getInstance().hasUserInfo() ? View.VISIBLE : View.GONE);
        });
        mainViewModel.getSyncProgressLiveData().observe(this, integer -> {
            line_progress_bar.animateProgress(integer);
        });

        mainViewModel.getLocationTextLiveData().observe(this, s -> {
            tvDescription.setText(s);
        });

        // Only a false value stops the refresh spinner started by onRefresh; true leaves it
        // running.
        mainViewModel.getUserLoadedLiveData().observe(this, aBoolean -> {
            if (!aBoolean) {
                swipeLayout.setRefreshing(false);
            }
        });

        // Fed by loadLast4Medals, which logined calls with the user id.
        userViewModel.getLast4Medals().observe(this, this::initRecycleViewMedal);
    }

    /**
     * With an empty list the recycler view is made visible but gets no adapter, and
     * parentMealTotal keeps its current visibility.
     */
    private void initRecycleViewMedal(Medal.GetLastMedalListResponse response){
        recyclerViewMedal.setVisibility(View.VISIBLE);
        List<Medal.MedalInfo>medalList = response.getLastListList();
        if (medalList.size() > 0) {
            parentMealTotal.setVisibility(View.VISIBLE);

            // Up to five columns in a single row: 3 medals give 3 columns, 7 medals give 5.
            recyclerViewMedal.setLayoutManager(new GridLayoutManager(requireContext(), Math.min(5, medalList.size())));
            recyclerViewMedal.setAdapter(new FactoryListAdapter<>(medalList, new ItemAdapter<Medal.MedalInfo>() {

                @Override
                public int layoutId(int i) {
                    return R.layout.item_last_medal;
                }

                @NotNull
                @Override
                public MedalViewHolder createViewHolder(@NotNull View view, int i) {
                    return new MedalViewHolder(view);
                }
            }));
        }
    }

    /**
     * Four cards, so the grid has min(5, 4) = 4 columns. Each card's click is chosen by its icon
     * resource in ButtonItemViewHolder.
     */
    private void initRecycleViewBtn() {
        btnData.add(new ButtonItemData(R.string.text_item_report, R.mipmap.icon_btn_report));
        btnData.add(new ButtonItemData(R.string.set_target, R.mipmap.icon_btn_target));
        btnData.add(new ButtonItemData(R.string.voice_broadcast, R.mipmap.icon_btn_voice));
        btnData.add(new ButtonItemData(R.string.wechat_rank, R.mipmap.icon_btn_wechat_rank));

        recyclerViewBtn.setLayoutManager(new GridLayoutManager(requireContext(), Math.min(5, btnData.size())));
        recyclerViewBtn.setAdapter(new FactoryListAdapter<>(btnData, new ItemAdapter<ButtonItemData>() {

            @Override
            public int layoutId(int i) {
                return R.layout.item_user_btn;
            }

            @NotNull
            @Override
            public ButtonItemViewHolder createViewHolder(@NotNull View view, int i) {
                return new ButtonItemViewHolder(view);
            }
        }));
    }

    private void setVersion() {
        // Shows the app name and version, separated by a space.
        tv_version.setText(String.format("%s %s", LibApplication.getString(R.string.app_name_ezon), AppUtils.getVersion(getActivity())));
        view_have_version.setVisibility(UpdateManager.getInstance().haveNewVersion() ? View.VISIBLE : View.GONE);
        // The blue selector and the dot indicator both mean a newer version is available;
        // otherwise the label is grey.
        tv_version.setTextColor(getResources().getColorStateList(UpdateManager.getInstance().haveNewVersion() ? R.color.blue_color_selector : R.color.gray_color_selector));

        // A long press asks whether to upload logs. Returning true marks the long press as
        // handled.
        tv_version.setOnLongClickListener(view -> {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setTitle(getString(R.string.upload_log));
            messageDialog.setMessage(getString(R.string.upload_log_tip));
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onEnter() {
                    // The callback is set before the upload starts so its result reaches the
                    // toast, and onDestroy clears it.
                    LoggerUploadManager.getInstance().setUploadCallback(isFailure -> {
                        showToast(getString(isFailure ? R.string.upload_log_fail : R.string.upload_log_suc));
                    });
                    LoggerUploadManager.getInstance().startUpload(true);
                }
            });
            messageDialog.show();
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the sign each time the screen comes back, for example after returning from
        // the profile editor.
        ivPhotoSign.setVisibility(UserCacheManager.getInstance().hasUserInfo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the signed-in header, fills nickname, avatar and level from the response, requests
     * medals, then checks for the profile prompt.
     */
    private void logined(User.GetUserInfoResponse response) {
        parentLogined.setVisibility(View.VISIBLE);
        clLogin.setVisibility(View.GONE);
        tvLogin.setVisibility(View.GONE);
        ivPhotoSign.setVisibility(View.VISIBLE);

        // An empty nickname shows a placeholder string instead.
        tvNickname.setText(TextUtils.isEmpty(response.getNickName()) ? getString(R.string.to_be_filled) : response.getNickName());
        EzonHttpApi.loadCircleUserIcon(response.getIcon().getSmallPath(), ivPhoto);
        // The level badge comes from the growth value through MyGrowthActivity's mapping.
        iv_level.setImageResource(MyGrowthActivity.getLevelResId(response.getEzonGrowthValue()));

        userViewModel.loadLast4Medals(response.getId());

        checkIfNeedTips();
    }

    /**
     * Restores the signed-out header with the default avatar and hides the whole medal section.
     */
    private void notLogin() {
        parentLogined.setVisibility(View.GONE);
        clLogin.setVisibility(View.VISIBLE);
        tvLogin.setVisibility(View.VISIBLE);
        ivPhoto.setImageResource(R.mipmap.icon_default_photo);
        ivPhotoSign.setVisibility(View.GONE);

        recyclerViewMedal.setVisibility(View.GONE);
        parentMealTotal.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the login started in gotoWechartRank, and opens
        // the WeChat step page only if a binding now exists.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN && UserCacheManager.getInstance().hasAnyBinding()) {
                WebActivity.show(getActivity(), WebActivity.WECHAT_STEP_URL);
            }
        }
    }

    /**
     * Request code shared by showForResult in gotoWechartRank and the check in onActivityResult.
     */
    private final int REQUEST_LOGIN = 1001;

    @Override
    public void onCheckedChanged(LineItemView lineItemView, boolean isCheck) {
        // Only the sync-all switch is registered, and its new state is saved to preferences.
        if (lineItemView == lineview_sync_all) {
            SPUtils.saveSyncAllDeviceData(isCheck);
        }
    }

    @OnClick({R.id.tv_login, R.id.rl_edit, R.id.tv_version,
            R.id.lineview_feedback,
            R.id.tv_description, R.id.lineview_private_policy, R.id.lineview_myrun,
            R.id.lineview_race,
            R.id.lineview_permission, R.id.lineview_voice, R.id.lineview_wechat_rank,
            R.id.lineview_coupon,
            R.id.iv_photo, R.id.tv_nickname, R.id.iv_level, R.id.parentMealTotal, R.id.iv_theme,
            R.id.lineview_log
    })
    @Override
    public void onClick(View v) {
        // Dispatches every view bound in the annotation above. rl_edit, iv_photo, tv_nickname and
        // tv_description all lead to the profile editor.
        switch (v.getId()) {
            case R.id.iv_theme:
                changeTheme();
                break;
            case R.id.lineview_log:
                test();
                break;
            case R.id.lineview_feedback:
                FeedbackActivity.show(requireActivity());
                break;
            case R.id.lineview_myrun:
                AgreeRunnerListActivity.show(requireContext());
                break;
            case R.id.lineview_race:
                RaceListActivity.Companion.show(requireActivity());
                break;
            case R.id.lineview_permission:
                FragmentLoaderActivity.show(getActivity(), "FRAGMENT_PERMISSION_SET");
                break;
            case R.id.lineview_coupon:
                ActivityChangeHelper.openMallMiniApp(requireActivity(), "pages/coupon/myCouponList");
                break;
            case R.id.lineview_voice:
                FragmentLoaderActivity.show(getActivity(), "FRAGMENT_VOICE_SETTING");
                break;
            case R.id.lineview_wechat_rank:
                gotoWechartRank();
                break;
            case R.id.rl_edit:
            case R.id.iv_photo:
            case R.id.tv_nickname:
            case R.id.tv_description:
                gotoPersonInfo();
                break;
            case R.id.tv_login:
                LoginActivity.startAsGuest(getActivity());
                break;
            case R.id.tv_version:
                UpdateManager.getInstance().checkUpdate(false);
                break;
            case R.id.lineview_private_policy:
                // The default privacy page is used unless the language tag is exactly ja or en,
                // which pick the matching localized asset.
                String url = "file:///android_asset/privacy_statement_ezonrun.html";
                if(MetaDataUtils.getLanguageTag().equals("ja")) {
                    url = "file:///android_asset/privacy_statement_ezonrun_ja.html";
                } else if(MetaDataUtils.getLanguageTag().equals("en")) {
                    url = "file:///android_asset/privacy_statement_ezonrun_en.html";
                }
                WebActivity.show(getContext(), url);
                break;
            case R.id.iv_level:
                MyGrowthActivity.show(v.getContext());
                break;
            case R.id.parentMealTotal:
                FragmentLoaderActivity.show(getContext(), "FRAGMENT_MEDAL");
                break;
        }
    }

    @NeedLogin
    private void gotoPersonInfo() {
        // The lambda cancels any toast, hides the photo sign and opens the profile editor with the
        // cached avatar path. It returns null to match the callback's return type.
        LoginChecker.needLogin(getActivity(), false, () -> {
            ToastUtils.cancel();
            ivPhotoSign.setVisibility(View.GONE);
            PersonInfoActivity.show(getActivity(), ivPhoto, UserCacheManager.getInstance().getUserInfo().getIcon().getSmallPath());
            return null;
        });
    }

    /**
     * With a mobile number it opens the WeChat step page directly. With another binding but no
     * mobile, it first opens mobile binding. With no binding it starts login for a result.
     */
    private void gotoWechartRank() {
        if (UserCacheManager.getInstance().hasMobile()) {
            WebActivity.show(getActivity(), WebActivity.WECHAT_STEP_URL);
        } else if (UserCacheManager.getInstance().hasAnyBinding()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "绑定手机");
            // Asks the mobile-binding screen to check whether the number already exists.
            bundle.putBoolean("checkPhoneExist", true);
            FragmentLoaderActivity.show(getActivity(), "FRAGMENT_BIND_INPUT_MOBILE", bundle);
        } else {
            // The result comes back to onActivityResult under REQUEST_LOGIN. The transition runs
            // right after the login screen is started.
            showForResult(LoginActivity.class, REQUEST_LOGIN);
            requireActivity().overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
        }
    }

    private void test() {
        getActivity().startActivity(new Intent(getActivity(), DaySportInfoActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the upload callback so a late upload result does not call back into this
        // destroyed fragment, and drops the dialog reference.
        LoggerUploadManager.getInstance().setUploadCallback(null);
        messageDialog = null;
    }

    @Override
    public void onRefresh() {
        // Reloads user info; the spinner stops through the loaded-flag observer.
        mainViewModel.loadUserInfo();
    }

    /**
     * Toggles the theme and recreates the activity so the views are rebuilt with the new theme;
     * requestSyncRetry is called before that.
     */
    private void changeTheme() {
        mainViewModel.requestSyncRetry();
        ThemeManager.getInstance().toggleTheme();
        requireActivity().recreate();
    }

    /**
     * An inner class rather than static, because its resource-id constructor resolves the label
     * through the fragment's getString.
     */
    private class ButtonItemData {

        String text;
        int imgResId;

        ButtonItemData(String text, int imgResId) {
            this.text = text;
            this.imgResId = imgResId;
        }

        ButtonItemData(int textResId, int imgResId) {
            this(getString(textResId), imgResId);
        }
    }

    /**
     * Binds a card's label and icon. The click action is chosen by the icon resource id, so each
     * card needs a distinct icon, and an icon with no case does nothing.
     */
    private class ButtonItemViewHolder extends BaseViewHolder<ButtonItemData> {

        private TextView itemTv;
        private ImageView itemIv;

        ButtonItemViewHolder(@NotNull View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.itemTv);
            itemIv = itemView.findViewById(R.id.itemIv);
        }

        @Override
        public void bindView(ButtonItemData data, int pos) {
            itemTv.setText(data.text);
            itemIv.setImageResource(data.imgResId);
            itemView.setOnClickListener(v -> {
                switch (data.imgResId) {
                    case R.mipmap.icon_btn_report:
                        FragmentLoaderActivity.show(getContext(), "FRAGMENT_BEST_SCORE");
                        break;
                    case R.mipmap.icon_btn_order:
                        ActivityChangeHelper.openMallMiniApp(requireActivity(), "pages/order/order?state=0");
                        break;
                    case R.mipmap.icon_btn_tradein:
                        ActivityChangeHelper.openMallMiniApp(requireActivity(), "pages/product/tradein");
                        break;
                    case R.mipmap.icon_btn_target:
                        UserCenterFragment.this.show(TargetSetActivity.class);
                        break;
                    case R.mipmap.icon_btn_voice:
                        FragmentLoaderActivity.show(getActivity(), "FRAGMENT_VOICE_SETTING");
                        break;
                    case R.mipmap.icon_btn_medal:
                        FragmentLoaderActivity.show(getContext(), "FRAGMENT_MEDAL");
                        break;
                    case R.mipmap.icon_btn_wechat_rank:
                        gotoWechartRank();
                        break;
                }
            });
        }
    }

    /**
     * Loads each medal's small icon, with a default image as placeholder. Tapping any medal opens
     * the medal page.
     */
    private static class MedalViewHolder extends BaseViewHolder<Medal.MedalInfo> {

        private ImageView ivMedal;

        MedalViewHolder(@NotNull View view) {
            super(view);
            ivMedal = view.findViewById(R.id.iv_medal);
            view.setOnClickListener(view1 -> FragmentLoaderActivity.show(getContext(), "FRAGMENT_MEDAL"));
        }

        @Override
        public void bindView(Medal.MedalInfo medalInfo, int i) {
            EzonHttpApi.loadMedalIcon(medalInfo.getSmallPath(), ivMedal, R.mipmap.icon_medal_default_big, false);
        }
    }

    /**
     * Opens this screen inside FragmentLoaderActivity under its fragment key.
     */
    public static void show(Context context) {
        FragmentLoaderActivity.show(context, "FRAGMENT_USER_CENTER");
    }
}
