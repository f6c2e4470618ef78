package cn.zalvelio.www.ezonrunning.app;

/**
 * Keys that name fragments; each value equals its constant's name, except FRAGMENT_RUNNING, whose
 * value is "FRAGMENT_RUNNING_DISPLAY".
 */
public class FragmentKey {


	public static final String FRAGMENT_TEST = "FRAGMENT_TEST";

	public static final String FRAGMENT_USER_GENDER = "FRAGMENT_USER_GENDER";
	public static final String FRAGMENT_HR_CONTROL = "FRAGMENT_HR_CONTROL";
	public static final String FRAGMENT_TIME_PICKER = "FRAGMENT_TIME_PICKER";
	public static final String FRAGMENT_DATE_PICKER = "FRAGMENT_DATE_PICKER";
	public static final String FRAGMENT_INPUT = "FRAGMENT_INPUT";
	public static final String FRAGMENT_TRAGET_SET = "FRAGMENT_TRAGET_SET";

	public static final String FRAGMENT_DIAL_MANAGE = "FRAGMENT_DIAL_MANAGE";


	public static final String FRAGMENT_BIND_INPUT_MOBILE = "FRAGMENT_BIND_INPUT_MOBILE";
	public static final String FRAGMENT_BIND_MOBILE_CAPTCHA = "FRAGMENT_BIND_MOBILE_CAPTCHA";
	public static final String FRAGMENT_BIND_MOBILE_SETPWD = "FRAGMENT_BIND_MOBILE_SETPWD";

	public static final String FRAGMENT_TEMP_DATA = "FRAGMENT_TEMP_DATA";
	public static final String FRAGMENT_LOG = "FRAGMENT_LOG";
	public static final String FRAGMENT_VIRTUAL_RABBIT = "FRAGMENT_VIRTUAL_RABBIT";
	/**
	 * The key string differs from the constant name, so lookups by the string must use the longer
	 * value.
	 */
	public static final String FRAGMENT_RUNNING = "FRAGMENT_RUNNING_DISPLAY";

}
