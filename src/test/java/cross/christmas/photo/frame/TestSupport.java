package cross.christmas.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Test and start helpers: a loopback file server, a screen shot of an activity, finding and clicking views. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Serves the files of a folder on 127.0.0.1 at a free port; returns "http://127.0.0.1:PORT/". */
	public static String serve(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Measures and lays out the activity's window at a phone size; returns its decor view. */
	public static View layout(Activity activity, int width, int height) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		return root;
	}

	/** Lays out and draws the activity's window at a phone size into a PNG. */
	public static File screenshot(Activity activity, String name, int width, int height) throws IOException {
		View root = layout(activity, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The view under root showing exactly this text, or with it as content description; null if none. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(root.getContentDescription()))) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the view find gives under root (a screen or a dialog); false unless it is shown and handles it. */
	public static boolean click(View root, String text) {
		View view = find(root, text);
		return view != null && view.isShown() && view.performClick();
	}

	/** Clicks the view with this text in the dialog shown last, then runs the main looper. */
	public static void tap(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text, click(dialog.getWindow().getDecorView(), text));
		idle();
	}

	/** Taps button in the dialog shown last, after checking it shows title. */
	public static void answer(String title, String button) {
		assertNotNull(title, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
		tap(button);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (its clock too) until done, for at most about ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/** A picture of that size in one colour. */
	public static Bitmap photo(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** The intent the activity started next, checked to be for the expected class. */
	public static Intent started(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
