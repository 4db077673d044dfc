// Stand-in for the Mnt (Batmobi) SDK's Ad: one native ad's texts and the URLs of its icon and of its
// one creative, of 320x200.
package com.mnt;

import java.util.Collections;
import java.util.List;

public class Ad {
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    private final String name;
    private final String description;
    private final String callToAction;
    private final String icon;
    private final String creative;

    Ad(String name, String description, String callToAction, String icon, String creative) {
        this.name = name;
        this.description = description;
        this.callToAction = callToAction;
        this.icon = icon;
        this.creative = creative;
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
        return icon;
    }

    /** The creatives of that size: the one creative for 320x200, none for another size. */
    public List<String> getCreatives(String size) {
        return AD_CREATIVE_SIZE_320X200.equals(size) ? Collections.singletonList(creative) : Collections.<String>emptyList();
    }
}
