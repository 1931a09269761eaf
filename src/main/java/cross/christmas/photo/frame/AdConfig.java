package cross.christmas.photo.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the package-named preferences: the ad network (0 AdMob, 1
 * StartApp, any other value no ads), the interstitial mode (1 shows interstitials on the exit
 * screen), the crop mode (1 when the crop was asked from inside an editor, so the croppers just
 * finish; 0 from MainActivity) and the unlock state (0 locked until the user chose "Rate It").
 */
public final class AdConfig {

	private static final String AD_PROVIDER_KEY = "ad_provider";
	private static final String INTERSTITIAL_MODE_KEY = "interstitial_mode";
	private static final String MODE_KEY = "mode";
	private static final String UNLOCK_KEY = "unlock";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int getAdProvider(Context context) {
		return prefs(context).getInt(AD_PROVIDER_KEY, 0);
	}

	public static int getInterstitialMode(Context context) {
		return prefs(context).getInt(INTERSTITIAL_MODE_KEY, 0);
	}

	public static int getMode(Context context) {
		return prefs(context).getInt(MODE_KEY, 0);
	}

	public static void setMode(Context context, int mode) {
		prefs(context).edit().putInt(MODE_KEY, mode).commit();
	}

	public static int getUnlockState(Context context) {
		return prefs(context).getInt(UNLOCK_KEY, 0);
	}

	/**
	 * Called only by the editors' "Rate It" button: the download screen stays locked until then.
	 */
	public static void markRated(Context context) {
		prefs(context).edit().putInt(UNLOCK_KEY, 1).commit();
	}
}
