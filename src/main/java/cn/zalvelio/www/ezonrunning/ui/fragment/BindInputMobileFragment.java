/*
 * Collects a mobile number, checks it with the server if asked to, requests an SMS captcha for it,
 * and then opens the captcha step. All of its settings come from fragment arguments, which are
 * read while the top bar is built and kept in fields. onRightClick then uses those fields to
 * validate the number and choose whether to run the existence check. A successful check leads to
 * sendCaptcha, and a successful captcha request leads to openCaptchaPage, which passes the number
 * and flags on in a Bundle.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.utils.PhoneUtils;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.ResultCallback;

import com.zalvelio.protocbuf.entity.Bind;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class BindInputMobileFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback{

    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * When true, the existence check requires the number to be registered already. The flag is
     * also sent as the change-password flag on the captcha request and forwarded to the next page.
     */
    private boolean resetPwd;
    /**
     * When false, onRightClick skips the server lookup and requests the captcha straight away.
     */
    private boolean checkPhoneExist;

    /**
     * When false, both the hardware back key and the top-bar left button do nothing, so the user
     * cannot leave this page.
     */
    private boolean canBack;

    /**
     * A non-empty value marks a change of number. It switches the input hint and is forwarded as
     * "old_phone", which sends the captcha page down its direct rebind path.
     */
    private String oldPhone;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_bind_input_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar tttb) {
        // Arguments are read here rather than in initView, so every field depends on the top bar
        // having been built. This assumes getArguments() is non-null.
        String title = getArguments().getString("title",getString(R.string.tips_reg_new));
        String phone = getArguments().getString("input","");
        canBack = getArguments().getBoolean("canback",true);
        oldPhone = getArguments().getString("old_phone","");
        if(!TextUtils.isEmpty(oldPhone)){
            etPhone.setHint("\u8bf7\u8f93\u5165\u65b0\u7684\u624b\u673a\u53f7");
        }
        etPhone.setText(phone);
        // Puts the cursor after any prefilled number. For an empty default the cursor goes to
        // position 0.
        etPhone.setSelection(phone.length());
        resetPwd = getArguments().getBoolean("isResetPwd",false);
        checkPhoneExist = getArguments().getBoolean("checkPhoneExist",false);
        tttb.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        tttb.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        tttb.setTitle(title);
        tttb.setRightText(getString(R.string.title_next));
        tttb.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        tttb.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.setOnTopBarClickCallback(this);
        etPhone.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            etPhone.setShowSoftInputOnFocus(true);
        }
        //获取到焦点，弹出键盘
        postRunable(new Runnable() {
            @Override
            public void run() {
                etPhone.requestFocus();
                etPhone.callOnClick();
                InputMethodUtils.showEditTextInput(getActivity(),etPhone);
            }
        },500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed even when canBack is false. In that case nothing happens and
        // the event does not reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(canBack){
                onLeftClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        if(canBack){
            getActivity().finish();
        }
    }

    @Override
    public void onRightClick() {
        // Checks run in order: an empty input gets a "please input" toast, input rejected by
        // PhoneUtils.isPhoneNo gets the invalid-number toast, and only input passing both reaches
        // the captcha flow.
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.hint_input_phone));
        } else {
            if (PhoneUtils.isPhoneNo(phone)) {
                if (checkPhoneExist) {
                    // The area code is always 86 in this check.
                    Bind.ExistMobileRequest request = Bind.ExistMobileRequest.newBuilder()
                            .setAreaCode(86)
                            .setMobile(phone)
                            .build();
                    showLoading();
                    EzonHttpApi.checkMobileExist(EzonRunningApplication.getSharedApplication(),request, new ResultCallback<Bind.ExistMobileResponse>() {
                        @Override
                        public void onResult(int code, String msg, Bind.ExistMobileResponse param) {
                            hideLoading();
                            // On a non-zero code only the loading indicator is hidden, and no
                            // captcha is sent.
                            if(code == 0){
                                boolean isExist = param.getIsExist();
                                // Example: with resetPwd true and isExist false, the user is told
                                // the number is not registered. With resetPwd false and isExist
                                // true, the user is told it is already registered. Every other
                                // combination goes on to sendCaptcha.
                                if (resetPwd) {
                                    if (!isExist) {
                                        showToast(getString(R.string.com_phone_not_register));
                                        return;
                                    }
                                } else {
                                    if (isExist) {
                                        showToast(getString(R.string.com_phone_register));
                                        return;
                                    }
                                }
                                sendCaptcha(phone, 86);
                            }
                        }
                    });

                } else {
                    sendCaptcha(phone, 86);
                }
            } else {
                showToast(getString(R.string.text_invalid_phone_tips));
            }
        }
    }

    /**
     * The request always carries area code 86. The areaCode argument is only handed on to the
     * captcha page.
     */
    private void sendCaptcha(final String phone, final int areaCode) {
        Bind.SendMobileCaptchaRequest request = Bind.SendMobileCaptchaRequest.newBuilder()
                .setAreaCode(86)
                .setMobile(phone)
                .setChangePwd(resetPwd)
                .build();
        //发验证码
        EzonHttpApi.sendMobileCaptcha(getActivity(),request, new ResultCallback<Bind.SendMobileCaptchaResponse>() {
            @Override
            public void onResult(int code, String msg, Bind.SendMobileCaptchaResponse param) {
                // The captcha page opens only on code 0. Any other code leaves the user on this
                // page with no further action here.
                if(code == 0){
                    openCaptchaPage(phone, areaCode);
                }
            }
        });
    }

    /**
     * The keys match those that BindMobileCaptchaFragment.initView reads: "phone", "areaCode",
     * "isResetPwd" and "old_phone".
     */
    private void openCaptchaPage(String phone, int areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("areaCode", areaCode);
        bundle.putBoolean("isResetPwd", resetPwd);
        bundle.putString("old_phone",oldPhone);
        FragmentLoaderActivity.show(getActivity(), "FRAGMENT_BIND_MOBILE_CAPTCHA", bundle);
    }
}
