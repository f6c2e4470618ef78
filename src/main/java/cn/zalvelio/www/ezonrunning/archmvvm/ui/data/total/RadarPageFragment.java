/*
 * Shows one recorded sport session: a stats grid built from a stored movement entity and its
 * detailed movement data, a map or indoor image, the user's name and icon, comments, a
 * recommendation card and a nearby-runner list. initView injects the two view models, reads the
 * entity from the fragment arguments, registers LiveData observers and shows the loading view.
 * Each movement emission, and each loading-finished emission, calls showData, which rebuilds the
 * grid and adds the map child fragment once. The map reports through CalResultListener, and
 * sharing merges a map or indoor bitmap with a snapshot of the data panel on a background thread,
 * sequenced by waitingScreenShot and isMapLoaded.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter;
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.RunnerItemHolder;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.FeedbackActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.course.EZONSpeakWebActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampDataCommentListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.MultiLineInputDialog;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper;
import cn.zalvelio.www.ezonrunning.ui.adapter.CommentAdapter;
import cn.zalvelio.www.ezonrunning.ui.adapter.StatViewHolder;
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment;
import cn.zalvelio.www.ezonrunning.ui.map.MapFragmentApi;
import cn.zalvelio.www.ezonrunning.ui.map.MapTypeFactory;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.LoadingView;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.zalvelio.protocbuf.entity.EzonGroup;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Race;
import com.zalvelio.protocbuf.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.utils.BitmapUtils;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@InitLayoutRes(layoutId = R.layout.fragment_radar_page)
public class RadarPageFragment extends ShareablePageFragment implements CalResultListener {
    @BindView(R.id.tv_training_camp_comment)
    TextView tvTrainingCampComment;
    @BindView(R.id.parent_training_camp_comment)
    ViewGroup parentTrainingCampComment;
    /**
     * Built lazily by showCommentDialog and reused afterwards; an empty commentText emission
     * clears its text if it already exists.
     */
    private MultiLineInputDialog commentDialog;
    /**
     * Created on the first comment list only; later lists replace its contents instead of building
     * a new adapter.
     */
    private CommentAdapter commentAdapter;
    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.parent_recommend)
    ViewGroup parent_recommend;
    @BindView(R.id.card_recommend)
    CardView card_recommend;
    @BindView(R.id.parent_findRunner)
    ViewGroup parent_findRunner;

    @BindView(R.id.findRunnerRecycleView)
    RecyclerView findRunnerRecycleView;
    @BindView(R.id.parentDataInfo)
    ConstraintLayout parentDataInfo;

    @BindView(R.id.commentRecycleView)
    RecyclerView commentRecycleView;
    /**
     * Filled by the Dagger component in initView, which runs before observeLiveData subscribes to
     * it.
     */
    @Inject
    SportDataAboutViewModel aboutViewModel;
    
    @BindView(R.id.ll_data)
    LinearLayout llData ;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    
    @BindView(R.id.tvUser)
    TextView tvUser ;
    @BindView(R.id.ivUser)
    ImageView ivUser ;
    
    @BindView(R.id.parent_invalid_data)
    LinearLayout parent_invalid_data;

    
    @BindView(R.id.iv_from)
    ImageView iv_from;

    @BindView(R.id.iv_map_full)
    ImageView iv_map_full;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(2131298481)
    TextView tvLocation;

    @BindView(R.id.parentPost)
    View parentPost;

    @BindView(R.id.iv_indoor_place)
    ImageView iv_indoor_place;

    @BindView(R.id.parent_radar_info)
    LinearLayout dataParent;
    
    @Inject
    SportDataViewModel viewModel;
    /**
     * Read from the fragment arguments in initSubView; nearly every later method dereferences it,
     * so they depend on initSubView having run first.
     */
    SportMovementEntity entity;
    /**
     * Null until the movement LiveData emits; rows that need it are skipped, the location line
     * stays unset and onCalFail picks its message from it.
     */
    private Movement.MovementData data;
    /**
     * Child map fragment, created at most once by showMapByType and released in onDestroy;
     * startScreenShot calls into it.
     */
    private MapFragmentApi curFragment;

    /**
     * Set when a share is requested for a map type; whichever of getShareBitmap or the end of the
     * fade in onCalEnd sees the map ready starts the capture.
     */
    private boolean waitingScreenShot = false;

    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * Becomes true only when the loading view's fade-out finishes in onCalEnd, not when the map
     * reports success.
     */
    private boolean isMapLoaded = false;

    /**
     * Held from getShareBitmap until the background merge finishes, then cleared.
     */
    private ScreenShotListener mapListener;
    private MessageDialog invalidDialog;

    /**
     * Returns early while movement data is null, so the invalid-data banner is left untouched
     * until data arrives; the banner shows when entity.isValid() is 0.
     */
    private void checkDataValid() {
        if (data == null) {
            return;
        }
        parent_invalid_data.setVisibility(entity.isValid() == 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each showData call, but the dialog inside it is built only
        // on the first click and then reused.
        parent_invalid_data.setOnClickListener(v -> {
            if (invalidDialog == null) {
                invalidDialog = new MessageDialog(getActivity());
                invalidDialog.setMessage(getString(R.string.ezon_invalid_data));
                invalidDialog.setGravity(Gravity.START);
                invalidDialog.setIconRes(R.mipmap.ic_data_invalid_large);
                invalidDialog.setOkText(getString(R.string.ez_feedback));
                invalidDialog.setCancelText(getString(R.string.tip_msg_know));
                invalidDialog.setListener(new ActionListener() {
                    @Override
                    public void onEnter() {
                        // Opens feedback for this session, identified by the entity's server id.
                        FeedbackActivity.show(getActivity(), entity.getServerIdd());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                invalidDialog.setBlueButton(true);
            }
            invalidDialog.show();
        });

    }

    /**
     * The adapter's like callback forwards to aboutViewModel.likeComment; the layout manager and
     * adapter are attached only on the first call.
     */
    private void initCommentList(List<Race.CommentInfoModel> comments) {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter();
            commentAdapter.setOnCommentLikeListener((info) -> aboutViewModel.likeComment(info));
            commentRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            commentRecycleView.setAdapter(commentAdapter);
        }
        commentAdapter.setComments(comments);
    }

    private void initSubView() {
        // Returning true consumes every touch on llData so it does not pass on to the views behind
        // it.
        llData.setOnTouchListener((v, event) -> true);

        FragmentActivity context = requireActivity();
        // The container fills the screen minus the status bar and 50dp; for example 1920 - 60 -
        // 150 (50dp at density 3) gives 1710 pixels.
        int llDataHeight = DeviceUtils.getScreenHeigth(context) - DeviceUtils.getStatusBarHeight(requireActivity())
                - DeviceUtils.dip2px(context, 50);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llDataHeight);
        flContainer.setLayoutParams(lp);

        EZLog.d("parent_recommend.getPaddingLeft() :" + parent_recommend.getPaddingLeft());
        // Keeps the recommendation card at a 345:100 aspect ratio of the padded width; for example
        // (1080 - 30 - 30) * 100 / 345 = 295.65, cast to 295 pixels.
        int cardHeight = (int) ((DeviceUtils.getScreenWidth(context)
                - parent_recommend.getPaddingLeft() - parent_recommend.getPaddingRight()) * 100.0f / 345.0f);
        card_recommend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight));

        // Assumes the arguments bundle exists and carries the entity under this key.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // With nested scrolling off and no fixed size, the comment list grows with its content and
        // scrolls with the enclosing container.
        commentRecycleView.setHasFixedSize(false);
        commentRecycleView.setNestedScrollingEnabled(false);

    }

    /**
     * These six sport types show iv_indoor_place instead of a map, and getShareBitmap captures
     * that image at once instead of waiting for the map.
     */
    private boolean isNoneDps() {
        int sportType = getSportType();
        if (sportType == SportConstants.SPORT_INDEX_06 || sportType == SportConstants.SPORT_INDEX_13
                || sportType == SportConstants.SPORT_INDEX_14 || sportType == SportConstants.SPORT_INDEX_15
                || sportType == SportConstants.SPORT_INDEX_17 || sportType == SportConstants.SPORT_INDEX_16) {
            return true;
        }
        return false;
    }

    private void loadDetailData() {
        loadSportData();
    }

    private int getSportType() {
        // A null sport type is treated as SPORT_INDEX_03 here; the step-row check in loadSportData
        // reads entity.getSportType() directly, so a null type gets no step rows there.
        return entity.getSportType() == null ? SportConstants.SPORT_INDEX_03 : entity.getSportType();
    }

    private static boolean isHideMap;

    public static boolean isHideMap() {
        return isHideMap;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DaggerDataComponent.newBuilder().setModule(new SportViewModelModule(requireActivity())).build().inject(this);
        initSubView();
        observeLiveData();

        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }



    /**
     * Collects rows in a fixed order: distance, duration, kcal, optional heart rate, a speed, pace
     * or swim column, a per-type extra, then step rows. The first three are always added, so the
     * three-cell first row below always has entries to read.
     */
    private void loadSportData() {
        List<SportInfo> aList = new Vector<>();

        // SPORT_INDEX_10 only changes the distance title; the value is formatted the same way.
        if (getSportType() == SportConstants.SPORT_INDEX_10) {
            aList.add(new SportInfo(getResources().getString(R.string.text_distance_3d),
                    NumberUtils.formatKeepTwoNumber(getIntValue(entity.getTotalMetres()))
                            + " " + getResources().getString(R.string.distance_unit), "", getColorResIdFromAttr(R.attr.ic_distance)));
        } else {
            aList.add(new SportInfo(getResources().getString(R.string.text_distance),
                    NumberUtils.formatKeepTwoNumber(getIntValue(entity.getTotalMetres()))
                            + " " + getResources().getString(R.string.distance_unit), "", getColorResIdFromAttr(R.attr.ic_distance)));
        }

        aList.add(new SportInfo(getResources().getString(R.string.text_duration),
                DateUtils.convertTime(getIntValue(entity.getDuration()), true), getColorResIdFromAttr(R.attr.ic_time)));
        aList.add(new SportInfo(getResources().getString(R.string.text_kcal),
                entity.getTotalKcals() + " " + getResources().getString(R.string.kcal_unit), getColorResIdFromAttr(R.attr.ic_cal)));
        // The heart-rate row appears only when the value is non-null, and a stored 0 is shown as
        // "---".
        if (entity.getAvgHeartRate() != null) {
            aList.add(new SportInfo(getResources().getString(R.string.text_hr),
                    entity.getAvgHeartRate().intValue() == 0 ? "---" : entity.getAvgHeartRate() + " " + getResources().getString(R.string.bpm_unit), getColorResIdFromAttr(R.attr.ic_hr)));
        }

        // Cycling-style types 07 and 15 show average speed via SportFormat, 10 and 16 format the
        // raw average speed to one decimal, 12 and 13 show swim figures, and every other type
        // shows pace.
        if ((getSportType() == SportConstants.SPORT_INDEX_07 || getSportType() == SportConstants.SPORT_INDEX_15)) {
            aList.add(new SportInfo(getResources().getString(R.string.text_speed),
                    SportFormat.formatAvgSpeed(entity) + " " + getResources().getString(
                            R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)
            ));
        } else if (getSportType() == SportConstants.SPORT_INDEX_10 || getSportType() == SportConstants.SPORT_INDEX_16) {
            aList.add(new SportInfo(getResources().getString(R.string.text_speed_3d_avg),
                    NumberUtils.formatKeepOneNumber(entity.getAvgSpeed().floatValue()) + " " + getResources().getString(
                            R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)
            ));
        } else if (getSportType() == SportConstants.SPORT_INDEX_13 || getSportType() == SportConstants.SPORT_INDEX_12) {
            // Swim rows need the detailed movement data, so they are missing until it arrives;
            // type 13 adds a trips row before swolf.
            if (data != null) {

                if (getSportType() == SportConstants.SPORT_INDEX_13) {
                    aList.add(new SportInfo(getResources().getString(R.string.trips),
                            String.valueOf(data.getRepsNumber()), "", getColorResIdFromAttr(R.attr.ic_pace)
                    ));
                }
                aList.add(new SportInfo(getResources().getString(R.string.swolf),
                        String.valueOf(data.getAvgSwolf()), "", getColorResIdFromAttr(R.attr.ic_pace)
                ));
            }
        } else {
            aList.add(new SportInfo(getResources().getString(R.string.text_pace),
                    PaceUtils.formatPaceString(getIntValue(entity.getAvgPace())), getColorResIdFromAttr(R.attr.ic_pace)));
        }

        // Adds a second per-type extra: fastest speed for 10 and 16, cadence or fastest speed for
        // 07 and 15, otherwise a step cadence row.
        if (getSportType() == SportConstants.SPORT_INDEX_10 || getSportType() == SportConstants.SPORT_INDEX_16) {
            if (data != null) {
                aList.add(new SportInfo(getResources().getString(R.string.text_speed_3d_fast),
                        NumberUtils.formatKeepOneNumber(data.getFastSpeed()) + " " + getResources().getString(
                                R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)
                ));
            }

        } else if (getSportType() == SportConstants.SPORT_INDEX_07 || getSportType() == SportConstants.SPORT_INDEX_15) {
            if (data != null) {
                // A positive average bicycle cadence wins; otherwise the fastest speed fills this
                // slot.
                if (data.getAvgBicycleCadence() > 0) {
                    aList.add(new SportInfo(getResources().getString(R.string.text_bicycle_cadence_avg),
                            data.getAvgBicycleCadence() + "", "", getColorResIdFromAttr(R.attr.ic_step)));
                } else {
                    aList.add(new SportInfo(getResources().getString(R.string.text_jisu),
                            NumberUtils.formatKeepOneNumber(data.getFastSpeed()) + " " + getResources().getString(
                                    R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)
                    ));

                }
            }
        } else if (getSportType() != SportConstants.SPORT_INDEX_12 && getSportType() != SportConstants.SPORT_INDEX_13
                && getSportType() != SportConstants.SPORT_INDEX_11) {
            // Reached for every type outside 07, 10, 11, 12, 13, 15 and 16.
            aList.add(new SportInfo(getResources().getString(R.string.text_step_num),
                    entity.getAvgSteps() + " " + getResources().getString(R.string.spm_unit), getColorResIdFromAttr(R.attr.ic_step)));
        }

        // Only these five types get total steps and step length rows.
        if (entity.getSportType() != null && (entity.getSportType() == SportConstants.SPORT_INDEX_03 || entity.getSportType() == SportConstants.SPORT_INDEX_06
                || entity.getSportType() == SportConstants.SPORT_INDEX_08
                || entity.getSportType() == SportConstants.SPORT_INDEX_09

                || entity.getSportType() == SportConstants.SPORT_INDEX_14)) {
            aList.add(new SportInfo(getResources().getString(R.string.step),
                    getIntValue(entity.getTotalSteps(), 0) + "", getColorResIdFromAttr(R.attr.ic_step)));
            // A null or 0 step size shows "0"; otherwise values above 200 show "--", for example
            // 75 gives "75" and 250 gives "--".
            if (getIntValue(entity.getStepSize(), 0) == 0) {
                aList.add(new SportInfo(getResources().getString(R.string.text_step_len),
                        "0",
                        getColorResIdFromAttr(R.attr.ic_step)));
            } else {
                int stepSize = getIntValue(entity.getStepSize(), 0);
                String stepLengthStr;
                if (stepSize > 200 || stepSize == 0) {
                    stepLengthStr = "--";
                } else {
                    stepLengthStr = stepSize + "";
                }
                aList.add(new SportInfo(getResources().getString(R.string.text_step_len),
                        stepLengthStr,
                        getColorResIdFromAttr(R.attr.ic_step)));
            }
        }

        // Clearing first keeps repeated showData calls from stacking duplicate rows.
        dataParent.removeAllViews();

        LinearLayout parentLayout = new LinearLayout(getContext());
        // Width 0 with weight 1 makes each cell share its row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, // Width
                LinearLayout.LayoutParams.WRAP_CONTENT, // Height
                1.0f
        );


        String userIconPath;
        // When the entity has neither icon path nor nickname, the cached user info supplies both,
        // with a placeholder string for an empty nickname.
        if (TextUtils.isEmpty(entity.getUserIconPath()) && TextUtils.isEmpty(entity.getNickName())) {
            User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
            tvUser.setText(TextUtils.isEmpty(userInfo.getNickName()) ? getString(R.string.to_be_filled) : userInfo.getNickName());
            userIconPath = userInfo.getIcon().getSmallPath();
        } else {
            tvUser.setText(entity.getNickName());
            userIconPath = entity.getUserIconPath();
        }
        EzonHttpApi.loadCircleUserIcon(userIconPath, ivUser);

        LinearLayout layout = new LinearLayout(getContext());
        // The first row reads indices 0 to 2 and is nested inside parentLayout; parentLayout is
        // only the inflate parent for layout params, with attachToRoot false.
        for (int i = 0 ; i< 3; i++) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, parentLayout, false);
            StatViewHolder holder = new StatViewHolder(rootView);
            SportInfo info = aList.get(i);
            holder.bind(info.getValue(),
                    info.getTitle(),info.getUnit(), info.getImg());
            layout.addView(rootView, layoutParams);
        }

        parentLayout.addView(layout, layoutParams);
        LinearLayout.LayoutParams cLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // Width
                LinearLayout.LayoutParams.WRAP_CONTENT // Height

        );
        dataParent.addView(parentLayout, cLayoutParams);
        layout = new LinearLayout(getContext());
        // The second row takes indices 3 to 5 at most; with five entries it holds two cells.
        for (int i = 3 ; i< Math.min(aList.size(), 6); i++) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, parentLayout, false);
            StatViewHolder holder = new StatViewHolder(rootView);
            SportInfo info = aList.get(i);
            holder.bind(info.getValue(),
                    info.getTitle(),info.getUnit(), info.getImg());
            layout.addView(rootView, layoutParams);
        }
        dataParent.addView(layout, cLayoutParams);
        // Entries from index 6 go into a third row whose weight sum is 3, so each cell takes a
        // third of the width even when fewer are present; seven entries give one cell at one-third
        // width.
        if (aList.size() > 6) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(3.0f);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    0, // Width
                    LinearLayout.LayoutParams.MATCH_PARENT, // Height
                    1.0f

            );
            for (int i = 6 ; i< aList.size(); i++) {
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, layout, false);
                StatViewHolder holder = new StatViewHolder(rootView);
                SportInfo info = aList.get(i);
                holder.bind(info.getValue(),
                        info.getTitle(),info.getUnit(), info.getImg());
                layout.addView(rootView, layoutParams2);
            }
            dataParent.addView(layout, cLayoutParams);
        }

    }

    @Override
    public void onCalEnd() {
        // The loading view fades out over 150 ms, and only after the fade does the map count as
        // loaded.
        loadingView.notifyLoadFinished(true);
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
                isMapLoaded = true;
                // A share that arrived before the map finished loading is carried out here.
                if (waitingScreenShot) {
                    startScreenShot();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(150);

        loadingView.startAnimation(animation);
    }

    @Override
    public void onCalFail() {
        // Separates missing movement data from data that exists but has no GPS track.
        String msg = data == null ? getString(R.string.get_data_fail) : getString(R.string.com_no_gps_data);
        loadingView.notifyLoadFinishedWithMessage(false, msg);
    }

    /**
     * For the sport types from isNoneDps the indoor image is captured at once, since no map fragment
     * is created for them. Other types wait for the map: if it has not finished loading, the flag makes
     * onCalEnd's animation end start the capture.
     */
    @Override
    public void getShareBitmap(ScreenShotListener mapListener) {
        // Stored for mergeScreenShot, which delivers the result and then clears it.
        this.mapListener = mapListener;

        if (isNoneDps()) {
            mergeScreenShot(BitmapUtils.cacheViewBitmap(iv_indoor_place), false);
        } else {
            // The flag is set even if the map is already loaded, because startScreenShot clears it
            // before capturing.
            waitingScreenShot = true;
            if (isMapLoaded) {
                startScreenShot();
            }
        }
    }

    private void startScreenShot() {
        // Clearing the flag first keeps a later animation end from starting a second capture.
        waitingScreenShot = false;
        curFragment.captureScreenShot((bitmap -> {
            // The full-map button is hidden before the merge and shown again on the UI thread once
            // the merge ends.
            iv_map_full.setVisibility(View.INVISIBLE);
            mergeScreenShot(bitmap, true);
        }));
    }

    private void mergeScreenShot(Bitmap bitmap, boolean changeVis) {
        // 合并
        parentDataInfo.buildDrawingCache(false); // buildDrawingCache已过时
        // The drawing cache is copied before being destroyed on the next line, so the background
        // task draws from a bitmap that outlives the cache.
        Bitmap dataBitmap = parentDataInfo.getDrawingCache(false).copy(Bitmap.Config.ARGB_8888, false);
        parentDataInfo.destroyDrawingCache();
        ThreadPoolManager.getInstance().submitCached(() -> {
            if (mapListener != null) {
                int th = bitmap.getHeight();
                int tw = bitmap.getWidth();
                // The source bitmap is drawn onto a new ARGB_8888 bitmap of the same size, and the
                // original is recycled since only the copy is handed on.
                Bitmap tempBitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(tempBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();


                Rect src = new Rect(0, 0, dataBitmap.getWidth(),
                        dataBitmap.getHeight());
                // The data panel is centred horizontally and sits 10dp above the bottom edge; with
                // a 1080x1600 base, a 1000x400 panel and 30px for 10dp, fw = 40 and fh = 1170, so
                // dst is (40, 1170, 1040, 1570).
                int fw = (tw - dataBitmap.getWidth()) / 2;
                int fh = th - dataBitmap.getHeight() - ResourceUtil.getDimens(requireContext(), R.dimen.dp10);

                Rect dst = new Rect(fw, fh, fw + dataBitmap.getWidth(),
                        fh + dataBitmap.getHeight());
                canvas.drawBitmap(dataBitmap, src, dst, null);
                mapListener.onScrennShotEnd(tempBitmap);
            }
            // Cleared whether or not a listener was set, so each share needs a fresh call to
            // getShareBitmap.
            mapListener = null;
            // The background task cannot touch views, so the button's visibility is restored on
            // the UI thread.
            runOnUiThread(() -> iv_map_full.setVisibility(View.VISIBLE));
        });
    }

    private void observeLiveData() {
        observeToastAndLoading(aboutViewModel);
        // A comment list arriving makes the comment section and its input entry visible.
        aboutViewModel.getCommentListLiveData().observe(this, comments -> {
            parentTrainingCampComment.setVisibility(View.VISIBLE);
            tvTrainingCampComment.setVisibility(View.VISIBLE);
            initCommentList(comments);
        });

        // Each movement emission stores the data and redraws, so rows and the map that depend on
        // data appear on this path.
        viewModel.getMovementLiveData().observe(this, movementData -> {
            this.data = movementData;
            showData();
        });

        // A finished load also redraws, which lets the page render from the entity alone when no
        // movement data came back.
        viewModel.getLoadingLiveData().observe(this, isLoading -> {
            if (!isLoading) {
                showData();
            }
        });

        viewModel.getDataDesLiveData().observe(this, dataDes -> {
            // The data description supplies the movement id and student flag used to set up the
            // race in the about view model.
            aboutViewModel.setupRace(dataDes.getMovementId(), dataDes.isStudentData(), false);
            dataDes.isStudentData();
        });

        // Any event on this channel reloads the comment list.
        LiveDataEventBus.getInstance().getTypedChannel("CommentChangedEventChannel", Boolean.class)
                .observeEvent(this, comments -> aboutViewModel.loadComments());

        // Non-empty text reopens the comment dialog with that text; an empty value reloads
        // comments and clears the dialog's text.
        aboutViewModel.getCommentText().observe(this, content -> {
            if (!TextUtils.isEmpty(content)) {
                showCommentDialog(content);
            } else {
                aboutViewModel.loadComments();
                if (commentDialog != null) {
                    commentDialog.setText("");
                }
            }
        });
        aboutViewModel.getEzonSpeak().observe(this, ezonSpeak -> {
            if (ezonSpeak != null) {
                parent_recommend.setVisibility(View.VISIBLE);
                tv_recommend.setText(ezonSpeak.getTitle());

                // The card image is read from a fixed file in the bitmap cache directory, not from
                // the ezonSpeak item; only the title and click target come from it.
                ImageLoader.getInstance().displayImage(ConstantValue.DIR_BITMAP_CACHES + File.separator + "img2.png",
                        iv_recommend, ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions());
                card_recommend.setOnClickListener(v -> {
                    EZONSpeakWebActivity.show(getActivity(), ezonSpeak);
                });
            } else {
                parent_recommend.setVisibility(View.GONE);
            }
        });

        aboutViewModel.getLeaderboard().observe(this, lbs -> {
            // An empty or null leaderboard hides the nearby-runner section.
            if (lbs != null && !lbs.isEmpty()) {
                showNearByRunner(lbs);
            } else {
                parent_findRunner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Null maps to 0, so missing totals format as zero instead of throwing on unboxing.
     */
    private int getIntValue(Integer a) {
        if (a == null) {
            return 0;
        }
        return a;
    }

    /**
     * Same as above with a caller-chosen default for null.
     */
    private int getIntValue(Integer a, int b) {
        if (a == null) {
            return b;
        }
        return a;
    }

    /**
     * The dialog and its listener are built once; each call sets the text, so the comment button
     * opens it with an empty text.
     */
    private void showCommentDialog(String content) {
        if (commentDialog == null) {
            commentDialog = new MultiLineInputDialog(getContext());
            commentDialog.setTitle(getString(R.string.com_input_comment));
            commentDialog.setHint(getString(R.string.talk_something));

            commentDialog.setListener(new MultiLineInputDialog.MultiLineInputListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onInput(String content) {
                    // Submitted text goes to postComment; a cancel does nothing.
                    aboutViewModel.postComment(content);
                }
            });
        }
        commentDialog.setText(content);
        commentDialog.show();

    }

    private void showData() {
        // Skipped after destruction because LiveData emissions can still arrive; this method may
        // run several times, so each step must tolerate repeats.
        if (isDestroy()) {
            return;
        }
        checkDataValid();

        loadDetailData();

        if (data != null) {
            String city = data.getAddr().getCity();
            String province = data.getAddr().getProvince();
            // Equal city and province show once, otherwise "province·city".
            tvLocation.setText(city.equals(province) ? city : province + "·" + city);
            tv_from.setText(data.getDeviceCustomName() + "·" + SportTypeHelper.getTypeName(getSportType()));
        }


        // A non-null, non-zero device type id shows the watch icon; otherwise the phone icon.
        iv_from.setImageResource(getColorResIdFromAttr(entity.getDeviceTypeId() != null && entity.getDeviceTypeId() != 0 ? R.attr.ic_from_watch : R.attr.ic_from_phone));

        iv_map_full.setVisibility(View.VISIBLE);

        showMapByType();

        viewModel.isNewRecord();
        // The post panel is hidden on each redraw; its click calls setPending on the view model.
        parentPost.setVisibility(View.GONE);
        parentPost.setOnClickListener(v -> {
            viewModel.setPending();
        });
    }

    private void showMapByType() {
        // Indoor-type sessions only show the static image and never create a map, so onCalEnd is
        // not reached through a map for them.
        if (isNoneDps()) {
            iv_indoor_place.setVisibility(View.VISIBLE);
            return;
        }
        // Guard against the repeated showData calls creating a second map fragment.
        if (curFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        curFragment = MapTypeFactory.createDefault();
        curFragment.initMap();
        // The listener is set before showMovement so the map's result reaches onCalEnd or
        // onCalFail.
        curFragment.setCalResultListener(this);
        curFragment.showMovement(entity, data);
        fragmentTransaction.add(R.id.map_parent, curFragment.getFragment(), "map");
        // Allows the commit even after the host's state has been saved, at the cost of losing this
        // transaction if state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showNearByRunner(List<EzonGroup.Leaderboard> runnerList) {
        // A new adapter is built for each leaderboard emission; every holder gets the same fixed
        // key string.
        findRunnerRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        findRunnerRecycleView.setAdapter(new FactoryListAdapter<>(runnerList, new ItemAdapter<EzonGroup.Leaderboard>() {
            @Override
            public int layoutId(int type) {
                return R.layout.item_find_runner;
            }

            @NotNull
            @Override
            public RunnerItemHolder createViewHolder(@NotNull View itemView, int type) {
                return new RunnerItemHolder(itemView, "LB_Invitation_Same_City_Runner_Distance");
            }
        }));

        parent_findRunner.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.iv_map_full, R.id.tv_more_runner, R.id.tv_training_camp_comment, R.id.tv_all_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map_full:
                MapTypeFactory.showFullMap(requireContext(), entity);
                break;
            case R.id.tv_more_runner:
                AgreeRunnerListActivity.Companion.show(requireContext());
                break;
            case R.id.tv_training_camp_comment:
                showCommentDialog("");
                break;
            case R.id.tv_all_comment:
                // The comment list is keyed by the entity's server id, the same id used for
                // feedback.
                long movementId = entity.getServerIdd();
                TrainingCampDataCommentListActivity.show(requireContext(), movementId);
                break;
        }
    }

    @Override
    public void showPage() {
    }

    @Override
    public void onDestroy() {
        curFragment = null;
        super.onDestroy();
    }


}
