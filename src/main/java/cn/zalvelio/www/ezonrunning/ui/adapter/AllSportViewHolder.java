/*
 * Binds one row of a sport history list: a sport record summary, an optional month header with
 * count, distance and average pace, a variable stack of filler rows, and a load-more footer.
 * bindData reads the record from the first SportData of the passed list and stores the list,
 * position, header flag and filler count, so the adapter can later query them through showTitle
 * and getDatas. Each footer method (loadding, loadFail, loadEnd) sets the progress bar, the footer
 * text and the retry flag together, and the adapter reads that flag through isFailClick.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.entity.SportData;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllSportViewHolder extends RecyclerView.ViewHolder {

    private View view_sport_type;
    private View parent_pace;
    private LinearLayout parent_title;
    private TextView tv_date;
    private TextView tv_time;
    public TextView tv_device_type;
    private TextView tv_sport_time;
    private TextView tv_distance;
    private TextView tv_pace;
    public TextView tv_month_sport_num;
    public TextView tv_all_month_distance;
    public TextView tv_avg_pace;
    public LinearLayout parent_sport_data;

    /**
     * Adapter position from the most recent bindData call.
     */
    public int position;
    private List<SportData> datas;
    private boolean showTitle = false;
    /**
     * Filler row count from the last bind; a value above 1 makes bindData inflate that many rows.
     */
    private int multiLine;
    private LinearLayout parent_multi_data;
    public ImageView iv_icon;
    public ImageView iv_distance;
    public ImageView iv_phone;
    /**
     * Time part that follows the today or yesterday prefix; formatDateTime adds the day of month
     * for older records.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat formatDateTime = new SimpleDateFormat("dd日 HH:mm", Locale.US);
    public ProgressBar progressBar;
    public TextView tvLoading;
    /**
     * True only after loadFail, so a tap on the footer can be treated as a retry; loadding and
     * loadEnd both clear it.
     */
    private boolean isFailClick = false;

    public AllSportViewHolder(View itemView) {
        super(itemView);
        parent_pace = itemView.findViewById(R.id.parent_pace);
        view_sport_type = itemView.findViewById(R.id.view_sport_type);
        parent_sport_data = itemView.findViewById(R.id.parent_sport_data);
        parent_title = itemView.findViewById(R.id.parent_title);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_device_type = itemView.findViewById(R.id.tv_device_type);
        tv_sport_time = itemView.findViewById(R.id.tv_sport_time);
        tv_distance = itemView.findViewById(R.id.tv_distance);
        tv_pace = itemView.findViewById(R.id.tv_pace);
        tv_month_sport_num = itemView.findViewById(R.id.tv_month_sport_num);
        tv_all_month_distance = itemView.findViewById(R.id.tv_all_month_distance);
        tv_avg_pace = itemView.findViewById(R.id.tv_avg_pace);
        parent_multi_data = itemView.findViewById(R.id.parent_multi_data);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        iv_distance = itemView.findViewById(R.id.iv_distance);
        iv_phone = itemView.findViewById(R.id.iv_phone);
        progressBar = itemView.findViewById(R.id.progressBar);
        tvLoading = itemView.findViewById(R.id.tvLoading);
    }

    /**
     * Precondition: datas must hold at least one element, since the record and the header date
     * both come from index 0. number, monthDistance and monthTime feed only the month header, and
     * monthDistance is divided by 1000 and shown in KM.
     */
    public void bindData(List<SportData> datas, int positon, int number, float monthDistance, int monthTime, boolean showTitle, int multiLine) {
        final SportMovementEntity entity = datas.get(0).sportMovementEntity;
        // The remote icon is loaded only when a photo path exists and the sport type is not 1;
        // otherwise the default watch image is shown.
        if (!TextUtils.isEmpty(entity.getPhotoPath())
                && entity.getSportType() != 1) {
            Interfacefactory.loadSportIcon(entity.getPhotoPath(), iv_icon);
        } else {
            iv_icon.setImageResource(R.mipmap.img_watch_default);
        }

        tv_date.setText(datas.get(0).date);
        tv_month_sport_num.setText(number + "次");
        tv_all_month_distance.setText(NumberUtils.formatKeepTwoNumber(monthDistance/1000f) + "KM");
        // Month pace is monthTime * 1000 / monthDistance, time per thousand distance units:
        // monthTime 3000 over 10000 gives 300 before formatting.
        tv_avg_pace.setText(PaceUtils.formatPaceString(monthTime * 1000f / monthDistance));

        // Sport type 0 gets the blue marker, the distance icon, a visible pace block and distance
        // in KM. Every other type gets green, the heart-rate icon, a hidden pace block that keeps
        // its space, and average heart rate in the distance slot.
        view_sport_type.setBackgroundResource(entity.getSportType() == 0 ? R.color.blue_solid : R.color.green_sport);
        iv_distance.setImageResource(entity.getSportType() == 0 ? R.mipmap.ic_distance : R.mipmap.ic_hr);

        parent_pace.setVisibility(entity.getSportType() == 0 ? View.VISIBLE : View.INVISIBLE);

        // A device type id of 0 is shown with the phone icon instead of a device name.
        if(entity.getDeviceTypeId() != 0){
            tv_device_type.setText(UserCacheManager.getInstance().findDeviceTypeByTypeId(entity.getDeviceTypeId()));
            tv_device_type.setVisibility(View.VISIBLE);
            iv_phone.setVisibility(View.INVISIBLE);
        }else{
            tv_device_type.setVisibility(View.INVISIBLE);
            iv_phone.setVisibility(View.VISIBLE);
        }

        tv_time.setText(getDateAndTime(entity.getStartTimestamp()));
        // For example, 12345 total metres becomes 12.345 and is formatted with two decimals before
        // "KM".
        tv_distance.setText(entity.getSportType() == 0 ? NumberUtils.formatKeepTwoNumber(entity.getTotalMetres() / 1000f) + "KM" : entity.getAvgHeartRate()+"");
        tv_pace.setText(PaceUtils.formatPaceString(entity.getAvgPace()));
        tv_sport_time.setText(DateUtils.convertTime(entity.getDuration()));
        this.datas = datas;
        this.position = positon;
        this.showTitle = showTitle;
        this.multiLine = multiLine;
        parent_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        if(multiLine > 1){
            // Clearing first keeps repeated binds of a reused holder from stacking extra rows;
            // multiLine 3 yields exactly three rows, each full width and 20 px high.
            parent_multi_data.removeAllViews();
            for(int i=0;i<multiLine;i++){
                View v = LayoutInflater.from(parent_title.getContext()).inflate(R.layout.item_multi_line,parent_multi_data,false);
                parent_multi_data.addView(v,new LinearLayout.LayoutParams(-1,20));
            }
            parent_multi_data.setVisibility(View.VISIBLE);
        }else{
            parent_multi_data.setVisibility(View.GONE);
        }
    }

    /**
     * Labels a start time relative to now. The same year, month and day gives the today prefix
     * with HH:mm. The same year and month with a day one lower gives the yesterday prefix.
     * Anything else uses "dd日 HH:mm". Example: today is the 15th and the record is on the 14th of
     * the same month, so the yesterday label is used.
     */
    private String getDateAndTime(long time){
        // The calendar first holds the current time, then is reused for the record's time; adding
        // 1 turns the zero-based months into 1 to 12.
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(calendar.YEAR);
        int todayMonth = calendar.get(calendar.MONTH) + 1;
        int today = calendar.get(calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(time);
        int sportYear = calendar.get(calendar.YEAR);
        int sportMonth = calendar.get(calendar.MONTH) + 1;
        int sportDay = calendar.get(calendar.DAY_OF_MONTH);

        Date date = new Date(time);
        if(todayYear == sportYear && todayMonth == sportMonth){
            if(today == sportDay){
                return "今天 " + formatTime.format(date);
            }else if(today - sportDay == 1){
                return "昨天 " + formatTime.format(date);
            }
        }
        return formatDateTime.format(date);
    }

    public boolean showTitle() {
        return showTitle;
    }

    public List<SportData> getDatas() {
        return datas;
    }

    /**
     * Footer state while more items load; clears the retry flag so taps are not treated as a
     * retry.
     */
    public void loadding(){
        isFailClick = false;
        progressBar.setVisibility(View.VISIBLE);
        tvLoading.setText("拼命加载中");
    }

    public void loadFail(){
        isFailClick = true;
        progressBar.setVisibility(View.GONE);
        tvLoading.setText("加载失败");
    }

    /**
     * Footer state when nothing more is left to load; the spinner is hidden and taps are not a
     * retry.
     */
    public void loadEnd(){
        isFailClick = false;
        progressBar.setVisibility(View.GONE);
        tvLoading.setText("没有更多了");
    }

    public boolean isFailClick() {
        return isFailClick;
    }
}
