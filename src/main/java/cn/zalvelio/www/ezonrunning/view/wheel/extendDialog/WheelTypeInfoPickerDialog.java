/*
 * Shows a two-wheel picker: the left wheel lists group names that a TypeInfoProvider gives for one
 * category, and the right wheel lists the TypeInfo entries of the chosen group. groupIndex and
 * itemIndex hold the selection. A finished group scroll resets itemIndex to 0 and reloads the
 * items, and a finished item scroll stores its index. onConfirm reports items.get(itemIndex) to a
 * TypeInfoSelectListener.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.archmvvm.utils.TypeInfo;
import cn.zalvelio.www.ezonrunning.archmvvm.utils.TypeInfoProvider;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 类型选择
 */
public class WheelTypeInfoPickerDialog extends BaseWheelDialog {
    private LinearLayout contentView7;
    private WheelView wlGroup;
    private WheelView wlItem;

    private ListWheelAdapter<String> adapterGroup;
    private ListWheelAdapter<TypeInfo> adapterItem;

    private TypeInfoSelectListener listener;

    /**
     * Filled once in the constructor from provider.getCategoryNames, and indexed by the group
     * wheel.
     */
    private List<String> groups = new ArrayList<>();
    /**
     * Cleared and refilled in place on each group change; onConfirm reads from it by itemIndex.
     */
    private List<TypeInfo> items = new ArrayList<>();
    private int category;
    private TypeInfoProvider provider;
    private int itemIndex = 0;
    private int groupIndex = 0;
    /**
     * setupItemWheel runs on every group change, so this flag keeps the item wheel to a single
     * scrolling listener.
     */
    private boolean itemListenerAdded = false;

    /**
     * Reads the group from groupIndex rather than from the wheel, so groupIndex must be set first,
     * as both the group listener and setSelected do. An empty groups list makes groups.get throw
     * IndexOutOfBoundsException.
     */
    private void refreshItems() {
        this.items.clear();
        this.items.addAll(provider.getTypeInfos(category, groups.get(groupIndex)));
        setupItemWheel();
    }

    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }

    private void setupGroupWheel() {
        this.items.clear();
        // Loads the items of the group wheel's current item before any scroll has set groupIndex.
        this.items.addAll(provider.getTypeInfos(category, groups.get(wlGroup.getCurrentItem())));
        adapterGroup = new ListWheelAdapter<>(context, this.groups);
        wlGroup.setViewAdapter(adapterGroup);
        wlGroup.setCyclic(false);
        wlGroup.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A new group's items start from their first entry.
                groupIndex = wheel.getCurrentItem();
                itemIndex = 0;
                refreshItems();
            }
        });
    }

    /**
     * Creates a new adapter on every call and adds the scrolling listener to the wheel only
     * once. Ends with onWheelSettled, which auto-submits when
     * autoSubmit is set.
     */
    private void setupItemWheel() {
        adapterItem = new ListWheelAdapter<>(context, this.items);
        adapterItem.setItemTextMapper(TypeInfo::getTypeName);
        wlItem.setViewAdapter(adapterItem);
        wlItem.setCyclic(false);
        if (!itemListenerAdded) {
        itemListenerAdded = true;
        wlItem.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                itemIndex = wheel.getCurrentItem();
                onWheelSettled();
            }
        });
        }
        // Moves the new adapter to the stored position, which is 0 after a group scroll and the
        // found index after setSelected.
        wlItem.setCurrentItem(itemIndex);
        onWheelSettled();
    }

    public WheelTypeInfoPickerDialog(Context context, int category, TypeInfoProvider provider) {
        super(context);

        this.category = category;
        this.provider = provider;
        // Groups must be loaded before setupGroupWheel, which reads from them.
        this.groups.addAll(provider.getCategoryNames(category));

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the time picker's layout; its hour and minute wheels act as the group and item
        // wheels.
        contentView7 = (LinearLayout) inflater.inflate(R.layout.layout_wheel_time, null);

        wlGroup = (WheelView) contentView7.findViewById(R.id.hour);
        wlItem = (WheelView) contentView7.findViewById(R.id.minute);

        setupGroupWheel();
        // Runs after setupGroupWheel, which has already filled items for the first group that this
        // adapter wraps.
        setupItemWheel();

        setPickerView(contentView7);
    }


    public WheelTypeInfoPickerDialog setListener(TypeInfoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * findTypeIndex gives the positions of the group and the item. Both are stored before
     * refreshItems, which reloads that group's items and moves the item wheel to itemIndex.
     */
    public WheelTypeInfoPickerDialog setSelected(TypeInfo info) {
        Pair<Integer, Integer> indexes = provider.findTypeIndex(category, info);
        groupIndex = indexes.getFirst();
        itemIndex = indexes.getSecond();
        wlGroup.setCurrentItem(groupIndex);
        refreshItems();
        return this;
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // itemIndex follows the last finished item scroll, group change or setSelected call.
            listener.OnSelected(items.get(itemIndex));
        }
    }

    public interface TypeInfoSelectListener {
        public void OnCancel();

        public void OnSelected(TypeInfo info);
    }
}
