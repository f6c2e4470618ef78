/*
 * Sets up each screen and offers shared helpers for the loading dialog, permissions, delayed
 * tasks, fragments and the status bar. onCreate registers the page in ActivityStack. onDestroy
 * removes it and also clears pending runnables, the loading dialog, the page dialog, the wake lock
 * and the ButterKnife binding. initView runs at most once through initViewOnce, either from
 * onCreate or from the first answer to the requester's permission request. Loading calls are
 * counted, so nested showLoading and hideLoading pairs keep one dialog up until the last hide.
 */
package com.cyrorio.lib.base.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.cyrorio.lib.base.R;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.callback.PermissionResultCallback;
import com.cyrorio.lib.base.common.PageEventer;
import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.dialog.DialogUtils;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.ui.base.mvvm.IViewModel;
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus;
import com.cyrorio.lib.base.utils.ActivityWindowUtils;
import com.cyrorio.lib.base.utils.PowerLocker;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate sets the theme, the layout and the title bar (from
 * InitLayoutRes or activityResId/topBarId), binds ButterKnife, runs setupPage, then initView; when
 * getPermissionRequester gives a requester, initView waits for its permissions unless
 * isInitBeforeCheckPermission is true.
 */
public abstract class BaseActivity extends AppCompatActivity implements TitleTopBar.OnTopBarClickCallback {

    /**
     * This code marks the requester's own permission request, so onRequestPermissionsResult can
     * tell it apart from codes passed to reqPermissions.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x7F01;
    /**
     * Two back presses within this time close the page when double-click exit is on.
     */
    private static final long DOUBLE_CLICK_EXIT_TIME = 2000;

    private TitleTopBar titleTopBar;
    private Unbinder unbinder;
    /**
     * mHandler is bound to the main looper, so runnables posted through postRunnableDelayed always
     * run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private PageEventer pageEventer;
    private BaseDialog pageDialog;
    /**
     * Holds the wrappers still waiting in mHandler, so cancelAllRunnable and onDestroy can remove
     * exactly those.
     */
    private final List<Runnable> runnables = new ArrayList<>();
    /**
     * Counts showLoading calls not yet matched by hideLoading.
     */
    private int loadingCount = 0;
    private boolean isPause = false;
    private boolean doubleClickExit = false;
    /**
     * Holds the time of the last back press that showed the exit hint; it starts at 0, so the
     * first press always shows the hint.
     */
    private long lastBackPressedTime = 0;
    /**
     * Guards initViewOnce, because onCreate, startRequestPermissions and
     * onRequestPermissionsResult can each reach initView.
     */
    private boolean viewInited = false;
    /**
     * The bundle is kept so initView still receives it when it runs later, after the permission
     * answer.
     */
    private Bundle savedInstanceState;
    private BasePermissionRequester permissionRequester;
    private PowerLocker powerLocker;
    /**
     * Holds reqPermissions callbacks waiting for an answer, keyed by request code; a second
     * request with the same code replaces the earlier callback.
     */
    private final SparseArray<PermissionResultCallback> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView, or the views are inflated
        // with the old theme.
        if (changeTheme()) {
            setTheme(isDayTheme() ? R.style.EZAppThemeLight : R.style.EZAppTheme);
        }
        onCreateReady(savedInstanceState);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Pages before the main page go to ActivityStack's secondary list and all others to its
        // main list; onDestroy removes from both, so either choice is undone.
        if (isMainBefore()) {
            ActivityStack.getInstance().pushSecondaryActivity(this);
        } else {
            ActivityStack.getInstance().pushActivity(this);
        }
        // With injectActivity the layout and title bar come from ActivityInitHelper. Otherwise
        // they come from activityResId and topBarId, and when both are 0 no layout is set here.
        if (injectActivity()) {
            ActivityInitHelper.injectActivity(this);
        } else if (activityResId() != 0) {
            if (isTranslucentStatus()) {
                ActivityWindowUtils.transparentStatusBar(this);
            }
            setContentView(activityResId());
            if (topBarId() != 0) {
                // topBarId must name a TitleTopBar in the layout, because the result is used
                // without a null check.
                titleTopBar = findViewById(topBarId());
                titleTopBar.setOnTopBarClickCallback(this);
            }
            setBackground();
        }
        // Binding happens after the layout is in place, so ButterKnife can find the views;
        // onDestroy unbinds.
        unbinder = ButterKnife.bind(this);
        setupPage(savedInstanceState);
        permissionRequester = getPermissionRequester();
        // Three cases follow. With no requester, initView runs now. With a requester and
        // isInitBeforeCheckPermission true, initView runs now and the request still follows. With
        // a requester and false, initView waits for the permission step.
        if (permissionRequester == null || isInitBeforeCheckPermission()) {
            initViewOnce();
        }
        if (permissionRequester != null) {
            startRequestPermissions();
        }
    }

    private void initViewOnce() {
        if (!viewInited) {
            viewInited = true;
            initView(savedInstanceState);
        }
    }

    /**
     * Runs before super.onCreate, the place to call setTheme.
     */
    protected void onCreateReady(Bundle savedInstanceState) {
    }

    /**
     * Runs after the layout and title bar are set and before initView.
     */
    protected void setupPage(Bundle savedInstanceState) {
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * The layout set by onCreate when the class has no InitLayoutRes; 0 sets none.
     */
    protected int activityResId() {
        return 0;
    }

    /**
     * The id of the TitleTopBar in the layout when the class has no InitLayoutRes; 0 means none.
     */
    protected int topBarId() {
        return 0;
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

    /**
     * Pages shown before the main page (splash, login) return true: they are kept apart in
     * ActivityStack, and finishSecondaryActivities closes them once the main page is up.
     */
    protected boolean isMainBefore() {
        return false;
    }

    /**
     * Whether onCreate looks for the InitLayoutRes annotation (ActivityInitHelper); pages that
     * return false skip that reflective lookup and set activityResId and topBarId directly.
     */
    protected boolean injectActivity() {
        return true;
    }

    /**
     * Whether the page counts its visits (PageEventer) between onResume and onPause.
     */
    protected boolean addPageStart() {
        return true;
    }

    /**
     * Whether onCreate applies the day or night app theme.
     */
    protected boolean changeTheme() {
        return true;
    }

    /**
     * Fills the window background with the page background colour of the theme.
     */
    protected void setBackground() {
        getWindow().getDecorView().setBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
    }

    protected BasePermissionRequester getPermissionRequester() {
        return null;
    }

    protected boolean isInitBeforeCheckPermission() {
        return false;
    }

    /**
     * Asks for the requester's permissions that are not granted yet; initView runs once all are
     * answered.
     */
    protected void startRequestPermissions() {
        if (permissionRequester == null) {
            // The requester is fetched lazily here, so a subclass can call this later even when
            // getPermissionRequester returned null during onCreate.
            permissionRequester = getPermissionRequester();
        }
        if (permissionRequester == null) {
            return;
        }
        // Only missing permissions are requested, so onRequestPermissionsResult passes the
        // requester just those: with three needed and one missing, it sees one.
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissionRequester.needPermission()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            initViewOnce();
            // When nothing is missing, the requester gets the full needed list with null grant
            // results, so permissionResult must accept a null array.
            permissionRequester.permissionResult(permissionRequester.needPermission(), null);
        } else {
            ActivityCompat.requestPermissions(this, notGranted.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Asks for the permissions; the callback gets the answer, at once when all are granted
     * already.
     */
    public void reqPermissions(int requestCode, String[] permissions, PermissionResultCallback callback) {
        // The check stops at the first missing permission; the whole array is then requested,
        // including any already granted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Builds an all-granted result of the same length, so the callback gets the same shape
            // as a system answer without a dialog.
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            callback.onRequestResult(requestCode, permissions, grantResults);
        } else {
            permissionCallbacks.put(requestCode, callback);
            // The callback is stored before the request, so the answer in
            // onRequestPermissionsResult can find it by code.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initView runs whether the permissions were granted or denied; the requester reads
        // grantResults to decide what to do.
        if (requestCode == REQUEST_CODE_PERMISSION && permissionRequester != null) {
            initViewOnce();
            permissionRequester.permissionResult(permissions, grantResults);
        }
        // The callback is removed before it runs, so each answer is delivered once and the
        // callback may request the same code again.
        PermissionResultCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            permissionCallbacks.remove(requestCode);
            callback.onRequestResult(requestCode, permissions, grantResults);
        }
    }

    public TitleTopBar getTitleTopBar() {
        return titleTopBar;
    }

    public void setTitleTopBar(TitleTopBar titleTopBar) {
        this.titleTopBar = titleTopBar;
    }

    @Override
    public void onLeftClick() {
        // The title bar's left button closes the page by default.
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onTitileClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (addPageStart()) {
            if (pageEventer == null) {
                // Created on the first resume, named after the concrete class's simple name, and
                // reused on later resumes.
                pageEventer = new PageEventer(this, getClass().getSimpleName());
            }
            pageEventer.startPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // pageEventer exists only after a resume with addPageStart true, so pages that opt out
        // never call endPage.
        if (pageEventer != null) {
            pageEventer.endPage();
        }
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are removed first, so none runs while the page is being torn down.
        cancelAllRunnable();
        // The forced hide ignores loadingCount, so no dialog outlives the activity even after
        // unmatched showLoading calls.
        hideLoadingForce();
        if (pageDialog != null && pageDialog.isShowing()) {
            pageDialog.dismiss();
        }
        releaseLock();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().removeSecondaryActivity(this);
        super.onDestroy();
    }

    /**
     * Runs first on back; a page returns true when it handled the back itself (the press then
     * neither exits nor counts for double-click exit).
     */
    protected boolean preExit() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (preExit()) {
            return;
        }
        if (doubleClickExit) {
            long now = System.currentTimeMillis();
            // Example: a press at 10 000 ms shows the hint and records that time. A press at 11
            // 500 ms is 1 500 ms later, so it goes back. A press at 12 500 ms after one at 10 000
            // ms is 2 500 ms later, so it shows the hint again.
            if (now - lastBackPressedTime > DOUBLE_CLICK_EXIT_TIME) {
                lastBackPressedTime = now;
                showToast(getString(R.string.text_double_click_exit));
                return;
            }
        }
        super.onBackPressed();
    }

    public void setDoubleClickExit(boolean doubleClickExit) {
        this.doubleClickExit = doubleClickExit;
    }

    public void showLoading() {
        showLoading("", true);
    }

    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    public void showLoading(boolean cancelable) {
        showLoading("", cancelable);
    }

    public void showLoadingCanotCancel() {
        showLoading("", false);
    }

    public void showLoading(String msg, boolean cancelable) {
        // A finishing page neither counts nor shows, so loadingCount is not raised for a dialog
        // that would never appear.
        if (isFinishing()) {
            return;
        }
        // Example: two showLoading calls then one hideLoading leave the count at 1 with the dialog
        // up; the second hideLoading brings it to 0 and dismisses the dialog.
        loadingCount++;
        DialogUtils.showLoadingDialog(this, msg, cancelable);
    }

    /**
     * Closes the loading dialog once every showLoading has been matched.
     */
    public void hideLoading() {
        // The count never goes below 0, so an extra hideLoading at 0 still reaches the dismiss.
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (loadingCount == 0) {
            DialogUtils.hideLoadingDialog(this);
        }
    }

    /**
     * Closes the loading dialog whatever the number of showLoading calls.
     */
    public void hideLoadingForce() {
        // Resetting the count makes the next showLoading start again from 1.
        loadingCount = 0;
        DialogUtils.hideLoadingDialog(this);
    }

    public boolean isLoading() {
        // Reads the dialog's own state rather than loadingCount, so it is false once the dialog
        // was cancelled by the user.
        return DialogUtils.isLoadingDialogShowing(this);
    }

    /**
     * The page's own prompt (a permission or setting hint), built once by initDialog on the first
     * showDialog; null means the page has none.
     */
    protected BaseDialog initDialog() {
        return null;
    }

    /**
     * Shows the page's prompt from initDialog, unless the page is finishing or it is already shown.
     */
    public void showDialog() {
        if (pageDialog == null) {
            // initDialog is called again on every showDialog for as long as it returns null.
            pageDialog = initDialog();
        }
        if (pageDialog != null && !isFinishing() && !pageDialog.isShowing()) {
            pageDialog.show();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Shows the view model's toasts.
     */
    public void observeToast(IViewModel viewModel) {
        viewModel.getToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });
    }

    /**
     * Shows the view model's toasts and follows its loading state with the loading dialog.
     */
    public void observeToastAndLoading(IViewModel viewModel) {
        observeToast(viewModel);
        observeLoading(viewModel);
    }

    /**
     * Follows the view model's loading state with the loading dialog.
     */
    public void observeLoading(IViewModel viewModel) {
        viewModel.getLoaddingLiveData().observe(this, new Observer<LoadingStatus>() {
            @Override
            public void onChanged(LoadingStatus loadingStatus) {
                if (loadingStatus == null) {
                    return;
                }
                if (loadingStatus.isLoading()) {
                    // Each loading state raises loadingCount. The forced hide clears it in one
                    // step, so several loading states from the model need only one non-loading
                    // state to dismiss the dialog.
                    showLoading(loadingStatus.getMsg());
                } else {
                    hideLoadingForce();
                }
            }
        });
    }

    /**
     * Runs on the main thread after the delay unless the page is destroyed first.
     */
    public void postRunnableDelayed(final Runnable runnable, long delay) {
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // The wrapper drops itself from the list before running, so runnables holds only
                // tasks still waiting; all of this runs on the main thread.
                runnables.remove(this);
                runnable.run();
            }
        };
        runnables.add(wrapper);
        mHandler.postDelayed(wrapper, delay);
    }

    public void cancelAllRunnable() {
        for (Runnable runnable : runnables) {
            // The wrapper is removed, not the caller's runnable, because the wrapper is what was
            // posted.
            mHandler.removeCallbacks(runnable);
        }
        runnables.clear();
    }

    /**
     * Opens the activity.
     */
    public void show(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showForResult(Class<? extends Activity> activityClass, int requestCode) {
        startActivityForResult(new Intent(this, activityClass), requestCode);
    }

    public int getColorFromAttr(int attr) {
        return ResourceUtil.getColorFromAttr(this, attr);
    }

    public int getColorResIdFromAttr(int attr) {
        return ResourceUtil.getColorResIdFromAttr(this, attr);
    }

    public boolean isDayTheme() {
        return ThemeManager.getInstance().getDayTheme();
    }

    public boolean isKitkatVersionUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * White status bar icons, for dark backgrounds.
     */
    public void setNotifyBarWhiteM() {
        ActivityWindowUtils.setStatusBarLightIcons(this, true);
    }

    /**
     * Dark status bar icons, for light backgrounds.
     */
    public void setNotifyBarGrayM() {
        ActivityWindowUtils.setStatusBarLightIcons(this, false);
    }

    public void setStatusBarColorResId(int colorResId) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * Holds a wake lock until releaseLock or the page is destroyed.
     */
    public void addLock() {
        if (powerLocker == null) {
            powerLocker = new PowerLocker(this);
        }
        // The PowerLocker is created once per page and reused by later addLock and releaseLock
        // calls.
        powerLocker.getLock();
    }

    public void releaseLock() {
        if (powerLocker != null) {
            powerLocker.releaseLock();
        }
    }

    /**
     * The fragment already added under the tag, as showThisFragment adds it with its class name.
     */
    public Fragment getIfExist(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void showThisFragment(int containerId, Fragment fragment) {
        showThisFragment(containerId, fragment, 0, 0);
    }

    /**
     * Adds the fragment to the container on first use, tagged with its class name, and shows it;
     * enter and exit animations of 0 mean none.
     */
    public void showThisFragment(int containerId, Fragment fragment, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Custom animations are set only when either one is non-zero, so the default transaction
        // stays unanimated.
        if (enterAnim != 0 || exitAnim != 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
        if (!fragment.isAdded()) {
            // The fragment's class name becomes its tag, so getIfExist finds it by that name; two
            // fragments of one class would share a tag.
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        // The fragment is shown whether it was just added or hidden earlier by hideFragments.
        transaction.show(fragment);
        // This commit is allowed after the state is saved, but then the change is not restored
        // with it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every added fragment of the list but the one to keep.
     */
    public void hideFragments(List<? extends Fragment> fragments, Fragment keep) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // keep may be null, and then every added fragment is hidden; fragments not added are
            // skipped because the manager does not hold them.
            if (fragment != keep && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Finishes the open pages named by class name: activities, and fragment pages whose fragment
     * has one of the names.
     */
    public void exitSomeFragmentOrActivity(String... names) {
        List<String> nameList = Arrays.asList(names);
        // Only BaseActivity pages are checked, and finishing ones are skipped so finish is not
        // called twice.
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isPageOf(nameList) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    protected boolean isPageOf(List<String> names) {
        // The match uses the fully qualified class name from getName, not the simple name that
        // PageEventer uses.
        return names.contains(getClass().getName());
    }
}
