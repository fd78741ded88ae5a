package com.sylavan.elvor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as a launcher runs it: MainActivity, then each activity the app starts in turn,
 * with a PNG of each screen under target/screens/. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.server();
		AppTestSupport.newProcess();
	}

	@Test
	public void startReachesHome() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		save(main, "1-MainActivity");

		// MainActivity's own timer opens PreHome after 2 s, on its timer thread
		Intent intent = null;
		// Polls up to 100 × 100 ms = 10 s, because the timer runs on a real thread that idling the
		// main looper does not advance.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(100);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(intent);
		assertEquals(PreHome.class.getName(), intent.getComponent().getClassName());
		PreHome preHome = Robolectric.buildActivity(PreHome.class, intent).setup().get();
		// Robolectric's paused looper runs PreHome's delayed posts only when its clock is
		// advanced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		save(preHome, "2-PreHome");

		// PreHome's progress reaches 100 % and opens the home screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		intent = shadowOf(preHome).getNextStartedActivity();
		assertEquals(Accueil.class.getName(), intent.getComponent().getClassName());
		Accueil accueil = Robolectric.buildActivity(Accueil.class, intent).setup().get();
		save(accueil, "3-Accueil");
	}

	/** The Accueil or PreHome starts recorded so far. */
	private static int ouvertures(Class<?> cls) {
		// Drains the recorded starts, so each call counts only starts made since the previous
		// call.
		int n = 0;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (intent.getComponent().getClassName().equals(cls.getName()))
				n++;
		return n;
	}

	@Test
	public void startScreensLeftEarlyOpenNoScreenTwice() throws Exception {
		// left within its 2 s, the start screen opens nothing; the next one opens PreHome once
		Robolectric.buildActivity(MainActivity.class).create().destroy();
		Robolectric.buildActivity(MainActivity.class).setup();
		// A real sleep past the 2 s, because the timer fires on its own thread.
		Thread.sleep(2500);
		assertEquals(1, ouvertures(PreHome.class));
		// the timer's thread has ended its task
		for (StackTraceElement[] pile : Thread.getAllStackTraces().values())
			for (StackTraceElement ligne : pile)
				assertFalse(ligne.getClassName().startsWith(MainActivity.class.getName() + "$"));

		ActivityController<PreHome> preHome = Robolectric.buildActivity(PreHome.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Recreating mid-progress must not leave two progress runs that both open Accueil.
		preHome.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(1, ouvertures(Accueil.class));
	}

	public static void save(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// A built activity is not laid out for drawing; measuring exactly at the display size
		// gives the bitmap its content.
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first save.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
