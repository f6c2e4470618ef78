/*
 * Lets the user pick which in-run screens are shown and which metric each of the first two screens
 * displays. A four-page ViewPager fed by RunningHeadAdapter shows the screens, and four radio
 * buttons plus two arrows track the current page. A two-column RecyclerView below lists metric
 * labels followed by one enable row. Per-page state sits in recordList (selected label and in-use
 * flag) indexed by _index_curPage, and the page listener, the checkbox and the grid callbacks all
 * read and write it. check1Left4 keeps at least one page in use.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.adapter.RunningHeadAdapter;
import cn.zalvelio.www.ezonrunning.view.DashboardView;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleToast;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunningDisplayFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, RunningHeadAdapter.SelectForAdapterCallback {

    @BindView(R.id.iv_running_last)
    ImageView ivRunningLast;
    @BindView(R.id.iv_running_next)
    ImageView ivRunningNext;
    @BindView(R.id.vp_runnning_display)
    ViewPager vpRunningDisplay;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rv_running_display)
    RecyclerView rvRunningDisplay;
    @BindView(R.id.start_using)
    CheckBox startUsing;
    GridLayoutManager layoutManager;
    RunningBodyAdapter bodyAdapter;
    RunningHeadAdapter headAdapter;
    private LinearLayout.LayoutParams params;
    /**
     * One Record per ViewPager page, indexed by page position; initRecord creates exactly four.
     */
    private List<Record> recordList = new ArrayList<>();;
    /**
     * Position of the last selected page; starts at 0 to match rb1 being checked in
     * initRadiobutton.
     */
    private int _index_curPage = 0;
    private List<RadioButton> rbList = new ArrayList<>();
    /**
     * The src_dataList entries followed by one trailing type-1 enable row; RunningBodyAdapter
     * holds this same list object.
     */
    private List<DisplayData> dataList = new ArrayList<>();
    private List<DisplayData> src_dataList = new ArrayList<>();
    /**
     * Twenty labels in which the second ten repeat the first ten; onAttach derives items and map
     * from them by index.
     */
    String[] strs = {"距离","心率","平均心率","最大心率","配速","平均配速","最大配速","步频","平均步频","最大步频","距离","心率","平均心率","最大心率","配速","平均配速","最大配速","步频","平均步频","最大步频"};
    List<String> items = new ArrayList<>();
    Map<Integer,String> map = new HashMap<>();

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_running_display;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getTitleTopBar().getTitleTextView().setFocusable(false);
        this.initRadiobutton();
        this.initRecord();
        params = (LinearLayout.LayoutParams) startUsing.getLayoutParams();

        layoutManager = new GridLayoutManager(getContext(),2);
        // Only the last entry spans both columns: with 21 entries, positions 0 to 19 pair up in
        // two columns and position 20, the enable row, gets a full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
               return position == dataList.size()-1 ? 2:1;
            }
        });
        rvRunningDisplay.setLayoutManager(layoutManager);
        headAdapter = new RunningHeadAdapter(getContext(),items);
        headAdapter.setCallback(this);

        // With four pages, a limit of 4 keeps every page instantiated while swiping, so per-page
        // views are not destroyed and recreated.
        vpRunningDisplay.setOffscreenPageLimit(4);
        vpRunningDisplay.setAdapter(headAdapter);

        bodyAdapter = new RunningBodyAdapter(dataList);
        rvRunningDisplay.setAdapter(bodyAdapter);
        // With 2 columns, 30 px spacing and no outer edge, neighbouring cells end up 30 px apart
        // horizontally and vertically.
        rvRunningDisplay.addItemDecoration(new GridSpacingItemDecoration(2,30,false));
        vpRunningDisplay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio indicator, the stored page index and the checkbox in step with
                // the swiped page, in that order, since changeStartUsing reads _index_curPage.
                rbList.get(position).setChecked(true);
                _index_curPage = position;
                changeStartUsing(recordList.get(_index_curPage).isUsing);
                // On pages 2 and 3, changeStartUsing leaves the grid alone, so it is hidden here.
                // On pages 0 and 1, the label saved in that page's Record is highlighted again.
                if(_index_curPage > 1){
                    rvRunningDisplay.setVisibility(View.GONE);
                }else {
                    bodyAdapter.selectItem(recordList.get(_index_curPage).getSelectedStr());
                }
                checkArrowVisible(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


        @OnClick({R.id.iv_running_last, R.id.iv_running_next, R.id.start_using})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.iv_running_last:
                if (vpRunningDisplay.getCurrentItem() > 0) {
                    vpRunningDisplay.setCurrentItem(vpRunningDisplay.getCurrentItem() - 1, true);
                }
                break;
            case R.id.iv_running_next:
                if (vpRunningDisplay.getCurrentItem() < 3) {
                    vpRunningDisplay.setCurrentItem(vpRunningDisplay.getCurrentItem() + 1, true);
                }
                break;
            case R.id.start_using:
                // If unchecking would leave no page in use, a toast says at least one screen must
                // be kept and the box is flipped back to its previous state.
                if (!((CheckBox) view).isChecked() && check1Left4()) {
                    TitleToast.makeText(getContext(), "至少要保留一个界面", Toast.LENGTH_SHORT).show();
                    ((CheckBox) view).setChecked(((CheckBox) view).isChecked() ? false : true);
                    break;
                }
                // On pages 0 and 1, the box is only shown while the page is disabled, so a click
                // always enables it. On pages 2 and 3, the in-use flag follows the box, which lets
                // it toggle.
                recordList.get(_index_curPage).setUsing(_index_curPage>=2?(((CheckBox) view).isChecked()):true);
                changeStartUsing(recordList.get(_index_curPage).isUsing);
                break;
            default:break;
        }
    }
    private void initRecord(){
        // Every page starts in use with the first label, distance.
        for (int i=0;i<4;i++){
            Record record = new Record("距离",true);
            recordList.add(record);
        }
    }
    private void checkArrowVisible(int position){
        // Both arrows are reset to visible first, so only the edge pages hide one: the back arrow
        // on page 0 and the next arrow on page 3.
        ivRunningLast.setVisibility(View.VISIBLE);
        ivRunningNext.setVisibility(View.VISIBLE);
        if(position == 0){
            ivRunningLast.setVisibility(View.INVISIBLE);
        }
        if(position == 3){
            ivRunningNext.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The insertion order makes rbList's index equal the ViewPager page position.
     */
    private void initRadiobutton(){
        rb1.setChecked(true);
        rbList.add(rb1);
        rbList.add(rb2);
        rbList.add(rb3);
        rbList.add(rb4);
    }
    private void changeStartUsing(boolean isChecked){
        // Pages 0 and 1 show either the grid (when enabled) or an enable box, and switch their
        // dashboard on or off. Pages 2 and 3 always show the box labelled as disable or enable,
        // and fade the page view to half opacity while it is unused.
        if(_index_curPage < 2){
            startUsing.setText("启用");
            startUsing.setChecked(false);
            if(isChecked){
                rvRunningDisplay.setVisibility(View.VISIBLE);
                startUsing.setVisibility(View.GONE);
            }else {
                rvRunningDisplay.setVisibility(View.GONE);
                startUsing.setVisibility(View.VISIBLE);
            }
            ((DashboardView)headAdapter.getCurView(vpRunningDisplay.getCurrentItem())).setEnable(isChecked);
        }else {
            startUsing.setText(isChecked?"停用":"启用");
            startUsing.setChecked(isChecked);
            startUsing.setVisibility(View.VISIBLE);
            headAdapter.getCurView(_index_curPage).setAlpha(isChecked?1.0f:0.5f);
        }
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar bar) {
        bar.setBackgroundResource(R.color.bg_white);
        bar.setLeftImage(R.mipmap.icon_back_normal);
        bar.setTitle("跑中界面管理");
        ((LinearLayout.LayoutParams) bar.getTitleTextView().getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
        bar.getTitleTextView().setMaxWidth(2 * bar.getTitleTextView().getMaxWidth());
        bar.setLeftText("我的装备");
        bar.setRightText("");
        bar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        bar.getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.getRightTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.setOnTopBarClickCallback(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lists are filled here on the calling thread, so they are complete before initView
        // builds the adapters that read them.
        for (int i = 0; i < strs.length; i++) {
            // Indices 9 to 19 get the suffix: for example, index 9 becomes "最大步频copy", the same
            // text as index 19. The map uses the opposite test, so indices 0 to 9 get the suffix
            // there.
            items.add(strs[i]+ (i<9?"":"copy"));
            map.put(i,strs[i]+(i>9?"":"copy"));
            // Type 0 makes each label a selectable radio row in RunningBodyAdapter.
            src_dataList.add(new DisplayData(items.get(i),0));
        }
        dataList.addAll(src_dataList);
        // The type-1 row must stay last, because the span lookup widens only the final position.
        dataList.add(new DisplayData("启用",1));
    }

    @Override
    public void onLeftClick() {
        // Tapping the left side of the title bar closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * 数据类
     */
    private class DisplayData {
        private String text;
        private int type;

        public DisplayData(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     *  保存 选中项
     */
        private class Record{
        private String selectedStr;
        private boolean isUsing;
        public Record(String selectedStr,boolean isUsing){
            this.selectedStr = selectedStr;
            this.isUsing = isUsing;
        }
        public void setSelectedStr(String selectedStr) {
            this.selectedStr = selectedStr;
        }

        public void setUsing(boolean using) {
            isUsing = using;
        }

        public String getSelectedStr() {
            return selectedStr;
        }

        public boolean isUsing() {
            return isUsing;
        }

        @Override
        public String toString() {
            return "Record{" +
                    "selectedStr='" + selectedStr + '\'' +
                    ", isUsing=" + isUsing +
                    '}';
        }
    }

    /**
     *  recycleView 底层Adapter
     */
    private class RunningBodyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private int selectedIndex = 0;
        private List<DisplayData> datas = new ArrayList<>();

        public RunningBodyAdapter(List<DisplayData> datas) {
            this.datas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Radio rows use the three-argument constructor, which finds rb_item; the enable row
            // uses the two-argument one, which finds the checkbox.
            return viewType==0?new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_runnning_body, parent, false),datas,0):
                    new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_start_using,parent,false),datas);
        }

        @Override
        public void onBindViewHolder(RunningDisplayFragment.ViewHolder holder, int position) {
        }
        public int  getSelectedPos(){
            return selectedIndex;
        }
        /**
         * Scans every entry, so if several share the text, each match is notified and stored, and
         * the last match ends up selected. Payload 0 redraws only the checked state.
         */
        public void selectItem(String str){

            for (int i=0;i<datas.size();i++){
                if(datas.get(i).getText().equals(str)){
                    int prePos = selectedIndex;
                    selectedIndex = i;
                    notifyItemChanged(prePos ,0);
                    notifyItemChanged(selectedIndex ,0);
                    recordList.get(_index_curPage).setSelectedStr(str);
                    rvRunningDisplay.smoothScrollToPosition(i);
                }

            }
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {

            if (getItemViewType(position) == 0){

                if(payloads.isEmpty()){
                    holder.bindView(position);
                    holder.rbItem.setChecked(selectedIndex != position ? false : true);
                }else {
                    holder.rbItem.setChecked(selectedIndex != position ? false : true);
                }
                holder.rbItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DashboardView)headAdapter.getCurView(headAdapter.getCurIndex())).exchangeValue(holder.rbItem.getText().toString());
                        holder.rbItem.setChecked(true);
                        notifyItemChanged(selectedIndex, 0);
                        // position is the one captured when this row was bound.
                        selectedIndex = position;
                        recordList.get(_index_curPage).setSelectedStr(holder.rbItem.getText().toString());
                    }
                });
            }else {
                holder.bindView(position);
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).getType();
        }
    }

    /**
     * Only one of button and rbItem is set, depending on the constructor, so bindView must be
     * called with the matching row type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox button;
        private RadioButton rbItem;
        private List<DisplayData> data = new ArrayList<>();

        //重载构造函数
        public ViewHolder(View itemView,List<DisplayData> data) {
            super(itemView);
            this.button = (CheckBox) itemView.findViewById(R.id.item_start_using);
            this.data = data;

        }
        public ViewHolder(View itemView, List<DisplayData> data,int viewType){
            super(itemView);
            this.rbItem = (RadioButton) itemView.findViewById(R.id.rb_item);
            this.data = data;
        }
        private void bindView(final int position){

            // Type 0 sets the label text. Otherwise the enable row's checkbox gets a listener that
            // disables the current page.
            if(data.get(position).type ==0){
                if (data.size() > position) {
                    rbItem.setText(data.get(position).getText());
                    rbItem.setVisibility(View.VISIBLE);
                }
            }else {

                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the last page in use is refused with the same toast, and the
                        // box is flipped back.
                        if (check1Left4()) {
                            TitleToast.makeText(getContext(), "至少要保留一个界面", Toast.LENGTH_SHORT).show();
                            button.setChecked(!button.isChecked());
                        } else {
                            // Disabling hides the grid, shows the enable box, switches off the
                            // dashboard and clears the page's in-use flag.
                            rvRunningDisplay.setVisibility(View.GONE);
                            startUsing.setVisibility(View.VISIBLE);
                            ((DashboardView)headAdapter.getCurView(vpRunningDisplay.getCurrentItem())).setEnable(false);
                            recordList.get(_index_curPage).setUsing(false);
                            button.setChecked(true);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void callback(String selectedStr) {
        bodyAdapter.selectItem(selectedStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Counts pages in use and returns true only when exactly one remains; for example, flags true,
     * false, false, false give true.
     */
    private boolean check1Left4(){
        int temp = 0;
        for (int i=0;i<recordList.size();i++){
            if(recordList.get(i).isUsing){
                temp +=1;
            }
        }
        return temp==1;
    }
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount,int spacing,boolean includeEdge){
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);  //得到这个view是recycleView的第几个
            int column = position % spanCount;    //这个view是第几列
            if(includeEdge){
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if(position < spanCount){
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; //所有view的底部都加上一个spacing
            }else {
                outRect.left = column * spacing/spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if(position >= spanCount){
                    outRect.top = spacing;
                }
            }
        }
    }
}
