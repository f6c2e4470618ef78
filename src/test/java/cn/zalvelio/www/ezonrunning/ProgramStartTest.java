package cn.zalvelio.www.ezonrunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start as its host runs it: the manifest's Application, the launcher activity with its
 * privacy statement, and the screen the splash hands on to. It prints each screen it reaches; the
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void startReachesTheLoginScreenWhenNobodyIsLoggedIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EzonRunningApplication);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> splashTexts = print(splash);
        assertTrue(splashTexts.toString(), splashTexts.stream().anyMatch(t -> t.contains("隐私政策")));

        splash.findViewById(R.id.tv_agree).performClick();
        Intent next = waitForNextActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);
    }

    @Test
    public void signingInOnTheLoginScreenOpensTheMainScreen() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
            ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
            login.findViewById(R.id.btn_login).performClick();
            Intent next = waitForNextActivity(login);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(UserCacheManager.getInstance().hasUserInfo());

            // The main screen binds the location service: the host hands it the service's own binder.
            Application app = RuntimeEnvironment.getApplication();
            LocationService location = Robolectric.buildService(LocationService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                    location.onBind(new Intent(app, LocationService.class)));
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            print(main);
        } finally {
            server.stop();
        }
    }

    /** The splash hands on from a background task: let it run, then take the activity it started. */
    private static Intent waitForNextActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        throw new AssertionError("the splash started no screen");
    }

    private static List<String> print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
