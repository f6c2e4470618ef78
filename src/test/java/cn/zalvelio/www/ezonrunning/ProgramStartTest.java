/*
 * Runs the program's start under Robolectric in two tests: one from the launcher splash with
 * nobody signed in, and one signing in against a StandInServer. Both rely on ScreenSteps to move
 * between screens. The private print and collect pair walks an activity's view tree, gathers the
 * visible texts, writes them to standard output and returns them for the assertions.
 */
package cn.zalvelio.www.ezonrunning;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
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
        // Robolectric builds the Application named in the manifest, so checking its type proves
        // the program's own start code ran before any screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof EzonRunningApplication);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> splashTexts = print(splash);
        // The list itself is the failure message, so a missing privacy text shows what the splash
        // displayed instead.
        assertTrue(splashTexts.toString(), splashTexts.stream().anyMatch(t -> t.contains("隐私政策")));

        splash.findViewById(R.id.tv_agree).performClick();
        // With no user cached, the agreement's click must lead to the login screen rather than the
        // main screen.
        Intent next = nextActivity(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);
    }

    @Test
    public void signingInOnTheLoginScreenOpensTheMainScreen() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0);
        // ApiUrls.urlPrefix is static, so it must point at this server before signIn sends the
        // login request; the finally block stops the server even when an assertion fails.
        ApiUrls.urlPrefix = server.baseUrl();
        try {
            Intent next = signIn();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(UserCacheManager.getInstance().hasUserInfo());

            Activity main = openMainScreen(next).get();
            print(main);
        } finally {
            server.stop();
        }
    }

    private static List<String> print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the view's own visibility is tested: an INVISIBLE or GONE view prunes its whole
        // subtree, and empty TextViews add nothing, so the list follows the depth-first order of
        // the visible views.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
