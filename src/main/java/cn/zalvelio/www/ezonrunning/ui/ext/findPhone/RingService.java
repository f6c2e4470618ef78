/*
 * Plays the bundled findphone.wav and vibrates until a stop broadcast arrives or a fixed number of
 * replays is reached. onCreate prepares the player, starts the vibration and registers for
 * FindPhoneManager.ACTION_FIND_PHONE_STOP. Each start command resets the counter and starts
 * playback. Stopping releases the player and calls stopSelf; onDestroy then cancels vibration,
 * unregisters the receiver and stops FindPhoneService.
 */
package cn.zalvelio.www.ezonrunning.ui.ext.findPhone;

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

    private MediaPlayer player;
    private Vibrator vibrator;
    /**
     * Counts replays triggered by the completion listener; reset on each start command and on
     * stop.
     */
    private int index = 0;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FindPhoneManager.ACTION_FIND_PHONE_STOP.equals(intent.getAction())) {
                stopRing();
            }

        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(FindPhoneManager.ACTION_FIND_PHONE_STOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        vibrator();
        registerBroadcastReceiver();
    }


    private void vibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Repeat index 2 makes the vibrator loop over the last two entries, 100 ms off then 400 ms
        // on, until cancel is called in onDestroy.
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, 2);
    }

    private void initPlayer() {
        player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd("findphone.wav");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Replays while index is 0 through 19, so one start plays the clip 21 times in
                    // all before stopRing runs; a start command during playback resets the count.
                    if (index < 20) {
                        startRing();
                        index++;
                    } else {
                        stopRing();
                    }
                }
            });
            // Prepared synchronously once and reused for every replay; any failure here is only
            // printed, leaving the player unprepared.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopRing() {
        index = 0;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        stopSelf();
    }

    private void maxAudio() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its maximum before every play, with flags 0 so no volume UI
        // is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
        unregisterReceiver(broadcastReceiver);
        Intent findPhone = new Intent(this, FindPhoneService.class);
        stopService(findPhone);
    }


    private void startRing() {
        new Thread() {
            @Override
            public void run() {
                try {
                    maxAudio();
                    // If stopRing has already nulled the player, the resulting exception is caught
                    // and printed here.
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        index = 0;
        startRing();
        return super.onStartCommand(intent, flags, startId);
    }
}
