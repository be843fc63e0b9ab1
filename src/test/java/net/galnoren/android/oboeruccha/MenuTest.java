/*
 * Fills MainActivity's options menu into a framework PopupMenu menu and selects items one by one,
 * checking the intent each starts. Stored records feed the tweet-score text; the other items open
 * store, about, author and share targets.
 */
package net.galnoren.android.oboeruccha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.PopupMenu;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=net.galnoren.android.oboeruccha";
	private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";
	private MainActivity _activity;
	private Menu _menu;
	
	@Before
	public void launch() {
		// Known record values fix the text the tweet-score item builds.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("totalScore", 120L).putLong("highScore", 50L).putLong("maxStage", 3L).commit();
		_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu the activity fills for its action bar, in a menu of the framework's own.
		_menu = new PopupMenu(_activity, _activity._viewHolder._startButton).getMenu();
		_activity.onCreateOptionsMenu(_menu);
	}
	
	private Intent choose(int itemId) {
		// Each chosen item must have a non-empty title.
		assertFalse(_menu.findItem(itemId).getTitle().toString().isEmpty());
		_activity.onOptionsItemSelected(_menu.findItem(itemId));
		// Returns the next intent the activity started, or null when none.
		return shadowOf(_activity).getNextStartedActivity();
	}
	
	private String viewed(int itemId) {
		Intent intent = choose(itemId);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
	
	@Test
	public void tweetScoreSendsTheScoresShown() throws Exception {
		// Records go one per line as Total, High and Stage, then the store address, and the whole
		// text is URL-encoded as UTF-8 after the tweet prefix.
		assertEquals(TWEET_URL + URLEncoder.encode("Total 120\nHigh 50\nStage 3\n" + STORE_URL, "UTF-8"),
				viewed(R.id.action_tweet_score));
	}
	
	@Test
	public void otherItemsOpenTheirPages() throws Exception {
		assertNotNull(_activity.getActionBar());
		// Nine items in all, each with its intent checked below or in the test above.
		assertEquals(9, _menu.size());
		final String shareText = "Remember the last hand and answer it! " + STORE_URL;
		assertEquals(TWEET_URL + URLEncoder.encode(shareText, "UTF-8"), viewed(R.id.action_tweet));
		
		// Share wraps an ACTION_SEND carrying the app name and share text in a chooser with its
		// own title.
		Intent chooser = choose(R.id.action_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share this app", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Janken Memory", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(shareText, share.getStringExtra(Intent.EXTRA_TEXT));
		
		assertEquals("market://details?id=net.galnoren.android.oboeruccha", viewed(R.id.action_give_five_starts));
		assertEquals("https://example.com/about", viewed(R.id.action_about));
		assertEquals("market://details?id=net.galnoren.android.tweecha", viewed(R.id.action_about_tweecha));
		assertEquals("https://twitter.com/example_author", viewed(R.id.action_who_is_the_author));
		// This text is appended to the prefix without URL-encoding.
		assertEquals(TWEET_URL + "@example_author", viewed(R.id.action_tweet_to_author));
		assertEquals("http://www.amazon.co.jp/registry/wishlist/EXAMPLEWISHLIST", viewed(R.id.action_send_a_gift_to_author));
	}
}
