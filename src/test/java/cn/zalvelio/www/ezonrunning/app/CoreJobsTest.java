package cn.zalvelio.www.ezonrunning.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.PayResultData;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.ui.fragment.UserGenderFragment;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app core's jobs through the screens the program opens: the fragment loader with a fragment the
 * Application registers, editing the profile on the person-info screen, and the VIP purchase screen
 * against the server's stand-in (which knows no payment, so answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        Sign.SignInMobileRequest request = Sign.SignInMobileRequest.newBuilder().setMobile("13800000000")
                .setPassword("pw").setEncryption(true).setAreaCode(86).build();
        AtomicReference<User.GetUserInfoResponse> user = new AtomicReference<>();
        EzonHttpApi.signInByMobile(app, request, (code, msg, data) -> user.set(data));
        waitFor(() -> user.get() != null);
        UserCacheManager.getInstance().saveUserInfo(user.get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGenderPickerOpensThroughTheFragmentLoader() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.findViewById(R.id.lineview_sex).performClick();
        Intent next = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(FragmentLoaderActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, next).setup().get();
        assertFalse(loader.isFinishing());
        assertTrue(loader.getSupportFragmentManager().findFragmentById(com.cyrorio.lib.base.R.id.fragment_container)
                instanceof UserGenderFragment);
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndInTheUserCache() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> true);
        person.findViewById(R.id.lineview_nickname).performClick();
        Intent input = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("resultText", "Runner"));

        waitFor(() -> "Runner".equals(UserCacheManager.getInstance().getUserInfo().getNickName()));
        AtomicReference<User.GetUserInfoResponse> onServer = new AtomicReference<>();
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        assertEquals("Runner", onServer.get().getNickName());
    }

    @Test
    public void aWeightIsSavedRoundedToOneDecimal() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> true);
        person.findViewById(R.id.lineview_weight).performClick();
        Intent input = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("resultText", "65.37"));

        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getWeight() != 0);
        assertEquals(65.4f, UserCacheManager.getInstance().getUserInfo().getWeight(), 0.001f);
    }

    @Test
    public void theVipPurchaseScreenGrantsNoMembershipWhenUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserVipBuyActivity.show(host, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserVipBuyActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity buy = Robolectric.buildActivity(UserVipBuyActivity.class, next).setup().get();
        UserVipModel model = ViewModelProviders.of(buy).get(UserVipModel.class);
        waitFor(() -> model.getUserInfo().getValue() != null);

        buy.findViewById(R.id.tv_bottom_btn).performClick();
        waitFor(() -> model.getPayResult().getValue() != null);
        PayResultData result = model.getPayResult().getValue();
        assertFalse(result.isSuccess());

        model.reloadUserCache();
        waitFor(() -> true);
        assertFalse(UserCacheManager.getInstance().getUserInfo().getIsEzonVip());
    }

    /** Lets the main looper and the HTTP threads run until the condition holds (at least once round). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (i > 10 && done.getAsBoolean()) return;
        }
        throw new AssertionError("condition never held");
    }
}
