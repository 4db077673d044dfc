// Stand-in for the Mnt (Batmobi) SDK's MntAdConfig: the SDK-wide settings handed to MntLib.init.
package com.mnt;

public class MntAdConfig {
    int adsNum = 1;
    String[] creatives = new String[0];
    String channel;

    /** How many native ads one request returns. */
    public void setAdsNum(int adsNum) {
        this.adsNum = adsNum;
    }

    public void setCreatives(String... sizes) {
        this.creatives = sizes;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
