/*
 * Shows a full-screen dialog that explains a sports metric: the caller passes the string resource
 * id of an explanation, and the dialog shows that text under a matching title with a close button.
 * The static show methods build the fragment, store the id and an optional suffix in its
 * arguments, and show it tagged by the id. onCreateView reads the arguments back, picks the title
 * through resolveTitle and builds the body text. onStart then makes the window partly transparent
 * without dimming what lies behind it.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

public class IntroduceDialogFragment extends DialogFragment {

    // Maps an explanation text resource to the title shown above it
    private String resolveTitle(int content) {
        int resId;
        if(content == R.string.power_explain) {
            resId = R.string.total_vo2max_title;
        } else if(content == R.string.will_explain) {
            resId = R.string.total_stamina;
        } else if(content == R.string.rader_explain) {
            resId = R.string.total_radar_title;
        } else if(content == R.string.hr_explain) {
            resId = R.string.text_hr;
        } else if(content == R.string.pace_explain) {
            resId = R.string.text_pace;
        } else if(content == R.string.step_explain) {
            resId = R.string.text_step_num;
        } else if(content == R.string.yi_hr_explain) {
            resId = R.string.text_hr_ezon;
        } else if(content == R.string.exercise_effect_explain) {
            resId = R.string.total_te_title;
        } else if(content == R.string.lactate_explain) {
            resId = R.string.total_rusuan_title;
        } else if(content == R.string.power_ask) {
            resId = R.string.text_vo2max;
        } else if(content == R.string.stamina_ask) {
            resId = R.string.text_stamina;
        } else if(content == R.string.aerobic_ask) {
            resId = R.string.text_oxy;
        } else if(content == R.string.rusuan_ask) {
            resId = R.string.text_rusuan;
        } else if(content == R.string.stamina_rank_ask || content == R.string.rank_explain) {
            resId = R.string.text_stamina_level;
        } else if(content == R.string.ezon_rank_des) {
            resId = R.string.text_race_rank;
        } else if(content == R.string.ezon_growth_rule) {
            resId = R.string.text_grow_rule;
        } else if(content == R.string.alti_explain) {
            resId = R.string.text_altitude;
        } else {
            // Any id not listed here gets an empty title instead of an error, so a new explanation
            // string shows with a blank heading until it is added to this chain.
            return "";
        }
        return getString(resId);
    }

    public static void showExplain(FragmentActivity activity, int content) {
        // A zero id means there is nothing to explain, so no dialog is shown; the suffix is left
        // empty so the body is the explanation alone.
        if(content == 0) return;
        showExplainWithText(activity, content, "");
    }

    public static void showExplainWithText(FragmentActivity activity, int content, String appendStr) {
        if(content == 0) return;
        IntroduceDialogFragment introduceDialogFragment = new IntroduceDialogFragment();
        introduceDialogFragment.putArgs(content, appendStr);
        // The tag is the id turned into a string; nothing here looks the tag up first, so showing
        // the same id twice adds a second dialog.
        introduceDialogFragment.show(activity.getSupportFragmentManager(), "" + content);
    }

    /**
     * Must run before the fragment is shown, because onCreateView reads both keys from these
     * arguments.
     */
    public void putArgs(int content, String appendStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("content", content);
        bundle.putString("appendStr", appendStr);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With STYLE_NORMAL the supplied no-title black theme decides the dialog's look.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing keys fall back to 0 and an empty suffix; the values come from putArgs.
        int content = getArguments().getInt("content", 0);
        String appendStr = getArguments().getString("appendStr", "");
        String target = "";
        if(content == R.string.yi_hr_explain) {
            // The heart-rate explanation is a format string filled with the target heart rate,
            // that rate minus 10, and the rate again; a target of 150 gives the arguments 150, 140
            // and 150.
            target = getContext().getResources().getString(R.string.yi_hr_explain, SportFormat.getTargetHeartRate(), SportFormat.getTargetHeartRate() - 10, SportFormat.getTargetHeartRate());
        }
        View view = inflater.inflate(R.layout.fragment_introduce, container);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ((TextView) view.findViewById(R.id.tv_title)).setText(resolveTitle(content));
        // The suffix is only appended when no formatted text was built; for the heart-rate
        // explanation the formatted text is shown alone and the suffix is dropped.
        if(TextUtils.isEmpty(target)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(getString(content) + appendStr);
        } else {
            ((TextView) view.findViewById(R.id.tv_content)).setText(target);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist only once the dialog has been
        // created.
        Window window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 leaves the screen behind undimmed, while an alpha of 0.8 makes the
        // whole dialog window 80 percent opaque.
        windowParams.dimAmount = 0.0f;
        windowParams.alpha = 0.8f;
        window.setAttributes(windowParams);
    }
}
