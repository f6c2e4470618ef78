/*
 * Runs the VIP membership screen. initView fills the avatar and intro text, then initComponent
 * injects UserVipModel and subscribes to its LiveData streams. User info drives the bottom button,
 * and loading status toggles the loading indicator. Fragment-index updates switch between the info
 * fragment and UserVipBuyActivity and record isPaying. Pay results open a shared result dialog.
 * The info fragment appears at once, or only after the shared-element enter transition when the
 * launch intent carries hasAnim. onResume reads isPaying to reshow a pending-order dialog. The
 * static show methods open this screen only when a mobile number is cached, and otherwise open the
 * bind-mobile fragment.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.adapter.EmptyTransitionListener;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;
import cn.zalvelio.www.ezonrunning.common.FloatWindowHelper;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserVipComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class UserVipActivity extends BaseActivity {

    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.tv_bottom_btn)
    TextView tvBottomBtn;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.tvUserVipIntroduce)
    TextView tvUserVipIntroduce;
    /**
     * Created lazily by whichever runs first, the pay-result observer or onResume, then reused.
     * The listener set at creation stays, so onEnter reloads the user cache only if the observer
     * built the dialog.
     */
    private MessageDialog payResultDialg;

    @Inject
    UserVipModel userVipModel;

    private UserVipInfoFragment userVipInfoFragment;
    /**
     * Mirrors the last fragment-index update; onResume reads it to decide whether to show the
     * pending-order dialog.
     */
    private boolean isPaying = false;

    /**
     * Called at the end of initView, after the avatar and intro text are set.
     */
    private void initComponent() {
        DaggerUserVipComponent.Builder b = DaggerUserVipComponent.builder();
        b.setModule(new UserVipModule(this));
        // userVipModel is null before this line, and every observer below reads it.
        b.build().injectMembers(this);

        EZLog.d("UserVipActivity userVipModel:" + userVipModel);

        // All observers are bound to this activity's lifecycle and deliver only while it is
        // started.
        userVipModel.getUserInfo().observe(this, this::showVipTime);
        userVipModel.getToastLiveData().observe(this, ToastUtils::show);
        userVipModel.getSelectedGoods().observe(this, goods -> {
            animGoodsPrice();
            if (UserCacheManager.getInstance().hasUserInfo()) {
                if (!goods.getName().contains("12")) {
                    goods.getName().contains("3");
                }
            }
        });
        userVipModel.getLoaddingLiveData().observe(this, status -> {
            if (status.isLoading())
                showLoading();
            else
                hideLoadingForce();
        });
        // 切换fragment
        userVipModel.getFragmentIndex().observe(this, fragmentIndexData -> {
            // Stored before branching so that a later onResume sees the latest paying state.
            isPaying = fragmentIndexData.isPaying();
            // The first fragment restores the info page and the buy label. Any other index
            // disables the button while paying and starts UserVipBuyActivity through the base
            // class's show.
            if (fragmentIndexData.isFirstFragment()) {
                resetPage();
                tvBottomBtn.setText(getString(cn.zalvelio.www.ezonrunning.R.string.buy));
            } else {
                enableBuyButton(!isPaying);
                show(UserVipBuyActivity.class);
            }
        });

        userVipModel.getPayResult().observe(this, payResultData -> {
            // The dialog is built once here. Enter reloads the user cache, and cancel reloads it
            // and also closes the screen.
            if (payResultDialg == null) {
                payResultDialg = new MessageDialog(this);
                payResultDialg.setListener(new ActionListener() {
                    @Override
                    public void onEnter() {
                        userVipModel.reloadUserCache();
                    }

                    @Override
                    public void onCancel() {
                        userVipModel.reloadUserCache();
                        finish();
                    }
                });
            }
            SpannableString spanText = new SpannableString(payResultData.getPayInfo());
            // A result counts as success when isSuccess is true or its text contains 领取. Success
            // hides cancel, and the OK label depends on that same text match.
            if (payResultData.isSuccess() || payResultData.getPayInfo().contains("领取")) {
                resetPage();
                payResultDialg.setHideCancel(true);
                payResultDialg.setYellowButton(true);
                payResultDialg.setIconRes(cn.zalvelio.www.ezonrunning.R.mipmap.img_pay_success);
                payResultDialg.setOkText(getString(payResultData.getPayInfo().contains("领取") ? cn.zalvelio.www.ezonrunning.R.string.hao_de : cn.zalvelio.www.ezonrunning.R.string.text_sure));
            } else {
                // On failure, cancel stays visible, and the OK label comes from the result's own
                // button text.
                payResultDialg.setHideCancel(false);
                payResultDialg.setYellowButton(true);
                payResultDialg.setOkText(payResultData.getBtnText());
                payResultDialg.setCancelText(getString(cn.zalvelio.www.ezonrunning.R.string.cancel_pay));
            }
            // Both spans cover the whole message, making it 1.5 times the normal size and giving
            // it the title color.
            spanText.setSpan(new RelativeSizeSpan(1.5f), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(cn.zalvelio.www.ezonrunning.R.color.title_color)), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            payResultDialg.setMessage(spanText);
            // Shown only if not already showing, so a repeated result just replaces the message in
            // the open dialog.
            if (!payResultDialg.isShowing())
                payResultDialg.show();
        });

        // With hasAnim on a supported version, the fragment waits for the shared-element
        // transition to end; otherwise it is shown right away.
        if (isKitkatVersionUp() && getIntent().getBooleanExtra("hasAnim", false)) {
            // 之前有动画
            listenAnim();
        } else {
            initFragment();
        }
    }

    private void animGoodsPrice() {
    }

    /**
     * Enabled shows the buy label; disabled shows the paying label, so the label always matches
     * whether the button can be tapped.
     */
    private void enableBuyButton(boolean enable){
        tvBottomBtn.setEnabled(enable);
        tvBottomBtn.setText(getString(enable ? cn.zalvelio.www.ezonrunning.R.string.buy : cn.zalvelio.www.ezonrunning.R.string.paying));
    }


    /**
     * TextUtils.isEmpty treats both null and "" as no end time. That case shows the join label,
     * and any end time hides the button.
     */
    private void showVipTime(User.GetUserInfoResponse userInfo) {
        if (TextUtils.isEmpty(userInfo.getEzonVipEndTime())) {
            tvBottomBtn.setText(getString(cn.zalvelio.www.ezonrunning.R.string.join_exp));
            tvBottomBtn.setVisibility(View.VISIBLE);
        } else {
            tvBottomBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int activityResId() {
        return cn.zalvelio.www.ezonrunning.R.layout.activity_user_vip;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The avatar source is picked in order: the userUrl extra, then the cached user's small
        // icon path, then "".
        EzonHttpApi.loadCircleUserIcon(getIntent().hasExtra("userUrl") ? getIntent().getStringExtra("userUrl")
                : UserCacheManager.getInstance().hasUserInfo() ? UserCacheManager.getInstance().getUserInfo().getIcon().getSmallPath() : "", ivPhoto);
        // Falls back to an empty name when no user info is cached, so the intro format string
        // always gets an argument.
        String userName = UserCacheManager.getInstance().hasUserInfo() ? UserCacheManager.getInstance().getNickName() : "";
        tvUserVipIntroduce.setText(getString(cn.zalvelio.www.ezonrunning.R.string.ai_vip_text, userName));
        // Runs last, so the observers it attaches start after the header views are filled.
        initComponent();
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ezon_title_text_color));
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(cn.zalvelio.www.ezonrunning.R.attr.ezon_title_text_color));
        // Registers this activity with FloatWindowHelper after the title bar is colored from the
        // theme attribute.
        FloatWindowHelper.getInstance().addActivity(this);

        // Only a launch without the shared-element animation shows the back label on the left.
        if (!getIntent().getBooleanExtra("hasAnim", false)) {
            getTitleTopBar().getLeftTextView().setText(getString(cn.zalvelio.www.ezonrunning.R.string.back));
        }
    }

    @Override
    public void onLeftClick() {
        // ActivityCompat plays the shared-element return transition where the platform supports it
        // and otherwise simply finishes.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onResume() {
        // Returning to the screen while a payment is marked in progress re-enables the buy button
        // and shows the pending-order dialog with keep-paying and cancel options.
        if (isPaying) {
            SpannableString ss = new SpannableString(getString(cn.zalvelio.www.ezonrunning.R.string.order_pending));
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(cn.zalvelio.www.ezonrunning.R.color.title_color)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            enableBuyButton(true);
            // Built here if the pay-result observer has not built it yet. In that case enter does
            // nothing, and cancel reloads the user cache and closes the screen.
            if (null == payResultDialg) {
                payResultDialg = new MessageDialog(this);
                payResultDialg.setListener(new ActionListener() {
                    @Override
                    public void onEnter() {

                    }

                    @Override
                    public void onCancel() {
                        userVipModel.reloadUserCache();
                        finish();
                    }
                });
            }
            payResultDialg.setHideCancel(false);
            payResultDialg.setYellowButton(true);
            payResultDialg.setOkText(getString(cn.zalvelio.www.ezonrunning.R.string.keep_paying));
            payResultDialg.setCancelText(getString(cn.zalvelio.www.ezonrunning.R.string.cancel_pay));
            payResultDialg.setMessage(getString(cn.zalvelio.www.ezonrunning.R.string.order_pending));
            // Avoids calling show again on a dialog that is already open.
            if (!payResultDialg.isShowing()) {
                payResultDialg.show();
            }

        }
        // The base onResume runs after the dialog is set up.
        super.onResume();
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void listenAnim() {
        // Show the fragment once the shared element enter transition has ended
        getWindow().getSharedElementEnterTransition().addListener(new EmptyTransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself first so that initFragment runs only once for this
                // transition.
                getWindow().getSharedElementEnterTransition().removeListener(this);
                initFragment();
            }
        });
    }

    /**
     * The info fragment is created once and reused, and both animation arguments are passed as 0.
     */
    private void initFragment() {
        if (userVipInfoFragment == null) {
            userVipInfoFragment = new UserVipInfoFragment();
        }
        showThisFragment(cn.zalvelio.www.ezonrunning.R.id.layout_content, userVipInfoFragment, 0, 0);
    }

    /**
     * Passes userVipInfoFragment as it stands, so it expects initFragment to have created it
     * already.
     */
    private void resetPage() {
        tvBottomBtn.setEnabled(true);
        showThisFragment(cn.zalvelio.www.ezonrunning.R.id.layout_content, userVipInfoFragment, cn.zalvelio.www.ezonrunning.R.anim.left_in, cn.zalvelio.www.ezonrunning.R.anim.right_out);
    }

    /**
     * Parses a yyyyMMddHHmmss string, optionally adds whole days, and formats the result as
     * yyyy/MM/dd. An unparseable input is returned unchanged.
     */
    private String formatTime(String time, int day) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        try {
            if (day > 0) {
                // 24L forces long arithmetic, so large day counts do not overflow int; one day is
                // 86,400,000 ms, and day 3 adds 259,200,000 ms.
                return sf1.format(new Date(sf.parse(time).getTime() + 24L * 60 * 60 * 1000 * day));
            } else {
                return sf1.format(sf.parse(time));
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Launches with a shared-element transition that pairs imageView with the share_photo string
     * as its name. The hasAnim flag makes the new screen wait for that transition, and userUrl is
     * added only when non-empty.
     */
    public static void show(Activity activity, View imageView, String imageUrl){
        if (UserCacheManager.getInstance().hasMobile()) {
            Intent intent = new Intent(activity, UserVipActivity.class);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    new Pair<View, String>(imageView, activity.getResources().getString(cn.zalvelio.www.ezonrunning.R.string.share_photo)));
            if (!TextUtils.isEmpty(imageUrl))
                intent.putExtra("userUrl", imageUrl);

            intent.putExtra("hasAnim", true);

            activity.startActivity(intent, optionsCompat.toBundle());
        } else {
            // Without a cached mobile number, the VIP screen is skipped and the bind-mobile
            // fragment opens with checkPhoneExist set.
            Bundle bundle = new Bundle();
            bundle.putString("title", activity.getString(cn.zalvelio.www.ezonrunning.R.string.tips_reg_new));
            bundle.putBoolean("checkPhoneExist", true);
            FragmentLoaderActivity.show(activity, "FRAGMENT_BIND_INPUT_MOBILE", bundle);
        }

    }

    /**
     * Launches without a transition. hasAnim false makes initFragment run immediately and shows
     * the back label.
     */
    public static void show(Context context) {
        if (UserCacheManager.getInstance().hasMobile()) {
            Intent intent = new Intent(context, UserVipActivity.class);
            intent.putExtra("hasAnim", false);
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(cn.zalvelio.www.ezonrunning.R.string.tips_reg_new));
            bundle.putBoolean("checkPhoneExist", true);
            FragmentLoaderActivity.show(context, "FRAGMENT_BIND_INPUT_MOBILE", bundle);
        }
    }

    /**
     * Both the end time and now are cut to whole days by a yyyyMMdd round trip. The result is
     * false only when the gap is at least 10 days (864,000,000 ms); for example, 9 days, a past
     * date or a parse failure all return true.
     */
    private boolean isVipWillEnd(String endTime) {
        // 判断会员是否在十天内到期
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            long endTimeL = sf.parse(endTime).getTime();
            long endL = sf1.parse(sf1.format(endTimeL)).getTime();
            long nowL = sf1.parse(sf1.format(new Date())).getTime();
            if ((endL - nowL) >= (long) (24 * 60 * 60 * 1000) * 10) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;

    }

    @OnClick(R.id.tv_bottom_btn)
    public void onClick(View view) {
        // Each tap submits a payment; only the disabled state set by enableBuyButton blocks
        // repeats while paying.
        userVipModel.submitPay();
    }
}
