package com.belrevik.trendydistrict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The README's start command (mvn test-compile exec:exec@start), Robolectric being the app's host:
 * starts the stand-in server and the manifest's launcher with the manifest's Application, runs the
 * main looper until the first screen's answers and pictures came, prints the screen's visible
 * texts and saves it as target/start.png. Not a test (surefire's patterns leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().visible().get();
		AppTestCase.waitForAnswers();
		View screen = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		waitForPictures(screen, top);
		// the banner's page change and other animations end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("Screen of " + activity.getClass().getName() + ":");
		printTexts(screen);
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		screen.draw(canvas);
		if (top != null) {
			System.out.println("Dialog over it:");
			printTexts(top);
			// a floating dialog: centred, the screen dimmed behind it
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			canvas.translate((screen.getWidth() - top.getWidth()) / 2, (screen.getHeight() - top.getHeight()) / 2);
			top.draw(canvas);
		}
		File file = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
		StandInServer.stop();
	}

	/** Runs the main looper until no shown picture is still being loaded (20 s at most). */
	private static void waitForPictures(View... roots) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean loading = false;
			for (View root : roots) {
				for (View v : views(root, new ArrayList<View>())) {
					loading |= v instanceof ImageView
							&& ImageLoader.getInstance().getLoadingUriForView((ImageView) v) != null;
				}
			}
			if (!loading) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private static void printTexts(View root) {
		Rect r = new Rect();
		for (View v : views(root, new ArrayList<View>())) {
			if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(r)
					&& ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
		}
	}

	private static List<View> views(View v, List<View> all) {
		if (v == null) {
			return all;
		}
		all.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), all);
			}
		}
		return all;
	}
}
