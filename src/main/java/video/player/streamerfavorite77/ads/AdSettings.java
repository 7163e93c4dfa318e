/*
 * Holds process-wide ad switches and built-in ad text as static fields; the defaults apply until
 * RemoteAdLoader overwrites them, and AdManager reads them on each call.
 */
package video.player.streamerfavorite77.ads;

public class AdSettings {
    public static boolean splashAdmobInterstitialEnabled = true;
    public static boolean splashFaceInterstitialEnabled = true;
    public static boolean inAppInterstitialEnabled = true;
    public static int inAppInterstitialFreq = 4;
    public static boolean builtInAdEnabled = false;
    public static String builtInBody;
    public static String builtInTitle;
    public static String builtInLink;
    public static String builtInPositiveClicked;
    public static String builtInNegativeClicked;
}
