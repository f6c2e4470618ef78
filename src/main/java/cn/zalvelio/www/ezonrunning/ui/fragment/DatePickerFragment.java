/*
 * Lets the user pick one date, kept in an EditText as yyyyMMdd text, and returns it to the hosting
 * activity. Arguments supply the title, the starting date and how many years back and ahead the
 * wheel dialog offers. While the title bar is built, the fragment fills the field and opens the
 * dialog after a delay. Each selection rewrites the field. Confirm sends that text back under
 * "resultText" with RESULT_OK, and cancel simply finishes the activity.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelDatePickerDialog;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    @BindView(R.id.et_date_picker)
    EditText et_date_picker;
    @BindView(R.id.parent_bottom)
    View parent_bottom;

    /**
     * Year span handed to the wheel dialog. These defaults apply when no arguments bundle exists.
     * Argument values are clamped so the back span is at least 1 and the forward span is never
     * negative.
     */
    private int beforeYear = 130;
    private int futureYear = 0;

    private void showDialog() {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(getActivity(), beforeYear, futureYear);
        dialog.setAutoSubmit(true);
        dialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
            @Override
            public void OnSelected(int year, int month, int dayOfMonth) {
                // Zero-pads month and day so the text matches the yyyyMMdd pattern parsed below;
                // for example 1990, 3, 7 becomes "19900307".
                et_date_picker.setText(year + "" +
                        (month < 10 ? "0" + month : month) + "" +
                        (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
            }

            @Override
            public void OnCancel() {
            }
        });
        // Seeds the dialog from the field. Empty or unparsable text leaves the calendar at today,
        // and a parse failure is only logged.
        String dateText = et_date_picker.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateText)) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Calendar months are 0-based, so adding 1 gives the 1-based month that the listener's
        // text uses; March becomes 3 and is written as "03".
        dialog.setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        Bundle bundle = getArguments();
        String title = "";
        String date = "";
        if (bundle != null) {
            // The title and birthday fallbacks apply only when the bundle lacks those keys. With
            // no bundle at all, title and date stay empty strings.
            title = bundle.getString("title", getString(R.string.com_pick_birthday));
            date = bundle.getString("date", UserCacheManager.getInstance().getUserInfo().getBirthday());
            beforeYear = Math.max(bundle.getInt("before_Year", 130), 1);
            futureYear = Math.max(0, bundle.getInt("future_Year", 0));
        }

        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(title);
        titleTopBar.setLeftText(getString(R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.text_sure));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);

        et_date_picker.setText(date);
        // Opens the picker after a delay of 300, by which time the field already holds the
        // argument date that showDialog parses to seed it.
        postRunable(() -> showDialog(), 300);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_date_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        parent_bottom.setVisibility(View.GONE);
        et_date_picker.setOnClickListener(this);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Empty text blocks confirmation: a toast prompts the user, and performClick reopens the
        // picker through onClick.
        String date = et_date_picker.getText().toString();
        if (TextUtils.isEmpty(date)) {
            showToast(getString(R.string.com_pick_date));
            et_date_picker.performClick();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("resultText", date);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard tied to the date field before the view is torn down.
        InputMethodUtils.hideEditTextInput(getActivity(), et_date_picker);
        super.onDestroyView();
    }
}
