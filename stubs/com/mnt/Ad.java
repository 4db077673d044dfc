// Stand-in for the Mnt (Batmobi) SDK's Ad: one native ad's texts and images. It has no image URLs
// (nothing real is loaded), so getIcon is null and getCreatives is empty.
package com.mnt;

import java.util.Collections;
import java.util.List;

public class Ad {
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    private final String name;
    private final String description;
    private final String callToAction;

    Ad(String name, String description, String callToAction) {
        this.name = name;
        this.description = description;
        this.callToAction = callToAction;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getIcon() {
        return null;
    }

    public List<String> getCreatives(String size) {
        return Collections.emptyList();
    }
}
