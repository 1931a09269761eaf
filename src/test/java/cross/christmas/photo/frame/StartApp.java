package cross.christmas.photo.frame;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): Robolectric hosts the app. The stand-in "our apps" feed from stubs/feed is
 * served on loopback and the feed setting points at it; MainActivity is launched and its screen
 * is written to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AdUnitIds.appsFeedUrl = TestSupport.serve(new File("stubs/feed")) + "apps.json";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idle();
		File png = TestSupport.screenshot(controller.get(), "start", 480, 800);
		System.out.println("Start screen: " + png.getAbsolutePath());
		assertTrue(png.length() > 0);
	}
}
