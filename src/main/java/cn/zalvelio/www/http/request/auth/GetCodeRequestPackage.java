/*
 * Collects fields that describe the client device and app. build fills every field from the
 * Android environment and returns this for chaining. Until build runs, every getter returns null.
 */
package cn.zalvelio.www.http.request.auth;

import android.content.Context;
import android.os.Build;

import com.cyrorio.lib.base.utils.AppUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;

import java.util.Locale;

public class GetCodeRequestPackage {
	//客户端名称，取值ezon
	private String client_name;			
	//机器码
	private String machine_code;		
	//操作系统名称
	private String os_system;
	//机器名称
	private String os_model;
	//语言
	private String os_lang;
	//操作系统版本
	private String os_ver;
	//APP的版本号
	private String app_ver;
	
	
	public GetCodeRequestPackage build(Context context) {
		client_name = "ezon";
		machine_code = DeviceUtils.getMechineCode(context);
		os_system = "Android";
		os_model = Build.MODEL;
		// Joins language and country with an underscore, so "zh" and "CN" give "zh_CN". A locale
		// with no country gives a trailing underscore, as in "en_".
		os_lang = Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
		// Build.VERSION.SDK is the platform API level as a string.
		os_ver = Build.VERSION.SDK;
		app_ver = AppUtils.getVersion(context);
		return this;
	}
	
	public String getClient_name() {
		return client_name;
	}
	
	public String getMachine_code() {
		return machine_code;
	}
	
	public String getOs_system() {
		return os_system;
	}
	
	public String getOs_model() {
		return os_model;
	}
	
	public String getOs_lang() {
		return os_lang;
	}
	
	public String getOs_ver() {
		return os_ver;
	}
	
	public String getApp_ver() {
		return app_ver;
	}
	
}
