/*
 * Checks the shared library's SPUtils preferences and LiveDataEventBus channels under Robolectric,
 * with LibApplication given the test application before each test. The preference test covers
 * typed values and flags kept apart per user id. The bus tests cover that a channel delivers only
 * what is posted after observing, that one name gives the same channel object from both lookups,
 * and that the bus lets go of an observer once its screen is destroyed.
 */
package com.cyrorio.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {

    @Before
    public void setUp() {
        LibApplication.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void preferencesKeepTypedValuesAndPerUserFlags() {
        // Preferences start empty in each test, so the statement starts as not shown.
        assertFalse(SPUtils.hasPrivacyStatementShown());
        SPUtils.setPrivacyStatementShown();
        assertTrue(SPUtils.hasPrivacyStatementShown());

        SPUtils.saveSP("count", 7);
        SPUtils.saveSP("stamp", 12L);
        // Each value reads back with the type it was saved with, int or long.
        assertEquals(7, SPUtils.readSP("count", 0));
        assertEquals(12L, SPUtils.readSP("stamp", 0L));

        SPUtils.setNeedToLogin(true, "u1");
        assertTrue(SPUtils.needToLogin("u1"));
        // Flags are kept per user id, so setting one for u1 leaves u2 false.
        assertFalse(SPUtils.needToLogin("u2"));
        SPUtils.saveLastDeviceType("E2", "u1");
        assertEquals("E2", SPUtils.getLastDeviceType("u1"));
        assertEquals("", SPUtils.getLastDeviceType("u2"));
    }

    @Test
    public void eventChannelDeliversOnlyWhatIsPostedAfterSubscribing() {
        LiveDataEventBus bus = LiveDataEventBus.getInstance();
        // The value is set before any observer exists and must not be replayed to the observer
        // added below.
        bus.getChannel("sync").setValue("before");

        LifecycleOwner resumed = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };

        List<Object> seen = new ArrayList<>();
        bus.getChannel("sync").observeEvent(resumed, seen::add);
        bus.getChannel("sync").postEvent("after");
        // Idling the main looper lets the posted event arrive before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("after"), seen);
        // The cast to Object makes this a reference comparison, so both lookups must return the
        // very same channel.
        assertTrue((Object) bus.getChannel("sync") == bus.getTypedChannel("sync", String.class));
    }

    @Test
    public void eventChannelLetsGoOfTheObserverOfADestroyedScreen() {
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        Observer<Object> observer = value -> screen.get().setTitle(String.valueOf(value));
        WeakReference<Observer<Object>> held = new WeakReference<>(observer);
        LiveDataEventBus.getInstance().getChannel("refresh").observeEvent(screen.get(), observer);
        // The test drops its own strong reference, so only the bus could still hold the observer.
        observer = null;
        screen.destroy();

        // Up to ten collections are tried; a weak reference clears only once nothing strong holds
        // the observer.
        for (int i = 0; i < 10 && held.get() != null; i++) {
            System.gc();
        }
        assertNull(held.get());
    }
}
