/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, body measures, heart
 * rates, the bound phone and social accounts, plus logout, account removal and the privacy page.
 * Each editable row opens an input or picker screen for a result under a request code in onClick,
 * and onActivityResult routes the returned text to the matching PersonInfoViewModel update call.
 * The rows are filled only from the view model's user-info LiveData, while onClick reads its
 * starting values from UserCacheManager. Observers are attached before fetchUserInfo is called;
 * when the page is opened with a shared-element transition, attaching waits until that transition
 * ends. Social binding runs through the ShareManager singleton, whose callback this activity sets
 * and clears.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.adapter.EmptyTransitionListener;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.PersonInfoViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.InfoDialog;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.share.ShareManager;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher;
import cn.zalvelio.www.ezonrunning.utils.MaskUtils;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalvelio.protocbuf.entity.Bind.ThirdPlatform;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.protocbuf.entity.User.UserGender;
import com.zalvelio.sportwatch.ble.sync.AbsBleSyncer;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Layout and title bar ids are given through InitLayoutRes rather than set in code. The class is
 * the ShareManager callback, so authorization results for the bind rows land in onShareResult.
 */
@InitLayoutRes(layoutId = R.layout.activity_person_info, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
public class PersonInfoActivity extends BaseActivity implements ShareManager.ShareCallback, View.OnClickListener {
    /**
     * True only when the launching intent carried updateItem equal to 1; it makes the page open
     * the step-size input by itself and close after the next successful update.
     */
    private boolean updateItemFlag = false;
    /**
     * Guards the automatic step-size click so it fires on the first user-info emission only;
     * without it every later emission would reopen the input.
     */
    private boolean stepSizeJumped = false;

    /**
     * Filled by the Dagger component at the start of initView, so it is null before that call.
     */
    @Inject
    PersonInfoViewModel viewModel;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.lineview_birthday)
    LineItemView lineviewBirthday;
    @BindView(R.id.lineview_height)
    LineItemView lineviewHeight;
    @BindView(R.id.lineview_logoff)
    LineItemView lineviewLogoff;
    @BindView(R.id.lineview_max_rate)
    LineItemView lineviewMaxRate;
    @BindView(R.id.lineview_nickname)
    LineItemView lineviewNickname;
    @BindView(R.id.lineview_phone)
    LineItemView lineviewPhone;
    @BindView(R.id.lineview_qq)
    LineItemView lineviewQq;
    @BindView(R.id.lineview_resting_rate)
    LineItemView lineviewRestingRate;

    @BindView(R.id.lineview_sex)
    LineItemView lineviewSex;
    @BindView(R.id.lineview_sina)
    LineItemView lineviewSina;
    @BindView(R.id.lineview_step_size)
    LineItemView lineviewStepSize;
    @BindView(R.id.lineview_weight)
    LineItemView lineviewWeight;
    @BindView(R.id.lineview_wx)
    LineItemView lineviewWx;
    @BindView(R.id.lineview_private_policy)
    LineItemView livPrivatePolicy;
    /**
     * Created lazily by showInfoDialog and reused; the user-info observer refreshes it while it is
     * showing, and onDestroy dismisses and clears it.
     */
    private InfoDialog infoDialog;

    /**
     * Turns the stored yyyyMMdd birthday into the display pattern built from the year format
     * string; an empty value or one that fails to parse returns the input hint, so a blank
     * birthday shows the same prompt as other unset rows.
     */
    private String formatBirthday(User.GetUserInfoResponse userInfo) {
        String birthdayStr = userInfo.getBirthday();
        String birthday = getInputHint();
        if (!TextUtils.isEmpty(birthdayStr)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy" + getString(R.string.com_year_format), Locale.US);
            try {
                Date time = sdf.parse(birthdayStr);
                birthday = sdf2.format(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return birthday;
    }

    /**
     * Handles the result of an authorizePlatform call started from a bind row. Actions -1, -2 and
     * -3 only show a toast; any other action is treated as success and binds the authorized
     * account.
     */
    @Override
    public void onShareResult(Platform plat, int action, String msg) {
        String shareMsg = getString(R.string.text_share_failed);
        if (action == -1) {
            // A non-empty message from the SDK replaces the generic failure text.
            shareMsg = !TextUtils.isEmpty(msg) ? msg : shareMsg;
            ToastUtils.showToast(shareMsg);
        } else if (action == -2) {
            shareMsg = getString(R.string.text_share_cancel);
            ToastUtils.showToast(shareMsg);
        } else if (action == -3) {
            shareMsg = getString(R.string.text_share_failed_net);
            ToastUtils.showToast(shareMsg);
        } else {
            // The platform's local store supplies the account id, name, icon and gender sent with
            // the binding.
            PlatformDb db = plat.getDb();
            String genter = db.getUserGender();
            String userId = db.getUserId();
            String userIcon = db.getUserIcon();
            String userName = db.getUserName();
            // Stays null for any platform other than Wechat, SinaWeibo and QQ, which then falls
            // into the unsupported toast below.
            ThirdPlatform tp = null;
            if (Wechat.NAME.equals(plat.getName())) {
                tp = ThirdPlatform.Wechat;
            } else if (SinaWeibo.NAME.equals(plat.getName())) {
                tp = ThirdPlatform.Weibo;
            } else if (QQ.NAME.equals(plat.getName())) {
                tp = ThirdPlatform.QQ;
            }
            if (tp != null) {
                ToastUtils.showToast(getString(R.string.text_share_grant));
                // Gender maps by string: only "m" gives male, so "f", an empty value or null all
                // bind as female.
                viewModel.bindPlatform(userId, userName, userIcon, "m".equals(genter) ? UserGender.male : UserGender.female, tp);
            } else {
                shareMsg = getString(R.string.text_share_no_support);
                ToastUtils.showToast(shareMsg);
            }
        }
    }

    @Override
    public void onShareStart() {
        // Paired with onShareFinish, which forces the loading indicator off again.
        showLoading(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection has to come first, since every later path, including observeUserInfo, uses
        // viewModel.
        DaggerMainComponent.builder().setAppModule(new ViewModelModule(this)).build().injectPersonInfoActivity(PersonInfoActivity.this);
        // Any updateItem other than 1, including the default 0 when the extra is absent, leaves
        // the flag false.
        updateItemFlag = getIntent().getIntExtra("updateItem", 0) == 1;
        // Only the presence of hasShare is checked, not its value; show() always sets it.
        if (getIntent().hasExtra("hasShare")) {
            String iconUrl = getIntent().getStringExtra("userIconUrl");
            if (!TextUtils.isEmpty(iconUrl)) {
                // Draws the icon handed over by the caller at once, so the shared image has
                // content while the transition runs.
                EzonHttpApi.loadCircleUserIcon(iconUrl, ivPhoto);
            }
            // When this check passes, observing is deferred to the end of the enter transition and
            // the method returns here; otherwise control falls through and observes right away, so
            // observeUserInfo is reached on each path.
            if (isKitkatVersionUp()) {
                listenTransition();
                return;
            }
        }
        observeUserInfo();
    }

    @Override
    public void onShareFinish() {
        hideLoadingForce();
    }

    /**
     * Receives results from the screens opened in onClick; the request code picks the field: 1000
     * nickname, 1001 height, 1002 weight, 1003 gender, 1004 birthday, 1005 max heart rate, 1006
     * resting heart rate, 1007 step size. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Every branch except gender uses the text returned under resultText; gender comes
            // from its own int extra.
            String value = data.getStringExtra("resultText");
            switch (requestCode) {
                case 1000:
                    viewModel.updateNickName(value);
                    break;
                case 1001:
                    viewModel.updateHeight(NumberUtils.getInt(value));
                    break;
                case 1007:
                    viewModel.updateStep(NumberUtils.getInt(value));
                    break;
                case 1002:
                    // Weight is passed through keepOneNumber and parsed back, so the view model
                    // receives the float of that formatted string rather than the raw input.
                    float weight = NumberUtils.getFloat(value);
                    String w = NumberUtils.keepOneNumber(weight);
                    float fw = Float.valueOf(w);
                    viewModel.updateWeight(fw);
                    break;
                case 1003:
                    // A missing gender extra defaults to 1 and so to male; any value other than 1
                    // is sent as female.
                    int genderInt = data.getIntExtra("gender", 1);
                    UserGender gender = UserGender.male;
                    if (genderInt == 1) {
                        gender = UserGender.male;
                    } else {
                        gender = UserGender.female;
                    }
                    viewModel.updateGender(gender);
                    break;
                case 1004:
                    viewModel.updateBirthday(value);
                    break;
                case 1006:
                    viewModel.updateRestHr(NumberUtils.getInt(value));
                    break;
                case 1005:
                    viewModel.updateMaxHr(NumberUtils.getInt(value));
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.iv_photo, R.id.lineview_nickname, R.id.lineview_sex, R.id.lineview_height, R.id.lineview_birthday, R.id.lineview_weight, R.id.lineview_step_size,
            R.id.lineview_phone, R.id.lineview_wx, R.id.lineview_sina, R.id.lineview_qq, R.id.lineview_resting_rate, R.id.lineview_max_rate,R.id.lineview_E7_rate,R.id.btn_logout,R.id.lineview_logoff,R.id.lineview_private_policy})
    @Override
    public void onClick(View v) {
        // Current values come from the user cache rather than the last LiveData emission, and
        // prefill the screens opened below.
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        switch (v.getId()) {
            case R.id.iv_photo:
                HeadPhotoActivity.start(this, ivPhoto);
                break;
            case R.id.lineview_nickname:
                // Each text input gets a title, the current value, an input type, a hint, a unit,
                // two integers (1 and 20 here), an optional recommendation text and the request
                // code that onActivityResult reads back.
                InputPageLauncher.showInputFragment(this, getString(R.string.text_change_nickname), userInfo.getNickName(), "text",
                        getString(R.string.text_input_nick_name), "", 1,20, "", 1000);
                break;
            case R.id.lineview_height:
                int userH = userInfo.getHeight();
                // A zero height counts as unset and opens the field empty instead of showing 0;
                // step size, weight and both heart rates follow the same rule.
                InputPageLauncher.showInputFragment(this, getString(R.string.com_pick_height), userH == 0 ? "" : "" + userH, "number",
                        getString(R.string.com_pick_height_tips), "cm", 22, 220, "", 1001);
                break;
            case R.id.lineview_birthday:
                // The birthday is passed in its stored yyyyMMdd form, and the picker's answer
                // comes back as resultText under code 1004.
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.com_pick_birthday));
                args.putString("date", userInfo.getBirthday());
                FragmentLoaderActivity.showForResult(this, "FRAGMENT_DATE_PICKER", args, 1004);
                break;
            case R.id.lineview_step_size:
                int userStep = userInfo.getStep();
                // The recommendation uses calcStepSize with the gender value and height, falling
                // back to 165 when no height is stored, so a user with height 0 gets the
                // suggestion for 165 cm.
                InputPageLauncher.showInputFragment(this, getString(R.string.text_set_step_size), userStep == 0 ? "" : "" + userStep, "number", getString(R.string.text_input_step_size)
                        , "cm", 30, 200, getString(R.string.text_recommend_step
                                , AbsBleSyncer.calcStepSize(userInfo.getGenderValue(), userInfo.getHeight() == 0 ? 165 : userInfo.getHeight()))
                        , 1007);
                break;
            case R.id.lineview_weight:
                float userWt = userInfo.getWeight();
                InputPageLauncher.showInputFragment(this, getString(R.string.com_pick_weight), userWt == 0 ? "" : "" + userWt, "numberFloat",
                        getString(R.string.com_pick_weight_tips), "kg", 10,150,
                        "", 1002);
                break;
            case R.id.lineview_sex:
                // The gender picker answers with an int extra rather than text, handled under code
                // 1003.
                FragmentLoaderActivity.showForResult(this, "FRAGMENT_USER_GENDER", 1003);
                break;
            case R.id.lineview_phone:
                // With no bound number the bind-mobile flow opens directly; an existing number
                // goes through a confirmation dialog first, which passes the old number on.
                if (TextUtils.isEmpty(userInfo.getMobile().getMobile())) {
                    Bundle arg = new Bundle();
                    arg.putString("title", getString(R.string.text_bind_phone));
                    arg.putBoolean("checkPhoneExist", true);
                    FragmentLoaderActivity.show(this, "FRAGMENT_BIND_INPUT_MOBILE", arg);
                } else {
                    showChangeMobileDialog(userInfo.getMobile().getMobile());
                }
                break;
            case R.id.lineview_wx:
                // An empty platform name starts authorization with this activity as callback, so
                // success continues in onShareResult and then bindPlatform; an existing binding
                // instead offers unbinding. The Weibo and QQ rows follow the same pattern.
                if (TextUtils.isEmpty(userInfo.getPlatforms().getWechatName())) {
                    ShareManager.getInstance().setShareCallback(this);
                    ShareManager.getInstance().authorizePlatform(Wechat.NAME);
                } else {
                    showUnbindDialog(ThirdPlatform.Wechat);
                }
                break;
            case R.id.lineview_sina:
                if (TextUtils.isEmpty(userInfo.getPlatforms().getWeiboName())) {
                    ShareManager.getInstance().setShareCallback(this);
                    ShareManager.getInstance().authorizePlatform(SinaWeibo.NAME);
                } else {
                    showUnbindDialog(ThirdPlatform.Weibo);
                }
                break;
            case R.id.lineview_qq:
                if (TextUtils.isEmpty(userInfo.getPlatforms().getQqName())) {
                    ShareManager.getInstance().setShareCallback(this);
                    ShareManager.getInstance().authorizePlatform(QQ.NAME);
                } else {
                    showUnbindDialog(ThirdPlatform.QQ);
                }
                break;
            case R.id.lineview_resting_rate:
                int restH = userInfo.getHr().getRestHr();
                // The suggested resting rate comes from HeartRateZones.calcBaseStep truncated to
                // int; the max-rate row below likewise uses calcBaseCalorie.
                int calcBaseStep = (int) HeartRateZones.calcBaseStep(userInfo);
                InputPageLauncher.showInputFragment(this, getString(R.string.text_rest_hr), restH == 0 ? "" : "" + restH, "number"
                        , getString(R.string.com_input) + getString(R.string.text_rest_hr), "", 30,100, getString
                                (R.string.text_recommend_hr) + getString(R.string.text_recommend_rest_hr, calcBaseStep), 1006);
                break;
            case R.id.lineview_max_rate:
                int maxH = userInfo.getHr().getMaxHr();
                int calcBaseCalorie = (int) HeartRateZones.calcBaseCalorie(userInfo);
                InputPageLauncher.showInputFragment(this, getString(R.string.text_max_hr), maxH == 0 ? "" : "" + maxH, "number"
                        , getString(R.string.com_input) + getString(R.string.text_max_hr), "", 120,220, getString(R.string
                                .text_recommend_hr) + getString(R.string.text_recommend_max_hr, calcBaseCalorie), 1005);
                break;
            case R.id.lineview_E7_rate:
                // The outcome arrives through getE7HrPrompt, observed in observeViewModel, where a
                // true value opens the info dialog.
                viewModel.checkE7HrPrompt(false);
                break;
                case R.id.btn_logout:
                    showLogoutDialog();
                    break;
            case R.id.lineview_logoff:
                 showLogoffDialog();
                 break;
			case R.id.lineview_private_policy:
				// Picks the bundled privacy page by language tag: "ja" and "en" get their own
				// asset, any other tag the default one.
				String url = MetaDataUtils.getLanguageTag().equals("ja")?"file:///android_asset/privacy_statement_ezonrun_ja.html":
						MetaDataUtils.getLanguageTag().equals("en")?"file:///android_asset/privacy_statement_ezonrun_en.html":"file:///android_asset/privacy_statement_ezonrun.html";
				WebActivity.show(PersonInfoActivity.this,url);
				break;
        }
    }



    @Override
    protected void onDestroy() {
        // Dismissing the dialog keeps its window from outliving the activity, and clearing the
        // callback stops the ShareManager singleton from holding and calling back into this
        // instance.
        super.onDestroy();
        ToastUtils.cancel();
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
        ShareManager.getInstance().setShareCallback(null);
    }

    @Override
    public void onLeftClick() {
        // finishAfterTransition lets the shared photo run its return transition when the page was
        // opened through show(); without a transition it simply finishes.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        // Colors come from theme attributes so the title bar follows the current theme; the title
        // size is applied in pixels from the dimension resource.
        super.setupPage(savedInstanceState);
        getTitleTopBar().setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
    }

    /**
     * Zero means unset and shows the input hint; any other value shows the preformatted text con,
     * which the caller builds even when it goes unused.
     */
    private void setNumericText(LineItemView lineView, float value, String con) {
        if (value == 0) {
            lineView.setLineRightText(getInputHint());
        } else {
            lineView.setLineRightText(con);
        }
    }

    private String getGenderText(User.GetUserInfoResponse userInfo) {
        // 0 is unset and shows the hint, 1 maps to male and every other value to female.
        if (userInfo.getGenderValue() == 0) {
            return getInputHint();
        }
        return getString(userInfo.getGenderValue() == 1 ? R.string.com_male : R.string.com_female);
    }

    private String getInputHint() {
        return getString(R.string.text_input);
    }

    /**
     * Rows are keyed on the id, not the display value: an empty id shows the bind text with show
     * type 4, otherwise the value, such as the masked phone or account name, with show type 5.
     */
    private void setPlatformText(LineItemView liv, String value, String id) {
        if (TextUtils.isEmpty(id)) {
            liv.setLineRightText(getString(R.string.text_bind));
            liv.setShowType(4);
        } else {
            liv.setLineRightText(value);
            liv.setShowType(5);
        }
    }

    private void observeViewModel() {
        viewModel.getLoaddingLiveData().observe(this, (LoadingStatus loadingStatus) -> {
            // A null status is ignored; any other status switches the loader on or off.
            if (loadingStatus != null) {
                if (loadingStatus.isLoading()) {
                    showLoading();
                } else {
                    hideLoadingForce();
                }
                EZLog.d("getLoadingStatus........loadingStatus.isLoading():" + loadingStatus.isLoading());
            }

        });
        viewModel.getToastLiveData().observe(this, (String msg) -> {
            ToastUtils.showToast(msg);
        });

        // Right after the dialog opens, SPUtils.haveShownE7Hr records that the prompt was shown.
        viewModel.getE7HrPrompt().observe(this, (Boolean isShowInfo) -> {
            if (isShowInfo != null && isShowInfo) {
                showInfoDialog();
                SPUtils.haveShownE7Hr();
            }
        });

        viewModel.getE7Data().observe(this, (String url) -> {
            if (!TextUtils.isEmpty(url)) {
                // The theme parameter is appended with & when the url already has a query and with
                // ? otherwise, so "page?id=1" becomes "page?id=1&themeType=white" under the day
                // theme and "page" becomes "page?themeType=black" otherwise.
                WebActivity.startWebPage(this, url + (url.contains("?") ? "&" : "?") + "themeType=" + (ThemeManager.getInstance().getDayTheme() ? "white" :
                        "black"), getString(R.string.text_ezon_e7), "");
            }
        });

        // The result value is not checked: any emission opens LoginActivity and finishes the
        // activities in the stack.
        viewModel.getLogoutResult().observe(this, (Boolean success) -> {
            show(LoginActivity.class);
            ActivityStack.getInstance().finishActivities();
        });

        // Registers this page for share results before the fetch; the bind clicks set it again
        // before each authorization.
        ShareManager.getInstance().setShareCallback(this);

        // Fetched last, after every observer here and in observeUserInfo is attached, so the first
        // user-info emission and its loading status are seen.
        viewModel.fetchUserInfo();
    }

    private void observeUserInfo() {
        // With updateItemFlag set, the first successful update closes the page: opened via
        // startWithUpdateItem(activity, 1), the page auto-opens step size, result code 1007 calls
        // updateStep, and success here finishes.
        viewModel.getUpdateResult().observe(this, (Boolean success) -> {
            if (success && updateItemFlag) {
                finish();
            }
        });
        // The only place that fills the rows; it reruns on each emission, so whatever the view
        // model posts is what the rows show.
        viewModel.getUserInfo().observe(this, (User.GetUserInfoResponse userInfo) -> {
            if (userInfo != null) {

                lineviewNickname.setLineRightText(TextUtils.isEmpty(userInfo.getNickName()) ? getInputHint() : userInfo.getNickName());
                lineviewSex.setLineRightText(getGenderText(userInfo));
                lineviewBirthday.setLineRightText(formatBirthday(userInfo));
                setNumericText(lineviewHeight, userInfo.getHeight(), NumberUtils.formatCm(userInfo.getHeight()));
                setNumericText(lineviewWeight, userInfo.getWeight(), String.format("%s kg", NumberUtils.keepOneNumber(userInfo.getWeight())));
                setNumericText(lineviewStepSize, userInfo.getStep(), NumberUtils.formatCm(userInfo.getStep()));
                setNumericText(lineviewMaxRate, userInfo.getHr().getMaxHr(), userInfo.getHr().getMaxHr() + "");
                setNumericText(lineviewRestingRate, userInfo.getHr().getRestHr(), userInfo.getHr().getRestHr() + "");

                setPlatformText(lineviewPhone, MaskUtils.maskMiddle(userInfo.getMobile().getMobile()), userInfo.getMobile().getMobile());
                setPlatformText(lineviewWx, userInfo.getPlatforms().getWechatName(), userInfo.getPlatforms().getWechatId());
                setPlatformText(lineviewSina, userInfo.getPlatforms().getWeiboName(), userInfo.getPlatforms().getWeiboId());
                setPlatformText(lineviewQq, userInfo.getPlatforms().getQqName(), userInfo.getPlatforms().getQqId());

                // Replaces the icon drawn in initView with the small icon path from the user info.
                EzonHttpApi.loadCircleUserIcon(userInfo.getIcon().getSmallPath(), ivPhoto);
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.refreshUserInfo();
                }
                //个人信息，点击设置步幅
                if (updateItemFlag && !stepSizeJumped) {
                    // Set before the click so this branch runs once for the life of the activity.
                    stepSizeJumped = true;
                    // performClick goes through the bound onClick, so it opens the step-size input
                    // just as a tap would, under code 1007.
                    lineviewStepSize.performClick();
                }
            }
        });

        // Called last so all observers here are attached before observeViewModel triggers the
        // fetch.
        observeViewModel();
    }

    /**
     * Confirming opens the log-off captcha fragment; cancelling does nothing.
     */
    private void showLogoffDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setPrimaryButton(true);
        messageDialog.setTitle(getString(R.string.text_logoff));
        messageDialog.setMessage(getString(R.string.text_msg_logoff));
        messageDialog.setOkText(getString(R.string.text_logoff_yes));
        messageDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                FragmentLoaderActivity.show(PersonInfoActivity.this, "FRAGMENT_LOG_OFF_CAPTCHA");
            }
        });
        messageDialog.show();
    }

    /**
     * Confirming calls logout, whose result reaches the getLogoutResult observer that routes to
     * LoginActivity.
     */
    private void showLogoutDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getString(R.string.text_logout));
        messageDialog.setMessage(getString(R.string.text_logout_tips));
        messageDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                logout();
            }
        });
        messageDialog.show();
    }

    private void logout() {
        viewModel.logout();
    }

    /**
     * Opens the page in auto-edit mode when updateItem is 1; other values open it normally.
     */
    public static void startWithUpdateItem(Activity activity, int updateItem) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        intent.putExtra("updateItem", updateItem);
        activity.startActivity(intent);
    }

    /**
     * Confirming opens the same bind-mobile fragment used for an unbound number, with the current
     * number added as old_phone.
     */
    private void showChangeMobileDialog(String phone) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setPrimaryButton(true);
        messageDialog.setTitle(getString(R.string.text_change_mobile));
        messageDialog.setMessage(getString(R.string.text_msg_change_mobile));
        messageDialog.setOkText(getString(R.string.text_change_mobile_yes));
        messageDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                Bundle arg = new Bundle();
                arg.putString("title", getString(R.string.text_change_mobile));
                arg.putBoolean("checkPhoneExist", true);
                arg.putString("old_phone", phone);//保存原有手机号
                FragmentLoaderActivity.show(PersonInfoActivity.this, "FRAGMENT_BIND_INPUT_MOBILE", arg);
            }
        });
        messageDialog.show();
    }

    /**
     * Creates the dialog once and reuses it; submitting requests the user's E7 data, whose url
     * then opens through getE7Data, and closes the dialog. Showing is skipped while it is already
     * visible, so repeated prompts do not stack.
     */
    private void showInfoDialog() {
        if (infoDialog == null) {
            infoDialog = new InfoDialog(this);
            infoDialog.setSubmitListener(() -> {
                viewModel.requestUserE7Data();
                infoDialog.dismiss();
            });
        }
        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
    }

    /**
     * Confirming asks the view model to unbind the given platform; cancelling does nothing.
     */
    private void showUnbindDialog(ThirdPlatform tp) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setPrimaryButton(true);
        messageDialog.setTitle(getString(R.string.text_unBind_platform));
        messageDialog.setMessage(getString(R.string.text_msg_unbind));
        messageDialog.setOkText(getString(R.string.text_unbind_yes));

        messageDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                viewModel.unbindPlatform(tp);
            }
        });
        messageDialog.show();
    }

    /**
     * Waits for the shared-element enter transition to end before observing, so the user-info
     * fetch and row updates do not run during the animation. The listener removes itself first, so
     * observeUserInfo is not attached a second time if the transition ends again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void listenTransition() {
        getWindow().getSharedElementEnterTransition().addListener(new EmptyTransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                getWindow().getSharedElementEnterTransition().removeListener(this);
                observeUserInfo();
            }
        });
    }

    /**
     * Starts a scene transition pairing sharedView with the share_photo transition name; hasShare
     * marks this path for initView, and userIconUrl is added only when non-empty so initView can
     * draw the icon before the transition.
     */
    public static void show(Activity activity, View sharedView, String photoUrl) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<>(sharedView, activity.getResources().getString(R.string.share_photo)));
        intent.putExtra("hasShare", true);
        if (!TextUtils.isEmpty(photoUrl)) {
            intent.putExtra("userIconUrl", photoUrl);
        }
        activity.startActivity(intent, options.toBundle());
    }
}
