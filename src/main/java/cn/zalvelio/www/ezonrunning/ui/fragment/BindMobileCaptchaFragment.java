/*
 * Takes the SMS captcha for a number entered on the previous page, which has already sent the
 * first code, so initView starts the resend countdown at once. With a non-empty old number,
 * confirming calls changeMobile directly, stores the returned user and closes the flow. Otherwise
 * it verifies the captcha with the server and opens the password page, passing the same captcha
 * along so that page can submit it again. The resend button requests a fresh code and drives the
 * TimerButton states.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.SupportInfoActivity;
import cn.zalvelio.www.ezonrunning.view.TimerButton;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.ResultCallback;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Bind;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class BindMobileCaptchaFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.btn_get_captcha)
    TimerButton btnGetCaptcha;

    /**
     * The phone, area code, reset flag and old number all come from the arguments built by
     * BindInputMobileFragment.openCaptchaPage.
     */
    private String phone;
    private int areaCode;
    private boolean isResetPwd;

    private String oldPhone;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_bind_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phone = getArguments().getString("phone","");
        // If the key is missing, the area code defaults to 0.
        areaCode = getArguments().getInt("areaCode",0);
        isResetPwd = getArguments().getBoolean("isResetPwd",false);
        oldPhone = getArguments().getString("old_phone","");
        // The toast and countdown run immediately because the previous page sent the code only
        // after a successful request.
        showToast(getString(R.string.text_captcha_sent_format, phone));
        btnGetCaptcha.startCountdown();
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar tttb) {
        tttb.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        // A resource id of 0 leaves no back icon, so the left side shows only the Cancel text.
        tttb.setLeftImage(0);
        tttb.setTitle(getString(R.string.get_validcode));
        tttb.setLeftText(getString(R.string.text_cancel));
        tttb.setRightText(getString(R.string.title_next));
        tttb.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        tttb.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.setOnTopBarClickCallback(this);
        etCaptcha.requestFocus();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        // Cancel closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        final String captcha = etCaptcha.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            showToast(getString(R.string.pls_fill_code));
        } else {
            // When changing number, captcha verification and the password step are skipped, and
            // the rebind request itself carries the captcha.
            if(!TextUtils.isEmpty(oldPhone)){
                bindMobile(captcha);
                return;
            }
            // This request only checks the code. The password is set on the next page, together
            // with the same captcha.
            final Bind.VerifyMobileCaptchaRequest request = Bind.VerifyMobileCaptchaRequest.newBuilder()
                    .setAreaCode(areaCode)
                    .setMobile(phone)
                    .setCaptcha(captcha)
                    .build();
            showLoading();
            EzonHttpApi.verifyMobileCaptcha(getActivity(),request, new ResultCallback<Bind.VerifyMobileCaptchaResponse>() {
                @Override
                public void onResult(int code, String msg, Bind.VerifyMobileCaptchaResponse param) {
                    hideLoading();
                    // On a non-zero code the loading indicator is hidden and the user stays here
                    // to retry.
                    if(code == 0){
                        openSetPwd(captcha);
                    }
                }
            });
        }
    }

    /**
     * Sends a BindMobileRequest through the changeMobile endpoint. On code 0 it saves the returned
     * user, reloads the device list, shows a message and closes the flow.
     */
    private void bindMobile(final String captcha) {
        Bind.BindMobileRequest request = Bind.BindMobileRequest.newBuilder()
                .setAreaCode(areaCode)
                .setMobile(phone)
                .setCaptcha(captcha)
                .build();
        EzonHttpApi.changeMobile(getActivity(),request, (code, msg, user) -> {
            hideLoading();
            if(code == 0){
                UserCacheManager.getInstance().saveUserInfo(user);
                //重新请求设备列表
                UserCacheManager.getInstance().refreshDevices();
                // If MainActivity is not on the activity stack, the feature-introduction screen
                // opens with a registration-success message. Otherwise only a bind-success message
                // is shown.
                if (!ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                    //功能介绍页面
                    SupportInfoActivity.start(getActivity());
                    showToast(getResources().getString(R.string.reg_success));
                }else{
                    showToast(getResources().getString(R.string.bind_success));
                }
                // Closes the number-input and captcha screens by class name.
                exitSomeFragmentOrActivity(BindInputMobileFragment.class.getName(),
                        BindMobileCaptchaFragment.class.getName());
            }
        });
    }

    /**
     * The keys match those that BindSetPwdFragment.initView reads. It treats a missing phone, a
     * missing captcha or a missing area code as an error.
     */
    private void openSetPwd(String captcha) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("captcha", captcha);
        bundle.putInt("areaCode", areaCode);
        bundle.putBoolean("isResetPwd", isResetPwd);
        FragmentLoaderActivity.show(getActivity(), "FRAGMENT_BIND_MOBILE_SETPWD", bundle);
    }

    /**
     * The button first switches to its sending state. Success restarts the countdown, and failure
     * switches to the retry state. The area code is always 86 here.
     */
    @OnClick(R.id.btn_get_captcha)
    public void onClick() {
        btnGetCaptcha.showSending();
        Bind.SendMobileCaptchaRequest request = Bind.SendMobileCaptchaRequest.newBuilder()
                .setAreaCode(86)
                .setMobile(phone)
                .setChangePwd(isResetPwd)
                .build();
        EzonHttpApi.sendMobileCaptcha(getActivity(),request, new ResultCallback<Bind.SendMobileCaptchaResponse>() {
            @Override
            public void onResult(int code, String msg, Bind.SendMobileCaptchaResponse param) {
                if(code == 0){
                    btnGetCaptcha.startCountdown();
                    showToast(getString(R.string.text_captcha_sent_format, phone));
                }else{
                    btnGetCaptcha.showRegetButton();
                }
            }
        });
    }
}
