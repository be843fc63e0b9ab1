/*
 * Plays the game through MainActivity's views. Start hides the button and hands, waits one second,
 * then shows stage 1 with a 10.000 limit. The hand to press each round is the question shown
 * before it, so a test reads the question tag before the next round replaces it. A right answer
 * adds to the score and saves total, high score and max stage to preferences; a wrong answer or an
 * expired limit ends the game and brings Start back.
 */
package net.galnoren.android.oboeruccha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.game.Janken;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private MainActivity _activity;
	private MainActivity.ViewHolder _views;
	
	@Before
	public void launch() {
		_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		_views = _activity._viewHolder;
	}
	
	/**
	 * Runs every main-looper task that falls due within the given milliseconds of simulated time.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
	
	private static String text(TextView view) {
		return view.getText().toString();
	}
	
	private ImageButton[] answers() {
		return new ImageButton[] {_views._answerImageButton1, _views._answerImageButton2, _views._answerImageButton3};
	}
	
	/**
	 * Finds the first button whose tag is the hand when right is true, otherwise the first whose
	 * tag is not; with hand Gu and right false, a button tagged Choki or Pa is returned.
	 */
	private ImageButton answerShowing(Janken hand, boolean right) {
		for (ImageButton button : answers()) {
			if ((hand == button.getTag()) == right) return button;
		}
		throw new AssertionError("no answer for " + hand);
	}
	
	private static int background(View view) {
		// Tells which drawable resource a background was inflated from, which is how right, wrong
		// and idle buttons are told apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
	
	@Test
	public void startWaitsASecondThenShowsRoundOne() {
		_views._startButton.performClick();
		
		assertEquals(View.INVISIBLE, _views._startButton.getVisibility());
		assertEquals(View.INVISIBLE, _views._questionImageView.getVisibility());
		for (ImageButton button : answers()) assertEquals(View.INVISIBLE, button.getVisibility());
		// Taps during the countdown are ignored: the answer keeps its idle arsenic background and
		// the second Start does not delay round one.
		_views._answerImageButton1.performClick();
		_views._startButton.performClick();
		idle(999);
		assertEquals("0", text(_views._stageTextView));
		assertEquals(R.drawable.custom_btn_arsenic, background(_views._answerImageButton1));
		
		idle(1);
		assertEquals("1", text(_views._stageTextView));
		assertEquals("10.000", text(_views._timeLimitTextView));
		assertEquals(View.VISIBLE, _views._questionImageView.getVisibility());
		assertNotNull(_views._questionImageView.getTag());
		for (ImageButton button : answers()) assertEquals(View.VISIBLE, button.getVisibility());
		// Start does nothing while a round is played.
		_views._startButton.performClick();
		idle(1000);
		assertEquals("1", text(_views._stageTextView));
		assertEquals(View.INVISIBLE, _views._startButton.getVisibility());
	}
	
	@Test
	public void rightAnswerScoresAndWrongAnswerEndsTheGame() {
		// The hand shown before Start is the one round one asks for; roundOne is in turn the
		// answer for round two.
		final Janken beforeStart = (Janken)_views._questionImageView.getTag();
		_views._startButton.performClick();
		idle(1000);
		final Janken roundOne = (Janken)_views._questionImageView.getTag();
		
		ImageButton right = answerShowing(beforeStart, true);
		right.performClick();
		assertEquals(R.drawable.custom_btn_genoa, background(right));
		// One right answer in stage 1 is worth 10,000, shown with a grouping separator.
		assertEquals("10,000", text(_views._scoreTextView));
		assertEquals("10,000", text(_views._totalScoreTextView));
		assertEquals("10,000", text(_views._hiScoreTextView));
		assertEquals("1", text(_views._maxStageTextView));
		assertEquals(10000L, _activity.getPreferenceLong(MainActivity.StateKey.totalScore));
		assertEquals(10000L, _activity.getPreferenceLong(MainActivity.StateKey.highScore));
		assertEquals(1L, _activity.getPreferenceLong(MainActivity.StateKey.maxStage));
		// Only the pressed button stays visible until the next round.
		for (ImageButton button : answers()) {
			assertEquals(button == right ? View.VISIBLE : View.INVISIBLE, button.getVisibility());
		}
		assertEquals(View.INVISIBLE, _views._startButton.getVisibility());
		
		idle(1000);
		assertEquals("2", text(_views._stageTextView));
		ImageButton wrong = answerShowing(roundOne, false);
		wrong.performClick();
		assertEquals(R.drawable.custom_btn_orange, background(wrong));
		assertEquals(View.VISIBLE, _views._startButton.getVisibility());
		// After a loss the last score stays shown until Start is pressed, which zeroes it at once.
		assertEquals("10,000", text(_views._scoreTextView));
		
		_views._startButton.performClick();
		assertEquals("0", text(_views._scoreTextView));
		idle(1000);
		assertEquals("1", text(_views._stageTextView));
	}
	
	@Test
	public void timeLimitFollowsTheStageAndEndsTheGame() throws InterruptedException {
		final GameContext game = _activity._gameStateContext;
		// Each pair is a stage and the limit it shows; setting _stage one lower and idling a
		// second lets the next round step up to that stage, so stage 551 drops the limit from
		// 0.600 to 0.500.
		final String[][] limits = {{"5", "10.000"}, {"6", "9.000"}, {"11", "8.000"}, {"40", "3.000"},
				{"41", "2.800"}, {"90", "2.000"}, {"91", "1.900"}, {"150", "1.500"}, {"310", "1.200"},
				{"350", "1.000"}, {"550", "0.600"}, {"551", "0.500"}};
		_views._startButton.performClick();
		for (String[] limit : limits) {
			game.prepareNextGame(0);
			game._stage = Integer.parseInt(limit[0]) - 1;
			idle(1000);
			assertEquals(limit[0], text(_views._stageTextView));
			assertEquals("stage " + limit[0], limit[1], text(_views._timeLimitTextView));
		}
		
		// The question shown when time runs out is the one to answer after the next start, even
		// when the round before showed another hand.
		final Janken lastShown = (Janken)_views._questionImageView.getTag();
		for (Janken other : Janken.values()) {
			// Whatever hand ends up in _lastJanken differs from the one on screen, so only the
			// shown question can make the later answer right.
			if (other != lastShown) game._lastJanken = other;
		}
		// Real time has to pass the 0.500 limit of stage 551; the short idle then lets the main
		// looper run what is due.
		Thread.sleep(600);
		idle(10);
		assertEquals("0.000", text(_views._timeLimitTextView));
		assertEquals(View.VISIBLE, _views._startButton.getVisibility());
		_views._startButton.performClick();
		idle(1000);
		ImageButton right = answerShowing(lastShown, true);
		right.performClick();
		assertEquals(R.drawable.custom_btn_genoa, background(right));
	}
	
	@Test
	public void recordsOutliveTheActivity() {
		// Records are written with commit before a second launch, so the new activity starts from
		// them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("totalScore", 100L).putLong("highScore", 50000L).putLong("maxStage", 3L).commit();
		launch();
		assertEquals("100", text(_views._totalScoreTextView));
		final Janken beforeStart = (Janken)_views._questionImageView.getTag();
		_views._startButton.performClick();
		idle(1000);
		answerShowing(beforeStart, true).performClick();
		// Total grows by 10,000, while high score and max stage keep their larger stored values of
		// 50,000 and 3.
		assertEquals("10,100", text(_views._totalScoreTextView));
		assertEquals("50,000", text(_views._hiScoreTextView));
		assertEquals("3", text(_views._maxStageTextView));
		
		// A further activity reads the same saved records back.
		MainActivity.ViewHolder next = Robolectric.buildActivity(MainActivity.class).setup().get()._viewHolder;
		assertEquals("10,100", text(next._totalScoreTextView));
		assertEquals("50,000", text(next._hiScoreTextView));
		assertEquals("3", text(next._maxStageTextView));
	}
}
