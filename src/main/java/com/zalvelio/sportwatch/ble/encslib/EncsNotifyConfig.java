/*
 * Keeps the broadcast action string for ENCS notifications in a static field that every caller
 * reads directly; setAppPackage rewrites it from a package name, and the singleton instance exists
 * only to reach that setter.
 */
package com.zalvelio.sportwatch.ble.encslib;

import java.util.HashMap;

/**
 * Holds the broadcast action used for ENCS notifications.
 */

public class EncsNotifyConfig {

    private static EncsNotifyConfig instance;

    /**
     * Read straight from the static field when building the broadcast Intent, so whatever
     * setAppPackage wrote last is what gets sent.
     */
    public static String notifyAction = "com.zalvelio.www.ezonlib.ACTION_ENCS_NOTIFY";


    private EncsNotifyConfig() {
        HashMap<String, String> encsMap = new HashMap<>();
    }

    public synchronized static EncsNotifyConfig getInstance() {
        if (instance == null) {
            instance = new EncsNotifyConfig();
        }
        return instance;
    }

    public void setAppPackage(String appPackage) {
        // For example, the package "a.b" gives "a.b.ACTION_ENCS_NOTIFY".
        notifyAction = appPackage + ".ACTION_ENCS_NOTIFY";
    }

}
