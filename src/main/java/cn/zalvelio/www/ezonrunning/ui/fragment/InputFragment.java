/*
 * Shows a single-field input screen set up entirely by fragment arguments: title, recommendText,
 * inputType, unit, min, max, fillText and fillHint. buildTitleTopBar and applyArguments apply
 * these to the title bar and the field. When a min or max is given, a text watcher turns the save
 * button on or off as the entry moves in and out of range. Saving checks for empty input and, on
 * the nickname screen, for forbidden markers, then returns the text as resultText with RESULT_OK.
 * Lifecycle callbacks open the keyboard on resume and hide it on pause and on view teardown.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.io.UnsupportedEncodingException;

/**
 * 输入框界面
 *
 */

public class InputFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.tv_recom)
    TextView tvRecom;
    /**
     * One of text, phone, number or numberFloat; any other value leaves the field's input type as
     * laid out and gives an empty name in the empty-input toast.
     */
    private String inputType;
    /**
     * True only when the title equals the change-nickname string; it turns on the marker check in
     * onRightClick.
     */
    private boolean isNickname = false;
    /**
     * Set when either min or max is passed; the range watcher is installed only when this is true.
     */
    private boolean hasRange = false;
    private int minValue = 0;
    private int maxValue = 0;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_input;
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        String title = getArguments().getString("title", "");
        isNickname = getString(R.string.text_change_nickname).equals(title);
        String recomText = getArguments().getString("recommendText", "");
        if (!TextUtils.isEmpty(recomText)) {
            tvRecom.setVisibility(View.VISIBLE);
            tvRecom.setText(recomText);
        }
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(title);
        titleTopBar.setLeftText(getString(R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.save));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getResources().getColorStateList(getColorResIdFromAttr(R.attr.title_color_selector)));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        applyArguments();
    }

    private void applyArguments() {
        inputType = getArguments().getString("inputType", "text");
        switch (inputType) {
            case "text":
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "phone":
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "number":
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "numberFloat":
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                break;
        }
        String unit = getArguments().getString("unit", "");
        if (TextUtils.isEmpty(unit)) {
            tvUnit.setVisibility(View.GONE);
        } else {
            tvUnit.setText(unit);
            tvUnit.setVisibility(View.VISIBLE);
        }
        if (getArguments().containsKey("min") || getArguments().containsKey("max")) {
            hasRange = true;
            minValue = getArguments().getInt("min", 0);
            maxValue = getArguments().getInt("max", 0);
        }
        String fillText = getArguments().getString("fillText", "");
        // The fill text is set before the range watcher is attached, so it is not checked against
        // the range until the user edits the field.
        etInput.setText(fillText);
        etInput.setSelection(fillText.length());
        String fillHint = getArguments().getString("fillHint", "");
        etInput.setHint(fillHint);
        if (hasRange) {
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isOutofRange = false;
                    // For text, the range limits the byte length, measured in GBK when that
                    // charset is available and in the platform default otherwise.
                    if ("text".equals(inputType)) {
                        int len = s.toString().getBytes().length;
                        try {
                            len = s.toString().getBytes("GBK").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        isOutofRange = len < minValue || len > maxValue;
                    } else {
                        // Text that does not parse as a number, such as an empty field, counts as
                        // 0: with min 1 and max 250, clearing the field gives 0 and disables save,
                        // while 72 enables it.
                        float value = 0;
                        try {
                            value = Float.parseFloat(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isOutofRange = value < minValue || value > maxValue;
                    }
                    // Disabling save here is the only range check; onRightClick does not test the
                    // bounds again.
                    if (isOutofRange) {
                        getTitleTopBar().getRightTextView().setEnabled(false);
                        getTitleTopBar().getRightTextView().setClickable(false);
                    } else {
                        getTitleTopBar().getRightTextView().setEnabled(true);
                        getTitleTopBar().getRightTextView().setClickable(true);
                    }
                }
            });
        }

        // setShowSoftInputOnFocus exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etInput.setShowSoftInputOnFocus(true);
        }
        etInput.requestFocus();
        String title = getArguments().getString("title", "");
        // Only the resting-heart-rate screen gets the extra button, which records a click event
        // and opens the measuring screen instead of returning a value.
        if (getString(R.string.text_rest_hr).equalsIgnoreCase(title)) { // 静息心率
            btn.setVisibility(View.VISIBLE);
            btn.setText(R.string.text_measure);
            btn.setOnClickListener(v -> {
                EventTracker.trackRestHrClick();
                FragmentLoaderActivity.show(getContext(), "FRAGMENT_MEASURE_REST_HR");
            });
        }
    }

    @Override
    public void onLeftClick() {
        // Focus is cleared and the field disabled before the keyboard is hidden, so it cannot take
        // input while the activity finishes.
        etInput.clearFocus();
        etInput.setEnabled(false);
        InputMethodUtils.hideEditTextInput(getActivity(), etInput);
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        String input = etInput.getText().toString();
        // An empty entry shows a prompt naming the expected kind of input, such as the number
        // label for both number and numberFloat, and keeps the screen open.
        if (TextUtils.isEmpty(input)) {
            String name = "";
            switch (inputType) {
                case "text":
                    name = getString(R.string.com_char);
                    break;
                case "phone":
                    name = getString(R.string.com_phone_no);
                    break;
                case "number":
                    name = getString(R.string.com_number);
                    break;
                case "numberFloat":
                    name = getString(R.string.com_number);
                    break;
                default:
                    break;
            }
            showToast(getString(R.string.com_input) + name);
        } else if (isNickname && (input.contains("<user_name>") || input.contains("</user_name>"))) {
            // Nickname input containing either the opening or the closing user_name marker is
            // rejected and the screen stays open.
            showToast(getString(R.string.com_input_invalid_nickname));
        } else {
            etInput.clearFocus();
            etInput.setEnabled(false);
            InputMethodUtils.hideEditTextInput(getActivity(), etInput);
            // The entered text goes back to the calling activity under resultText.
            Intent intent = new Intent();
            intent.putExtra("resultText", input);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 500 ms after resume, then focuses the field, fires its click handler and shows the
        // keyboard.
        postRunable(() -> {
            etInput.requestFocus();
            etInput.callOnClick();
            InputMethodUtils.showEditTextInput(getActivity(), etInput);
        }, 500);

    }

    @Override
    public void onDestroyView() {
        etInput.clearFocus();
        etInput.setEnabled(false);
        InputMethodUtils.hideEditTextInput(getActivity(), etInput);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides the keyboard and sets a fade transition for the activity whenever the screen
        // leaves the foreground.
        if (etInput != null) {
            InputMethodUtils.hideEditTextInput(getActivity(), etInput);
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();
    }
}
