/*
 * Decides whether a loaded ad can still be used. The seconds since the adapter's loadedTime are
 * compared with the timeout set for its name in AdSettings.adTimeouts, or the "default" entry,
 * with 3600 s used when that value is empty or not positive. Any ad other than the self ad that
 * has reached its timeout is rejected; otherwise the adapter's own isReady decides.
 */
package co.garrivik.oper.nads.control;

import android.text.TextUtils;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.ads.common.AdSlot;
import co.garrivik.oper.nads.adapter.AdAdapter;

public class AdTimeOutHelper {

    private static class InstanceHolder
    {
        private static final AdTimeOutHelper instance = new AdTimeOutHelper();
    }

    private AdTimeOutHelper() {}

    public static AdTimeOutHelper getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isAdEffective(AdAdapter adAdapter, String adType) {
        if (adAdapter == null) {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdTimeOutHelper_isAdEffective "+adType+" Ad is invalid because object is null");
            }
            return false;
        }

        // A loadedTime of 0 gives an interval of 0, so an ad with no load time never times out and
        // only isReady decides.
        long intervals = adAdapter.loadedTime == 0? 0 : System.currentTimeMillis() - adAdapter.loadedTime;
        intervals /= 1000;

        String value;
        if (AdSettings.getInstance().adTimeouts.containsKey(adAdapter.getName())) {
            value = AdSettings.getInstance().adTimeouts.get(adAdapter.getName());
        } else {
            value = AdSettings.getInstance().adTimeouts.get("default");
        }

        int ad_timeout;
        if(TextUtils.isEmpty(value)){
            ad_timeout = 3600;
        }  else {
            // Integer.parseInt throws NumberFormatException on a non-numeric value.
            ad_timeout = Integer.parseInt(value);
            if(ad_timeout <= 0){
                ad_timeout = 3600;
            }
        }

        // The self ad never times out.
        if(!AdSlot.SELF_AD_NAME.equals(adAdapter.getName()) && intervals >= ad_timeout) {
            if(AdLog.isDebug()) {
                AdLog.debugAd("NGAds_AdTimeOutHelper","isAdEffective", adAdapter.getName(), adType, null, " is invalid because ad is timeout! intervals = " + intervals + " and ad_timeout = " + ad_timeout);
            }

            return false;
        }

        boolean ready = adAdapter.isReady();
        if(!AdSlot.SELF_AD_NAME.equals(adAdapter.getName()) && AdLog.isDebug()) {
            AdLog.debugAd("NGAds_AdTimeOutHelper","isAdEffective", adAdapter.getName(), adType, null, " intervals = " + intervals + " and ad_timeout = " + ad_timeout + " isReady: " +ready);
        }
        return ready;
    }
}
