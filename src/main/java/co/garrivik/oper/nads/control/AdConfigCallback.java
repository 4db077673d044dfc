/*
 * Handles the response to the remote ad-config request. Both outcomes clear the loading flag on
 * the AdSettings given to the constructor. On success the body is read as UTF-8 and decoded with
 * ConfigUtils.decode and PluginConstants.configKey. The decoded text is saved under
 * LAST_AD_CONFIG_DATA, the load time is recorded in seconds, and AdManager.onConfigLoaded is
 * called.
 */
package co.garrivik.oper.nads.control;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.common.ConfigUtils;
import co.garrivik.oper.common.http.HttpCallback;
import co.garrivik.oper.common.http.HttpRequest;
import co.garrivik.oper.common.http.HttpResponse;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginConstants;

import java.io.IOException;

class AdConfigCallback implements HttpCallback {
	final AdSettings config;
	
	AdConfigCallback(AdSettings adSettings) {
		config = adSettings;
	}
	
	@Override
	public void onFailure(HttpRequest request, IOException exception) {
		AdLog.logException(exception);
		config.loading = false;
	}

	@Override
	public void onResponse(HttpResponse res) {
		// The flag is cleared before parsing, so a bad body still lets a later request start.
		config.loading = false;
		try {
			String st = new String(res.body, "utf-8");
			st = ConfigUtils.decode(st, PluginConstants.configKey);
			
			// 缓存远程参数配置
			PluginConfig.storage.putString("LAST_AD_CONFIG_DATA", st);
			
			// Stored in seconds, not milliseconds.
			AdSettings.lastLoadTime = System.currentTimeMillis() / 1000;
			
			AdLog.info("NGAds_AdConfigService_loadRemoteData"+" ---> "+st);
			
			AdManager.getInstance().onConfigLoaded();
		} catch (Exception e) {
			AdLog.error("Receive cfg data Error!!!", e);
		}
	}

}
