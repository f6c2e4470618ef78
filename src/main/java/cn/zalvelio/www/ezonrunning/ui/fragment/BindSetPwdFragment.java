/*
 * Takes the password that finishes the mobile flow, using the phone, captcha and area code handed
 * over by the captcha page. The password must be 8 to 20 characters long. It is encoded with
 * PasswordEncoder and sent either as a password reset or as a bind request, depending on
 * isResetPwd. A successful bind also stores the returned user, reloads devices and picks a message
 * based on whether MainActivity is running. Each success closes the flow's screens by class name.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.SupportInfoActivity;
import cn.zalvelio.www.ezonrunning.utils.PasswordEncoder;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.ResultCallback;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Bind;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class BindSetPwdFragment extends BaseFragment  implements TitleTopBar.OnTopBarClickCallback{

    @BindView(R.id.et_pwd)
    EditText etPwd;

    private String phone;
    private String captcha;
    private int areaCode;
    private boolean isResetPwd;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_bind_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phone = getArguments().getString("phone");
        captcha = getArguments().getString("captcha");
        // -1000 marks a missing area code. It cannot be confused with the 0 default that the
        // captcha page uses.
        areaCode = getArguments().getInt("areaCode", -1000);
        isResetPwd = getArguments().getBoolean("isResetPwd", false);
        // If any required value is missing, an error toast is shown and the page closes right
        // away.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha) || areaCode == -1000) {
            showToast(getResources().getString(R.string.msg_error));
            onLeftClick();
        }
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar tttb) {
        tttb.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        tttb.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        // The title is chosen by isResetPwd, which is read in initView.
        tttb.setTitle(getString(isResetPwd ? R.string.reset_pwd : R.string.new_set_pwd));
        tttb.setRightText(getString(R.string.text_sure));
        tttb.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        tttb.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.setOnTopBarClickCallback(this);
        etPwd.requestFocus();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getResources().getString(R.string.pls_new_pwd));
        } else {
            // Example: a 7-character password is rejected, 8 and 20 characters are accepted, and
            // 21 is rejected. The check runs before showLoading, so a rejection never shows the
            // loading indicator.
            if (password.length() < 8 || password.length() > 20) {
                showToast(getResources().getString(R.string.tip_num_pwd));
                return;
            }
            showLoading();
            if (isResetPwd) {
                // The reset request carries the encoded password with the encryption flag set,
                // plus the captcha from the previous step.
                Bind.ChangePwdRequest request = Bind.ChangePwdRequest.newBuilder()
                        .setAreaCode(areaCode)
                        .setMobile(phone)
                        .setPassword(PasswordEncoder.encode(password))
                        .setEncryption(true)
                        .setCaptcha(captcha)
                        .build();
                EzonHttpApi.changePassword(getActivity(),request, (code, msg, param) -> {
                    hideLoading();
                    if (code == 0) {
                        showToast(getResources().getString(R.string.pwd_has_reset));
                        // Closes the number-input, captcha and password screens after a successful
                        // reset.
                        exitSomeFragmentOrActivity(BindInputMobileFragment.class.getName(), BindMobileCaptchaFragment.class.getName(), BindSetPwdFragment.class.getName());
                    }
                });
            } else {
                Bind.BindMobileRequest request = Bind.BindMobileRequest.newBuilder()
                        .setAreaCode(areaCode)
                        .setMobile(phone)
                        .setPassword(PasswordEncoder.encode(password))
                        .setEncryption(true)
                        .setCaptcha(captcha)
                        .build();

                // The bind response returns the user info, which is stored before the device list
                // is reloaded.
                EzonHttpApi.bindMobile(getActivity(),request, new ResultCallback<User.GetUserInfoResponse>() {
                    @Override
                    public void onResult(int code, String msg, User.GetUserInfoResponse user) {
                        hideLoading();
                        if (code == 0) {
                            UserCacheManager.getInstance().saveUserInfo(user);
                            //重新请求设备列表
                            UserCacheManager.getInstance().refreshDevices();
                            // If MainActivity is not on the stack, the feature-introduction screen
                            // opens with a registration message. Otherwise a bind message is
                            // shown.
                            if (!ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                                //功能介绍页面
                                SupportInfoActivity.start(getActivity());
                                showToast(getResources().getString(R.string.reg_success));
                            }else{
                                showToast(getResources().getString(R.string.bind_success));
                            }
                            // Closes LoginActivity as well as the three flow screens.
                            exitSomeFragmentOrActivity(BindInputMobileFragment.class.getName(), BindMobileCaptchaFragment.class.getName(), LoginActivity.class.getName(), BindSetPwdFragment.class.getName());
                        }
                    }
                });
            }
        }
    }
}
