/*
 * Checks the ad config fetch: a config served by a local MakerServer is decoded into AdSettings
 * and stored as raw text under "LAST_AD_CONFIG_DATA". When a later fetch fails, the stored text
 * and the decoded entries stay as they were, and the loading flag is cleared either way. A "delay"
 * of 0 is added to the served config.
 */
package co.garrivik.oper.nads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import co.garrivik.oper.nads.PipelineSupport;
import co.garrivik.oper.plugin.PluginConfig;
import makerserver.MakerServer;

/** The ad config job: fetched from the maker's server, decoded, cached, applied (AdConfigCallback). */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final String served = PipelineSupport.config(PipelineSupport.ad("ironsource", "video", "is_key"), ",\"delay\":0");

    @Test
    public void servedConfigIsDecodedCachedAndApplied() throws Exception {
        // fetch() returns only after the fetch has recorded its load time.
        PipelineSupport.fetch(served);
        assertEquals(served, PluginConfig.storage.getString("LAST_AD_CONFIG_DATA", null));
        assertEquals("is_key", AdSettings.getInstance().adDatas.get("video".hashCode()).get(0).adId);
        assertFalse(AdSettings.getInstance().loading);
    }

    @Test
    public void failedFetchKeepsTheCachedConfig() throws Exception {
        PipelineSupport.fetch(served);
        // A server is started just to get a free address and then stopped, so fetching from that
        // address fails.
        MakerServer down = MakerServer.start();
        PluginConfig.settings.put("serverUrl", down.url());
        down.stop();
        AdSettings.getInstance().fetch();
        // Waits for the failed fetch to finish, which the code marks by clearing the loading flag.
        PipelineSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return !AdSettings.getInstance().loading;
            }
        });
        assertFalse(AdSettings.getInstance().loading);
        assertEquals(served, PluginConfig.storage.getString("LAST_AD_CONFIG_DATA", null));
        // Still exactly one video entry, which shows the old config was neither dropped nor
        // decoded twice.
        assertEquals(1, AdSettings.getInstance().adDatas.get("video".hashCode()).size());
    }
}
