/*
 * Shows a two-column grid of selectable dial cards under a custom title bar. onAttach copies the
 * fixed datas entries into list on a worker thread and posts the append back to the main looper.
 * initView hands that same list instance to a DialAdapter, so the grid ends up showing the entries
 * whether the posted update lands before or after initView. Tapping a card's row toggles its
 * CheckBox, and the check state sets the card's colour and image opacity.
 * GridSpacingItemDecoration spreads a fixed gap between the two columns and between rows.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.ArrayList;
import java.util.List;

public class DialManageFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.dial_rv)
    RecyclerView dialRv;

    private RecyclerView.LayoutManager manager;
    /**
     * Shared by the posted update and the adapter, and only touched on the main thread, because
     * the worker thread fills its own separate loaded list.
     */
    private List<String> list = new ArrayList<>();
    private String[] datas = {"默认", "天气", "默认", "天气", "默认", "天气"};

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_dial_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The span count of 2 must match the spanCount passed to GridSpacingItemDecoration,
        // because the decoration works out each item's column as position % spanCount.
        manager = new GridLayoutManager(getContext(), 2);
        dialRv.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        dialRv.setLayoutManager(manager);
        // The adapter keeps a reference to list itself, so the later addAll plus
        // notifyDataSetChanged in onAttach is enough to show the data.
        dialRv.setAdapter(new DialAdapter(list));
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar bar) {
        bar.setBackgroundResource(R.color.bg_white);
        bar.setLeftImage(R.mipmap.icon_back_normal);
        bar.setTitle("表盘管理");

        ((LinearLayout.LayoutParams) bar.getTitleTextView().getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Doubles the title view's current maximum width, so with the WRAP_CONTENT width set above
        // a longer title has room to grow.
        bar.getTitleTextView().setMaxWidth(bar.getTitleTextView().getMaxWidth() * 2);
        bar.setLeftText("我的装备");
        bar.setRightText("");
        // getDimensionPixelSize already returns pixels, so the unit has to be COMPLEX_UNIT_PX; the
        // default sp unit would scale the size a second time.
        bar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        bar.getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.getRightTextView().setTextColor(getResources().getColor(R.color.title_color));
        bar.setOnTopBarClickCallback(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the six entries of datas on a separate thread after attaching and adds them to list
        // on the main thread. initView hands the same list to the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> loaded = new ArrayList<>();
                for (int i = 0; i < datas.length; i++) {
                    loaded.add(datas[i]);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(loaded);
                        // The posted update can run before initView has bound dialRv and set the
                        // adapter; in that case list already holds the items when the adapter is
                        // created, so skipping the refresh loses nothing.
                        if (dialRv != null && dialRv.getAdapter() != null) {
                            dialRv.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Each holder owns its own rounded drawable, so recolouring one card never affects another.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView imageView;
        private TextView textView;
        private RelativeLayout rl;
        private GradientDrawable drawable;

        public ViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.dial_checkbox);
            this.imageView = (ImageView) itemView.findViewById(R.id.dial_imageview);
            this.textView = (TextView) itemView.findViewById(R.id.dial_text);
            this.rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp50));
        }

        /**
         * Resets the card to the unchecked look (grey fill, image at 0.5 alpha) and installs both
         * listeners again; on a recycled holder these replace the previous listeners. The grey
         * fill only becomes visible after the first check change, because that is when the
         * drawable is set as the checkbox background.
         */
        public void bindData(String text) {
            drawable.setColor(getResources().getColor(R.color.bg_gray));
            imageView.setAlpha(0.5f);
            textView.setText(text);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row flips the checkbox, which fires the listener
                    // below, so row taps and direct checkbox taps end in the same styling.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked gives a green fill and a fully opaque image; unchecked goes back to
                    // grey at 0.5 alpha, matching bindData.
                    drawable.setColor(getResources().getColor(b ? R.color.green_sport : R.color.bg_gray));
                    imageView.setAlpha(b ? 1.0f : 0.5f);
                    checkBox.setBackground(drawable);
                }
            });
        }
    }

    private class DialAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<String> list;

        public DialAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dial, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * 这个类主要是用来进行图片之间偏移间距的处理
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }


        /**
         * Splits spacing by column so that every cell gets the same width. With spanCount 2,
         * spacing 40 and includeEdge false, column 0 gets left 0 and right 40 - 40/2 = 20, while
         * column 1 gets left 40/2 = 20 and right 40 - 2*40/2 = 0. That makes a 40 px gap in the
         * middle and none at the sides, and every row after the first gets top 40.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, column 0 of 2 gets left 40 and right 20, and column 1 gets left 40 -
                // 20 = 20 and right 40, so the outer edges and the middle gap all measure 40.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
