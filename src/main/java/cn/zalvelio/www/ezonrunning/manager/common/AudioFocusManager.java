/*
 * Keeps one process-wide AudioManager client that requests transient, duckable focus on the music
 * stream and reports focus changes to a single callback. Each setCallback call replaces the
 * previous callback, so only the last registrant hears changes. Only a full gain and a permanent
 * loss reach the callback, and on a permanent loss focus is abandoned before the callback runs.
 */
package cn.zalvelio.www.ezonrunning.manager.common;

import android.content.Context;
import android.media.AudioManager;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

	private AudioManager audioManager;

	private AudioFocusCallback callback;

	private AudioFocusManager(){
		audioManager = (AudioManager) AbsRunningApplication.getInstance().getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private static AudioFocusManager instance;

	public static synchronized AudioFocusManager getInstance() {
		if (instance == null) {
			instance = new AudioFocusManager();
		}
		return instance;
	}

	public boolean abandonFocus(){
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
	}

	public boolean requestFocus(){
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	}

	public void setCallback(AudioFocusCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Transient losses and ducking requests fall through without any action.
		switch (focusChange) {

			case AudioManager.AUDIOFOCUS_GAIN:
				//重新播放
				if(callback != null){
					callback.onFocusGained();
				}

				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				//失去焦点,主动放弃焦点
				abandonFocus();
				if(callback != null){
					callback.onFocusLost();
				}
				break;

		}
	}
}
