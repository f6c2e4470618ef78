/*
 * Shared constants: one bundle key for a time value and three step-service message codes.
 */
package cn.zalvelio.www.steplib.config;

public class StepServiceConst {

    public static final String BUNDLE_KEY_TIME = "time";

    public static final int MSG_FROM_STEP_SERVICE_CLIENT = 0;
    public static final int MSG_FROM_STEP_SERVICE = 1;
    public static final int MSG_FROM_STEP_SERVICE_STEP_INCREASE = 2;
}
