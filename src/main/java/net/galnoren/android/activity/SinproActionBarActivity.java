package net.galnoren.android.activity;

import android.app.Activity;
import android.preference.PreferenceManager;

import net.galnoren.android.util.AndroidUtils;

/**
 * Base of the app's activities. The action bar comes from the theme; preferences are the default
 * SharedPreferences, and the share and about calls hand on to AndroidUtils with this activity.
 */
public abstract class SinproActionBarActivity extends Activity {

	/**
	 * @return the value saved under key, 0 when nothing is saved
	 */
	public long getPreferenceLong(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(key, 0L);
	}
	
	
	public void putPreferenceLong(String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(key, value).apply();
	}
	
	
	public void tweet(String tweetText) {
		AndroidUtils.tweet(this, tweetText);
	}
	
	
	public void tweetApp(int messageResId) {
		AndroidUtils.tweetApp(this, messageResId);
	}
	
	
	public void shareApp(int appNameResId, int titleResId, int messageResId) {
		AndroidUtils.shareApp(this, appNameResId, titleResId, messageResId);
	}
	
	
	public void giveFiveStars() {
		AndroidUtils.giveFiveStars(this);
	}
	
	
	public void showAbout(int aboutUrlResId) {
		AndroidUtils.showAbout(this, aboutUrlResId);
	}
	
	
	public void showAboutTweecha() {
		AndroidUtils.showAboutTweecha(this);
	}
	
	
	public void openAuthor() {
		AndroidUtils.openAuthor(this);
	}
	
	
	public void tweetToAuthor() {
		AndroidUtils.tweetToAuthor(this);
	}
	
	
	public void sendGiftToAuthor() {
		AndroidUtils.sendGiftToAuthor(this);
	}
}
