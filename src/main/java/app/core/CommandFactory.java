/*
 * Builds one command object per operation key in init, keeps them in a map and hands them out by
 * key through getCommand, which never returns null. init must run before lookups for the
 * registered commands to exist; until then every key yields the shared default command. After
 * registration, the context given to init is written into every registered command and into the
 * default, replacing the one each took from WatchManager when it was constructed.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.device.command.AlarmHandler;
import app.device.command.AllSetHandler;
import app.device.command.BbrStatusHandler;
import app.device.command.BpMeasureCommand;
import app.device.command.CameraHandler;
import app.device.command.CheckWearHandler;
import app.device.command.CountDownCommand;
import app.device.command.CustomSettingCommand;
import app.device.command.CustomStatusResponse;
import app.device.command.DefaultResponse;
import app.device.command.DeviceInfoCommand;
import app.device.command.DeviceStatusHandler;
import app.device.command.EcgSummaryHandler;
import app.device.command.FatigueStatusHandler;
import app.device.command.FindDeviceHandler;
import app.device.command.FlagEventHandler;
import app.device.command.FunctionStatusHandler;
import app.device.command.FunctionSupportResponse;
import app.device.command.HeartRateResponse;
import app.device.command.HeartWarningResponse;
import app.device.command.LanguageSetHandler;
import app.device.command.LongSeatHandler;
import app.device.command.NapCommand;
import app.device.command.NightTurnWristCommand;
import app.device.command.PasswordCommand;
import app.device.command.ScreenLightCommand;
import app.device.command.ScreenLightTimeResponse;
import app.device.command.ScreenStyleResponse;
import app.device.command.SensorDataResponse;
import app.device.command.SleepDataHandler;
import app.device.command.SportDataResponse;
import app.device.command.StatusDataHandler;
import app.device.command.UserInfoHandler;
import app.device.command.WearStateHandler;
import app.device.command.WeatherHandler;
import app.device.command.WomenCycleHandler;

/**
 * The command of each common operation key (ResponseParser.isCommonOperate). Each command gets
 * the listener type that WatchCommandRouter keeps for its key. A key without a command of its own
 * gets a DefaultResponse.
 */
public class CommandFactory {

    /**
     * Keys are compared by exact string equality, so a lookup must match the registered text
     * character for character.
     */
    private final Map<String, BaseCommand> commands = new HashMap<>();
    /**
     * One DefaultResponse instance serves every unregistered key, so any state it holds is shared
     * among them.
     */
    private final BaseCommand defaultCommand = new DefaultResponse();

    public void init(Context context) {
        // Clearing first makes a repeated init replace all commands with fresh instances; callers
        // that looked up commands earlier keep the old objects.
        commands.clear();
        register(new PasswordCommand(), "pwd_comfirm_oprate");
        register(new DeviceInfoCommand(), "pwd_modify_oprate");
        register(new FunctionSupportResponse(), "device_function");
        register(new FunctionStatusHandler(), "device_msg_oprate");
        register(new HeartRateResponse(), "heart_read_oprate");
        register(new AlarmHandler(), "bp_oprate");
        register(new BpMeasureCommand(), "bp_model_setting_oprate");
        // One SensorDataResponse instance is registered under two keys, so answers for both
        // operations reach the same object and share its fields.
        SensorDataResponse sensorData = new SensorDataResponse();
        register(sensorData, "head_gsensor");
        register(sensorData, "read_current_sport_oprate");
        register(new SportDataResponse(), "read_current_sport_sportmodel_oprate");
        register(new StatusDataHandler(), "read_battery_oprate");
        register(new CameraHandler(), "take_photo_oprate");
        register(new UserInfoHandler(), "person_info_oprate");
        register(new LongSeatHandler(), "long_seat_oprate");
        register(new LanguageSetHandler(), "change_watch_language_oprate");
        register(new NightTurnWristCommand(), "night_turn_opeate");
        register(new CustomSettingCommand(), "custom_setting_oprate");
        register(new FindDeviceHandler(), "find_watch_by_phon_oprate");
        register(new HeartWarningResponse(), "heart_waring_oprate");
        register(new DeviceStatusHandler(), "spo2h_read_oprate");
        register(new FatigueStatusHandler(), "fatigue_read_oprate");
        register(new EcgSummaryHandler(), "drink_oprate");
        register(new WomenCycleHandler(), "women_mense_setting_oprate");
        register(new CountDownCommand(), "count_down_oprate");
        register(new ScreenStyleResponse(), "screen_style_oprate");
        register(new ScreenLightTimeResponse(), "screen_ligth_time_oprate");
        register(new ScreenLightCommand(), "screen_ligth_oprate");
        register(new CheckWearHandler(), "check_wear_oprate");
        register(new AllSetHandler(), "all_setting_oprate");
        register(new WearStateHandler(), "sport_model_openclose_oprate");
        register(new SleepDataHandler(), "battery_lowpower_oprate");
        register(new CustomStatusResponse(), "custom_protocol_setting_oprate");
        register(new WeatherHandler(), "weather_oprateweather_oprate");
        register(new NapCommand(), "function_bp_oprate");
        register(new BbrStatusHandler(), "spo2h_breath_break_remind_oprate");
        register(new FlagEventHandler(), "sos_oprate");
        // Runs after all registrations, so every command, including the one shared by two keys,
        // gets the new context; the default is set on its own because it is not in the map.
        for (BaseCommand command : commands.values()) {
            command.context = context;
        }
        defaultCommand.context = context;
    }

    /**
     * put replaces an existing entry, so if a key were registered twice the later command would
     * win.
     */
    private void register(BaseCommand command, String operate) {
        commands.put(operate, command);
    }

    public BaseCommand getCommand(String operate) {
        BaseCommand command = commands.get(operate);
        // Example: getCommand("alarm_oprate") finds no entry in the map built above and returns
        // the default command.
        return command != null ? command : defaultCommand;
    }
}
