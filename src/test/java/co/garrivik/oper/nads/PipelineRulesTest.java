/*
 * Checks the ad mediation rules one at a time: cooldowns, page rules, impression caps, per-page
 * controls, ad timeouts and the choice of which ads to load. Each test applies a JSON config
 * directly to the AdSettings singleton and registers FakeAdapter objects in the AdManager's
 * adapter map. Because those singletons outlive a test, reset() clears their per-type records
 * before every test. Helpers build the config with PipelineSupport, mark adapters as loaded and
 * fetch the decoded config entries in config order.
 */
package co.garrivik.oper.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.common.AdRules;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.control.AdCacheManager;
import co.garrivik.oper.nads.control.AdCtrlManager;
import co.garrivik.oper.nads.control.AdMutexManager;
import co.garrivik.oper.nads.control.AdSettings;
import co.garrivik.oper.nads.control.AdTimeOutHelper;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.plugin.PluginConstants;

/** The mediation rules the ad jobs rest on, on configs applied directly and fake adapters. */
@RunWith(RobolectricTestRunner.class)
public class PipelineRulesTest {
    /**
     * Adapter that never loads anything, so the test decides its state. It reports ready only
     * after ready() has set the flag and attached a config entry.
     */
    static class FakeAdapter extends AdAdapter {
        final String name;
        boolean ready;

        FakeAdapter(String name) {
            this.name = name;
        }

        /**
         * Left empty so that nothing is fetched and no callback changes the adapter behind the
         * test's back.
         */
        public void load() {
        }

        public boolean isReady() {
            return ready;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * This is the shared singleton, so values a test puts into its maps stay there unless reset()
     * clears them.
     */
    private final AdSettings settings = AdSettings.getInstance();
    /**
     * Adapters for the interstitial type, keyed by the hash of the ad name. JUnit 4 builds a new
     * test instance per test, so each test starts with an empty map.
     */
    private final SparseArray<AdAdapter> adapters = new SparseArray<>();

    @Before
    public void reset() {
        // Registers this test's map as the only adapter set, under the hash of the type string.
        // Lookups for "interstitial" therefore reach the fakes.
        AdManager.getInstance().adapters.clear();
        AdManager.getInstance().adapters.put("interstitial".hashCode(), adapters);
        settings.lastShowTimes.clear();
        settings.pageCounts.clear();
        settings.pageLoadCounts.clear();
        AdMutexManager.getInstance().showing = null;
        // Level 0 keeps entries with a condition such as "level>=5" out of the load choice until a
        // test raises it.
        AdRules.level = 0;
    }

    /**
     * Builds one interstitial entry per name, joined by commas into the "ads" array, and registers
     * a fresh FakeAdapter for each name. It returns the adapter of the first name; names must not
     * be empty.
     */
    private FakeAdapter apply(String... names) {
        StringBuilder ads = new StringBuilder();
        for (String name : names) {
            ads.append(ads.length() > 0 ? "," : "").append(PipelineSupport.ad(name, "interstitial", "id_" + name));
            // A repeated name replaces the earlier fake, which is how a test gets an unready
            // adapter again.
            adapters.put(name.hashCode(), new FakeAdapter(name));
        }
        settings.apply(PipelineSupport.config(ads.toString(), ""));
        return (FakeAdapter) adapters.get(names[0].hashCode());
    }

    /**
     * Attaching the decoded entry as adapter.ad links the adapter to its cap and priority data,
     * and marks it loaded.
     */
    private void ready(FakeAdapter adapter, AdData2 ad) {
        adapter.ad = ad;
        adapter.ready = true;
    }

    /**
     * Returns the i-th decoded interstitial entry in config order. Tests change its fields in
     * place because the rules read this same object.
     */
    private AdData2 entry(int i) {
        return settings.adDatas.get("interstitial".hashCode()).get(i);
    }

    @Test
    public void cooldownCountsFromTheLastShowOrTheStart() {
        // A 30 s cooldown overrides the config's default of "0".
        settings.cooldowns.put("interstitial", "30");
        // With no recorded show, the cooldown is measured from the start time. Here only 1 s of
        // the 30 s has passed, so the ad is still cooling down.
        PluginConstants.startTime = System.currentTimeMillis() - 1000;
        assertTrue(AdCtrlManager.getInstance().isInCooldown("interstitial", "home"));
        // The last show was 31 s ago, more than 30 s, so the cooldown is over.
        settings.lastShowTimes.put("interstitial", System.currentTimeMillis() - 31000);
        assertFalse(AdCtrlManager.getInstance().isInCooldown("interstitial", "home"));
        // The test expects a last show time set 5 s in the future not to count as a recent show.
        settings.lastShowTimes.put("interstitial", System.currentTimeMillis() + 5000);
        assertFalse(AdCtrlManager.getInstance().isInCooldown("interstitial", "home"));
    }

    @Test
    public void pageRangeRuleAllowsTheStartPageThenEveryLenPages() {
        // A page_in rule for the "pause" page. The assertions below fix how its "start:3,len:2"
        // value is counted from page to page.
        settings.apply(PipelineSupport.config("", ",\"rules\":[{\"type\":\"interstitial\",\"page\":\"pause\",\"expression\":\"page_in\",\"value\":\"start:3,len:2\"}]"));
        AdCtrlManager ctrl = AdCtrlManager.getInstance();
        assertTrue(ctrl.checkAdRule("interstitial", "pause", true));
        assertTrue(ctrl.checkAdRule("interstitial", "pause", true));
        // The third call on the page is refused.
        assertFalse(ctrl.checkAdRule("interstitial", "pause", true));
        // Clearing the page record restarts the count. After that the first call passes and the
        // next one is refused.
        ctrl.resetPageRecord("interstitial", "pause");
        assertTrue(ctrl.checkAdRule("interstitial", "pause", true));
        assertFalse(ctrl.checkAdRule("interstitial", "pause", true));
        // "home" has no rule here, so checkAdRule refuses it.
        assertFalse("no rule for the page", ctrl.checkAdRule("interstitial", "home", true));
    }

    @Test
    public void readyAdIsChosenUnlessCappedOrControlledOff() {
        FakeAdapter adapter = apply("a");
        ready(adapter, entry(0));
        assertSame(adapter, AdCtrlManager.getInstance().getAdAdapter("interstitial", "home"));
        // When the shown count equals the maximum (1 of 1), the entry is capped and no adapter is
        // returned.
        entry(0).current_impressions.max_impressions = 1;
        entry(0).current_impressions.had_impressions = 1;
        assertNull(AdCtrlManager.getInstance().getAdAdapter("interstitial", "home"));
        // Re-registers "a" with a new, unready fake, so the cap set above is gone.
        apply("a");
        // The config is replaced by one whose controls entry names interstitial on "home". The
        // entry is decoded again, so the cap fields start fresh.
        settings.apply(PipelineSupport.config(PipelineSupport.ad("a", "interstitial", "id_a"), ",\"controls\":[{\"type\":\"interstitial\",\"page\":\"home\"}]"));
        ready((FakeAdapter) adapters.get("a".hashCode()), entry(0));
        assertNull(AdCtrlManager.getInstance().getAdAdapter("interstitial", "home"));
        // The control only covers "home", so the same ready adapter is still returned for "pause".
        assertSame(adapters.get("a".hashCode()), AdCtrlManager.getInstance().getAdAdapter("interstitial", "pause"));
    }

    @Test
    public void timeoutExpiresOldAdsButNotTheSelfAd() {
        FakeAdapter adapter = apply("a");
        // A 60 s timeout under "default" applies to every type that has no timeout of its own.
        settings.adTimeouts.put("default", "60");
        ready(adapter, entry(0));
        // Loaded 61 s ago, one second past the 60 s limit.
        adapter.loadedTime = System.currentTimeMillis() - 61000;
        assertFalse(AdTimeOutHelper.getInstance().isAdEffective(adapter, "interstitial"));
        // The test expects a loadedTime of 0 not to expire the ad.
        adapter.loadedTime = 0;
        assertTrue(AdTimeOutHelper.getInstance().isAdEffective(adapter, "interstitial"));
        // An adapter named "fineadboost" stays effective even with a load time of 1 ms after the
        // epoch, which is far past any timeout.
        FakeAdapter self = new FakeAdapter("fineadboost");
        self.ready = true;
        self.loadedTime = 1;
        assertTrue(AdTimeOutHelper.getInstance().isAdEffective(self, "interstitial"));
    }

    @Test
    public void loadChoiceFillsUpToMaxByPriorityAndLevel() {
        apply("a", "b", "c");
        // At most 2 interstitial ads may be loaded or loading at once.
        settings.maxFilled.put("interstitial".hashCode(), 2);
        // Priorities: a=1, b=9, c=5. Entry c is also held back until the level reaches 5.
        entry(0).priorityList.set(0, 1);
        entry(1).priorityList.set(0, 9);
        entry(2).condition = "level>=5";
        entry(2).priorityList.set(0, 5);
        // At level 0, c is excluded, and the two free slots go to b (9) and then a (1), highest
        // priority first.
        List<AdData2> chosen = AdCacheManager.getInstance().getAvailableAds("interstitial", null);
        assertEquals(2, chosen.size());
        assertEquals("b", chosen.get(0).name);
        assertEquals("a", chosen.get(1).name);
        // With level 5 and b already loaded, b takes one of the 2 slots. Only c is returned, ahead
        // of a because 5 > 1.
        AdRules.level = 5;
        ready((FakeAdapter) adapters.get("b".hashCode()), entry(1));
        chosen = AdCacheManager.getInstance().getAvailableAds("interstitial", null);
        assertEquals(1, chosen.size());
        assertEquals("c", chosen.get(0).name);
    }

    @Test
    public void allFailedAreRetriedOnceThenNothingLoads() {
        apply("a");
        AdCacheManager cache = AdCacheManager.getInstance();
        // Clears the retry count so that this test starts with the one retry still available.
        cache.resetReTryTimes("interstitial");
        List<AdBase> failed = new ArrayList<>();
        failed.add(entry(0));
        // If every candidate has failed, the ads are offered again once, and the failed list is
        // emptied so the retry starts clean.
        assertEquals(1, cache.getAvailableAds("interstitial", failed).size());
        assertTrue(failed.isEmpty());
        failed.add(entry(0));
        // With the retry used up, a second all-failed round gives null, not an empty list.
        assertNull(cache.getAvailableAds("interstitial", failed));
    }
}
