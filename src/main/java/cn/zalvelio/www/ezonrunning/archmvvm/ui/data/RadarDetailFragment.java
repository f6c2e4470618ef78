/*
 * Shows the details of one recorded workout: summary statistics, the user's name and avatar,
 * location and source device, training-camp comments, a recommendation card, nearby runners, and
 * either a route map or an indoor picture. initView injects two view models, sets up the scroll
 * effects, subscribes to their LiveData and shows the loading view. Movement data or the end of
 * loading calls showData, which rebuilds the statistics rows and adds the map child fragment once.
 * The map reports back through CalResultListener, and onCalEnd hides the loading view and may run
 * a deferred share screenshot. Sharing overlays the info panel on the map (or indoor) bitmap on a
 * pool thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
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
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper;
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder;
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
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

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
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * 运动数据详情雷达图
 */
@InitLayoutRes(layoutId = R.layout.fragment_radar_info)
public class RadarDetailFragment extends ShareablePageFragment implements CalResultListener {

    /**
     * Rebuilt on every showData: loadSportData removes its children, then adds a top row and a
     * footer row of statistics.
     */
    @BindView(R.id.parent_radar_info)
    LinearLayout dataParent;
    /**
     * Supplies the movement data, the loading state, the data description and the new-record flag.
     * It is filled by the Dagger injection in initView.
     */
    @Inject
    SportDataViewModel viewModel;
    /**
     * Supplies comments, comment text, the recommendation and the leaderboard, and takes race
     * setup, likes and new comments.
     */
    @Inject
    SportDataAboutViewModel aboutViewModel;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.iv_indoor_place)
    ImageView iv_indoor_place;
    @BindView(R.id.ivUser)
    ImageView ivUser;
    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    /**
     * Visible only when the entity's isValid() is 0; tapping it opens invalidDialog.
     */
    @BindView(R.id.parent_invalid_data)
    LinearLayout parent_invalid_data;
    /**
     * Its size follows the scroll offset. It is hidden while a share screenshot is being merged
     * and shown again once the merge ends.
     */
    @BindView(R.id.iv_map_full)
    ImageView iv_map_full;
    @BindView(R.id.parent_training_camp_comment)
    ViewGroup parentTrainingCampComment;
    @BindView(R.id.parentPost)
    View parentPost;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvFrom)
    TextView tv_from;
    @BindView(R.id.ivFrom)
    ImageView iv_from;
    @BindView(R.id.commentRecycleView)
    RecyclerView commentRecycleView;
    @BindView(R.id.findRunnerRecycleView)
    RecyclerView findRunnerRecycleView;
    @BindView(R.id.parent_findRunner)
    ViewGroup parent_findRunner;
    @BindView(R.id.parent_recommend)
    ViewGroup parent_recommend;
    @BindView(R.id.card_recommend)
    CardView card_recommend;
    @BindView(R.id.parentDataInfo)
    ConstraintLayout parentDataInfo;
    @BindView(R.id.tv_training_camp_comment)
    TextView tvTrainingCampComment;
    /**
     * Fades in over the map as the page scrolls; its measured height sets how fast.
     */
    @BindView(R.id.mapCover)
    View mapCover;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Static, so all instances share it; other classes read it through isHideMap().
     */
    private static boolean isHideMap=false;
    /**
     * Created on the first comment list and reused after that.
     */
    private CommentAdapter commentAdapter ;
    /**
     * Built once in showCommentDialog. Its text is cleared when the comment text LiveData turns
     * empty.
     */
    private MultiLineInputDialog commentDialog;
    /**
     * Set by getShareBitmap for map types and cleared by startScreenShot. The loading fade-out
     * checks it so a share requested before the map was ready still gets served.
     */
    private boolean waitingScreenShot =false;
    /**
     * Receives the merged share bitmap. mergeScreenShot draws only while it is non-null and clears
     * it when done.
     */
    private ScreenShotListener mapListener;
    /**
     * The map child fragment. It is created at most once per fragment instance, and the non-null
     * check in showMapByType keeps repeated showData calls from adding it again.
     */
    private MapFragmentApi  curFragment;
    /**
     * Latest movement data from viewModel. It stays null until the first emission, and several
     * display steps skip their work while it is null.
     */
    private Movement.MovementData data;
    SportMovementEntity entity;
    /**
     * Reads the static flag, so every instance reports the same value.
     */
    public static boolean isHideMap() {
        return isHideMap;
    }
    /**
     * Built on the first tap of the invalid-data banner and reused on later taps.
     */
    private MessageDialog invalidDialog;
    /**
     * Injection must happen before observeLiveData, because that method subscribes to both
     * injected view models. The loading view stays up until the map calls onCalEnd or onCalFail.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        DaggerDataComponent.Builder builder = DaggerDataComponent.newBuilder();
        builder.setModule(new SportViewModelModule(requireActivity()));
        builder.build().inject(this);
        initSubView();
        observeLiveData();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();

    }

    /**
     * Wires the scroll effects, gives the recommendation card its height, reads the movement
     * entity from the arguments and prepares the comment list.
     */
    private void initSubView() {
        FragmentActivity activity=requireActivity();

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Alpha is scrollY*2/height clamped to 0..1. With a 400 px cover, scrollY 100 gives
            // 0.5, and scrollY 200 or more makes the cover opaque.
            mapCover.setAlpha(Math.max(0,Math.min(1,(scrollY*2f/mapCover.getMeasuredHeight()))));
            // Width is dp32 scaled by 1 minus 2*scrollY/height, with that fraction capped at 0.25.
            // With a 400 px cover the button shrinks until scrollY 50 and then stays at three
            // quarters of dp32.
            int width=(int) (ResourceUtil.getDimens(requireContext(), R.dimen.dp32)*(1-Math.max(0,Math.min(2*scrollY/((float) mapCover.getMeasuredHeight()),0.25f))));
            // A fresh ConstraintLayout.LayoutParams carries no constraints, so each one is set
            // again. 0 is the parent id, which pins the button to the parent's top-right corner,
            // above userInfoCenterLine.
            ConstraintLayout.LayoutParams layoutParams=new ConstraintLayout.LayoutParams(width,width);
            layoutParams.rightToRight= 0;
            layoutParams.setMarginEnd(ResourceUtil.getDimens(requireContext(), R.dimen.dp5));
            layoutParams.topToTop= 0;
            layoutParams.bottomToTop=R.id.userInfoCenterLine;
            iv_map_full.setLayoutParams(layoutParams);
            EZLog.d("OnScrollChangeListener onScrollChange scrollY:"+scrollY);
        });

        EZLog.d("parent_recommend.getPaddingLeft() :"+ parent_recommend.getPaddingLeft());
        // Keeps the card at a 345:100 width-to-height ratio inside the container's padding. For
        // example, a 1080 px screen with 30 px padding on each side gives 1020*100/345 = 295 px
        // after truncation.
        card_recommend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ((DeviceUtils.getScreenWidth(activity)- parent_recommend.getPaddingLeft()- parent_recommend.getPaddingRight())*100f/345f)));
        // The movement entity comes in the arguments, as the pager's other pages get it (the map's
        // holder is set only once a map shows it); almost every later step dereferences entity
        // without a null check.
        entity = getArguments().getParcelable("KEY_SPORT_MOVEMENT_ENTITY");
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        // Nested scrolling is off and the size is not fixed, so the list grows with its content
        // and scrolls with the outer NestedScrollView.
        commentRecycleView.setHasFixedSize(false);
        commentRecycleView.setNestedScrollingEnabled(false);
    }

    /**
     * Every observer is bound to this fragment's lifecycle, so updates arrive only while the
     * fragment is active.
     */
    private void observeLiveData() {
        observeToastAndLoading(aboutViewModel);
        // The comment section stays hidden until the first comment list arrives.
        aboutViewModel.getCommentListLiveData().observe(this, comments -> {
            parentTrainingCampComment.setVisibility(View.VISIBLE);
            tvTrainingCampComment.setVisibility(View.VISIBLE);
            initCommentList(comments);
        });
        // The data is stored before showData runs because showData reads the field, not the
        // parameter.
        viewModel.getMovementLiveData().observe(this, movementData -> {
            this.data = movementData;
            showData();
        });
        // When loading ends, the page renders even if no movement data came. showData then runs
        // with data null, and may run twice after a successful load.
        viewModel.getLoadingLiveData().observe(this, isLoading -> {
            if(!isLoading)
                showData();

        });

        viewModel.getDataDesLiveData().observe(this, des ->{
            // Passes the movement id and the student flag from the description to the race setup;
            // the third argument is always false here.
            aboutViewModel.setupRace(des.getMovementId(),des.isStudentData(),false);
            if(des.isStudentData()){
            }
        });

        // The Boolean payload is ignored: any event on this channel reloads the comments.
        LiveDataEventBus.getInstance().getTypedChannel("CommentChangedEventChannel", Boolean.class)
        .observeEvent(this, (comment) -> aboutViewModel.loadComments());

         // Non-empty text opens the input dialog prefilled with that text. Empty text reloads the
         // comments and clears any text left in the dialog.
         aboutViewModel.getCommentText().observe(this,comment -> {
            if(!TextUtils.isEmpty(comment)){
                showCommentDialog(comment);
            }else {
                aboutViewModel.loadComments();
                if (commentDialog != null) {
                    commentDialog.setText("");
                }
            }

        });
         // A null model hides the card. The image comes from a fixed file in the bitmap cache
         // directory, not from the model; only the title and the click target use the model.
         aboutViewModel.getEzonSpeak().observe(this, model -> {
            if (model != null) {
                parent_recommend.setVisibility(View.VISIBLE);
                tv_recommend.setText(model.getTitle());
                ImageLoader.getInstance().displayImage(ConstantValue.DIR_BITMAP_CACHES + File.separator + "img2.png", iv_recommend, ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions());
                card_recommend.setOnClickListener(v -> {
                    EZONSpeakWebActivity.show(getActivity(), model);
                });
            } else {
                parent_recommend.setVisibility(View.GONE);
            }
        });
         
         // A null or empty leaderboard hides the nearby-runner section.
         aboutViewModel.getLeaderboard().observe(this, list -> {
             if(list == null || list.isEmpty()){
                 parent_findRunner.setVisibility(View.GONE);
             }else {
                 showNearByRunner(list);
             }
        });

    }


    /**
     * 初始化评论列表
     */
    private void initCommentList(List<Race.CommentInfoModel> comments) {
        // The adapter and layout manager are set up only once; later calls only replace the
        // adapter's comments. Likes are forwarded to aboutViewModel.
        if (commentAdapter == null){
            commentAdapter = new CommentAdapter();
            commentAdapter.setOnCommentLikeListener((comment)->{
                aboutViewModel.likeComment(comment);
            });
            commentRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            commentRecycleView.setAdapter(commentAdapter);
        }
        commentAdapter.setComments(comments);
    }


    /**
     * The dialog is built once, and confirmed input goes to aboutViewModel.postComment. The text
     * is set on every call, so tapping the comment box with "" clears any earlier draft.
     */
    private void showCommentDialog(String comment){
        if(commentDialog == null){
            commentDialog = new MultiLineInputDialog(getContext());
            commentDialog.setTitle(getString(R.string.com_input_comment));
            commentDialog.setHint(getString(R.string.talk_something));
            commentDialog.setListener(new MultiLineInputDialog.MultiLineInputListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onInput(String input) {
                    aboutViewModel.postComment(input);
                }
            });
        }
        commentDialog.setText(comment);
        commentDialog.show();
    }

    @OnClick({R.id.tv_training_camp_comment,R.id.iv_map_full,R.id.tv_all_comment,R.id.tv_more_runner})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.iv_map_full:
                // Opens the full map for the same entity this page displays.
                MapTypeFactory.showFullMap(requireContext(),entity);
                break;
            case R.id.tv_training_camp_comment:// 点击评论输入框
                showCommentDialog("");
                break;
            case R.id.tv_all_comment:// 查看所有评论
                // Both the comment list and feedback are keyed by the entity's server id.
                TrainingCampDataCommentListActivity.show(requireContext(), entity.getServerIdd());
                break;
            case R.id.tv_more_runner:
                AgreeRunnerListActivity.Companion.show(requireContext());
                break;
        }

    }


    /**
     * Stops once the fragment is destroyed. The order below is: validity banner, statistics,
     * location and device (only when data is present), device icon, map or indoor picture, then
     * the post button.
     */
    private void showData() {
        if(isDestroy())
            return;
        checkDataValid();
        loadDetailData();
        if(data!=null){
            String cityName=data.getAddr().getCity();
            String provinceName=data.getAddr().getProvince();
            // When the city equals the province, the name is shown once; otherwise it shows
            // "province·city". For example, province "A" and city "B" give "A·B".
            tvLocation.setText(cityName.equals(provinceName)?cityName:provinceName+"·"+cityName);
            TypeFaceUtils.loadTypeface(tvLocation,"font/text_main.otf");
            tv_from.setText(data.getDeviceCustomName()+"·"+SportTypeHelper.getTypeName(getSportType()));
        }
        // A null or 0 device type id shows the phone icon; any other id shows the watch icon.
        iv_from.setImageResource(getColorResIdFromAttr(entity.getDeviceTypeId()==null||entity.getDeviceTypeId()==0?R.attr.ic_from_phone:R.attr.ic_from_watch));

        iv_map_full.setVisibility(View.VISIBLE);
        showMapByType();
        // Hidden when the view model reports a new record; a tap marks the data as pending in the
        // view model.
        parentPost.setVisibility(viewModel.isNewRecord()?View.GONE:View.VISIBLE);
        parentPost.setOnClickListener(v->{
                viewModel.setPending();
        });
    }
    /**
     * Waits until movement data is loaded, although validity itself is read from the entity. The
     * listener is re-set on each call, but the dialog is created only once.
     */
    private void checkDataValid() {
        if(data == null){
            return;
        }
        parent_invalid_data.setVisibility(entity.isValid()==0 ? View.VISIBLE :View.GONE);
        parent_invalid_data.setOnClickListener((view)->{
            if(invalidDialog == null){
                invalidDialog = new MessageDialog(getActivity());
                invalidDialog.setMessage(getResources().getString(R.string.ezon_invalid_data));
                invalidDialog.setGravity(Gravity.START);
                invalidDialog.setIconRes(R.mipmap.ic_data_invalid_large);
                invalidDialog.setOkText(getString(R.string.ez_feedback));
                invalidDialog.setCancelText(getString(R.string.tip_msg_know));
                invalidDialog.setListener(new ActionListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onEnter() {
                        // Feedback is filed against the entity's server id.
                        FeedbackActivity.show(getActivity(),entity.getServerIdd());
                    }
                });
                invalidDialog.setBlueButton(true);
            }
            invalidDialog.show();
        });
    }


    private void loadDetailData() {
        loadSportData();
    }

    /**
     * Builds the statistics in a fixed order: distance, duration, calories, heart rate when
     * present, a speed/pace/swim slot, and an extra slot. The first three are always added, which
     * the top row relies on.
     */
    private void loadSportData() {
        Vector<SportInfo> dataList = new Vector<>();

        // Type 10 gets its own distance label; the value and unit are the same in both branches.
        if (getSportType() == SportConstants.SPORT_INDEX_10) {
            dataList.add(new SportInfo(getResources().getString(R.string.text_distance_3d), NumberUtils.formatKeepTwoNumber(getIntValue(entity.getTotalMetres())) + " " +  getResources().getString(R.string.distance_unit), "", getColorResIdFromAttr(R.attr.ic_distance)));
        } else {
            dataList.add(new SportInfo(getResources().getString(R.string.text_distance), NumberUtils.formatKeepTwoNumber(getIntValue(entity.getTotalMetres())) + " " + getResources().getString(R.string.distance_unit), "", getColorResIdFromAttr(R.attr.ic_distance)));
        }

        dataList.add(new SportInfo(getResources().getString(R.string.text_duration), DateUtils.convertTime(getIntValue(entity.getDuration()), true), getColorResIdFromAttr(R.attr.ic_time)));
        dataList.add(new SportInfo(getResources().getString(R.string.text_kcal), entity.getTotalKcals() + " " + getResources().getString(R.string.kcal_unit), getColorResIdFromAttr(R.attr.ic_cal)));

        // Skipped when heart rate is null; a value of 0 shows "---" instead of a number.
        if (entity.getAvgHeartRate() != null) {
            dataList.add(new SportInfo(getResources().getString(R.string.text_hr), entity.getAvgHeartRate() == 0 ? "---" : entity.getAvgHeartRate() + " " + getResources().getString(R.string.bpm_unit), getColorResIdFromAttr(R.attr.ic_hr)));
        }

        // Types 07 and 15 use the formatted average speed, and types 10 and 16 use the raw average
        // speed to one decimal. Types 12 and 13 show swim figures, and every other type shows
        // pace.
        if (getSportType() == SportConstants.SPORT_INDEX_07 || getSportType() == SportConstants.SPORT_INDEX_15) {
            dataList.add(new SportInfo(getResources().getString(R.string.text_speed), SportFormat.formatAvgSpeed(entity) + " " + getResources().getString(R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)));
        } else if (getSportType() == SportConstants.SPORT_INDEX_10 || getSportType() == SportConstants.SPORT_INDEX_16) {
            dataList.add(new SportInfo(getResources().getString(R.string.text_speed_3d_avg), NumberUtils.formatKeepOneNumber(entity.getAvgSpeed()) + " " + getResources().getString(R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)));
        } else if (getSportType() == SportConstants.SPORT_INDEX_13 || getSportType() == SportConstants.SPORT_INDEX_12) {
            // Types 12 and 13 add nothing in this slot while data is null. Type 13 also adds the
            // trip count before SWOLF.
            if (data != null) {
                if (getSportType() == SportConstants.SPORT_INDEX_13) {
                    dataList.add(new SportInfo(getResources().getString(R.string.trips), String.valueOf(data.getRepsNumber()), "", getColorResIdFromAttr(R.attr.ic_pace)));
                }
                dataList.add(new SportInfo(getResources().getString(R.string.swolf), String.valueOf(data.getAvgSwolf()), "", getColorResIdFromAttr(R.attr.ic_pace)));
            }
        } else {
            dataList.add(new SportInfo(getResources().getString(R.string.text_pace), PaceUtils.formatPaceString(getIntValue(entity.getAvgPace())), getColorResIdFromAttr(R.attr.ic_pace)));
        }

        // Types 10 and 16 show the fastest speed here. Types 07 and 15 show cadence, or the
        // fastest speed when cadence is 0 or less. Every other type except 11, 12 and 13 shows
        // average steps.
        if (getSportType() == SportConstants.SPORT_INDEX_10 || getSportType() == SportConstants.SPORT_INDEX_16) {
            if (data != null) {
                dataList.add(new SportInfo(getResources().getString(R.string.text_speed_3d_fast),NumberUtils.formatKeepOneNumber(data.getFastSpeed()) + " " + getResources().getString(R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)));
            }
        } else if (getSportType() == SportConstants.SPORT_INDEX_07 || getSportType() == SportConstants.SPORT_INDEX_15) {
            if (data != null) {
                if (data.getAvgBicycleCadence() > 0) {
                    dataList.add(new SportInfo(getResources().getString(R.string.text_bicycle_cadence_avg), data.getAvgBicycleCadence() + "", "", getColorResIdFromAttr(R.attr.ic_step)));
                } else {
                    dataList.add(new SportInfo(getResources().getString(R.string.text_jisu), NumberUtils.formatKeepOneNumber(data.getFastSpeed()) + " " + getResources().getString(R.string.speed_unit), "", getColorResIdFromAttr(R.attr.ic_pace)));
                }
            }
        } else {
            if (getSportType() != SportConstants.SPORT_INDEX_12 && getSportType() != SportConstants.SPORT_INDEX_13 && getSportType() != SportConstants.SPORT_INDEX_11) {
                dataList.add(new SportInfo(getResources().getString(R.string.text_step_num), entity.getAvgSteps() + " " + getResources().getString(R.string.spm_unit), getColorResIdFromAttr(R.attr.ic_step)));
            }
        }

        // Old rows are removed so that repeated showData calls don't stack duplicate rows.
        dataParent.removeAllViews();
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        String path;
        User.GetUserInfoResponse response;
        // When the entity has neither an icon path nor a nickname, the cached logged-in user's
        // info is used instead, with a placeholder for an empty nickname.
        if(TextUtils.isEmpty(entity.getUserIconPath())&&TextUtils.isEmpty(entity.getNickName())) {
            response = UserCacheManager.getInstance().getUserInfo();

            tvUser.setText(TextUtils.isEmpty(response.getNickName())?getString(R.string.to_be_filled):response.getNickName());
            path=response.getIcon().getSmallPath();
        }else {
            tvUser.setText(entity.getNickName());
            path=entity.getUserIconPath();
        }

        EzonHttpApi.loadCircleUserIcon(path,ivUser);
        LinearLayout topLayout=new LinearLayout(getContext());
        // Exactly the first three entries fill the top row, and the list always holds at least
        // three by this point. For example, type 03 with heart rate yields distance, duration and
        // calories on top, and heart rate, pace and steps in the footer.
        for (int i = 0; i < 3; i++) {
            // Inflating against layout only supplies layout params (attach is false). The weight-1
            // params then give every cell in a row an equal share of the width.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, layout, false);
            StatViewHolder statViewHolder = new StatViewHolder(view);

            SportInfo sportInfo = dataList.get(i);

            statViewHolder.bind(sportInfo.getValue(), sportInfo.getTitle(), sportInfo.getUnit(), sportInfo.getImg());

            topLayout.addView(view, params);
        }
        // The top row is wrapped in layout, while the footer row is added straight to dataParent.
        // Both rows use LinearLayout's default horizontal orientation.
        layout.addView(topLayout,params);
        LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        dataParent.addView(layout,linearLayoutParams);
        LinearLayout footerLayout=new LinearLayout(getContext());
        // All remaining entries, from zero up to three or more, share a single footer row.
        for (int i = 3; i < dataList.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, layout, false);
            StatViewHolder statViewHolder = new StatViewHolder(view);

            SportInfo sportInfo = dataList.get(i);

            statViewHolder.bind(sportInfo.getValue(), sportInfo.getTitle(), sportInfo.getUnit(), sportInfo.getImg());

            footerLayout.addView(view, params);
        }
        dataParent.addView(footerLayout,linearLayoutParams);
    }

    /**
     * The info panel is captured on the calling thread; compositing runs on a cached pool thread.
     * The result has the size of the incoming bitmap, with the panel drawn on top of it.
     */
    private void mergeScreenShot(Bitmap bitmap,  boolean canShowAvatar) {
        parentDataInfo.buildDrawingCache(false);
        // The cache is copied because destroyDrawingCache releases it right after this line.
        Bitmap shareBitmap = parentDataInfo.getDrawingCache(false).copy(Bitmap.Config.ARGB_8888, false);
        parentDataInfo.destroyDrawingCache();
        ThreadPoolManager.getInstance().submitCached(()->{
            if(mapListener != null) {
                // Reads the source size before recycling it.
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The incoming bitmap is recycled here, so the caller must not use it after this
                // call.
                bitmap.recycle();

                //绘制指定区域的bitmap
                Rect dataBitmapRect = new Rect(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight());
                Rect shareInfoBitmapRect;
                int left;
                int top;

                    // Centers the panel horizontally and places its bottom 10dp above the image's
                    // bottom. For example, a 1080x1920 map, a 1000x400 panel and a 30 px dp10 give
                    // left 40 and top 1490.
                    left = (width - shareBitmap.getWidth()) / 2;
                    top = height - shareBitmap.getHeight() - ResourceUtil.getDimens(requireContext(), R.dimen.dp10);


                shareInfoBitmapRect = new Rect(left, top, left + shareBitmap.getWidth(), top + shareBitmap.getHeight());
                canvas.drawBitmap(shareBitmap, dataBitmapRect, shareInfoBitmapRect, null);

                    // The merged bitmap goes to the listener on the pool thread, not the UI
                    // thread.
                    mapListener.onScrennShotEnd(resultBitmap);

            }
            // Clearing the listener after every merge means each share request gets at most one
            // result.
            mapListener = null;
            // Shows the full-map button again on the UI thread, whether or not a listener was
            // waiting.
            runOnUiThread(()-> iv_map_full.setVisibility(View.VISIBLE));
        });

    }

    /**
     * Treats a missing value as 0, so an absent distance, duration or pace formats as zero instead
     * of failing to unbox.
     */
    private int getIntValue(Integer integerV) {
        return integerV == null ? 0 : integerV;
    }
    /**
     * An entity without a sport type is handled as SPORT_INDEX_03.
     */
    private int getSportType() {
        return entity.getSportType() == null ? SportConstants.SPORT_INDEX_03 : entity.getSportType();
    }
    /**
     * These six types get the indoor picture instead of a route map, both on screen and in share
     * images.
     */
    private boolean isNoneDps() {
        int sportType = getSportType();
        return (sportType == SportConstants.SPORT_INDEX_06
                || sportType == SportConstants.SPORT_INDEX_13
                || sportType == SportConstants.SPORT_INDEX_14
                || sportType == SportConstants.SPORT_INDEX_15
                || sportType == SportConstants.SPORT_INDEX_17
                || sportType == SportConstants.SPORT_INDEX_16);
    }



    /**
     * Types without a map only reveal the indoor picture. Map types create the map once and feed
     * it entity and data as they stand on that first call, because later calls return early. The
     * listener and movement are set before the fragment is added, and commitAllowingStateLoss
     * keeps the commit from throwing after state has been saved.
     */
    private void showMapByType(){
        if(isNoneDps()){
            iv_indoor_place.setVisibility(View.VISIBLE);
        }else {
            if(curFragment!=null)
                return;
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            curFragment=MapTypeFactory.createDefault();
            curFragment.initMap();
            curFragment.setCalResultListener(this);
            curFragment.showMovement(entity, data);

            ft.add(R.id.map_parent, curFragment.getFragment(), "map");
            ft.commitAllowingStateLoss();

        }

    }

    /**
     * 显示附近跑者
     */
    private void showNearByRunner(List<EzonGroup.Leaderboard> list){

        // A new layout manager and adapter are built on every leaderboard emission. Each row
        // holder gets the same fixed key string.
        findRunnerRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        FactoryListAdapter<EzonGroup.Leaderboard> adapter = new FactoryListAdapter<>(list, new ItemAdapter<EzonGroup.Leaderboard>() {
            @NotNull
            @Override
            public RunnerItemHolder createViewHolder(@NotNull View v, int i) {
                return new RunnerItemHolder(v,"LB_Invitation_Same_City_Runner_Distance");
            }

            @Override
            public int layoutId(int i) {
                return R.layout.item_find_runner;
            }
        });
        findRunnerRecycleView.setAdapter(adapter);
        parent_findRunner.setVisibility(View.VISIBLE);
    }


    /**
     * Clearing the flag first keeps the fade-out end from starting a second capture. This is
     * reached only for map types, where curFragment has been created.
     */
    private void startScreenShot() {
        waitingScreenShot =false;
        curFragment.captureScreenShot(bitmap -> {
            // Hidden before the merge; mergeScreenShot shows it again when it finishes.
            iv_map_full.setVisibility(View.INVISIBLE);
            mergeScreenShot(bitmap,true);
        } );


    }

    @Override
    public void showPage() {

    }
    @Override
    public void onCalFail() {
        // Without movement data the message reports a failed fetch; with data it reports missing
        // GPS data.
        loadingView.notifyLoadFinishedWithMessage(false,getString(data == null?R.string.get_data_fail: R.string.com_no_gps_data));
    }
    /**
     * Fades the loading view out over 150 ms. Only after the fade does the map count as loaded,
     * and a share that is already waiting runs at that point.
     */
    @Override
    public void onCalEnd() {
        loadingView.notifyLoadFinished(true);
        Animation fadeout= AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
                isMapLoaded =true;
                if(waitingScreenShot ){
                    startScreenShot();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeout.setDuration(150);
        loadingView.startAnimation(fadeout);

    }

    /**
     * Set only when the loading fade-out ends, and never reset in this class.
     */
    private boolean isMapLoaded =false;
    /**
     * A share request stores the listener. Types without position data merge the indoor picture at once. For other
     * types the map screenshot is taken now if the map has finished loading; otherwise it is
     * deferred until the loading fade-out ends.
     */
    @Override
    public void getShareBitmap(ScreenShotListener screenShotListener) {
        this.mapListener=screenShotListener;
        if(isNoneDps()){
            // The indoor picture's current rendering is the base image, so no map capture is
            // needed.
            mergeScreenShot(BitmapUtils.cacheViewBitmap(iv_indoor_place),false);
        }else {
            waitingScreenShot =true;
            if(isMapLoaded) {
                startScreenShot();
            }
        }

    }

    /**
     * Clears the movement held statically in SportMovementHolder and drops the map reference
     * before the base teardown.
     */
    @Override
    public void onDestroy() {
        SportMovementHolder.pendingMovement = null;
        curFragment=null;
        super.onDestroy();
    }
}
