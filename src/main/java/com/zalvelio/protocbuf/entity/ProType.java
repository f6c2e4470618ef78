/*
 * Maps device command and notification codes between Java enum constants and their integer
 * numbers, and exposes the protobuf descriptors that describe both enums. An int code goes through
 * forNumber, which returns the matching constant or null, while getNumber turns a constant back
 * into its int and throws for UNRECOGNIZED. Each enum's getDescriptor picks its entry by position
 * from the file descriptor held in the static field descriptor, and value descriptors are then
 * picked by ordinal. That field is filled once by the static initializer, so any descriptor call
 * first forces this class to initialize.
 */
package com.zalvelio.protocbuf.entity;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

public final class ProType {
    /**
     * Holder for the two nested enums and the shared file descriptor; the constructor is private
     * and never called here, so the class is reached only through its static members.
     */
    private ProType() {}

    /**
     * Adds nothing, because no extensions are declared next to these enums: the registry passed in
     * is left exactly as it was, and a null argument is never dereferenced.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * ExtensionRegistry is a subtype of ExtensionRegistryLite.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast is what selects the lite overload; without it, overload resolution would pick
        // this more specific method again and the call would recurse until the stack overflows.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Each constant stores its command number in value. The numbers are sparse: 28 to 31, 42 to
     * 47, 62, 85 to 95, 110, 117 to 152 and 154 to 4351 have no constant. They are also not in
     * declaration order, because FileTransmissionFinish (59) and FileTransmissionCancel (76) are
     * declared before ReadAGPSInfo (54). Ordinals therefore differ from numbers, and ordinal()
     * must never be used as a command code; for example, FileTransmissionCancel has ordinal 45 but
     * number 76.
     */
    public enum CMD implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>UnCmd = 0;</code>
         */
        UnCmd(0),
        /**
         * <code>DeviceInfo = 1;</code>
         */
        DeviceInfo(1),
        /**
         * <code>StepDayList = 2;</code>
         */
        StepDayList(2),
        /**
         * <code>StepDayDetail = 3;</code>
         */
        StepDayDetail(3),
        /**
         * <code>GPSTimeList = 4;</code>
         */
        GPSTimeList(4),
        /**
         * <code>GPSTimeDetail = 5;</code>
         */
        GPSTimeDetail(5),
        /**
         * <code>GPSTimeLapList = 6;</code>
         */
        GPSTimeLapList(6),
        /**
         * <code>GPSTimeSupendList = 7;</code>
         */
        GPSTimeSupendList(7),
        /**
         * <code>HRDayList = 8;</code>
         */
        HRDayList(8),
        /**
         * <code>HRDayDetail = 9;</code>
         */
        HRDayDetail(9),
        /**
         * <code>EmographyDayList = 10;</code>
         */
        EmographyDayList(10),
        /**
         * <code>EmographyDayDetail = 11;</code>
         */
        EmographyDayDetail(11),
        /**
         * <code>OxygenDayList = 12;</code>
         */
        OxygenDayList(12),
        /**
         * <code>OxygenDayDetail = 13;</code>
         */
        OxygenDayDetail(13),
        /**
         * <code>BloodPressureDayList = 14;</code>
         */
        BloodPressureDayList(14),
        /**
         * <code>BloodPressureDayDetail = 15;</code>
         */
        BloodPressureDayDetail(15),
        /**
         * <code>SetDeviceTime = 16;</code>
         */
        SetDeviceTime(16),
        /**
         * <code>SetUserInfo = 17;</code>
         */
        SetUserInfo(17),
        /**
         * <code>ANCS = 18;</code>
         */
        ANCS(18),
        /**
         * <code>SedentaryReminder = 19;</code>
         */
        SedentaryReminder(19),
        /**
         * <code>SetAGPS = 20;</code>
         */
        SetAGPS(20),
        /**
         * <code>DeviceOprate = 21;</code>
         */
        DeviceOprate(21),
        /**
         * <code>Weather = 22;</code>
         */
        Weather(22),
        /**
         * <code>Alarm = 23;</code>
         */
        Alarm(23),
        /**
         * <code>BirthdayReminder = 24;</code>
         */
        BirthdayReminder(24),
        /**
         * <code>SportTarget = 25;</code>
         */
        SportTarget(25),
        /**
         * <code>SetAGPSLocation = 26;</code>
         */
        SetAGPSLocation(26),
        /**
         * <code>SendContactInfo = 27;</code>
         */
        SendContactInfo(27),
        /**
         * <code>LowHighReminder = 32;</code>
         */
        LowHighReminder(32),
        /**
         * <code>DoNotDisturb = 33;</code>
         */
        DoNotDisturb(33),
        /**
         * <code>FatigueWarning = 34;</code>
         */
        FatigueWarning(34),
        /**
         * <code>NightRotateLightScreen = 35;</code>
         */
        NightRotateLightScreen(35),
        /**
         * <code>NightSportLightScreen = 36;</code>
         */
        NightSportLightScreen(36),
        /**
         * <code>VirtualRabbit = 37;</code>
         */
        VirtualRabbit(37),
        /**
         * <code>WatchDial = 38;</code>
         */
        WatchDial(38),
        /**
         * <code>RunningDisplay = 39;</code>
         */
        RunningDisplay(39),
        /**
         * <code>FileCount = 40;</code>
         */
        FileCount(40),
        /**
         * <code>SetLap = 41;</code>
         */
        SetLap(41),
        /**
         * <code>GPSTimeManualLapList = 48;</code>
         */
        GPSTimeManualLapList(48),
        /**
         * <code>IntervalTimer = 49;</code>
         */
        IntervalTimer(49),
        /**
         * <code>IntervalTimerList = 50;</code>
         */
        IntervalTimerList(50),
        /**
         * <code>FileTransmissionSummary = 51;</code>
         */
        FileTransmissionSummary(51),
        /**
         * <code>FileTransmissionData = 52;</code>
         */
        FileTransmissionData(52),
        /**
         * <code>FileTransmissionCheck = 53;</code>
         */
        FileTransmissionCheck(53),
        /**
         * <code>FileTransmissionFinish = 59;</code>
         */
        FileTransmissionFinish(59),
        /**
         * <code>FileTransmissionCancel = 76;</code>
         */
        FileTransmissionCancel(76),
        /**
         * <code>ReadAGPSInfo = 54;</code>
         */
        ReadAGPSInfo(54),
        /**
         * <code>ReadAGPSDATA = 55;</code>
         */
        ReadAGPSDATA(55),
        /**
         * <code>SetIndicatorData = 56;</code>
         */
        SetIndicatorData(56),
        /**
         * <code>SwitchIndicatorData = 57;</code>
         */
        SwitchIndicatorData(57),
        /**
         * <code>HandOnScreenSwitch = 58;</code>
         */
        HandOnScreenSwitch(58),
        /**
         * <code>PowerSavingSwitch = 60;</code>
         */
        PowerSavingSwitch(60),
        /**
         * <code>AutoPageTurning = 61;</code>
         */
        AutoPageTurning(61),
        /**
         * <code>MensesRemind = 63;</code>
         */
        MensesRemind(63),
        /**
         * <code>RestHrData = 64;</code>
         */
        RestHrData(64),
        /**
         * <code>GPSTimeKMLapList = 65;</code>
         */
        GPSTimeKMLapList(65),
        /**
         * <code>IntervalLoopLapList = 66;</code>
         */
        IntervalLoopLapList(66),
        /**
         * <code>SetTempUnit = 67;</code>
         */
        SetTempUnit(67),
        /**
         * <code>SetDeviceDisplay = 68;</code>
         */
        SetDeviceDisplay(68),
        /**
         * <pre>
         *喝水提醒
         * </pre>
         *
         * <code>SetWaterRemind = 69;</code>
         */
        SetWaterRemind(69),
        /**
         * <code>SportSetting = 70;</code>
         */
        SportSetting(70),
        /**
         * <code>SetHrMonitoring = 71;</code>
         */
        SetHrMonitoring(71),
        /**
         * <code>SetDeviceStyle = 72;</code>
         */
        SetDeviceStyle(72),
        /**
         * <code>SetDeviceSportUIStyle = 73;</code>
         */
        SetDeviceSportUIStyle(73),
        /**
         * <code>SetBtnVoice = 74;</code>
         */
        SetBtnVoice(74),
        /**
         * <code>SetLockScreen = 75;</code>
         */
        SetLockScreen(75),
        /**
         * <code>SetAutoSport = 77;</code>
         */
        SetAutoSport(77),
        /**
         * <code>SetChartLength = 78;</code>
         */
        SetChartLength(78),
        /**
         * <code>DeviceConfigGet = 79;</code>
         */
        DeviceConfigGet(79),
        /**
         * <code>DeviceCtrl = 80;</code>
         */
        DeviceCtrl(80),
        /**
         * <code>AppCtrl = 81;</code>
         */
        AppCtrl(81),
        /**
         * <code>ColorSetting = 82;</code>
         */
        ColorSetting(82),
        /**
         * <code>SwitchSetting = 83;</code>
         */
        SwitchSetting(83),
        /**
         * <code>SportTipsSetting = 84;</code>
         */
        SportTipsSetting(84),
        /**
         * <code>ChangeDeviceName = 96;</code>
         */
        ChangeDeviceName(96),
        /**
         * <pre>
         * 默认设置
         * </pre>
         *
         * <code>DeviceDefualtSet = 97;</code>
         */
        DeviceDefualtSet(97),
        /**
         * <code>GetDeviceDefualtSet = 98;</code>
         */
        GetDeviceDefualtSet(98),
        /**
         * <pre>
         * 训练计划
         * </pre>
         *
         * <code>DeviceTrainingPlan = 99;</code>
         */
        DeviceTrainingPlan(99),
        /**
         * <code>DeviceTrainingReminder = 100;</code>
         */
        DeviceTrainingReminder(100),
        /**
         * <code>GeomagneticFieldSet = 101;</code>
         */
        GeomagneticFieldSet(101),
        /**
         * <pre>
         * UID二维码
         * </pre>
         *
         * <code>UIDQRCodeInfoSend = 102;</code>
         */
        UIDQRCodeInfoSend(102),
        /**
         * <code>UIDQRCodeExists = 103;</code>
         */
        UIDQRCodeExists(103),
        /**
         * <code>UIDQRCodeDataSend = 104;</code>
         */
        UIDQRCodeDataSend(104),
        /**
         * <code>DeviceTrainingScope = 105;</code>
         */
        DeviceTrainingScope(105),
        /**
         * <pre>
         * 通用
         * </pre>
         *
         * <code>GetCommonDataFileCount = 106;</code>
         */
        GetCommonDataFileCount(106),
        /**
         * <code>GetCommonDataFileSummary = 107;</code>
         */
        GetCommonDataFileSummary(107),
        /**
         * <code>GetCommonDataFileData = 108;</code>
         */
        GetCommonDataFileData(108),
        /**
         * <code>TimeCompensationSet = 109;</code>
         */
        TimeCompensationSet(109),
        /**
         * <pre>
         *气压列表
         * </pre>
         *
         * <code>PressureDayList = 111;</code>
         */
        PressureDayList(111),
        /**
         * <code>PressureDayDetail = 112;</code>
         */
        PressureDayDetail(112),
        /**
         * <pre>
         *海拔列表
         * </pre>
         *
         * <code>AltitudeList = 113;</code>
         */
        AltitudeList(113),
        /**
         * <code>AltitudeDayDetail = 114;</code>
         */
        AltitudeDayDetail(114),
        /**
         * <pre>
         *温度列表
         * </pre>
         *
         * <code>TempList = 115;</code>
         */
        TempList(115),
        /**
         * <code>TempeDayDetail = 116;</code>
         */
        TempeDayDetail(116),
        /**
         * <code>ErrorCMD = 153;</code>
         */
        ErrorCMD(153),
        /**
         * <code>PT_PdrFileCount = 4352;</code>
         */
        PT_PdrFileCount(4352),
        /**
         * <code>PT_PdrDataList = 4353;</code>
         */
        PT_PdrDataList(4353),
        /**
         * <code>PT_PdrDataDetail = 4354;</code>
         */
        PT_PdrDataDetail(4354),
        /**
         * Stands for a number this enum does not know. Its -1 is not a real code, so getNumber
         * throws for it, and forNumber(-1) returns null rather than this constant. Being declared
         * last, it gets ordinal 98, after the 98 named constants at ordinals 0 to 97.
         */
        UNRECOGNIZED(-1),
        /**
         * The lone semicolon closes the constant list; the Java language requires it before the
         * fields and methods that follow.
         */
        ;

        /**
         * <code>UnCmd = 0;</code>
         */
        public static final int UnCmd_VALUE = 0;
        /**
         * <code>DeviceInfo = 1;</code>
         */
        public static final int DeviceInfo_VALUE = 1;
        /**
         * <code>StepDayList = 2;</code>
         */
        public static final int StepDayList_VALUE = 2;
        /**
         * <code>StepDayDetail = 3;</code>
         */
        public static final int StepDayDetail_VALUE = 3;
        /**
         * <code>GPSTimeList = 4;</code>
         */
        public static final int GPSTimeList_VALUE = 4;
        /**
         * <code>GPSTimeDetail = 5;</code>
         */
        public static final int GPSTimeDetail_VALUE = 5;
        /**
         * <code>GPSTimeLapList = 6;</code>
         */
        public static final int GPSTimeLapList_VALUE = 6;
        /**
         * <code>GPSTimeSupendList = 7;</code>
         */
        public static final int GPSTimeSupendList_VALUE = 7;
        /**
         * <code>HRDayList = 8;</code>
         */
        public static final int HRDayList_VALUE = 8;
        /**
         * <code>HRDayDetail = 9;</code>
         */
        public static final int HRDayDetail_VALUE = 9;
        /**
         * <code>EmographyDayList = 10;</code>
         */
        public static final int EmographyDayList_VALUE = 10;
        /**
         * <code>EmographyDayDetail = 11;</code>
         */
        public static final int EmographyDayDetail_VALUE = 11;
        /**
         * <code>OxygenDayList = 12;</code>
         */
        public static final int OxygenDayList_VALUE = 12;
        /**
         * <code>OxygenDayDetail = 13;</code>
         */
        public static final int OxygenDayDetail_VALUE = 13;
        /**
         * <code>BloodPressureDayList = 14;</code>
         */
        public static final int BloodPressureDayList_VALUE = 14;
        /**
         * <code>BloodPressureDayDetail = 15;</code>
         */
        public static final int BloodPressureDayDetail_VALUE = 15;
        /**
         * <code>SetDeviceTime = 16;</code>
         */
        public static final int SetDeviceTime_VALUE = 16;
        /**
         * <code>SetUserInfo = 17;</code>
         */
        public static final int SetUserInfo_VALUE = 17;
        /**
         * <code>ANCS = 18;</code>
         */
        public static final int ANCS_VALUE = 18;
        /**
         * <code>SedentaryReminder = 19;</code>
         */
        public static final int SedentaryReminder_VALUE = 19;
        /**
         * <code>SetAGPS = 20;</code>
         */
        public static final int SetAGPS_VALUE = 20;
        /**
         * <code>DeviceOprate = 21;</code>
         */
        public static final int DeviceOprate_VALUE = 21;
        /**
         * <code>Weather = 22;</code>
         */
        public static final int Weather_VALUE = 22;
        /**
         * <code>Alarm = 23;</code>
         */
        public static final int Alarm_VALUE = 23;
        /**
         * <code>BirthdayReminder = 24;</code>
         */
        public static final int BirthdayReminder_VALUE = 24;
        /**
         * <code>SportTarget = 25;</code>
         */
        public static final int SportTarget_VALUE = 25;
        /**
         * <code>SetAGPSLocation = 26;</code>
         */
        public static final int SetAGPSLocation_VALUE = 26;
        /**
         * <code>SendContactInfo = 27;</code>
         */
        public static final int SendContactInfo_VALUE = 27;
        /**
         * <code>LowHighReminder = 32;</code>
         */
        public static final int LowHighReminder_VALUE = 32;
        /**
         * <code>DoNotDisturb = 33;</code>
         */
        public static final int DoNotDisturb_VALUE = 33;
        /**
         * <code>FatigueWarning = 34;</code>
         */
        public static final int FatigueWarning_VALUE = 34;
        /**
         * <code>NightRotateLightScreen = 35;</code>
         */
        public static final int NightRotateLightScreen_VALUE = 35;
        /**
         * <code>NightSportLightScreen = 36;</code>
         */
        public static final int NightSportLightScreen_VALUE = 36;
        /**
         * <code>VirtualRabbit = 37;</code>
         */
        public static final int VirtualRabbit_VALUE = 37;
        /**
         * <code>WatchDial = 38;</code>
         */
        public static final int WatchDial_VALUE = 38;
        /**
         * <code>RunningDisplay = 39;</code>
         */
        public static final int RunningDisplay_VALUE = 39;
        /**
         * <code>FileCount = 40;</code>
         */
        public static final int FileCount_VALUE = 40;
        /**
         * <code>SetLap = 41;</code>
         */
        public static final int SetLap_VALUE = 41;
        /**
         * <code>GPSTimeManualLapList = 48;</code>
         */
        public static final int GPSTimeManualLapList_VALUE = 48;
        /**
         * <code>IntervalTimer = 49;</code>
         */
        public static final int IntervalTimer_VALUE = 49;
        /**
         * <code>IntervalTimerList = 50;</code>
         */
        public static final int IntervalTimerList_VALUE = 50;
        /**
         * <code>FileTransmissionSummary = 51;</code>
         */
        public static final int FileTransmissionSummary_VALUE = 51;
        /**
         * <code>FileTransmissionData = 52;</code>
         */
        public static final int FileTransmissionData_VALUE = 52;
        /**
         * <code>FileTransmissionCheck = 53;</code>
         */
        public static final int FileTransmissionCheck_VALUE = 53;
        /**
         * <code>FileTransmissionFinish = 59;</code>
         */
        public static final int FileTransmissionFinish_VALUE = 59;
        /**
         * <code>FileTransmissionCancel = 76;</code>
         */
        public static final int FileTransmissionCancel_VALUE = 76;
        /**
         * <code>ReadAGPSInfo = 54;</code>
         */
        public static final int ReadAGPSInfo_VALUE = 54;
        /**
         * <code>ReadAGPSDATA = 55;</code>
         */
        public static final int ReadAGPSDATA_VALUE = 55;
        /**
         * <code>SetIndicatorData = 56;</code>
         */
        public static final int SetIndicatorData_VALUE = 56;
        /**
         * <code>SwitchIndicatorData = 57;</code>
         */
        public static final int SwitchIndicatorData_VALUE = 57;
        /**
         * <code>HandOnScreenSwitch = 58;</code>
         */
        public static final int HandOnScreenSwitch_VALUE = 58;
        /**
         * <code>PowerSavingSwitch = 60;</code>
         */
        public static final int PowerSavingSwitch_VALUE = 60;
        /**
         * <code>AutoPageTurning = 61;</code>
         */
        public static final int AutoPageTurning_VALUE = 61;
        /**
         * <code>MensesRemind = 63;</code>
         */
        public static final int MensesRemind_VALUE = 63;
        /**
         * <code>RestHrData = 64;</code>
         */
        public static final int RestHrData_VALUE = 64;
        /**
         * <code>GPSTimeKMLapList = 65;</code>
         */
        public static final int GPSTimeKMLapList_VALUE = 65;
        /**
         * <code>IntervalLoopLapList = 66;</code>
         */
        public static final int IntervalLoopLapList_VALUE = 66;
        /**
         * <code>SetTempUnit = 67;</code>
         */
        public static final int SetTempUnit_VALUE = 67;
        /**
         * <code>SetDeviceDisplay = 68;</code>
         */
        public static final int SetDeviceDisplay_VALUE = 68;
        /**
         * <pre>
         *喝水提醒
         * </pre>
         *
         * <code>SetWaterRemind = 69;</code>
         */
        public static final int SetWaterRemind_VALUE = 69;
        /**
         * <code>SportSetting = 70;</code>
         */
        public static final int SportSetting_VALUE = 70;
        /**
         * <code>SetHrMonitoring = 71;</code>
         */
        public static final int SetHrMonitoring_VALUE = 71;
        /**
         * <code>SetDeviceStyle = 72;</code>
         */
        public static final int SetDeviceStyle_VALUE = 72;
        /**
         * <code>SetDeviceSportUIStyle = 73;</code>
         */
        public static final int SetDeviceSportUIStyle_VALUE = 73;
        /**
         * <code>SetBtnVoice = 74;</code>
         */
        public static final int SetBtnVoice_VALUE = 74;
        /**
         * <code>SetLockScreen = 75;</code>
         */
        public static final int SetLockScreen_VALUE = 75;
        /**
         * <code>SetAutoSport = 77;</code>
         */
        public static final int SetAutoSport_VALUE = 77;
        /**
         * <code>SetChartLength = 78;</code>
         */
        public static final int SetChartLength_VALUE = 78;
        /**
         * <code>DeviceConfigGet = 79;</code>
         */
        public static final int DeviceConfigGet_VALUE = 79;
        /**
         * <code>DeviceCtrl = 80;</code>
         */
        public static final int DeviceCtrl_VALUE = 80;
        /**
         * <code>AppCtrl = 81;</code>
         */
        public static final int AppCtrl_VALUE = 81;
        /**
         * <code>ColorSetting = 82;</code>
         */
        public static final int ColorSetting_VALUE = 82;
        /**
         * <code>SwitchSetting = 83;</code>
         */
        public static final int SwitchSetting_VALUE = 83;
        /**
         * <code>SportTipsSetting = 84;</code>
         */
        public static final int SportTipsSetting_VALUE = 84;
        /**
         * <code>ChangeDeviceName = 96;</code>
         */
        public static final int ChangeDeviceName_VALUE = 96;
        /**
         * <pre>
         * 默认设置
         * </pre>
         *
         * <code>DeviceDefualtSet = 97;</code>
         */
        public static final int DeviceDefualtSet_VALUE = 97;
        /**
         * <code>GetDeviceDefualtSet = 98;</code>
         */
        public static final int GetDeviceDefualtSet_VALUE = 98;
        /**
         * <pre>
         * 训练计划
         * </pre>
         *
         * <code>DeviceTrainingPlan = 99;</code>
         */
        public static final int DeviceTrainingPlan_VALUE = 99;
        /**
         * <code>DeviceTrainingReminder = 100;</code>
         */
        public static final int DeviceTrainingReminder_VALUE = 100;
        /**
         * <code>GeomagneticFieldSet = 101;</code>
         */
        public static final int GeomagneticFieldSet_VALUE = 101;
        /**
         * <pre>
         * UID二维码
         * </pre>
         *
         * <code>UIDQRCodeInfoSend = 102;</code>
         */
        public static final int UIDQRCodeInfoSend_VALUE = 102;
        /**
         * <code>UIDQRCodeExists = 103;</code>
         */
        public static final int UIDQRCodeExists_VALUE = 103;
        /**
         * <code>UIDQRCodeDataSend = 104;</code>
         */
        public static final int UIDQRCodeDataSend_VALUE = 104;
        /**
         * <code>DeviceTrainingScope = 105;</code>
         */
        public static final int DeviceTrainingScope_VALUE = 105;
        /**
         * <pre>
         * 通用
         * </pre>
         *
         * <code>GetCommonDataFileCount = 106;</code>
         */
        public static final int GetCommonDataFileCount_VALUE = 106;
        /**
         * <code>GetCommonDataFileSummary = 107;</code>
         */
        public static final int GetCommonDataFileSummary_VALUE = 107;
        /**
         * <code>GetCommonDataFileData = 108;</code>
         */
        public static final int GetCommonDataFileData_VALUE = 108;
        /**
         * <code>TimeCompensationSet = 109;</code>
         */
        public static final int TimeCompensationSet_VALUE = 109;
        /**
         * <pre>
         *气压列表
         * </pre>
         *
         * <code>PressureDayList = 111;</code>
         */
        public static final int PressureDayList_VALUE = 111;
        /**
         * <code>PressureDayDetail = 112;</code>
         */
        public static final int PressureDayDetail_VALUE = 112;
        /**
         * <pre>
         *海拔列表
         * </pre>
         *
         * <code>AltitudeList = 113;</code>
         */
        public static final int AltitudeList_VALUE = 113;
        /**
         * <code>AltitudeDayDetail = 114;</code>
         */
        public static final int AltitudeDayDetail_VALUE = 114;
        /**
         * <pre>
         *温度列表
         * </pre>
         *
         * <code>TempList = 115;</code>
         */
        public static final int TempList_VALUE = 115;
        /**
         * <code>TempeDayDetail = 116;</code>
         */
        public static final int TempeDayDetail_VALUE = 116;
        /**
         * <code>ErrorCMD = 153;</code>
         */
        public static final int ErrorCMD_VALUE = 153;
        /**
         * <code>PT_PdrFileCount = 4352;</code>
         */
        public static final int PT_PdrFileCount_VALUE = 4352;
        /**
         * <code>PT_PdrDataList = 4353;</code>
         */
        public static final int PT_PdrDataList_VALUE = 4353;
        /**
         * <code>PT_PdrDataDetail = 4354;</code>
         */
        public static final int PT_PdrDataDetail_VALUE = 4354;


        /**
         * Returns the number given in the constant's declaration, not its position in the enum.
         * For example, SetAutoSport gives 77, although only 74 constants precede it.
         */
        public final int getNumber() {
            // UNRECOGNIZED holds -1, which is refused rather than returned, so callers that might
            // hold that constant must test for it before asking for a number.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static CMD valueOf(int value) {
            // Only forwards to forNumber, so it returns the same constant for known codes and the
            // same null for unknown ones.
            return forNumber(value);
        }

        /**
         * Finds the constant through an explicit switch rather than by array index. That is what
         * lets the numbers be sparse and out of declaration order. Any number without a case,
         * including -1 and every negative value, returns null, not UNRECOGNIZED, so each caller
         * needs a null check. Examples: 76 gives FileTransmissionCancel, 4353 gives
         * PT_PdrDataList, and 62 gives null.
         */
        public static CMD forNumber(int value) {
            switch (value) {
                // Zero maps to a real constant, UnCmd, so a default int of 0 read from anywhere
                // resolves to UnCmd and not to null.
                case 0:
                    return UnCmd;
                case 1:
                    return DeviceInfo;
                case 2:
                    return StepDayList;
                case 3:
                    return StepDayDetail;
                case 4:
                    return GPSTimeList;
                case 5:
                    return GPSTimeDetail;
                case 6:
                    return GPSTimeLapList;
                case 7:
                    return GPSTimeSupendList;
                case 8:
                    return HRDayList;
                case 9:
                    return HRDayDetail;
                case 10:
                    return EmographyDayList;
                case 11:
                    return EmographyDayDetail;
                case 12:
                    return OxygenDayList;
                case 13:
                    return OxygenDayDetail;
                case 14:
                    return BloodPressureDayList;
                case 15:
                    return BloodPressureDayDetail;
                case 16:
                    return SetDeviceTime;
                case 17:
                    return SetUserInfo;
                case 18:
                    return ANCS;
                case 19:
                    return SedentaryReminder;
                case 20:
                    return SetAGPS;
                case 21:
                    return DeviceOprate;
                case 22:
                    return Weather;
                case 23:
                    return Alarm;
                case 24:
                    return BirthdayReminder;
                case 25:
                    return SportTarget;
                case 26:
                    return SetAGPSLocation;
                case 27:
                    return SendContactInfo;
                // There are no cases for 28 to 31, so those codes reach default and yield null.
                case 32:
                    return LowHighReminder;
                case 33:
                    return DoNotDisturb;
                case 34:
                    return FatigueWarning;
                case 35:
                    return NightRotateLightScreen;
                case 36:
                    return NightSportLightScreen;
                case 37:
                    return VirtualRabbit;
                case 38:
                    return WatchDial;
                case 39:
                    return RunningDisplay;
                case 40:
                    return FileCount;
                case 41:
                    return SetLap;
                // Codes 42 to 47 are likewise absent and give null.
                case 48:
                    return GPSTimeManualLapList;
                case 49:
                    return IntervalTimer;
                case 50:
                    return IntervalTimerList;
                case 51:
                    return FileTransmissionSummary;
                case 52:
                    return FileTransmissionData;
                case 53:
                    return FileTransmissionCheck;
                // The cases follow the declaration order, with 59 and 76 listed before 54. A
                // switch matches by value, so this ordering has no effect on the lookup:
                // forNumber(54) still returns ReadAGPSInfo.
                case 59:
                    return FileTransmissionFinish;
                case 76:
                    return FileTransmissionCancel;
                case 54:
                    return ReadAGPSInfo;
                case 55:
                    return ReadAGPSDATA;
                case 56:
                    return SetIndicatorData;
                case 57:
                    return SwitchIndicatorData;
                case 58:
                    return HandOnScreenSwitch;
                case 60:
                    return PowerSavingSwitch;
                case 61:
                    return AutoPageTurning;
                // Code 62 is skipped, so forNumber(62) returns null even though both neighbours
                // resolve.
                case 63:
                    return MensesRemind;
                case 64:
                    return RestHrData;
                case 65:
                    return GPSTimeKMLapList;
                case 66:
                    return IntervalLoopLapList;
                case 67:
                    return SetTempUnit;
                case 68:
                    return SetDeviceDisplay;
                case 69:
                    return SetWaterRemind;
                case 70:
                    return SportSetting;
                case 71:
                    return SetHrMonitoring;
                case 72:
                    return SetDeviceStyle;
                case 73:
                    return SetDeviceSportUIStyle;
                case 74:
                    return SetBtnVoice;
                case 75:
                    return SetLockScreen;
                // Code 76 is handled above under FileTransmissionCancel, so there is no gap
                // between 75 and 77 despite the missing case here.
                case 77:
                    return SetAutoSport;
                case 78:
                    return SetChartLength;
                case 79:
                    return DeviceConfigGet;
                case 80:
                    return DeviceCtrl;
                case 81:
                    return AppCtrl;
                case 82:
                    return ColorSetting;
                case 83:
                    return SwitchSetting;
                case 84:
                    return SportTipsSetting;
                // Codes 85 to 95 have no case and give null.
                case 96:
                    return ChangeDeviceName;
                case 97:
                    return DeviceDefualtSet;
                case 98:
                    return GetDeviceDefualtSet;
                case 99:
                    return DeviceTrainingPlan;
                case 100:
                    return DeviceTrainingReminder;
                case 101:
                    return GeomagneticFieldSet;
                case 102:
                    return UIDQRCodeInfoSend;
                case 103:
                    return UIDQRCodeExists;
                case 104:
                    return UIDQRCodeDataSend;
                case 105:
                    return DeviceTrainingScope;
                case 106:
                    return GetCommonDataFileCount;
                case 107:
                    return GetCommonDataFileSummary;
                case 108:
                    return GetCommonDataFileData;
                case 109:
                    return TimeCompensationSet;
                // Code 110 is missing, so the run 106 to 109 and the run 111 to 116 are separate.
                case 111:
                    return PressureDayList;
                case 112:
                    return PressureDayDetail;
                case 113:
                    return AltitudeList;
                case 114:
                    return AltitudeDayDetail;
                case 115:
                    return TempList;
                case 116:
                    return TempeDayDetail;
                // Code 153 is the only value between 117 and 4351 that resolves to a constant.
                case 153:
                    return ErrorCMD;
                // The last three codes are far above the rest. They are still ordinary int cases,
                // and nothing here treats them differently.
                case 4352:
                    return PT_PdrFileCount;
                case 4353:
                    return PT_PdrDataList;
                case 4354:
                    return PT_PdrDataDetail;
                // Every number not matched above ends here, including -1, which belongs to
                // UNRECOGNIZED, and any negative value.
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared EnumLiteMap, for code that needs an object rather than the static
         * method. It answers exactly as forNumber does, null for unknown numbers included.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<CMD>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * One stateless instance is created when the enum initializes and is then reused. It only
         * delegates to forNumber and adds no caching or mapping of its own.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                CMD> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<CMD>() {
                    public CMD findValueByNumber(int number) {
                        return CMD.forNumber(number);
                    }
                };

        /**
         * Indexes the descriptor's value list by ordinal(). It therefore relies on the descriptor
         * listing its values in exactly the order in which the constants are declared. If either
         * order changed without the other, this would silently return the descriptor of a
         * different constant.
         */
        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Instance route to the same enum descriptor, so code holding only a constant can reach it
         * without naming the CMD type.
         */
        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes entry 0 of the file descriptor's enum types, just as NOTIFY takes entry 1. These
         * positions must keep matching the order of the enums in the descriptor. The call goes
         * through ProType.getDescriptor, which runs ProType's static initializer first if it has
         * not yet run.
         */
        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            return com.zalvelio.protocbuf.entity.ProType.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached once because values() returns a fresh copy of the array on every call. The array
         * also contains UNRECOGNIZED as its last element, at index 98.
         */
        private static final CMD[] VALUES = values();

        /**
         * Reverse of getValueDescriptor: the descriptor's index is used directly as an ordinal.
         * The same rule applies, so the declaration order and the descriptor order must agree.
         */
        public static CMD valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            // Compares by identity against this enum's own descriptor. A value descriptor from any
            // other enum, NOTIFY included, raises an exception instead of being mapped to the CMD
            // at the same index.
            if (desc.getType() != getDescriptor()) {
                throw new java.lang.IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 is turned into UNRECOGNIZED before the array is touched, because
            // VALUES[-1] would throw ArrayIndexOutOfBoundsException.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // With the two orders in agreement, a descriptor at index 45 yields VALUES[45], which
            // is FileTransmissionCancel, whose number is 76.
            return VALUES[desc.getIndex()];
        }

        /**
         * Set once by the constructor and never changed afterwards. It is -1 only for
         * UNRECOGNIZED.
         */
        private final int value;

        /**
         * Runs once per constant while the enum class initializes, storing the number written in
         * that constant's declaration.
         */
        private CMD(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:EP.CMD)
    }

    /**
     * Follows the same pattern as CMD, on three constants with dense numbers 0, 1 and 2. Here the
     * declaration order, the ordinal and the number coincide for every named constant.
     * UNRECOGNIZED again carries -1 and takes ordinal 3.
     */
    public enum NOTIFY implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>NOTIFY_NONE = 0;</code>
         */
        NOTIFY_NONE(0),
        /**
         * <code>NOTIFY_SetAGPSLocation = 1;</code>
         */
        NOTIFY_SetAGPSLocation(1),
        /**
         * <code>NOTIFY_SendWeather = 2;</code>
         */
        NOTIFY_SendWeather(2),
        /**
         * As in CMD, this constant is not reachable through forNumber; only valueOf with a
         * descriptor index of -1 returns it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>NOTIFY_NONE = 0;</code>
         */
        public static final int NOTIFY_NONE_VALUE = 0;
        /**
         * <code>NOTIFY_SetAGPSLocation = 1;</code>
         */
        public static final int NOTIFY_SetAGPSLocation_VALUE = 1;
        /**
         * <code>NOTIFY_SendWeather = 2;</code>
         */
        public static final int NOTIFY_SendWeather_VALUE = 2;


        /**
         * For example, NOTIFY_SendWeather gives 2, and UNRECOGNIZED throws for the same reason as
         * in CMD.
         */
        public final int getNumber() {
            // The -1 placeholder is refused so that it never appears to be a valid notification
            // number.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static NOTIFY valueOf(int value) {
            // Only forwards, so it shares forNumber's null result for unknown numbers.
            return forNumber(value);
        }

        /**
         * Only 0, 1 and 2 resolve. Any other number, such as 3 or -1, returns null, so callers
         * must check for null before using the result.
         */
        public static NOTIFY forNumber(int value) {
            switch (value) {
                case 0:
                    return NOTIFY_NONE;
                case 1:
                    return NOTIFY_SetAGPSLocation;
                case 2:
                    return NOTIFY_SendWeather;
                default:
                    return null;
            }
        }

        /**
         * Shared lookup object for NOTIFY; it answers exactly as forNumber does.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<NOTIFY>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Built once and stateless; each lookup goes straight to forNumber.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                NOTIFY> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<NOTIFY>() {
                    public NOTIFY findValueByNumber(int number) {
                        return NOTIFY.forNumber(number);
                    }
                };

        /**
         * Because ordinals equal numbers here, NOTIFY_SetAGPSLocation reads entry 1 of the
         * descriptor's values. This still depends on the descriptor keeping the same order as the
         * declarations.
         */
        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Entry 1 is the second enum type in the file descriptor, after CMD at entry 0. Swapping
         * the two enums in the descriptor would hand each enum the other's descriptor.
         */
        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            return com.zalvelio.protocbuf.entity.ProType.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * Cached copy of values(), holding the three named constants and then UNRECOGNIZED at
         * index 3.
         */
        private static final NOTIFY[] VALUES = values();

        public static NOTIFY valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            // Rejects a descriptor belonging to another enum, CMD included, instead of mapping it
            // to the NOTIFY at the same index.
            if (desc.getType() != getDescriptor()) {
                throw new java.lang.IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 is mapped to UNRECOGNIZED before it can index VALUES and throw.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Set once per constant; -1 only for UNRECOGNIZED.
         */
        private final int value;

        private NOTIFY(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:EP.NOTIFY)
    }

    /**
     * Both enums reach their descriptors through this method. Because it is a static method of
     * this class, calling it triggers the static initializer first, so under normal class loading
     * the field is already set when it is read.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Cannot be final, because it is assigned inside the assigner's method rather than directly in
     * the initializer. The only write in this class is that single assignment during class
     * initialization; after that the field is only read.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        // Holds the serialized descriptor as string literals, where each character stands for one
        // byte. The library joins the array elements before parsing, so the places where the
        // chunks are split carry no meaning. The bytes must describe the same enums, names,
        // numbers and order as the Java declarations above, since every index-based descriptor
        // lookup depends on that agreement.
        String[] descriptorData = {
                "\n\016pro_type.proto\022\002EP*\361\017\n\003CMD\022\t\n\005UnCmd\020\000" +
                        "\022\016\n\nDeviceInfo\020\001\022\017\n\013StepDayList\020\002\022\021\n\rSte" +
                        "pDayDetail\020\003\022\017\n\013GPSTimeList\020\004\022\021\n\rGPSTime" +
                        "Detail\020\005\022\022\n\016GPSTimeLapList\020\006\022\025\n\021GPSTime" +
                        "SupendList\020\007\022\r\n\tHRDayList\020\010\022\017\n\013HRDayDeta" +
                        "il\020\t\022\024\n\020EmographyDayList\020\n\022\026\n\022EmographyD" +
                        "ayDetail\020\013\022\021\n\rOxygenDayList\020\014\022\023\n\017OxygenDa" +
                        "yDetail\020\r\022\030\n\024BloodPressureDayList\020\016\022\032\n\026B" +
                        "loodPressureDayDetail\020\017\022\021\n\rSetDeviceTime" +
                        "\020\020\022\017\n\013SetUserInfo\020\021\022\010\n\004ANCS\020\022\022\025\n\021Sedentar",
                "yReminder\020\023\022\013\n\007SetAGPS\020\024\022\020\n\014DeviceOprate\020" +
                        "\025\022\013\n\007Weather\020\026\022\t\n\005Alarm\020\027\022\024\n\020BirthdayRemi" +
                        "nder\020\030\022\017\n\013SportTarget\020\031\022\023\n\017SetAGPSLocatio" +
                        "n\020\032\022\023\n\017SendContactInfo\020\033\022\023\n\017LowHighRemind" +
                        "er\020 \022\020\n\014DoNotDisturb\020!\022\022\n\016FatigueWarning\020" +
                        "\"\022\032\n\026NightRotateLightScreen\020#\022\031\n\025NightSpo" +
                        "rtLightScreen\020$\022\021\n\rVirtualRabbit\020%\022\r\n\tWa" +
                        "tchDial\020&\022\022\n\016RunningDisplay\020\'\022\r\n\tFileCou" +
                        "nt\020(\022\n\n\006SetLap\020)\022\030\n\024GPSTimeManualLapList\020" +
                        "0\022\021\n\rIntervalTimer\0201\022\025\n\021IntervalTimerList",
                "\0202\022\033\n\027FileTransmissionSummary\0203\022\030\n\024FileTr" +
                        "ansmissionData\0204\022\031\n\025FileTransmissionChec" +
                        "k\0205\022\032\n\026FileTransmissionFinish\020;\022\032\n\026FileTr" +
                        "ansmissionCancel\020L\022\020\n\014ReadAGPSInfo\0206\022\020\n\014" +
                        "ReadAGPSDATA\0207\022\024\n\020SetIndicatorData\0208\022\027\n\023S" +
                        "witchIndicatorData\0209\022\026\n\022HandOnScreenSwit" +
                        "ch\020:\022\025\n\021PowerSavingSwitch\020<\022\023\n\017AutoPageTu" +
                        "rning\020=\022\020\n\014MensesRemind\020?\022\016\n\nRestHrData\020@" +
                        "\022\024\n\020GPSTimeKMLapList\020A\022\027\n\023IntervalLoopLap" +
                        "List\020B\022\017\n\013SetTempUnit\020C\022\024\n",
                "\020SetDeviceDisplay\020D\022\022\n\016SetWaterRemind\020E\022\020" +
                        "\n\014SportSetting\020F\022\023\n\017SetHrMonitoring\020G\022\022\n" +
                        "\016SetDeviceStyle\020H\022\031\n\025SetDeviceSportUISty" +
                        "le\020I\022\017\n\013SetBtnVoice\020J\022\021\n\rSetLockScreen\020K\022" +
                        "\020\n\014SetAutoSport\020M\022\022\n\016SetChartLength\020N\022\023\n" +
                        "\017DeviceConfigGet\020O\022\016\n\nDeviceCtrl\020P\022\013\n\007Ap" +
                        "pCtrl\020Q\022\020\n\014ColorSetting\020R\022\021\n\rSwitchSetti" +
                        "ng\020S\022\024\n\020SportTipsSetting\020T\022\024\n\020ChangeDevi" +
                        "ceName\020`\022\024\n\020DeviceDefualtSet\020a\022\027\n\023GetDev" +
                        "iceDefualtSet\020b\022\026\n\022DeviceTrainingPlan\020c\022",
                "\032\n\026DeviceTrainingReminder\020d\022\027\n\023Geomagnetic" +
                        "FieldSet\020e\022\025\n\021UIDQRCodeInfoSend\020f\022\023\n\017UIDQ" +
                        "RCodeExists\020g\022\025\n\021UIDQRCodeDataSend\020h\022\027\n\023" +
                        "DeviceTrainingScope\020i\022\032\n\026GetCommonDataFi" +
                        "leCount\020j\022\034\n\030GetCommonDataFileSummary\020k\022\031" +
                        "\n\025GetCommonDataFileData\020l\022\027\n\023TimeCompensa" +
                        "tionSet\020m\022\023\n\017PressureDayList\020o\022\025\n\021Pressur" +
                        "eDayDetail\020p\022\020\n\014AltitudeList\020q\022\025\n\021Altitu" +
                        "deDayDetail\020r\022\014\n\010TempList\020s\022\022\n\016TempeDayDe" +
                        "tail\020t\022\r\n\010ErrorCMD\020\231\001\022\024\n\017PT_PdrFileCount",
                "\020\200\"\022\023\n\016PT_PdrDataList\020\201\"\022\025\n\020PT_PdrDataDet" +
                        "ail\020\202\"*M\n\006NOTIFY\022\017\n\013NOTIFY_NONE\020\000\022\032\n\026NO" +
                        "TIFY_SetAGPSLocation\020\001\022\026\n\022NOTIFY_SendWea" +
                        "ther\020\002B\033\n\031com.ezon.protocbuf.entityb\006prot" +
                        "o3"
        };
        // Callback that the library calls once the descriptor has been built. It is the only place
        // where the descriptor is stored.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        // Publishes the built descriptor to the static field that getDescriptor
                        // returns.
                        descriptor = root;
                        // Returning null tells the library that no extension registry is needed to
                        // re-parse options. That matches this file, whose registerAllExtensions
                        // methods add nothing.
                        return null;
                    }
                };
        // Parses the joined data, links it against an empty dependency array, and then calls the
        // assigner. If the data were malformed, the library would throw during class
        // initialization, and the first use of ProType or either enum's descriptor would then fail
        // with an initialization error.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        }, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
