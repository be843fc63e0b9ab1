/*
 * Launches MainActivity over stored records and checks the first screen: records shown with
 * grouping separators, score and stage at 0, a 10.000 limit, a hand tag on every hand view, and a
 * visible Start.
 */
package net.galnoren.android.oboeruccha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.game.Janken;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchShowsRecordsAndAFreshGame() {
		// commit writes before the activity is built, so its startup reads these values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("totalScore", 1234567L).putLong("highScore", 9800L).putLong("maxStage", 12L).commit();
		
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.ViewHolder views = activity._viewHolder;
		
		assertEquals("1,234,567", views._totalScoreTextView.getText().toString());
		assertEquals("9,800", views._hiScoreTextView.getText().toString());
		assertEquals("12", views._maxStageTextView.getText().toString());
		assertEquals("0", views._scoreTextView.getText().toString());
		assertEquals("0", views._stageTextView.getText().toString());
		assertEquals("10.000", views._timeLimitTextView.getText().toString());
		for (ImageView hand : new ImageView[] {views._questionImageView,
				views._answerImageButton1, views._answerImageButton2, views._answerImageButton3}) {
			assertEquals(View.VISIBLE, hand.getVisibility());
			assertTrue(hand.getTag() instanceof Janken);
		}
		// Comparing sets means the three answer tags must cover all three hands, with none
		// repeated.
		assertEquals(EnumSet.allOf(Janken.class), EnumSet.of((Janken)views._answerImageButton1.getTag(),
				(Janken)views._answerImageButton2.getTag(), (Janken)views._answerImageButton3.getTag()));
		assertEquals(View.VISIBLE, views._startButton.getVisibility());
		assertEquals("Start", views._startButton.getText().toString());
	}
}
