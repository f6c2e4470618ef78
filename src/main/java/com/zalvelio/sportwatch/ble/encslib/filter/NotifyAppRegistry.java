/*
 * A lazily created singleton holding two fixed maps keyed by package name: rules, which gives
 * category ids, and appNames, which gives display names. isAppSupported consults only rules, so
 * that map alone decides which notifications NotificationService forwards. getCategoryId returns 0
 * for unlisted packages, and getAppName falls back to the package name itself.
 */
package com.zalvelio.sportwatch.ble.encslib.filter;

import android.content.Context;

import com.zalvelio.sportwatch.ble.encslib.entity.AppNotifyRule;

import java.util.HashMap;

public class NotifyAppRegistry {

    private static NotifyAppRegistry instance;

    /**
     * Membership in this map is the sole test of whether a package is supported.
     */
    private HashMap<String, AppNotifyRule> rules;
    private HashMap<String, String> appNames;

    private NotifyAppRegistry() {
        rules = new HashMap<>();
        // The first entry gets category 3 and the other seven get 5; the period argument is 2 for
        // all of them and is not kept.
        rules.put("com.tencent.mobileqq", new AppNotifyRule("com.tencent.mobileqq", 3, 2));
        rules.put("com.tencent.mm", new AppNotifyRule("com.tencent.mm", 5, 2));
        rules.put("com.twitter.android", new AppNotifyRule("com.twitter.android", 5, 2));
        rules.put("com.facebook.katana", new AppNotifyRule("com.facebook.katana", 5, 2));
        rules.put("com.linkedin.android", new AppNotifyRule("com.linkedin.android", 5, 2));
        rules.put("com.instagram.android", new AppNotifyRule("com.instagram.android", 5, 2));
        rules.put("com.whatsapp", new AppNotifyRule("com.whatsapp", 5, 2));
        rules.put("com.tencent.wework", new AppNotifyRule("com.tencent.wework", 5, 2));

        // Lists the same eight packages as rules, so every supported package resolves to a display
        // name.
        appNames = new HashMap<>();
        appNames.put("com.tencent.mobileqq", "QQ");
        appNames.put("com.tencent.mm", "Wechat");
        appNames.put("com.twitter.android", "Twitter");
        appNames.put("com.facebook.katana", "Facebook");
        appNames.put("com.linkedin.android", "Linkedin");
        appNames.put("com.instagram.android", "Instagram");
        appNames.put("com.whatsapp", "Whatsapp");
        appNames.put("com.tencent.wework", "Wework");
    }

    /**
     * Created on first use and then shared, so NotificationService and every other caller see the
     * same maps.
     */
    public static NotifyAppRegistry getInstance() {
        if (instance == null) {
            instance = new NotifyAppRegistry();
        }
        return instance;
    }

    public int getCategoryId(String appPkg) {
        // Checking first avoids dereferencing a missing rule; for example, an unknown package
        // yields 0.
        if (!isAppSupported(appPkg)) {
            return 0;
        }
        return rules.get(appPkg).getCategoryId();
    }

    public String getAppName(String appPkg) {
        // For example, an unlisted package "x.y" comes back unchanged as "x.y".
        if (!appNames.containsKey(appPkg)) {
            return appPkg;
        }
        return appNames.get(appPkg);
    }

    public boolean isAppSupported(String appPkg) {
        return rules.containsKey(appPkg);
    }

    /**
     * Called from NotificationService.onCreate; both maps are already filled by the constructor,
     * so lookups do not depend on this call.
     */
    public void init(Context mContext) {

    }
}
