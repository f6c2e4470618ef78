package cn.zalvelio.www.ezonrunning.archmvvm.repository;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.WeightEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.DataDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.ScaleDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The view models' data as the program's screens show it, from the database and the server's stand-in:
 * the body scale's detail chart (ChartViewModel on WeightChartRepository) over the weighings that the scale
 * screen synced; closing the account (AccountViewModel on CaptchaRepository).
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    /**
     * Shared by the bind call and every weighing, so the uploaded weighings belong to the bound
     * scale.
     */
    private static final String UUID = "BF:00:11:22:33:44";
    private StandInServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(901).setName("BFS").build());
        signInAs("13800000000");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets calls still in flight finish before the server they go to stops.
        waitForTheRequests();
        server.stop();
    }

    /** The weight detail: the day shows each hour's average weighing, the week each day's. */
    @Test
    public void theWeightDetailShowsTheHoursAndTheWeeksAverages() throws Exception {
        AtomicReference<Integer> done = new AtomicReference<>();
        EzonHttpApi.bindDevice(app, UUID, 901, (code, msg, data) -> done.set(code));
        waitFor(() -> done.get() != null);
        // The devices manager only lists the scale after this refresh; the wait below polls until
        // it does.
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        DeviceEntity scale = DevicesManager.getInstance().getDevices().get(0);
        while (System.currentTimeMillis() / 1000 % 3600 < 150) Thread.sleep(1000);   // the hour's two weighings already past
        // Truncates to the start of the current hour: 1000000 s gives 277 whole hours, so 997200.
        // The weighings at hour + 60 and hour + 120 fall in this hour and are already past,
        // because the loop above waited until 150 s into it. The one at hour - 86400 is the same
        // hour a day earlier.
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        // Cleared so the wait below sees only the upload's result code.
        done.set(null);
        EzonHttpApi.uploadBfsWeightData(app, scale, Arrays.asList(weighing(hour - 86400, "69.0"),
                weighing(hour + 60, "70.0"), weighing(hour + 120, "71.0")), (code, msg, data) -> done.set(code));
        waitFor(() -> done.get() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleDeviceSetActivity.show(host, scale, host.findViewById(android.R.id.content), null);
        Activity scaleScreen = Robolectric.buildActivity(ScaleDeviceSetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The latest weighing, 71.0, shown on the scale screen means the upload has reached it.
        waitFor(() -> find(scaleScreen.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals("71.0kg")) != null);
        scaleScreen.findViewById(R.id.ll_data_detail).performClick();
        Intent next = shadowOf(scaleScreen).getNextStartedActivity();
        assertEquals(DataDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DataDetailActivity.class, next).setup().get();
        waitFor(() -> true);
        // Day range: the hour's two weighings average to (70.0 + 71.0) / 2 = 70.5, and yesterday's
        // 69.0 lies outside the day.
        assertEquals(Arrays.asList("70.5"), chartValues(detail));

        ((RadioGroup) detail.findViewById(R.id.rg_detail_range)).check(R.id.rb_detail_week);
        waitFor(() -> true);
        // Week range: one average per day, yesterday's 69.0 before today's 70.5.
        assertEquals(Arrays.asList("69.0", "70.5"), chartValues(detail));
    }

    /**
     * Closing the account from the person-info screen: the captcha sent to the user's mobile is checked (a wrong
     * one refused), three warnings confirmed, the server closes the account and the app is back on the login
     * screen, signed out.
     */
    @Test
    public void closingTheAccountAfterItsCaptchaSignsOut() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.findViewById(R.id.lineview_logoff).performClick();
        // Confirms the dialog that the log-off line opens, which leads to the captcha screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Activity captcha = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(person)).setup().get();
        waitFor(() -> server.captchaSentTo(86, "13800000000") != null);
        ((EditText) captcha.findViewById(R.id.et_captcha)).setText("1");   // a wrong one is refused and the screen stays
        clickRight(captcha.getWindow().getDecorView());
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        ((EditText) captcha.findViewById(R.id.et_captcha)).setText(server.captchaSentTo(86, "13800000000"));
        clickRight(captcha.getWindow().getDecorView());

        Activity logoff = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(captcha)).setup().get();
        logoff.findViewById(R.id.tvSubmit).performClick();
        // Three warnings, each confirmed through whichever dialog is latest when its turn comes.
        for (int i = 0; i < 3; i++) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent next = nextActivity(logoff);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Closing the account also emptied the user cache.
        assertFalse(UserCacheManager.getInstance().hasUserInfo());
    }

    /**
     * Collects every tv_detail_y label under the chart, in tree order. ArrayList.add returns true,
     * so the predicate always returns false. The find call therefore never matches and walks the
     * whole tree, adding each label's text on the way.
     */
    private static List<String> chartValues(Activity detail) {
        List<String> values = new ArrayList<>();
        find(detail.findViewById(R.id.rv_detail_chart), v -> v.getId() == R.id.tv_detail_y
                && !values.add(((TextView) v).getText().toString()));
        return values;
    }

    /**
     * A weighing at the given epoch seconds for the shared UUID, with both error flags "0".
     */
    private static WeightEntity weighing(long time, String weight) {
        WeightEntity w = new WeightEntity();
        w.setWeightTime(time);
        w.setUuid(UUID);
        w.setWeight(weight);
        w.setBiaErrFlag("0");
        w.setBceErrFlag("0");
        return w;
    }
}
