/*
 * Login screen offering mobile-and-password login, QQ, Weibo and WeChat login through
 * ShareManager, guest entry and the privacy statement. initView builds the agreement text, injects
 * viewModel, styles the title bar, prefills the last account and starts observing. A mobile login
 * becomes a SignInMobileRequest sent through viewModel.loginMobile. A third-party authorization
 * comes back in onShareResult and becomes a SignInPlatformRequest sent through
 * viewModel.loginPlatform. Both paths end when the view model's user-info LiveData emits: the info
 * is saved and onLoginSucceeded either returns to an existing MainActivity or opens one. Every
 * login path first requires the agreement checkbox to be ticked.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.share.ShareManager;
import cn.zalvelio.www.ezonrunning.utils.PasswordEncoder;
import cn.zalvelio.www.http.UserCacheManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalvelio.protocbuf.entity.Bind;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.aspect.DebugTrace;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import javax.inject.Inject;

/**
 * 登录界面
 */
@InitLayoutRes(layoutId = R.layout.activity_login, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
public class LoginActivity extends BaseActivity implements ShareManager.ShareCallback {

    /**
     * Filled by the Dagger injection in initView; observeLiveData uses it, so the injection must
     * come before that call.
     */
    @Inject
    CommonViewModel viewModel;


    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_wx)
    ImageView btnWx;
    @BindView(R.id.btn_wb)
    ImageView btnWb;

    @BindView(R.id.btn_guest)
    TextView btnGuest;

    @BindView(R.id.btn_reg)
    TextView btnReg;

    /**
     * The checkbox label holds the clickable privacy link, and its checked state gates every login
     * path.
     */
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;


    private void setupPrivacyAgreement() {
        SpannableString spanStr = new SpannableString("点击同意《隐私协议》");
        // Index 4 skips the four plain characters 点击同意, so the colour and click spans cover the
        // six characters 《隐私协议》, the range [4, 10).
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_agreement)), 4, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                String privacyUrl;
                // The language tag picks the page: "ja" or "en" get their own asset file and any
                // other tag gets the default file. openPrivacyStatement makes the same choice but
                // opens the page through startRegisterPage.
                if (MetaDataUtils.getLanguageTag().equals("ja")) {
                    privacyUrl = "file:///android_asset/privacy_statement_ezonrun_ja.html";
                } else if (MetaDataUtils.getLanguageTag().equals("en")) {
                    privacyUrl = "file:///android_asset/privacy_statement_ezonrun_en.html";
                } else {
                    privacyUrl = "file:///android_asset/privacy_statement_ezonrun.html";
                }
                WebActivity.show(LoginActivity.this, privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);    //设置文字颜色
                ds.setUnderlineText(false);      //设置下划线
            }
        };
        spanStr.setSpan(clickableSpan, 4, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the ClickableSpan would not be delivered.
        cbAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        cbAgreement.setText(spanStr);
    }

    @OnClick({R.id.btn_forget, R.id.btn_guest, R.id.btn_login, R.id.btn_qq, R.id.btn_reg, R.id.btn_wb, R.id.btn_wx})
    public void onClick(View v) {
        String platform;
        switch (v.getId()) {
            case R.id.btn_reg:
                // The register button opens the privacy statement through WebActivity's
                // register-page entry, not a local form.
                openPrivacyStatement();
                break;
            case R.id.btn_forget:  //重置密码
                // The phone number already typed is passed on, and the two flags tell the
                // bind-mobile fragment to check that the number exists and to reset the password.
                Bundle bundle = new Bundle();
                bundle.putString("title", "重置密码");
                bundle.putBoolean("checkPhoneExist", true);
                bundle.putBoolean("isResetPwd", true);
                bundle.putString("input", etPhone.getText().toString());
                FragmentLoaderActivity.show(this, "FRAGMENT_BIND_INPUT_MOBILE", bundle);
                break;
            case R.id.btn_guest:
                guestLogin();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_qq:

                // Consent is checked before authorization, so no third-party flow starts without
                // it.
                if (!cbAgreement.isChecked()) {
                    showToast("请勾选隐私协议");
                    return;
                }

                // The callback is set before authorize so onShareResult reaches this activity. It
                // is cleared again in onDestroy.
                ShareManager.getInstance().setShareCallback(this);
                ShareManager.getInstance().authorizePlatform(platform = QQ.NAME);
                break;
            case R.id.btn_wb:

                if (!cbAgreement.isChecked()) {
                    showToast("请勾选隐私协议");
                    return;
                }

                ShareManager.getInstance().setShareCallback(this);
                ShareManager.getInstance().authorizePlatform(platform = SinaWeibo.NAME);
                break;
            case R.id.btn_wx:

                if (!cbAgreement.isChecked()) {
                    showToast("请勾选隐私协议");
                    return;
                }

                ShareManager.getInstance().setShareCallback(this);
                ShareManager.getInstance().authorizePlatform(platform = Wechat.NAME);
                break;
        }
    }

    private void doLogin() {
        // The user cache is cleared unless the screen was opened by startAsGuest. This happens
        // before the input checks, so it also happens when validation then fails.
        if (!getIntent().getBooleanExtra("GUEST", false)) {
            UserCacheManager.getInstance().clearUserCache();
        }
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        // Checks run in the order phone, password, agreement, and only the first failing one shows
        // its toast.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.hint_input_pwd));
            return;
        }

        if (!cbAgreement.isChecked()) {
            showToast("请勾选隐私协议");
            return;
        }
        // The password goes out encoded by PasswordEncoder with the encryption flag set, and the
        // area code is always 86.
        String password = PasswordEncoder.encode(pwd);
        Sign.SignInMobileRequest req = Sign.SignInMobileRequest.newBuilder()
                .setMobile(phone)
                .setPassword(password)
                .setEncryption(true)
                .setAreaCode(86)
                .build();

        // No result is returned here: success arrives through the getUserInfoData observer, and
        // errors are handled by observeToastAndLoading.
        viewModel.loginMobile(req);
    }

    private void onLoginSucceeded() {
        UserCacheManager.getInstance().refreshSession(true);
        ToastUtils.show(getString(R.string.tip_login_success));
        // If MainActivity is already in the stack, the secondary activities and this screen are
        // finished so it shows again; otherwise MainActivity is opened with true, where guestLogin
        // passes false.
        if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            ActivityStack.getInstance().finishSecondaryActivities();
            finish();
        } else {
            MainActivity.showCheckBindPhone(this, true);
            ActivityStack.getInstance().finishSecondaryActivities();
        }
    }

    /**
     * 游客登录
     *
     * @param activity
     */
    public static void startAsGuest(Context activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The GUEST extra makes doLogin and signInWithPlatform keep the existing user cache.
        intent.putExtra("GUEST", true);
        activity.startActivity(intent);
        if (activity instanceof Activity)
            ((Activity) activity).overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
    }

    /**
     * 游客登录
     * 若是当前存在MainActivity就直接关闭 如果不存在就开启MainActivity
     */
    @DebugTrace
    private void guestLogin() {
        if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            ActivityStack.getInstance().finishSecondaryActivities();
            finish();
        } else {
            MainActivity.showCheckBindPhone(this, false);
            ActivityStack.getInstance().finishSecondaryActivities();
        }
    }

    private void observeLiveData() {
        // Messages sent on "ShowToastChannel" are shown as toasts while this activity is
        // observing.
        LiveDataEventBus.getInstance().getTypedChannel("ShowToastChannel", String.class).observeEvent(this, string -> {
            showToast(string);
        });
        observeToastAndLoading(viewModel);
        // Each user-info emission, whether from the mobile or the platform login, is saved and
        // treated as a successful login.
        viewModel.getUserInfoData().observe(this, response -> {
            EZLog.d("LoginAcitivity", " >>>>>>>>>>>>>>>>>>>>>>> userInfoResponse :" + response);
            UserCacheManager.getInstance().saveUserInfo(response);
            onLoginSucceeded();
        });
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
    }

    @Override
    public void onShareResult(Platform platform, int auth_code, String msg) {
        EZLog.d("LoginActivity", "auth_code :" + auth_code + ", msg :" + msg);
        // Codes -1, -2 and -3 show the failed, cancelled and network-failure toasts and stop; any
        // other code goes on as a granted authorization.
        if (auth_code == -1) {
            ToastUtils.show(this.getString(R.string.text_share_failed));
            return;
        } else if (auth_code == -2) {
            ToastUtils.show(this.getString(R.string.text_share_cancel));
            return;
        } else if (auth_code == -3) {
            ToastUtils.show(this.getString(R.string.text_share_failed_net));
            return;
        }
        PlatformDb db = platform.getDb();
        String gender = db.getUserGender();               //获取用户性别
        String openId = db.getUserId();               //获取用户账号
        String iconUrl = db.getUserIcon();                 //获取用户头像
        String nickName = db.getUserName();               //获取用户昵称
        // Only the WeChat, Weibo and QQ platform names are supported; any other name leaves
        // thirdPlatform null and shows a not-supported toast.
        Bind.ThirdPlatform thirdPlatform = null;
        if (Wechat.NAME.equals(platform.getName())) {
            thirdPlatform = Bind.ThirdPlatform.Wechat;
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            thirdPlatform = Bind.ThirdPlatform.Weibo;
        } else if (QQ.NAME.equals(platform.getName())) {
            thirdPlatform = Bind.ThirdPlatform.QQ;
        }
        if (thirdPlatform == null) {
            ToastUtils.show(this.getString(R.string.text_share_no_support));
            return;
        }
        ToastUtils.show(this.getString(R.string.text_share_grant));
        // Only the exact string "m" maps to male; any other value, null included, maps to female.
        User.UserGender userGender = "m".equals(gender) ? User.UserGender.male : User.UserGender.female;
        signInWithPlatform(openId, nickName, iconUrl, userGender, thirdPlatform);
    }

    @Override
    public void onShareStart() {
        // Authorization shows the loading state on start, and onShareFinish force-hides it.
        showLoading(true);
    }

    private void signInWithPlatform(String openId,
                                    String nickName,
                                    String iconUrl,
                                    User.UserGender gender,
                                    Bind.ThirdPlatform platform) {
        // Same cache rule as doLogin: a session opened as guest keeps its cache.
        if (!getIntent().getBooleanExtra("GUEST", false)) {
            UserCacheManager.getInstance().clearUserCache();
        }
        EZLog.d("LoginActivity", "signinPlatform ...........");
        Sign.SignInPlatformRequest req = Sign.SignInPlatformRequest.newBuilder().setIconUrl(iconUrl)
                .setGender(gender)
                .setPlatform(platform)
                .setNickName(nickName)
                .setOpenId(openId).build();
        viewModel.loginPlatform(req);
    }

    private void openPrivacyStatement() {
        String privacyUrl;
        if (MetaDataUtils.getLanguageTag().equals("ja")) {
            privacyUrl = "file:///android_asset/privacy_statement_ezonrun_ja.html";
        } else if (MetaDataUtils.getLanguageTag().equals("en")) {
            privacyUrl = "file:///android_asset/privacy_statement_ezonrun_en.html";
        } else {
            privacyUrl = "file:///android_asset/privacy_statement_ezonrun.html";
        }
        WebActivity.startRegisterPage(this, privacyUrl);
    }

    @Override
    protected boolean isMainBefore() {
        return true;
    }

    @Override
    public void onShareFinish() {
        hideLoadingForce();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupPrivacyAgreement();

        // Injection must run before observeLiveData at the end of this method, which reads
        // viewModel.
        DaggerMensesGrowthComponent.builder().module(new FragmentViewModelModule(this)).build().inject(this);

        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));

        // The guest button is hidden; guest entry is reached through the title bar's right action,
        // handled by onRightClick.
        btnGuest.setVisibility(View.GONE);

        // Prefills the last account stored under "account", or an empty string if none was stored.
        String lastAccount = SPUtils.readSP("account", "");
        etPhone.setText(lastAccount);
        // Only IME_ACTION_GO starts a login, but returning true consumes every editor action.
        etPwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                doLogin();
            }
            return true;
        });

        observeLiveData();
    }

    @Override
    public void onRightClick() {
        guestLogin();
    }

    @Override
    protected void onDestroy() {
        // The shared ShareManager callback is cleared before super.onDestroy, so no later
        // authorization result calls into this destroyed activity.
        ShareManager.getInstance().setShareCallback(null);
        super.onDestroy();
    }
}
