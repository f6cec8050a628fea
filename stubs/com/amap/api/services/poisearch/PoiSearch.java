// Stand-in for the AMap SDK's services.poisearch.PoiSearch: keyword search over places.json answered on the main
// looper with code 1000 (in place of AMap's servers). The keyword matches a place's name or address as a substring,
// within the query's city, or within the city the keyword starts with ("上海市步行街", "杭州火车站"). Without any
// city, hits in one city are returned, while hits in several cities give no POIs but those cities as suggestions.
// Pages are numbered from 1.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        PoiResult result = search(query);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    private static boolean sameCity(String a, String b) {
        return a.startsWith(b) || b.startsWith(a);
    }

    private static PoiResult search(Query q) {
        String keyword = q.queryString == null ? "" : q.queryString.trim();
        String city = q.city == null ? "" : q.city.trim();
        for (PoiItem p : Places.all()) {
            String c = p.getCityName();
            String shortName = c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
            String prefix = keyword.startsWith(c) ? c : keyword.startsWith(shortName) ? shortName : null;
            if (prefix != null && (city.isEmpty() || sameCity(c, city))) {
                city = c;
                keyword = keyword.substring(prefix.length());
                break;
            }
        }
        ArrayList<PoiItem> hits = new ArrayList<>();
        Set<String> cities = new LinkedHashSet<>();
        for (PoiItem p : Places.all()) {
            boolean inCity = city.isEmpty() || sameCity(p.getCityName(), city);
            boolean matches = keyword.isEmpty() ? !city.isEmpty()
                    : p.getTitle().contains(keyword) || p.getSnippet().contains(keyword);
            if (inCity && matches) {
                hits.add(p);
                cities.add(p.getCityName());
            }
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (city.isEmpty() && cities.size() > 1) {
            for (String c : cities) {
                suggestions.add(new SuggestionCity(c));
            }
            return new PoiResult(q, new ArrayList<>(), suggestions);
        }
        int from = Math.min(hits.size(), (Math.max(q.pageNum, 1) - 1) * q.pageSize);
        return new PoiResult(q, new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + q.pageSize))), suggestions);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /** Any category: places.json has none. */
        public Query(String queryString, String ctgr, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }
    }
}
