/*
 * Holds the parsed ad config and the counters the rules use. init applies a stored config through
 * AdManager when one exists, then calls fetch. fetch requests serverUrl + "/ad_config.json" unless
 * a request is already in flight, and hands the response to AdConfigCallback. apply parses the
 * JSON text into local structures and assigns the fields; it reuses known AdData2 objects, so
 * adapters and impression counts carry over. isPlatformAdEnabled and isSelfAdEnabled answer from
 * the parsed data.
 */
package co.garrivik.oper.nads.control;

import android.util.SparseArray;
import android.util.SparseIntArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.common.http.HttpRequest;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdConfigEntry;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.plugin.PluginConfig;

/**
 * What the ad config says (ads per type, rules, controls, cooldowns, timeouts, max filled, self
 * ad types, start delay) and the counters the rules keep. The config comes from the maker's
 * server (settings key "serverUrl", path /ad_config.json) and is cached as LAST_AD_CONFIG_DATA.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public static long lastLoadTime;
    /**
     * Set by fetch; while it is true, further fetch calls return at once.
     */
    public boolean loading;

    /**
     * Keyed by type.hashCode(); each list holds that type's entries in config order.
     */
    public SparseArray<ArrayList<AdData2>> adDatas = new SparseArray<>();
    public List<AdConfigEntry> adRules = new ArrayList<>();
    public List<AdConfigEntry> adControls = new ArrayList<>();
    public List<String> selfAdTypes = new ArrayList<>();
    public HashMap<String, String> cooldowns = new HashMap<>();
    public HashMap<String, String> adTimeouts = new HashMap<>();
    /**
     * Keyed by type.hashCode(); the value is the config's integer for that type.
     */
    public SparseIntArray maxFilled = new SparseIntArray();
    /**
     * The config's "delay"; optInt gives 0 when it is absent.
     */
    public int delay;

    /**
     * These counters are never touched by apply, so they survive config reloads.
     */
    public HashMap<String, Long> lastShowTimes = new HashMap<>();
    public HashMap<Integer, Integer> pageCounts = new HashMap<>();
    public HashMap<Integer, Integer> pageLoadCounts = new HashMap<>();

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    /**
     * At start: the cached config is applied first, then a fresh one is fetched.
     */
    public void init() {
        if (PluginConfig.storage.getString("LAST_AD_CONFIG_DATA", null) != null) {
            // onConfigLoaded posts to the main thread and reads the same stored key itself; the
            // fetch below runs either way.
            AdManager.getInstance().onConfigLoaded();
        }
        fetch();
    }

    public void fetch() {
        if (loading) {
            return;
        }
        loading = true;
        new HttpRequest(PluginConfig.settings.get("serverUrl") + "/ad_config.json").enqueue(new AdConfigCallback(this));
    }

    /**
     * Takes the decoded config text; a text that does not parse leaves the settings as they were.
     */
    public void apply(String text) {
        try {
            JSONObject cfg = new JSONObject(text);
            SparseArray<ArrayList<AdData2>> ads = new SparseArray<>();
            JSONArray list = cfg.optJSONArray("ads");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // "name" and "type" are required: getString throws JSONException when either is
                // missing, which aborts the rest of apply.
                AdData2 ad = new AdData2(o.getString("name"), o.getString("type"));
                // Missing adId becomes "", which AdLoadChecker treats as not loadable.
                ad.adId = o.optString("adId");
                // an entry already known stays the same object: adapters hold it, shows count on it
                ArrayList<AdData2> known = adDatas.get(ad.type.hashCode());
                // Matched against the current entries of the same type with isSameOne; if several
                // match, the last match wins.
                for (int j = 0; known != null && j < known.size(); j++) {
                    if (ad.isSameOne(known.get(j))) {
                        ad = known.get(j);
                    }
                }
                ad.condition = o.optString("condition");
                // Without "max_impressions" the cap is Integer.MAX_VALUE.
                ad.current_impressions.max_impressions = o.optInt("max_impressions", Integer.MAX_VALUE);
                // Rebuilt on every apply. For example, [5,2,0] makes AdPriorityManager return 5
                // before any show of the type, 2 after one show, and 0 after two or more (min(4,2)
                // picks index 2).
                ad.priorityList = new ArrayList<>();
                JSONArray priorities = o.optJSONArray("priority");
                for (int j = 0; priorities != null && j < priorities.length(); j++) {
                    ad.priorityList.add(priorities.getInt(j));
                }
                int code = ad.type.hashCode();
                if (ads.get(code) == null) {
                    ads.put(code, new ArrayList<AdData2>());
                }
                ads.get(code).add(ad);
            }
            adRules = entries(cfg.optJSONArray("rules"));
            adControls = entries(cfg.optJSONArray("controls"));
            selfAdTypes = new ArrayList<>();
            JSONArray self = cfg.optJSONArray("self");
            for (int i = 0; self != null && i < self.length(); i++) {
                selfAdTypes.add(self.getString(i));
            }
            cooldowns = strings(cfg.optJSONObject("cooldowns"));
            adTimeouts = strings(cfg.optJSONObject("timeouts"));
            maxFilled = new SparseIntArray();
            JSONObject filled = cfg.optJSONObject("max_filled");
            // A missing "max_filled" gives an empty iterator. A value that is not an integer makes
            // getInt throw, which ends apply.
            for (Iterator<String> it = filled != null ? filled.keys() : new ArrayList<String>().iterator(); it.hasNext(); ) {
                String type = it.next();
                maxFilled.put(type.hashCode(), filled.getInt(type));
            }
            delay = cfg.optInt("delay");
            // The whole map is swapped in one assignment after every entry is built.
            adDatas = ads;
        } catch (JSONException e) {
            AdLog.error("ad config not applied", e);
        }
    }

    private static List<AdConfigEntry> entries(JSONArray array) throws JSONException {
        List<AdConfigEntry> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdConfigEntry entry = new AdConfigEntry();
            entry.type = o.optString("type");
            entry.page = o.optString("page");
            entry.name = o.optString("name");
            entry.expression = o.optString("expression");
            entry.value = o.optString("value");
            result.add(entry);
        }
        return result;
    }

    private static HashMap<String, String> strings(JSONObject o) {
        HashMap<String, String> result = new HashMap<>();
        for (Iterator<String> it = o != null ? o.keys() : new ArrayList<String>().iterator(); it.hasNext(); ) {
            String key = it.next();
            // Values are kept as text, so a number such as 30 is stored as "30".
            result.put(key, o.optString(key));
        }
        return result;
    }

    public boolean isPlatformAdEnabled(String adType, String adSlot) {
        ArrayList<AdData2> ads = adDatas.get(adType.hashCode());
        // True when the config listed at least one entry of this type.
        return ads != null && !ads.isEmpty();
    }

    public boolean isSelfAdEnabled(String adType, String adSlot) {
        return selfAdTypes.contains(adType);
    }
}
