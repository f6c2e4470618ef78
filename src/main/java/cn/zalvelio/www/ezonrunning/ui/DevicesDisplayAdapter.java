/*
 * Turns the option list of one device setting cell into list rows and writes the user's choices
 * back into a rebuilt protobuf setting. The constructor copies each cell option twice: once into a
 * working list that the rows edit, and once into a baseline that hasChanges compares against by
 * index. getView picks a row kind from the cell's subtype value (radio, checkbox or switch row),
 * creates the view once, tags it for recycling and rebinds it for each position. Every row
 * interaction goes through notifyOptionChanged, which updates the working list, rebuilds the cell
 * through buildSettingCell and hands it to the registered listener.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

import com.zalvelio.protocbuf.entity.Device;
import com.lxj.xrefreshlayout.a.a_2;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesDisplayAdapter extends BaseAdapter {
    /**
     * Working copy that row clicks edit. Its order matches the cell's option list, and
     * buildSettingCell relies on that when it writes back by index.
     */
    private List<DisplayOption> options = new ArrayList<>();
    /**
     * Holds objects separate from those in options, though both come from the same cell options,
     * so edits to options never reach this baseline.
     */
    private List<DisplayOption> originalOptions = new ArrayList<>();
    private Context context;
    /**
     * buildSettingCell replaces this on every call, so each later build starts from the last value
     * it returned.
     */
    private Device.SettingCell settingCell;
    private OnOptionChangedListener settingChangedListener;
    /**
     * Only ever written: it holds the view passed with the most recent change.
     */
    private View lastClickedView;

    /**
     * Each cell option yields two distinct DisplayOption objects. An empty option list leaves the
     * adapter with zero rows, and hasChanges then returns false.
     */
    public DevicesDisplayAdapter(Context context, Device.SettingCell settingCell) {
        this.context = context;
        this.settingCell = settingCell;
        options.clear();
        originalOptions.clear();
        List<Device.SettingCellOption> cellOptions = settingCell.getValue().getOptionsList();
        for (int index = 0; index < cellOptions.size(); index++) {
            Device.SettingCellOption cellOption = cellOptions.get(index);
            options.add(buildOption(cellOption));
            originalOptions.add(buildOption(cellOption));
        }
        LayoutInflater inflater = LayoutInflater.from(context);
    }

    /**
     * Appends a full-width divider tinted with the theme's gray background attribute. Its height
     * comes from a_2.a(context, 1.0F).
     */
    private void addDivider(LinearLayout parent) {
        View divider = new View(context);
        divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, a_2.a(context, 1.0F)));
        divider.setBackgroundColor(ResourceUtil.getColorFromAttr(context, R.attr.ezon_bg_system_gray));
        parent.addView(divider);
    }

    /**
     * Builds a bare switch row that fills the list width and wraps its content height.
     * bindLineItemView fills it in later.
     */
    private LineItemView createItemView() {
        LineItemView lineItem = new LineItemView(context);
        lineItem.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return lineItem;
    }

    @NonNull
    private DisplayOption buildOption(Device.SettingCellOption cellOption) {
        DisplayOption option = new DisplayOption();
        option.isChecked = cellOption.getChecked();
        option.type = cellOption.getType();
        option.title = cellOption.getTitle();
        option.disable = cellOption.getDisabled();
        return option;
    }

    /**
     * Contract each row kind follows in getView: createView runs once for a new view, then
     * findViews and bind run on every getView call, whether the view is new or recycled.
     */
    abstract class ItemViewHolder2 {
        abstract View createView(LayoutInflater inflater, int position);

        abstract void findViews(View view);

        abstract void bind(int position);
    }

    /**
     * Fills a switch row from the option. The switch listener reports flips through
     * notifyOptionChanged, and a click anywhere on the row toggles the switch through setSwitch.
     */
    private void bindLineItemView(LineItemView lineItem, DisplayOption displayOption, int position) {
        lineItem.setLineTitle(displayOption.title);
        lineItem.setShowType(1);
        lineItem.setSwitchChecked(displayOption.isChecked, false);
        lineItem.setOnSwitchCheckedChangeListener(new LineItemView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LineItemView lineItemView, boolean isCheck) {
                notifyOptionChanged(position, isCheck, lineItem, displayOption);
            }
        });
        lineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineItem.setSwitch(!lineItem.isSwitchOn());
            }
        });

        // Unknown types get no icon
        int icResId = -1;
        // Maps the option's type string to an icon. The match is exact and case-sensitive, so for
        // example "wechat" keeps -1. "Other" and "Others" share one icon looked up from a theme
        // attribute.
        switch (displayOption.type) {
            case "QQ":
                icResId = R.mipmap.icon_notiifcation_qq;
                break;
            case "Wechat":
                icResId = R.mipmap.icon_wechat;
                break;
            case "Line":
                icResId = R.mipmap.icon_line;
                break;
            case "Whatsapp":
                icResId = R.mipmap.icon_whatsapp;
                break;
            case "LinkedIn":
                icResId = R.mipmap.icon_linkedin;
                break;
            case "SkypeRemind":
                icResId = R.mipmap.icon_skyperemind;
                break;
            case "Twitter":
                icResId = R.mipmap.icon_twitter;
                break;
            case "Facebook":
                icResId = R.mipmap.icon_facebook1;
                break;
            case "Instagram":
                icResId = R.mipmap.icon_instagram;
                break;
            case "KakaoTalk":
                icResId = R.mipmap.icon_kakaotalk;
                break;
            case "Msg":
                icResId = R.mipmap.icon_msg;
                break;
            case "Other":
            case "Others":
                icResId = ResourceUtil.getColorResIdFromAttr(context, R.attr.icon_other);
                break;
        }
        if (icResId != -1) {
            lineItem.setLeftImage(context.getResources().getDrawable(icResId));
        }
    }
    /**
     * Switch-row kind. Its view is built in code, so findViews has nothing to look up and bind
     * writes straight into the stored lineItem.
     */
    class LineItemViewHolder extends ItemViewHolder2 {
        private LinearLayout container;
        private LineItemView lineItem;

        @Override
        View createView(LayoutInflater inflater, int position) {
            container = new LinearLayout(context);
            container.setBackgroundColor(ResourceUtil.getColorFromAttr(context, R.attr.ezon_main_bg_color));
            container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);

            lineItem = createItemView();
            container.addView(lineItem);
            // The divider is decided when the view is created, from the position that created it.
            // With 3 rows, position 2 gets none, and a recycled view keeps whatever it got at
            // creation.
            if (position != getCount() - 1) {
                addDivider(container);
            }
            return container;
        }

        @Override
        void findViews(View v) {

        }

        @Override
        void bind(int position) {
            DisplayOption option = options.get(position);
            bindLineItemView(lineItem, option, position);
        }
    }

    /**
     * Single-choice kind that inflates item_device_display and uses its rb radio button.
     */
    class RadioViewHolder extends ItemViewHolder2 {
        RadioButton radioButton;
        LinearLayout container;

        @Override
        View createView(LayoutInflater inflater, int position) {
            return inflater.inflate(R.layout.item_device_display, null);
        }

        @Override
        void findViews(View view) {
            radioButton = (RadioButton) view.findViewById(R.id.rb);
            container = (LinearLayout) view.findViewById(R.id.parent_item_display);
        }

        @Override
        void bind(final int position) {
            radioButton.setText(options.get(position).title);
            // Clearing the listener before setChecked stops a rebind from reporting a change that
            // came from data rather than from the user.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(options.get(position).isChecked);
            radioButton.setVisibility(View.VISIBLE);
            // Selecting row 2 of 4 checks its button, clears isChecked on rows 0, 1 and 3, and
            // reports true for row 2. notifyDataSetChanged then redraws the other rows unchecked.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioButton.setChecked(true);
                    DevicesDisplayAdapter adapter = getOuterAdapter();
                    for (int index = 0; index < adapter.options.size(); index++) {
                        if (index != position) {
                            adapter.options.get(index).isChecked = false;
                        }
                    }
                    adapter.notifyOptionChanged(position, true, radioButton, adapter.options.get(position));
                    adapter.notifyDataSetChanged();
                }
            });
            if (options.get(position).disable) {
                // A recycled row is re-enabled below when its new option is enabled.
                disableItem();
            } else {
                container.setEnabled(true);
                for (int index = 0; index < container.getChildCount(); index++) {
                    container.getChildAt(index).setEnabled(true);
                }
            }
        }

        void disableItem() {
            container.setEnabled(false);
            for (int index = 0; index < container.getChildCount(); index++) {
                container.getChildAt(index).setEnabled(false);
            }
        }

        final DevicesDisplayAdapter getOuterAdapter() {
            return DevicesDisplayAdapter.this;
        }
    }

    /**
     * Multi-choice kind on the same layout, using its checkbox instead. Each row toggles on its
     * own.
     */
    class CheckBoxViewHolder extends ItemViewHolder2 {
        CheckBox checkBox;
        LinearLayout container;

        @Override
        View createView(LayoutInflater inflater, int position) {
            return inflater.inflate(R.layout.item_device_display, null);
        }

        @Override
        void findViews(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            container = (LinearLayout) view.findViewById(R.id.parent_item_display);
        }

        @Override
        void bind(final int position) {
            checkBox.setText(options.get(position).title);
            checkBox.setOnCheckedChangeListener(null);
            // A disabled option always shows as checked, which matches buildSettingCell writing
            // checked true for disabled options.
            checkBox.setChecked(options.get(position).disable || options.get(position).isChecked);
            checkBox.setVisibility(View.VISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the toggled state read back from the box. Other rows stay as they
                    // are and no redraw is requested.
                    checkBox.setChecked(!checkBox.isChecked());
                    DevicesDisplayAdapter adapter = getOuterAdapter();
                    adapter.notifyOptionChanged(position, checkBox.isChecked(), checkBox, getOuterAdapter().options.get(position));
                }
            });
            if (options.get(position).disable) {
                disableItem();
            } else {
                // Undoes a disabled state that a recycled view may still carry from a previous
                // option.
                container.setEnabled(true);
                for (int index = 0; index < container.getChildCount(); index++) {
                    container.getChildAt(index).setEnabled(true);
                }
            }
        }

        void disableItem() {
            container.setEnabled(false);
            for (int index = 0; index < container.getChildCount(); index++) {
                container.getChildAt(index).setEnabled(false);
            }
        }

        final DevicesDisplayAdapter getOuterAdapter() {
            return DevicesDisplayAdapter.this;
        }
    }
    /**
     * Central path for all three row kinds. It stores the new state at position, remembers the
     * view and, when a listener is set, passes it a freshly rebuilt cell along with the option
     * argument.
     */
    private void notifyOptionChanged(int position, boolean isCheck, View smartButton, DisplayOption option) {
        options.get(position).isChecked = isCheck;
        lastClickedView = smartButton;
        if (settingChangedListener != null) {
            settingChangedListener.onOptionChanged(buildSettingCell(), smartButton, isCheck, option);
        }
    }



    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public DisplayOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view counts as new when convertView is null or untagged. The tag holds its holder, so
        // recycled views reuse it. Subtype 7 gives radio rows, 5 gives checkboxes and 6 gives
        // switch rows.
        ItemViewHolder2 holder2 = null;
        if (convertView == null || convertView.getTag() == null) {
            holder2 = null;
            if (settingCell.getSubtypeValue() == 7) {
                holder2 = new RadioViewHolder();
            } else if (settingCell.getSubtypeValue() == 5) {
                holder2 = new CheckBoxViewHolder();
            } else if (settingCell.getSubtypeValue() == 6) {
                holder2 = new LineItemViewHolder();
            }

            convertView = holder2.createView(LayoutInflater.from(context), position);
            convertView.setTag(holder2);
        } else {
            holder2 = (ItemViewHolder2) convertView.getTag();
        }
        // Runs on every call, so radio and checkbox holders look up their child views again even
        // on recycled rows.
        holder2.findViews(convertView);
        holder2.bind(position);
        return convertView;
    }

    /**
     * Starts from the current cell value and overwrites each option slot by index with the working
     * state. setOptions replaces an existing entry, and the two lists have the same length because
     * both come from that cell. The new cell also replaces settingCell.
     */
    public Device.SettingCell buildSettingCell() {
        Device.SettingCellValue.Builder valueBuilter = settingCell.getValue().toBuilder();
        for (int index = 0; index < options.size(); index++) {
            //这里控制每个item是否可点击
            valueBuilter.setOptions(index, Device.SettingCellOption.newBuilder()
                    .setTitle(options.get(index).title)
                    .setDisabled(options.get(index).disable)
                    .setChecked(options.get(index).disable || options.get(index).isChecked)
                    .setType(options.get(index).type));
        }
        settingCell = settingCell.toBuilder()
                .setValue(valueBuilter)
                .build();
        return settingCell;
    }

    /**
     * Compares only isChecked at each index, so titles and disable flags are ignored. For example,
     * turning a checkbox on and then off again returns false.
     */
    public boolean hasChanges() {
        for (int index = 0; index < options.size(); index++) {
            DisplayOption displayOption = options.get(index);
            DisplayOption originOption = originalOptions.get(index);
            if (displayOption.isChecked != originOption.isChecked) {
                return true;
            }
        }
        return false;
    }

    public void setOnOptionChangedListener(OnOptionChangedListener settingChangedListener) {
        this.settingChangedListener = settingChangedListener;
    }

    /**
     * Mutable state of one row, shared between the rows and buildSettingCell.
     */
    public class DisplayOption {
        public String title;
        public String type;
        public boolean disable;
        public boolean isChecked;

        @Override
        public String toString() {
            return "Option{" +
                    "title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", disable=" + disable +
                    ", isChecked=" + isChecked +
                    '}';
        }
    }

    /**
     * Receives the whole rebuilt cell on every change, not just the option that changed.
     */
    public interface OnOptionChangedListener {
        void onOptionChanged(Device.SettingCell newSetting, View buttonView, boolean isChecked, DisplayOption option);
    }

}
