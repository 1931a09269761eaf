package cross.christmas.photo.frame;

/**
 * Ad unit ids and the address of the "our apps" feed. The ids are made-up placeholders, not
 * real units. The feed address points at loopback; the start and the tests set it to where they
 * serve the stand-in feed.
 */
public final class AdUnitIds {

	public static String bannerId = "ca-app-pub-0000000000000000/1111111111";

	public static String interstitialId = "ca-app-pub-0000000000000000/2222222222";

	/** JSON array of apps, keyed as MainActivity.allApps rows are, that the list is filled from. */
	public static String appsFeedUrl = "http://127.0.0.1:8080/apps.json";
}
