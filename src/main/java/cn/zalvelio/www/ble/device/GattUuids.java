/*
 * Keeps the Bluetooth GATT UUID strings the app recognises, and answers "is this UUID that one?"
 * by testing whether the given string starts with a fixed prefix or a stored field. Static
 * initializers fill a known-service list, a primary and a secondary prefix filter, and a
 * UUID-to-label map once, when the class loads. Each check uses case-sensitive String.startsWith
 * on the caller's string, so the UUID text must be lowercase to match, and a null argument throws
 * NullPointerException.
 */
package cn.zalvelio.www.ble.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GattUuids {
  /**
   * Prefixes read by isInServiceFilter; a UUID passes if it begins with any one of them.
   */
  private static List<String> serviceFilters = new ArrayList<String>();
  /**
   * Prefixes read by isInSecondaryFilter, filled with four entries in the third static block.
   */
  private static List<String> secondaryFilters = new ArrayList<String>();
  /**
   * Keys are full 128-bit UUID strings; values are readable labels.
   */
  private static HashMap<String,String> serviceNames = new HashMap<String,String>();

  /**
   * Stored in full 128-bit form, so isHeartRateMeasurementUuid matches only a string that carries
   * this whole value at its start.
   */
  public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";
  /**
   * Short eight-character prefixes like this one match any full UUID that begins with them, e.g.
   * "00002a26-0000-1000-8000-00805f9b34fb".
   */
  public static String firmwareRevisionUuid = "00002a26";
  public static String softwareRevisionUuid = "00002a28";
  public static String batteryServiceUuid = "0000180f";
  public static String batteryLevelUuid = "00002a19";
  public static String ffb6Uuid = "0000ffb6";

  public static String locationServiceUuid = "00001819";
  public static String locationCharacteristicUuid = "00002a67";
  public static String runningSpeedServiceUuid = "00001814";
  public static String rscMeasurementUuid = "00002a53";


  public static String heartRateServiceUuid = "0000180d-0000-1000-8000-00805f9b34fb";
  public static String ffb0ServiceUuid = "0000ffb0-0000-1000-8000-00805f9b34fb";
  public static String ffe7ServiceUuid = "0000ffe7-0000-1000-8000-00805f9b34fb";

  /**
   * Public and mutable, filled with seven full UUIDs in insertion order by the block below.
   */
  public static List<String> serviceUuids = new ArrayList<String>();
  static {
    serviceUuids.add(heartRateServiceUuid);
    serviceUuids.add(ffb0ServiceUuid);
    serviceUuids.add(ffe7ServiceUuid);
    serviceUuids.add("0000feea-0000-1000-8000-00805f9b34fb");
    serviceUuids.add("00003802-0000-1000-8000-00805f9b34fb");
    serviceUuids.add("00001812-0000-1000-8000-00805f9b34fb");
    serviceUuids.add("0000fee7-0000-1000-8000-00805f9b34fb");
  }


  static {
    // Only one primary prefix is registered, so isInServiceFilter accepts just UUIDs starting with
    // it.
    serviceFilters.add("0000ffb0");

    serviceNames.put("0000180d-0000-1000-8000-00805f9b34fb","Heart Rate Service");
    serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb","Device Information Service");
    serviceNames.put(heartRateMeasurementUuid,"Heart Rate Measurement");
    serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb","Manufacturer Name String");
  }

  static {
    // Both this list and the isFfe0Uuid, isFa04Uuid and isFa01Uuid checks use some of these
    // prefixes, so a UUID can pass both kinds of test.
    secondaryFilters.add("0000feba");
    secondaryFilters.add("a8b3fa04");
    secondaryFilters.add("a8b3ffe0");
    secondaryFilters.add("a8b3fa01");
  }


  public static boolean isFb42Characteristic(String uuid) { return uuid.startsWith("a8b3fb42");  };
  public static boolean isFfb3Uuid(String uuid) { return uuid.startsWith("0000ffb3");  };
  public static boolean isFfe2Uuid(String uuid) { return uuid.startsWith("a8b3ffe2");  };
  public static boolean isFb42Service (String uuid) { return uuid.startsWith("a8b3fb42");  };
  public static boolean isFb40Uuid(String uuid) { return uuid.startsWith("a8b3fb40");  };
  /**
   * Reads the public field at each call, so reassigning batteryLevelUuid changes what this and
   * similar checks accept.
   */
  public static boolean isBatteryLevelUuid(String uuid) { return uuid.startsWith(GattUuids.batteryLevelUuid); }
  public static boolean isBatteryServiceUuid(String uuid) { return uuid.startsWith(GattUuids.batteryServiceUuid); }
  public static boolean isDeviceInfoServiceUuid (String uuid) { return uuid.startsWith("0000180a");  };
  public static boolean isFfb6Uuid(String uuid) { return uuid.startsWith(GattUuids.ffb6Uuid); }
  public static boolean isFfb2Uuid(String uuid) { return uuid.startsWith("0000ffb2"); }

  /**
   * Scans in insertion order and returns on the first matching prefix; with an empty filter list
   * the result is false.
   */
  public static boolean isInServiceFilter(String uuid) {
    for (String serviceFilter : serviceFilters) {
      if (uuid.startsWith(serviceFilter)) {
        return true;
      }
    }

    return false;
  }
  public static boolean isHeartRateMeasurementUuid(String uuid) {
    return uuid.startsWith(GattUuids.heartRateMeasurementUuid);
  }

  public static boolean isHeartRateServiceUuid(String uuid) {
    // Uses the short prefix, so it also accepts the full form stored in heartRateServiceUuid.
    return uuid.startsWith("0000180d");
  }
  public static boolean isLocationServiceUuid(String uuid) {
    return uuid.startsWith(GattUuids.locationServiceUuid);
  }

  public static boolean isLocationCharacteristicUuid(String uuid) {
    return uuid.startsWith(GattUuids.locationCharacteristicUuid);
  }

  public static boolean isFfb7Uuid(String uuid) { return uuid.startsWith("0000ffb7"); };
  public static boolean isFfb5Uuid(String uuid) { return uuid.startsWith("0000ffb5"); }
  public static boolean isFfb4Uuid(String uuid) {return uuid.startsWith("0000ffb4"); };
  public static boolean isFb13Uuid(String uuid) { return uuid.startsWith("a8b3fb13");  };
  public static boolean isFirmwareRevisionUuid(String uuid) { return uuid.startsWith(GattUuids.firmwareRevisionUuid); }
  public static boolean isSoftwareRevisionUuid(String uuid) { return uuid.startsWith(GattUuids.softwareRevisionUuid); }
  public static boolean isFfe1Uuid(String uuid) { return uuid.startsWith("a8b3ffe1");  };
  public static boolean isRscMeasurementUuid(String uuid) { return uuid.startsWith(GattUuids.rscMeasurementUuid); }
  public static boolean isRunningSpeedServiceUuid(String uuid) { return uuid.startsWith(GattUuids.runningSpeedServiceUuid); }
  public static boolean isFa04Uuid(String uuid) { return uuid.startsWith("a8b3fa04"); }
  public static boolean isFa01Uuid(String uuid) { return uuid.startsWith("a8b3fa01"); }

  /**
   * Same first-match scan as isInServiceFilter, run over the secondary list; an empty list gives
   * false.
   */
  public static boolean isInSecondaryFilter(String uuid) {
    for (String serviceFilter : secondaryFilters) {
      if (uuid.startsWith(serviceFilter)) {
        return true;
      }
    }

    return false;
  }
  public static boolean isFfe0Uuid(String uuid) { return uuid.startsWith("a8b3ffe0");  };
  public static boolean isFb41Uuid(String uuid) { return uuid.startsWith("a8b3fb41");  };
  }
