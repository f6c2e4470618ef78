// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search. The places come from the map vendor's server, which this stand-in has not: it searches the places
 * given to it with addPlace instead. A place is found when its title or address holds the keyword (any, for none),
 * it lies in the query's city (by city code or name, when the query names one) and within the bound's radius (when a
 * bound is set); the page asked for (from 1, pageSize places) is answered with code 1000 (success). The query's
 * category is not kept with a place, so it does not filter.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(com.amap.api.services.core.PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }
    }

    private static final List<PoiItem> PLACES = new ArrayList<>();

    /** A place that searches find (the vendor's server would know it). */
    public static synchronized void addPlace(PoiItem place) {
        PLACES.add(place);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        // Matching runs here on the caller's thread and only the answer is posted to the main
        // looper, whereas AMap's asynchronous search does its work on a background thread.
        ArrayList<PoiItem> found = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiItem place : PLACES) {
                float[] metres = new float[1];
                if (b != null) {
                    Location.distanceBetween(b.getCenter().getLatitude(), b.getCenter().getLongitude(),
                            place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), metres);
                }
                if ((q.getQueryString() == null || place.getTitle().contains(q.getQueryString()) || place.getSnippet().contains(q.getQueryString()))
                        && (q.getCity() == null || q.getCity().isEmpty() || q.getCity().equals(place.getCityCode()) || q.getCity().equals(place.getCityName()))
                        && (b == null || metres[0] <= b.getRange())) {
                    found.add(place);
                }
            }
        }
        int from = Math.max(1, q.getPageNum()) - 1;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(found.size(), from * q.getPageSize()),
                Math.min(found.size(), (from + 1) * q.getPageSize())));
        main.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(q, page), 1000);
            }
        });
    }
}
