/*
 * Exercises the static helpers of AndroidUtils against Robolectric shadows: package checks that
 * open the store or confirm first, theme and language choice from settings, storage, restart,
 * vibration, clipboard and search, and window, keyboard, context menu, list and density helpers.
 * Started intents are read back from the shadow activity one at a time, dialogs are found as the
 * latest alert and clicked, and the three small activity classes give the helpers real windows to
 * act on.
 */
package net.galnoren.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.galnoren.android.oboeruccha.R;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
	/** An activity that tells which view its context menu was made for. */
	public static class MenuActivity extends Activity {
		/**
		 * Left null until a context menu is opened, then holds the view it was opened for.
		 */
		View _contextMenuView;
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			_contextMenuView = v;
		}
	}
	
	/** Activities that set their windows up in onCreate, before any content, as the helpers ask. */
	public static class FullScreenActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Runs during create, so the test needs only create() to see the window flags.
			AndroidUtils.setFullScreen(this);
		}
	}
	
	public static class TitledActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout, drawable and two true flags here lead to the window features and
			// hardware flag checked in screenHelpers.
			AndroidUtils.setContentView(this, R.layout.activity_main, new ColorDrawable(), true, true);
		}
	}
	
	/**
	 * Registered with the package manager only through install; MISSING never is.
	 */
	private static final String INSTALLED = "com.example.installed";
	private static final String MISSING = "com.example.missing";
	/**
	 * Captured at construction so restoreLocale can undo setLanguage, which changes the JVM-wide
	 * default.
	 */
	private final Locale _locale = Locale.getDefault();
	private MenuActivity _activity;
	
	@Before
	public void launch() {
		_activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}
	
	@After
	public void restoreLocale() {
		Locale.setDefault(_locale);
	}
	
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Adds a package to the shadow package manager so installed checks find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
	
	private Intent started() {
		// Pops the next started intent; null means nothing was started since the last call.
		return shadowOf(_activity).getNextStartedActivity();
	}
	
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs work the click queued before the test checks intents or finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void checkInstalledOpensTheStoreOrAsksAndTranslateNeedsTheApp() {
		install(INSTALLED);
		// An installed package returns true; a missing one with store opening off returns false
		// and starts nothing.
		assertTrue(AndroidUtils.checkInstalled(_activity, INSTALLED, true, null));
		assertFalse(AndroidUtils.checkInstalled(_activity, MISSING, false, null));
		assertNull(started());
		
		// With store opening on and no message, the store page opens straight away.
		assertFalse(AndroidUtils.checkInstalled(_activity, MISSING, true, null));
		assertEquals("market://details?id=" + MISSING, started().getDataString());
		
		// A message turns the direct jump into a confirm dialog; OK opens the store and keeps the
		// activity running.
		assertFalse(AndroidUtils.checkInstalled(_activity, MISSING, true, "Install it?"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Install it?", shadowOf(confirm).getMessage().toString());
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + MISSING, started().getDataString());
		assertFalse(_activity.isFinishing());
		
		// With the last flag true, Cancel starts nothing and finishes the activity.
		AndroidUtils.showConfirmForInstall(_activity, MISSING, "Install it?", true);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(started());
		assertTrue(_activity.isFinishing());
		
		// Without the translate app the store page for it opens; once installed, the text is sent
		// to it with auto as source language and the default locale's language as target.
		AndroidUtils.callGoogleTranslateApp(_activity, null, "Hello");
		assertEquals("market://details?id=" + AndroidUtils.PACKAGENAME_GOOGLE_TRANSLATE, started().getDataString());
		install(AndroidUtils.PACKAGENAME_GOOGLE_TRANSLATE);
		AndroidUtils.callGoogleTranslateApp(_activity, null, "Hello");
		Intent translate = started();
		assertEquals(Intent.ACTION_SEND, translate.getAction());
		assertEquals(AndroidUtils.PACKAGENAME_GOOGLE_TRANSLATE, translate.getPackage());
		assertEquals("Hello", translate.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("auto", translate.getStringExtra("key_language_from"));
		assertEquals(Locale.getDefault().getLanguage(), translate.getStringExtra("key_language_to"));
	}
	
	@Test
	public void themeAndLanguageFollowTheSettings() {
		// With no color_theme setting the second id is used; Light selects the first.
		AndroidUtils.setTheme(_activity, android.R.style.Theme_Material_Light, android.R.style.Theme_Material);
		assertEquals(android.R.style.Theme_Material, _activity.getThemeResId());
		PreferenceManager.getDefaultSharedPreferences(_activity).edit().putString("color_theme", "Light").commit();
		AndroidUtils.setTheme(_activity, android.R.style.Theme_Material_Light, android.R.style.Theme_Material);
		assertEquals(android.R.style.Theme_Material_Light, _activity.getThemeResId());
		
		Locale.setDefault(Locale.GERMAN);
		// Null and empty leave the default locale alone, German here.
		AndroidUtils.setLanguage(_activity, null);
		AndroidUtils.setLanguage(_activity, "");
		assertEquals("de", Locale.getDefault().getLanguage());
		// A dash switches to English, and a language code sets both the default locale and the
		// resources' configuration.
		AndroidUtils.setLanguage(_activity, "-");
		assertEquals("en", Locale.getDefault().getLanguage());
		AndroidUtils.setLanguage(_activity, "ja");
		assertEquals("ja", Locale.getDefault().getLanguage());
		assertEquals("ja", _activity.getResources().getConfiguration().locale.getLanguage());
	}
	
	@Test
	public void storageRestartVibrationClipboardAndSearch() {
		// Unmounted storage gives null and a warning dialog instead of a directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(AndroidUtils.makeDirectory(_activity, "oboe"));
		assertEquals("SD card is not mounted.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = AndroidUtils.makeDirectory(_activity, "oboe");
		// Mounted storage gives the named directory under external storage, created.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "oboe"), dir);
		assertTrue(dir.isDirectory());
		
		// This call starts the same activity class again, finishes the current one and shows no
		// toast, while the WithMessage form below does toast.
		AndroidUtils.restartActivity(_activity, false, "Restarting");
		assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(_activity.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());
		AndroidUtils.restartActivityWithMessage(_activity, "Restarting");
		assertEquals("Restarting", ShadowToast.getTextOfLatestToast());
		// Drains the restart intent so the search check reads its own.
		started();
		
		AndroidUtils.vibrate(_activity);
		// A vibration lasts 50 ms.
		assertEquals(50L, shadowOf((Vibrator)_activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		AndroidUtils.copyToClipBoard(_activity, "copied");
		assertEquals("copied", ((ClipboardManager)_activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		AndroidUtils.searchPlayStore(_activity, "janken");
		assertEquals("market://search?q=janken", started().getDataString());
	}
	
	@Test
	public void screenHelpers() {
		EditText edit = new EditText(_activity);
		_activity.setContentView(edit);
		// Focus is set and then cleared, and the keyboard must hide in both cases.
		shadowOf(_activity).setCurrentFocus(edit);
		InputMethodManager input = (InputMethodManager)_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.showSoftInput(edit, 0);
		AndroidUtils.hideSoftInput(_activity);
		assertFalse(shadowOf(input).isSoftInputVisible());
		shadowOf(_activity).setCurrentFocus(null);
		input.showSoftInput(edit, 0);
		AndroidUtils.hideSoftInput(_activity);
		assertFalse(shadowOf(input).isSoftInputVisible());
		// The context menu opens for the given view, which MenuActivity records.
		AndroidUtils.openContextMenuWithoutLongClick(_activity, edit);
		assertSame(edit, _activity._contextMenuView);
		
		// create() alone, so only onCreate has run when the window is read.
		Activity full = Robolectric.buildActivity(FullScreenActivity.class).create().get();
		assertTrue(0 != (full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertTrue(full.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		
		Activity titled = Robolectric.buildActivity(TitledActivity.class).create().get();
		assertNotNull(titled.findViewById(R.id.startButton));
		assertTrue(titled.getWindow().hasFeature(Window.FEATURE_LEFT_ICON));
		assertTrue(titled.getWindow().hasFeature(Window.FEATURE_INDETERMINATE_PROGRESS));
		assertTrue(0 != (titled.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED));
		
		// With a header view the list holds a wrapping adapter, yet the helper returns the one
		// that was set.
		ListAdapter adapter = new ArrayAdapter<String>(_activity, android.R.layout.simple_list_item_1, new String[] {"a"});
		ListView plain = new ListView(_activity);
		plain.setAdapter(adapter);
		assertSame(adapter, AndroidUtils.getListAdapter(plain));
		ListView headed = new ListView(_activity);
		headed.addHeaderView(new View(_activity));
		headed.setAdapter(adapter);
		assertSame(adapter, AndroidUtils.getListAdapter(headed));
		
		// At hdpi density 1.5, 3 dip is 4.5 px and comes back as 5.
		RuntimeEnvironment.setQualifiers("hdpi");
		assertEquals(5, AndroidUtils.dipToPixel(RuntimeEnvironment.getApplication(), 3));
	}
}
