/*
 * Integer message codes and a Bundle key for messages between the location service and its
 * clients. Service-to-client codes are positive and client-to-service codes are negative, so no
 * code is shared between the two directions.
 */
package cn.zalvelio.www.gpslib.constv;

public class MessagerKey {
    //service to client
    public static final int SERVICE_SEND_CLIENT_CURR_LOCATION = 1;
    public static final int SERVICE_SEND_CLIENT_SPORT_LOCATION = 2;
    public static final int SERVICE_SEND_CLIENT_PAUSE_LOCATION = 3;

    //client to servcie
    public static final int CLIENT_SEND_TO_SERVICE_MESSAGER = -1;
    public static final int CLIENT_SEND_TO_SERVICE_INIT_LOCATION = -2;
    public static final int CLIENT_SEND_TO_SERVICE_START_SPORT = -3;
    public static final int CLIENT_SEND_TO_SERVICE_STOP_SPORT = -4;
    public static final int CLIENT_SEND_TO_SERVICE_PAUSE_SPORT = -5;

    //bundle KeyValue
    public static final String BUNDLE_KEY_CURR_LOCATION = "location";
}
