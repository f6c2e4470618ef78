/*
 * Keeps one lazily created, process-wide map of SummaryCache entries keyed by sport id; callers
 * get the instance through getInstance, then add entries or empty the map.
 */
package cn.zalvelio.www.ezonrunning.manager.data;

import cn.zalvelio.www.ezonrunning.ui.entity.SummaryCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SummaryCacheManager {
    private static SummaryCacheManager instance;
    /**
     * A synchronized wrapper keeps puts and clears from different threads from corrupting the
     * HashMap; a put with an existing sport id replaces the earlier entry.
     */
    private Map<String, SummaryCache> summaryCaches = Collections.synchronizedMap(new HashMap<String, SummaryCache>());
    private SummaryCacheManager() {
    }

    public static synchronized SummaryCacheManager getInstance() {
        if (instance == null) {
            instance = new SummaryCacheManager();
        }
        return instance;
    }

    public void clearCache() {
        summaryCaches.clear();
    }

    public void putCache(String sportId, SummaryCache summaryCache) {
        summaryCaches.put(sportId, summaryCache);
    }
}
