/*
 * Picks the adapter to show for a type and slot, and wraps checks that other classes call.
 * getAdAdapter applies the delay, disabled-rule and mutex gates (the mutex gate is not applied to
 * "native"), then calls getAvailableAdapter. That method tries platform ads in comparator order
 * and falls back to the self ad. The remaining methods delegate to AdPageLimiter, AdMutexManager,
 * AdTimeOutHelper, AdLoadChecker and AdInitChecker, or compute the cooldown from AdSettings.
 */
package co.garrivik.oper.nads.control;

import android.text.TextUtils;
import android.util.SparseArray;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.common.AdRules;
import co.garrivik.oper.ads.common.AdSlot;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.model.AdConfigEntry;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.nads.utils.AdUtils;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdCtrlManager {

    private static class InstanceHolder
    {
        private static final AdCtrlManager instance = new AdCtrlManager();
    }

    private AdCtrlManager() {}

    public static AdCtrlManager getInstance() {
        return InstanceHolder.instance;
    }

    // 获取可用广告
    public AdAdapter getAdAdapter(String adType, String adSlot) {
        // ------------- 延迟判断 --------------
        if (PluginConfig.getInstance().isDelayed()) {
            if(AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_isDelay:" + adType);
            }
            return null;
        }

        // ------------- 广告控制判断 --------------
        if (AdRules.isAdDisabled(adType, adSlot, null)) {
            if(AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_AdCtrl:" + adType);
            }
            return null;
        }

        // ------------- 互斥判断 --------------
        if (!("native".equals(adType)) && !AdMutexManager.getInstance().isAllowed(adType, adSlot)) {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_AdMutex:" + adType);
            }
            return null;
        }

        // Reached only when no gate blocked the request; a null result means nothing is ready.
        return getAvailableAdapter(adType, adSlot);
    }

    /**
     * Applies no delay, rule or mutex gates itself; callers that skip getAdAdapter bypass them.
     */
    public AdAdapter getAvailableAdapter(String adType, String adSlot) {
        AdAdapter adapter = null;
        AdData2 adData;
        int hashCode = adType.hashCode();

        if (AdSettings.getInstance().isPlatformAdEnabled(adType, adSlot)) {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_Platform Ad:"+adType);
            }

            if(AdUtils.hasKey(AdSettings.getInstance().adDatas, hashCode) && AdUtils.hasKey(AdManager.getInstance().adapters, hashCode)) {
                SparseArray<AdAdapter> adapterSparseArray = AdManager.getInstance().adapters.get(hashCode);
                // Sorting a copy leaves the shared list in AdSettings in its configured order.
                List<AdData2> adDataList = new ArrayList<>(7);
                adDataList.addAll(AdSettings.getInstance().adDatas.get(hashCode));

                Collections.sort(adDataList, AdCacheManager.getInstance().adComparator);

                int adsSize = adDataList.size();
                for(int i=0; i<adsSize; i++) {
                    adData = adDataList.get(i);
                    // Ads that have reached their impression cap are passed over.
                    if (adData.current_impressions.max_impressions <= adData.current_impressions.had_impressions) {
                        if(AdLog.isDebug()) {
                            AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_isMaxShow: true_name: "+adData.name+
                                    "_type: "+adData.type);
                        }

                        continue;
                    }
                    boolean canShow = AdShowChecker.getInstance().canShow(adType,adSlot,adData.name);
                    if(AdLog.isDebug()) {
                        AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_canShow: "+canShow+"_name: "+adData.name+
                                "_type: "+adData.type+"_next check ad ready states!");
                    }

                    if (!canShow) {
                        continue;
                    }

                    // The adapter is found by the hash of the ad name and must hold this same ad
                    // entry.
                    adapter = adapterSparseArray.get(adData.name.hashCode());

                    if(!adData.isSameOne(adapter.getAdData())) {
                        if(AdLog.isDebug()) {
                            AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_adDatas are not same one !!!");
                        }
                        continue;
                    }

                    // The first ready ad in comparator order wins, so a lower-ranked ready ad is
                    // returned only when every higher one fails a check.
                    if (isAdReady(adapter, adType)) {
                        if (AdLog.isDebug()) {
                            AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_Platform Ad: " + adData.name + " is ready !!!!" + adType);
                        }

                        return adapter;
                    }
                }
            }
        }

        if (AdSettings.getInstance().isSelfAdEnabled(adType, adSlot)) {
            // The self ad is stored under AdSlot.SELF_AD in the type's adapter map; isAdReady
            // returns false if it is absent.
            adapter = AdManager.getInstance().adapters.get(hashCode).get(AdSlot.SELF_AD);
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_Self Ad:"+adType);
            }
            if (isAdReady(adapter, adType)) {
                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_Self Ad: is ready!!!!" + adType);
                }

                return adapter;
            }
        }

        if (AdLog.isDebug()) {
            AdLog.debug("NGAds_AdCtrlManager_getAdAdapter_no able ad!!!!" + adType);
        }

        return null;
    }

    /**
     * Returns true when the page-range rule blocks showing, and false when no rule matches. A rule
     * whose expression mentions "page_in" registers type_slot so AdPageLimiter counts loads per
     * slot instead of per type.
     */
    public boolean checkAdRule(String adType, String adSlot, boolean isIntervalCheckShow) {
        boolean isOver = false;
        int index = AdRules.indexOfRule(AdSettings.getInstance().adRules, adType, adSlot, null);
        AdConfigEntry entry;
        if(index != -1) {
            entry = AdSettings.getInstance().adRules.get(index);
            if (!TextUtils.isEmpty(entry.expression) && entry.expression.contains("page_in")) {
                AdPageLimiter.getInstance().pageInKeys.add(adType + "_" + adSlot);
            }
            isOver = AdPageLimiter.getInstance().isShowBlockedByRange(entry.value, adType,adSlot, isIntervalCheckShow);
        }
        return isOver;
    }

    public boolean isNotMutexed(String adType, String adSlot, String name) {
        return !AdMutexManager.getInstance().isMutexed(adType,adSlot,name);
    }

    /**
     * A null adapter or an adapter without ad data is never ready; otherwise readiness includes
     * the timeout check.
     */
    public boolean isAdReady(AdAdapter adAdapter, String adType) {
        boolean isAdAdapterNull = false;
        if (adAdapter == null || adAdapter.getAdData() == null) {
            isAdAdapterNull = true;
        }

        if (isAdAdapterNull) {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCtrlManager_isReady false! adAdapter is null or ad data is null");
            }

            return false;
        }

        return AdTimeOutHelper.getInstance().isAdEffective(adAdapter, adType);
    }

    public boolean isLoadChecked(String type, String name, String adId) {
        return AdLoadChecker.getInstance().checkLoad(type, name, adId);
    }

    /**
     * The last show time is in milliseconds per type, falling back to the plugin start time. The
     * cooldown is in seconds from the type's entry, then "default", else 0. Example: cooldown "30"
     * and a show 10 s ago give 10000 < 30000, so it is cooling down. A cooldown of 0 never blocks,
     * and a zero or negative elapsed time is not counted as cooldown.
     */
    public boolean isInCooldown(String adType, String adSlot) {
        boolean isInCoolingDown = false;
        long value = 0;
        if (AdSettings.getInstance().lastShowTimes.containsKey(adType)) {
            value = AdSettings.getInstance().lastShowTimes.get(adType).longValue();
        }
        if(value == 0) {
            value = PluginConstants.startTime ;
        }
        int cooldown;
        if (AdSettings.getInstance().cooldowns.containsKey(adType)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric setting.
            cooldown = Integer.parseInt(AdSettings.getInstance().cooldowns.get(adType));
        } else if (AdSettings.getInstance().cooldowns.containsKey("default")) {
            cooldown = Integer.parseInt(AdSettings.getInstance().cooldowns.get("default"));
        } else {
            cooldown = 0;
        }

        cooldown *= 1000;
        value = System.currentTimeMillis() - value;
        isInCoolingDown = value > 0 && value < cooldown;
        return isInCoolingDown;
    }


    public void resetPageRecord(String adType, String adSlot) {
        // Resets the load count that isShowBlockedByRange uses for this type or slot.
        AdPageLimiter.getInstance().clearPageRecord(adType,adSlot);
    }

    public boolean isInitialized(String adType, String adName) {
        return AdInitChecker.getInstance().checkInit(adType,adName);
    }
}
