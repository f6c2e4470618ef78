/*
 * Gives fragments the same setup and helpers as BaseActivity. The view is set up in onCreateView
 * and onViewCreated, initView runs once per view, and lazyLoadData runs once when the page is both
 * resumed and visible. Delayed runnables are cancelled along with the view. Loading and exit calls
 * go to the hosting activity and do nothing when the host is not a BaseActivity. onDestroyView
 * resets isInit and lazyLoaded, so a view rebuilt from the back stack runs initView and
 * lazyLoadData again.
 */
package com.cyrorio.lib.base.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.cyrorio.lib.base.ui.base.mvvm.IViewModel;
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. onCreateView inflates the layout (from InitLayoutRes or
 * fragmentResId) and binds ButterKnife; onViewCreated runs createViewInit, hands the title bar to
 * buildTitleTopBar, then runs initView (after the requester's permissions, when there is one and
 * isInitBeforeCheckPermission is false).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * This code marks the requester's permission request and is checked in
     * onRequestPermissionsResult; it differs from BaseActivity's code.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x7F02;

    private View root;
    private Unbinder unbinder;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> runnables = new ArrayList<>();
    /**
     * True once initView has run for the current view; onDestroyView resets it.
     */
    private boolean isInit = false;
    private boolean isDestroy = false;
    /**
     * True once lazyLoadData has run for the current view; it is reset together with isInit.
     */
    private boolean lazyLoaded = false;
    private TitleTopBar titleTopBar;
    private Bundle savedInstanceState;
    private BasePermissionRequester permissionRequester;

    public View getRoot() {
        return root;
    }

    public void setRoot(View root) {
        this.root = root;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared for each new view, so isDestroy reads false again when the fragment returns from
        // the back stack.
        isDestroy = false;
        // root is read after ActivityInitHelper runs; if it is still null, nothing is bound and
        // the fragment returns no view.
        ActivityInitHelper.injectFragment(this, inflater, container);
        if (root != null) {
            unbinder = ButterKnife.bind(this, root);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle is kept so initView still receives it when it runs after the permission
        // answer.
        this.savedInstanceState = savedInstanceState;
        createViewInit(savedInstanceState);
        titleTopBar = findTitleTopBar();
        buildTitleTopBar(titleTopBar);
        permissionRequester = getPermissionRequester();
        // With no requester, initView runs now. With a requester, it runs now only if
        // isInitBeforeCheckPermission is true; otherwise it runs from the permission step.
        if (permissionRequester == null || isInitBeforeCheckPermission()) {
            initViewOnce();
        }
        if (permissionRequester != null) {
            startRequestPermissions();
        }
    }

    /**
     * The title bar of the fragment's own layout (InitLayoutRes titleBarId), else the one of the
     * FragmentLoaderActivity hosting it, unless the fragment hides that one.
     */
    private TitleTopBar findTitleTopBar() {
        InitLayoutRes annotation = getClass().getAnnotation(InitLayoutRes.class);
        // The annotation is used only with a non-zero titleBarId and an inflated root, and
        // findViewById gives null if the id is not in that layout.
        if (annotation != null && annotation.titleBarId() != 0 && root != null) {
            return root.findViewById(annotation.titleBarId());
        }
        Activity activity = getActivity();
        // A fragment implementing OnHideTopBarCallable gets no title bar from its host, so
        // buildTitleTopBar receives null.
        if (activity instanceof FragmentLoaderActivity && !(this instanceof FragmentLoaderActivity.OnHideTopBarCallable)) {
            return ((FragmentLoaderActivity) activity).getTitleTopBar();
        }
        return null;
    }

    private void initViewOnce() {
        if (!isInit) {
            isInit = true;
            initView(savedInstanceState);
            // Checking here covers a fragment that is already resumed and visible when initView
            // runs late, after the permission answer.
            lazyLoadIfVisible();
        }
    }

    /**
     * The page's title bar, as handed to buildTitleTopBar; null when there is none.
     */
    public TitleTopBar getTitleTopBar() {
        return titleTopBar;
    }

    /**
     * Loads the page's data the first time it is shown after initView; for pages in a pager that
     * are created before the user sees them.
     */
    protected void lazyLoadData() {
    }

    private void lazyLoadIfVisible() {
        // All four conditions must hold. Example: a visible hint set before onResume does nothing,
        // and the later onResume loads the data. After that, resumes and hint changes do nothing
        // because lazyLoaded is set.
        if (isInit && !lazyLoaded && isResumed() && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming is one of the two moments when the resumed-and-visible condition can become
        // true.
        lazyLoadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager changing visibility is the other moment when the lazy load can fire.
        lazyLoadIfVisible();
    }

    /**
     * The layout inflated when the class has no InitLayoutRes; 0 inflates none.
     */
    protected int fragmentResId() {
        return 0;
    }

    /**
     * Runs first once the view exists, before buildTitleTopBar and initView.
     */
    protected void createViewInit(Bundle savedInstanceState) {
    }

    /**
     * Sets up the title bar; null when the page has none.
     */
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
    }

    protected abstract void initView(Bundle savedInstanceState);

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
            permissionRequester = getPermissionRequester();
        }
        if (permissionRequester == null) {
            return;
        }
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissionRequester.needPermission()) {
            // requireContext needs the fragment to be attached, which holds while onViewCreated is
            // running.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            initViewOnce();
            // When nothing is missing, the requester gets the full needed list with null grant
            // results.
            permissionRequester.permissionResult(permissionRequester.needPermission(), null);
        } else {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && permissionRequester != null) {
            // initView runs whatever the answer; the requester decides from grantResults.
            initViewOnce();
            permissionRequester.permissionResult(permissions, grantResults);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * True once the view is destroyed, for callbacks that arrive after the page is gone.
     */
    public boolean isDestroy() {
        // Also true once the fragment has no activity, even if the view flag is still false.
        return isDestroy || getActivity() == null;
    }

    @Override
    public void onDestroyView() {
        isDestroy = true;
        // Resetting these makes the next view run initView and lazyLoadData again.
        isInit = false;
        lazyLoaded = false;
        // Tasks posted for this view are removed, so none runs after the view is gone.
        for (Runnable runnable : runnables) {
            mHandler.removeCallbacks(runnable);
        }
        runnables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void postRunable(Runnable runnable) {
        postRunable(runnable, 0);
    }

    /**
     * Runs on the main thread after the delay unless the view is destroyed first.
     */
    public void postRunable(final Runnable runnable, long delay) {
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // The wrapper drops itself from the list before running the task; mHandler uses
                // the main looper, so the task always runs on the UI thread.
                runnables.remove(this);
                runnable.run();
            }
        };
        runnables.add(wrapper);
        mHandler.postDelayed(wrapper, delay);
    }

    /**
     * A key press the hosting activity hands on; true when the fragment used it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs now when on the main thread, else posts it there.
     */
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it only runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void setResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    public void exitSomeFragmentOrActivity(String... names) {
        Activity activity = getActivity();
        // When the host is not a BaseActivity, nothing is finished.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).exitSomeFragmentOrActivity(names);
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showLoading() {
        Activity activity = getActivity();
        // The loading state lives in the host, so a fragment and its host share one dialog and one
        // loadingCount.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void showLoading(String msg) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(msg);
        }
    }

    public void showLoadingCanotCancel() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingCanotCancel();
        }
    }

    public void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    public void hideLoadingForce() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingForce();
        }
    }

    public void observeToast(IViewModel viewModel) {
        // The observer is tied to the view's lifecycle, so this must be called while the view
        // exists, and observation stops when the view is destroyed.
        viewModel.getToastLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });
    }

    public void observeToastAndLoading(IViewModel viewModel) {
        observeToast(viewModel);
        observeLoading(viewModel);
    }

    /**
     * Follows the view model's loading state with the host's loading dialog.
     */
    public void observeLoading(IViewModel viewModel) {
        viewModel.getLoaddingLiveData().observe(getViewLifecycleOwner(), new Observer<LoadingStatus>() {
            @Override
            public void onChanged(LoadingStatus loadingStatus) {
                if (loadingStatus == null) {
                    return;
                }
                if (loadingStatus.isLoading()) {
                    showLoading(loadingStatus.getMsg());
                } else {
                    // The forced hide clears the host's whole count, including loads started by
                    // the host or by other fragments.
                    hideLoadingForce();
                }
            }
        });
    }

    /**
     * Opens the activity.
     */
    public void show(Class<? extends Activity> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

    /**
     * Opens the activity; its result comes back to this fragment's onActivityResult.
     */
    public void showForResult(Class<? extends Activity> activityClass, int requestCode) {
        startActivityForResult(new Intent(getContext(), activityClass), requestCode);
    }

    public int getColorFromAttr(int attr) {
        // requireContext throws when the fragment is not attached, so this must be called while it
        // is attached.
        return ResourceUtil.getColorFromAttr(requireContext(), attr);
    }

    public int getColorResIdFromAttr(int attr) {
        return ResourceUtil.getColorResIdFromAttr(requireContext(), attr);
    }

    public boolean isKitkatVersionUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
