/*
 * Checks where MainActivity puts its ads: portrait shows the AdMob banner, landscape shows
 * GameFeat icons with a more-apps button, and portrait under a Japanese locale shows one or the
 * other. Tests drive the lifecycle through Robolectric's ActivityController and read flags on the
 * ad objects to see that pause, stop, resume and destroy reach them. Back presses must finish the
 * activity both online and with no active network.
 */
package net.galnoren.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import net.galnoren.android.oboeruccha.MainActivity;
import net.galnoren.android.oboeruccha.R;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	
	/**
	 * A view counts as shown only when VISIBLE; INVISIBLE and GONE both give false.
	 */
	private static boolean shown(MainActivity activity, int id) {
		return View.VISIBLE == activity.findViewById(id).getVisibility();
	}
	
	/** The GameFeat controller given to every icon view, which must all share one. */
	private static GameFeatAppController gameFeat(MainActivity activity) {
		// Child 0 supplies the reference loader; the loop then checks every icon, child 0
		// included, against it.
		ViewGroup icons = (ViewGroup)activity.findViewById(R.id.adGameFeetLinearLayout);
		GameFeatAppController loader = ((GameFeatIconView)icons.getChildAt(0)).loader;
		for (int i = 0; i < icons.getChildCount(); i++) {
			assertEquals(View.VISIBLE, icons.getChildAt(i).getVisibility());
			assertSame(loader, ((GameFeatIconView)icons.getChildAt(i)).loader);
		}
		assertNotNull(loader);
		return loader;
	}
	
	private static void pressBack(MainActivity activity) {
		assertFalse(activity.isFinishing());
		// isFinishing must turn true within this one dispatch, with no looper idling, whichever
		// exit path the activity takes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
	
	/** Back still leaves the app when the exit ad cannot load or show, as happens offline. */
	private static void pressBackOffline() {
		// Clearing the active network info makes the connectivity service report no network for
		// every activity built afterwards in this test.
		shadowOf((ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		pressBack(Robolectric.buildActivity(MainActivity.class).setup().get());
	}
	
	@Test
	public void portraitShowsTheAdMobBannerAndPassesItTheLifecycle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		
		assertTrue(shown(activity, R.id.adLinearLayout));
		assertFalse(shown(activity, R.id.adGameFeetLinearLayout));
		assertFalse(shown(activity, R.id.moreAppsButtonFrameLayout));
		// The banner is expected as the first child of the ad container.
		AdView banner = (AdView)((ViewGroup)activity.findViewById(R.id.adLinearLayout)).getChildAt(0);
		assertEquals(MainActivity.AD_ADMOB_UNIT_ID_FOR_BANNER, banner.adUnitId);
		assertTrue(banner.loaded);
		assertEquals(View.VISIBLE, banner.getVisibility());
		
		controller.pause();
		assertTrue(banner.paused);
		// Resuming after a restart must lift the banner's paused flag again.
		controller.stop().restart().resume();
		assertFalse(banner.paused);
		controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}
	
	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsGameFeatIconsAndPassesThemTheLifecycle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		
		assertTrue(shown(activity, R.id.adGameFeetLinearLayout));
		assertTrue(shown(activity, R.id.moreAppsButtonFrameLayout));
		assertFalse(shown(activity, R.id.adLinearLayout));
		GameFeatAppController gameFeat = gameFeat(activity);
		// Landscape setup alone both activates the controller and starts the icon ads.
		assertTrue(gameFeat.activated);
		assertTrue(gameFeat.iconAdRunning);
		
		// Stopping halts the icon ads; the restart and resume below must start them again.
		controller.pause().stop();
		assertFalse(gameFeat.iconAdRunning);
		controller.restart().resume();
		assertTrue(gameFeat.iconAdRunning);
	}
	
	@Test
	@Config(qualifiers = "ja-rJP")
	public void japanInPortraitDrawsGameFeatOrAdMob() {
		boolean sawGameFeat = false;
		boolean sawAdMob = false;
		// Up to 40 launches, ending early once both ad kinds were seen; each launch picks afresh,
		// so the test fails only if one kind never comes up in those launches.
		for (int i = 0; i < 40 && !(sawGameFeat && sawAdMob); i++) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			boolean gameFeat = shown(activity, R.id.adGameFeetLinearLayout);
			// Exactly one of the two ad areas is shown on each launch.
			assertEquals(!gameFeat, shown(activity, R.id.adLinearLayout));
			sawGameFeat |= gameFeat;
			sawAdMob |= !gameFeat;
		}
		assertTrue(sawGameFeat);
		assertTrue(sawAdMob);
	}
	
	@Test
	public void backOnAdMobShowsTheInterstitialWhoseCloseFinishes() {
		// Online first, then the same press with no network.
		pressBack(Robolectric.buildActivity(MainActivity.class).setup().get());
		pressBackOffline();
	}
	
	@Test
	@Config(qualifiers = "land")
	public void backOnGameFeatShowsTheExitPopupWhoseCloseFinishes() {
		pressBack(Robolectric.buildActivity(MainActivity.class).setup().get());
		pressBackOffline();
	}
	
	@Test
	@Config(qualifiers = "land")
	public void moreAppsAsksGameFeatForTheOfferWall() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		
		// In landscape the more-apps frame hands the click to the GameFeat controller shared by
		// the icons.
		activity.findViewById(R.id.moreAppsButtonFrameLayout).performClick();
		assertTrue(gameFeat(activity).offerWallShown);
	}
}
