/*
 * Maps eight-character identifier codes to short model names through a static HashMap filled once
 * when the class loads. lookupModel is a plain lookup in that map.
 */
package cn.zalvelio.www.ble.device;

import java.util.HashMap;
import java.util.Map;

public class DeviceModelTable {


    /**
     * Keys are the codes and values are the model names; only the static block writes to it.
     */
    private static Map<String, String> models = new HashMap<>();

    static {
        models.put("EZON0001","S2");
        models.put("EZON0002","S6");
        models.put("EZON0003","S3");

        models.put("EZON0008","F2");
        models.put("EZON0009","F3");

        models.put("EZON0010","C1");
        models.put("EZON0011","C1B");
        models.put("EZON0012","C1C");


        models.put("EZON0015","017");
        models.put("EZON0201","G1");
        models.put("EZON0200","G2");
        models.put("EZON0202","G3");


        models.put("EZON0203","E1");
        models.put("EZON0205","E1S");
        models.put("EZON0206","E2");
        models.put("EZON0207","E1HR");

        models.put("EZON0208","G4");

        models.put("EZON0301","T958");
        models.put("EZON0303","957");
        models.put("EZON0305","957B");
        models.put("EZON0306","929");

    }

    /**
     * Returns null for an unknown or null key, since HashMap accepts a null lookup, so callers
     * must handle a missing model.
     */
    public static String lookupModel(String key){
        return models.get(key);
    }
}
