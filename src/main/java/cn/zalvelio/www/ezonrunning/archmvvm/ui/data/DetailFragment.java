/*
 * A workout detail page built as one list of labelled rows inside parent_detail. The entity comes
 * first from the fragment arguments and is then replaced whenever the view model's LiveData emits.
 * showData rebuilds every row from the current entity on each of these events and also when the
 * page is shown. Null numeric values are treated as 0 throughout, so a partly filled entity still
 * renders.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.adapter.StatViewHolder;
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The "detail" page of a workout (SportDetailFragmentAdapter's last page): every summary value of
 * the movement, one row each, refreshed when the view model publishes the entity again.
 */
public class DetailFragment extends ShareablePageFragment {

    @Inject
    SportDataViewModel viewModel;

    /**
     * This holds the latest entity from the arguments or the LiveData. showData reads only this
     * field.
     */
    private SportMovementEntity entity;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_sport_detail_item;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created with a bundle. A
        // missing key leaves entity null and nothing is drawn.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        // The module is given the activity, not the fragment, so the view model comes from the
        // activity's scope of this component.
        DaggerDataComponent.newBuilder().setModule(new SportViewModelModule(requireActivity())).build().inject(this);
        // The observer is tied to the fragment rather than its view, so it can fire without a
        // view. showData's getView() check covers that case.
        viewModel.getSportMovementLiveData().observe(this, sportMovementEntity -> {
            entity = sportMovementEntity;
            showData();
        });
        // This shows the argument entity at once, without waiting for the LiveData.
        showData();
    }

    @Override
    public void showPage() {
        // Rebuilds the rows when the page becomes visible. Repeating this is harmless because
        // showData clears the old rows first.
        showData();
    }

    private void showData() {
        // Both an entity and a view are needed, since the rows are added to a child of the
        // fragment's view.
        if (entity == null || getView() == null) {
            return;
        }
        // The row order on screen is the order of these adds.
        List<SportInfo> infos = new ArrayList<>();
        infos.add(new SportInfo(getString(R.string.text_distance), NumberUtils.formatKeepTwoNumber(intValue(entity.getTotalMetres())), getString(R.string.distance_unit), getColorResIdFromAttr(R.attr.ic_distance)));
        infos.add(new SportInfo(getString(R.string.text_duration), DateUtils.convertTime(intValue(entity.getDuration()), true), getColorResIdFromAttr(R.attr.ic_time)));
        // The average pace goes to the formatter as an int. A null pace is formatted as 0.
        infos.add(new SportInfo(getString(R.string.text_pace), PaceUtils.formatPaceString(intValue(entity.getAvgPace())), getColorResIdFromAttr(R.attr.ic_pace)));
        infos.add(new SportInfo(getString(R.string.text_kcal), String.valueOf(intValue(entity.getTotalKcals())), getString(R.string.kcal_unit), getColorResIdFromAttr(R.attr.ic_cal)));
        // Heart-rate rows use hrText, so a missing or zero rate shows "---" instead of "0".
        infos.add(new SportInfo(getString(R.string.text_hr), hrText(entity.getAvgHeartRate()), getString(R.string.bpm_unit), getColorResIdFromAttr(R.attr.ic_hr)));
        infos.add(new SportInfo(getString(R.string.text_max_hr), hrText(entity.getMaxHeartRate()), getString(R.string.bpm_unit), getColorResIdFromAttr(R.attr.ic_hr)));
        infos.add(new SportInfo(getString(R.string.text_total_step), String.valueOf(intValue(entity.getTotalSteps())), getColorResIdFromAttr(R.attr.ic_step)));
        infos.add(new SportInfo(getString(R.string.text_step_num), String.valueOf(intValue(entity.getAvgSteps())), getString(R.string.spm_unit), getColorResIdFromAttr(R.attr.ic_step)));
        infos.add(new SportInfo(getString(R.string.text_step_len), String.valueOf(intValue(entity.getStepSize())), "cm", getColorResIdFromAttr(R.attr.ic_step)));

        LinearLayout parent = requireView().findViewById(R.id.parent_detail);
        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        parent.removeAllViews();
        for (SportInfo info : infos) {
            // Inflated with attachToRoot false so the row gets the parent's layout params, then
            // added explicitly below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, parent, false);
            new StatViewHolder(view).bind(info.getValue(), info.getTitle(), info.getUnit(), info.getImg());
            parent.addView(view);
        }
    }

    /**
     * Both null and 0 map to "---", and any other value is printed as is. For example, 0 gives
     * "---" and 152 gives "152".
     */
    private String hrText(Integer hr) {
        return intValue(hr) == 0 ? "---" : String.valueOf(hr);
    }

    /**
     * Unboxes a nullable Integer, mapping null to 0 so no NullPointerException can occur in
     * formatting.
     */
    private int intValue(Integer value) {
        return value == null ? 0 : value;
    }
}
