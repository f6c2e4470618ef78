/*
 * Defines fixed string values, grouped into nested classes by request or response kind, that other
 * code can use as action names and as keys for the values exchanged with them. The classes hold no
 * state or logic, so their values only have meaning through the code that compares or attaches
 * them.
 */
package cn.zalvelio.www.ble;

public class BLEAction {
	/**
	 * The two top-level action values carry the full package prefix, which keeps them apart from
	 * the short, unprefixed key names on the next lines.
	 */
	public static final String ACTION_BLE_REQUEST = "cn.zalvelio.www.ble.ACTION_BLE_REQUEST";
	public final static String ACTION_BLE_RESPONSE = "cn.zalvelio.www.ble.ACTION_BLE_RESPONSE";
	public final static String ACTION_BLE_REQUEST_VALUE = "ACTION_BLE_REQUEST_VALUE";
	public final static String ACTION_BLE_RESPONSE_VALUE = "ACTION_BLE_RESPONSE_VALUE";

	/**
	 * The nested classes are inner classes, but because they hold only compile-time constants,
	 * callers read them through the class name and never need an instance.
	 */
	public class ResponseOpenBLE {
		public static final String OPEN_BLUETOOTH = "open_bluetooth";
	}

	public class ResponseConnect {
		/**
		 * The values here match the KEY_STATE and KEY_DEVICE values in other groups exactly, so a
		 * key alone does not show which group it came from; the accompanying action or type value
		 * must.
		 */
		public static final String KEY_STATE = "KEY_STATE";
		public static final String KEY_DEVICE = "KEY_DEVICE";
		public static final String KEY_PROGRESS = "KEY_PROGRESS";
		public static final String CONNECT = "CONNECT";
		public static final String CONNECT_PROGRESS = "CONNECT_PROGRESS";
		public static final String CONNECT_LOG = "CONNECT_LOG";
		public static final String KEY_IS_AUTO_SYNC = "KEY_IS_AUTO_SYNC";
		public static final String CONNECT_SYNC_STARTED = "CONNECT_SYNC_STARTED";
		public static final String CONNECT_SYNC_START_TYPE = "CONNECT_SYNC_START_TYPE";
	}

	public class ResponseSeviceStart {
		public static final String KEY_STATE = "KEY_STATE";
		public static final String VALUE_STARTED = "VALUE_STARTED";
		public static final String SERVICESTART = "SERVICESTART";
	}

	public class ResponseSportAction {
		public static final String SPORT_ACTION = "SPORT_ACTION";
		public static final String KEY_ACTION = "KEY_ACTION";
	}

	public class ResponseOperateAction {
		public static final String OPERATE = "OPERATE";
		public static final String KEY_DATA = "KEY_DATA";
		public static final String KEY_DEVICE = "KEY_DEVICE";
		public static final String KEY_ACTION = "KEY_ACTION";
		public static final String KEY_STATE = "KEY_STATE";
	}

	public class ResponseSearch {
		public static final String SERACH = "SERACH";
		/**
		 * Unlike the plain "KEY_ACTION" value shared by the sport and operate groups, these search
		 * keys use longer values, so they cannot collide with those.
		 */
		public static final String KEY_ACTION = "ACTION_BLE_RESULT_SEARCH_KEY_ACTION";
		public static final String KEY_DEVICE = "ACTION_BLE_RESULT_SEARCH_KEY_DEVICE";
		public static final String SERACH_ERROR = "SERACH_ERROR";
	}

	public class ResponseHeartRate {
		public static final String HEARTRATE = "HEARTRATE";
		public static final String KEY_PARCELABLE = "KEY_PARCELABLE";
	}

	public class ResponseLog {
		public static final String KEY_STRING = "KEY_STRING";
		public static final String MQTT_CONNECT_LOG = "MQTT_CONNECT_LOG";
	}

	public class RequestConnect {
		/**
		 * Each connect action uses the same package prefix as ACTION_BLE_REQUEST, and all of them
		 * are distinct, so one string comparison picks exactly one request.
		 */
		public static final String ACTION_BLE_CONNECT = "cn.zalvelio.www.ble.ACTION_BLE_CONNECT";
		public static final String ACTION_BLE_UI_SEARCH = "cn.zalvelio.www.ble.ACTION_BLE_UI_SEARCH";
		public static final String ACTION_BLE_BACKGROUND_SEARCH = "cn.zalvelio.www.ble.ACTION_BLE_BACKGROUND_SEARCH";
		public static final String ACTION_BLE_DIS_CONNECT = "cn.zalvelio.www.ble.ACTION_BLE_DIS_CONNECT";
		public static final String ACTION_BLE_SYNC_DEVICE_DATA = "cn.zalvelio.www.ble.ACTION_BLE_SYNC_DEVICE_DATA";
		public static final String ACTION_BLE_STOP_AUTO_SEARCH = "cn.zalvelio.www.ble.ACTION_BLE_STOP_AUTO_SEARCH";
		public static final String ACTION_BLE_CONNECT_SYNC_STATE = "cn.zalvelio.www.ble.ACTION_BLE_CONNECT_SYNC_STATE";
		public static final String KEY_CONNECT_DEVICE = "KEY_CONNECT_DEVICE";

	}

	public class RequestOperate {
		public static final String ACTION_BLE_OPERATE = "cn.zalvelio.www.ble.ACTION_BLE_OPERATE";
		public static final String KEY_ACTION = "KEY_ACTION";
		public static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";
		public static final String VALUE_ACTION_CLEAR_MATCH_CODE = "VALUE_ACTION_CLEAR_MATCH_CODE";
		public static final String VALUE_ACTION_SEND_SPORT_ACTION = "VALUE_ACTION_SEND_SPORT_ACTION";
		public static final String VALUE_ACTION_SEND_SPEED_DISTANCE = "VALUE_ACTION_SEND_SPEED_DISTANCE";
		public static final String VALUE_ACTION_SEND_MATCH_CODE = "VALUE_ACTION_SEND_MATCH_CODE";
		/**
		 * This has the same value as RequestConnect.KEY_CONNECT_DEVICE, so either constant names
		 * the same key.
		 */
		public static final String KEY_CONNECT_DEVICE = "KEY_CONNECT_DEVICE";
		public static final String KEY_DATA = "KEY_DATA";
		public static final String KEY_CODE = "KEY_CODE";
		public static final String VALUE_ACTION_READ_OTA_VERSION = "VALUE_ACTION_READ_OTA_VERSION";
	}
}
