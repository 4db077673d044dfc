package co.garrivik.oper.ads.model;

/**
 * An ad as the listeners see it: the network's name, the ad type ("video", "interstitial",
 * "native", "banner"), the network's id for it and the page it was last shown on.
 */
public class AdBase {
    public String name;
    public String type;
    /**
     * Starts empty, not null; canLoad treats empty as having no id.
     */
    public String adId = "";
    /**
     * Null until the ad has been shown.
     */
    public String page;

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
