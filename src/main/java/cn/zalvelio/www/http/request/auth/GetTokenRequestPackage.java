/*
 * Builds the client identity and environment fields for a token request. build must run first,
 * because every getter returns null before it. Unlike the code request, it carries a client secret
 * and has no machine code, OS name or model.
 */
package cn.zalvelio.www.http.request.auth;

import android.content.Context;
import android.os.Build;

import com.cyrorio.lib.base.utils.AppUtils;

import java.util.Locale;

public class GetTokenRequestPackage {
	//客户端名称，取值ezon
	private String client_name;			
	//客户端密码，不能泄露
	private String client_secret;		
	
	//语言
	private String os_lang;
	//操作系统版本
	private String os_ver;
	//APP的版本号
	private String app_ver;
	
	
	public GetTokenRequestPackage build(Context context) {
		client_name = "ezon";
		client_secret = "YOUR_CLIENT_SECRET";
		
		// Uses the same language_COUNTRY format as the code request, for example "zh_CN".
		os_lang = Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
		os_ver = Build.VERSION.SDK;
		app_ver = AppUtils.getVersion(context);
		return this;
	}
	
	public String getClient_name() {
		return client_name;
	}
	
	public String getClient_secret() {
		return client_secret;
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
