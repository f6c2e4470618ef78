/*
 * Keeps a silent audio track playing in a loop while the service runs. onCreate builds a static
 * 16-bit mono track that holds one second of zeros at 8000 Hz and sets it to loop without end.
 * Each start command plays the track if it is not already playing, and onDestroy stops and
 * releases it. The service cannot be bound, and START_STICKY asks the system to recreate it if its
 * process is killed.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * 音乐服务: plays silence in a loop while a sport runs, so the system keeps the sport process
 * alive with the screen off. Started and stopped by the sport controllers.
 */
public class PlayerMusicService extends Service {
    private static final int SAMPLE_RATE = 8000;
    private AudioTrack audioTrack;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One second of silence, looped without end.
        short[] silence = new short[SAMPLE_RATE];
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, silence.length * 2, AudioTrack.MODE_STATIC);
        audioTrack.write(silence, 0, silence.length);
        audioTrack.setLoopPoints(0, silence.length, -1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EZLog.d("PlayerMusicService onStartCommand");
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EZLog.d("PlayerMusicService onDestroy");
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        super.onDestroy();
    }
}
