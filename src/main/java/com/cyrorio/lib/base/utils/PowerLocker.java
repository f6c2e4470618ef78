/*
 * Keeps the CPU awake through one partial wake lock made from the application context; getLock and
 * releaseLock check isHeld first, so repeated calls either way do nothing extra, and the lock is
 * acquired with no timeout.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * A partial wake lock that keeps the CPU running while held. Not reference counted: one
 * releaseLock frees it however often getLock ran.
 */
public class PowerLocker {

    private final PowerManager.WakeLock wakeLock;

    public PowerLocker(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ezon:PowerLocker");
        wakeLock.setReferenceCounted(false);
    }

    public void getLock() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void releaseLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
