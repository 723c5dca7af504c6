/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The places the POI search finds: read once from places.json (or the file the property amap.places names). */
final class Places {
    static final String FILE = "stubs/com/amap/api/services/poisearch/places.json";
    private static List<PoiItem> all;

    private Places() {
    }

    static synchronized List<PoiItem> all() {
        if (all == null) {
            all = new ArrayList<>();
            String path = System.getProperty("amap.places", FILE);
            File file = new File(path);
            if (!file.isAbsolute() && !file.exists()) {
                file = new File(System.getProperty("user.dir"), path);
            }
            try (InputStream in = new FileInputStream(file);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonArray places = JsonParser.parseReader(reader).getAsJsonArray();
                for (JsonElement element : places) {
                    JsonObject p = element.getAsJsonObject();
                    PoiItem item = new PoiItem(p.get("id").getAsString(),
                            new LatLonPoint(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()),
                            p.get("title").getAsString(), p.get("snippet").getAsString());
                    item.setTypeDes(p.get("type").getAsString());
                    item.setAdCode(p.get("adCode").getAsString());
                    item.setAdName(p.get("adName").getAsString());
                    item.setCityCode(p.get("cityCode").getAsString());
                    item.setCityName(p.get("cityName").getAsString());
                    item.setProvinceName(p.get("provinceName").getAsString());
                    all.add(item);
                }
            } catch (Exception e) {
                // no places file: every search finds nothing
            }
        }
        return all;
    }

    /**
     * The places that match: within the bound (if any), of one of the query's categories (its "|"-separated first-level
     * types, if any), in its city when the query is limited to it, whose name or address holds its keyword; nearest first
     * when a bound is given and the query sorts by distance.
     */
    static ArrayList<PoiItem> search(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : all()) {
            if (bound != null && distance(bound.center(), item.getLatLonPoint()) > bound.radius()) {
                continue;
            }
            if (!query.category().isEmpty() && !inCategory(item, query.category())) {
                continue;
            }
            if (query.cityLimit() && !query.city().isEmpty() && !query.city().equals(item.getCityName())
                    && !query.city().equals(item.getCityCode()) && !query.city().equals(item.getAdCode())) {
                continue;
            }
            if (!query.keyword().isEmpty() && !item.getTitle().contains(query.keyword()) && !item.getSnippet().contains(query.keyword())) {
                continue;
            }
            found.add(item);
        }
        if (bound != null && query.distanceSort()) {
            final LatLonPoint center = bound.center();
            Collections.sort(found, (a, b) -> Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint())));
        }
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(0, Math.min(found.size(), query.pageSize())));
        for (PoiItem item : page) {
            if (bound != null) {
                item.setDistance((int) Math.round(distance(bound.center(), item.getLatLonPoint())));
            }
        }
        return page;
    }

    private static boolean inCategory(PoiItem item, String categories) {
        for (String category : categories.split("\\|")) {
            if (!category.isEmpty() && item.getTypeDes().startsWith(category)) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two points on the earth's surface (haversine). */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
