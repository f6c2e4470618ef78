/*
 * Lets the user choose the weekdays on which an alarm repeats, then returns the alarm with its
 * updated repeat string. initView reads the EzonAlarmInfo argument and makes seven DateItem
 * entries, one per weekday, each checked if the repeat string contains that day's digit. The
 * RecyclerView adapter shows each entry as a checkbox, and the checkbox writes its state back into
 * items. Leaving through the top bar or the back key rebuilds the repeat string from items and
 * sets it as the result under "KEY_RESPONSE_ALARM_INFO".
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.ArrayList;
import java.util.List;

public class AlarmDateSelectFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.rv)
    RecyclerView rv;
    private Device.EzonAlarmInfo alarmInfo;
    private List<DateItem> items = new ArrayList<>();

    /**
     * Holds only the checked state; the entry at list position p stands for weekday p + 1.
     */
    private class DateItem {
        boolean checked;

        public DateItem(String des, boolean selected) {
            this.checked = selected;
        }
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.com_custom));
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_alarm_date_select;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        alarmInfo = (Device.EzonAlarmInfo) getArguments().getSerializable("KEY_REQUEST_ALARM_INFO");
        String repeatType = alarmInfo.getEzonRepeatType();
        // Days are numbered 1 to 7, so a repeat string of "135" checks the entries for days 1, 3
        // and 5; "0" checks none.
        for (int i = 1; i < 8; i++) {
            items.add(new DateItem(SportFormat.weekdayName(i), repeatType.contains(String.valueOf(i))));
        }
        rv.addItemDecoration(new DividerItemDecoration(0, getColorFromAttr(R.attr.ezon_bg_system_gray)));
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new DateAdapter());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onLeftClick so the edited repeat days are returned either
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        // Appends the 1-based day number of each checked entry in order, for example positions 0
        // and 2 give "13"; if nothing is checked, the string becomes "0".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                builder.append(i + 1);
            }
        }
        builder.append(TextUtils.isEmpty(builder.toString()) ? "0" : "");
        alarmInfo = alarmInfo.toBuilder().setEzonRepeatType(builder.toString()).build();
        Intent intent = new Intent();
        intent.putExtra("KEY_RESPONSE_ALARM_INFO", alarmInfo);
        setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitileClick() {

    }

    /**
     * Reads items directly, so the list always has seven rows, in weekday order.
     */
    class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DateViewHolder(getLayoutInflater().inflate(R.layout.item_alarm_date_picker, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public DateViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_alarm_date_picker);
        }

        public void bind(final int position) {
            checkBox.setText(SportFormat.weekdayName(position + 1));
            // The listener is set before setChecked so that, on a recycled holder, setChecked
            // fires the listener for this position and not the one left from an earlier binding,
            // which would write into another day's entry.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(position).checked = isChecked;
                }
            });
            checkBox.setChecked(items.get(position).checked);
        }
    }
}
