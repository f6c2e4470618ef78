/*
 * Stands in for: the program's HTTP server (the host behind ApiUrls.urlPrefix, ".../v3"), for the calls of
 * cn.zalvelio.www.http.request.* that log in (/auth/code, /auth/token, /sign/inMobile, /sign/inPlatform, /sign/out),
 * load the user's info (/user/get, /user/update; the head photo: /user/uploadIcon, served at /user/downloadIcon; its
 * settings, goals and voice prompts: /user/updateSettings; the medals given with awardMedal: /medal/list), list
 * the device types it knows (/device/typeList: the
 * catalogue given with addDeviceType, empty until then), bind and list devices (/device/bind, /device/unbind,
 * /device/list), keep each device's settings (/device/settings: the sections given with setDeviceSettings;
 * /device/upSetting replaces the fields sent of the cell of the same type), upload then download movements (/movement/uploadMeta, /movement/list, /movement/data;
 * a track that climbs or descends comes with the altitude curve's five grid lines and the metres climbed and descended;
 * a list asked for a training camp holds its members' movements, whose data the managers of the camp's team may download;
 * a movement on a mission day of the user's current plan comes with the plan's share done, tp_popup) and the
 * phone's daily steps (/stepsHrs/phoneStep, /track/phoneStepList), and tell where the MQTT broker is
 * (/service/mqttServer: the address given with setMqttBroker, e.g. a local mosquitto; refused until then).
 * Teams: create or update the user's team (/ezonGroup/ezonGroupCreateOrUpdateMulti: the creator commands it; a logo
 * sent as data is kept and served at its logo_path, /ezonGroup/logo/ID) and give its page model back
 * (/ezonGroup/getEzonGroupHomePage); list the user's teams (/ezonGroup/ezonGroupMineList), find teams by name
 * (/ezonGroup/searchEzonGroup) or those the user is not in, most metres this month first
 * (/ezonGroup/getRecommendEzonGroup); show a team with the asking user's role in it (/ezonGroup/ezonGroupDetailMulti);
 * join it (/ezonGroup/ezonGroupApplyMulti: a member at once, or an applicant when the team checks its members;
 * /ezonGroup/ezonGroupCancelApply withdraws an application); rank the teams by their members' metres this week or
 * month (/ezonGroup/leaderboard, LB_Group_Week / LB_Group_Month; other boards, unless named below, are refused).
 * Training plans: the catalogue given with addTrainingPlan (/training/trainingPlanList by distance tag,
 * /training/trainingMissionList), choosing a plan from a start date (/training/userTrainingPlanSelect), the user's
 * current plan with its dated missions (/training/userTrainingPlanCurrent) and ending it (/training/userTrainingPlanClose).
 * Races: a team's member creates or updates its activities (/race/raceDetailCreateOrUpdate); /race/raceList lists a
 * team's activities (USAGE_EZON_GROUP), those the user is registered for (USAGE_JOINED) or all (USAGE_FIND_PAGE) and
 * /race/raceDetail shows one, with registration
 * and race states from their times and the asking user's registration (/race/regRace, while registration is open);
 * a registered user whose uploaded run started within the race times and covers its target metres has finished it
 * (race_success, with that run's meta id, its end as success time, a rank by duration among the finishers, and the
 * registered count); /race/rankList ranks those finishers by duration (name, icon, duration, pace in seconds a km).
 * Runners' posts: /race/postThought keeps the user's post (its text, its picture count, its time as yy/MM/dd HH:mm)
 * under its race calendar id; /race/getRunnerMienList lists the posts of a calendar id (just the user's if asked), newest
 * first or, "recommend", most liked first, each with the asking user's like and its likers' icons (one a like), and
 * counts the listed posts' pictures; /race/updateThumb likes a post (a new thumb-up id) or, given
 * only a thumb-up id, takes that like back (answering id 0). /race/getRunnerMienDetail shows one post so; comments on a
 * post (event_runner_mien, its id as comment_event_id), on a run (event_Training_camp_training_plan_movement_data, its
 * movement id) and messages in a chat room of the user's (event_Chat_Room, timed MMddHHmm) are added with /race/operateUserComment and
 * listed, newest first, with /race/getUserCommentList: parent 0, the top level, each with its replies counted and the
 * first three (sub_info); else the replies under that root comment; is_bigger_timestamp asks for those after update_time,
 * oldest first.
 * The user's overall indicators (VO2max and its race estimates, stamina, lactate threshold, ...): /user/totalIndicator
 * answers those given with setTotalIndicator (empty until then). Ads: /user/adpush answers those given with addAd.
 * Finding runners: /invitation/updateIsAgreeInvitation opens or closes the user to invitations; the board
 * LB_Invitation_Same_City_Runner_Distance (/ezonGroup/leaderboard) lists the other users who are open to them, most
 * metres this month first (col1: metres); the stand-in keeps no location, so every such user counts as in the city.
 * /invitation/getHomepageInvitationInfo tells whether the user is open to invitations and how many others are;
 * /user/getUserInfoByUserId shows another user (name, gender, icon, medals, metres in all and this month, days and
 * hours run, VO2max from setTotalIndicator); /chatRoom/getOursChatRoomIdList gives the chat room of the user and the
 * given users (one room for each set of users, made when first asked for).
 * The board LB_Invitation_Same_Level_Vdot_Max ranks the user and the others open to invitations by VO2max (col1), the
 * user's own row first. /invitation/insertInvitationInfo keeps a chat room member's invitation to run (content, distance,
 * time); /invitation/getMyInvitationList lists those of the user's rooms, newest first, waiting (the maker's) or to be
 * chosen (the others'), then running or declined once /invitation/updateInviteeIsAgreeInvitation has the answer.
 * A post's likes: /race/getPraiseList lists its likers, newest first, with the post's author; the author thanks a like with
 * /race/thankToThumbUp and its thumb-up id, and the like is listed thanked.
 * Training camps: a team's commander or admin creates or updates its camps on a plan of the catalogue
 * (/trainingCamp/trainingCampCreateOrUpdate); /trainingCamp/getTrainingCampSummaryListByTypeIdMulti lists a team's
 * ("ezon_group") or a plan's ("training_plan", the user's team's first) camps with the user's team and role in it;
 * /trainingCamp/getTrainingCampDetailMulti shows one with the asking user's role in its team, its plan, its members and
 * the user's camp; /trainingCamp/joinTrainingCampMulti takes a member of the team in no other camp whose current plan is
 * the camp's (else answering which of these is missing); /trainingCamp/getTrainingCampMembersList lists the members and
 * /trainingCamp/exitTrainingCamp takes a member out.
 * Body-fat scale: the records of the user's scales, kept by uuid and weighing time (/bfs/uploadBfsInfo, replacing one
 * of the same time), listed for a time span, the deleted ones flagged (/bfs/periodBfsInfo), and flagged deleted
 * (/bfs/deleteWeightDatas); both answer one failure entry for each record that is not the user's.
 * Firmware: /device/ota (a GET, no session: GetOTAFileCoder) answers the file given with setFirmware for the device
 * type id that its dTypeId parameter names, HTTP 404 for a type with none.
 * Account closing: /bind/sendMobileCaptcha keeps a new six-digit code for the mobile (captchaSentTo reads it, as the
 * text message would bring it), /bind/verifyMobileCaptcha checks a code against it, and /user/closeUser closes the
 * signed-in user's account (its sessions end; its mobile signs up anew).
 * Courses: the list given with addCourse (/commonCtl/ezonSpeakList), its first recommended for a movement of the user's
 * (/commonCtl/recommendEzonSpeak). Growth: the user's growth value and multiplier (/tank/getMyEzonGrowthValueSummary) and
 * the entries given with addGrowth, ten a page before a query time (/tank/getMyEzonGrowthValueDetails).
 * The watch's name and faces: /device/updateDeviceName names one of the user's devices (listed so by /device/list);
 * /device/getDeviceDialResourceList lists the dials given with addDial for the device type, with the device's dial
 * chosen by /device/chooseDeviceDial as real_name and, on the custom dial, the config last kept for the device by
 * /device/updateDeviceCustomDialConfig (its data served at the file_url it answers, its preview at the config's
 * all_pre_data), and as download_res the dial resource pack given with setDialResources (where it is served, its modify
 * time). AGPS: /agps/agpsLocalSync answers the file given with setAgpsFile (its download time, agps_url where it is
 * served); none until then.
 * Team management: a team's commander or admins set its check-in rules (/ezonGroup/updateEzonGroupSignSettingInfo); the
 * team's detail carries them and, while they are on, the one sign a member may choose today once the member's runs today
 * reach each rule chosen (metres, minutes, kcal); /ezonGroup/insertEzonGroupSignToUserSignMulti checks the member in for
 * today then. The boards of a team's members (/ezonGroup/leaderboard, limit_conditions "ezon_group_id:ID"):
 * LB_Group_User_Week / LB_Group_User_Month (km, col1, and average pace in seconds a km, col2), LB_Group_User_Vdot_Month
 * (VO2max from setTotalIndicator, col1, and km this month, col2) and LB_EzonGroup_sign (days checked in, col1, and "1" when
 * checked in today, col2). The team's managers list its applicants (/ezonGroup/ezonGroupPendList: name, icon, gender, whole
 * km this week) and members (/ezonGroup/ezonGroupMemberManagers), and set roles by user_ezon_group_id
 * (/ezonGroup/ezonGroupMemberStatus: an applicant approved becomes a member, Mass takes a user out; /ezonGroup/updateRole:
 * the commander appoints an admin, or so unappoints one); a member or admin leaves with /ezonGroup/ezonGroupExit (the
 * commander is refused). /race/getRegRaceMemberList lists the users registered for a race. Runners' posts: a race calendar
 * id names one of the races kept here, and /race/getRunnerMienList tells whether the asking user finished it
 * (has_completed); a post's author deletes it (/race/updateRunnerMien), a comment's author deletes it with its replies
 * (/race/updateUserComment); /race/getRunnerMienGpsLocation answers the tracks of the race's finishers' runs (the user's
 * only, if asked) and the pictures of its posts.
 * Membership: /pay/goods lists the goods given with addGoods; /pay/getFreeVip makes the user a member for the days given
 * with grantTrial (once), and refuses (is_success false) any other user. Weather: /user/updateLoc answers the place given
 * with setWeather nearest to the sent point (refused with none). The E7 heart-rate page: /user/ezonhrquery answers the
 * address given with setE7Page for the user. Logs: /commonCtl/checkNeedUploadExceptionLog asks for the user's logs once
 * askForLogs has (until a zip arrives); /commonCtl/UploadExceptionZipLog keeps a zip by its file name and
 * /commonCtl/UploadDeviceLog a device log by its device name (logsOf reads them), /report/syncLog the sync logs
 * (syncLogsOf). Menses reminders: /msg/pinkDailyRemind keeps a reminder under a new id (or the id sent), and a "failure"
 * push status drops it. Runners' chat: /invitation/getChatRoomInvitationInfo answers the room's newest invitation as the
 * user sees it, /invitation/getTheLastSevenDaysAvailable the seven days from today, each free unless the room has an
 * invitation on it not declined. The scale: /bfs/updateTargetWeight sets the user's target weight. The movement data
 * version: /movement/getAlgorithmVersion answers the version given with setAlgorithmVersion (1 until then), in which
 * every movement's data is then served. Pictures by address: /device/typePic?dTypeId= serves the picture given with
 * setDeviceTypePic, /movement/downloadIcon?path= the one given with setMovementPicture (the movement's icon_path).
 * Training, further: each mission of a chosen plan has its own user_training_mission_id; /training/userTrainingMissionEdit
 * moves the named missions of the current plan to their new dates (weekday and week follow the date). The home card's
 * progress (/training/getUserTrainPlanProcess): the current plan's mission of today, else its next one, else the plan's
 * end; no data without a plan. /training/getRecommendTrainPlan answers the catalogue's plans tagged Recommend. A plan ended
 * with /training/userTrainingPlanClose is the user's history (/training/userTrainingPlanHistoryList, newest first, with the
 * days since it ended; /training/userTrainingPlanHistoryMission, one of them with its missions). Personal bests
 * (/user/userBestPerformance) come from the asked user's uploaded movements: the fastest 5 km, 10 km, half and full
 * marathon at the pace of a movement that covers the distance, the longest distance and duration, each with its day.
 * Without signing in, the same captcha calls serve a password reset and a new user: /bind/existMobile tells whether
 * a mobile has an account, /bind/changePwd sets its password given the mobile's captcha, /bind/mobile opens the
 * mobile's account with its captcha and password, signed in (a signed-in user without one gets the mobile), and
 * /bind/changeMobile moves the signed-in user to a new mobile given that mobile's captcha (the answers are the user's info).
 * Feedback: /qa/userQuestion keeps the user's question about a movement (0: none; a new one replaces it), answered
 * with answerQuestion; /qa/userQuestionList lists those updated after update_time, oldest first; /qa/userReaded marks
 * the answer of a movement read. Messages: those given with addMessage; /msg/msgExistUnread tells whether one is
 * unread, /msg/msgNewestList lists those of a class before msg_timestamp (0: all), newest first, twenty a page, and
 * /ezonZLD/readMessage marks one read.
 * Records and day data: a movement's share link (/wechatshare/dataShareLink: the user's movement, its page under
 * views/movement.html?id,meta id) and a won medal's (/medal/shareLink, the medal id as movement_id: views/medal.html?id);
 * a share's growth (/tank/gainGrowthValue: an entry of 5 at the user's last multiplier, as with addGrowth); deleting the
 * user's movements (/movement/delete: they are no longer listed); compound records made of the uploaded movements that
 * carry upload_compound_movement, one per flow id, updated after their parts (/movement/getCompoundMovementList after
 * update_time, oldest first; /movement/getCompoundMovementDetail); the watch's days uploaded (steps, summed per hour:
 * /stepsHrs/trackStepsLocalSync; heart rate, averaged per minute and over the day: /stepsHrs/trackHrsLocalSync; oxygen and
 * blood pressure: /stepsHrs/uploadOxygenBloodPressureDataList; nights, with their deep, light and awake minutes from the
 * quality list and the watch's stars as result: /track/syncSleep), a later upload of a day replacing it, and listed
 * after update_time, oldest first (/track/stepList, /track/hrList, /track/getOxygenBloodPressureDayList, /track/sleepList);
 * the day indicators given with addDayIndicator, those updated after update_time, oldest first (/movement/dayIndicator).
 * The main screen's indicators: the recovery hours and running fit distances given with setRunningIndicators
 * (/movement/getRecoveryTime, /movement/getRunningFitDistance; zero until then); the kcals of the user's phone-recorded
 * movements (no device type) on each day from start_date to end_date, yyyyMMdd (/movement/getUserTodayKcalsListWithinTimeRange);
 * the user's volume from the uploaded movements (rides, walks and the other outdoor types: metres this week, month and year,
 * in all; indoor runs, type 1: seconds over the same periods; duration and kcals in all) and today's kcals and uploaded watch steps (/movement/volume); the medals of awardMedal,
 * last won first, req_count of them (all for 0) (/medal/getLastMedalList), and their pictures given with setMedalPicture
 * (a GET of /user/medalsIcon?path=, HTTP 404 for a path with none).
 * A movement's heart rates by zone (hr_pie in /movement/data: seconds from 50 % of the user's maximum heart rate, or
 * 220 less the age, up in steps of 10 %; each reading stands for duration / readings); /movement/compare: the seconds
 * by zone of the user's movements of the last 30 days (near_list) and of the other users of the same birth year
 * (age_list), on average.
 * Voices: /commonCtl/getHorseVoicesNameList lists the voice file names given with setHorseVoices for the request's
 * scenario (none until given); a track's animation plays without music when none is an m4a.
 * A plain JDK HTTP server on 127.0.0.1; it keeps what the program stores in memory and answers from it.
 * Any other call answers HTTP 404. Point the program at it with ApiUrls.urlPrefix = server.baseUrl().
 */
package cn.zalvelio.www.stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvelio.protocbuf.entity.Auth;
import com.zalvelio.protocbuf.entity.Base;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.EzonGroup;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Service;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.StepHr;
import com.zalvelio.protocbuf.entity.TrackStepHr;
import com.zalvelio.protocbuf.entity.Trainingplan;
import com.zalvelio.protocbuf.entity.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class StandInServer {

    /** errCode value for refusals that Base.ErrorCode has no name for (wrong password, not signed in). */
    public static final int ERR_REFUSED = 1000;

    private static final java.util.Set<String> SERVED = new java.util.HashSet<>(java.util.Arrays.asList(
            "/sign/inMobile", "/sign/inPlatform", "/sign/out", "/user/get", "/user/update", "/device/typeList", "/device/bind",
            "/device/unbind", "/device/list", "/device/settings", "/device/upSetting", "/movement/uploadMeta", "/movement/list", "/movement/data",
            "/stepsHrs/phoneStep", "/track/phoneStepList", "/service/mqttServer",
            "/ezonGroup/ezonGroupCreateOrUpdateMulti", "/ezonGroup/ezonGroupMineList", "/ezonGroup/leaderboard",
            "/ezonGroup/ezonGroupDetailMulti", "/ezonGroup/ezonGroupApplyMulti", "/ezonGroup/ezonGroupCancelApply",
            "/ezonGroup/searchEzonGroup", "/ezonGroup/getRecommendEzonGroup", "/ezonGroup/getEzonGroupHomePage",
            "/training/trainingPlanList", "/training/trainingMissionList", "/training/userTrainingPlanSelect",
            "/training/userTrainingPlanCurrent", "/training/userTrainingPlanClose", "/race/raceDetailCreateOrUpdate", "/race/raceList",
            "/race/raceDetail", "/race/regRace",
            "/bfs/uploadBfsInfo", "/bfs/periodBfsInfo", "/bfs/deleteWeightDatas",
            "/race/postThought", "/race/getRunnerMienList", "/race/updateThumb", "/race/rankList",
            "/race/getRunnerMienDetail", "/race/operateUserComment", "/race/getUserCommentList",
            "/user/totalIndicator", "/user/adpush",
            "/invitation/updateIsAgreeInvitation", "/invitation/getHomepageInvitationInfo", "/user/getUserInfoByUserId",
            "/chatRoom/getOursChatRoomIdList",
            "/trainingCamp/trainingCampCreateOrUpdate", "/trainingCamp/getTrainingCampSummaryListByTypeIdMulti",
            "/trainingCamp/getTrainingCampDetailMulti", "/trainingCamp/joinTrainingCampMulti", "/trainingCamp/getTrainingCampMembersList",
            "/trainingCamp/exitTrainingCamp", "/user/uploadIcon", "/user/updateSettings", "/medal/list",
            "/commonCtl/ezonSpeakList", "/commonCtl/recommendEzonSpeak", "/tank/getMyEzonGrowthValueSummary",
            "/tank/getMyEzonGrowthValueDetails", "/bind/sendMobileCaptcha", "/bind/verifyMobileCaptcha", "/user/closeUser",
            "/race/getPraiseList", "/race/thankToThumbUp",
            "/invitation/insertInvitationInfo", "/invitation/getMyInvitationList", "/invitation/updateInviteeIsAgreeInvitation",
            "/training/getUserTrainPlanProcess", "/training/getRecommendTrainPlan", "/training/userTrainingMissionEdit",
            "/training/userTrainingPlanHistoryList", "/training/userTrainingPlanHistoryMission", "/user/userBestPerformance",
            "/bind/existMobile", "/bind/changePwd", "/bind/mobile", "/bind/changeMobile", "/qa/userQuestion", "/qa/userQuestionList",
            "/qa/userReaded", "/msg/msgExistUnread", "/msg/msgNewestList", "/ezonZLD/readMessage",
            "/pay/goods", "/pay/getFreeVip", "/user/updateLoc", "/user/ezonhrquery", "/commonCtl/checkNeedUploadExceptionLog",
            "/commonCtl/UploadExceptionZipLog", "/commonCtl/UploadDeviceLog", "/report/syncLog", "/msg/pinkDailyRemind",
            "/invitation/getChatRoomInvitationInfo", "/invitation/getTheLastSevenDaysAvailable", "/bfs/updateTargetWeight",
            "/movement/getAlgorithmVersion",
            "/ezonGroup/updateEzonGroupSignSettingInfo", "/ezonGroup/insertEzonGroupSignToUserSignMulti", "/ezonGroup/ezonGroupPendList",
            "/ezonGroup/ezonGroupMemberStatus", "/ezonGroup/ezonGroupMemberManagers", "/ezonGroup/updateRole", "/ezonGroup/ezonGroupExit",
            "/race/getRegRaceMemberList", "/race/updateRunnerMien", "/race/updateUserComment", "/race/getRunnerMienGpsLocation",
            "/device/updateDeviceName", "/device/getDeviceDialResourceList", "/device/chooseDeviceDial",
            "/device/updateDeviceCustomDialConfig", "/agps/agpsLocalSync",
            "/wechatshare/dataShareLink", "/medal/shareLink", "/tank/gainGrowthValue", "/movement/delete",
            "/movement/getCompoundMovementList", "/movement/getCompoundMovementDetail", "/stepsHrs/trackStepsLocalSync",
            "/stepsHrs/trackHrsLocalSync", "/stepsHrs/uploadOxygenBloodPressureDataList", "/track/syncSleep", "/track/stepList",
            "/track/hrList", "/track/sleepList", "/track/getOxygenBloodPressureDayList", "/movement/dayIndicator",
            "/movement/getRecoveryTime", "/movement/getRunningFitDistance", "/movement/getUserTodayKcalsListWithinTimeRange",
            "/movement/volume", "/medal/getLastMedalList", "/movement/compare", "/commonCtl/getHorseVoicesNameList"));

    private HttpServer server;
    private ExecutorService executor;

    // ---- state (guarded by this) ----
    private final Map<String, String> codes = new HashMap<>();          // code -> machine code
    private final Map<String, Long> sessions = new HashMap<>();         // access token -> user id (0 = signed out)
    private final Map<String, Account> accounts = new HashMap<>();      // "areaCode-mobile" -> account
    private final Map<String, String> captchas = new HashMap<>();      // "areaCode-mobile" -> captcha sent
    private final List<com.zalvelio.protocbuf.entity.EzonSpeak.EzonSpeakModel> courses = new ArrayList<>(); // addCourse; the first is recommended
    private final Map<String, List<String>> horseVoices = new HashMap<>();   // setHorseVoices: voice file names by scenario
    private final Map<Long, List<com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel>> growth = new HashMap<>(); // user id -> entries by time
    private final Map<Long, Account> users = new HashMap<>();
    // Team check-in, member boards, approvals, roles and leaving; deleted posts and comments.
    private final Map<Long, EzonGroup.EzonGroupSignSettingInfo> signSettings = new HashMap<>(); // team id -> its check-in rules
    private final Map<Long, Map<Long, java.util.Set<String>>> signDays = new HashMap<>(); // team id -> user id -> days checked in (yyyyMMdd)
    private final Map<Long, StoredMovement> movements = new LinkedHashMap<>(); // movement id -> movement
    private final List<Device.EZONDeviceType> deviceTypes = new ArrayList<>(); // /device/typeList catalogue
    private final Map<String, List<Device.SettingSection.Builder>> deviceSettings = new HashMap<>(); // device uuid -> its settings
    private final Map<Long, Group> groups = new LinkedHashMap<>();      // team id -> team
    private final Map<Integer, Trainingplan.TrainingPlan> plans = new LinkedHashMap<>(); // addTrainingPlan catalogue
    private final Map<Integer, List<Trainingplan.TrainingMission>> planMissions = new HashMap<>();
    private final Map<Long, Trainingplan.UserTrainingPlanCurrent> currentPlans = new HashMap<>(); // user id -> chosen plan
    private final Map<Long, com.zalvelio.protocbuf.entity.Race.RaceInfo> races = new LinkedHashMap<>(); // race id -> race
    private final Map<Long, java.util.Set<Long>> raceRegs = new HashMap<>(); // race id -> registered user ids
    private final Map<String, java.util.TreeMap<Integer, com.zalvelio.protocbuf.entity.Bfs.BfsInfo>> bfs = new HashMap<>(); // scale uuid -> weighing time -> record
    private long nextRaceId = 501;
    private final Map<Long, com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel> thoughts = new LinkedHashMap<>(); // post id -> post
    private final Map<Long, Long> thoughtCalendars = new HashMap<>();   // post id -> its race calendar id
    private final Map<Long, Long> commentPosts = new HashMap<>();       // comment id -> the post it is on
    private final Map<Long, com.zalvelio.protocbuf.entity.Race.ThumbUpEventType> commentTypes = new HashMap<>(); // comment id -> what it is on
    private final Map<Long, long[]> thumbUps = new HashMap<>();         // thumb-up id -> {post id, user id}
    private long nextThoughtId = 801;
    // Membership goods and trial, weather, the E7 page, log uploads, menses reminders, the data version, pictures by address.
    private final List<com.zalvelio.protocbuf.entity.Pay.Goods> goods = new ArrayList<>();   // addGoods (/pay/goods)
    private final Map<Long, Integer> trials = new HashMap<>();          // user id -> trial days granted (/pay/getFreeVip)
    private final Map<double[], User.UpdateUserLocResponse> weather = new LinkedHashMap<>(); // {latitude, longitude} -> its weather
    private final Map<Long, String> e7Pages = new HashMap<>();          // user id -> the E7 page's address
    private final java.util.Set<Long> logsAskedFor = new java.util.HashSet<>(); // users whose logs the server asks for
    private final Map<Long, Map<String, byte[]>> logs = new HashMap<>(); // user id -> zip file name or device name -> log
    private final Map<Long, List<com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLog>> syncLogs = new HashMap<>(); // user id -> sync logs
    private final Map<Long, com.zalvelio.protocbuf.entity.EzonMsg.PinkDailyRemindRequest> reminders = new HashMap<>(); // reminder id -> reminder
    private int algorithmVersion = 1;                                   // the version of every movement's data
    private final Map<String, byte[]> pictures = new HashMap<>();       // "/device/typePic?dTypeId=ID" or "/movement/downloadIcon?path=P" -> picture
    private final List<com.zalvelio.protocbuf.entity.Race.CommentInfoModel> comments = new ArrayList<>();  // comments on posts, oldest first
    private final Map<Long, Movement.UserTotalIndicator> totalIndicators = new HashMap<>(); // user id -> setTotalIndicator
    private final List<User.AdPushModel> ads = new ArrayList<>(); // addAd; /user/adpush
    private final java.util.Set<Long> openToInvitations = new java.util.LinkedHashSet<>(); // users who let runners find them
    private final Map<java.util.Set<Long>, Long> chatRooms = new HashMap<>(); // its users -> chat room id
    private final Map<Long, com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest> camps = new LinkedHashMap<>(); // camp id -> camp
    private final Map<Long, java.util.Set<Long>> campMembers = new HashMap<>(); // camp id -> member user ids
    private long nextCampId = 1101;
    private long nextGroupId = 301;
    private long nextMembershipId = 901;
    private long nextUserPlanId = 701;
    private String mqttHost;                                            // /service/mqttServer answer
    private int mqttPort;
    private long nextUserId = 10001;
    private long nextDeviceId = 1;
    private long nextMovementId = 1;
    private long nextMetaId = 5001;
    private long lastUpdateTime = 0;
    private final Map<String, byte[]> icons = new HashMap<>();         // head photo path -> picture (/user/downloadIcon)
    private final Map<String, byte[]> firmware = new HashMap<>();      // device type id -> firmware file (/device/ota)
    private final Map<Long, List<com.zalvelio.protocbuf.entity.Medal.MedalInfo>> medals = new HashMap<>(); // user id -> medals won (/medal/list)
    // Home training card, recommended plans, plan editing, plan history, personal bests: the plans that users ended.
    private final Map<Long, List<Trainingplan.UserTrainingPlanCurrent>> endedPlans = new HashMap<>(); // user id -> ended plans, newest first
    private long nextUserMissionId = 7001;
    // The watch's name, faces and AGPS: dials by device type id (addDial), each device's chosen dial and custom
    // config, the AGPS file's download time (0: none given) and the files served under /v3/files/.
    private final Map<Long, List<Device.DeviceDialResourceInfo>> dials = new HashMap<>();
    private final Map<Long, String> chosenDials = new HashMap<>();
    private final Map<Long, String> dialConfigs = new HashMap<>();
    private int agpsTime;
    /** The dial resource pack's modify time (null: none given), served under /v3/files/dial/res.zip. */
    private String dialResTime;
    private final Map<String, byte[]> files = new HashMap<>();
    // ---- shares, deletes, compound records, the watch's day data ----
    private final Map<String, Long> compoundIds = new HashMap<>();      // flow id -> compound movement id
    private final Map<Long, Long> compoundTimes = new HashMap<>();      // compound id -> its update time (after its parts')
    private final Map<Long, java.util.TreeMap<String, Message>> days = new HashMap<>(); // user id -> "kind day" -> day data
    private long nextDayId = 1;
    private final Map<Long, Message[]> runningIndicators = new HashMap<>(); // user id -> {recovery, fit distance}
    private final Map<String, byte[]> medalPictures = new HashMap<>();  // a medal's picture path -> picture (/user/medalsIcon)

    // Feedback questions and their answers, the message centre's messages
    private final Map<Long, Map<Long, com.zalvelio.protocbuf.entity.Comment.UserQuestionInfo>> questions = new HashMap<>(); // user id -> movement id -> question
    private final Map<Long, List<com.zalvelio.protocbuf.entity.EzonMsg.MsgItem>> messages = new HashMap<>(); // user id -> addMessage

    static class Account {
        long id;
        String password;
        int areaCode;
        String mobile;
        User.GetUserInfoResponse.Builder info;
        final List<Device.DeviceInfo.Builder> devices = new ArrayList<>();
        final Map<String, Integer> phoneSteps = new java.util.TreeMap<>(); // day -> the phone's steps, last upload wins
    }

    static class Group {
        long id;
        EzonGroup.EzonGroupHomePageModel info;
        final Map<Long, EzonGroup.EzonGroupRole> members = new LinkedHashMap<>(); // user id -> role
        final Map<Long, Long> records = new HashMap<>();                             // user id -> user_ezon_group_id
        byte[] logo;                                                                 // served at /ezonGroup/logo/<id>
    }

    static class StoredMovement {
        long id;
        long metaId;
        long userId;
        long updateTime;
        int ver = 1;
        Movement.MetaAppRun meta;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The captcha last sent to this mobile by /bind/sendMobileCaptcha, or null. */
    public synchronized String captchaSentTo(int areaCode, String mobile) {
        return captchas.get(areaCode + "-" + mobile);
    }

    /** The overall indicators that /user/totalIndicator answers for the user of this id. */
    public synchronized void setTotalIndicator(long userId, Movement.UserTotalIndicator indicator) {
        totalIndicators.put(userId, indicator);
    }

    /** An ad that /user/adpush answers. */
    public synchronized void addAd(User.AdPushModel ad) {
        ads.add(ad);
    }

    /** A medal won by the user of this id, listed by /medal/list. */
    public synchronized void awardMedal(long userId, com.zalvelio.protocbuf.entity.Medal.MedalInfo medal) {
        medals.computeIfAbsent(userId, id -> new ArrayList<>()).add(medal);
    }

    /** A course of /commonCtl/ezonSpeakList; the first one is recommended for the user's movements (/commonCtl/recommendEzonSpeak). */
    public synchronized void addCourse(com.zalvelio.protocbuf.entity.EzonSpeak.EzonSpeakModel course) {
        courses.add(course);
    }

    /** The voice file names that /commonCtl/getHorseVoicesNameList lists for the scenario ("movement": a track's music). */
    public synchronized void setHorseVoices(String scenario, String... names) {
        horseVoices.put(scenario, new ArrayList<>(java.util.Arrays.asList(names)));
    }

    /** A growth entry of the user of this id (at yyyyMMddHHmm); it adds valueSrc x pointX to the user's growth value. */
    public synchronized void addGrowth(long userId, String content, String time, int valueSrc, int pointX) {
        List<com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel> entries = growth.computeIfAbsent(userId, id -> new ArrayList<>());
        entries.add(com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel.newBuilder().setContent(content)
                .setCreateTime(time).setQueryTime(time).setValueSrc(valueSrc).setMyPointX(pointX).build());
        entries.sort((x, y) -> x.getQueryTime().compareTo(y.getQueryTime()));
        users.get(userId).info.setEzonGrowthValue(users.get(userId).info.getEzonGrowthValue() + valueSrc * pointX);
    }

    /** Adds a device type to the catalogue that /device/typeList answers. */
    public synchronized void addDeviceType(Device.EZONDeviceType type) {
        deviceTypes.add(type);
    }

    /** The firmware file that /device/ota answers for this device type id. */
    public synchronized void setFirmware(int typeId, byte[] file) {
        firmware.put(String.valueOf(typeId), file);
    }

    /** The settings sections that /device/settings answers for the device of this uuid. */
    public synchronized void setDeviceSettings(String uuid, List<Device.SettingSection> sections) {
        List<Device.SettingSection.Builder> kept = new ArrayList<>();
        for (Device.SettingSection section : sections) {
            kept.add(section.toBuilder());
        }
        deviceSettings.put(uuid, kept);
    }

    /** Adds a plan and its missions to the catalogue of /training/trainingPlanList and /training/trainingMissionList. */
    public synchronized void addTrainingPlan(Trainingplan.TrainingPlan plan, List<Trainingplan.TrainingMission> missions) {
        plans.put(plan.getId(), plan);
        planMissions.put(plan.getId(), new ArrayList<>(missions));
    }

    /** The MQTT broker that /service/mqttServer names (e.g. "127.0.0.1", 1883 for a local mosquitto). */
    public synchronized void setMqttBroker(String host, int port) {
        mqttHost = host;
        mqttPort = port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The value for ApiUrls.urlPrefix. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v3";
    }

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/v3");
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int v3 = path.indexOf("/v3/");
            String name = v3 >= 0 ? path.substring(v3 + 3) : path;
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && query.containsKey("ezonnew_data")) {
                // GET carries the body as UTF-8 text, URL-encoded, in the ezonnew_data parameter.
                body = query.get("ezonnew_data").getBytes(StandardCharsets.UTF_8);
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    body = multipartPart(body, type, "data");
                }
            }
            Base.BaseResponse response;
            synchronized (this) {
                if (name.equals("/user/downloadIcon") && icons.containsKey(query.get("path"))) {
                    send(ex, 200, icons.get(query.get("path")));
                    return;
                }
                if (name.equals("/user/medalsIcon") && medalPictures.containsKey(query.get("path"))) {
                    send(ex, 200, medalPictures.get(query.get("path")));
                    return;
                }
                if (name.equals("/device/ota") && firmware.containsKey(query.get("dTypeId"))) {
                    send(ex, 200, firmware.get(query.get("dTypeId")));
                    return;
                }
                if (pictures.containsKey(name + "?" + ex.getRequestURI().getQuery())) {
                    send(ex, 200, pictures.get(name + "?" + ex.getRequestURI().getQuery()));
                    return;
                }
                Group logoOf = name.startsWith("/ezonGroup/logo/") ? groups.get(Long.valueOf(name.substring(16))) : null;
                if (logoOf != null && logoOf.logo != null) {
                    send(ex, 200, logoOf.logo);
                    return;
                }
                response = dispatch(name, query.get("token"), body);
            }
            if (response == null) {
                send(ex, 404, ("not served by the stand-in: " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, response.toByteArray());
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The bytes of the named part of a multipart/form-data body (empty when absent). */
    private static byte[] multipartPart(byte[] body, String type, String partName) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + partName + "\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return new byte[0];
    }

    private static Base.BaseResponse ok(Message data) {
        return Base.BaseResponse.newBuilder().setErrCode(Base.ErrorCode.err_none).setData(data.toByteString()).build();
    }

    private static Base.BaseResponse fail(int errCode, String info) {
        return Base.BaseResponse.newBuilder().setErrCodeValue(errCode).setErrInfo(info).setData(ByteString.EMPTY).build();
    }

    // ---------------------------------------------------------------- calls

    private Base.BaseResponse dispatch(String name, String token, byte[] body) throws Exception {
        switch (name) {
            case "/auth/code":
                return authCode(Auth.GetCodeRequest.parseFrom(body));
            case "/auth/token":
                return authToken(Auth.GetTokenRequest.parseFrom(body));
            default:
        }
        if (!SERVED.contains(name)) {
            return null;
        }
        if (token == null || !sessions.containsKey(token)) {
            return fail(Base.ErrorCode.err_access_token_invalid_VALUE, "access token invalid");
        }
        if (name.equals("/sign/inMobile")) {
            return signInMobile(token, Sign.SignInMobileRequest.parseFrom(body));
        }
        if (name.equals("/sign/inPlatform")) {
            return signInPlatform(token, Sign.SignInPlatformRequest.parseFrom(body));
        }
        if (name.equals("/device/typeList")) {
            return ok(Device.GetDeviceTypeListResponse.newBuilder().addAllList(deviceTypes).build());
        }
        Account account = users.get(sessions.get(token));
        if (name.equals("/sign/out")) {
            sessions.put(token, 0L);
            return ok(Sign.SignOutResponse.getDefaultInstance());
        }
        if (account == null && !name.matches("/bind/(sendMobileCaptcha|verifyMobileCaptcha|existMobile|changePwd|mobile)")) {
            return fail(ERR_REFUSED, "not signed in");
        }
        switch (name) {
            case "/user/get":
                return ok(account.info.build());
            case "/user/update":
                return updateUser(account, User.UpdateUserInfoRequest.parseFrom(body));
            case "/device/bind":
                return bindDevice(account, Device.DeviceBindRequest.parseFrom(body));
            case "/device/unbind":
                return unbindDevice(account, Device.DeviceUnBindRequest.parseFrom(body));
            case "/device/list":
                return listDevices(account);
            case "/device/settings":
                return settings(account, Device.GetDeviceSettingRequest.parseFrom(body));
            case "/device/upSetting":
                return upSetting(account, Device.UpDeviceSettingRequest.parseFrom(body));
            case "/movement/uploadMeta":
                return uploadMeta(account, Movement.UploadMetaAppRunRequest.parseFrom(body));
            case "/movement/list":
                return movementList(account, Movement.MovementListRequest.parseFrom(body));
            case "/movement/data":
                return movementData(account, Movement.MovementDataRequest.parseFrom(body));
            case "/stepsHrs/phoneStep":
                return uploadPhoneSteps(account, TrackStepHr.TrackUploadStepRequest.parseFrom(body));
            case "/track/phoneStepList":
                return phoneStepList(account);
            case "/service/mqttServer":
                return mqttServer();
            case "/bfs/uploadBfsInfo":
                return uploadBfs(account, com.zalvelio.protocbuf.entity.Bfs.BfsUploadRequest.parseFrom(body));
            case "/bfs/periodBfsInfo":
                return periodBfs(account, com.zalvelio.protocbuf.entity.Bfs.BfsInfoPeriodRequest.parseFrom(body));
            case "/bfs/deleteWeightDatas":
                return deleteBfs(account, com.zalvelio.protocbuf.entity.Bfs.BfsDeleteRequest.parseFrom(body));
            case "/ezonGroup/ezonGroupCreateOrUpdateMulti":
                return createOrUpdateGroup(account, EzonGroup.EzonGroupCreateOrUpdateRequest.parseFrom(body));
            case "/ezonGroup/ezonGroupMineList":
                return mineGroups(account);
            case "/ezonGroup/ezonGroupDetailMulti":
                return groupDetail(account, EzonGroup.EzonGroupDetailRequest.parseFrom(body));
            case "/ezonGroup/ezonGroupApplyMulti":
                return applyGroup(account, EzonGroup.EzonGroupApplyRequest.parseFrom(body));
            case "/ezonGroup/ezonGroupCancelApply":
                return cancelApply(account, EzonGroup.EzonGroupCancelApplyRequest.parseFrom(body));
            case "/ezonGroup/searchEzonGroup":
                return searchGroups(EzonGroup.SearchEzonGroupRequest.parseFrom(body));
            case "/ezonGroup/getRecommendEzonGroup":
                return recommendGroups(account);
            case "/ezonGroup/getEzonGroupHomePage":
                return groupHomePage(EzonGroup.GetEzonGroupHomePageRequest.parseFrom(body));
            case "/ezonGroup/leaderboard":
                if (EzonGroup.LeaderboardRequest.parseFrom(body).getLbName().equals("LB_Invitation_Same_City_Runner_Distance")) {
                    return runnersToInvite(account);
                }
                if (EzonGroup.LeaderboardRequest.parseFrom(body).getLbName().equals("LB_Invitation_Same_Level_Vdot_Max")) {
                    return runnersOfMyLevel(account);
                }
                return leaderboard(EzonGroup.LeaderboardRequest.parseFrom(body));
            case "/trainingCamp/trainingCampCreateOrUpdate":
                return createOrUpdateCamp(account, com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest.parseFrom(body));
            case "/trainingCamp/getTrainingCampSummaryListByTypeIdMulti":
                return campList(account, com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampSummaryListByTypeIdRequest.parseFrom(body));
            case "/trainingCamp/getTrainingCampDetailMulti":
                return campDetail(account, com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampDetailRequest.parseFrom(body).getTrainingCampId());
            case "/trainingCamp/joinTrainingCampMulti":
                return joinCamp(account, com.zalvelio.protocbuf.entity.TrainingCamp.JoinTrainingCampRequest.parseFrom(body).getTrainingCampId());
            case "/trainingCamp/exitTrainingCamp":
                return ok(com.zalvelio.protocbuf.entity.TrainingCamp.ExitTrainingCampResponse.newBuilder().setIsSuccess(campMembers.getOrDefault(
                        com.zalvelio.protocbuf.entity.TrainingCamp.ExitTrainingCampRequest.parseFrom(body).getTrainingCampId(), new java.util.HashSet<>()).remove(account.id)).build());
            case "/trainingCamp/getTrainingCampMembersList":
                return campMembers(com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampMembersListRequest.parseFrom(body).getTrainingCampId());
            case "/invitation/getHomepageInvitationInfo":
                return ok(com.zalvelio.protocbuf.entity.Invitation.GetHomepageInvitationInfoResponse.newBuilder()
                        .setIsAgreeInvitation(openToInvitations.contains(account.id))
                        .setSameCityNum((int) openToInvitations.stream().filter(id -> id != account.id).count()).build());
            case "/user/getUserInfoByUserId":
                return userCommonInfo(User.GetUserInfoByUserIdRequest.parseFrom(body).getUserId());
            case "/chatRoom/getOursChatRoomIdList": {
                java.util.Set<Long> members = new java.util.TreeSet<>(
                        com.zalvelio.protocbuf.entity.ChatRoom.GetOursChatRoomIdListRequest.parseFrom(body).getTargetUserIdListList());
                members.add(account.id);
                long room = chatRooms.computeIfAbsent(members, m -> nextThoughtId++);
                return ok(com.zalvelio.protocbuf.entity.ChatRoom.GetOursChatRoomIdListResponse.newBuilder().addChatRoomIdList(room).build());
            }
            case "/invitation/updateIsAgreeInvitation":
                if (com.zalvelio.protocbuf.entity.Invitation.UpdateIsAgreeInvitationRequest.parseFrom(body).getIsAgreeInvitation()) {
                    openToInvitations.add(account.id);
                } else {
                    openToInvitations.remove(account.id);
                }
                return ok(com.zalvelio.protocbuf.entity.Invitation.UpdateIsAgreeInvitationResponse.newBuilder().setIsSuccess(true).build());
            case "/race/raceDetailCreateOrUpdate":
                return createOrUpdateRace(account, com.zalvelio.protocbuf.entity.Race.RaceDetailCreateOrUpdateRequest.parseFrom(body));
            case "/race/raceList":
                return raceList(account, com.zalvelio.protocbuf.entity.Race.RaceListRequest.parseFrom(body));
            case "/race/raceDetail":
                return raceDetail(account, com.zalvelio.protocbuf.entity.Race.RaceDetailRequest.parseFrom(body));
            case "/race/regRace":
                return regRace(account, com.zalvelio.protocbuf.entity.Race.RegRaceRequest.parseFrom(body));
            case "/user/adpush":
                return ok(User.AdPushResponse.newBuilder().addAllList(ads).build());
            case "/user/totalIndicator":
                return ok(Movement.UserTotalIndicatorResponse.newBuilder()
                        .setData(totalIndicators.getOrDefault(account.id, Movement.UserTotalIndicator.getDefaultInstance())).build());
            case "/race/rankList":
                return rankList(com.zalvelio.protocbuf.entity.Race.RankingListRequest.parseFrom(body).getRaceId());
            case "/race/getRunnerMienDetail":
                return thoughtDetail(account, com.zalvelio.protocbuf.entity.Race.GetRunnerMienDetailRequest.parseFrom(body).getRaceRunnerThought());
            case "/race/operateUserComment":
                return addComment(account, com.zalvelio.protocbuf.entity.Race.OperateUserCommentRequest.parseFrom(body));
            case "/race/getUserCommentList":
                return commentList(com.zalvelio.protocbuf.entity.Race.GetUserCommentListRequest.parseFrom(body));
            case "/device/updateDeviceName":
                return renameDevice(account, Device.UpdateEzonDeviceNameRequest.parseFrom(body));
            case "/device/getDeviceDialResourceList":
                return dialList(account, Device.GetDeviceDialResourceListRequest.parseFrom(body));
            case "/device/chooseDeviceDial":
                return chooseDial(account, Device.ChooseDeviceDialRequest.parseFrom(body));
            case "/device/updateDeviceCustomDialConfig":
                return keepDialConfig(account, Device.UpdateDeviceCustomDialConfigRequest.parseFrom(body));
            case "/agps/agpsLocalSync":
                return agpsTime == 0 ? fail(ERR_REFUSED, "no AGPS file") : ok(com.zalvelio.protocbuf.entity.AgpsLocalSync.AgpsLocalSyncResponse
                        .newBuilder().setAgpsUrl(baseUrl() + "/files/agps/" + agpsTime).setFileDownloadTime(agpsTime).build());
            case "/race/postThought":
                return postThought(account, com.zalvelio.protocbuf.entity.Race.PostThoughtRequest.parseFrom(body));
            case "/race/getRunnerMienList":
                return thoughtList(account, com.zalvelio.protocbuf.entity.Race.GetRunnerMienListRequest.parseFrom(body));
            case "/race/updateThumb":
                return updateThumb(account, com.zalvelio.protocbuf.entity.Race.UpdateThumbRequest.parseFrom(body));
            case "/training/trainingPlanList":
                return planList(Trainingplan.TrainingPlanListRequest.parseFrom(body));
            case "/training/trainingMissionList":
                return missionList(Trainingplan.TrainingMissionListRequest.parseFrom(body));
            case "/training/userTrainingPlanSelect":
                return selectPlan(account, Trainingplan.UserTrainingPlanSelectRequest.parseFrom(body));
            case "/training/userTrainingPlanClose":
                return closePlan(account, Trainingplan.UserTrainingPlanCloseRequest.parseFrom(body));
            case "/training/userTrainingPlanCurrent":
                return ok(Trainingplan.UserTrainingPlanCurrentResponse.newBuilder()
                        .setUserTrainingPlanCurrent(currentPlans.getOrDefault(account.id,
                                Trainingplan.UserTrainingPlanCurrent.getDefaultInstance())).build());
            case "/user/uploadIcon":
                return uploadIcon(account, User.UploadUserIconRequest.parseFrom(body));
            // A team's check-in rules and check-ins, its applicants, members, roles and leaving; a race's sign-ups; posts deleted, a race's tracks.
            case "/ezonGroup/updateEzonGroupSignSettingInfo":
                return updateSignSetting(account, EzonGroup.UpdateEzonGroupSignSettingInfoRequest.parseFrom(body));
            case "/ezonGroup/insertEzonGroupSignToUserSignMulti":
                return checkIn(account, EzonGroup.InsertEzonGroupSignToUserSignRequest.parseFrom(body).getEzonGroupId());
            case "/ezonGroup/ezonGroupPendList":
                return pendingList(account, EzonGroup.EzonGroupPendingListRequest.parseFrom(body).getEzonGroupId());
            case "/ezonGroup/ezonGroupMemberManagers":
                return memberList(EzonGroup.EzonGroupMembersListRequest.parseFrom(body).getEzonGroupId());
            case "/ezonGroup/ezonGroupMemberStatus":
                return memberStatus(account, EzonGroup.EzonGroupMemberStatusRequest.parseFrom(body));
            case "/ezonGroup/updateRole":
                return updateRole(account, EzonGroup.AppointmentOrRemoveEzonGroupRoleRequest.parseFrom(body));
            case "/ezonGroup/ezonGroupExit":
                return exitGroup(account, EzonGroup.EzonGroupExitRequest.parseFrom(body).getUserEzonGroupId());
            case "/race/getRegRaceMemberList":
                return raceMembers(com.zalvelio.protocbuf.entity.Race.GetRegRaceMemberListRequest.parseFrom(body).getRaceId());
            case "/race/updateRunnerMien":
                return deleteThought(account, com.zalvelio.protocbuf.entity.Race.UpdateRunnerMienRequest.parseFrom(body).getRaceRunnerThought());
            case "/race/updateUserComment":
                return deleteComment(account, com.zalvelio.protocbuf.entity.Race.UpdateUserCommentRequest.parseFrom(body).getUserCommentId());
            case "/race/getRunnerMienGpsLocation":
                return raceTracks(account, com.zalvelio.protocbuf.entity.Race.GetRunnerMienGpsLocationRequest.parseFrom(body));
            case "/user/updateSettings":
                return updateSettings(account, User.UpdateUserSettingsRequest.parseFrom(body));
            case "/medal/list":
                return medalList(account, com.zalvelio.protocbuf.entity.Medal.MedalRequest.parseFrom(body));
            // Courses: the list given with addCourse; the first recommended with a movement of the user's.
            case "/commonCtl/ezonSpeakList":
                return ok(com.zalvelio.protocbuf.entity.EzonSpeak.EzonSpeakListResponse.newBuilder().addAllSpeakList(courses).build());
            case "/commonCtl/getHorseVoicesNameList":
                return ok(com.zalvelio.protocbuf.entity.Common.GetHorseVoicesNameListResponse.newBuilder().addAllFileNameList(horseVoices.getOrDefault(
                        com.zalvelio.protocbuf.entity.Common.GetHorseVoicesNameListRequest.parseFrom(body).getFileApplicationScenario(), new ArrayList<>())).build());
            case "/commonCtl/recommendEzonSpeak": {
                StoredMovement movement = movements.get(com.zalvelio.protocbuf.entity.EzonSpeak.RecommendEzonSpeakRequest.parseFrom(body).getMovementId());
                com.zalvelio.protocbuf.entity.EzonSpeak.RecommendEzonSpeakResponse.Builder recommend = com.zalvelio.protocbuf.entity.EzonSpeak.RecommendEzonSpeakResponse.newBuilder();
                if (movement != null && movement.userId == account.id && !courses.isEmpty()) recommend.setSpeakInfo(courses.get(0));
                return ok(recommend.build());
            }
            // Growth: the user's value and last multiplier; the entries given with addGrowth, ten a page, newest first, before query_time.
            case "/tank/getMyEzonGrowthValueSummary": {
                List<com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel> entries = growth.getOrDefault(account.id, new ArrayList<>());
                return ok(com.zalvelio.protocbuf.entity.UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse.newBuilder()
                        .setMyEzonGrowthValue(account.info.getEzonGrowthValue())
                        .setMyPointX(entries.isEmpty() ? 1 : entries.get(entries.size() - 1).getMyPointX()).build());
            }
            case "/tank/getMyEzonGrowthValueDetails": {
                String before = com.zalvelio.protocbuf.entity.UserPointOuterClass.GetMyEzonGrowthValueDetailsRequest.parseFrom(body).getQueryTime();
                List<com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel> entries = growth.getOrDefault(account.id, new ArrayList<>());
                com.zalvelio.protocbuf.entity.UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse.Builder page =
                        com.zalvelio.protocbuf.entity.UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse.newBuilder();
                for (int i = entries.size() - 1; i >= 0 && page.getListCount() < 10; i--) {
                    if (before.isEmpty() || entries.get(i).getQueryTime().compareTo(before) < 0) page.addList(entries.get(i));
                }
                return ok(page.build());
            }
            // Account closing: a captcha sent to the mobile, its check, closing the signed-in user's account.
            case "/bind/sendMobileCaptcha": {
                com.zalvelio.protocbuf.entity.Bind.SendMobileCaptchaRequest request =
                        com.zalvelio.protocbuf.entity.Bind.SendMobileCaptchaRequest.parseFrom(body);
                captchas.put(request.getAreaCode() + "-" + request.getMobile(), String.format("%06d", new java.util.Random().nextInt(1000000)));
                return ok(com.zalvelio.protocbuf.entity.Bind.SendMobileCaptchaResponse.getDefaultInstance());
            }
            case "/bind/verifyMobileCaptcha": {
                com.zalvelio.protocbuf.entity.Bind.VerifyMobileCaptchaRequest request =
                        com.zalvelio.protocbuf.entity.Bind.VerifyMobileCaptchaRequest.parseFrom(body);
                return request.getCaptcha().equals(captchas.get(request.getAreaCode() + "-" + request.getMobile()))
                        ? ok(com.zalvelio.protocbuf.entity.Bind.VerifyMobileCaptchaResponse.getDefaultInstance())
                        : fail(ERR_REFUSED, "wrong captcha");
            }
            // Invitations to run made in a chat room (the other members answer them) and the likes of a post, thanked by its author.
            case "/invitation/insertInvitationInfo":
                return insertInvitation(account, com.zalvelio.protocbuf.entity.Invitation.InsertInvitationInfoRequest.parseFrom(body));
            case "/invitation/getMyInvitationList":
                return myInvitations(account, com.zalvelio.protocbuf.entity.Invitation.GetMyInvitationListRequest.parseFrom(body).getReqNum());
            case "/invitation/updateInviteeIsAgreeInvitation":
                return answerInvitation(account, com.zalvelio.protocbuf.entity.Invitation.UpdateInviteeIsAgreeInvitationRequest.parseFrom(body));
            case "/race/getPraiseList":
                return praiseList(com.zalvelio.protocbuf.entity.Race.ThoughtPraiseListRequest.parseFrom(body).getRaceRunnerThought());
            case "/race/thankToThumbUp":
                return thankLike(account, com.zalvelio.protocbuf.entity.Race.ThankToThumbUpRequest.parseFrom(body).getUserThumbUpId());
            case "/user/closeUser":
                users.remove(account.id);
                accounts.remove(account.areaCode + "-" + account.mobile);
                sessions.replaceAll((t, id) -> id == account.id ? 0L : id);
                return ok(User.CloseUserResponse.newBuilder().setIsSuccess(true).build());
            // Records and day data.
            case "/wechatshare/dataShareLink":
                return shareMovement(account, com.zalvelio.protocbuf.entity.WechatShare.WechatShareRequest.parseFrom(body).getMovementId());
            case "/medal/shareLink":
                return shareMedal(account, com.zalvelio.protocbuf.entity.WechatShare.WechatShareRequest.parseFrom(body).getMovementId());
            case "/tank/gainGrowthValue": {
                List<com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel> entries = growth.getOrDefault(account.id, new ArrayList<>());
                addGrowth(account.id, "share", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()), 5,
                        entries.isEmpty() ? 1 : entries.get(entries.size() - 1).getMyPointX());
                return ok(com.zalvelio.protocbuf.entity.UserPointOuterClass.GainGrowthValueResponse.newBuilder().setIsSuccess(true).build());
            }
            case "/movement/delete":
                for (long id : Movement.MovementDeleteRequest.parseFrom(body).getIdListList()) {
                    if (movements.containsKey(id) && movements.get(id).userId == account.id) movements.remove(id);
                }
                return ok(Movement.MovementDeleteResponse.getDefaultInstance());
            case "/movement/getCompoundMovementList": {
                long after = Movement.GetCompoundMovementListRequest.parseFrom(body).getUpdateTime();
                Movement.GetCompoundMovementListResponse.Builder list = Movement.GetCompoundMovementListResponse.newBuilder();
                compounds(account).values().stream().filter(c -> c.getUpdateTime() > after)
                        .sorted((a, b) -> Long.compare(a.getUpdateTime(), b.getUpdateTime())).forEach(list::addList);
                return ok(list.build());
            }
            case "/movement/getCompoundMovementDetail": {
                Movement.CompoundMovementData compound = compounds(account).get(Movement.GetCompoundMovementDetailRequest.parseFrom(body).getCompoundMovementId());
                return compound == null ? fail(ERR_REFUSED, "no such compound movement")
                        : ok(Movement.GetCompoundMovementDetailResponse.newBuilder().setData(compound).build());
            }
            case "/stepsHrs/trackStepsLocalSync":
                for (TrackStepHr.TrackStepsData day : TrackStepHr.TrackStepsRequest.parseFrom(body).getListList()) {
                    int[] hours = new int[24];
                    for (int i = 0; i < day.getListCount(); i++) hours[Math.min(23, i * 24 / day.getListCount())] += day.getList(i).getValue();
                    StepHr.StepDayInfoData.Builder steps = StepHr.StepDayInfoData.newBuilder().setDay(day.getDay()).setDayKcal(day.getDayKcal());
                    for (int hour : hours) steps.addHourStepList(hour).setSteps(steps.getSteps() + hour);
                    putDay(account, "step", day.getDay(), steps);
                }
                return ok(TrackStepHr.TrackStepsResponse.getDefaultInstance());
            case "/stepsHrs/trackHrsLocalSync":
                for (TrackStepHr.TrackHrData day : TrackStepHr.TrackHrRequest.parseFrom(body).getListList()) {
                    int[] sum = new int[1440], count = new int[1440];
                    for (int i = 0; i < day.getListCount(); i++) {
                        int value = day.getList(i).getValue(), minute = (int) ((long) i * 1440 / day.getListCount());
                        sum[minute] += value;
                        count[minute] += value > 0 ? 1 : 0;
                    }
                    StepHr.HRDayInfoData.Builder hr = StepHr.HRDayInfoData.newBuilder().setDay(day.getDay());
                    int daySum = 0, dayCount = 0;
                    for (int minute = 0; minute < 1440; minute++) {
                        if (count[minute] > 0) hr.addMinuteHrList(StepHr.HRMinuteInfo.newBuilder().setIndex(minute).setValue(sum[minute] / count[minute]));
                        daySum += sum[minute];
                        dayCount += count[minute];
                    }
                    putDay(account, "hr", day.getDay(), hr.setHr(dayCount == 0 ? 0 : daySum / dayCount));
                }
                return ok(TrackStepHr.TrackHrsResponse.getDefaultInstance());
            case "/stepsHrs/uploadOxygenBloodPressureDataList":
                for (TrackStepHr.OxygenBloodPressureInfo day : TrackStepHr.UploadOxygenBloodPressureDataListRequest.parseFrom(body).getListList()) {
                    putDay(account, "oxygen", day.getDay(), StepHr.OxygenBloodPressureDayInfoData.newBuilder().setDay(day.getDay())
                            .setOxygenList(day.getOxygenList()).setBloodPressureList(day.getBloodPressureList()));
                }
                return ok(TrackStepHr.UploadOxygenBloodPressureDataListResponse.getDefaultInstance());
            case "/track/syncSleep":
                for (com.zalvelio.protocbuf.entity.SleepOuterClass.Sleep night : com.zalvelio.protocbuf.entity.SleepOuterClass.SleepUploadRequest.parseFrom(body).getSleepListList()) {
                    int[] minutes = new int[3];   // deep (1), light (2), awake (any other state)
                    for (String state : night.getQualityList().split(",")) {
                        if (!state.trim().isEmpty()) minutes[state.trim().equals("1") ? 0 : state.trim().equals("2") ? 1 : 2]++;
                    }
                    putDay(account, "sleep", night.getStartTime(), night.toBuilder().setUserId(account.id).setDeepSleepTime(minutes[0])
                            .setLightSleepTime(minutes[1]).setWakeupTime(minutes[2]).setEvalResult(night.getStars()));
                }
                return ok(com.zalvelio.protocbuf.entity.SleepOuterClass.SleepUploadResponse.newBuilder().setIsSuccess(true).build());
            case "/track/stepList":
                return ok(StepHr.StepDayListResponse.newBuilder().setIsEnd(true).addAllList(daysAfter(account, "step",
                        StepHr.StepDayListRequest.parseFrom(body).getUpdateTime(), StepHr.StepDayInfoData.class)).build());
            case "/track/hrList":
                return ok(StepHr.HRDayListResponse.newBuilder().setIsEnd(true).addAllList(daysAfter(account, "hr",
                        StepHr.HRDayListRequest.parseFrom(body).getUpdateTime(), StepHr.HRDayInfoData.class)).build());
            case "/track/getOxygenBloodPressureDayList":
                return ok(StepHr.GetOxygenBloodPressureDayListResponse.newBuilder().setIsEnd(true).addAllList(daysAfter(account, "oxygen",
                        StepHr.GetOxygenBloodPressureDayListRequest.parseFrom(body).getUpdateTime(), StepHr.OxygenBloodPressureDayInfoData.class)).build());
            case "/movement/dayIndicator": {
                Movement.IndicatorOfDayRequest request = Movement.IndicatorOfDayRequest.parseFrom(body);
                List<Movement.IndicatorOfDay> list = daysAfter(account, "indicator", request.getUpdateTime(), Movement.IndicatorOfDay.class);
                int count = request.getCount() > 0 ? Math.min(request.getCount(), list.size()) : list.size();
                return ok(Movement.IndicatorOfDayResponse.newBuilder().addAllList(list.subList(0, count)).setIsEnd(count == list.size()).build());
            }
            case "/movement/getRecoveryTime":
            case "/movement/getRunningFitDistance": {
                Message[] given = runningIndicators.getOrDefault(account.id, new Message[]{Movement.beforeRunPowerResponse.getDefaultInstance(),
                        Movement.FitDistanceResponse.getDefaultInstance()});
                return ok(given[name.endsWith("RecoveryTime") ? 0 : 1]);
            }
            case "/movement/getUserTodayKcalsListWithinTimeRange": {
                Movement.GetUserTodayKcalsListWithinTimeRangeRequest request = Movement.GetUserTodayKcalsListWithinTimeRangeRequest.parseFrom(body);
                Map<String, Integer> kcals = new java.util.TreeMap<>();
                for (StoredMovement m : movements.values()) {
                    String day = localDay(m, "yyyyMMdd");
                    if (m.userId == account.id && m.meta.getDeviceTypeId() == 0 && day.compareTo(request.getStartDate()) >= 0 && day.compareTo(request.getEndDate()) <= 0) {
                        kcals.merge(day, m.meta.getKcal(), Integer::sum);
                    }
                }
                Movement.GetUserTodayKcalsListWithinTimeRangeResponse.Builder list = Movement.GetUserTodayKcalsListWithinTimeRangeResponse.newBuilder();
                kcals.forEach((day, kcal) -> list.addList(Movement.UserTodayKcalsInfo.newBuilder().setDate(day).setTodayKcals(kcal)));
                return ok(list.build());
            }
            case "/movement/volume":
                return volume(account);
            case "/medal/getLastMedalList": {
                int count = com.zalvelio.protocbuf.entity.Medal.GetLastMedalListRequest.parseFrom(body).getReqCount();
                List<com.zalvelio.protocbuf.entity.Medal.MedalInfo> won = new ArrayList<>(medals.getOrDefault(account.id, new ArrayList<>()));
                won.sort((a, b) -> Integer.compare(b.getLastTime(), a.getLastTime()));
                return ok(com.zalvelio.protocbuf.entity.Medal.GetLastMedalListResponse.newBuilder()
                        .addAllLastList(won.subList(0, count > 0 ? Math.min(count, won.size()) : won.size())).build());
            }
            case "/movement/compare": {
                long since = System.currentTimeMillis() / 1000 - 30 * 86400L;
                Movement.MovementCompareResponse.Builder compare = Movement.MovementCompareResponse.newBuilder();
                for (int zone : averageZoneSeconds(m -> m.userId == account.id && m.meta.getStartTimestamp() >= since)) compare.addNearList(zone);
                for (int zone : averageZoneSeconds(m -> m.userId != account.id && birthYear(users.get(m.userId)) == birthYear(account))) compare.addAgeList(zone);
                return ok(compare.build());
            }
            case "/track/sleepList": {
                com.zalvelio.protocbuf.entity.SleepOuterClass.SleepListRequest request = com.zalvelio.protocbuf.entity.SleepOuterClass.SleepListRequest.parseFrom(body);
                List<com.zalvelio.protocbuf.entity.SleepOuterClass.Sleep> nights = daysAfter(account, "sleep", request.getUpdateTime(),
                        com.zalvelio.protocbuf.entity.SleepOuterClass.Sleep.class);
                return ok(com.zalvelio.protocbuf.entity.SleepOuterClass.SleepListResponse.newBuilder()
                        .addAllSleepList(nights.subList(0, Math.min(nights.size(), request.getSize() > 0 ? request.getSize() : nights.size()))).build());
            }
            case "/pay/goods":
                return ok(com.zalvelio.protocbuf.entity.Pay.GoodsResponse.newBuilder().addAllGoodsList(goods).build());
            case "/pay/getFreeVip":
                return freeVip(account);
            case "/user/updateLoc":
                return weatherAt(User.UpdateUserLocRequest.parseFrom(body));
            case "/user/ezonhrquery":
                return e7Pages.containsKey(account.id) ? ok(com.zalvelio.protocbuf.entity.Ezonhr.EzonHrResponse.newBuilder().setEzhrData(e7Pages.get(account.id)).build())
                        : fail(ERR_REFUSED, "no E7 page for this user");
            case "/commonCtl/checkNeedUploadExceptionLog":
                return ok(com.zalvelio.protocbuf.entity.UploadExceptionLog.CheckNeedUploadExceptionLogResponse.newBuilder().setSuccess(logsAskedFor.contains(account.id)).build());
            case "/commonCtl/UploadExceptionZipLog": {
                com.zalvelio.protocbuf.entity.Common.UploadExceptionZipLogRequest zip = com.zalvelio.protocbuf.entity.Common.UploadExceptionZipLogRequest.parseFrom(body);
                logs.computeIfAbsent(account.id, id -> new LinkedHashMap<>()).put(zip.getFileName(), zip.getContent().toByteArray());
                logsAskedFor.remove(account.id);
                return ok(com.zalvelio.protocbuf.entity.Common.UploadExceptionZipLogResponse.getDefaultInstance());
            }
            case "/commonCtl/UploadDeviceLog": {
                com.zalvelio.protocbuf.entity.UploadExceptionLog.UploadDeviceLogRequest log = com.zalvelio.protocbuf.entity.UploadExceptionLog.UploadDeviceLogRequest.parseFrom(body);
                logs.computeIfAbsent(account.id, id -> new LinkedHashMap<>()).put(log.getDeviceName(), log.getContent().toByteArray());
                return ok(com.zalvelio.protocbuf.entity.UploadExceptionLog.UploadDeviceLogResponse.getDefaultInstance());
            }
            case "/report/syncLog":
                syncLogs.computeIfAbsent(account.id, id -> new ArrayList<>())
                        .addAll(com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLogRequest.parseFrom(body).getSyncLogListList());
                return ok(com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLogResponse.getDefaultInstance());
            case "/msg/pinkDailyRemind":
                return menstrualReminder(com.zalvelio.protocbuf.entity.EzonMsg.PinkDailyRemindRequest.parseFrom(body));
            case "/invitation/getChatRoomInvitationInfo":
                return roomInvitation(account, com.zalvelio.protocbuf.entity.Invitation.GetChatRoomInvitationInfoRequest.parseFrom(body).getChatRoomId());
            case "/invitation/getTheLastSevenDaysAvailable":
                return daysToInvite(account, com.zalvelio.protocbuf.entity.Invitation.GetTheLastSevenDaysAvailableRequest.parseFrom(body).getChatRoomId());
            case "/bfs/updateTargetWeight":
                account.info.setTargetWeight(com.zalvelio.protocbuf.entity.Bfs.BfsUpdateTargetWeightRequest.parseFrom(body).getTargetWeight());
                return ok(com.zalvelio.protocbuf.entity.Bfs.BfsUpdateTargetWeightResponse.newBuilder().setIsSuccess(true).build());
            case "/movement/getAlgorithmVersion":
                return ok(com.zalvelio.protocbuf.entity.Version.VersionResponse.newBuilder().setVer(algorithmVersion).build());
            case "/training/getUserTrainPlanProcess":
                return trainPlanProcess(account);
            case "/training/getRecommendTrainPlan":
                return ok(Trainingplan.GetRecommendTrainPlanResponse.newBuilder().addAllTrainingPlanList(plans.values().stream()
                        .filter(p -> p.getDistanceTagValue() == Trainingplan.DistanceTagType.Recommend_VALUE)
                        .collect(java.util.stream.Collectors.toList())).build());
            case "/training/userTrainingMissionEdit":
                return editMissions(account, Trainingplan.UserTrainingMissionEditRequest.parseFrom(body));
            case "/training/userTrainingPlanHistoryList":
                return endedPlanList(account);
            case "/training/userTrainingPlanHistoryMission":
                return endedPlan(account, Trainingplan.UserTrainingPlanMissionRequest.parseFrom(body).getUserTrainingPlanId());
            case "/user/userBestPerformance":
                return bestPerformance(account, User.UserBestPerformanceRequest.parseFrom(body));
            // A reset, a new user's mobile, a change of mobile (each with the mobile's captcha); feedback; messages.
            case "/bind/existMobile": {
                com.zalvelio.protocbuf.entity.Bind.ExistMobileRequest request = com.zalvelio.protocbuf.entity.Bind.ExistMobileRequest.parseFrom(body);
                return ok(com.zalvelio.protocbuf.entity.Bind.ExistMobileResponse.newBuilder()
                        .setIsExist(accounts.containsKey(request.getAreaCode() + "-" + request.getMobile())).build());
            }
            case "/bind/changePwd": {
                com.zalvelio.protocbuf.entity.Bind.ChangePwdRequest request = com.zalvelio.protocbuf.entity.Bind.ChangePwdRequest.parseFrom(body);
                Account owner = accounts.get(request.getAreaCode() + "-" + request.getMobile());
                if (owner == null || !takeCaptcha(request.getAreaCode(), request.getMobile(), request.getCaptcha())) {
                    return fail(ERR_REFUSED, "wrong mobile or captcha");
                }
                owner.password = request.getPassword();
                return ok(com.zalvelio.protocbuf.entity.Bind.ChangePwdResponse.getDefaultInstance());
            }
            case "/bind/mobile":
                return bindMobile(account, token, com.zalvelio.protocbuf.entity.Bind.BindMobileRequest.parseFrom(body));
            case "/bind/changeMobile":
                return changeMobile(account, com.zalvelio.protocbuf.entity.Bind.BindMobileRequest.parseFrom(body));
            case "/qa/userQuestion":
                return askQuestion(account, com.zalvelio.protocbuf.entity.Comment.UserQuestionRequest.parseFrom(body));
            case "/qa/userQuestionList": {
                long after = com.zalvelio.protocbuf.entity.Comment.UserQuestionListRequest.parseFrom(body).getUpdateTime();
                com.zalvelio.protocbuf.entity.Comment.UserQuestionListResponse.Builder list =
                        com.zalvelio.protocbuf.entity.Comment.UserQuestionListResponse.newBuilder().setIsEnd(true);
                questions.getOrDefault(account.id, new HashMap<>()).values().stream().filter(q -> q.getUpdateTime() > after)
                        .sorted(java.util.Comparator.comparingLong(q -> q.getUpdateTime())).forEach(list::addList);
                return ok(list.build());
            }
            case "/qa/userReaded": {
                long movementId = com.zalvelio.protocbuf.entity.Comment.UserReadedRequest.parseFrom(body).getMovementId();
                questions.getOrDefault(account.id, new HashMap<>()).computeIfPresent(movementId, (id, q) -> q.toBuilder().setIsReaded(true).build());
                return ok(com.zalvelio.protocbuf.entity.Comment.UserReadedResponse.getDefaultInstance());
            }
            case "/msg/msgExistUnread":
                return ok(com.zalvelio.protocbuf.entity.EzonMsg.MsgExistUnreadResponse.newBuilder()
                        .setIsUnreadMsg(messages.getOrDefault(account.id, new ArrayList<>()).stream().anyMatch(m -> !m.getIsRead())).build());
            case "/msg/msgNewestList": {
                com.zalvelio.protocbuf.entity.EzonMsg.MsgNewestRequest request = com.zalvelio.protocbuf.entity.EzonMsg.MsgNewestRequest.parseFrom(body);
                com.zalvelio.protocbuf.entity.EzonMsg.MsgNewestResponse.Builder page = com.zalvelio.protocbuf.entity.EzonMsg.MsgNewestResponse.newBuilder();
                messages.getOrDefault(account.id, new ArrayList<>()).stream()
                        .filter(m -> m.getMsgClassValue() == request.getMsgClassValue()
                                && (request.getMsgTimestamp() == 0 || m.getMsgTimestamp() < request.getMsgTimestamp()))
                        .sorted((x, y) -> Long.compare(y.getMsgTimestamp(), x.getMsgTimestamp())).limit(20).forEach(page::addMsgNewList);
                return ok(page.build());
            }
            case "/ezonZLD/readMessage": {
                long id = com.zalvelio.protocbuf.entity.EzonZld.ReadMessageReq.parseFrom(body).getId();
                messages.getOrDefault(account.id, new ArrayList<>()).replaceAll(m -> m.getId() == id ? m.toBuilder().setIsRead(true).build() : m);
                return ok(com.zalvelio.protocbuf.entity.EzonZld.ReadMessageResp.getDefaultInstance());
            }
            default:
                return null;
        }
    }

    /** The medals a user has won (awardMedal): the asked user's (0: the signed-in one), of the asked movement types if any. */
    private Base.BaseResponse medalList(Account account, com.zalvelio.protocbuf.entity.Medal.MedalRequest request) {
        com.zalvelio.protocbuf.entity.Medal.MedalResponse.Builder response = com.zalvelio.protocbuf.entity.Medal.MedalResponse.newBuilder();
        for (com.zalvelio.protocbuf.entity.Medal.MedalInfo medal : medals.getOrDefault(request.getUserId() != 0 ? request.getUserId() : account.id,
                new ArrayList<>())) {
            if (request.getMovementTypeIdListValueCount() == 0 || request.getMovementTypeIdListValueList().contains(medal.getMovementTypeIdValue())) {
                response.addList(medal);
            }
        }
        return ok(response.build());
    }

    /** A settings update (targets, voice prompts) carries every setting: each becomes the user's setting of the same name. */
    private Base.BaseResponse updateSettings(Account account, User.UpdateUserSettingsRequest request) {
        User.UserSettings.Builder settings = account.info.getSettings().toBuilder();
        for (FieldDescriptor f : request.getDescriptorForType().getFields()) {
            FieldDescriptor target = settings.getDescriptorForType().findFieldByName(f.getName());
            if (target != null && target.getJavaType() == f.getJavaType()) {
                settings.setField(target, request.getField(f));
            }
        }
        account.info.setSettings(settings);
        return ok(User.UpdateUserSettingsResponse.getDefaultInstance());
    }

    /** A head photo upload becomes the user's icon (small and high path), served at /user/downloadIcon?path=. */
    private Base.BaseResponse uploadIcon(Account account, User.UploadUserIconRequest request) {
        if (request.getData().isEmpty()) {
            return fail(ERR_REFUSED, "no picture");
        }
        String path = "icon/" + account.id + "/" + (icons.size() + 1) + ".jpg";
        icons.put(path, request.getData().toByteArray());
        account.info.setIcon(User.UserIcon.newBuilder().setSmallPath(path).setHighPath(path));
        return ok(User.UploadUserIconResponse.getDefaultInstance());
    }

    // ---------------------------------------------------------------- body-fat scale

    private static boolean hasDevice(Account account, String uuid) {
        for (Device.DeviceInfo.Builder d : account.devices) {
            if (d.getUuid().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    private static com.zalvelio.protocbuf.entity.Bfs.BfsUploadResp failure(String uuid, int time) {
        return com.zalvelio.protocbuf.entity.Bfs.BfsUploadResp.newBuilder().setErrMsg("not the user's record: " + uuid + " " + time).build();
    }

    private Base.BaseResponse uploadBfs(Account account, com.zalvelio.protocbuf.entity.Bfs.BfsUploadRequest request) {
        com.zalvelio.protocbuf.entity.Bfs.BfsUploadResponse.Builder response = com.zalvelio.protocbuf.entity.Bfs.BfsUploadResponse.newBuilder();
        for (com.zalvelio.protocbuf.entity.Bfs.BfsInfo info : request.getListList()) {
            if (hasDevice(account, info.getUuid())) {
                bfs.computeIfAbsent(info.getUuid(), u -> new java.util.TreeMap<>()).put(info.getWeightTimestamp(), info.toBuilder().setUserId(account.id).build());
            } else {
                response.addList(failure(info.getUuid(), info.getWeightTimestamp()));
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse periodBfs(Account account, com.zalvelio.protocbuf.entity.Bfs.BfsInfoPeriodRequest request) {
        if (!hasDevice(account, request.getUuid())) {
            return fail(ERR_REFUSED, "no such device");
        }
        com.zalvelio.protocbuf.entity.Bfs.BfsInfoPeriodResponse.Builder response = com.zalvelio.protocbuf.entity.Bfs.BfsInfoPeriodResponse.newBuilder();
        response.addAllList(bfs.getOrDefault(request.getUuid(), new java.util.TreeMap<>())
                .subMap(Integer.valueOf(request.getStartTime()), true, Integer.valueOf(request.getEndTime()), true).values());
        return ok(response.build());
    }

    private Base.BaseResponse deleteBfs(Account account, com.zalvelio.protocbuf.entity.Bfs.BfsDeleteRequest request) {
        com.zalvelio.protocbuf.entity.Bfs.BfsUploadResponse.Builder response = com.zalvelio.protocbuf.entity.Bfs.BfsUploadResponse.newBuilder();
        for (com.zalvelio.protocbuf.entity.Bfs.BfsDeleteParam param : request.getListList()) {
            java.util.TreeMap<Integer, com.zalvelio.protocbuf.entity.Bfs.BfsInfo> records = bfs.get(param.getUuid());
            if (hasDevice(account, param.getUuid()) && records != null && records.containsKey(param.getWeightTimestamp())) {
                records.put(param.getWeightTimestamp(), records.get(param.getWeightTimestamp()).toBuilder().setIsDelete(1)
                        .setUpdateTime((int) (System.currentTimeMillis() / 1000)).build());
            } else {
                response.addList(failure(param.getUuid(), param.getWeightTimestamp()));
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse authCode(Auth.GetCodeRequest request) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, request.getMachineCode());
        return ok(Auth.GetCodeResponse.newBuilder().setCode(code).build());
    }

    private Base.BaseResponse authToken(Auth.GetTokenRequest request) {
        if (!codes.containsKey(request.getCode())) {
            return fail(Base.ErrorCode.err_auth_code_invalid_VALUE, "auth code invalid");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, 0L);
        return ok(Auth.GetTokenResponse.newBuilder().setAccessToken(token).build());
    }

    /** The first sign-in of a mobile number opens its account with the given password; later ones must match it. */
    private Base.BaseResponse signInMobile(String token, Sign.SignInMobileRequest request) {
        if (request.getMobile().isEmpty() || request.getPassword().isEmpty()) {
            return fail(ERR_REFUSED, "mobile and password required");
        }
        String key = request.getAreaCode() + "-" + request.getMobile();
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.id = nextUserId++;
            account.password = request.getPassword();
            account.areaCode = request.getAreaCode();
            account.mobile = request.getMobile();
            account.info = User.GetUserInfoResponse.newBuilder()
                    .setId(account.id)
                    .setNickName(request.getMobile());
            // mobile: a string, or a message with mobile and area_code, as the message definition has it
            FieldDescriptor mobile = account.info.getDescriptorForType().findFieldByName("mobile");
            if (mobile != null && mobile.getJavaType() == FieldDescriptor.JavaType.STRING) {
                account.info.setField(mobile, request.getMobile());
            } else if (mobile != null && mobile.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
                Message.Builder m = account.info.newBuilderForField(mobile);
                m.setField(m.getDescriptorForType().findFieldByName("mobile"), request.getMobile());
                setNumber(m, "area_code", request.getAreaCode());
                account.info.setField(mobile, m.build());
            }
            accounts.put(key, account);
            users.put(account.id, account);
        } else if (!account.password.equals(request.getPassword())) {
            return fail(ERR_REFUSED, "wrong mobile or password");
        }
        sessions.put(token, account.id);
        return ok(account.info.build());
    }

    /** The first sign-in of a platform's open id opens its account from the given nick name, gender and icon. */
    private Base.BaseResponse signInPlatform(String token, Sign.SignInPlatformRequest request) {
        if (request.getOpenId().isEmpty()) {
            return fail(ERR_REFUSED, "open id required");
        }
        String key = "platform" + request.getPlatformValue() + "-" + request.getOpenId();
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.id = nextUserId++;
            account.info = User.GetUserInfoResponse.newBuilder()
                    .setId(account.id)
                    .setNickName(request.getNickName())
                    .setGenderValue(request.getGenderValue());
            FieldDescriptor icon = account.info.getDescriptorForType().findFieldByName("icon");
            if (icon != null && icon.getJavaType() == FieldDescriptor.JavaType.MESSAGE && !request.getIconUrl().isEmpty()) {
                Message.Builder i = account.info.newBuilderForField(icon);
                for (String path : new String[]{"small_path", "high_path"}) {
                    FieldDescriptor f = i.getDescriptorForType().findFieldByName(path);
                    if (f != null) {
                        i.setField(f, request.getIconUrl());
                    }
                }
                account.info.setField(icon, i.build());
            }
            accounts.put(key, account);
            users.put(account.id, account);
        }
        sessions.put(token, account.id);
        return ok(account.info.build());
    }

    private Base.BaseResponse updateUser(Account account, User.UpdateUserInfoRequest request) {
        // Copies each field the request carries onto the stored user info (same names in both messages).
        for (Map.Entry<FieldDescriptor, Object> e : request.getAllFields().entrySet()) {
            FieldDescriptor target = account.info.getDescriptorForType().findFieldByName(e.getKey().getName());
            if (target != null && target.getJavaType() == e.getKey().getJavaType()) {
                account.info.setField(target, e.getValue());
            }
        }
        return ok(User.UpdateUserInfoResponse.getDefaultInstance());
    }

    private Base.BaseResponse bindDevice(Account account, Device.DeviceBindRequest request) {
        Device.DeviceInfo.Builder device = null;
        for (Device.DeviceInfo.Builder d : account.devices) {
            if (d.getUuid().equals(request.getUuid())) {
                device = d;
            }
        }
        if (device == null) {
            device = Device.DeviceInfo.newBuilder().setId(nextDeviceId++).setUuid(request.getUuid());
            account.devices.add(device);
        }
        setNumber(device, "type_id", request.getTypeId());
        setNumber(device, "last_sync_timestamp", System.currentTimeMillis() / 1000);
        return ok(Device.DeviceBindResponse.getDefaultInstance());
    }

    private Base.BaseResponse unbindDevice(Account account, Device.DeviceUnBindRequest request) {
        long id = number(request, "id");
        for (int i = 0; i < account.devices.size(); i++) {
            if (account.devices.get(i).getId() == id) {
                account.devices.remove(i);
                return ok(Device.DeviceUnBindResponse.getDefaultInstance());
            }
        }
        return fail(ERR_REFUSED, "no such device");
    }

    private Base.BaseResponse listDevices(Account account) {
        Device.GetDeviceListResponse.Builder response = Device.GetDeviceListResponse.newBuilder();
        for (Device.DeviceInfo.Builder d : account.devices) {
            response.addList(d.build());
        }
        return ok(response.build());
    }

    /** The sections kept for the user's device of this id (none when nothing was given for it). */
    private List<Device.SettingSection.Builder> sectionsOf(Account account, long deviceId) {
        for (Device.DeviceInfo.Builder d : account.devices) {
            if (d.getId() == deviceId) {
                return deviceSettings.computeIfAbsent(d.getUuid(), uuid -> new ArrayList<>());
            }
        }
        return null;
    }

    /** One device (device_id): its sections; a list of devices (device_id_list): one entry per device. */
    private Base.BaseResponse settings(Account account, Device.GetDeviceSettingRequest request) {
        if (request.getDeviceIdListCount() > 0) {
            Device.GetDeviceSettingResponse.Builder response = Device.GetDeviceSettingResponse.newBuilder();
            for (long id : request.getDeviceIdListList()) {
                Device.GetDeviceSettingResponse one = settingsOf(account, id);
                if (one != null) {
                    response.addDeviceSettingList(one);
                }
            }
            return ok(response.build());
        }
        Device.GetDeviceSettingResponse one = settingsOf(account, request.getDeviceId());
        return one == null ? fail(ERR_REFUSED, "no such device") : ok(one);
    }

    private Device.GetDeviceSettingResponse settingsOf(Account account, long deviceId) {
        List<Device.SettingSection.Builder> sections = sectionsOf(account, deviceId);
        if (sections == null) {
            return null;
        }
        Device.GetDeviceSettingResponse.Builder response = Device.GetDeviceSettingResponse.newBuilder().setDeviceId(deviceId);
        for (Device.SettingSection.Builder section : sections) {
            response.addList(section.build());
        }
        return response.build();
    }

    /** Replaces the fields sent (the program may send only what changed) of the kept cell of the same type; the rest stays. */
    private Base.BaseResponse upSetting(Account account, Device.UpDeviceSettingRequest request) {
        List<Device.SettingSection.Builder> sections = sectionsOf(account, request.getDeviceId());
        if (sections == null) {
            return fail(ERR_REFUSED, "no such device");
        }
        for (Device.SettingSection.Builder section : sections) {
            for (int i = 0; i < section.getListCount(); i++) {
                if (section.getList(i).getTypeValue() == request.getCell().getTypeValue()) {
                    Device.SettingCell.Builder cell = section.getList(i).toBuilder();
                    request.getCell().getAllFields().forEach(cell::setField);
                    section.setList(i, cell);
                    return ok(Device.UpDeviceSettingResponse.getDefaultInstance());
                }
            }
        }
        return fail(ERR_REFUSED, "no such setting");
    }

    private Base.BaseResponse uploadMeta(Account account, Movement.UploadMetaAppRunRequest request) {
        Movement.UploadMetaAppRunResponse.Builder response = Movement.UploadMetaAppRunResponse.newBuilder();
        for (Movement.MetaAppRun meta : request.getListList()) {
            StoredMovement m = null;
            // A re-sent movement (same watch uuid and start) keeps its ids; its data is replaced.
            for (StoredMovement s : movements.values()) {
                if (s.userId == account.id && s.meta.getUuid().equals(meta.getUuid())
                        && s.meta.getStartTimestamp() == meta.getStartTimestamp()) {
                    m = s;
                    m.ver++;
                }
            }
            if (m == null) {
                m = new StoredMovement();
                m.id = nextMovementId++;
                m.metaId = nextMetaId++;
                m.userId = account.id;
                movements.put(m.id, m);
            }
            m.meta = meta;
            m.updateTime = nextUpdateTime();
            addNumber(response, "id_list", m.metaId);
        }
        return ok(response.build());
    }

    /** Keeps each day's phone step count (a later upload of the same day replaces it). */
    private Base.BaseResponse uploadPhoneSteps(Account account, TrackStepHr.TrackUploadStepRequest request) {
        for (TrackStepHr.TrackUploadStepData day : request.getListList()) {
            account.phoneSteps.put(day.getDay(), day.getStep());
        }
        return ok(TrackStepHr.TrackUploadStepResponse.newBuilder().setIsSuc(true).build());
    }

    /** Every day the user's phone steps were uploaded for, in day order. */
    private Base.BaseResponse phoneStepList(Account account) {
        StepHr.PhoneStepDayListResponse.Builder response = StepHr.PhoneStepDayListResponse.newBuilder();
        for (Map.Entry<String, Integer> day : account.phoneSteps.entrySet()) {
            response.addList(StepHr.PhoneStepDayInfoData.newBuilder().setDay(day.getKey()).setSteps(day.getValue()));
        }
        return ok(response.build());
    }

    /** The broker's host and port as set with setMqttBroker (host by the field's own type). */
    private Base.BaseResponse mqttServer() {
        if (mqttHost == null) {
            return fail(ERR_REFUSED, "no MQTT broker");
        }
        Service.MQTTServerResponse.Builder response = Service.MQTTServerResponse.newBuilder();
        FieldDescriptor host = response.getDescriptorForType().findFieldByName("host");
        if (host.getJavaType() == FieldDescriptor.JavaType.STRING) {
            response.setField(host, mqttHost);
        }
        setNumber(response, "port", mqttPort);
        return ok(response.build());
    }

    // ---------------------------------------------------------------- teams

    /** Updates the team the user commands or administers; else opens a new team that the user commands. */
    private Base.BaseResponse createOrUpdateGroup(Account account, EzonGroup.EzonGroupCreateOrUpdateRequest request) {
        EzonGroup.EzonGroupHomePageModel info = request.getInfo();
        if (info.getName().isEmpty()) {
            return ok(EzonGroup.EzonGroupCreateOrUpdateResponse.newBuilder().setIsSuccess(false).setMessage("name required").build());
        }
        Group group = null;
        for (Group g : groups.values()) {
            EzonGroup.EzonGroupRole role = g.members.get(account.id);
            if (role == EzonGroup.EzonGroupRole.Ezon_Group_Commander || role == EzonGroup.EzonGroupRole.Ezon_Group_Admin) {
                group = g;
            }
        }
        if (group == null) {
            group = new Group();
            group.id = nextGroupId++;
            group.members.put(account.id, EzonGroup.EzonGroupRole.Ezon_Group_Commander);
            group.records.put(account.id, nextMembershipId++);
            groups.put(group.id, group);
        }
        if (!info.getData().isEmpty()) {
            group.logo = info.getData().toByteArray();
            info = info.toBuilder().clearData().setLogoPath(baseUrl() + "/ezonGroup/logo/" + group.id).build();
        }
        group.info = info;
        return ok(EzonGroup.EzonGroupCreateOrUpdateResponse.newBuilder().setEzonGroupId(group.id).setIsSuccess(true).build());
    }

    private Base.BaseResponse mineGroups(Account account) {
        EzonGroup.EzonGroupMineListResponse.Builder response = EzonGroup.EzonGroupMineListResponse.newBuilder();
        for (Group g : groups.values()) {
            EzonGroup.EzonGroupRole role = g.members.get(account.id);
            if (role != null && role != EzonGroup.EzonGroupRole.Ezon_Group_apply && role != EzonGroup.EzonGroupRole.Ezon_Group_Mass) {
                response.addList(summary(g));
            }
        }
        return ok(response.build());
    }

    /** The team as the asking user sees it: role (Mass when none), membership record and the team they belong to. */
    private Base.BaseResponse groupDetail(Account account, EzonGroup.EzonGroupDetailRequest request) {
        Group g = groups.get(request.getEzonGroupId());
        if (g == null) {
            return fail(ERR_REFUSED, "no such team");
        }
        long myGroup = 0;
        for (Group other : groups.values()) {
            EzonGroup.EzonGroupRole role = other.members.get(account.id);
            if (role != null && role != EzonGroup.EzonGroupRole.Ezon_Group_apply && role != EzonGroup.EzonGroupRole.Ezon_Group_Mass) {
                myGroup = other.id;
            }
        }
        long members = g.members.values().stream().filter(r -> r != EzonGroup.EzonGroupRole.Ezon_Group_apply).count();
        return ok(EzonGroup.EzonGroupDetailResponse.newBuilder().setEzonGroupInfo(EzonGroup.EzonGroupInfo.newBuilder()
                .setName(g.info.getName()).setSlogan(g.info.getSlogan()).setDescText(g.info.getDescText())
                .setLogoPath(g.info.getLogoPath()).setTotalNum((int) members)
                .setTotalMetres((int) metres(g, java.time.temporal.ChronoUnit.MONTHS))
                .setEzonGroupRoleId(g.members.getOrDefault(account.id, EzonGroup.EzonGroupRole.Ezon_Group_Mass))
                .setUserEzonGroupId(g.records.getOrDefault(account.id, 0L)).setMyEzonGroupId(myGroup)
                .setSignSettingInfo(signSettings.getOrDefault(g.id, EzonGroup.EzonGroupSignSettingInfo.getDefaultInstance()))
                .addAllSelectableSignList(selectableSigns(account, g))).build());
    }

    /** Joins at once, or applies when the team checks its members (need_check); one team per user. */
    private Base.BaseResponse applyGroup(Account account, EzonGroup.EzonGroupApplyRequest request) {
        Group g = groups.get(request.getEzonGroupId());
        if (g == null) {
            return fail(ERR_REFUSED, "no such team");
        }
        for (Group other : groups.values()) {
            if (other.members.containsKey(account.id)) {
                return ok(EzonGroup.EzonGroupApplyResponse.newBuilder().setIsSuccess(false)
                        .setMessage(other == g ? "already in this team" : "already in another team").build());
            }
        }
        g.members.put(account.id, g.info.getNeedCheck() ? EzonGroup.EzonGroupRole.Ezon_Group_apply : EzonGroup.EzonGroupRole.Ezon_Group_Number);
        g.records.put(account.id, nextMembershipId++);
        return ok(EzonGroup.EzonGroupApplyResponse.newBuilder().setIsSuccess(true)
                .setMessage(g.info.getNeedCheck() ? "applied" : "joined").setUserEzonGroupId(g.records.get(account.id)).build());
    }

    /** Withdraws the user's own pending application (by its user_ezon_group_id). */
    private Base.BaseResponse cancelApply(Account account, EzonGroup.EzonGroupCancelApplyRequest request) {
        for (Group g : groups.values()) {
            if (g.records.getOrDefault(account.id, 0L) == request.getUserEzonGroupId()
                    && g.members.get(account.id) == EzonGroup.EzonGroupRole.Ezon_Group_apply) {
                g.members.remove(account.id);
                g.records.remove(account.id);
                return ok(EzonGroup.EzonGroupCancelApplyResponse.newBuilder().setIsSuccess(true).build());
            }
        }
        return ok(EzonGroup.EzonGroupCancelApplyResponse.newBuilder().setIsSuccess(false).setMessage("no such application").build());
    }

    private Base.BaseResponse groupHomePage(EzonGroup.GetEzonGroupHomePageRequest request) {
        Group g = groups.get(request.getEzonGroupId());
        if (g == null) {
            return fail(ERR_REFUSED, "no such team");
        }
        return ok(EzonGroup.GetEzonGroupHomePageResponse.newBuilder().setInfo(g.info).build());
    }

    /** The teams whose name holds the search text. */
    private Base.BaseResponse searchGroups(EzonGroup.SearchEzonGroupRequest request) {
        EzonGroup.SearchEzonGroupResponse.Builder response = EzonGroup.SearchEzonGroupResponse.newBuilder();
        for (Group g : groups.values()) {
            if (!request.getSearchName().isEmpty() && g.info.getName().contains(request.getSearchName())) {
                response.addList(summary(g));
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse recommendGroups(Account account) {
        List<Group> others = new ArrayList<>();
        for (Group g : groups.values()) {
            if (!g.members.containsKey(account.id)) {
                others.add(g);
            }
        }
        others.sort((a, b) -> Long.compare(metres(b, java.time.temporal.ChronoUnit.MONTHS), metres(a, java.time.temporal.ChronoUnit.MONTHS)));
        EzonGroup.GetRecommendEzonGroupResponse.Builder response = EzonGroup.GetRecommendEzonGroupResponse.newBuilder();
        for (Group g : others) {
            response.addList(summary(g));
        }
        return ok(response.build());
    }

    private EzonGroup.EzonGroupSummaryModel summary(Group g) {
        int male = 0, female = 0;
        for (Long userId : g.members.keySet()) {
            Account member = users.get(userId);
            male += member != null && member.info.getGenderValue() == User.UserGender.male_VALUE ? 1 : 0;
            female += member != null && member.info.getGenderValue() == User.UserGender.female_VALUE ? 1 : 0;
        }
        return EzonGroup.EzonGroupSummaryModel.newBuilder().setEzonGroupId(g.id).setName(g.info.getName())
                .setLogoPath(g.info.getLogoPath()).setProvinceName(g.info.getProvinceName()).setCityName(g.info.getCityName())
                .setMaleNum(male).setFemaleNum(female)
                .setMonthMetres((int) metres(g, java.time.temporal.ChronoUnit.MONTHS)).build();
    }

    /** The metres the team's members ran since the start of this week (Monday) or month, in the server's time zone. */
    private long metres(Group g, java.time.temporal.ChronoUnit period) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate first = period == java.time.temporal.ChronoUnit.WEEKS
                ? today.with(java.time.DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        long fromMs = first.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long total = 0;
        for (StoredMovement m : movements.values()) {
            long startMs = m.meta.getStartTimestamp() > 100000000000L ? m.meta.getStartTimestamp() : m.meta.getStartTimestamp() * 1000;
            EzonGroup.EzonGroupRole role = g.members.get(m.userId);
            if (role != null && role != EzonGroup.EzonGroupRole.Ezon_Group_apply && startMs >= fromMs) {
                total += m.meta.getDistance();
            }
        }
        return total;
    }

    /** The teams by their members' metres (col1: km, col2: members), most first; a team's members' boards (memberBoard); other boards are not kept. */
    private Base.BaseResponse leaderboard(EzonGroup.LeaderboardRequest request) {
        if (request.getLbName().startsWith("LB_Group_User_") || request.getLbName().equals("LB_EzonGroup_sign")) {
            return memberBoard(request);
        }
        java.time.temporal.ChronoUnit period;
        if (request.getLbName().equals("LB_Group_Week")) {
            period = java.time.temporal.ChronoUnit.WEEKS;
        } else if (request.getLbName().equals("LB_Group_Month")) {
            period = java.time.temporal.ChronoUnit.MONTHS;
        } else {
            return fail(ERR_REFUSED, "no such leaderboard: " + request.getLbName());
        }
        List<Group> ranked = new ArrayList<>(groups.values());
        Map<Long, Long> metres = new HashMap<>();
        for (Group g : ranked) {
            metres.put(g.id, metres(g, period));
        }
        ranked.sort((a, b) -> Long.compare(metres.get(b.id), metres.get(a.id)));
        EzonGroup.LeaderboardResponse.Builder response = EzonGroup.LeaderboardResponse.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            Group g = ranked.get(i);
            long members = g.members.values().stream().filter(r -> r != EzonGroup.EzonGroupRole.Ezon_Group_apply).count();
            response.addLbList(EzonGroup.Leaderboard.newBuilder().setId(g.id).setName(g.info.getName()).setLogo(g.info.getLogoPath())
                    .setCol1(String.format(java.util.Locale.US, "%.2f", metres.get(g.id) / 1000.0)).setCol2(String.valueOf(members))
                    .setSn(i + 1));
        }
        return ok(response.build());
    }

    private Base.BaseResponse userCommonInfo(long userId) {
        Account user = users.get(userId);
        if (user == null) {
            return fail(ERR_REFUSED, "no such user");
        }
        long fromMs = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long metres = 0;
        long month = 0;
        long seconds = 0;
        java.util.Set<java.time.LocalDate> days = new java.util.HashSet<>();
        for (StoredMovement m : movements.values()) {
            if (m.userId == userId) {
                metres += m.meta.getDistance();
                month += m.meta.getStartTimestamp() * 1000 >= fromMs ? m.meta.getDistance() : 0;
                seconds += m.meta.getDuration();
                days.add(java.time.Instant.ofEpochSecond(m.meta.getStartTimestamp()).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
            }
        }
        User.UserCommonInfo.Builder info = User.UserCommonInfo.newBuilder().setNickName(user.info.getNickName())
                .setGenderValue(user.info.getGenderValue()).setSmallPath(user.info.getIcon().getSmallPath())
                .setMedalTotalNum(medals.getOrDefault(userId, new ArrayList<>()).size()).setTotalMetres((int) metres)
                .setCurrentMonthMetres((int) month).setTotalDays(days.size()).setTotalHours(seconds / 3600f);
        if (totalIndicators.containsKey(userId)) {
            info.setTotalVo2Max(totalIndicators.get(userId).getTotalVo2Max());
        }
        return ok(User.GetUserInfoByUserIdResponse.newBuilder().setUserInfo(info).build());
    }

    /** The other users open to invitations, most metres this month first. */
    private Base.BaseResponse runnersToInvite(Account asking) {
        long fromMs = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Long, Long> metres = new HashMap<>();
        for (long id : openToInvitations) {
            metres.put(id, 0L);
        }
        for (StoredMovement m : movements.values()) {
            if (metres.containsKey(m.userId) && m.meta.getStartTimestamp() * 1000 >= fromMs) {
                metres.put(m.userId, metres.get(m.userId) + m.meta.getDistance());
            }
        }
        metres.remove(asking.id);
        List<Long> ranked = new ArrayList<>(metres.keySet());
        ranked.sort((a, b) -> Long.compare(metres.get(b), metres.get(a)));
        EzonGroup.LeaderboardResponse.Builder response = EzonGroup.LeaderboardResponse.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            User.GetUserInfoResponse.Builder user = users.get(ranked.get(i)).info;
            response.addLbList(EzonGroup.Leaderboard.newBuilder().setId(ranked.get(i)).setName(user.getNickName())
                    .setLogo(user.getIcon().getSmallPath()).setCol1(String.valueOf(metres.get(ranked.get(i))))
                    .setCol4(String.valueOf(user.getGenderValue())).setSn(i + 1));
        }
        return ok(response.build());
    }

    /** LB_Invitation_Same_Level_Vdot_Max: the user and the others open to invitations ranked by VO2max (setTotalIndicator; col1), the user's own row first. */
    private Base.BaseResponse runnersOfMyLevel(Account asking) {
        List<Long> ranked = new ArrayList<>(openToInvitations);
        ranked.remove(Long.valueOf(asking.id));
        ranked.add(asking.id);
        Map<Long, Float> vo2max = new HashMap<>();
        for (long id : ranked) {
            vo2max.put(id, totalIndicators.getOrDefault(id, Movement.UserTotalIndicator.getDefaultInstance()).getTotalVo2Max().getValue());
        }
        ranked.sort((a, b) -> Float.compare(vo2max.get(b), vo2max.get(a)));
        EzonGroup.LeaderboardResponse.Builder response = EzonGroup.LeaderboardResponse.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            User.GetUserInfoResponse.Builder user = users.get(ranked.get(i)).info;
            EzonGroup.Leaderboard row = EzonGroup.Leaderboard.newBuilder().setId(ranked.get(i)).setName(user.getNickName())
                    .setLogo(user.getIcon().getSmallPath()).setCol1(String.format(java.util.Locale.US, "%.1f", vo2max.get(ranked.get(i))))
                    .setCol4(String.valueOf(user.getGenderValue())).setSn(i + 1).build();
            response.addLbList(ranked.get(i) == asking.id ? 0 : response.getLbListCount(), row);
        }
        return ok(response.build());
    }

    // ---------------------------------------------------------------- invitations to run

    private final Map<Long, com.zalvelio.protocbuf.entity.Invitation.InvitationInfo> invitations = new LinkedHashMap<>(); // invitation id -> invitation (its chat room as scenarios id)
    private final Map<Long, Long> inviters = new HashMap<>();           // invitation id -> the user who made it
    private final Map<Long, Boolean> invitationAnswers = new HashMap<>(); // invitation id -> the invitee's answer

    private java.util.Set<Long> roomMembers(long room) {
        return chatRooms.entrySet().stream().filter(e -> e.getValue() == room).map(Map.Entry::getKey).findFirst().orElse(new java.util.HashSet<>());
    }

    /** A member of a chat room invites its other members (the invitation's content, distance and time as sent). */
    private Base.BaseResponse insertInvitation(Account account, com.zalvelio.protocbuf.entity.Invitation.InsertInvitationInfoRequest request) {
        if (!roomMembers(request.getChatRoomId()).contains(account.id)) {
            return fail(ERR_REFUSED, "no such chat room of this user");
        }
        long id = nextThoughtId++;
        invitations.put(id, request.getInfo().toBuilder().setInvitationId(id).setInvitationScenariosId(request.getChatRoomId())
                .setUserIcon(account.info.getIcon().getSmallPath()).build());
        inviters.put(id, account.id);
        return ok(com.zalvelio.protocbuf.entity.Invitation.InsertInvitationInfoResponse.newBuilder().setIsSuccess(true).build());
    }

    /** The invitations of the user's chat rooms, newest first (req_num of them, 0: all), with their state as the user sees it. */
    private Base.BaseResponse myInvitations(Account account, int reqNum) {
        com.zalvelio.protocbuf.entity.Invitation.GetMyInvitationListResponse.Builder response = com.zalvelio.protocbuf.entity.Invitation.GetMyInvitationListResponse.newBuilder();
        List<com.zalvelio.protocbuf.entity.Invitation.InvitationInfo> all = new ArrayList<>(invitations.values());
        for (int i = all.size() - 1; i >= 0 && (reqNum <= 0 || response.getListCount() < reqNum); i--) {
            com.zalvelio.protocbuf.entity.Invitation.InvitationInfo info = all.get(i);
            if (roomMembers(info.getInvitationScenariosId()).contains(account.id)) {
                Boolean answer = invitationAnswers.get(info.getInvitationId());
                response.addList(info.toBuilder().setStatus(answer != null ? (answer ? com.zalvelio.protocbuf.entity.EnumerationFile.OurInvitationStatus.STATUS_INVITATION_START
                        : com.zalvelio.protocbuf.entity.EnumerationFile.OurInvitationStatus.STATUS_INVITATION_IS_REJECTED)
                        : inviters.get(info.getInvitationId()) == account.id ? com.zalvelio.protocbuf.entity.EnumerationFile.OurInvitationStatus.STATUS_INVITING_WAITING
                        : com.zalvelio.protocbuf.entity.EnumerationFile.OurInvitationStatus.STATUS_INVITING_CHOOSING));
            }
        }
        return ok(response.build());
    }

    /** An invitee (a member of its room, not its maker) agrees to an invitation not yet answered, or declines it. */
    private Base.BaseResponse answerInvitation(Account account, com.zalvelio.protocbuf.entity.Invitation.UpdateInviteeIsAgreeInvitationRequest request) {
        com.zalvelio.protocbuf.entity.Invitation.InvitationInfo info = invitations.get(request.getInvitationId());
        if (info == null || inviters.get(info.getInvitationId()) == account.id || !roomMembers(info.getInvitationScenariosId()).contains(account.id)
                || invitationAnswers.containsKey(info.getInvitationId())) {
            return fail(ERR_REFUSED, "no open invitation to this user");
        }
        invitationAnswers.put(info.getInvitationId(), request.getIsAgreed());
        return ok(com.zalvelio.protocbuf.entity.Invitation.UpdateInviteeIsAgreeInvitationResponse.newBuilder().setIsSuccess(true).build());
    }

    // ---------------------------------------------------------------- training camps

    private EzonGroup.EzonGroupRole roleIn(long groupId, Account account) {
        Group group = groups.get(groupId);
        return group == null ? EzonGroup.EzonGroupRole.Ezon_Group_Mass : group.members.getOrDefault(account.id, EzonGroup.EzonGroupRole.Ezon_Group_Mass);
    }

    /** Whether the user manages the team of a camp that the member is in (and so sees the member's runs). */
    private boolean coaches(Account account, long member) {
        for (Map.Entry<Long, java.util.Set<Long>> camp : campMembers.entrySet()) {
            EzonGroup.EzonGroupRole role = roleIn(camps.get(camp.getKey()).getEzonGroupId(), account);
            if (camp.getValue().contains(member) && (role == EzonGroup.EzonGroupRole.Ezon_Group_Commander || role == EzonGroup.EzonGroupRole.Ezon_Group_Admin)) {
                return true;
            }
        }
        return false;
    }

    private Base.BaseResponse createOrUpdateCamp(Account account, com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest request) {
        com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest kept = camps.get(request.getTrainingCampId());
        long groupId = kept != null ? kept.getEzonGroupId() : request.getEzonGroupId();
        EzonGroup.EzonGroupRole role = roleIn(groupId, account);
        if (role != EzonGroup.EzonGroupRole.Ezon_Group_Commander && role != EzonGroup.EzonGroupRole.Ezon_Group_Admin) {
            return fail(ERR_REFUSED, "not a manager of this team");
        }
        if (request.getTrainingCampId() != 0 && kept == null || kept == null && !plans.containsKey((int) request.getTrainingPlanId())) {
            return fail(ERR_REFUSED, "no such camp or plan");
        }
        long id = kept != null ? kept.getTrainingCampId() : nextCampId++;
        camps.put(id, request.toBuilder().setTrainingCampId(id).setEzonGroupId(groupId)
                .setTrainingPlanId(kept != null ? kept.getTrainingPlanId() : request.getTrainingPlanId()).build());
        campMembers.putIfAbsent(id, new java.util.LinkedHashSet<>());
        return ok(com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateResponse.newBuilder().setTrainingCampId(id).build());
    }

    private Base.BaseResponse campList(Account account, com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampSummaryListByTypeIdRequest request) {
        com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse.Builder response = com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse.newBuilder();
        for (com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest camp : camps.values()) {
            long of = request.getTypeStr().equals("training_plan") ? camp.getTrainingPlanId() : camp.getEzonGroupId();
            if (of == request.getTypeId()) {
                response.addTrainingCampList(com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampSummaryModel.newBuilder().setTrainingCampId(camp.getTrainingCampId())
                        .setCampName(camp.getCampName()).setCampNum(campMembers.get(camp.getTrainingCampId()).size()));
            }
        }
        long myGroup = request.getTypeStr().equals("ezon_group") ? request.getTypeId() : 0;
        for (Group g : groups.values()) {
            EzonGroup.EzonGroupRole role = g.members.get(account.id);
            myGroup = myGroup == 0 && role != null && role != EzonGroup.EzonGroupRole.Ezon_Group_apply ? g.id : myGroup;
        }
        final long mine = myGroup;
        List<com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampSummaryModel> list = new ArrayList<>(response.getTrainingCampListList());
        list.sort((a, b) -> Boolean.compare(camps.get(b.getTrainingCampId()).getEzonGroupId() == mine,
                camps.get(a.getTrainingCampId()).getEzonGroupId() == mine));
        return ok(response.clearTrainingCampList().addAllTrainingCampList(list).setMyEzonGroupId(myGroup)
                .setEzonGroupRoleId(roleIn(myGroup, account)).build());
    }

    private Base.BaseResponse campDetail(Account account, long campId) {
        com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest camp = camps.get(campId);
        if (camp == null) {
            return fail(ERR_REFUSED, "no such camp");
        }
        return ok(com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampDetailResponse.newBuilder().setTrainingCampId(campId).setCampName(camp.getCampName())
                .setSlogan(camp.getSlogan()).setDescText(camp.getDescText()).setEzonGroupId(camp.getEzonGroupId())
                .setEzonGroupRoleId(roleIn(camp.getEzonGroupId(), account)).setCampNum(campMembers.get(campId).size())
                .setMyTrainingCampId(campOf(account))
                .setTrainingSummary(plans.get((int) camp.getTrainingPlanId())).build());
    }

    private Base.BaseResponse joinCamp(Account account, long campId) {
        com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampCreateOrUpdateRequest camp = camps.get(campId);
        if (camp == null) {
            return fail(ERR_REFUSED, "no such camp");
        }
        EzonGroup.EzonGroupRole role = roleIn(camp.getEzonGroupId(), account);
        Trainingplan.UserTrainingPlanCurrent current = currentPlans.get(account.id);
        long mine = campOf(account);
        com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus status = mine == campId ? com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success
                : mine != 0 ? com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Has_Joined
                : role == EzonGroup.EzonGroupRole.Ezon_Group_Mass || role == EzonGroup.EzonGroupRole.Ezon_Group_apply ? com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Need_Join_Ezon_Group
                : current == null || current.getUserTrainingMissionListCount() == 0 ? com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Need_Create_Training_Plan
                : current.getUserTrainingPlanInfo().getTrainPlan().getId() != camp.getTrainingPlanId() ? com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Different_Target_Training_Plan
                : com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success;
        if (status == com.zalvelio.protocbuf.entity.TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success) {
            campMembers.get(campId).add(account.id);
        }
        return ok(com.zalvelio.protocbuf.entity.TrainingCamp.JoinTrainingCampResponse.newBuilder().setJoinStatus(status).build());
    }

    /** The camp the user is a member of (0: none). */
    private long campOf(Account account) {
        for (Map.Entry<Long, java.util.Set<Long>> camp : campMembers.entrySet()) {
            if (camp.getValue().contains(account.id)) {
                return camp.getKey();
            }
        }
        return 0;
    }

    private Base.BaseResponse campMembers(long campId) {
        com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampMembersListResponse.Builder response = com.zalvelio.protocbuf.entity.TrainingCamp.GetTrainingCampMembersListResponse.newBuilder();
        for (long id : campMembers.getOrDefault(campId, java.util.Collections.emptySet())) {
            User.GetUserInfoResponse.Builder user = users.get(id).info;
            response.addList(com.zalvelio.protocbuf.entity.TrainingCamp.TrainingCampMemberModel.newBuilder().setUserName(user.getNickName()).setUserGender(user.getGender())
                    .setUserIcon(user.getIcon().getSmallPath()));
        }
        return ok(response.build());
    }

    // ---------------------------------------------------------------- races

    /** race_id 0 opens a new activity (of the given team, whose member the user must be); else its initiator updates it. */
    private Base.BaseResponse createOrUpdateRace(Account account, com.zalvelio.protocbuf.entity.Race.RaceDetailCreateOrUpdateRequest request) {
        com.zalvelio.protocbuf.entity.Race.RaceInfo.Builder race = request.getRaceInfo().toBuilder();
        if (race.getRaceId() != 0) {
            com.zalvelio.protocbuf.entity.Race.RaceInfo kept = races.get(race.getRaceId());
            if (kept == null || kept.getInitiatorUserId() != account.id) {
                return fail(ERR_REFUSED, "no such race of this user");
            }
        } else {
            Group group = groups.get(race.getEzonGroupId());
            if (race.getEzonGroupId() != 0 && (group == null || !group.members.containsKey(account.id))) {
                return fail(ERR_REFUSED, "not a member of this team");
            }
            race.setRaceId(nextRaceId++);
        }
        races.put(race.getRaceId(), race.setInitiatorUserId(account.id).build());
        return ok(com.zalvelio.protocbuf.entity.Race.RaceDetailCreateOrUpdateResponse.newBuilder().setRaceId(race.getRaceId()).build());
    }

    /** USAGE_EZON_GROUP: the team's activities; USAGE_JOINED: those the user is registered for; USAGE_FIND_PAGE: all. */
    private Base.BaseResponse raceList(Account account, com.zalvelio.protocbuf.entity.Race.RaceListRequest request) {
        com.zalvelio.protocbuf.entity.Race.RaceListResponse.Builder response = com.zalvelio.protocbuf.entity.Race.RaceListResponse.newBuilder();
        com.zalvelio.protocbuf.entity.Race.EzonUsageScenarios usage = request.getUsageScenarios();
        for (com.zalvelio.protocbuf.entity.Race.RaceInfo race : races.values()) {
            boolean listed = usage == com.zalvelio.protocbuf.entity.Race.EzonUsageScenarios.USAGE_JOINED
                    ? registeredFor(race.getRaceId()).contains(account.id)
                    : usage != com.zalvelio.protocbuf.entity.Race.EzonUsageScenarios.USAGE_EZON_GROUP || race.getEzonGroupId() == request.getEzonGroupId();
            if (listed) {
                response.addRaceList(raceAsSeenBy(account, race));
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse raceDetail(Account account, com.zalvelio.protocbuf.entity.Race.RaceDetailRequest request) {
        com.zalvelio.protocbuf.entity.Race.RaceInfo race = races.get(request.getRaceId());
        if (race == null) {
            return fail(ERR_REFUSED, "no such race");
        }
        return ok(com.zalvelio.protocbuf.entity.Race.RaceDetailResponse.newBuilder().setRaceInfo(raceAsSeenBy(account, race)).build());
    }

    /** Registers the user while registration is open. */
    private Base.BaseResponse regRace(Account account, com.zalvelio.protocbuf.entity.Race.RegRaceRequest request) {
        com.zalvelio.protocbuf.entity.Race.RaceInfo race = races.get((long) request.getRaceId());
        if (race == null) {
            return fail(ERR_REFUSED, "no such race");
        }
        boolean open = raceAsSeenBy(account, race).getRegStatus() == com.zalvelio.protocbuf.entity.Race.RegLable.can_reg;
        if (open) {
            raceRegs.computeIfAbsent(race.getRaceId(), id -> new java.util.HashSet<>()).add(account.id);
        }
        return ok(com.zalvelio.protocbuf.entity.Race.RegRaceResponse.newBuilder().setIsSuccess(open).build());
    }

    /**
     * The race with its states as of now ("yyyyMMddHHmmss" times): registration will open / open / ended, or
     * registered for a registered user; race beginning or ended; and the user's role in the race's team.
     */
    private com.zalvelio.protocbuf.entity.Race.RaceInfo raceAsSeenBy(Account account, com.zalvelio.protocbuf.entity.Race.RaceInfo race) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        boolean registered = registeredFor(race.getRaceId()).contains(account.id);
        com.zalvelio.protocbuf.entity.Race.RegLable reg = registered ? com.zalvelio.protocbuf.entity.Race.RegLable.reged
                : now.compareTo(race.getRegStartTime()) < 0 ? com.zalvelio.protocbuf.entity.Race.RegLable.will_reg
                : now.compareTo(race.getRegEndTime()) <= 0 ? com.zalvelio.protocbuf.entity.Race.RegLable.can_reg
                : com.zalvelio.protocbuf.entity.Race.RegLable.reg_ended;
        com.zalvelio.protocbuf.entity.Race.RaceLable state = now.compareTo(race.getRaceStartTime()) < 0
                ? com.zalvelio.protocbuf.entity.Race.RaceLable.RaceLable_Unknown
                : now.compareTo(race.getRaceEndTime()) <= 0 ? com.zalvelio.protocbuf.entity.Race.RaceLable.beginning
                : com.zalvelio.protocbuf.entity.Race.RaceLable.has_ended;
        Group group = groups.get(race.getEzonGroupId());
        EzonGroup.EzonGroupRole role = group == null ? EzonGroup.EzonGroupRole.Ezon_Group_Mass
                : group.members.getOrDefault(account.id, EzonGroup.EzonGroupRole.Ezon_Group_Mass);
        com.zalvelio.protocbuf.entity.Race.RaceInfo.Builder seen = race.toBuilder().setRegStatus(reg).setRaceStatus(state)
                .setIsReged(registered).setEzonGroupRoleId(role).setFakeNum(registeredFor(race.getRaceId()).size());
        Map<Long, StoredMovement> finishers = raceFinishers(race);
        StoredMovement run = finishers.get(account.id);
        if (run != null) {
            int rank = 1;
            for (StoredMovement other : finishers.values()) {
                rank += other.meta.getDuration() < run.meta.getDuration() ? 1 : 0;
            }
            seen.setRegStatus(com.zalvelio.protocbuf.entity.Race.RegLable.race_success).setMetaId(run.metaId).setRankingIndex(rank)
                    .setSuccessTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date((run.meta.getStartTimestamp() + run.meta.getDuration()) * 1000)));
        }
        return seen.build();
    }

    private Base.BaseResponse rankList(long raceId) {
        com.zalvelio.protocbuf.entity.Race.RaceInfo race = races.get(raceId);
        if (race == null) {
            return fail(ERR_REFUSED, "no such race");
        }
        List<StoredMovement> ranked = new ArrayList<>(raceFinishers(race).values());
        ranked.sort((a, b) -> Integer.compare(a.meta.getDuration(), b.meta.getDuration()));
        com.zalvelio.protocbuf.entity.Race.RankingListResponse.Builder response = com.zalvelio.protocbuf.entity.Race.RankingListResponse.newBuilder();
        for (StoredMovement run : ranked) {
            User.GetUserInfoResponse.Builder user = users.get(run.userId).info;
            response.addRankList(com.zalvelio.protocbuf.entity.Race.UserRankInfoModel.newBuilder().setUserName(user.getNickName())
                    .setUserIcon(user.getIcon().getSmallPath()).setDuration(run.meta.getDuration()).setMovementId(run.metaId)
                    .setAvgPace(run.meta.getDuration() * 1000f / run.meta.getDistance()));
        }
        return ok(response.build());
    }

    /** The ids of the users registered for a race (none before the first registers). */
    private java.util.Set<Long> registeredFor(long raceId) {
        return raceRegs.getOrDefault(raceId, java.util.Collections.emptySet());
    }

    /** Each registered user's first run that started within the race times and covers its target metres, by user id. */
    private Map<Long, StoredMovement> raceFinishers(com.zalvelio.protocbuf.entity.Race.RaceInfo race) {
        Map<Long, StoredMovement> runs = new HashMap<>();
        for (StoredMovement m : movements.values()) {
            String start = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(m.meta.getStartTimestamp() * 1000));
            if (registeredFor(race.getRaceId()).contains(m.userId) && !runs.containsKey(m.userId)
                    && start.compareTo(race.getRaceStartTime()) >= 0 && start.compareTo(race.getRaceEndTime()) <= 0
                    && m.meta.getDistance() >= race.getTargetMetres()) {
                runs.put(m.userId, m);
            }
        }
        return runs;
    }

    // ---------------------------------------------------------------- runners' posts

    private Base.BaseResponse postThought(Account account, com.zalvelio.protocbuf.entity.Race.PostThoughtRequest request) {
        if (request.getFeel().isEmpty() || request.getFilesCount() == 0) {
            return fail(ERR_REFUSED, "a post needs text and a picture or video");
        }
        com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel.Builder post = com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel.newBuilder()
                .setRaceRunnerThought(nextThoughtId++).setUserId(account.id).setUserName(account.info.getNickName())
                .setDescription(request.getFeel()).setCreateTime(new SimpleDateFormat("yy/MM/dd HH:mm").format(new Date()));
        for (int i = 0; i < request.getFilesCount(); i++) {
            post.addPictureList(com.zalvelio.protocbuf.entity.Race.PictureInfoModel.newBuilder().setPath("thought/" + post.getRaceRunnerThought() + "/" + i));
        }
        thoughts.put(post.getRaceRunnerThought(), post.build());
        thoughtCalendars.put(post.getRaceRunnerThought(), request.getRaceCalenderId());
        return ok(com.zalvelio.protocbuf.entity.Race.PostThoughtResponse.newBuilder().setIsSuccess(true).build());
    }

    private Base.BaseResponse thoughtList(Account account, com.zalvelio.protocbuf.entity.Race.GetRunnerMienListRequest request) {
        List<com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel> list = new ArrayList<>();
        for (com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel post : thoughts.values()) {
            if (thoughtCalendars.get(post.getRaceRunnerThought()) == request.getRaceCalenderId()
                    && (!request.getIsJustMe() || post.getUserId() == account.id)) {
                list.add(0, thoughtAsSeenBy(account, post));
            }
        }
        if (request.getSortType() == com.zalvelio.protocbuf.entity.Race.EzonSortableType.recommend) {
            list.sort((a, b) -> b.getThumbCount() - a.getThumbCount());
        }
        return ok(com.zalvelio.protocbuf.entity.Race.GetRunnerMienListResponse.newBuilder().addAllThoughtList(list).setIsEnd(true)
                .setPicturesCount(list.stream().mapToInt(com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel::getPictureListCount).sum())
                .setHasCompleted(races.containsKey(request.getRaceCalenderId()) && raceFinishers(races.get(request.getRaceCalenderId())).containsKey(account.id)).build());
    }

    /** The post with its likes and comments counted and the asking user's like. */
    private com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel thoughtAsSeenBy(Account account, com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel post) {
        com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel.Builder seen = post.toBuilder();
        for (Map.Entry<Long, long[]> like : thumbUps.entrySet()) {
            if (like.getValue()[0] == post.getRaceRunnerThought()) {
                seen.setThumbCount(seen.getThumbCount() + 1);
                Account liker = users.get(like.getValue()[1]);
                seen.addThumbUserIcon(liker == null ? "" : liker.info.getIcon().getSmallPath());
                if (like.getValue()[1] == account.id) {
                    seen.setIsThumbed(true).setUserThumbUpId(like.getKey());
                }
            }
        }
        seen.setCommentNum((int) comments.stream().filter(c -> commentPosts.get(c.getUserCommentId()) == post.getRaceRunnerThought()
                && commentTypes.get(c.getUserCommentId()) == com.zalvelio.protocbuf.entity.Race.ThumbUpEventType.event_runner_mien).count());
        return seen.build();
    }

    private Base.BaseResponse thoughtDetail(Account account, long id) {
        if (!thoughts.containsKey(id)) {
            return fail(ERR_REFUSED, "no such post");
        }
        return ok(com.zalvelio.protocbuf.entity.Race.GetRunnerMienDetailResponse.newBuilder().setThoughtDetail(thoughtAsSeenBy(account, thoughts.get(id))).build());
    }

    private Base.BaseResponse addComment(Account account, com.zalvelio.protocbuf.entity.Race.OperateUserCommentRequest request) {
        boolean onPost = request.getEventType() == com.zalvelio.protocbuf.entity.Race.ThumbUpEventType.event_runner_mien && thoughts.containsKey(request.getCommentEventId());
        boolean inRoom = request.getEventType() == com.zalvelio.protocbuf.entity.Race.ThumbUpEventType.event_Chat_Room && chatRooms.entrySet().stream()
                .anyMatch(room -> room.getValue() == request.getCommentEventId() && room.getKey().contains(account.id));
        boolean onRun = request.getEventType() == com.zalvelio.protocbuf.entity.Race.ThumbUpEventType.event_Training_camp_training_plan_movement_data
                && movements.containsKey(request.getCommentEventId());
        if (!onPost && !inRoom && !onRun || request.getContent().isEmpty()) {
            return fail(ERR_REFUSED, "no such post or chat room of this user, or nothing said");
        }
        long id = nextThoughtId++;
        Account target = users.get(request.getTargetUserId());
        comments.add(com.zalvelio.protocbuf.entity.Race.CommentInfoModel.newBuilder().setUserCommentId(id).setContent(request.getContent()).setFromUserId(account.id)
                .setUserName(account.info.getNickName()).setUserIconPath(account.info.getIcon().getSmallPath())
                .setTargetUserId(request.getTargetUserId()).setTargetUserName(target == null ? "" : target.info.getNickName())
                .setParentCommentId(request.getParentCommentId()).setRootId(request.getRootId())
                .setCommentTime(new SimpleDateFormat(inRoom ? "MMddHHmm" : "yyyyMMddHHmm").format(new Date())).setCommentTimeStamp(System.currentTimeMillis() / 1000)
                .build());
        commentPosts.put(id, request.getCommentEventId());
        commentTypes.put(id, request.getEventType());
        return ok(com.zalvelio.protocbuf.entity.Race.OperateUserCommentResponse.newBuilder().setIsSuccess(true).setUserCommentId(id).build());
    }

    private Base.BaseResponse commentList(com.zalvelio.protocbuf.entity.Race.GetUserCommentListRequest request) {
        com.zalvelio.protocbuf.entity.Race.GetUserCommentListResponse.Builder response = com.zalvelio.protocbuf.entity.Race.GetUserCommentListResponse.newBuilder().setIsEnd(true);
        for (com.zalvelio.protocbuf.entity.Race.CommentInfoModel comment : comments) {
            if (commentPosts.get(comment.getUserCommentId()) == request.getCommentEventId() && commentTypes.get(comment.getUserCommentId()) == request.getEventType()
                    && (request.getParentCommentId() == 0 ? comment.getParentCommentId() == 0 : comment.getRootId() == request.getParentCommentId())) {
                if (request.getParentCommentId() == 0) {
                    List<com.zalvelio.protocbuf.entity.Race.CommentInfoModel> replies = new ArrayList<>();
                    for (com.zalvelio.protocbuf.entity.Race.CommentInfoModel reply : comments) {
                        if (reply.getRootId() == comment.getUserCommentId() && reply.getParentCommentId() != 0) {
                            replies.add(reply);
                        }
                    }
                    comment = comment.toBuilder().setSubInfo(com.zalvelio.protocbuf.entity.Race.CommentSubInfo.newBuilder().setCommentNum(replies.size())
                            .addAllSubCommentList(replies.subList(0, Math.min(3, replies.size())))).build();
                }
                if (!request.getIsBiggerTimestamp()) {
                    response.addCommentList(0, comment);
                } else if (comment.getCommentTimeStamp() > request.getUpdateTime()) {
                    response.addCommentList(comment);
                }
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse updateThumb(Account account, com.zalvelio.protocbuf.entity.Race.UpdateThumbRequest request) {
        if (!request.getIsThumbed()) {
            long[] like = thumbUps.get(request.getUserThumbUpId());
            if (like == null || like[1] != account.id) {
                return fail(ERR_REFUSED, "no such like of this user");
            }
            thumbUps.remove(request.getUserThumbUpId());
            return ok(com.zalvelio.protocbuf.entity.Race.UpdateThumbResponse.getDefaultInstance());
        }
        if (!thoughts.containsKey(request.getRaceRunnerThought())) {
            return fail(ERR_REFUSED, "no such post");
        }
        long id = nextThoughtId++;
        thumbUps.put(id, new long[]{request.getRaceRunnerThought(), account.id});
        return ok(com.zalvelio.protocbuf.entity.Race.UpdateThumbResponse.newBuilder().setUserThumbUpId(id).build());
    }

    private final java.util.Set<Long> thankedLikes = new java.util.HashSet<>(); // thumb-up ids the post's author has thanked

    /** The likes of a post, newest first, each with its liker and whether the post's author has thanked it (user_id: the author). */
    private Base.BaseResponse praiseList(long thought) {
        com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel post = thoughts.get(thought);
        if (post == null) {
            return fail(ERR_REFUSED, "no such post");
        }
        com.zalvelio.protocbuf.entity.Race.ThoughtPraiseListResponse.Builder response = com.zalvelio.protocbuf.entity.Race.ThoughtPraiseListResponse.newBuilder()
                .setUserId(post.getUserId()).setIsEnd(true);
        List<Long> ids = new ArrayList<>(thumbUps.keySet());
        ids.sort(java.util.Collections.reverseOrder());
        for (long id : ids) {
            Account liker = users.get(thumbUps.get(id)[1]);
            if (thumbUps.get(id)[0] == thought && liker != null) {
                response.addPictureList(com.zalvelio.protocbuf.entity.Race.PraiseUserInfoModel.newBuilder().setUserThumbUpId(id).setUserId(liker.id)
                        .setUserName(liker.info.getNickName()).setUserIconPath(liker.info.getIcon().getSmallPath())
                        .setIsFemale(liker.info.getGenderValue() == User.UserGender.female_VALUE).setHaveThank(thankedLikes.contains(id)));
            }
        }
        return ok(response.build());
    }

    /** A like (its thumb-up id) on a post of the user's is marked thanked. */
    private Base.BaseResponse thankLike(Account account, long thumbUpId) {
        long[] like = thumbUps.get(thumbUpId);
        if (like == null || thoughts.get(like[0]).getUserId() != account.id) {
            return fail(ERR_REFUSED, "no like on a post of this user");
        }
        thankedLikes.add(thumbUpId);
        return ok(com.zalvelio.protocbuf.entity.Race.ThankToThumbUpResponse.newBuilder().setIsSuccess(true).build());
    }

    // ---------------------------------------------------------------- training plans

    /** Distace_None: the whole catalogue; another tag: the plans of that distance tag. */
    private Base.BaseResponse planList(Trainingplan.TrainingPlanListRequest request) {
        Trainingplan.TrainingPlanListResponse.Builder response = Trainingplan.TrainingPlanListResponse.newBuilder();
        for (Trainingplan.TrainingPlan plan : plans.values()) {
            if (request.getDistanceTagValue() == 0 || plan.getDistanceTagValue() == request.getDistanceTagValue()) {
                response.addTrainingPlanList(plan);
            }
        }
        return ok(response.build());
    }

    private Base.BaseResponse missionList(Trainingplan.TrainingMissionListRequest request) {
        List<Trainingplan.TrainingMission> missions = planMissions.get(request.getTrainingPlanId());
        if (missions == null) {
            return fail(ERR_REFUSED, "no such plan");
        }
        return ok(Trainingplan.TrainingMissionListResponse.newBuilder().addAllTrainingMissionList(missions).build());
    }

    /**
     * Makes the plan the user's current one from the start date (today, tomorrow or next Monday): each mission is
     * dated on its weekday (week_index 1 = Monday) of its week, the plan's first week being the start date's week.
     */
    private Base.BaseResponse selectPlan(Account account, Trainingplan.UserTrainingPlanSelectRequest request) {
        Trainingplan.TrainingPlan plan = plans.get(request.getTrainingPlanId());
        if (plan == null) {
            return fail(ERR_REFUSED, "no such plan");
        }
        java.time.LocalDate start = java.time.LocalDate.now();
        if (request.getTrainingPlanStartDate() == Trainingplan.TrainingPlanStartDate.tomorrow) {
            start = start.plusDays(1);
        } else if (request.getTrainingPlanStartDate() == Trainingplan.TrainingPlanStartDate.next_monday) {
            start = start.with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
        }
        List<Trainingplan.TrainingMission> missions = planMissions.get(plan.getId());
        int firstWeek = missions.stream().mapToInt(Trainingplan.TrainingMission::getWeekSn).min().orElse(1);
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate monday = start.with(java.time.DayOfWeek.MONDAY);
        java.time.LocalDate end = start;
        Trainingplan.UserTrainingPlanCurrent.Builder current = Trainingplan.UserTrainingPlanCurrent.newBuilder();
        for (Trainingplan.TrainingMission mission : missions) {
            java.time.LocalDate date = monday.plusWeeks(mission.getWeekSn() - firstWeek).plusDays(Math.max(1, mission.getWeekIndex()) - 1);
            end = date.isAfter(end) ? date : end;
            current.addUserTrainingMissionList(Trainingplan.UserTrainingMission.newBuilder().setMissionDate(date.format(day))
                    .setTrainingMission(mission).setUserTrainingMissionId(nextUserMissionId++));
        }
        long userPlanId = nextUserPlanId++;
        current.setUserTrainingPlanInfo(Trainingplan.UserTrainingPlan.newBuilder().setUserTrainingPlanId(userPlanId)
                .setTrainPlan(plan.toBuilder().setUserTrainingPlanId(userPlanId).setStartTime(start.format(day) + "000000").setEndTime(end.format(day) + "235959")));   // yyyyMMddHHmmss
        currentPlans.put(account.id, current.build());
        return ok(Trainingplan.UserTrainingPlanSelectResponse.newBuilder().setIsSuccess(true).build());
    }

    /** Ends the user's current plan when the id names it. */
    private Base.BaseResponse closePlan(Account account, Trainingplan.UserTrainingPlanCloseRequest request) {
        Trainingplan.UserTrainingPlanCurrent current = currentPlans.get(account.id);
        boolean closed = current != null && current.getUserTrainingPlanInfo().getUserTrainingPlanId() == request.getUserTrainingPlanId();
        if (closed) {
            currentPlans.remove(account.id);
            keepEndedPlan(account, current);
        }
        return ok(Trainingplan.UserTrainingPlanCloseResponse.newBuilder().setIsSuccess(closed).build());
    }

    private long nextUpdateTime() {
        lastUpdateTime = Math.max(lastUpdateTime + 1, System.currentTimeMillis());
        return lastUpdateTime;
    }

    /** is_pull: the movements updated after update_time, oldest first; else those before it (0 = newest), newest first. */
    private Base.BaseResponse movementList(Account account, Movement.MovementListRequest request) {
        List<StoredMovement> matched = new ArrayList<>();
        for (StoredMovement m : movements.values()) {
            if (request.getTrainingCampId() != 0 ? !campMembers.getOrDefault(request.getTrainingCampId(), java.util.Collections.emptySet()).contains(m.userId)
                    : m.userId != account.id) {
                continue;
            }
            if (request.getIsPull() ? m.updateTime > request.getUpdateTime()
                    : request.getUpdateTime() == 0 || m.updateTime < request.getUpdateTime()) {
                matched.add(m);
            }
        }
        matched.sort((a, b) -> request.getIsPull() ? Long.compare(a.updateTime, b.updateTime) : Long.compare(b.updateTime, a.updateTime));
        int count = request.getCount() > 0 ? request.getCount() : matched.size();
        Movement.MovementListResponse.Builder response = Movement.MovementListResponse.newBuilder();
        for (int i = 0; i < matched.size() && i < count; i++) {
            response.addList(info(account, matched.get(i)));
        }
        response.setIsEnd(matched.size() <= count);
        return ok(response.build());
    }

    private Movement.MovementInfo info(Account account, StoredMovement m) {
        Movement.MetaAppRun meta = m.meta;
        long startMs = meta.getStartTimestamp() > 100000000000L ? meta.getStartTimestamp() : meta.getStartTimestamp() * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(new SimpleTimeZone(8 * 3600000, "UTC+8"));   // the program reads start_time and end_time in UTC+8
        int suspended = 0;
        for (Movement.MetaAppSupend s : meta.getSupendListList()) {
            suspended += (int) Math.max(0, (number(s, "end_sys_uptime") - number(s, "start_sys_uptime")) / 1000);
        }
        Movement.MovementInfo.Builder b = Movement.MovementInfo.newBuilder()
                .setId(m.id)
                .setMetaId(m.metaId)
                .setUpdateTime(m.updateTime)
                .setUuid(meta.getUuid())
                .setNickName(users.get(m.userId).info.getNickName())
                .setStartTime(format.format(new Date(startMs)))
                .setStartTimestamp(startMs)
                .setEndTime(format.format(new Date(startMs + meta.getDuration() * 1000L)))
                .setDuration(meta.getDuration())
                .setActualDuration(Math.max(0, meta.getDuration() - suspended))
                .setAvgHeartRate(meta.getAvgHeartRate())
                .setAvgPace(meta.getAvgPace())
                .setAvgSpeed(meta.getAvgSpeed())
                .setAvgSteps(meta.getAvgSteps())
                .setConsecutiveJumpsMaxCnt(meta.getConsecutiveJumpsMaxCnt())
                .setDeviceTypeId(meta.getDeviceTypeId())
                .setFlatTypeValue(meta.getFlatTypeValue())
                .setRopeSkippingTotalCnt(meta.getRopeSkippingTotalCnt())
                .setTotalKcals(meta.getKcal())
                .setTotalMetres(meta.getDistance())
                .setTotalSteps(meta.getTotalSteps())
                .setTypeValue(meta.getTypeValue())
                .setIsValid(true);
        if (meta.getTotalSteps() > 0) {
            b.setStepSize((int) Math.round(meta.getDistance() * 100.0 / meta.getTotalSteps()));
        }
        if (pictures.containsKey("/movement/downloadIcon?path=movement/" + meta.getUuid())) b.setIconPath("movement/" + meta.getUuid());
        return b.build();
    }

    /** The detail of each asked movement (by movement id), computed from its uploaded meta data. */
    private Base.BaseResponse movementData(Account account, Movement.MovementDataRequest request) {
        Movement.MovementDataResponse.Builder response = Movement.MovementDataResponse.newBuilder();
        for (Object idObject : (List<?>) request.getField(request.getDescriptorForType().findFieldByName("id_list"))) {
            StoredMovement m = movements.get(((Number) idObject).longValue());
            if (m == null || m.userId != account.id && !coaches(account, m.userId)) {
                return fail(ERR_REFUSED, "no such movement: " + idObject);
            }
            response.addList(withPlanPopup(withHeartRateZones(data(m), m), m));
        }
        return ok(response.build());
    }

    /**
     * A movement made on a mission day of its user's current plan comes with the plan's share done (tp_popup): of its
     * missions (rest days left out), those on whose day the user has a movement.
     */
    private Movement.MovementData withPlanPopup(Movement.MovementData data, StoredMovement m) {
        Trainingplan.UserTrainingPlanCurrent current = currentPlans.get(m.userId);
        if (current == null) {
            return data;
        }
        java.util.Set<String> runDays = new java.util.HashSet<>();
        for (StoredMovement other : movements.values()) {
            if (other.userId == m.userId) runDays.add(localDay(other, "yyyyMMdd"));
        }
        int missions = 0, done = 0;
        boolean onMission = false;
        String day = localDay(m, "yyyyMMdd");
        for (Trainingplan.UserTrainingMission mission : current.getUserTrainingMissionListList()) {
            if (!mission.getTrainingMission().getDayoff()) {
                missions++;
                done += runDays.contains(mission.getMissionDate()) ? 1 : 0;
                onMission |= mission.getMissionDate().equals(day);
            }
        }
        return !onMission ? data : data.toBuilder().setTpPopup(Movement.TrainingPlanPopup.newBuilder().setSmallComment(
                done * 100 / missions + "% of " + current.getUserTrainingPlanInfo().getTrainPlan().getName() + " done")).build();
    }

    private static Movement.MovementData data(StoredMovement m) {
        Movement.MetaAppRun meta = m.meta;
        Movement.MovementData.Builder b = Movement.MovementData.newBuilder();
        int maxHr = meta.getMaxHeartRate();
        for (Movement.MetaAppHeartRate hr : meta.getHeartRateListList()) {
            b.addHrList(hr.getHeartRate());
            maxHr = Math.max(maxHr, hr.getHeartRate());
        }
        b.setMaxHeart(maxHr);
        for (Movement.MetaAppStep step : meta.getStepListList()) {
            b.addStepList(step.getSteps());
        }
        float altMin = Float.MAX_VALUE, altMax = -Float.MAX_VALUE;
        double altSum = 0, ascent = 0, descent = 0;
        for (Movement.MetaAppLocation loc : meta.getLocListList()) {
            if (b.getLocListCount() > 0) {
                float step = loc.getAltitude() - meta.getLocList(b.getLocListCount() - 1).getAltitude();
                if (step > 0) ascent += step; else descent -= step;
            }
            b.addLocList(Movement.MovementLocation.newBuilder()
                    .setLatitude(loc.getLatitude())
                    .setLongitude(loc.getLongitude())
                    .setVelocity(loc.getSpeed()));
            b.addAltitudeList(Math.round(loc.getAltitude()));
            altMin = Math.min(altMin, loc.getAltitude());
            altMax = Math.max(altMax, loc.getAltitude());
            altSum += loc.getAltitude();
        }
        if (meta.getLocListCount() > 0) {
            b.setAltitudeMin(Math.round(altMin)).setAltitudeMax(Math.round(altMax))
                    .setAltitudeAvg((int) Math.round(altSum / meta.getLocListCount()));
        }
        if (altMax > altMin) {   // a track that climbs or descends: the chart's five grid lines, lowest to highest, and the metres climbed, then descended
            for (int i = 0; i <= 4; i++) {
                b.addAltitudeRange(Math.round(altMin + (altMax - altMin) * i / 4));
            }
            b.addAltitudePie(Movement.MovementPie.newBuilder().setValue((float) ascent))
                    .addAltitudePie(Movement.MovementPie.newBuilder().setValue((float) descent));
        }
        b.setFastPace(meta.getFastPace())
                .setFastSpeed(meta.getFastSpeed())
                .setAvgBicycleCadence(meta.getAvgBicycleCadence())
                .setAvgSwolf(meta.getAvgSwolf())
                .setAvgStroke(meta.getAvgStrokeRate())
                .setRepsNumber(meta.getRepsNumber())
                .setSuspendCnt(meta.getSuspendCnt());
        FieldDescriptor ver = b.getDescriptorForType().findFieldByName("ver");
        if (ver != null && ver.getJavaType() == FieldDescriptor.JavaType.STRING) {
            b.setField(ver, String.valueOf(m.ver));
        } else if (ver != null && ver.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
            Message.Builder v = b.newBuilderForField(ver);
            setNumber(v, "version", m.ver);
            b.setField(ver, v.build());
        }
        return b.build();
    }

    // ---------------------------------------------------------------- numeric fields by name
    // (int32/int64/string by the field's own type, so the stand-in follows the message definitions)

    private static Object convert(FieldDescriptor f, long value) {
        switch (f.getJavaType()) {
            case INT: return (int) value;
            case LONG: return value;
            case FLOAT: return (float) value;
            case DOUBLE: return (double) value;
            case STRING: return String.valueOf(value);
            default: throw new IllegalArgumentException(f.getFullName());
        }
    }

    static void setNumber(Message.Builder b, String field, long value) {
        FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        b.setField(f, convert(f, value));
    }

    static void addNumber(Message.Builder b, String field, long value) {
        FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        b.addRepeatedField(f, convert(f, value));
    }

    static long number(Message m, String field) {
        FieldDescriptor f = m.getDescriptorForType().findFieldByName(field);
        return f == null ? 0 : ((Number) m.getField(f)).longValue();
    }

    // ---------------------------------------------------------------- training card, plan editing and history, personal bests

    /**
     * The home card's mission: the current plan's mission of today (utpp_current_mission), else its next one
     * (utpp_next_mission, with its date), by its main node; past the last one, the plan's end. No plan: no data.
     */
    private Base.BaseResponse trainPlanProcess(Account account) {
        Trainingplan.GetUserTrainPlanProcessResponse.Builder response = Trainingplan.GetUserTrainPlanProcessResponse.newBuilder();
        Trainingplan.UserTrainingPlanCurrent current = currentPlans.get(account.id);
        if (current == null) {
            return ok(response.build());
        }
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        Trainingplan.UserTrainingMission next = null;
        for (Trainingplan.UserTrainingMission m : current.getUserTrainingMissionListList()) {
            if (!m.getTrainingMission().getDayoff() && m.getMissionDate().compareTo(today) >= 0
                    && (next == null || m.getMissionDate().compareTo(next.getMissionDate()) < 0)) {
                next = m;
            }
        }
        Trainingplan.TrainingPlan plan = current.getUserTrainingPlanInfo().getTrainPlan();
        Trainingplan.GetUserTrainPlanProcessModel.Builder model = Trainingplan.GetUserTrainPlanProcessModel.newBuilder()
                .setMedalPath(plan.getMedalPath()).setContent(plan.getName()).setStatus(Trainingplan.userTrainPlanProcess.utpp_plan_end);
        if (next != null) {
            Trainingplan.TrainingMissionNode node = next.getTrainingMission().getMissionNodeListList().stream()
                    .filter(Trainingplan.TrainingMissionNode::getIsMainNode).findFirst().orElse(Trainingplan.TrainingMissionNode.getDefaultInstance());
            model.setStatus(next.getMissionDate().equals(today) ? Trainingplan.userTrainPlanProcess.utpp_current_mission
                            : Trainingplan.userTrainPlanProcess.utpp_next_mission)
                    .setMissionDataStr(java.time.LocalDate.parse(next.getMissionDate(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toString())
                    .setContent(node.getName()).setColor(node.getColor().isEmpty() ? "#FF8000" : node.getColor())   // a node without a colour: orange
                    .setIsRace(node.getIsRace()).setMainRepeat(next.getTrainingMission().getMainRepeat())
                    .setProgressValueMd(node.getIsRace() ? node.getDistance() : node.getMinute())       // metres, or minutes
                    .setProgressValueHp(node.getIsRace() ? Math.round(node.getPace()) : node.getInitHr()); // pace, or heart rate
        }
        return ok(response.setData(model).build());
    }

    /** Moves each named mission of the user's current plan to its new date, on that date's weekday and week of the plan. */
    private Base.BaseResponse editMissions(Account account, Trainingplan.UserTrainingMissionEditRequest request) {
        Trainingplan.UserTrainingPlanCurrent current = currentPlans.get(account.id);
        Map<Long, String> dates = new HashMap<>();
        for (Trainingplan.UserTrainingMissionLite lite : request.getUserTrainingMissionLiteListList()) {
            dates.put(lite.getUserTrainingMissionId(), lite.getMissionDate());
        }
        List<Trainingplan.UserTrainingMission> missions = new ArrayList<>();
        for (Trainingplan.UserTrainingMission m : current == null ? new ArrayList<Trainingplan.UserTrainingMission>() : current.getUserTrainingMissionListList()) {
            String date = dates.remove(m.getUserTrainingMissionId());
            if (date != null) {
                java.time.LocalDate from = java.time.LocalDate.parse(m.getMissionDate(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                java.time.LocalDate to = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                long weeks = java.time.temporal.ChronoUnit.WEEKS.between(from.with(java.time.DayOfWeek.MONDAY), to.with(java.time.DayOfWeek.MONDAY));
                m = m.toBuilder().setMissionDate(date).setTrainingMission(m.getTrainingMission().toBuilder()
                        .setWeekSn(m.getTrainingMission().getWeekSn() + (int) weeks).setWeekIndex(to.getDayOfWeek().getValue())).build();
            }
            missions.add(m);
        }
        if (current == null || !dates.isEmpty()) {
            return fail(ERR_REFUSED, "not a mission of the current plan");
        }
        missions.sort(java.util.Comparator.comparing(Trainingplan.UserTrainingMission::getMissionDate));
        currentPlans.put(account.id, current.toBuilder().clearUserTrainingMissionList().addAllUserTrainingMissionList(missions).build());
        return ok(Trainingplan.UserTrainingMissionEditResponse.getDefaultInstance());
    }

    /** A plan ended with /training/userTrainingPlanClose is kept as the user's history, ending now. */
    private void keepEndedPlan(Account account, Trainingplan.UserTrainingPlanCurrent plan) {
        Trainingplan.UserTrainingPlanCurrent.Builder ended = plan.toBuilder();
        ended.getUserTrainingPlanInfoBuilder().getTrainPlanBuilder().setCompletePct(plan.getCompletePct())
                .setEndTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        endedPlans.computeIfAbsent(account.id, id -> new ArrayList<>()).add(0, ended.build());
    }

    /** The user's ended plans, newest first, each with the days since it ended. */
    private Base.BaseResponse endedPlanList(Account account) {
        Trainingplan.UserTrainingPlanResponse.Builder response = Trainingplan.UserTrainingPlanResponse.newBuilder();
        for (Trainingplan.UserTrainingPlanCurrent plan : endedPlans.getOrDefault(account.id, new ArrayList<>())) {
            Trainingplan.TrainingPlan info = plan.getUserTrainingPlanInfo().getTrainPlan();
            java.time.LocalDate end = java.time.LocalDate.parse(info.getEndTime().substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            response.addUserTrainingPlanHistoryList(info.toBuilder().setEndToNow((int) java.time.temporal.ChronoUnit.DAYS.between(end, java.time.LocalDate.now())));
        }
        return ok(response.build());
    }

    /** One ended plan of the user's, with its missions. */
    private Base.BaseResponse endedPlan(Account account, long userPlanId) {
        for (Trainingplan.UserTrainingPlanCurrent plan : endedPlans.getOrDefault(account.id, new ArrayList<>())) {
            if (plan.getUserTrainingPlanInfo().getUserTrainingPlanId() == userPlanId) {
                return ok(Trainingplan.UserTrainingPlanMissionResponse.newBuilder().setUserTrainingPlanHistory(plan).build());
            }
        }
        return fail(ERR_REFUSED, "no such plan");
    }

    /**
     * The personal bests of the asked user (0: the signed-in one) from the movements uploaded: the fastest 5 km, 10 km,
     * half and full marathon (seconds, at the pace of a movement that covers the distance), the longest distance
     * (metres) and duration (seconds), each with the day of its movement; 0 where none counts.
     */
    private Base.BaseResponse bestPerformance(Account account, User.UserBestPerformanceRequest request) {
        long userId = request.getUserId() != 0 ? request.getUserId() : account.id;
        String[] names = {"5 km", "10 km", "Half marathon", "Marathon", "Longest distance", "Longest time"};
        int[] metres = {5000, 10000, 21098, 42195};
        List<User.UserPerformanceModel.Builder> bests = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            bests.add(User.UserPerformanceModel.newBuilder().setPerformanceTypeValue(i + 1).setPerformanceName(names[i]));
        }
        for (StoredMovement m : movements.values()) {
            if (m.userId != userId) {
                continue;
            }
            Movement.MetaAppRun meta = m.meta;
            for (int i = 0; i < names.length; i++) {
                long result = i < metres.length ? (meta.getDistance() >= metres[i] ? Math.round((double) meta.getDuration() * metres[i] / meta.getDistance()) : 0)
                        : i == metres.length ? meta.getDistance() : meta.getDuration();
                int best = bests.get(i).getBestResult();
                if (result > 0 && (best == 0 || (i < metres.length ? result < best : result > best))) {
                    bests.get(i).setBestResult((int) result).setCompleteTime(localDay(m, "yyyy-MM-dd"));
                }
            }
        }
        User.UserBestPerformanceResponse.Builder response = User.UserBestPerformanceResponse.newBuilder();
        bests.forEach(response::addPerformanceList);
        return ok(response.build());
    }

    // ---------------------------------------------------------------- reset, register, change of mobile, feedback, messages

    /** A message in the message centre of the user of this id (its id, class, content, time in ms, read or not). */
    public synchronized void addMessage(long userId, com.zalvelio.protocbuf.entity.EzonMsg.MsgItem message) {
        messages.computeIfAbsent(userId, id -> new ArrayList<>()).add(message);
    }

    /** The answer to the question of the user of this id about this movement (0: none): replied, unread. */
    public synchronized void answerQuestion(long userId, long movementId, String answer) {
        questions.get(userId).computeIfPresent(movementId, (id, q) -> q.toBuilder().setAnswer(answer).setIsReaded(false)
                .setType(com.zalvelio.protocbuf.entity.Comment.CommentStatusType.CST_Replied).setUpdateTime(System.currentTimeMillis()).build());
    }

    /** Whether the captcha is the one last sent to the mobile; a matching one is used up. */
    private boolean takeCaptcha(int areaCode, String mobile, String captcha) {
        return captcha.equals(captchas.get(areaCode + "-" + mobile)) && captchas.remove(areaCode + "-" + mobile) != null;
    }

    /** A new user's mobile: its account opens with the password and the session signs in; a signed-in user gets the mobile. */
    private Base.BaseResponse bindMobile(Account account, String token, com.zalvelio.protocbuf.entity.Bind.BindMobileRequest request) {
        if (accounts.containsKey(request.getAreaCode() + "-" + request.getMobile())
                || !takeCaptcha(request.getAreaCode(), request.getMobile(), request.getCaptcha())) {
            return fail(ERR_REFUSED, "mobile registered or wrong captcha");
        }
        if (account == null) {
            return signInMobile(token, Sign.SignInMobileRequest.newBuilder().setAreaCode(request.getAreaCode())
                    .setMobile(request.getMobile()).setPassword(request.getPassword()).build());
        }
        account.password = request.getPassword();
        return moveTo(account, request.getAreaCode(), request.getMobile());
    }

    /** The signed-in user's account moves to the new mobile, given the captcha sent to it. */
    private Base.BaseResponse changeMobile(Account account, com.zalvelio.protocbuf.entity.Bind.BindMobileRequest request) {
        if (accounts.containsKey(request.getAreaCode() + "-" + request.getMobile())
                || !takeCaptcha(request.getAreaCode(), request.getMobile(), request.getCaptcha())) {
            return fail(ERR_REFUSED, "mobile registered or wrong captcha");
        }
        return moveTo(account, request.getAreaCode(), request.getMobile());
    }

    private Base.BaseResponse moveTo(Account account, int areaCode, String mobile) {
        accounts.remove(account.areaCode + "-" + account.mobile);
        account.areaCode = areaCode;
        account.mobile = mobile;
        accounts.put(areaCode + "-" + mobile, account);
        account.info.setMobile(User.UserMobile.newBuilder().setMobile(mobile).setAreaCode(String.valueOf(areaCode)));
        return ok(account.info.build());
    }

    /** The user's question about a movement (0: none), replacing an earlier one: committed, read. */
    private Base.BaseResponse askQuestion(Account account, com.zalvelio.protocbuf.entity.Comment.UserQuestionRequest request) {
        com.zalvelio.protocbuf.entity.Comment.UserQuestionInfo question = com.zalvelio.protocbuf.entity.Comment.UserQuestionInfo.newBuilder()
                .setMovementId(request.getMovementId()).setQuestion(request.getContent()).setIsReaded(true)
                .setType(com.zalvelio.protocbuf.entity.Comment.CommentStatusType.CST_Commited).setUpdateTime(System.currentTimeMillis()).build();
        questions.computeIfAbsent(account.id, id -> new HashMap<>()).put(request.getMovementId(), question);
        return ok(com.zalvelio.protocbuf.entity.Comment.UserQuestionResponse.newBuilder().setMovementId(question.getMovementId())
                .setQuestion(question.getQuestion()).setType(question.getType()).setUpdateTime(question.getUpdateTime()).build());
    }

    // ---------------------------------------------------------------- membership, weather, E7, logs, reminders, chat days, pictures

    /** Goods that /pay/goods lists. */
    public synchronized void addGoods(com.zalvelio.protocbuf.entity.Pay.Goods item) {
        goods.add(item);
    }

    /** Lets /pay/getFreeVip make the user of this id a member for these days, once. */
    public synchronized void grantTrial(long userId, int days) {
        trials.put(userId, days);
    }

    /** The weather that /user/updateLoc answers at this place (and nearest to it). */
    public synchronized void setWeather(double latitude, double longitude, User.UpdateUserLocResponse answer) {
        weather.put(new double[]{latitude, longitude}, answer);
    }

    /** The E7 heart-rate page's address that /user/ezonhrquery answers the user of this id. */
    public synchronized void setE7Page(long userId, String address) {
        e7Pages.put(userId, address);
    }

    /** /commonCtl/checkNeedUploadExceptionLog asks the user of this id for the logs, until a zip comes. */
    public synchronized void askForLogs(long userId) {
        logsAskedFor.add(userId);
    }

    /** The logs that the user of this id uploaded: zips by file name, device logs by device name. */
    public synchronized Map<String, byte[]> logsOf(long userId) {
        return new LinkedHashMap<>(logs.getOrDefault(userId, new HashMap<>()));
    }

    /** The sync logs that the user of this id uploaded. */
    public synchronized List<com.zalvelio.protocbuf.entity.SyncLogOuterClass.SyncLog> syncLogsOf(long userId) {
        return new ArrayList<>(syncLogs.getOrDefault(userId, new ArrayList<>()));
    }

    /** The version of the movement data that /movement/getAlgorithmVersion names: every movement's data is served in it. */
    public synchronized void setAlgorithmVersion(int version) {
        algorithmVersion = version;
        movements.values().forEach(m -> m.ver = version);
    }

    /** The picture of a device type, served at /device/typePic?dTypeId=. */
    public synchronized void setDeviceTypePic(long typeId, byte[] picture) {
        pictures.put("/device/typePic?dTypeId=" + typeId, picture);
    }

    /** The picture of the movement of this uuid: its icon_path, served at /movement/downloadIcon?path=. */
    public synchronized void setMovementPicture(String uuid, byte[] picture) {
        pictures.put("/movement/downloadIcon?path=movement/" + uuid, picture);
    }

    private Base.BaseResponse freeVip(Account account) {
        Integer days = trials.remove(account.id);
        if (days != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            account.info.setIsEzonVip(true).setEzonVipEndTime(format.format(new Date(System.currentTimeMillis() + days * 86400000L)));
        }
        return ok(com.zalvelio.protocbuf.entity.Pay.FreeVipResponse.newBuilder().setIsSuccess(days != null).build());
    }

    private Base.BaseResponse weatherAt(User.UpdateUserLocRequest request) {
        double[] nearest = null;
        for (double[] place : weather.keySet()) {
            if (nearest == null || Math.hypot(place[0] - request.getLatitude(), place[1] - request.getLongitude())
                    < Math.hypot(nearest[0] - request.getLatitude(), nearest[1] - request.getLongitude())) {
                nearest = place;
            }
        }
        return nearest == null ? fail(ERR_REFUSED, "no weather for this place") : ok(weather.get(nearest));
    }

    /** A new reminder (or the one of the id sent) is kept; a "failure" push status drops it. */
    private Base.BaseResponse menstrualReminder(com.zalvelio.protocbuf.entity.EzonMsg.PinkDailyRemindRequest request) {
        long id = reminders.containsKey(request.getId()) ? request.getId() : nextThoughtId++;
        if ("failure".equals(request.getPushStatus())) {
            reminders.remove(id);
        } else {
            reminders.put(id, request);
        }
        return ok(com.zalvelio.protocbuf.entity.EzonMsg.PinkDailyRemindResponse.newBuilder().setId(id).build());
    }

    /** The newest invitation of the user's chat room, as the user's invitation list shows it. */
    private Base.BaseResponse roomInvitation(Account account, long room) throws IOException {
        com.zalvelio.protocbuf.entity.Invitation.GetChatRoomInvitationInfoResponse.Builder response =
                com.zalvelio.protocbuf.entity.Invitation.GetChatRoomInvitationInfoResponse.newBuilder();
        for (com.zalvelio.protocbuf.entity.Invitation.InvitationInfo info : com.zalvelio.protocbuf.entity.Invitation.GetMyInvitationListResponse
                .parseFrom(myInvitations(account, 0).getData()).getListList()) {
            if (info.getInvitationScenariosId() == room && !response.hasInfo()) response.setInfo(info);
        }
        return ok(response.build());
    }

    /** The seven days from today (yyyyMMdd), each free unless the room has an invitation on it that was not declined. */
    private Base.BaseResponse daysToInvite(Account account, long room) {
        if (!roomMembers(room).contains(account.id)) {
            return fail(ERR_REFUSED, "no such chat room of this user");
        }
        com.zalvelio.protocbuf.entity.Invitation.GetTheLastSevenDaysAvailableResponse.Builder response =
                com.zalvelio.protocbuf.entity.Invitation.GetTheLastSevenDaysAvailableResponse.newBuilder();
        for (int i = 0; i < 7; i++) {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + i * 86400000L));
            boolean taken = invitations.values().stream().anyMatch(info -> info.getInvitationScenariosId() == room
                    && info.getInvitationTimeStr().startsWith(day) && invitationAnswers.getOrDefault(info.getInvitationId(), true));
            response.addList(com.zalvelio.protocbuf.entity.Invitation.AvailableDays.newBuilder().setDay(day).setIsAvailable(!taken));
        }
        return ok(response.build());
    }

    // ---------------------------------------------------------------- team check-in, boards, members; posts deleted, race tracks

    private static boolean manages(EzonGroup.EzonGroupRole role) {
        return role == EzonGroup.EzonGroupRole.Ezon_Group_Commander || role == EzonGroup.EzonGroupRole.Ezon_Group_Admin;
    }

    private static boolean isMember(EzonGroup.EzonGroupRole role) {
        return role != null && role != EzonGroup.EzonGroupRole.Ezon_Group_apply && role != EzonGroup.EzonGroupRole.Ezon_Group_Mass;
    }

    /** The team (and the user's role in it) that holds this membership record. */
    private Map.Entry<Group, Long> recordOwner(long userEzonGroupId) {
        for (Group g : groups.values()) {
            for (Map.Entry<Long, Long> record : g.records.entrySet()) {
                if (record.getValue() == userEzonGroupId) {
                    return new java.util.AbstractMap.SimpleEntry<>(g, record.getKey());
                }
            }
        }
        return null;
    }

    private static String today() {
        return java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The user's runs today: metres, minutes and kcal. */
    private long[] todaysTotals(long userId) {
        long[] totals = new long[3];
        for (StoredMovement m : movements.values()) {
            long startMs = m.meta.getStartTimestamp() > 100000000000L ? m.meta.getStartTimestamp() : m.meta.getStartTimestamp() * 1000;
            if (m.userId == userId && java.time.Instant.ofEpochMilli(startMs).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                    .equals(java.time.LocalDate.now())) {
                totals[0] += m.meta.getDistance();
                totals[1] += m.meta.getDuration() / 60;
                totals[2] += m.meta.getKcal();
            }
        }
        return totals;
    }

    /** While the team's check-in is on: the one sign a member whose runs today reach each chosen rule may choose (checked in or not). */
    private List<EzonGroup.EzonGroupSign> selectableSigns(Account account, Group g) {
        EzonGroup.EzonGroupSignSettingInfo rules = signSettings.get(g.id);
        long[] today = todaysTotals(account.id);
        List<EzonGroup.EzonGroupSign> signs = new ArrayList<>();
        if (rules == null || !rules.getIsTurnSign() || !isMember(g.members.get(account.id))
                || rules.getIsTotalMetresSign() && today[0] < rules.getTotalMetresSign()
                || rules.getIsTotalDurationSign() && today[1] < rules.getTotalDurationSign()
                || rules.getIsTotalKcalsSign() && today[2] < rules.getTotalKcalsSign()) {
            return signs;
        }
        signs.add(EzonGroup.EzonGroupSign.newBuilder()
                .setTitle(String.format(java.util.Locale.US, "%.2fkm %dmin %dkcal", today[0] / 1000.0, today[1], today[2]))
                .setIsSign(signDays.getOrDefault(g.id, new HashMap<>()).getOrDefault(account.id, new java.util.HashSet<>()).contains(today()))
                .build());
        return signs;
    }

    private Base.BaseResponse updateSignSetting(Account account, EzonGroup.UpdateEzonGroupSignSettingInfoRequest request) {
        Group g = groups.get(request.getEzonGroupId());
        boolean allowed = g != null && manages(g.members.get(account.id));
        if (allowed) {
            signSettings.put(g.id, request.getSignInfo());
        }
        return ok(EzonGroup.UpdateEzonGroupSignSettingInfoResponse.newBuilder().setIsSuccess(allowed).build());
    }

    /** Checks a member in for today when the team offers the member a sign. */
    private Base.BaseResponse checkIn(Account account, long groupId) {
        Group g = groups.get(groupId);
        boolean signed = g != null && !selectableSigns(account, g).isEmpty();
        if (signed) {
            signDays.computeIfAbsent(groupId, id -> new HashMap<>()).computeIfAbsent(account.id, id -> new java.util.HashSet<>()).add(today());
        }
        return ok(EzonGroup.InsertEzonGroupSignToUserSignResponse.newBuilder().setIsSuccess(signed).build());
    }

    /** A board of the members of the team that limit_conditions names ("ezon_group_id:ID"), most first. */
    private Base.BaseResponse memberBoard(EzonGroup.LeaderboardRequest request) {
        String board = request.getLbName();
        Group g = request.getLimitConditions().startsWith("ezon_group_id:")
                ? groups.get(Long.valueOf(request.getLimitConditions().substring(14))) : null;
        if (g == null) {
            return fail(ERR_REFUSED, "no such team: " + request.getLimitConditions());
        }
        java.time.LocalDate now = java.time.LocalDate.now();
        long fromMs = (board.equals("LB_Group_User_Week") ? now.with(java.time.DayOfWeek.MONDAY) : now.withDayOfMonth(1))
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Long, long[]> totals = new LinkedHashMap<>();   // user id -> metres, seconds in the period
        for (Map.Entry<Long, EzonGroup.EzonGroupRole> member : g.members.entrySet()) {
            if (isMember(member.getValue())) {
                totals.put(member.getKey(), new long[2]);
            }
        }
        for (StoredMovement m : movements.values()) {
            long startMs = m.meta.getStartTimestamp() > 100000000000L ? m.meta.getStartTimestamp() : m.meta.getStartTimestamp() * 1000;
            if (totals.containsKey(m.userId) && startMs >= fromMs) {
                totals.get(m.userId)[0] += m.meta.getDistance();
                totals.get(m.userId)[1] += m.meta.getDuration();
            }
        }
        Map<Long, java.util.Set<String>> signs = signDays.getOrDefault(g.id, new HashMap<>());
        Map<Long, Double> score = new HashMap<>();
        for (long id : totals.keySet()) {
            score.put(id, board.equals("LB_EzonGroup_sign") ? signs.getOrDefault(id, new java.util.HashSet<>()).size()
                    : board.equals("LB_Group_User_Vdot_Month") ? totalIndicators.getOrDefault(id, Movement.UserTotalIndicator.getDefaultInstance()).getTotalVo2Max().getValue()
                    : (double) totals.get(id)[0]);
        }
        List<Long> ranked = new ArrayList<>(totals.keySet());
        ranked.sort((a, b) -> Double.compare(score.get(b), score.get(a)));
        EzonGroup.LeaderboardResponse.Builder response = EzonGroup.LeaderboardResponse.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            long id = ranked.get(i);
            long[] t = totals.get(id);
            String km = String.format(java.util.Locale.US, "%.2f", t[0] / 1000.0);
            EzonGroup.Leaderboard.Builder row = EzonGroup.Leaderboard.newBuilder().setId(id).setName(users.get(id).info.getNickName())
                    .setLogo(users.get(id).info.getIcon().getSmallPath()).setSn(i + 1);
            if (board.equals("LB_EzonGroup_sign")) {
                row.setCol1(String.valueOf(score.get(id).intValue())).setCol2(signs.getOrDefault(id, new java.util.HashSet<>()).contains(today()) ? "1" : "0");
            } else if (board.equals("LB_Group_User_Vdot_Month")) {
                row.setCol1(String.format(java.util.Locale.US, "%.1f", score.get(id))).setCol2(km);
            } else {
                row.setCol1(km).setCol2(t[0] > 0 ? String.valueOf(t[1] * 1000f / t[0]) : "");
            }
            response.addLbList(row);
        }
        return ok(response.build());
    }

    /** The team's applicants, for its commander and admins. */
    private Base.BaseResponse pendingList(Account account, long groupId) {
        Group g = groups.get(groupId);
        if (g == null || !manages(g.members.get(account.id))) {
            return fail(ERR_REFUSED, "not a manager of this team");
        }
        long fromMs = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        EzonGroup.EzonGroupPendingListResponse.Builder response = EzonGroup.EzonGroupPendingListResponse.newBuilder();
        for (Map.Entry<Long, EzonGroup.EzonGroupRole> member : g.members.entrySet()) {
            if (member.getValue() == EzonGroup.EzonGroupRole.Ezon_Group_apply) {
                long metres = 0;
                for (StoredMovement m : movements.values()) {
                    long startMs = m.meta.getStartTimestamp() > 100000000000L ? m.meta.getStartTimestamp() : m.meta.getStartTimestamp() * 1000;
                    metres += m.userId == member.getKey() && startMs >= fromMs ? m.meta.getDistance() : 0;
                }
                User.GetUserInfoResponse.Builder user = users.get(member.getKey()).info;
                response.addPendingList(EzonGroup.Pending.newBuilder().setUserName(user.getNickName()).setUserIcon(user.getIcon().getSmallPath())
                        .setUserGender(user.getGender()).setUserEzonGroupId(g.records.get(member.getKey())).setTotalMetresWeek((int) (metres / 1000)));
            }
        }
        return ok(response.build());
    }

    /** The team's members (applicants aside) with their roles. */
    private Base.BaseResponse memberList(long groupId) {
        Group g = groups.get(groupId);
        if (g == null) {
            return fail(ERR_REFUSED, "no such team");
        }
        EzonGroup.EzonGroupMembersListResponse.Builder response = EzonGroup.EzonGroupMembersListResponse.newBuilder();
        for (Map.Entry<Long, EzonGroup.EzonGroupRole> member : g.members.entrySet()) {
            if (isMember(member.getValue())) {
                User.GetUserInfoResponse.Builder user = users.get(member.getKey()).info;
                response.addList(EzonGroup.EzonGroupMemberModel.newBuilder().setEzonGroupRoleId(member.getValue())
                        .setUserEzonGroupId(g.records.get(member.getKey())).setUserGender(user.getGender()).setUserIcon(user.getIcon().getSmallPath())
                        .setUserId(member.getKey()).setUserName(user.getNickName()));
            }
        }
        return ok(response.build());
    }

    /** A manager moves users of the team (by membership record) to a role: an applicant to member, or anyone but the commander out (Mass). */
    private Base.BaseResponse memberStatus(Account account, EzonGroup.EzonGroupMemberStatusRequest request) {
        Group g = groups.get(request.getEzonGroupId());
        if (g == null || !manages(g.members.get(account.id))) {
            return fail(ERR_REFUSED, "not a manager of this team");
        }
        for (EzonGroup.EzonGroupMemberStatusModel status : request.getListList()) {
            Map.Entry<Group, Long> owner = recordOwner(status.getUserEzonGroupId());
            EzonGroup.EzonGroupRole role = owner == null || owner.getKey() != g ? null : g.members.get(owner.getValue());
            if (role == null || role == EzonGroup.EzonGroupRole.Ezon_Group_Commander
                    || status.getEzonGroupRoleId() != EzonGroup.EzonGroupRole.Ezon_Group_Mass && (status.getEzonGroupRoleId() != EzonGroup.EzonGroupRole.Ezon_Group_Number
                    || role != EzonGroup.EzonGroupRole.Ezon_Group_apply)) {
                return fail(ERR_REFUSED, "no such change: " + status.getUserEzonGroupId());
            }
            if (status.getEzonGroupRoleId() == EzonGroup.EzonGroupRole.Ezon_Group_Mass) {
                g.members.remove(owner.getValue());
                g.records.remove(owner.getValue());
            } else {
                g.members.put(owner.getValue(), EzonGroup.EzonGroupRole.Ezon_Group_Number);
            }
        }
        return ok(EzonGroup.EzonGroupMemberStatusResponse.newBuilder().setInfo(request.getListCount() > 0
                ? request.getList(request.getListCount() - 1) : EzonGroup.EzonGroupMemberStatusModel.getDefaultInstance()).build());
    }

    /** The commander makes a member of the role asked for (admin), or a member already so back into a plain member. */
    private Base.BaseResponse updateRole(Account account, EzonGroup.AppointmentOrRemoveEzonGroupRoleRequest request) {
        Map.Entry<Group, Long> owner = recordOwner(request.getUserEzonGroupId());
        if (owner == null || owner.getKey().members.get(account.id) != EzonGroup.EzonGroupRole.Ezon_Group_Commander
                || !isMember(owner.getKey().members.get(owner.getValue())) || owner.getValue() == account.id) {
            return ok(EzonGroup.AppointmentOrRemoveEzonGroupRoleResponse.newBuilder().setIsSuccess(false).build());
        }
        owner.getKey().members.put(owner.getValue(), owner.getKey().members.get(owner.getValue()) == request.getRoleId()
                ? EzonGroup.EzonGroupRole.Ezon_Group_Number : request.getRoleId());
        return ok(EzonGroup.AppointmentOrRemoveEzonGroupRoleResponse.newBuilder().setIsSuccess(true).build());
    }

    /** The user leaves the team of this membership record; the commander can't. */
    private Base.BaseResponse exitGroup(Account account, long userEzonGroupId) {
        Map.Entry<Group, Long> owner = recordOwner(userEzonGroupId);
        EzonGroup.EzonGroupExitResponse.Builder response = EzonGroup.EzonGroupExitResponse.newBuilder();
        if (owner == null || owner.getValue() != account.id) {
            return ok(response.setIsSuccess(false).setMessage("not a member of this team").build());
        }
        if (owner.getKey().members.get(account.id) == EzonGroup.EzonGroupRole.Ezon_Group_Commander) {
            return ok(response.setIsSuccess(false).setMessage("the commander can't leave the team").build());
        }
        owner.getKey().members.remove(account.id);
        owner.getKey().records.remove(account.id);
        return ok(response.setIsSuccess(true).setMessage("left " + owner.getKey().info.getName()).build());
    }

    /** The users registered for a race. */
    private Base.BaseResponse raceMembers(long raceId) {
        if (!races.containsKey(raceId)) {
            return fail(ERR_REFUSED, "no such race");
        }
        com.zalvelio.protocbuf.entity.Race.GetRegRaceMemberListResponse.Builder response = com.zalvelio.protocbuf.entity.Race.GetRegRaceMemberListResponse.newBuilder();
        for (long id : registeredFor(raceId)) {
            User.GetUserInfoResponse.Builder user = users.get(id).info;
            response.addUserInfo(User.UserCommonInfo.newBuilder().setNickName(user.getNickName()).setGenderValue(user.getGenderValue())
                    .setSmallPath(user.getIcon().getSmallPath()));
        }
        return ok(response.build());
    }

    private Base.BaseResponse deleteThought(Account account, long id) {
        com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel post = thoughts.get(id);
        boolean own = post != null && post.getUserId() == account.id;
        if (own) {
            thoughts.remove(id);
            thoughtCalendars.remove(id);
        }
        return ok(com.zalvelio.protocbuf.entity.Race.PostThoughtResponse.newBuilder().setIsSuccess(own).build());
    }

    /** The comment's author deletes it, with the replies under it. */
    private Base.BaseResponse deleteComment(Account account, long id) {
        boolean own = comments.stream().anyMatch(c -> c.getUserCommentId() == id && c.getFromUserId() == account.id);
        if (own) {
            comments.removeIf(c -> c.getUserCommentId() == id || c.getRootId() == id && c.getParentCommentId() != 0);
        }
        return ok(com.zalvelio.protocbuf.entity.Race.UpdateUserCommentResponse.newBuilder().setIsSuccess(own).build());
    }

    /** The tracks of the finishers' runs of the race that the calendar id names (the user's only, if asked), and its posts' pictures. */
    private Base.BaseResponse raceTracks(Account account, com.zalvelio.protocbuf.entity.Race.GetRunnerMienGpsLocationRequest request) {
        com.zalvelio.protocbuf.entity.Race.RaceInfo race = races.get(request.getRaceCalenderId());
        if (race == null) {
            return fail(ERR_REFUSED, "no such race");
        }
        com.zalvelio.protocbuf.entity.Race.GetRunnerMienGpsLocationResponse.Builder response =
                com.zalvelio.protocbuf.entity.Race.GetRunnerMienGpsLocationResponse.newBuilder().setShareTitle(race.getTitle());
        for (StoredMovement run : raceFinishers(race).values()) {
            for (Movement.MetaAppLocation loc : request.getIsJustMe() && run.userId != account.id ? new ArrayList<Movement.MetaAppLocation>() : run.meta.getLocListList()) {
                response.addLocList(Movement.MovementLocation.newBuilder().setLatitude(loc.getLatitude()).setLongitude(loc.getLongitude()).setVelocity(loc.getSpeed()));
            }
        }
        for (com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel post : thoughts.values()) {
            if (thoughtCalendars.get(post.getRaceRunnerThought()) == race.getRaceId() && (!request.getIsJustMe() || post.getUserId() == account.id)) {
                post.getPictureListList().forEach(picture -> response.addUserPictureList(picture.getPath()));
            }
        }
        return ok(response.build());
    }

    // ---------------------------------------------------------------- the watch's name, faces and AGPS

    /** A dial that /device/getDeviceDialResourceList offers for the device type of this id. */
    public synchronized void addDial(long typeId, Device.DeviceDialResourceInfo dial) {
        dials.computeIfAbsent(typeId, id -> new ArrayList<>()).add(dial);
    }

    /** The dial resource pack (a zip) that the dial list's download_res names, with its modify time. */
    public synchronized void setDialResources(byte[] zip, String modifyTime) {
        dialResTime = modifyTime;
        serveFile("dial/res.zip", zip);
    }

    /** The AGPS file that /agps/agpsLocalSync names, made at the given time (seconds). */
    public synchronized void setAgpsFile(byte[] file, int time) {
        agpsTime = time;
        serveFile("agps/" + time, file);
    }

    /** Serves the data at baseUrl() + "/files/" + path, as a plain file. */
    private void serveFile(String path, byte[] data) {
        if (files.isEmpty()) {
            server.createContext("/v3/files/", ex -> {
                byte[] file;
                synchronized (this) {
                    file = files.get(ex.getRequestURI().getPath().substring("/v3/files/".length()));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                ex.close();
            });
        }
        files.put(path, data);
    }

    private static Device.DeviceInfo.Builder deviceOf(Account account, long id) {
        for (Device.DeviceInfo.Builder d : account.devices) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    private Base.BaseResponse renameDevice(Account account, Device.UpdateEzonDeviceNameRequest request) {
        Device.DeviceInfo.Builder device = deviceOf(account, request.getDeviceId());
        if (device == null) {
            return fail(ERR_REFUSED, "no such device");
        }
        device.setName(request.getDeviceName());
        return ok(Device.UpdateEzonDeviceNameResponse.getDefaultInstance());
    }

    private Base.BaseResponse dialList(Account account, Device.GetDeviceDialResourceListRequest request) {
        if (deviceOf(account, request.getDeviceId()) == null) {
            return fail(ERR_REFUSED, "no such device");
        }
        Device.GetDeviceDialResourceListResponse.Builder response = Device.GetDeviceDialResourceListResponse.newBuilder()
                .setRealName(chosenDials.getOrDefault(request.getDeviceId(), ""));
        if (dialResTime != null) {
            response.setDownloadRes(Device.DeviceDialResourceDownloadInfo.newBuilder()
                    .setDownloadUrl(baseUrl() + "/files/dial/res.zip").setFileModifyTime(dialResTime));
        }
        for (Device.DeviceDialResourceInfo dial : dials.getOrDefault((long) request.getDeviceTypeId(), new ArrayList<>())) {
            response.addResList(dial.getCustom() && dialConfigs.containsKey(request.getDeviceId())
                    ? dial.toBuilder().setResStr(dialConfigs.get(request.getDeviceId())).build() : dial);
        }
        return ok(response.build());
    }

    private Base.BaseResponse chooseDial(Account account, Device.ChooseDeviceDialRequest request) {
        boolean mine = deviceOf(account, request.getDeviceId()) != null;
        if (mine) {
            chosenDials.put(request.getDeviceId(), request.getRealName());
        }
        return ok(Device.ChooseDeviceDialResponse.newBuilder().setIsSuccess(mine).build());
    }

    private Base.BaseResponse keepDialConfig(Account account, Device.UpdateDeviceCustomDialConfigRequest request) {
        if (deviceOf(account, request.getDeviceId()) == null) {
            return fail(ERR_REFUSED, "no such device");
        }
        String path = "dial/" + request.getDeviceId() + "/" + (files.size() + 1);
        serveFile(path, request.getData().toByteArray());
        serveFile(path + "_preview.png", request.getAllPreData().toByteArray());
        com.google.gson.JsonObject config = com.google.gson.JsonParser.parseString(request.getDialConfig()).getAsJsonObject();
        config.addProperty("all_pre_data", baseUrl() + "/files/" + path + "_preview.png");
        dialConfigs.put(request.getDeviceId(), config.toString());
        return ok(Device.UpdateDeviceCustomDialConfigResponse.newBuilder().setFileUrl(baseUrl() + "/files/" + path).build());
    }
    // ---------------------------------------------------------------- records and day data

    /** The user's movement's share page: views/movement.html?id,meta id, titled with the user's name and the distance. */
    private Base.BaseResponse shareMovement(Account account, long movementId) {
        StoredMovement m = movements.get(movementId);
        if (m == null || m.userId != account.id) {
            return fail(ERR_REFUSED, "no such movement: " + movementId);
        }
        return ok(com.zalvelio.protocbuf.entity.WechatShare.WechatShareResponse.newBuilder()
                .setUrl(baseUrl() + "/views/movement.html?" + m.id + "," + m.metaId).setMtitle(account.info.getNickName())
                .setStitle(String.format(java.util.Locale.US, "%.2f km", m.meta.getDistance() / 1000.0)).build());
    }

    /** A medal the user has won (awardMedal): its page views/medal.html?id, its title and picture. */
    private Base.BaseResponse shareMedal(Account account, long medalId) {
        for (com.zalvelio.protocbuf.entity.Medal.MedalInfo medal : medals.getOrDefault(account.id, new ArrayList<>())) {
            if (medal.getId() == medalId) {
                return ok(com.zalvelio.protocbuf.entity.Medal.MedalShareResponse.newBuilder().setUrl(baseUrl() + "/views/medal.html?" + medalId)
                        .setMtitle(medal.getTitle()).setStitle(account.info.getNickName()).setImgurl(medal.getBigPath()).build());
            }
        }
        return fail(ERR_REFUSED, "no such medal: " + medalId);
    }

    /** The user's compound records by id: the uploaded movements of one flow id, in flow order, with the uploader's totals. */
    private Map<Long, Movement.CompoundMovementData> compounds(Account account) {
        Map<String, List<StoredMovement>> flows = new LinkedHashMap<>();
        for (StoredMovement m : movements.values()) {
            if (m.userId == account.id && !m.meta.getUploadCompoundMovement().getFlowId().isEmpty()) {
                flows.computeIfAbsent(m.meta.getUploadCompoundMovement().getFlowId(), f -> new ArrayList<>()).add(m);
            }
        }
        Map<Long, Movement.CompoundMovementData> compounds = new LinkedHashMap<>();
        for (Map.Entry<String, List<StoredMovement>> flow : flows.entrySet()) {
            List<StoredMovement> parts = flow.getValue();
            parts.sort((a, b) -> Integer.compare(a.meta.getUploadCompoundMovement().getFlowIndex(), b.meta.getUploadCompoundMovement().getFlowIndex()));
            long id = compoundIds.computeIfAbsent(flow.getKey(), f -> nextMetaId++);
            long partsTime = parts.stream().mapToLong(m -> m.updateTime).max().getAsLong();
            if (compoundTimes.getOrDefault(id, 0L) <= partsTime) compoundTimes.put(id, nextUpdateTime());
            Movement.UploadCompoundMovement totals = parts.get(0).meta.getUploadCompoundMovement();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(new SimpleTimeZone(8 * 3600000, "UTC+8"));   // the program reads a compound's start in UTC+8
            long startMs = parts.get(0).meta.getStartTimestamp() > 100000000000L ? parts.get(0).meta.getStartTimestamp() : parts.get(0).meta.getStartTimestamp() * 1000;
            Movement.CompoundMovementData.Builder compound = Movement.CompoundMovementData.newBuilder().setCompoundMovementId(id)
                    .setFlowId(flow.getKey()).setUuid(parts.get(0).meta.getUuid()).setDeviceTypeId(parts.get(0).meta.getDeviceTypeId())
                    .setNickName(account.info.getNickName()).setStartTime(format.format(new Date(startMs))).setTotalDuration(totals.getTotalDuration())
                    .setTotalMetres(totals.getTotalMetres()).setAvgHr(totals.getAvgHr())
                    .setAvgSpeed(totals.getTotalDuration() > 0 ? totals.getTotalMetres() * 3.6f / totals.getTotalDuration() : 0).setIsValid(true).setUpdateTime(compoundTimes.get(id));
            for (StoredMovement m : parts) {
                compound.addList(info(account, m)).setTotalKcals(compound.getTotalKcals() + m.meta.getKcal());
                for (Movement.MetaAppLocation loc : m.meta.getLocListList()) {
                    compound.addLocList(Movement.MovementLocation.newBuilder().setLatitude(loc.getLatitude()).setLongitude(loc.getLongitude()).setVelocity(loc.getSpeed()));
                }
            }
            compounds.put(id, compound.build());
        }
        return compounds;
    }

    private static final String[][] ZONES = {{"warm-up", "9E9E9E"}, {"fat burning", "2196F3"}, {"aerobic", "4CAF50"}, {"anaerobic", "FF9800"}, {"maximum", "F44336"}};

    private static int birthYear(Account account) {
        String birthday = account.info.getBirthday();
        return birthday.length() >= 4 && birthday.substring(0, 4).matches("\\d{4}") ? Integer.parseInt(birthday.substring(0, 4)) : 0;
    }

    private static int maxHr(Account account) {
        int year = birthYear(account) > 0 ? birthYear(account) : java.time.Year.now().getValue() - 30;
        return account.info.getHr().getMaxHr() > 0 ? account.info.getHr().getMaxHr() : 220 - (java.time.Year.now().getValue() - year);
    }

    /** The seconds of the movement's heart rates in each of the five zones. */
    private int[] zoneSeconds(StoredMovement m) {
        int[] seconds = new int[ZONES.length];
        int max = maxHr(users.get(m.userId));
        for (Movement.MetaAppHeartRate hr : m.meta.getHeartRateListList()) {
            int zone = hr.getHeartRate() * 10 / max - 5;
            if (zone >= 0) seconds[Math.min(ZONES.length - 1, zone)] += m.meta.getDuration() / m.meta.getHeartRateListCount();
        }
        return seconds;
    }

    /** The movement's data with its heart-rate zones (hr_pie), when it has heart rates in them. */
    private Movement.MovementData withHeartRateZones(Movement.MovementData data, StoredMovement m) {
        int[] seconds = zoneSeconds(m);
        int total = java.util.Arrays.stream(seconds).sum();
        if (total == 0) return data;
        int max = maxHr(users.get(m.userId));
        Movement.MovementData.Builder b = data.toBuilder();
        for (int i = 0; i < ZONES.length; i++) {
            b.addHrPie(Movement.MovementPie.newBuilder().setTitle(ZONES[i][0]).setColor(ZONES[i][1]).setSeconds(seconds[i])
                    .setSections(max * (5 + i) / 10 + "-" + max * (6 + i) / 10).setValue(seconds[i] / (float) total));
        }
        return b.build();
    }

    /** The average seconds in each zone over the movements that match and have heart rates. */
    private int[] averageZoneSeconds(java.util.function.Predicate<StoredMovement> match) {
        int[] sum = new int[ZONES.length];
        int count = 0;
        for (StoredMovement m : movements.values()) {
            if (match.test(m) && m.meta.getHeartRateListCount() > 0) {
                int[] seconds = zoneSeconds(m);
                for (int i = 0; i < sum.length; i++) sum[i] += seconds[i];
                count++;
            }
        }
        for (int i = 0; i < sum.length && count > 0; i++) sum[i] /= count;
        return sum;
    }

    /** A medal's picture, served at /user/medalsIcon?path= (the path as a medal of awardMedal names it). */
    public synchronized void setMedalPicture(String path, byte[] picture) {
        medalPictures.put(path, picture);
    }

    /** The recovery hours (/movement/getRecoveryTime) and running fit distances (/movement/getRunningFitDistance) of the user of this id. */
    public synchronized void setRunningIndicators(long userId, int recoveryHours, double fitDistanceUp, double fitDistanceDown) {
        runningIndicators.put(userId, new Message[]{Movement.beforeRunPowerResponse.newBuilder().setRecoveryTime(recoveryHours).build(),
                Movement.FitDistanceResponse.newBuilder().setFitDistanceUp(fitDistanceUp).setFitDistanceDown(fitDistanceDown).build()});
    }

    /** The movement's start day in its own time zone, in the given pattern. */
    private static String localDay(StoredMovement m, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(new SimpleTimeZone(m.meta.getTimezoneMinute() * 60000, "movement"));
        return format.format(new Date(m.meta.getStartTimestamp() > 100000000000L ? m.meta.getStartTimestamp() : m.meta.getStartTimestamp() * 1000));
    }

    /** The user's metres this week (from Monday), month and year, and in all, for rides (type 2), walks (3) and the other types but indoor runs (1), whose seconds count instead. */
    private Base.BaseResponse volume(Account account) {
        int[][] sums = new int[4][4];   // rides', walks' and others' metres, indoor runs' seconds x week, month, year, all
        int duration = 0, kcals = 0, todayKcals = 0;
        for (StoredMovement m : movements.values()) {
            if (m.userId != account.id) continue;
            // This week, month and year as the movement's own time zone counts them.
            java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.ofTotalSeconds(m.meta.getTimezoneMinute() * 60));
            String[] from = {today.with(java.time.DayOfWeek.MONDAY).toString().replace("-", ""), today.withDayOfMonth(1).toString().replace("-", ""),
                    today.withDayOfYear(1).toString().replace("-", ""), ""};
            String day = today.toString().replace("-", "");
            int kind = m.meta.getTypeValue() == 2 ? 0 : m.meta.getTypeValue() == 3 ? 1 : m.meta.getTypeValue() == 1 ? 3 : 2;
            int amount = kind == 3 ? m.meta.getDuration() : m.meta.getDistance();
            String started = localDay(m, "yyyyMMdd");
            for (int period = 0; period < 4; period++) sums[kind][period] += started.compareTo(from[period]) >= 0 ? amount : 0;
            duration += m.meta.getDuration();
            kcals += m.meta.getKcal();
            todayKcals += started.equals(day) ? m.meta.getKcal() : 0;
        }
        Message steps = days.getOrDefault(account.id, new java.util.TreeMap<>()).get("step " + new SimpleDateFormat("yyMMdd").format(new Date()));
        return ok(Movement.MovementVolumeResponse.newBuilder()
                .setOutdoorRideWeeklyMetres(sums[0][0]).setOutdoorRideMonthlyMetres(sums[0][1]).setOutdoorRideYearlyMetres(sums[0][2]).setOutdoorRide(sums[0][3])
                .setHealthWalkWeeklyMetres(sums[1][0]).setHealthWalkMonthlyMetres(sums[1][1]).setHealthWalkYearlyMetres(sums[1][2]).setOutdoorWalk(sums[1][3])
                .setOutdoorWeekly(sums[2][0]).setOutdoorMonthlyMetres(sums[2][1]).setOutdoorYearlyMetres(sums[2][2]).setOutdoorTotal(sums[2][3])
                .setIndoorWeekly(sums[3][0]).setIndoorMonthlyDuration(sums[3][1]).setIndoorYearlyDuration(sums[3][2]).setIndoorTotal(sums[3][3])
                .setTotalDuration(duration).setOutdoorTotalKcals(kcals)
                .setTodayKcals(todayKcals + (steps == null ? 0 : (int) number(steps, "day_kcal")))
                .setTodaySteps(steps == null ? 0 : (int) number(steps, "steps")).build());
    }

    /** A day's indicators of the user of this id (its start_time, yyyyMMdd), listed by /movement/dayIndicator. */
    public synchronized void addDayIndicator(long userId, Movement.IndicatorOfDay day) {
        putDay(users.get(userId), "indicator", String.valueOf(day.getStartTime()), day.toBuilder());
    }

    /** Keeps a day of the user's (a later upload of the same kind and day replaces it, keeping its id) with a new update time. */
    private void putDay(Account account, String kind, String day, Message.Builder data) {
        java.util.TreeMap<String, Message> kept = days.computeIfAbsent(account.id, id -> new java.util.TreeMap<>());
        Message old = kept.get(kind + " " + day);
        if (data.getDescriptorForType().findFieldByName("id") != null) setNumber(data, "id", old == null ? nextDayId++ : number(old, "id"));
        setNumber(data, "update_time", nextUpdateTime());
        kept.put(kind + " " + day, data.build());
    }

    /** The user's days of this kind updated after the given time, oldest update first. */
    private <T extends Message> List<T> daysAfter(Account account, String kind, long after, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Map.Entry<String, Message> day : days.getOrDefault(account.id, new java.util.TreeMap<>()).entrySet()) {
            if (day.getKey().startsWith(kind + " ") && number(day.getValue(), "update_time") > after) list.add(type.cast(day.getValue()));
        }
        list.sort((a, b) -> Long.compare(number(a, "update_time"), number(b, "update_time")));
        return list;
    }
}
