package co.garrivik.oper.ads.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The device's screen density and the banner size class its width allows, read once from the
 * device's DisplayMetrics.
 */
public class AdSize {
    public enum SizeType {
        /** Phones: 320 dp wide banners. */
        ADSIZE_UNIT_320,
        /** Screens at least 728 dp wide (tablets): leaderboard banners. */
        ADSIZE_UNIT_728
    }

    /**
     * Resources.getSystem() needs no context, so this is read at class load; later rotations don't
     * change it.
     */
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static float density = METRICS.density;

    /**
     * Width in dp is pixels over density: 1536 px at 2.0 is 768 dp, giving 728; 1080 px at 3.0 is
     * 360 dp, giving 320.
     */
    public static SizeType adSize = METRICS.widthPixels / METRICS.density >= 728
            ? SizeType.ADSIZE_UNIT_728 : SizeType.ADSIZE_UNIT_320;
}
