package com.garmetor.wristband2.bean.config;

/**
 * Which notifications the device shows, one flag per source (0 calls, 1 messages, ..., 31 others).
 */
public class NotificationConfig extends FlagConfig {
}
