/*
 * Lets the user enter menstrual duration, cycle length and last-period date for one device
 * setting, then saves them and rebuilds the locally stored period table. buildTitleTopBar reads
 * the SettingCell and device id from the arguments, injects viewModel and decodes the cell's JSON
 * into mensesInfo; initView depends on both. The wheel dialogs edit mensesInfo in place and
 * refresh the rows through showItem. The right title button writes mensesInfo into a copy of the
 * cell and sends it with updateSetting. When the view model publishes the saved cell,
 * genMensesData regenerates the periods and settingDone leaves the screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.MensesComeEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelDatePickerDialog;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble.entity.MensesInfo;
import com.google.gson.Gson;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class MensesReminderInitFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    @Inject
    SingleDeviceSetViewModel viewModel;
    @BindView(R.id.livDuration)
    LineItemView livDuration;
    @BindView(R.id.livCycle)
    LineItemView livCycle;
    @BindView(R.id.livLastMenses)
    LineItemView livLastMenses;

    /**
     * Setting received in the arguments. It is never changed; onRightClick builds a modified copy
     * from it.
     */
    private Device.SettingCell cell;
    /**
     * Working copy decoded from the cell's JSON value. Every dialog writes into it, and it is
     * serialized back on save.
     */
    private MensesInfo mensesInfo;
    /**
     * 是否是重新设置
     */
    private boolean isReset = false;


    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        Bundle arguments = getArguments();
        long deviceId = 0;
        if (arguments != null) {
            cell = (Device.SettingCell) arguments.getSerializable("REQUEST_CELL");
            deviceId = arguments.getLong("DEVICE_ID", 0);
            isReset = arguments.getBoolean("isReset",false);
        }
        // A missing cell closes the activity before injection, so the rest of this method never
        // runs with viewModel or mensesInfo unset.
        if (cell == null) {
            showToast(getString(R.string.no_valid_cell));
            requireActivity().finish();
            return;
        }
        DaggerMensesGrowthComponent.builder().module(new FragmentViewModelModule(this)).build().inject(this);
        viewModel.setDeviceId(deviceId);
        String value = cell.getValue().getValue();
        mensesInfo = new Gson().fromJson(value, MensesInfo.class);


        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setTitle(getString(R.string.mens_set));
        titleTopBar.setRightText(isReset?getString(R.string.save):getString(R.string.start_set));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.sport_color_run));
        titleTopBar.setOnTopBarClickCallback(this);

        // When there is no last-period date yet, the date picker opens by itself after 200 ms
        // instead of waiting for a click.
        if (TextUtils.isEmpty(mensesInfo.getMenstrual_time())){
            postRunable(this::showLastMemsesDialog,200);
        }
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_menses_init;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showItem();


        livDuration.setOnClickListener(this);
        livCycle.setOnClickListener(this);
        livLastMenses.setOnClickListener(this);

        observeToastAndLoading(viewModel);
        // Fires after the save started in onRightClick. The table is rebuilt from this.mensesInfo,
        // which holds the values just sent, while the cell published by the view model is what
        // settingDone passes on.
        viewModel.getSettingCellData().observe(this,cell -> {
            String value = this.cell.getValue().getValue();
            MensesInfo mensesInfo = new Gson().fromJson(value, MensesInfo.class);
            genMensesData(this.mensesInfo);
            settingDone(cell);
        });

    }


    /**
     * Replaces every stored MensesComeEntity row with a projected schedule. Starts are
     * menstrual_interval days apart, beginning two intervals before the last-period date, and each
     * row ends menstrual_days - 1 days after its start. With interval 28 and duration 5, the rows
     * span days -56 to -52, -28 to -24, 0 to 4 and so on, counted from the last period.
     */
    private void genMensesData(MensesInfo info) {
        try {
            // Deletion runs before parsing, so an unparsable date leaves the table empty once the
            // ParseException is caught.
            DBDaoFactory.getMensesComeEntityDao().deleteAll();
            int menstrual_interval = info.getMenstrual_interval();
            int menstrual_days = info.getMenstrual_days();
            SimpleDateFormat reqTimeFormat = DateUtils.getFormater("yyyyMMdd");
            Date date = reqTimeFormat.parse(info.getMenstrual_time());
            Calendar calendar = Calendar.getInstance();
            // A lenient Calendar rolls the day past month and year ends, so adding 180 gives a
            // limit about six months from today.
            calendar.set(Calendar.DATE,  calendar.get(Calendar.DATE) + 180);
            long until = calendar.getTimeInMillis();

            calendar.setTime(date);
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) - (menstrual_interval*2) );
            int count = 0;
            do {
                Date time = calendar.getTime();
                String todayTime = reqTimeFormat.format(calendar.getTime());
                calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+ menstrual_days - 1);
                String endTime = reqTimeFormat.format(calendar.getTime());

                // count numbers rows from 0 and rises on every pass, including the final pass,
                // whose row is not stored.
                MensesComeEntity comeEntity = new MensesComeEntity(null, viewModel.getDeviceId(), count++, todayTime, endTime, 0, 0, 0);
                calendar.setTime(time);
                calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) + menstrual_interval );
                EZLog.d("entity :"+comeEntity);
                // By this point the calendar already holds the next start. A row is stored only if
                // the following period begins before the limit, and the loop stops at the first
                // row that fails this test.
                if (calendar.getTimeInMillis() < until) {
                    DBDaoFactory.getMensesComeEntityDao().insert(comeEntity);
                }
            } while (calendar.getTimeInMillis() < until);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Broadcasts a refresh on RefreshMensesEventChannel. When resetting, it returns the saved cell
     * to the caller as RESULT_OK; on first setup, it opens the info screen with the cell and the
     * device id. The current activity closes in both cases.
     */
    private void settingDone(Device.SettingCell cell) {
        LiveDataEventBus.getInstance().getTypedChannel("RefreshMensesEventChannel", Boolean.class).post(true);
        if (isReset) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_CELL",cell);
            requireActivity().setResult(Activity.RESULT_OK, intent);
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("REQUEST_CELL", cell);
            bundle.putLong("DEVICE_ID", viewModel.getDeviceId());
            FragmentLoaderActivity.show(requireContext(), "FRAGMENT_MEMSES_INFO", bundle);
        }
        requireActivity().finish();

    }


    private void showCycleDialog() {
        // The wheel offers 10 to 60 days, and its position is the value minus the minimum, so a
        // stored cycle of 28 selects position 18.
        SingleWheelDialog dialog = new SingleWheelDialog(getActivity(), 10, 60);
        dialog.setAutoSubmit(true);
        dialog.setFormatter((number, position) -> number + "天");
        dialog.setOnValueSelectedListener(new SingleWheelDialog.OnValueSelectedListener() {

            @Override
            public void OnSelected(int s, int position) {
                mensesInfo.setMenstrual_interval(s);
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        dialog.setCurrentValue(mensesInfo.getMenstrual_interval() - 10);
        dialog.show();
    }


    private void showDurationDialog() {
        // Uses the same scheme for 3 to 15 days, so a duration of 5 starts at position 2.
        SingleWheelDialog dialog = new SingleWheelDialog(getActivity(), 3, 15);
        dialog.setAutoSubmit(true);
        dialog.setFormatter((number, position) -> number + "天");
        dialog.setOnValueSelectedListener(new SingleWheelDialog.OnValueSelectedListener() {

            @Override
            public void OnSelected(int s, int position) {
                mensesInfo.setMenstrual_days(s);
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        dialog.setCurrentValue(mensesInfo.getMenstrual_days() - 3);
        dialog.show();
    }

    /**
     * The last-period row is converted from yyyyMMdd to yyyy/MM/dd only when a date exists; its
     * hint is set every time.
     */
    private void showItem() {
        livDuration.setLineRightText(mensesInfo.getMenstrual_days() + getString(R.string.day));
        livCycle.setLineRightText(mensesInfo.getMenstrual_interval() + getString(R.string.day));
        if (!TextUtils.isEmpty(mensesInfo.getMenstrual_time())) {
            livLastMenses.setLineRightText(DateUtils.formatTime("yyyyMMdd", "yyyy/MM/dd", mensesInfo.getMenstrual_time()));
        }
        livLastMenses.setLingRightHint(getString(R.string.un_chose));
    }

    private void showLastMemsesDialog() {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(getActivity(), 1, 0);
        dialog.setAutoSubmit(true);
        dialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
            @Override
            public void OnCancel() {
            }

            @Override
            public void OnSelected(int year, int m, int day) {
                // Months and days below 10 get a leading zero so the string fits the yyyyMMdd
                // pattern parsed later; for example, month 3 and day 7 become 0307 after the year.
                String month = m < 10 ? ("0" + m) : m + "";
                String date = day < 10 ? ("0" + day) : day + "";

                String dateTime = year + "" + month + "" + date;
                mensesInfo.setMenstrual_time(dateTime);
                showItem();
            }
        });

        String menstrual_time = mensesInfo.getMenstrual_time();
        Calendar calendar = Calendar.getInstance();
        // The picker starts at the stored date, or at today when no date is set or the stored one
        // fails to parse.
        if (!TextUtils.isEmpty(menstrual_time)) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(menstrual_time));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Calendar.MONTH counts January as 0, so 1 is added before the month goes to the dialog.
        dialog.setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the duration and cycle rows opens the date picker; only
        // these three rows register this listener.
        if (livDuration == v) {
            showDurationDialog();
        } else if (livCycle == v) {
            showCycleDialog();
        } else {
            showLastMemsesDialog();
        }
    }


    @Override
    public void onLeftClick() {
        requireActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onRightClick() {
        // A last-period date is required, because genMensesData parses it once the save succeeds.
        if (TextUtils.isEmpty(mensesInfo.getMenstrual_time())){
            showToast(getString(R.string.mens_chose_last));
            return;
        }
        String s = new Gson().toJson(mensesInfo);
        // Protobuf builders produce a copy of the cell whose nested value holds the new JSON; the
        // original cell stays unchanged.
        Device.SettingCell newCell = this.cell.toBuilder().setValue(this.cell.getValue().toBuilder().setValue(s)).build();
        // The result arrives later through the settingCellData observer registered in initView.
        viewModel.updateSetting(newCell, false);
    }
}
