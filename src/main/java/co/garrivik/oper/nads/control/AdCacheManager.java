/*
 * Chooses which configured ads of a type should start loading next. getAvailableAds reads the
 * type's ad list from AdSettings and uses filterAdsByState to sort the AdManager adapters into
 * loading-or-ready (cacheList) and ready (adList). It then calls removeUnReadyAds to drop expired
 * or capped ready ads, and counts free slots as the max-filled number minus the cacheList size.
 * Candidates must pass the init, load, condition, impression and not-already-cached-or-failed
 * checks; they then get a priority, are sorted, deduplicated by name and cut to the free slot
 * count. retryCounts holds per-type retry state: needReTry consumes it and resetReTryTimes
 * restores it.
 */
package co.garrivik.oper.nads.control;

import android.text.TextUtils;
import android.util.SparseArray;

import co.garrivik.oper.util.AdLog;
import co.garrivik.oper.common.AdRules;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.adapter.AdAdapter;
import co.garrivik.oper.nads.model.AdData2;
import co.garrivik.oper.nads.model.AdPriorityComparator;
import co.garrivik.oper.nads.utils.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdCacheManager {
    // 广告类型加载重试次数
    private HashMap<String,Integer> retryCounts = new HashMap<>(4);

    /**
     * Public so AdCtrlManager sorts ad data with the same ordering used here.
     */
    public AdPriorityComparator adComparator = new AdPriorityComparator();

    /**
     * Holder idiom: the instance is created on first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder
    {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    private AdCacheManager() {}

    public static AdCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null when nothing should load, otherwise up to countNum ads. failAds holds ads whose
     * load failed; null is treated as empty, and when a retry is granted the caller's list is
     * cleared in place.
     */
    public List<AdData2> getAvailableAds(String adType, List<AdBase> failAds) {
        List<AdData2> countAds = null;
        if (TextUtils.isEmpty(adType)) {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCacheManager_ableAds_allAdDatas adType is empty!!!");
            }

            return null;
        }

        // Settings and adapters are both keyed by the hash of the type string.
        int hashCode = adType.hashCode();
        if(AdSettings.getInstance().adDatas != null && AdUtils.hasKey(AdSettings.getInstance().adDatas, hashCode)) {
            ArrayList<AdData2> adDatas = AdSettings.getInstance().adDatas.get(hashCode);
            ArrayList<AdBase> cacheList = new ArrayList<>(4);
            ArrayList<AdBase> adList = new ArrayList<>(4);
            // Fills cacheList and adList in place; it runs before the adDatas null check below
            // because it handles null and empty itself.
            filterAdsByState(adType, adDatas, cacheList, adList);

            if (adDatas == null || adDatas.isEmpty()) {
                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_ableAds_" + adType + " ads are null!");
                }

                return null;
            }

            if(failAds == null) {
                failAds = new ArrayList<>(4);
            }

            // Ready ads that expired or reached their impression cap leave both lists here, so
            // they stop occupying a slot in cacheSize.
            removeUnReadyAds(adType,adList,cacheList);

            int maxCount = getMaxFilled(adType);
            int adsSize = adDatas.size();
            int cacheSize = cacheList.size();
            int successSize = adList.size();
            int failSize = failAds.size();
            // Example: max filled 2 (the default) with one ad still loading gives cacheSize 1 and
            // countNum 1, so at most one new ad is returned.
            int countNum = maxCount - cacheSize;

            if(AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCacheManager_ableAds_Max_Filled：" + maxCount +
                        "_needCacheNum: " + countNum + "_type: " + adType +
                        "_allSize: " + adsSize +"_cacheSize: " + cacheSize +
                        "_successSize: " + successSize + "_failSize: " + failSize);
            }

            if (countNum <= 0) {
                return null;
            }

            // Every configured ad has failed. Clearing failAds makes them all candidates again,
            // but only while needReTry allows it. Example: 3 ads and 3 failures with the default
            // allowance gives one retry, then null until resetReTryTimes.
            if(failSize > 0 && adsSize == failSize) {
                if (needReTry(adType)) {
                    failAds.clear();
                    if(AdLog.isDebug()) {
                        AdLog.debug("NGAds_AdCacheController_ableAds_ReTry again the load failed ads!!!!!" + adType);
                    }
                } else {
                    if(AdLog.isDebug()) {
                        AdLog.debug("NGAds_AdCacheManager_ableAds_ReTry Times is over!!!!!!!!" + adType);
                    }

                    return null;
                }
            }
            List<AdData2> realAds = new ArrayList<>(countNum);

            boolean checkInit, checkLoad;
            int max_impressions, had_impressions;
            for (int i=0; i<adsSize; i++) {
                AdData2 ad = adDatas.get(i);

                checkInit = AdCtrlManager.getInstance().isInitialized(ad.type, ad.name);
                checkLoad = AdCtrlManager.getInstance().isLoadChecked(ad.type, ad.name, ad.adId);
                max_impressions = ad.current_impressions.max_impressions;
                had_impressions = ad.current_impressions.had_impressions;

                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_ableAds_checkInit："+checkInit+"_checkLoad: "+checkLoad+
                            "_name: "+ad.name+"_type: "+ad.type+"_id: "+ad.adId+
                            "_max_impressions: "+max_impressions+"_had_impressions: "+had_impressions);
                }

                // Ads whose SDK is not initialized, or whose load check fails, are never
                // requested.
                if (!checkInit || !checkLoad) {
                    continue;
                }

                if (!AdRules.matchCondition(ad.condition, adType)) {
                    continue;
                }

                if(max_impressions <= had_impressions) {
                    continue;
                }

                // Skips exact type/name/id matches already loading, ready or failed.
                if (containsAd(cacheList, ad) || containsAd(failAds, ad)) {
                    continue;
                }

                // A second match by name alone, so a cached entry with the same name but a
                // different id also blocks this ad.
                boolean isNeedBeChose = true;
                AdBase adCache;
                for (int j=0; j<cacheSize; j++) {
                    adCache = cacheList.get(j);
                    if (ad.name.equals(adCache.name)) {
                        isNeedBeChose = false;
                        break;
                    }
                }

                if (isNeedBeChose) {
                    // The priority is refreshed for this type before sorting, so the comparator
                    // sees current values.
                    ad.current_priority = AdPriorityManager.getInstance().getPriority(adType, ad.priorityList);
                    realAds.add(ad);
                }
            }
            // Sorting first means the duplicate removal below keeps the earliest-ordered entry of
            // each name.
            Collections.sort(realAds, adComparator);

            // 移除同名的重复广告
            if (realAds.size() > 1) {
                // Every later entry whose name matches an earlier one is marked; removeAll then
                // drops them.
                List<AdData2> deleteItems = new ArrayList<>(3);
                int countSize = realAds.size();
                AdData2 adItem1, adItem2;
                for (int i=0; i<countSize; i++) {
                    adItem1 = realAds.get(i);
                    for (int j=i+1; j<countSize; j++) {
                        adItem2 = realAds.get(j);
                        if (adItem1.name.equals(adItem2.name)) {
                            deleteItems.add(adItem2);
                        }
                    }
                }
                realAds.removeAll(deleteItems);
            }

            int countSize = realAds.size();
            if(countSize > countNum) {
                // subList is a view backed by realAds holding the first countNum sorted ads.
                // Example: 4 candidates with countNum 2 return the top 2.
                countAds = realAds.subList(0, countNum);
            } else if(countSize > 0 && countSize <= countNum) {
                countAds = realAds;
            }

            if(countAds == null && AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCacheManager_ableAds_count: null");
            }
        } else {
            if (AdLog.isDebug()) {
                AdLog.debug("NGAds_AdCacheManager_ableAds_allAdDatas is null or has not " + adType);
            }
        }
        return countAds;
    }

    /**
     * An ad goes into cacheList when its adapter is loading but not ready, or ready and not
     * loading; the ready ones also go into adList. Ads without an adapter, or in any other state,
     * land in neither list and so count as free to load. Both lists are cleared before filling.
     */
    private void filterAdsByState(String adType, List<AdData2> adDatas, List<AdBase> cacheList, List<AdBase> adList) {
        if (adDatas == null || adDatas.isEmpty()) {
            return;
        }

        SparseArray<AdAdapter> adAdapters = AdManager.getInstance().adapters.get(adType.hashCode());
        if(AdUtils.isEmpty(adAdapters) ) {
            return;
        }

        if(cacheList == null) {
            cacheList = new ArrayList<>(4);
        } else {
            cacheList.clear();
        }

        if(adList == null) {
            adList = new ArrayList<>(4);
        } else {
            adList.clear();
        }

        String adName;
        AdAdapter adAdapter;
        int adSize = adDatas.size();
        for(int i=0; i<adSize; i++) {
            AdData2 adData = adDatas.get(i);
            adName = adData.name;
            // Adapters for the type are looked up by the hash of the ad name.
            adAdapter = adAdapters.get(adName.hashCode());
            if (adAdapter == null) {
                continue;
            }

            // The adapter must hold this same ad entry; otherwise the entry is left out of both
            // lists.
            if (!adData.isSameOne(adAdapter.getAdData())) {
                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_chooseAds: null or adDatas are not same!!!");
                }
                continue;
            }

            if (adAdapter.loading && !adAdapter.isReady()) {
                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_chooseAds_loading_cacheList: " + adData.name + "_" + adData.type + "_" + adData.adId);
                }
                if (!cacheList.contains(adData)) {
                    cacheList.add(adData);
                    if (AdLog.isDebug()) {
                        AdLog.debug("NGAds_AdCacheManager_chooseAds_cacheList: " + adData.name + "_" + adData.type + "_" + adData.adId);
                    }
                }
            } else if (!adAdapter.loading && adAdapter.isReady()) {
                if (AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_chooseAds_isReady_cacheList: " + adData.name + "_" + adData.type + "_" + adData.adId);
                }
                if (!cacheList.contains(adData)) {
                    cacheList.add(adData);
                    if (AdLog.isDebug()) {
                        AdLog.debug("NGAds_AdCacheManager_chooseAds_cacheList: " + adData.name + "_" + adData.type + "_" + adData.adId);
                    }
                }
                // 已准备好的广告
                if (!adList.contains(adData)) {
                    adList.add(adData);
                }
            }
        }
    }

    /**
     * Removes from both lists each ready ad whose adapter has no ad data, fails isAdReady (which
     * includes the timeout check) or has reached max impressions.
     */
    private void removeUnReadyAds(String adType,List<AdBase> adList,List<AdBase> cacheList) {
        if(adList == null || adList.isEmpty() || TextUtils.isEmpty(adType)) {
            return;
        }

        int code = adType.hashCode();
        if(! AdUtils.hasKey(AdManager.getInstance().adapters,code) ) {
            return;
        }

        SparseArray<AdAdapter> adapters = AdManager.getInstance().adapters.get(code);
        List<AdBase> removeList = new ArrayList<>(2);
        // The loop runs over a copy, and removals happen afterwards in one step, so adList is
        // never changed while it is being iterated.
        List<AdBase> realList = new ArrayList<>(adList);

        int realSize = realList.size();
        for(int k=0; k<realSize; k++) {
            AdData2 adData = (AdData2) realList.get(k);
            boolean isMaxShow = adData.current_impressions.max_impressions <= adData.current_impressions.had_impressions;
            AdAdapter adapter = adapters.get(adData.name.hashCode());
            boolean unReady = !AdCtrlManager.getInstance().isAdReady(adapter,adType);
            boolean adDataIsNull = (adapter.getAdData() == null);
            if (adDataIsNull || unReady || isMaxShow) {
                if(AdLog.isDebug()) {
                    AdLog.debug("NGAds_AdCacheManager_removeUnReadyAd_name: " + adData.name + "_type: " + adType +
                            "_adDataIsNull: " + adDataIsNull+ "_unReady: " + unReady + "_isMaxShow: " + isMaxShow);
                }

                removeList.add(adData);
            }
        }

        if(! removeList.isEmpty() ) {
            adList.removeAll(removeList);
            cacheList.removeAll(removeList);
        }
    }

    /**
     * Matches by identity or by equal type, name and adId. A null list or ad gives false, and null
     * items are skipped.
     */
    public boolean containsAd(List<AdBase> list, AdBase ad) {
        if (list == null || ad == null) {
            return false;
        }

        int size = list.size();
        for (int i=0; i<size; i++) {
            if (i >= size) {
                return false;
            }

            AdBase listItem = list.get(i);
            if (listItem == ad) {
                return true;
            }

            if (listItem != null &&
                    ad.type.equals(listItem.type) &&
                    ad.name.equals(listItem.name) &&
                    ad.adId.equals(listItem.adId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Falls back to 2 when the type is empty or AdSettings.maxFilled has no entry for its hash.
     */
    private int getMaxFilled(String adType) {
        int num = 2;
        if (! TextUtils.isEmpty(adType)) {
            int code = adType.hashCode();
            if(AdSettings.getInstance().maxFilled.indexOfKey(code)>-1) {
                num = AdSettings.getInstance().maxFilled.get(code);
            }
        }
        return num;
    }

    /**
     * Zeroes the used-retry counter, so needReTry grants retries again for this type.
     */
    public void resetReTryTimes(String adType) {
        if (AdLog.isDebug()) {
            AdLog.debug("NGAds_AdCacheManager_resetReTryTimes: " + adType);
        }

        retryCounts.put(adType+"_hadTry", 0);
    }

    /**
     * Grants a retry and counts it when used < allowed. Example with the defaults (allowed 1, used
     * 0): the first call returns true and stores 1, and later calls return false until a reset.
     */
    private boolean needReTry(String adType) {
        Integer countTimes = retryCounts.get(adType);
        if (countTimes == null) {
            countTimes = 1;
        }

        Integer hadTryTimes = retryCounts.get(adType + "_hadTry");
        if (hadTryTimes == null) {
            hadTryTimes = 0;
        }

        if (AdLog.isDebug()) {
            AdLog.debug("NGAds_AdCacheManager_needReTry_"+adType+"_CanReTeyTimes: "+countTimes + "_HadTry: " + hadTryTimes);
        }

        if (hadTryTimes < countTimes) {
            retryCounts.put(adType + "_hadTry", hadTryTimes + 1);
            return true;
        }

        return false;
    }
}
