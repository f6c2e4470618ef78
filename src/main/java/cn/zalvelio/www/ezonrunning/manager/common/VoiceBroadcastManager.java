/*
 * Speaks workout events through the Baidu speech synthesizer: start, pause, resume, finish, each
 * completed kilometre, periodic progress and arbitrary messages. Each announce method fills the
 * shared text field and calls speek, which checks the enable flag, asks AudioFocusManager for
 * focus and then speaks. If the engine is not ready yet, a message to a background HandlerThread
 * runs initSynthesizer instead. lastStatus suppresses repeats of the same event. prepareSpeech
 * starts engine setup early, and destroy releases the engine and drops the singleton.
 */
package cn.zalvelio.www.ezonrunning.manager.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.io.File;

/**
 * 语音播报管理
 */
public class VoiceBroadcastManager implements SpeechSynthesizerListener, AudioFocusCallback {

	private SpeechSynthesizer synthesizer;//语音合成引擎
	private final java.lang.String speechModelPath = ConstantValue.DIR_TTS_CACHES + "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";// 主语言离线发音模型
	private final java.lang.String textModelPath = ConstantValue.DIR_TTS_CACHES + "bd_etts_text.dat";  // 主语言的文本模型

	private AudioFocusManager audioFocusManager;//音频焦点管理
	private String text = "";//需要播报的文本内容
	/**
	 * Highest whole kilometre already spoken; being static it outlives destroy, and it is reset by
	 * prepareSpeech or setKmReported.
	 */
	private static int kmReported = 0;//上次报完整公里数
	private boolean playing = false;
	private int voiceIndex = 0;//音色的索引值
	private boolean openSpeek;
	private boolean initSuccess =false;

	/**
	 * When true, focus is abandoned after each utterance finishes; setSportType clears it so focus
	 * stays held.
	 */
	private boolean playFreeze = false;
	/**
	 * Codes used: 1 start, 2 status, 3 resume, 4 pause, 5 finish, 6 kilometre.
	 */
	private int lastStatus;//上次播报的状态，避免重复播报
	private int lastTime;
	private int sportType = SportConstants.SPORT_INDEX_03;

	private VoiceBroadcastManager() {

		// Voice is on by default only outside the release environment.
		openSpeek = !LibApplication.isReleaseEnv();

		TTSThread = new HandlerThread("NonBlockSyntherizer-thread");
		TTSThread.start();
		// Any message, whatever its what value, triggers initSynthesizer on the TTS thread;
		// exceptions are printed and swallowed.
		mainHandler = new Handler(TTSThread.getLooper()) {
			// 子线程接受消息并执行
			@Override
			public void handleMessage(Message msg) {
				if (playing) {
					return;
				}
				playing = true;

				try {
					initSynthesizer();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				playing = false;
			}
		};
		audioFocusManager = AudioFocusManager.getInstance();
	}

	/**
	 * Counts calls that saw a new kilometre before it is spoken; see announceKm.
	 */
	private static int kmCount = 0;

	public static void setKmReported(int kmReported) {
		VoiceBroadcastManager.kmReported = kmReported;
	}

	private HandlerThread TTSThread;
	private Handler mainHandler;

	private static VoiceBroadcastManager instance;

	private void releaseSynthesizer() {
		if(mainHandler != null){
			// Pending setup requests are dropped first, so none of them re-creates the engine
			// after release.
			mainHandler.removeCallbacksAndMessages(null);
		}
		if(synthesizer != null){
			synthesizer.stop();
			synthesizer.release();
			synthesizer = null;
		}
		initSuccess = false;
	}

	public static synchronized VoiceBroadcastManager getInstance() {
		if (instance == null) {
			instance = new VoiceBroadcastManager();
		}
		return instance;
	}

	private void initSynthesizer() {

		// 将离线资源文件拷贝到工作目录，再创建合成器
		copyAssetFiles();

		synthesizer = SpeechSynthesizer.getInstance();
		synthesizer.setContext(LibApplication.getApplication());
		synthesizer.setSpeechSynthesizerListener(this);
		synthesizer.setAppId("YOUR_APP_ID");
		synthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");

		// 鉴权
		AuthInfo authInfo = synthesizer.auth(TtsMode.MIX);

		// On failed authorization initSuccess stays false, so every later speak schedules setup
		// again.
		if (!authInfo.isSuccess()) {
			EZLog.d("BaiduSpeekManager", "鉴权失败 =" + authInfo.getTtsError().getDetailMessage());
			initSuccess = false;
		} else if(synthesizer != null){

			voiceIndex = SPUtils.readSP("KEY_VOICE_INDEX", 0);
			synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voiceIndex + "");// 发音人
			synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");   // 音量
			synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");// 音速
			synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); //音调
			synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
			synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textModelPath);
			synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechModelPath);
			EZLog.d("BaiduSpeekManager", "验证通过，离线正式授权文件存在。");

			// initTts returns 0 on success; any other code leaves initSuccess false.
			int result = synthesizer.initTts(TtsMode.MIX);
			if(result != 0)
				EZLog.d("BaiduSpeekManager", "【error】initTts 初始化失败 + errorCode：" + result);
			else {
				initSuccess = true;
			}

			// Registers as the focus callback only after a successful authorization, replacing any
			// earlier callback.
			if(audioFocusManager != null){
				audioFocusManager.setCallback(VoiceBroadcastManager.this);
			}
		}
	}

	/**
	 * 合成
	 */
	private void speakText() {
		//如果未初始化成功，则主线程引导进入合成线程进行初始化工作
		if (initSuccess) {
			EZLog.d("BaiduSpeekManager", "BaiduSpeekManager speek....." + text);
			synthesizer.speak(text);
		} else {
			// When the engine is not ready, only setup is scheduled; this call does not speak the
			// current text, which stays in text for a later speak or focus gain.
			mainHandler.sendEmptyMessage(0);
		}
	}

	private void speek(){
		if(!openSpeek) return;

		// The focus result is only logged; speaking goes ahead whether or not focus was granted.
		if(audioFocusManager != null && audioFocusManager.requestFocus()) {
			EZLog.dFile("BaiduSpeakManager: mediaRequest: true");
		}

		EZLog.dFile("BaiduSpeakManager: mediaRequest: false");

		safeSpeak();
	}

	private void safeSpeak() {
		try{
			speakText();
		} catch (Exception ex){
			EZLog.dFile("BaiduSpeakManager: speek() Exception " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void stopSpeaking() {
		if(synthesizer != null)
			synthesizer.stop();
	}

	/**
	 * 开始运动播报
	 */
	public void announceStart() {

		EZLog.d("BaiduSpeekManager", "startRun ....................... openSpeek :" + openSpeek);
		if(!openSpeek)
			return;

		// A repeated start is ignored until another event changes lastStatus.
		if (lastStatus == 1) return;
		lastStatus = 1;
		int res;
		// SPORT_INDEX_07 uses start_ride, SPORT_INDEX_03 uses start_run, and any other type gets a
		// generic phrase.
		if (sportType == SportConstants.SPORT_INDEX_07) {
			res = R.string.start_ride;
		} else if (sportType == SportConstants.SPORT_INDEX_03) {
			res = R.string.start_run;
		} else {
			res = R.string.com_gen_text352;
		}
		text = LibApplication.getString(res);
		// Focus will be abandoned once this utterance ends.
		playFreeze = true;
		speek();
	}

	/**
	 * 运动暂停播报
	 */
	public void announcePause() {

		if(!openSpeek)
			return;
		if (lastStatus == 4) return;
		lastStatus = 4;
		text = LibApplication.getString(R.string.sport_paused);
		speek();
	}

	/**
	 * 运动恢复播报
	 */
	public void announceResume() {

		if(!openSpeek)
			return;
		if (lastStatus == 3) return;
		lastStatus = 3;
		text = LibApplication.getString(R.string.sport_resumed);
		speek();
	}

	/**
	 * 运动完成
	 *
	 * @param timeConsumeStr 用时
	 * @param paceInt 平均配速
	 * @param consume 热量
	 */
	public void announceFinish(String timeConsumeStr, int paceInt, int consume) {

		if(!openSpeek) return;

		if (lastStatus == 5) return;
		lastStatus = 5;
		StringBuilder voice = new StringBuilder(LibApplication.formatString(R.string.baidu_speek_tip, timeConsumeStr));
		// Pace is spoken only when strictly between 0 and 3600. For SPORT_INDEX_07 it is turned
		// into a speed with one decimal; otherwise the apostrophe and double quote in the
		// formatted pace are replaced by localized unit words.
		if (paceInt < 3600 && paceInt > 0) {
			String pace;
			if (sportType == SportConstants.SPORT_INDEX_07) {
				voice.append(LibApplication.getString(R.string.com_gen_text354));
				pace = NumberUtils.formatKeepOneNumber(PaceUtils.paceToSpeed(paceInt));
				voice.append(pace).append(LibApplication.getString(R.string.com_gen_text355));
			} else {
				voice.append(LibApplication.getString(R.string.com_gen_text356));
				pace = PaceUtils.formatPaceString(paceInt, true, true)
						.replace("'", LibApplication.getString(R.string.com_min))
						.replace("\"", LibApplication.getString(R.string.com_gen_text357));
				voice.append(pace);
			}
		}
		if (consume != 0) {
			voice.append(LibApplication.getString(R.string.com_gen_text358)).append(consume);
		}
		text = voice.toString();
		speek();
	}

	/**
	 * Not gated by openSpeek itself, since speek applies that check. lastStatus becomes 6 on every
	 * call, so a following pause, resume or finish is not suppressed as a repeat.
	 */
	public void announceKm(float distance, float pace, int consume) {
		lastStatus = 6;
		// Truncates to whole kilometres, e.g. 2999 m gives 2.
		int km = (int) (distance / 1000);
		// A new kilometre is spoken only on the third call that sees it: with kmReported 0 and
		// distance 1000, calls one and two raise kmCount to 1 and 2 and return, and call three
		// speaks and sets kmReported to 1.
		if (km > kmReported) {
			if (kmCount < 2) {
				kmCount++;
				return;
			}
			kmReported = km;
			kmCount = 0;
			StringBuilder voice = new StringBuilder(LibApplication.formatString(R.string.com_gen_text359, km));
			if (pace < 3600 && pace > 0) {
				String paceStr;
				if (sportType == SportConstants.SPORT_INDEX_07) {
					voice.append(LibApplication.getString(R.string.com_gen_text360));
					paceStr = NumberUtils.formatKeepOneNumber(PaceUtils.paceToSpeed(pace));
					voice.append(paceStr).append(LibApplication.getString(R.string.com_gen_text355));
				} else {
					voice.append(LibApplication.getString(R.string.com_gen_text361_last));
					paceStr = PaceUtils.formatPaceString(pace, true, true)
							.replace("'", LibApplication.getString(R.string.com_min))
							.replace("\"", LibApplication.getString(R.string.com_gen_text357));
					voice.append(paceStr);
				}
			}
			if (consume != 0) {
				voice.append(LibApplication.getString(R.string.com_gen_text362)).append(consume);
			}
			text = voice.toString();
			BleLog.innerInfo("dev 语音播报 text:" + text);
			speek();
		}
	}



	/**
	 * 运动进行中播报
	 *
	 * @param appSportDataInfo   当前运动数据
	 * @param isSpecialTime      是否按指定时间间隔播报
	 * @param specialTimeValue   时间间隔
	 * @param isSpecialLength    是否按指定数量间隔播报
	 * @param specialLengthValue 数量间隔
	 */
	public void announceProgress(AppSportDataInfo appSportDataInfo, boolean isSpecialTime, int specialTimeValue, boolean isSpecialLength, int specialLengthValue) {

		// The two modes are exclusive, and each clears the other's baseline, so switching modes
		// starts from a fresh baseline.
		if (isSpecialTime) {

			lastDistance = 0F;
			int time = appSportDataInfo.getTime();
			// A zero baseline counts as unset and is seeded with the current time, e.g. interval
			// 60 and baseline 30: time 80 returns, while time 90 speaks and moves the baseline to
			// 90.
			if (lastTime == 0) {
				lastTime = time;
			}
			if (Math.abs(time - lastTime) < specialTimeValue) {
				return;
			}
			if (time <= 0) {
				return;
			}

			text = String.format("当前已跳 %s", TimeUtils.secToTime(time));
			lastTime = time;
			speek();

		} else if (isSpecialLength) {
			lastTime = 0;
			float distance = appSportDataInfo.getDistance();
			if (lastDistance == 0F) {
				lastDistance = distance;
			}
			// Speaks once distance has moved at least specialLengthValue from the baseline and
			// rounds the spoken count, e.g. baseline 100 and interval 50: 149.6 stays silent,
			// 150.2 speaks 150.
			if (Math.abs(distance - lastDistance) >= specialLengthValue && distance > 0F) {
				text = String.format("当前已跳%s个", Integer.valueOf(Math.round(distance)));
				lastDistance = distance;
				speek();
			}
		}
	}

	private float lastDistance;

	public void announceStatus(int status){
		if(!openSpeek)
			return;

		String statusStr = "";
		// There is no repeat check here, so every status call speaks. Status 2 maps to a fixed
		// phrase, and any other value is spoken as its number, e.g. 3 becomes "3".
		lastStatus = 2;
		if (status == 2) {
			statusStr = LibApplication.getString(R.string.com_gen_text353);
		} else {
			statusStr = status + "";
		}
		text = "" + statusStr;

		speek();
	}

	public void setEnabled(boolean openSpeek){
		//打包签名apk为 release版本 关闭语音
		if (LibApplication.isReleaseEnv()) {
			this.openSpeek = false;
			return;
		}
		this.openSpeek = openSpeek;
	}

	public void destroy(){
		releaseSynthesizer();
		// The next getInstance builds a new manager with its own handler thread.
		instance = null;
	}

	public void setVoiceIndex(int voiceIndex) {

		if(synthesizer != null) {
			synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voiceIndex + "");

		} else {
			this.voiceIndex = voiceIndex;
		}
	}

	@Override
	public void onSynthesizeStart(String s) {

	}

	@Override
	public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

	}

	@Override
	public void onSynthesizeFinish(String s) {

	}

	@Override
	public void onSpeechStart(String s) {

	}

	@Override
	public void onSpeechProgressChanged(String s, int i) {
	}

	@Override
	public void onSpeechFinish(String s) {
		text = "";
		EZLog.d("BaiduSpeekManager", "onPlayEnd");
		// Focus is given back only for utterances started while playFreeze was set.
		if (playFreeze){
			if(audioFocusManager != null) {
				audioFocusManager.abandonFocus();
			}
		}
	}

	@Override
	public void onError(String s, SpeechError speechError) {
		EZLog.d("BaiduSpeekManager", "语音合成错误回调 s: " + s + ",error :" + speechError.description);
	}

	public void copyAssetFiles() {
		try {
			File sFile = new File(speechModelPath);
			File sFileTxt = new File(textModelPath);
			// Both model files are copied when either is missing; copy failures are printed and
			// swallowed.
			if (!sFile.exists() || !sFileTxt.exists()) {
				EZLog.d("BaiduSpeekManager", "拷贝文件");
				FileUtil.copyAssetFileToSDCard(LibApplication.getApplication(),
						"tts/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat", speechModelPath);
				FileUtil.copyAssetFileToSDCard(LibApplication.getApplication(),
						"tts/bd_etts_text.dat", textModelPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareSpeech() {
		if(!openSpeek) return;

		// Starts engine setup ahead of the first announcement and restarts kilometre announcements
		// from zero.
		if(!initSuccess) {
            mainHandler.sendEmptyMessage(0);
        }
		kmReported = 0;
	}

	public void setSportType(int sportType) {
		// The sport type is stored even when voice is off; with voice on, focus is requested and
		// playFreeze cleared, so focus is kept after each utterance.
		this.sportType = sportType;
		if(!openSpeek){
			return;
		}
		playFreeze = false;
		if(audioFocusManager != null) {
			audioFocusManager.requestFocus();
		}
	}

	public void speak(String text) {
		speakMessage(text);
	}

	public void speakMessage(String message) {

		// Skips the openSpeek check and the repeat guard, so the message is attempted whatever the
		// settings; focus is abandoned after it finishes.
		text = message;
		playFreeze = true;
		if(audioFocusManager != null) {
			audioFocusManager.requestFocus();
		}
		safeSpeak();

	}

    @Override
	public void onFocusGained() {
		// Replays whatever text currently holds, which is empty once the last utterance has
		// finished.
		safeSpeak();
	}

	@Override
	public void onFocusLost() {

	}
}
