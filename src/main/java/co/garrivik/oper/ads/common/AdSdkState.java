package co.garrivik.oper.ads.common;

/**
 * Which third-party SDKs have been configured in this process.
 */
public class AdSdkState {
    /** Set from AdColony.configure's result by AdColonyInitializer. */
    public static boolean adColonyInitialized;
}
