package cn.zalvelio.www.ezonrunning.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openPersonInfo;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.FeedbackActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel;
import cn.zalvelio.www.ezonrunning.utils.PasswordEncoder;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.EzonMsg;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web page screen, the account pages that hang on the login and person-info screens (password reset, a new
 * user's registration, a change of mobile), the feedback screen and the message centre, opened from their controls
 * against the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.zalvelio.www.http.CommentManager")   // its five-minute sync throttle follows Robolectric's clock
public class WebAccountFeedbackAndMessagesTest {

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        waitForTheRequests();
        server.stop();
    }

    /** The person-info screen's privacy policy row opens the web page screen on the privacy statement, without the register bar. */
    @Test
    public void thePrivacyPolicyRowOpensTheWebPage() throws Exception {
        Activity person = openPersonInfo(openMain());
        person.findViewById(R.id.lineview_private_policy).performClick();
        Activity web = Robolectric.buildActivity(WebActivity.class, nextActivity(person)).setup().get();
        WebView page = (WebView) find(web.findViewById(R.id.webview), v -> v instanceof WebView);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/privacy_statement_ezonrun"));
        assertEquals(View.GONE, web.findViewById(R.id.ll_register).getVisibility());
    }

    /**
     * The web page screen's bridge answers a page of the app's own server with the signed-in user's token and id;
     * a page of another host that it goes on to gets neither, nor a new token.
     */
    @Test
    public void onlyTheServersOwnPagesGetTheUsersTokenAndId() throws Exception {
        MainActivity main = openMain();
        WebActivity.startWebPage(main, server.baseUrl() + "/views/month_report", "Report", "");
        Activity web = Robolectric.buildActivity(WebActivity.class, nextActivity(main)).setup().get();
        WebView page = (WebView) find(web.findViewById(R.id.webview), v -> v instanceof WebView);
        assertEquals(JSONObject.quote(UserCacheManager.getInstance().getRefreshToken()), bridgeAnswer(page, "EZON_Token", "1"));
        assertEquals(JSONObject.quote(UserCacheManager.getInstance().getUserId()), bridgeAnswer(page, "EZON_UserId", "2"));

        page.loadUrl("http://pages.invalid/linked.html");   // a link followed from the page
        for (String handler : new String[]{"EZON_Token", "EZON_ReloadToken", "EZON_UserId", "getUserId"}) {
            assertNull(handler, bridgeAnswer(page, handler, handler));
        }
    }

    /** The person-info screen offers to bind WeChat, Weibo and QQ while none is bound. */
    @Test
    public void unboundPlatformsOfferToBind() throws Exception {
        Activity person = openPersonInfo(openMain());
        for (int row : new int[]{R.id.lineview_wx, R.id.lineview_sina, R.id.lineview_qq}) {
            assertTrue(texts(person.findViewById(row)).contains("Bind"));
        }
    }

    /** Forgot password: the mobile's captcha lets a new password be set; the next sign-in takes it and not the old one. */
    @Test
    public void aResetPasswordIsTheOneTheNextSignInChecks() throws Exception {
        AtomicInteger done = new AtomicInteger(-1);
        EzonHttpApi.signInByMobile(app, Sign.SignInMobileRequest.newBuilder().setAreaCode(86).setMobile("13900000000")
                .setPassword(PasswordEncoder.encode("oldsecret1")).setEncryption(true).build(), (code, msg, user) -> done.set(code));
        waitFor(() -> done.get() == 0);
        EzonHttpApi.signOut(app, (code, msg, data) -> done.set(code + 1));
        waitFor(() -> done.get() == 1);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000000");
        login.findViewById(R.id.btn_forget).performClick();
        Activity setPwd = captchaPages(login, null);
        ((EditText) setPwd.findViewById(R.id.et_pwd)).setText("newsecret1");
        clickRight(setPwd.getWindow().getDecorView());
        waitFor(setPwd::isFinishing);

        assertFalse(signsIn("13900000000", "oldsecret1"));
        assertTrue(signsIn("13900000000", "newsecret1"));
    }

    /** Register: the register page's OK, a new mobile, its captcha and a password open the account, signed in, and the introduction follows. */
    @Test
    public void aNewUserRegistersWithMobileCaptchaAndPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_reg).performClick();
        Activity web = Robolectric.buildActivity(WebActivity.class, nextActivity(login)).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_register).getVisibility());
        web.findViewById(R.id.tv_reg_ok).performClick();
        Activity setPwd = captchaPages(web, "13700000000");
        ((EditText) setPwd.findViewById(R.id.et_pwd)).setText("mysecret1");
        clickRight(setPwd.getWindow().getDecorView());

        assertEquals(SupportInfoActivity.class.getName(), nextActivity(setPwd).getComponent().getClassName());
        assertEquals("13700000000", UserCacheManager.getInstance().getUserInfo().getMobile().getMobile());
    }

    /** The profile pages after registering, once closed, let their view model go: the user cache no longer hands it the user's info. */
    @Test
    public void aClosedProfilePagesModelIsNoLongerToldOfTheUsersInfo() throws Exception {
        signIn();
        ActivityController<SupportInfoActivity> profile = Robolectric.buildActivity(SupportInfoActivity.class).setup();
        SupportInfoViewModel model = new ViewModelProvider(profile.get()).get(SupportInfoViewModel.class);
        waitFor(() -> model.getUserInfo().getValue() != null);
        profile.pause().stop().destroy();
        User.GetUserInfoResponse user = UserCacheManager.getInstance().getUserInfo();
        UserCacheManager.getInstance().saveUserInfo(user.toBuilder().setNickName(user.getNickName() + " renamed").build());
        waitFor(() -> true);
        String kept = model.getUserInfo().getValue().getNickName();
        UserCacheManager.getInstance().saveUserInfo(user);
        assertEquals(user.getNickName(), kept);
    }

    /** Change of mobile: the person-info phone row, the dialog's OK, a new mobile and its captcha move the account to it. */
    @Test
    public void theMobileIsChangedAfterTheNewMobilesCaptcha() throws Exception {
        Activity person = openPersonInfo(openMain());
        person.findViewById(R.id.lineview_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Activity captcha = captchaPages(person, "13600000000");
        waitFor(captcha::isFinishing);

        waitFor(() -> texts(person.findViewById(R.id.lineview_phone)).contains("136****0000"));
        assertEquals("13600000000", UserCacheManager.getInstance().getUserInfo().getMobile().getMobile());
    }

    /**
     * Feedback: the Me tab's feedback row opens the screen and a question sent there is kept; the answer comes with the
     * next sync of the questions (the workout tab's, five minutes on) and is marked read when the screen opens again.
     */
    @Test
    public void feedbackIsSentAndItsAnswerRead() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.lineview_feedback).performClick();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextActivity(main)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_input)).setText("My watch lost a run");
        clickRight(feedback.getWindow().getDecorView());
        waitFor(() -> DBDaoFactory.getCommentDao().getComment("0") != null);
        assertEquals("My watch lost a run", DBDaoFactory.getCommentDao().getComment("0").getQuestion());
        waitFor(feedback::isFinishing);   // once the logs are uploaded

        server.answerQuestion(UserCacheManager.getInstance().getUserInfo().getId(), 0, "Sync it once more");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        main.findViewById(R.id.rb_sport).performClick();
        waitFor(() -> "Sync it once more".equals(DBDaoFactory.getCommentDao().getComment("0").getAnswer()));
        assertEquals(0, (int) DBDaoFactory.getCommentDao().getComment("0").isRead());
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.lineview_feedback).performClick();
        Robolectric.buildActivity(FeedbackActivity.class, nextActivity(main)).setup();
        waitFor(() -> DBDaoFactory.getCommentDao().getComment("0").isRead() == 1);
    }

    /** The message centre: the home page's message icon shows an unread message and opens the centre, whose tab lists it under its day (yesterday); reading it clears the icon. */
    @Test
    public void theMessageCentreListsAMessageAndReadsIt() throws Exception {
        Intent intent = signIn();
        server.addMessage(UserCacheManager.getInstance().getUserInfo().getId(), EzonMsg.MsgItem.newBuilder().setId(41)
                .setMsgClassValue(30).setMsgContent("Your watch has a new firmware").setMsgTimestamp(System.currentTimeMillis() - 86400000L).build());
        mainScreen = openMainScreen(intent);
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_home).performClick();
        waitFor(() -> main.findViewById(R.id.iv_msg) != null && ReflectionHelpers.<Boolean>getField(main.findViewById(R.id.iv_msg), "haveUnRead"));
        View icon = main.findViewById(R.id.iv_msg);
        icon.performClick();
        Activity centre = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(main)).setup().get();
        waitFor(() -> firstWithText(centre.getWindow().getDecorView(), "Your watch has a new firmware") != null);
        assertTrue(firstWithText(centre.getWindow().getDecorView(), "Yesterday") != null);
        View item = firstWithText(centre.getWindow().getDecorView(), "Your watch has a new firmware");
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
        item.performClick();
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(icon, "haveUnRead"));
    }

    /** What the page's script gets back when it calls the bridge's handler of this name: the answer, or null for none. */
    private static String bridgeAnswer(WebView page, String handler, String callbackId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, "", callbackId);
        for (int i = 0; i < 20; i++) idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "window.WVJBCallbacks && window.WVJBCallbacks[" + JSONObject.quote(callbackId) + "](";
        return script != null && script.startsWith(prefix) ? script.substring(prefix.length(), script.length() - 1) : null;
    }

    /** The main screen after sign-in, once its start tasks (a second) have run. */
    private MainActivity openMain() throws InterruptedException {
        mainScreen = openMainScreen(signIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> true);
        return mainScreen.get();
    }

    /** From the screen that opens the mobile page: the mobile (if given) typed, its captcha page filled with the captcha sent; the page after it. */
    private Activity captchaPages(Activity from, String mobile) throws InterruptedException {
        Activity input = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(from)).setup().get();
        if (mobile != null) ((EditText) input.findViewById(R.id.et_phone)).setText(mobile);
        String typed = ((EditText) input.findViewById(R.id.et_phone)).getText().toString();
        clickRight(input.getWindow().getDecorView());
        Activity captcha = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(input)).setup().get();
        ((EditText) captcha.findViewById(R.id.et_captcha)).setText(server.captchaSentTo(86, typed));
        clickRight(captcha.getWindow().getDecorView());
        if (from instanceof PersonInfoActivity) return captcha;   // a change of mobile ends on the captcha page
        return Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(captcha)).setup().get();
    }

    /** Whether the login screen signs the mobile in with this password (it opens the main screen). */
    private boolean signsIn(String mobile, String password) throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        try {
            return MainActivity.class.getName().equals(nextActivity(login).getComponent().getClassName());
        } catch (AssertionError noScreen) {
            return false;
        }
    }
}
