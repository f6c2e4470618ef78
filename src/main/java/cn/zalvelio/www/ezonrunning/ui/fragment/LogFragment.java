/*
 * Shows the app's log entries in a list under a title bar whose left button closes the host
 * activity and whose right button empties the list. initView builds the adapter and registers the
 * fragment as the LogManager listener. From then on, onLogAdded and onLogsChanged append to the
 * shared logs list and refresh the adapter, which reads that same list for every row.
 * onDestroyView unregisters the listener and empties the list, so entries are not kept when the
 * view is recreated.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.log.LogManager;
import com.cyrorio.lib.base.log.LogStruct;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.PowerLocker;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, LogManager.LogListener {
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Backing list for LogAdapter; every change to it is followed by notifyDataSetChanged so the
     * ListView never reads a stale count.
     */
    private List<LogStruct> logs = new ArrayList<>();
    LogAdapter adapter;
    private PowerLocker powerLocker;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setTitle("日志");
        titleTopBar.setLeftText("返回");
        titleTopBar.setLayoutRootBackgroundColor(getContext().getResources().getColor(R.color.bg_white));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setRightText("清空日志");
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        titleTopBar.getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        titleTopBar.getRightTextView().setTextColor(getResources().getColorStateList(getColorResIdFromAttr(R.attr.title_color_selector)));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_log;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new LogAdapter();
        listview.setAdapter(adapter);
        // Registering here means log callbacks can only arrive once adapter exists, since both
        // methods that receive them call adapter.notifyDataSetChanged.
        LogManager.getInstance().setLogListener(this);
        powerLocker = new PowerLocker(getContext());
    }

    @Override
    public void onLogsChanged(List<LogStruct> logs) {
        // Appends rather than replaces, so a batch delivered after single entries adds to what is
        // already shown.
        this.logs.addAll(logs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (powerLocker != null) {
            powerLocker.releaseLock();
        }
        logs.clear();
        // Clearing the listener stops later callbacks from touching adapter after the view is
        // gone.
        LogManager.getInstance().setLogListener(null);
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Clears only the list held here; LogManager is not called, so its own entries are
        // untouched.
        logs.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLogAdded(LogStruct log) {
        logs.add(log);
        adapter.notifyDataSetChanged();
    }

    /**
     * Produces stamps such as "[09:05:03.042]" that prefix each row's text.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("[HH:mm:ss.SSS]");

    private class LogViewHolder {

        TextView textView;

        void bind(LogStruct struct) {
            textView.setText(timeFormat.format(new Date(struct.time)) + " " + struct.info);
            // Timeout callback entries are shown in red
            if (struct.info.startsWith("callbackToSecondTimeOutImpl")) {
                textView.setTextColor(0xFFFF0000);
            } else {
                // Resetting to black is needed because a recycled row may still be red from an
                // earlier timeout entry.
                textView.setTextColor(0xFF000000);
            }
        }

        void findViews(View view) {
            textView = (TextView) view.findViewById(R.id.tv_log);
        }
    }

    /**
     * Adapter over the fragment's logs list; item ids are just the positions.
     */
    private class LogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogViewHolder holder;
            // A row is inflated and its LogViewHolder cached in the tag only when no recycled view
            // is offered. Recycled views reuse the cached holder, so findViewById runs once per
            // row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_log, parent, false);
                holder = new LogViewHolder();
                holder.findViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LogViewHolder) convertView.getTag();
            }
            holder.bind(logs.get(position));
            return convertView;
        }

    }
}
