/*
 * Holds the server host, a base-address format and the relative API paths, grouped by feature:
 * auth, user, binding, sign-in, movement records, devices, server info and tracking data.
 * getErrorCode maps each known path to a short bracketed code, for example the mobile sign-in path
 * to "[ERR_14]". URL is the only mutable member. It is shared static state that nothing in this
 * class assigns.
 */
package cn.zalvelio.www.http.basecoder;

public class HttpValueKey 
{

	/**
	 * 服务器 host ip 地址
	 */
	public static final String DOMIN_HOST = "203.0.113.10";
	/**
	 * Holds the same value as DOMIN_HOST as a separate constant, so changing the server address
	 * means editing both.
	 */
	public static final String IP_HOST = "203.0.113.10";
	/**
	 * Not final and not assigned in this class, so it stays null until other code sets it.
	 */
	public static String URL;
	/**
	 * String.format with a host fills the single %s and gives a base ending in /v2 with no
	 * trailing slash. Each METHOD_* path begins with a slash.
	 */
	public static final String DOMIN_URL_FORMAT = "https://%s:8443/v2";
	
	/* 认证 */
	public static final String METHOD_GET_TOKEN = "/auth/token";
	public static final String METHOD_GET_CODE = "/auth/code";
	
	/* 我的 */
	/**获取用户信息*/
	public static final String METHOD_USER_GET = "/user/get";
	/**更新用户信息*/
	public static final String METHOD_USER_UPDATE = "/user/update";
    /**更新用户用户设置*/
    public static final String METHOD_USER_UPDATE_SETTING = "/user/updateSettings";
    /**更新用户当前位置*/
    public static final String METHOD_USER_UPDATE_LOC = "/user/updateLoc";
    /**上传用户头像*/
    public static final String METHOD_USER_UPLOADICON = "/user/uploadIcon";
    /**下载用户头像*/
    public static final String METHOD_USER_DOWNLOADICON = "/user/downloadIcon";

    
	/* 绑定 */
	/**绑定手机号*/
	public static final String METHOD_BIND_MOBILE = "/bind/mobile";
	/**检查手机号是否存在*/
	public static final String METHOD_BIND_EXIST_MOBILE = "/bind/existMobile";
    /**绑定三方平台*/
    public static final String METHOD_BIND_PLATFORM = "/bind/platform";
    /**校验验证码*/
    public static final String METHOD_BIND_VERIFY_MOBILECAPTCHA = "/bind/verifyMobileCaptcha";
    /**发送验证码*/
    public static final String METHOD_BIND_SEND_MOBILECAPTCHA = "/bind/sendMobileCaptcha";
    /**修改密码*/
    public static final String METHOD_BIND_CHANGE_PWD = "/bind/changePwd";
    
    
    /* 登录 */
    /**手机号登录*/
    public static final String METHOD_SIGNIN_MOBILE = "/sign/inMobile";
    /**三方登录*/
    public static final String METHOD_SIGNIN_PLATFORM = "/sign/inPlatform";
    /**登出*/
    public static final String METHOD_SIGN_OUT = "/sign/out";
    
    
    /* 运动单元 */
    /**上传运动数据*/
    public static final String METHOD_MOVEMENT_UPLOAD_METE_DATA = "/movement/uploadMeta";
    /**获取单次 运动数据里程点*/
    public static final String  METHOD_MOVEMENT_DATA = "/movement/data";
    /**删除运动数据*/
    public static final String METHOD_MOVEMENT_DELETE = "/movement/delete";
    /**获取运动列表*/
    public static final String METHOD_MOVEMENT_LIST = "/movement/list";
	/**获取运动单元数量*/
    public static final String METHOD_MOVEMENT_VOLUME = "/movement/volume";
	/**下载运动icon*/
    public static final String METHOD_MOVEMENT_DOWNLOADICON = "/movement/downloadIcon";
    
    
    /* 设备管理 */
    /**解绑设备*/
    public static final String METHOD_DEVICE_UNBIND = "/device/unbind";
    /**绑定设备*/
    public static final String METHOD_DEVICE_BIND = "/device/bind";
	/**更新用户的设备设置*/
    public static final String METHOD_DEVICE_UPDATE_SETTINGS = "/device/updateSettings";
	/**更新设备配置*/
    public static final String METHOD_DEVICE_UPSETTING = "/device/upSetting";
	/**获取用户的中心设备配置*/
    public static final String METHOD_DEVICE_SETTINGS = "/device/settings";
	/**设备列表*/
    public static final String METHOD_DEVICE_LIST = "/device/list";
	/**获取设备类型列表*/
    public static final String METHOD_DEVICE_TYPE_LIST = "/device/typeList";
	/**获取ota升级包*/
    public static final String METHOD_DEVICE_OTA = "/device/ota";
	/**获取配对码*/
    public static final String METHOD_DEVICE_PAIR_CODE = "/device/pairCode";
	/**重置设备*/
    public static final String METHOD_DEVICE_RESET = "/device/reset";
	/**获取设备类型图片*/
    public static final String METHOD_DEVICE_TYPE_PIC = "/device/typePic";

    
    /* 服务器 */
    /**获取mqtt连接的host和port*/
    public static final String METHOD_SERVER_MQTT = "/service/mqttServer";

    
    /* 大数据 */
    /**获取心率数据*/
    public static final String METHOD_TRACK_HR_LIST = "/track/hrList";
    /**获取步数数据*/
    public static final String METHOD_TRACK_STEP_LIST = "/track/stepList";
    
    /**微信二维码获取*/
    public static final String METHOD_WECHAT_BIND_QRCODE = "/wechat/sportCode";

	/**
	 * 接口路径对应的错误代码，未知接口原样返回
	 */
	public static String getErrorCode(String errorStr)
	{
		// A String switch matches with equals, so matching is exact and case-sensitive. A null
		// argument throws NullPointerException instead of reaching the fallback return.
		switch (errorStr)
		{
		// Codes run from 0 to 35 with no gaps or repeats, so each listed path gets a distinct
		// code. A new case needs 36 to stay unique.
		case METHOD_GET_CODE:
			return "[ERR_0]";
		case METHOD_GET_TOKEN:
			return "[ERR_1]";
		case METHOD_USER_GET:
			return "[ERR_2]";
		case METHOD_USER_UPDATE_SETTING:
			return "[ERR_3]";
		case METHOD_USER_UPDATE:
			return "[ERR_4]";
		case METHOD_USER_UPDATE_LOC:
			return "[ERR_5]";
		case METHOD_USER_UPLOADICON:
			return "[ERR_6]";
		case METHOD_USER_DOWNLOADICON:
			return "[ERR_7]";
		case METHOD_BIND_MOBILE:
			return "[ERR_8]";
		case METHOD_BIND_EXIST_MOBILE:
			return "[ERR_9]";
		case METHOD_BIND_PLATFORM:
			return "[ERR_10]";
		case METHOD_BIND_VERIFY_MOBILECAPTCHA:
			return "[ERR_11]";
		case METHOD_BIND_SEND_MOBILECAPTCHA:
			return "[ERR_12]";
		case METHOD_BIND_CHANGE_PWD:
			return "[ERR_13]";
		case METHOD_SIGNIN_MOBILE:
			return "[ERR_14]";
		case METHOD_SIGNIN_PLATFORM:
			return "[ERR_15]";
		case METHOD_SIGN_OUT:
			return "[ERR_16]";
		case METHOD_MOVEMENT_UPLOAD_METE_DATA:
			return "[ERR_17]";
		case METHOD_MOVEMENT_DATA:
			return "[ERR_18]";
		case METHOD_MOVEMENT_DELETE:
			return "[ERR_19]";
		case METHOD_MOVEMENT_LIST:
			return "[ERR_20]";
		case METHOD_MOVEMENT_VOLUME:
			return "[ERR_21]";
		case METHOD_MOVEMENT_DOWNLOADICON:
			return "[ERR_22]";
		case METHOD_DEVICE_UNBIND:
			return "[ERR_23]";
		case METHOD_DEVICE_BIND:
			return "[ERR_24]";
		case METHOD_DEVICE_UPDATE_SETTINGS:
			return "[ERR_25]";
		case METHOD_DEVICE_UPSETTING:
			return "[ERR_26]";
		case METHOD_DEVICE_SETTINGS:
			return "[ERR_27]";
		case METHOD_DEVICE_LIST:
			return "[ERR_28]";
		case METHOD_DEVICE_TYPE_LIST:
			return "[ERR_29]";
		case METHOD_DEVICE_OTA:
			return "[ERR_30]";
		// This case takes 31 directly after DEVICE_OTA. METHOD_DEVICE_PAIR_CODE and
		// METHOD_DEVICE_RESET are declared between them and have no case.
		case METHOD_DEVICE_TYPE_PIC:
			return "[ERR_31]";
		case METHOD_SERVER_MQTT:
			return "[ERR_32]";
		case METHOD_TRACK_HR_LIST:
			return "[ERR_33]";
		case METHOD_TRACK_STEP_LIST:
			return "[ERR_34]";
		case METHOD_WECHAT_BIND_QRCODE:
			return "[ERR_35]";
		}
		// Any path without a case comes back unchanged; for example "/device/reset" returns
		// "/device/reset". Callers therefore can't rely on the result being bracketed.
		return errorStr;
	}
}
