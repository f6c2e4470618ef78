package com.garmetor.wristband2.bean.config;

/**
 * The device's function switches, one flag each.
 */
public class FunctionConfig extends FlagConfig {
}
