/*
 * Pulls query parameters out of a URL string into a map with lower-cased keys. getParam builds the
 * whole map on each call and looks up one key.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * description :  url 参数提取
 */
public class UrlParamParser {

    public static String getParam(String url, String key) {
        // The lookup key is lower-cased to match the map, so "ID" and "id" find the same value. A
        // null key throws.
        return parseParams(url).get(key.toLowerCase());
    }

    private static String extractQuery(String url) {

        // Values keep their original case; keys are lower-cased in parseParams, so getParam
        // matches a key in any case. A null url throws here.
        final String valideUrl = url.trim();
        // Keeps only the text after the last '?'. For example, "a?x=1?y=2" yields "y=2". For "a?",
        // split drops the trailing empty part, so there is no query and the result is null.
        String[] queryParts = valideUrl.split("[?]");
        String params = null;
        if (valideUrl.length() > 1 && queryParts.length > 1) {
            for (int i = 1; i < queryParts.length; i++) {
                params = queryParts[i];
            }
        }
        return params;
    }

    public static Map<String, String> parseParams(String url) {
        Map<String, String> ret = new HashMap<>();
        String query = extractQuery(url);
        if (query == null) {
            return ret;
        }

        String[] params = query.split("[&]");
        for (String keyValue : params) {
            // "k=a=b" keeps only "a". A bare "flag" maps to "". An empty segment from "&&" is
            // skipped. Repeated keys keep the last value.
            String[] keyValueParts = keyValue.split("[=]");
            if (keyValueParts.length > 1) {
                ret.put(keyValueParts[0].toLowerCase(), keyValueParts[1]);
            } else if (!keyValueParts[0].equals("")) {
                ret.put(keyValueParts[0].toLowerCase(), "");
            }
        }

        return ret;
    }
}
