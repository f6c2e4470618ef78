/*
 * Login screen: BaseActivity takes the layout and title bar ids, and initView wires the login
 * button to login(). login() checks the phone and password fields, then shows loading and builds a
 * mobile sign-in protobuf request with area code 86.
 */
package cn.zalvelio.www.ezonrunning

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cn.zalvelio.www.ezonrunning.view.ClearEditText
import com.zalvelio.protocbuf.entity.Sign
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.TitleToast
import org.jetbrains.anko.onClick

class DemoActivity:BaseActivity(){
    override fun activityResId(): Int {
        return R.layout.activity_login
    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_login).onClick {
            login()
        }
    }

    fun login(){
        val phoneStr=findViewById<ClearEditText>(R.id.et_phone).text
        val pwdStr=findViewById<EditText>(R.id.et_pwd).text
        // Phone is tested with isNullOrEmpty and password with isEmpty; either failure shows a
        // short toast and returns before showLoading runs.
        if (phoneStr.isNullOrEmpty()){
            TitleToast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show()
            return
        }
        if (pwdStr.isEmpty()){
            TitleToast.makeText(this,"请填写密码",Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
       // The Editable field contents are turned into Strings for the builder.
       val signInReq= Sign.SignInMobileRequest.newBuilder().setMobile(phoneStr.toString()).setPassword(pwdStr.toString()).setAreaCode(86).build();
    }
}
