// Stand-in for the Mnt (Batmobi) SDK's MntAdType: the ad kinds a request can ask for.
package com.mnt;

public enum MntAdType {
    INTERSTITIAL_320X480(2),
    NATIVE(3);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public enum Banner {
        BANNER_320X50(1);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
