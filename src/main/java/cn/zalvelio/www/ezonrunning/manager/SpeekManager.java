/*
 * Singleton around the platform TextToSpeech engine that speaks the fixed Chinese prompts of a
 * run, including the start, the countdown, pause, resume, stop and each whole kilometre reached.
 * Every prompt goes through speek, which rereads the voice switch and, when it is on, replaces
 * whatever is being spoken. startSport sets the kilometre counter to 1, so it must run before
 * sportDistance. destory shuts the engine down and clears the singleton, so the next getInstance
 * builds a new one.
 */
package cn.zalvelio.www.ezonrunning.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import com.cyrorio.lib.base.utils.SPUtils;

import java.util.Locale;

/**
 * 语音管理器
 */
public class SpeekManager implements TextToSpeech.OnInitListener {

    private static SpeekManager mInstance;
    private TextToSpeech tts;
    /**
     * The user's voice switch (SPUtils.openSpeek), read again before each phrase, so a switch
     * changed in the voice settings applies to the next prompt.
     */
    private boolean openSpeek = false;
    private int currDistanceKm;

    private SpeekManager() {
        // Engine setup is asynchronous; onInit is called when it finishes, and only then is the
        // language set.
        tts = new TextToSpeech(EzonRunningApplication.getInstance(), this);
        tts.setPitch(1.0f);//设置音调
        tts.setSpeechRate(1.5f);//设置语速
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            initVoice();
        }
    }


    @TargetApi(21)
    public void initVoice() {
        String text = "开始运动";
        final SynthesisRequest request = new SynthesisRequest(text, new Bundle());
        Voice voice = new Voice(request.getVoiceName(), Locale.getDefault(), 500, 500, true, null);
        tts.setVoice(voice);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Set twice in a row; the second call, Chinese, is the setting left in effect.
            tts.setLanguage(Locale.US);
            tts.setLanguage(Locale.CHINESE);
        }
    }

    public static synchronized SpeekManager getInstance() {
        if (mInstance == null) {
            mInstance = new SpeekManager();
        }
        return mInstance;
    }

    private void speek(String text) {
        openSpeek = SPUtils.openSpeek();
        if (openSpeek) {
            // QUEUE_FLUSH drops any prompt still queued or playing, so a new prompt cuts off the
            // previous one.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void ready() {
        speek("");
    }

    public void destory() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Cleared so that a later getInstance creates a new engine instead of returning the one
        // just shut down.
        mInstance = null;
    }

    public void startSport() {
        currDistanceKm = 1;
        speek("开始运动");
    }

    public void countDown(int count) {
        speek(count + "");
    }

    public void startRun() {
        speek("开始跑步");
    }

    public void pauseRun() {
        speek("运动已暂停");
    }

    public void resumeRun() {
        speek("运动已恢复");
    }

    public void stopRun() {
        speek("运动结束，赶快拉伸一下吧");
    }

    public void sportDistance(float lineDistance) {
        // Converts metres to kilometres and announces at most one kilometre per call. For example,
        // with currDistanceKm at 1, 2350 m gives 2.35, which is at least 1, so "1公里" is spoken and
        // the target moves to 2. The 2 km prompt needs a further call.
        float currKm = lineDistance / 1000;
        if (currKm >= currDistanceKm) {
            speek("你已经跑了" + currDistanceKm + "公里了");
            currDistanceKm++;
        }
    }

}
