/*
 * Robolectric tests of Exit_Activity: the list built from the served stubs/feed rows, the item
 * dialog whose Install opens a market link (or a toast when nothing can handle it), the Yes and No
 * buttons that finish and broadcast ACTION_CLOSE, and the ad slot under each provider setting. The
 * feed reaches the exit screen through the static MainActivity.allApps, so the first test launches
 * MainActivity and waits for the list to fill before building the exit screen. With the list
 * empty, as in the Yes and No test, the list view gets no adapter. reset empties the list, serves
 * the stub folder and drops Picasso's singleton.
 */
package extra.com;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cross.christmas.photo.frame.AdUnitIds;
import cross.christmas.photo.frame.MainActivity;
import cross.christmas.photo.frame.R;

/** Job 11, the exit screen: the served feed's rows, the install dialog and store link, Yes and No, ad slots. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	/**
	 * The three stub feed rows' names, in row order.
	 */
	static final String[] NAMES = { "Snowman Photo Frames", "Winter Collage Maker", "Santa Cut Paste" };
	Application app;

	@Before
	public void reset() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MainActivity.allApps.clear();
		AdUnitIds.appsFeedUrl = serve(new File("stubs/feed")) + "apps.json";
		// Picasso keeps a static singleton; clearing it by reflection lets the next use build one
		// for this test's application instead of an earlier one.
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	@Test
	public void feedRowsInstallOpensStoreLinkOrToasts() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The feed loads asynchronously, so the test polls until rows arrive.
		await(() -> !MainActivity.allApps.isEmpty());
		Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
		ListView list = exit.findViewById(R.id.list_exit);
		// The first screenshot is taken before icons load; the second, after the icon appears,
		// overwrites the same file.
		screenshot(exit, "exit", 480, 800);
		assertEquals(3, list.getChildCount());
		ImageView icon = list.getChildAt(0).findViewById(R.id.appicon1);
		// Picasso fills the icon asynchronously.
		await(() -> icon.getDrawable() != null);
		screenshot(exit, "exit", 480, 800);
		for (int i = 0; i < 3; i++) {
			assertEquals(NAMES[i], ((TextView) list.getChildAt(i).findViewById(R.id.appname1)).getText().toString());
		}

		// Position 1 is the second row, "Winter Collage Maker", whose store link is checked below.
		list.performItemClick(list.getChildAt(1), 1, 1);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, NAMES[1] + " Is Our New App"));
		tap("Install");
		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.winter.collage", store.getDataString());
		assertNotNull(find(dialog, "Thank You!!"));

		// No store app: the unresolvable intent throws and the toast says so.
		shadowOf(app).checkActivities(true);
		list.performItemClick(list.getChildAt(0), 0, 0);
		tap("Install");
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yesAndNoCloseAndBroadcastWithoutFeed() {
		// Each button gets a fresh activity, since one click finishes it.
		for (int button : new int[] { R.id.btnyes, R.id.btnno }) {
			Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
			assertNull(((ListView) exit.findViewById(R.id.list_exit)).getAdapter());
			exit.findViewById(button).performClick();
			assertTrue(exit.isFinishing());
		}
		// One ACTION_CLOSE per button, two in all.
		assertEquals(2, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "ACTION_CLOSE".equals(i.getAction())).count());
	}

	@Test
	public void adSlotStaysHiddenForEveryNetworkAndInterstitialMode() {
		for (int provider = 0; provider < 3; provider++) {
			app.getSharedPreferences(app.getPackageName(), 0).edit()
					.putInt("ad_provider", provider).putInt("interstitial_mode", 1).commit();
			Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
			ViewGroup slot = exit.findViewById(R.id.addstopLayout);
			assertEquals(View.GONE, slot.getVisibility());
			// Providers 0 and 1 put one view into the slot and provider 2 none; the slot stays
			// hidden in every case.
			assertEquals(provider < 2 ? 1 : 0, slot.getChildCount());
		}
	}
}
