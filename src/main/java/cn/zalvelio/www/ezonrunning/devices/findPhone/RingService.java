/*
 * Plays the bundled findphone.mp3 at maximum music volume, over and over, while vibrating. It
 * stops once the track has played 21 times or when the ACTION_FIND_PHONE_STOP broadcast arrives.
 * onCreate prepares the player, starts vibration and registers the stop receiver, and each
 * onStartCommand resets the count and starts playback. Stopping releases the player and calls
 * stopSelf, and onDestroy cancels vibration and stops FindPhoneService.
 */
package cn.zalvelio.www.ezonrunning.devices.findPhone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.annotation.Nullable;

public class RingService extends Service {

    /**
     * Counts replays since the last start; the completion listener compares it with 20.
     */
    private int playCount = 0;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMediaPlayer();
        startVibrating();
        registerStopReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
        unregisterReceiver(stopReceiver);
        Intent service = new Intent(this, FindPhoneService.class);
        stopService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resetting here gives a repeated start a fresh run of replays.
        playCount = 0;
        startRinging();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd("findphone.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Trace: completions seen at counts 0 through 19 each replay, so the track
                    // plays 21 times before the completion at count 20 stops everything.
                    if (playCount < 20) {
                        startRinging();
                        playCount++;
                    } else {
                        stopRinging();
                    }
                }
            });
            mediaPlayer.prepare();
        } catch (Exception e) {
            // Any failure leaves the player unprepared; later start calls then fail inside
            // startRinging's catch, and only vibration runs.
            e.printStackTrace();
        }
    }

    private void setMaxVolume() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags 0 shows no volume UI, and because this runs before every play, any volume the user
        // lowered between repeats is raised again.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    private void startRinging() {
        // Playback is started off the calling thread; any exception from start is printed, not
        // thrown.
        new Thread() {
            @Override
            public void run() {
                try {
                    setMaxVolume();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void stopRinging() {
        playCount = 0;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            // The null check lets a second stop pass without touching an already released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopSelf();
    }

    private void startVibrating() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        // After the first pass the loop repeats indices 2 and 3, giving 100 ms off and 400 ms on
        // until onDestroy cancels it.
        vibrator.vibrate(pattern, 2);           //从下标2开始循环重复上面的pattern，-1 表示不重复
    }

    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE_STOP".equals(intent.getAction())) {
                stopRinging();
            }
        }
    };

    public void registerStopReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
    }
}
