/*
 * Walks the app from its launcher activity for as long as new screens keep appearing: each pass
 * runs the main looper, moves the intro pager one page or presses its last button, and builds any
 * activity the current screen started in its place. A screen counts as settled after five seconds
 * with no new start; each screen left behind is printed with the text of its shown TextViews. Only
 * starts queued on the shadow application are followed.
 */
package com.brivanix.qmqclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the backend stand-in, then the app from the launcher that the manifest names,
 * as a first-time user runs it (they swipe through the intro and tap "enter"). Prints the name and the
 * visible text of each screen reached and saves a PNG of the last one (target/last-screen.png).
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before the launcher activity is built, so the app's first requests already get
		// replies.
		Backend.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Asks the package manager for this package's MAIN/LAUNCHER activity and opens the first
		// match; with none declared, get(0) throws and the test fails.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		Activity screen = open(launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name));
		// quiet is a deadline five seconds after the last screen change, moved forward each time a
		// new activity opens.
		long quiet = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < quiet) {
			// Runs the main looper's pending tasks, then sleeps so background work can post its
			// results before the next pass.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			ViewPager intro = screen.findViewById(R.id.intro_vp);
			// Each pass moves the pager at most one page; on the last page the button is pressed
			// only once it is shown, so a hidden button is retried on a later pass.
			if (intro != null && intro.getCurrentItem() < intro.getAdapter().getCount() - 1)
				intro.setCurrentItem(intro.getCurrentItem() + 1); // the user swipes on
			else if (intro != null && screen.findViewById(R.id.intro_vp_lastview_btn).isShown())
				screen.findViewById(R.id.intro_vp_lastview_btn).performClick();
			// At most one queued start is taken per pass, and the old screen is printed before it
			// is replaced.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				print(screen);
				screen = open(next);
				quiet = System.currentTimeMillis() + 5000;
			}
		}
		print(screen);
		View root = screen.getWindow().getDecorView();
		// NATIVE graphics mode makes the Canvas draw real pixels from the decor view as setup()
		// laid it out; a zero width or height makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/last-screen.png");
	}

	private static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown also checks every ancestor, so a hidden view is skipped along with all its
		// children.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
