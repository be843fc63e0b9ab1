package net.galnoren.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class DialogUtils {
	
	private DialogUtils() {
	}
	
	
	/**
	 * 確認ダイアログを表示する
	 * @param activity activity
	 * @param message message
	 * @param listener receives both OK and Cancel, told apart by which
	 */
	public static void showConfirm(Activity activity, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, listener)
			.setNegativeButton(android.R.string.cancel, listener)
			.show();
	}
	
	
	/**
	 * 警告ダイアログを表示する
	 * @param context context
	 * @param message warning
	 */
	public static void showWarning(Context context, String message) {
		new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
	
	
	public static void showInfoToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
