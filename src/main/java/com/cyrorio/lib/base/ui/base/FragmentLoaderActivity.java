/*
 * Opens any registered fragment in one generic page. show or showForResult put a key and an
 * optional argument bundle into an intent. initView looks the key up in FragmentLoaderManager,
 * creates the class, hands it the bundle and adds it to the container, or reuses the fragment that
 * the fragment manager restored. The hosted fragment is kept in a field so that results, key
 * presses and page-name checks can be passed on to it, and a fragment marked with
 * OnHideTopBarCallable hides the title bar.
 */
package com.cyrorio.lib.base.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrorio.lib.base.R;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.List;

/**
 * Hosts one fragment registered in FragmentLoaderManager, under the page's title bar. The key and
 * the fragment's arguments come with the intent.
 */
public class FragmentLoaderActivity extends BaseActivity {

    /**
     * Intent extra names, written by newIntent and read back by initView.
     */
    private static final String EXTRA_FRAGMENT_KEY = "EXTRA_FRAGMENT_KEY";
    private static final String EXTRA_FRAGMENT_ARGS = "EXTRA_FRAGMENT_ARGS";

    /**
     * A fragment implementing this hides the loader's title bar; it brings its own or none.
     */
    public interface OnHideTopBarCallable {
    }

    /**
     * The hosted fragment, set in initView; it stays null when the page finished early, and every
     * callback below checks for that before forwarding.
     */
    private Fragment fragment;

    public static void show(Context context, String key) {
        show(context, key, null);
    }

    public static void show(Context context, String key, Bundle args) {
        Intent intent = newIntent(context, key, args);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task; Android throws otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showForResult(Activity activity, String key, int requestCode) {
        showForResult(activity, key, null, requestCode);
    }

    public static void showForResult(Activity activity, String key, Bundle args, int requestCode) {
        activity.startActivityForResult(newIntent(activity, key, args), requestCode);
    }

    private static Intent newIntent(Context context, String key, Bundle args) {
        Intent intent = new Intent(context, FragmentLoaderActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_KEY, key);
        // With no args the extra is left out, so initView hands the fragment null arguments.
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        return intent;
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_fragment_loader;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String key = getIntent().getStringExtra(EXTRA_FRAGMENT_KEY);
        // After a recreate the fragment manager has restored the fragment already.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            // A missing key extra or an unregistered key both give null here and end the page at
            // once.
            Class<? extends Fragment> fragmentClass = FragmentLoaderManager.getFragment(key);
            if (fragmentClass == null) {
                EZLog.e("FragmentLoaderActivity no fragment registered for " + key);
                finish();
                return;
            }
            try {
                // newInstance needs a public no-argument constructor; anything it throws ends the
                // page with a log entry instead of a crash.
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                EZLog.e("FragmentLoaderActivity can't create " + fragmentClass.getName() + ": " + e);
                finish();
                return;
            }
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            // commitNow adds the fragment synchronously, tagged with its class name, so it is
            // attached before initView returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, fragment.getClass().getName())
                    .commitNow();
        }
        // Checked for restored fragments too, since a recreated page shows its title bar again.
        if (fragment instanceof OnHideTopBarCallable && getTitleTopBar() != null) {
            getTitleTopBar().setVisibility(View.GONE);
        }
    }

    /**
     * Hosted fragments open pickers with showForResult(getActivity(), ...): the result of such a
     * request (a 16-bit code; the fragment's own requests come back to it already) goes to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests whose upper 16 bits are clear are forwarded: 5 reaches the fragment,
        // 0x10005 does not.
        if (fragment != null && (requestCode & 0xFFFF0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The hosted fragment sees key presses first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isPageOf(List<String> names) {
        // A name list matches the hosted fragment's class name as well as the activity's own, so
        // this page also counts as the fragment's page.
        return super.isPageOf(names) || (fragment != null && names.contains(fragment.getClass().getName()));
    }
}
