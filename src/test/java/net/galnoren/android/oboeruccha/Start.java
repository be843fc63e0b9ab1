/*
 * Builds MainActivity through its full startup, prints the text of six views, whether Start is
 * visible and which ad area shows, then renders the window's decor view into a bitmap.
 */
package net.galnoren.android.oboeruccha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, the Android host here, creates MainActivity the way Android does,
 * then this prints what the screen shows and saves its picture as target/screen.png.
 * Run by the README's start command alone; surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		
		System.out.println("Total score: " + text(activity, R.id.totalScoreTextView));
		System.out.println("High score:  " + text(activity, R.id.hiScoreTextView));
		System.out.println("Max stage:   " + text(activity, R.id.maxStageTextView));
		System.out.println("Score:       " + text(activity, R.id.scoreTextView));
		System.out.println("Stage:       " + text(activity, R.id.stageTextView));
		System.out.println("Time:        " + text(activity, R.id.timeLimitTextView));
		System.out.println("Start shown: " + shown(activity, R.id.startButton));
		// The banner is checked first, then the icons; none means neither container is visible.
		System.out.println("Ad area:     " + (shown(activity, R.id.adLinearLayout) ? "AdMob banner"
				: shown(activity, R.id.adGameFeetLinearLayout) ? "GameFeat icons" : "none"));
		
		// Sizes come from the decor view laid out during setup; a zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must exist for the stream to open; try-with-resources closes it
		// after writing.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture:     target/screen.png");
	}
	
	private static String text(MainActivity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
	
	private static boolean shown(MainActivity activity, int id) {
		return View.VISIBLE == activity.findViewById(id).getVisibility();
	}
}
