/*
 * Static helpers for activities: theme and language settings, window setup, dip-to-pixel
 * conversion, Play Store and web links, sharing and tweeting, install checks that can lead to the
 * store, Google Translate hand-off, SD card folders, vibration, clipboard and soft keyboard. Most
 * link helpers build an Intent and pass it to startActivity. The store URL helpers build on the
 * two prefix constants, and the share and tweet helpers build on getShareAppText and openUrl.
 */
package net.galnoren.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import net.galnoren.util.StringUtils;

public final class AndroidUtils {
	
	/**
	 * google play store market
	 */
	public static final String PLAYSTORE_MARKET_URL_PREFIX = "market://details?id=";
	
	
	/**
	 * google play store web URL
	 */
	public static final String PLAYSTORE_WEB_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
	
	
	/**
	 * package name of google translate App
	 */
	public static final String PACKAGENAME_GOOGLE_TRANSLATE = "com.google.android.apps.translate";

	
	/**
	 * class name of google translate App
	 */
	public static final String CLASSNAME_GOOGLE_TRANSLATE = "com.google.android.apps.translate.translation.TranslateActivity";
	
	
	/**
	 * The constructor is private and all members are static, so the class is never instantiated.
	 */
	private AndroidUtils() {
	}
	
	
	/**
	 * set theme from preference
	 * @param activity target activity
	 * @param lightTheme id of theme for light background 
	 * @param darkTheme id of theme for dark background
	 */
	public static void setTheme(Context activity, int lightTheme, int darkTheme) {
		// Any stored value other than exactly "Light", including a missing preference, selects
		// darkTheme.
		Boolean isLight = isLightTheme(activity);	// ライトテーマ真偽値をゲット
		
		// ライト背景の場合
		activity.setTheme(isLight ? lightTheme : darkTheme);
	}
	
	public static Boolean isLightTheme(Context activity) {
		
		String theme = getTheme(activity);
		
		// Calling equals on the literal gives false, rather than an exception, when getTheme
		// returns null.
		return "Light".equals(theme); 
	}
	
	
	public static String getTheme(Context activity) {
		SharedPreferences prefs 
			= PreferenceManager.getDefaultSharedPreferences(activity);
		
		// Returns null when the color_theme preference has never been written.
		return prefs.getString("color_theme", null);
	}
	
	public static void setContentView(Activity act, 
									  int viewId, 
									  Drawable icon,
									  boolean showProgress,
									  boolean hardwareAccelerated) {
		// Window features must be requested before content is set, so these requests come ahead of
		// setContentView.
		if (showProgress) {
			// 進捗状況を表示するように指定する。
			act.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		// アイコン機能を要求
		act.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
		// A viewId of zero or below skips inflating, so the caller can set the content later.
		if (0 < viewId) {
			act.setContentView(viewId);	
		}
		
		if (null != icon) {
			// アイコンのセット
			act.getWindow().setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
		}

		// The hardware acceleration flag is set only on API 11 and higher, and only when asked
		// for.
		if (10 < android.os.Build.VERSION.SDK_INT && hardwareAccelerated) {
			act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);	// ハードウェアアクセラレーション有効
		}
	}
	
	
	public static int dipToPixel(Context activity, int dip) {
		float density = activity.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0,
		// which is 5 pixels.
		return (int)(dip * density + 0.5f);
	}
	
	public static ListAdapter getListAdapter(ListView lv) {
		// A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so this
		// returns the inner adapter. A null adapter fails instanceof and null is returned.
		ListAdapter ret 
		 = (lv.getAdapter() instanceof HeaderViewListAdapter)
		 ? ((HeaderViewListAdapter)lv.getAdapter()).getWrappedAdapter()
		 : lv.getAdapter();
		
		return ret;
	}
	
	/**
	 * URLを開く
	 * @param url URL
	 */
	public static void openUrl(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
	
	
	/**
	 * Play storeを開くURIを取得
	 * @param packageName package name
	 * @return URI
	 */
	public static Uri getPlayStoreMarketUri(String packageName) {
		Uri uri = Uri.parse(AndroidUtils.PLAYSTORE_MARKET_URL_PREFIX + packageName);
		
		return uri;
	}
	
	
	/**
	 * Play storeを開くURIを取得
	 * @param context context
	 * @return URI
	 */
	public static Uri getPlayStoreMarketUri(Context context) {
		return getPlayStoreMarketUri(context.getPackageName());
	}

	/**
	 * Play store Web URLを取得
	 * @param packageName package name
	 * @return URL
	 */
	public static String getPlayStoreWebUrl(String packageName) {
		// For the package "a.b", this returns the web prefix followed by "a.b".
		return AndroidUtils.PLAYSTORE_WEB_URL_PREFIX + packageName;
	}
	
	/**
	 * Play store Web URLを取得
	 * @param context context
	 * @return URL
	 */
	public static String getPlayStoreWebUrl(Context context) {
		return getPlayStoreWebUrl(context.getPackageName());
	}
	

	public static void openPlayStore(Activity activity, String packageName) {
		Uri uri = getPlayStoreMarketUri(packageName);
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
	
	public static void openPlayStore(Activity activity) {
		openPlayStore(activity, activity.getPackageName());
	}
	
	public static void searchPlayStore(Activity activity, String keyword) {
		// Uri.encode escapes the keyword, so a space becomes %20 in the query.
		Uri uri = Uri.parse("market://search?q=" + Uri.encode(keyword));
		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
	
	public static void showConfirmForInstall(final Activity activity, final String packageName, String confirmMessage, final boolean finishes) {
		// This runs for whichever button closes the dialog. The store opens only on the positive
		// button, but finishes ends the activity on any button.
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (DialogInterface.BUTTON_POSITIVE == which) {
					openPlayStore(activity, packageName);
				}
				if (finishes) {
					activity.finish();
				}
			}
		};
		DialogUtils.showConfirm(activity, confirmMessage, ocl);
	}
	
	public static void showConfirmForInstall(final Activity activity, final String packageName, String confirmMessage) {
		showConfirmForInstall(activity, packageName, confirmMessage, false);
	}
	
	
	/**
	 * Returns true only when getPackageInfo finds the package. Otherwise, when openStore is set, a
	 * null confirmMessage opens the store at once and any other message asks first. This returns
	 * false without waiting for the user's answer.
	 */
	public static boolean checkInstalled(Activity activity, String packageName, boolean openStore, String confirmMessage) {
		boolean ret = false;
		
		try {
			activity.getPackageManager().
								getPackageInfo(packageName, PackageManager.GET_META_DATA);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (openStore) {
				if (null == confirmMessage) {
					openPlayStore(activity, packageName); 
				} else {
					showConfirmForInstall(activity, packageName, confirmMessage);
				}
			}
		}
		
		return ret;
	}
	
	
	/**
	 * インストールされている場合にのみ、Google翻訳を呼び出す
	 * @param activity 呼び出し元のactivity
	 * @param confirmMessage 確認メッセージ
	 * @param text 翻訳対象の文字列
	 * @param fromLang 翻訳元言語
	 * @param toLang 翻訳先言語
	 */
	public static void callGoogleTranslateApp(Activity activity, String confirmMessage, String text, String fromLang, String toLang) {
		// When the app is missing, checkInstalled has already opened the store or shown the
		// prompt, so nothing is sent to translate.
		if (checkInstalled(activity, PACKAGENAME_GOOGLE_TRANSLATE, true, confirmMessage)) {
			final Intent intent = new Intent();
		    // setPackage limits the intent to the translate app, so no chooser of other share
		    // targets appears.
		    intent.setPackage(PACKAGENAME_GOOGLE_TRANSLATE);
		    intent.setAction(Intent.ACTION_SEND);
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, text);
		    intent.putExtra("key_language_from", fromLang);
		    intent.putExtra("key_language_to", toLang);
		    activity.startActivity(intent);
		}
	}
	
	
	/**
	 * インストールされている場合にのみ、Google翻訳を呼び出す
	 * @param activity 呼び出し元のActivity
	 * @param confirmMessage 確認メッセージ
	 * @param text 翻訳対象の文字列
	 */
	public static void callGoogleTranslateApp(Activity activity, String confirmMessage, String text) {
		// The source language is detected automatically, and the target is the default locale's
		// language, such as "ja" on a Japanese-locale device.
		callGoogleTranslateApp(activity, confirmMessage, text, "auto", Locale.getDefault().getLanguage());
	}
	
	
	public static boolean isSdMounted() {
		String state = Environment.getExternalStorageState();
		
		// Only MEDIA_MOUNTED counts, so a read-only mounted card also gives false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	
	/**
	 * SDカード下にディレクトリを作成する
	 * @param context コンテキスト
	 * @return ディレクトリ
	 */
	public static File makeDirectory(Context context, String dirName) {
		File dataDir = null;
		// When no card is mounted, a warning is shown and null is returned, so callers must check
		// for null.
		if (!isSdMounted()) {
			DialogUtils.showWarning(context, "SD card is not mounted.");
		} else {
			File rootDir = Environment.getExternalStorageDirectory();
			dataDir = new File(rootDir, dirName);
			// mkdirs also creates any missing parent folders, and leaves an existing folder as it
			// is.
			dataDir.mkdirs();
		}
		return dataDir;
	}

	
	public static void restartActivity(Activity activity, boolean restartPromptFully, String restartPromptMessage) {
		// Finishes this instance and starts a fresh one of the same class. The toast is shown only
		// when restartPromptFully is true.
		activity.finish();
		// The intent targets the runtime class of the activity, so a subclass restarts as itself.
		Intent restartIntent = new Intent(activity, activity.getClass());
		activity.startActivity(restartIntent);
		if (restartPromptFully) DialogUtils.showInfoToast(activity, restartPromptMessage);
	}
	
	public static void restartActivityWithMessage(Activity activity, String restartPromptMessage) {
		restartActivity(activity, true, restartPromptMessage);
	}
	
	
	public static void openContextMenuWithoutLongClick(Activity activity, View v) {
		// Registering first lets openContextMenu show the menu. Unregistering afterwards stops a
		// long press from opening it later.
		activity.registerForContextMenu(v);
		activity.openContextMenu(v);
		activity.unregisterForContextMenu(v);
	}
	
	
	public static void setFullScreen(Activity activity) {
		// Set full screen
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This must run before setContentView, since window features cannot be requested once
		// content is set.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	
	@SuppressWarnings("deprecation")
	public static void setLanguage(Context context, String language) {
		
		// A null or empty language leaves the locale unchanged, and "-" means use the system
		// language.
		if (StringUtils.isNullOrEmpty(language)) return;
		
		if ("-".equals(language)) {
			language = getLanguage();
		}
		
		String nowLang =  Locale.getDefault().getLanguage();
		
		// Only language codes are compared. With default "en" and language "ja", the default
		// Locale becomes ja and the app resources are updated, while an equal code changes
		// nothing.
		if (!nowLang.equals(language)) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, null);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static String getLanguage() {
		// Reads the system resources rather than Locale.getDefault(), which setLanguage may
		// already have replaced.
		Resources systemResources = Resources.getSystem();
		
		String ret = systemResources.getConfiguration().locale.getLanguage();
		
		return ret;
	}

	
	/**
	 * 端末のバイブレーションを動作させる
	 * @param context
	 * @param milliSeconds
	 */
	public static void vibrate(Context context, long milliSeconds) {
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliSeconds);
	}
	
	
	/**
	 * 端末のバイブレーションを動作させる
	 * @param context
	 */
	public static void vibrate(Context context) {
		// Uses a short default pulse of 50 milliseconds.
		vibrate(context, 50);
	}
	
	
	/**
	 * make anything copy to clip board
	 * @param activity activity
	 * @param str string want to copy
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipBoard(Context activity, String str) {
		ClipboardManager cm 
			= (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		
		cm.setText(str);
	}
	
	
	/**
	 * シェアさせる
	 * @param activity activity
	 * @param subject subject
	 * @param text text
	 * @param dialogTitle dialog title
	 */
	public static void share(Activity activity, String subject, String text, String dialogTitle) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // createChooser shows a picker titled dialogTitle each time, instead of reusing a default
        // app.
        activity.startActivity(Intent.createChooser(shareIntent, dialogTitle));
	}
	

	/**
	 * ソフトキーボードを非表示にする
	 * @param activity activity
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The decor view's window token works even when no view has focus. HIDE_NOT_ALWAYS leaves
		// a keyboard that was shown with SHOW_FORCED open.
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}	
	
	
	public static void showAbout(Activity activity, int aboutUrlResId) {
		activity.startActivity(
		    new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(aboutUrlResId))));
	}
	
	
	public static void showAboutTweecha(Activity activity) {
		openPlayStore(activity, "net.galnoren.android.tweecha");
	}
	
	
	public static String getShareAppText(Context activity, int messageResId) {
		String appUrl = AndroidUtils.getPlayStoreWebUrl(activity);
		// The message resource takes this app's Play Store web URL as its first format argument.
		String text = activity.getString(messageResId, appUrl);
		
		return text;
	}
	
	
	/**
	 * share app with text
	 * @param activity activity
	 * @param appNameResId application name
	 * @param titleResId title
	 * @param messageResId message
	 */
	public static void shareApp(Activity activity, int appNameResId, int titleResId, int messageResId) {
		String subject = activity.getString(appNameResId);
		String text = getShareAppText(activity, messageResId);
		String title = activity.getString(titleResId);
		share(activity, subject, text, title);
	}
	
	
	public static void tweet(Activity activity, String tweetText) {
		String encodedShareText;
		try {
			// URLEncoder turns spaces into '+' and '@' into %40 for the query string. UTF-8 must
			// be supported by every Java platform, so the catch branch only shows a toast and
			// returns.
			encodedShareText = URLEncoder.encode(tweetText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
		String url = "https://twitter.com/intent/tweet?text=" + encodedShareText;
		openUrl(activity, url);
	}
	
	
	public static void tweetApp(Activity activity, int messageResId) {
		String text = getShareAppText(activity, messageResId);
		tweet(activity, text);
	}
	
	public static void openAuthor(Activity activity) {
		openUrl(activity, "https://twitter.com/example_author");
	}
	
	public static void tweetToAuthor(Activity activity) {
		openUrl(activity, "https://twitter.com/intent/tweet?text=@example_author");
	}
	
	public static void sendGiftToAuthor(Activity activity) {
		openUrl(activity, "http://www.amazon.co.jp/registry/wishlist/EXAMPLEWISHLIST");
	}
	
	public static void giveFiveStars(Activity activity) {
		// Opens the Play Store page of the calling app's own package.
		openPlayStore(activity);
	}
}
