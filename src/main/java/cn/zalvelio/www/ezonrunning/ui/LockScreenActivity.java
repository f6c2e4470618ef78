/*
 * Shows live sport data over the lock screen while a sport session runs. start launches it in a
 * new task with the first AppSportDataInfo. onCreate registers a receiver for sport broadcasts,
 * seeds a LiveData from the intent extra, observes it to draw the data and binds SportService.
 * Data broadcasts are posted to that LiveData, a stop broadcast unbinds the service and a
 * stop-exit broadcast finishes the screen. The static instance and closeRequested fields let
 * closeExisting finish the visible screen, and also make one that is still being created close
 * itself.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.SportService;
import cn.zalvelio.www.ezonrunning.ui.sportdata.DistanceSportDataView;
import cn.zalvelio.www.ezonrunning.ui.sportdata.SpeedSportDataView;
import cn.zalvelio.www.ezonrunning.ui.sportdata.SportDataView;
import cn.zalvelio.www.ezonrunning.ui.sportdata.StepSportDataView;

public class LockScreenActivity extends FragmentActivity {
    /**
     * Single path from the launch intent and from broadcasts to the UI: onCreate uses setValue,
     * the receiver uses postValue, and the observer draws the value.
     */
    private MutableLiveData<AppSportDataInfo> sportDataLiveData;
    /**
     * The instance currently shown; set in onCreate and cleared by closeExisting or by onDestroy.
     */
    private static LockScreenActivity instance;
    /**
     * Set by closeExisting and cleared by start; onCreate checks it, so a screen created after a
     * close request finishes at once.
     */
    private static boolean closeRequested;
    private BroadcastReceiver sportDataReceiver;
    private ServiceConnection sportServiceConnection;
    /**
     * Created on the first non-null data and then reused for every later update.
     */
    private SportDataView sportView;

    public LockScreenActivity() {
        this.sportDataLiveData = new MutableLiveData<>();
    }

    private void bindSportService() {
        // The connection's callbacks do nothing, so the binding only makes the service get created
        // if needed (BIND_AUTO_CREATE) and ties its importance to this activity's visibility
        // (BIND_ADJUST_WITH_ACTIVITY).
        if (this.sportServiceConnection == null) {
            createServiceConnection();
        }
        Intent intent = new Intent(this, SportService.class);
        bindService(intent, this.sportServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY);
    }

    private void createServiceConnection() {
        this.sportServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    private void registerSportReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(SportConstants.SPORT_DATA_ACTION);
        intentFilter.addAction(SportConstants.SPORT_STOP_ACTION);
        intentFilter.addAction(SportConstants.SPORT_STOP_EXIT_ACTION);
        // ACTION_USER_PRESENT is registered but no branch in the receiver handles it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only system broadcasts
            // and broadcasts from this app reach it.
            registerReceiver(this.sportDataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.sportDataReceiver, intentFilter);
        }
    }

    public static void start(Context context, AppSportDataInfo info) {
        // closeExisting finishes any shown screen and sets instance to null, so the launch below
        // follows; the flag is then cleared so the new screen is not finished in onCreate.
        LockScreenActivity.closeExisting();
        LockScreenActivity.closeRequested = false;
        if (instance == null) {
            Intent intent = new Intent(context, LockScreenActivity.class);
            // NEW_TASK allows starting from a context that is not an Activity;
            // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("KEY_EXTRA_APP_SPORT_DATA", info);
            context.startActivity(intent);
        }
    }

    /**
     * 关闭已经存在的
     */
    public static void closeExisting() {
        // The flag is set even when no instance exists yet, so a screen whose onCreate has not run
        // still closes itself.
        LockScreenActivity.closeRequested = true;
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    private void unbindSportService() {
        // The stop broadcast and onDestroy can both get here; nulling the connection makes the
        // second call do nothing, because unbinding an unbound connection throws
        // IllegalArgumentException.
        if (this.sportServiceConnection != null) {
            unbindService(sportServiceConnection);
            sportServiceConnection = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the screen; other keys, such as the volume
        // keys, keep their usual handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void showSportData(AppSportDataInfo data) {
        if (data == null) {
            return;
        }
        // The view type is fixed by the first data's sport type: SPORT_INDEX_03 or SPORT_INDEX_06
        // give a distance view, SPORT_INDEX_07 a speed view and any other type a step view. Later
        // data of a different type still goes to that first view, and every kind attaches to
        // R.id.filingframelayout.
        if (sportView == null) {
            if (data.getSportType() == SportConstants.SPORT_INDEX_03 || data.getSportType() == SportConstants.SPORT_INDEX_06) {
                sportView = new DistanceSportDataView(this, findViewById(R.id.filingframelayout));
            } else if (data.getSportType() == SportConstants.SPORT_INDEX_07) {
                sportView = new SpeedSportDataView(this, findViewById(R.id.filingframelayout));
            } else {
                sportView = new StepSportDataView(this, findViewById(R.id.filingframelayout));
            }
        }
        sportView.bind(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags let the window appear above the keyguard and dismiss a non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        // Returning before the receiver and the service connection exist leaves them null, and
        // onDestroy's null checks then skip both.
        if (LockScreenActivity.closeRequested) {
            this.finish();
            return;
        }
        instance = this;
        setContentView(R.layout.activity_lock_screen);
        // The receiver must exist before registerSportReceiver, which registers this field.
        this.sportDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SportConstants.SPORT_DATA_ACTION.equals(intent.getAction())) {
                    AppSportDataInfo data = intent.getParcelableExtra("KEY_EXTRA_APP_SPORT_DATA");
                    if (data != null) {
                        // A broadcast without data is ignored. If several values are posted before
                        // the main thread handles them, only the last one is shown.
                        sportDataLiveData.postValue(data);
                    }
                } else if (SportConstants.SPORT_STOP_ACTION.equals(intent.getAction())) {
                    // Only the service binding ends here; the screen stays up showing the last
                    // data until a stop-exit broadcast or closeExisting.
                    unbindSportService();
                } else if (SportConstants.SPORT_STOP_EXIT_ACTION.equals(intent.getAction())) {
                    finish();
                }
            }
        };
        registerSportReceiver();
        AppSportDataInfo appSportDataInfo = this.getIntent().getParcelableExtra("KEY_EXTRA_APP_SPORT_DATA");
        if (appSportDataInfo != null) {
            // setValue runs before observe is attached; the observer still receives this value
            // once the activity is started.
            sportDataLiveData.setValue(appSportDataInfo);
        }
        sportDataLiveData.observe(this, new Observer<AppSportDataInfo>() {
            @Override
            public void onChanged(@Nullable AppSportDataInfo data) {
                showSportData(data);
            }
        });
        bindSportService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sportDataReceiver != null) {
            unregisterReceiver(this.sportDataReceiver);
        }
        unbindSportService();
        // This clears the static reference only if no newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
