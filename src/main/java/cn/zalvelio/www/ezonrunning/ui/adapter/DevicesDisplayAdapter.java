/*
 * Lists the options of one watch setting cell and lets the user edit them as radio buttons,
 * checkboxes or switches, chosen by the cell subtype. The constructor copies each option into two
 * lists: mCellOptions is edited by the row views, and mSrcCellOptions keeps the starting state.
 * haveChange compares checked flags between the two lists, and getCell writes the edited options
 * back into a rebuilt cell. Each getView call picks a holder, builds its layout, then calls
 * initView and then bindData.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

import com.zalvelio.protocbuf.entity.Device;
import com.lxj.xrefreshlayout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicesDisplayAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Option> mCellOptions  =  new ArrayList<>();//存视图选项
    private List<Option> mSrcCellOptions  = new ArrayList<>();//存原始视图选项，用于做比较
    /**
     * The cell being edited; getCell replaces it with a rebuilt copy each time it runs.
     */
    private Device.SettingCell mCell;
    public DevicesDisplayAdapter(Context context, Device.SettingCell cell) {
        this.mContext = context;
        this.mCell = cell;
        mCellOptions.clear();
        mSrcCellOptions.clear();
        // Each source option gets a separate Option object in each list, so edits made through
        // mCellOptions never change the starting copies.
        List<Device.SettingCellOption> opList = cell.getValue().getOptionsList();
        for (int i = 0; i < opList.size(); i++) {
            Device.SettingCellOption ops = opList.get(i);
            mCellOptions.add(createOption(ops));
            mSrcCellOptions.add(createOption(ops));
        }

            mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    private Option createOption(Device.SettingCellOption ops) {
        Option option = new Option();
        option.isChecked = ops.getChecked();
        option.type = ops.getType();
        option.title = ops.getTitle();
        option.disable = ops.getDisabled();
        return option;
    }

    /**
     * 用于单选框多选框，当即将绑定手表数据中改变时更改手表数据
     */
    public Device.SettingCell getCell() {
        // Starting from the current value keeps its other fields. setOptions(i) replaces the
        // option at the same index, which works because both lists were built from this cell's own
        // option list.
        Device.SettingCellValue.Builder value = mCell.getValue().toBuilder();
        for (int i = 0; i < mCellOptions.size(); i++) {
            // A disabled option is always written as checked, whatever its stored flag.
            Device.SettingCellOption.Builder optbuilder = Device.SettingCellOption.newBuilder()
                    .setTitle(mCellOptions.get(i).title)
                    .setDisabled(mCellOptions.get(i).disable)
                    .setChecked(mCellOptions.get(i).disable ? true : mCellOptions.get(i).isChecked)
                    .setType(mCellOptions.get(i).type);
            value.setOptions(i, optbuilder);
        }
        // The rebuilt cell is stored, so the next call starts from the edited state.
        mCell = mCell.toBuilder().setValue(value).build();
        return mCell;
    }

    /**
     * 判断所有选项是否有选项改变
     * @return 有改变返回true, 没改变返回false
     */
    public boolean haveChange() {
        // Only checked flags are compared; index i in both lists refers to the same source option.
        for (int i = 0; i < mCellOptions.size(); i++) {
            Option ops = mCellOptions.get(i);
            Option srcOs = mSrcCellOptions.get(i);
            if (ops.isChecked != srcOs.isChecked) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mCellOptions.size();
    }

    @Override
    public Option getItem(int position) {
        return mCellOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            // Subtype 7 selects radio rows, 5 selects checkbox rows and 6 selects switch rows.
            if (mCell.getSubtypeValue() == 7) {
                holder = new RadioViewHolder();
            } else if (mCell.getSubtypeValue() == 5) {
                holder = new CheckboxViewHolder();
            }else if (mCell.getSubtypeValue() == 6) {
                holder = new SwitchViewHolder();
            }
            convertView = holder.createLayout(LayoutInflater.from(mContext));
        }else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // initView must run before bindData, because bindData uses the views that initView looks
        // up.
        holder.initView(convertView);
        holder.bindData(position);
        return convertView;
    }

    /**
     * Row strategy: createLayout builds the row view, initView finds its children, bindData fills
     * them from mCellOptions at a position, and disbleChilds turns off input for disabled options.
     */
    abstract class BaseViewHolder{
        abstract void initView(View convertView);

        abstract void bindData(int position);

        abstract void disbleChilds();

        abstract View createLayout(LayoutInflater inflater);
    }

    class RadioViewHolder extends BaseViewHolder{

        RadioButton mRb;
        TextView mTvLineTitle;
        LinearLayout mParentItemDisplay;

        @Override
        void initView(View v) {
            mRb = (RadioButton) v.findViewById(R.id.rb);
            mTvLineTitle = (TextView) v.findViewById(R.id.tv_line_title);
            mParentItemDisplay = (LinearLayout) v.findViewById(R.id.parent_item_display);
        }

        @Override
        void bindData(final int position) {
            mTvLineTitle.setText(mCellOptions.get(position).title);
            // Removing the listener before setChecked stops the earlier listener from writing this
            // programmatic state back into the model.
            mRb.setOnCheckedChangeListener(null);
            mRb.setChecked(mCellOptions.get(position).isChecked);
            mRb.setVisibility(View.VISIBLE);
            mParentItemDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row checks its button and unchecks the other options.
                    for (int i = 0; i < mCellOptions.size(); i++) {
                        if (i != position) {
                            mCellOptions.get(i).isChecked = false;
                        }
                    }
                    // setChecked fires the listener below, which records this row as checked;
                    // notifyDataSetChanged then rebinds so the other rows show unchecked.
                    mRb.setChecked(true);
                    notifyDataSetChanged();
                }
            });
            mRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCellOptions.get(position).isChecked = isChecked;
                }
            });
            // Disabled options stay visible, but the row and its children stop responding.
            if (mCellOptions.get(position).disable)
                disbleChilds();
        }

        @Override
        void disbleChilds() {
            mParentItemDisplay.setEnabled(false);
            for (int i = 0; i < mParentItemDisplay.getChildCount(); i++) {
                mParentItemDisplay.getChildAt(i).setEnabled(false);
            }
        }

        @Override
        View createLayout(LayoutInflater inflater) {
            return inflater.inflate(R.layout.item_device_display,null);
        }
    }

    class CheckboxViewHolder extends BaseViewHolder{

        CheckBox mCheckbox;
        TextView mTvLineTitle;
        LinearLayout mParentItemDisplay;

        @Override
        void initView(View v) {
            mCheckbox = (CheckBox) v.findViewById(R.id.checkbox);
            mTvLineTitle = (TextView) v.findViewById(R.id.tv_line_title);
            mParentItemDisplay = (LinearLayout) v.findViewById(R.id.parent_item_display);
        }

        @Override
        void bindData(final int position) {
            mTvLineTitle.setText(mCellOptions.get(position).title);
            mCheckbox.setOnCheckedChangeListener(null);
            mCheckbox.setChecked(mCellOptions.get(position).disable ? true : mCellOptions.get(position).isChecked);//如果不可用则都设只选
            mCheckbox.setVisibility(View.VISIBLE);
            mParentItemDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the box, and the checked listener stores
                    // the new state.
                    mCheckbox.setChecked(!mCheckbox.isChecked());
                }
            });
            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCellOptions.get(position).isChecked = isChecked;
                }
            });
            if (mCellOptions.get(position).disable)
                disbleChilds();
        }

        @Override
        void disbleChilds() {
            mParentItemDisplay.setEnabled(false);
            for (int i = 0; i < mParentItemDisplay.getChildCount(); i++) {
                mParentItemDisplay.getChildAt(i).setEnabled(false);
            }
        }

        @Override
        View createLayout(LayoutInflater inflater) {
            return inflater.inflate(R.layout.item_device_display,null);
        }
    }

    class SwitchViewHolder extends BaseViewHolder{

        /**
         * Created in createLayout; bindData appends views to it, so createLayout must run first.
         */
        private LinearLayout layoutParent;

        @Override
        void initView(View convertView) {

        }

        @Override
        void bindData(final int position) {
            Option settingCellOption = mCellOptions.get(position);
            // Each bind adds one switch line, and adds a divider after every row except the last
            // one, at position getCount() - 1.
            layoutParent.addView(createLineItemView(settingCellOption,position));

            if (position != getCount() - 1) {
                createDivider(layoutParent);
            }
        }

        @Override
        void disbleChilds() {

        }

        @Override
        View createLayout(LayoutInflater inflater) {
            layoutParent = new LinearLayout(mContext);
            layoutParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParent.setOrientation(LinearLayout.VERTICAL);
            return layoutParent;
        }
    }

    /**
     * Builds one switch line with a title, the switch state from mCellOptions, and a listener that
     * writes changes back to the same position. Types QQ, Msg and Wechat get a left icon; any
     * other type gets none.
     */
    private View createLineItemView(Option settingCellOption, final int position) {
        LineItemView mLineItemView = new LineItemView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mLineItemView.setBackground(mContext.getResources().getDrawable(R.color.white));
        mLineItemView.setLineTitle(settingCellOption.title);
        mLineItemView.setShowType(1);
        mLineItemView.setSwitch(mCellOptions.get(position).isChecked);
        mLineItemView.setOnSwitchCheckedChangeListener(new LineItemView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LineItemView lineItemView, boolean isChecked) {
                mCellOptions.get(position).isChecked = isChecked;
            }
        });
        switch (settingCellOption.type) {
            case "QQ":
                mLineItemView.setLeftImage(mContext.getResources().getDrawable(R.mipmap.icon_notiifcation_qq));
                break;
            case "Msg"://来电信息
                mLineItemView.setLeftImage(mContext.getResources().getDrawable(R.mipmap.icon_msg));
                break;
            case "Wechat"://微信
                mLineItemView.setLeftImage(mContext.getResources().getDrawable(R.mipmap.icon_wechat));
                break;
        }
        mLineItemView.setLayoutParams(params);
        return mLineItemView;
    }

    /**
     * Adds a full-width divider 1 dp high, inset 15 dp from the left.
     */
    private void createDivider(LinearLayout mLlCanExpand) {
        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 1));
        params.setMargins(DensityUtil.dip2px(mContext,15),0,0,0);
        view.setLayoutParams(params);
        view.setBackground(mContext.getResources().getDrawable(R.color.bg_white));
        mLlCanExpand.addView(view);
    }

    /**
     * 类说明：表示选项
     */
    private class Option{
        String type;
        String title;
        boolean isChecked;
        /**
         * When true, rows show the option checked and locked, and getCell saves it as checked.
         */
        boolean disable;

    }
}
