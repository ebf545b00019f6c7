/*
 * Static helpers that build and show the app's dialogs and toasts: plain AlertDialogs,
 * CustomAlertDialogFragment and Custom3LineDialogFragment instances configured through setters,
 * one shared progress dialog, error dialogs derived from API results, a debug data-reset dialog
 * and a web view dialog. Fragment dialogs are either filled by a create method or built inline.
 * They are then shown on a caller-supplied FragmentManager under a fixed tag, so they can be found
 * again by that tag. The progress dialog is kept in the static mDialog field, so
 * showProgressDialog and hideProgressDialog share that state across every caller. Error helpers
 * turn a ReceiveBean, a String or anything else into a CAUTION OK dialog. The ID/password check
 * either calls the profiles API or reuses a result the caller already holds before deciding
 * whether to prompt.
 */
package jp.normelio.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.FirebaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.normelio.R;
import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.AlreadyReadHomeToDo;
import jp.normelio.common.database.AlreadyReadLockAnim;
import jp.normelio.common.database.AlreadyReadTrade;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.MemoSearchHistory;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.Custom3LineDialogFragment;
import jp.normelio.fragments.dialog.CustomAlertDialogFragment;
import jp.normelio.fragments.dialog.WebViewDialogFragment;
import jp.normelio.listener.OnResult;

/**
 * Description:ダイアログユーティリティ
 *
 */
public class DialogUtils {

	/** Dialogキャンセル取得Flag DEFUALT */
	public static final int CANCEL_DEFUALT = 0;
	/** Dialogキャンセル取得Flag NOT */
	public static final int CANCEL_NOT = 1;
	/** Dialogキャンセル取得Flag NOT_TOUCH_OUTSIDE */
	public static final int CANCEL_NOT_TOUCH_OUTSIDE = 2;

	/** プログレスダイアログ */
	public static Dialog mDialog;

	/**
	 * Shows a list dialog with one row per string; the listener receives the tapped row's position
	 * (0 for the first string). With isCancelable false, neither back press nor an outside tap
	 * closes it. The dialog is shown at once and not returned, so callers cannot dismiss it later.
	 */
	public static void showOneSelectDialog(Context context, String title, DialogInterface.OnClickListener lisener, boolean
			isCancelable, String... strings) {
		new AlertDialog.Builder(context).setTitle(title).setItems(strings, lisener).setCancelable(isCancelable).show();
	}

	/**
	 * Description: ダイアログ表示
	 * @param context
	 * @param title
	 * @param message
	 * @param strPositive
	 * @param strNegative
	 * @param positiveListener
	 * @param listener
	 * @param flag(0(キャンセル取得無視):1(キャンセル取得無しのみ):2(キャンセル取得無しもしくはタッチ外)
	 */
	public static AlertDialog createDialog(Context context, String title, String message, String strPositive,
									  String strNegative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener listener, int flag) {

		// Builds the dialog but does not show it; callers must call show() on the returned
		// AlertDialog. Title, message and negative button are added only when their text is
		// non-empty, while the positive button is always set.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);

		if (!TextUtils.isEmpty(title)) {
			ab.setTitle(title);
		}

		if (!TextUtils.isEmpty(message)) {
			ab.setMessage(message);
		}

		// The positive button is registered unconditionally, even for a null strPositive. The
		// negative button below is skipped for null or empty text, which is how the short overload
		// leaves it out.
		ab.setPositiveButton(strPositive, positiveListener);
		if (!TextUtils.isEmpty(strNegative)) {
			ab.setNegativeButton(strNegative, listener);
		}

		// create() rather than show(), so the cancel rules below can be applied on the dialog
		// object before it appears.
		AlertDialog alertDialog = ab.create();

		// flag picks the cancel behaviour: CANCEL_NOT (1) blocks both back press and outside taps.
		// CANCEL_NOT_TOUCH_OUTSIDE (2) only ignores outside taps, so back still cancels.
		// CANCEL_DEFUALT (0) or any other value keeps the builder's default.
		switch (flag) {
			case CANCEL_NOT:
				alertDialog.setCancelable(false);
				break;
			case CANCEL_NOT_TOUCH_OUTSIDE:
				alertDialog.setCanceledOnTouchOutside(false);
				break;

			default:
				break;
		}

		return alertDialog;

	}

	/**
	 * タッチ外で動かないダイアログにする
	 *
	 */
	public static AlertDialog createDialog(Context context, String title, String message, String strPositive,
									  DialogInterface.OnClickListener positiveListener) {
		// A null strNegative means no negative button, and flag 2 keeps back-press cancel while
		// ignoring taps outside the dialog.
		return createDialog(context, title, message, strPositive, null, positiveListener, null, CANCEL_NOT_TOUCH_OUTSIDE);
	}


	public static void showCustomDialog(FragmentManager fragmentManager, String alertMessage, View.OnClickListener
			okClickListener, View.OnClickListener ngClickListener) {
		// Defaults to the QUESTION icon and forwards to the yes/no overload, which shows the
		// fragment under the tag custom_dialog_yes_no.
		showCustomDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.QUESTION, alertMessage, okClickListener,
				ngClickListener);
	}

	public static void showCustomDialog(FragmentManager fragmentManager, String alertMessage, View.OnClickListener
			okClickListener, View.OnClickListener ngClickListener, boolean isHtml) {
		// Same QUESTION default, with isHtml passed through to setHtml on the fragment.
		showCustomDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.QUESTION, alertMessage, okClickListener,
				ngClickListener, isHtml);
	}

	/**
	 * カスタムダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param alertMessage
	 */
	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, View.OnClickListener okClickListener, View.OnClickListener ngClickListener) {
		// Construction goes through createCustomDialog, so this overload and
		// showCustomSubMsgDialog share the same positive/negative setup. show is not wrapped in
		// try/catch here, so an exception from show reaches the caller.
		CustomAlertDialogFragment dialogFragment = createCustomDialog(iconType, alertMessage, okClickListener,
				ngClickListener);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, SpannableStringBuilder spannableString, View.OnClickListener okClickListener, View.OnClickListener
			ngClickListener) {
		// Spannable variant: the message goes through setSpannableAlertMessage, so a
		// SpannableStringBuilder with its spans is handed to the fragment instead of a plain
		// String.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setSpannableAlertMessage(spannableString);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, SpannableStringBuilder spannableString, View.OnClickListener okClickListener, View
			.OnClickListener ngClickListener, Boolean hasTag) {
		// Same setup as the spannable overload above, plus one extra call to setHasTag with the
		// caller's flag.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setSpannableAlertMessage(spannableString);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.setHasTag(hasTag);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, SpannableStringBuilder spannableString, SpannableStringBuilder subMgsLeftString, View.OnClickListener
			okClickListener, View.OnClickListener ngClickListener) {
		// Adds a left-side sub message, also spannable, through setCustomSubMessageLeft alongside
		// the main spannable message.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setSpannableAlertMessage(spannableString);
		dialogFragment.setCustomSubMessageLeft(subMgsLeftString);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialogAdjustedSpace(FragmentManager fragmentManager, BaseCustomAlertDialogFragment
			.IconType iconType, String alertMessage, View.OnClickListener okClickListener, View.OnClickListener ngClickListener,
													 int marginTop, boolean isHtml) {
		// Same as the isHtml overload below, plus setMargin with marginTop. No button captions are
		// set, so the buttons use whatever text the fragment has when none is given.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.setMargin(marginTop);
		dialogFragment.setHtml(isHtml);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, View.OnClickListener okClickListener, View.OnClickListener ngClickListener,
										boolean isHtml) {
		// Plain-text message with an HTML flag and no extra line or captions.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.setHtml(isHtml);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, String subMgsString, View.OnClickListener okClickListener, View.OnClickListener
			ngClickListener, boolean isHtml) {
		// Adds a plain-text second message through setSubMessage, next to the main message and the
		// HTML flag.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setSubMessage(subMgsString);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeClickListener(ngClickListener);
		dialogFragment.setHtml(isHtml);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	/**
	 * カスタムダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param alertMessage
	 * @param okButtonText
	 * @param okClickListener
	 */
	public static void showCustomDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, String okButtonText, View.OnClickListener okClickListener, String
												cancelText, View.OnClickListener cancelClickListener) {
		// The only two-button overload here that sets both button captions. The captions go
		// straight to setPositiveMsg and setNegativeMsg, null included.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setPositiveMsg(okButtonText);
		dialogFragment.setPositiveClickListener(okClickListener);
		dialogFragment.setNegativeMsg(cancelText);
		dialogFragment.setNegativeClickListener(cancelClickListener);
		dialogFragment.show(fragmentManager, "custom_dialog_yes_no");
	}

	public static void showCustomOKDialog(FragmentManager fragmentManager, String message, View.OnClickListener
			okClickListener) {
		// One-button dialog defaulting to the INFO icon, with a null caption. It goes through the
		// try/catch overload, so a failed show is only logged.
		showCustomOKDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.INFO, message, okClickListener);
	}

	/**
	 * カスタム(OK)ダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param alertMessage
	 */
	public static void showCustomOKDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, String okMessage, View.OnClickListener okClickListener) {
		// Exceptions from building or showing are printed and the dialog is dropped instead of
		// crashing the caller. One example is the IllegalStateException that DialogFragment.show
		// raises after the FragmentManager has saved its state. The OK family uses the tag
		// custom_settings_dialog_ok, not the yes/no tag.
		try {
			CustomAlertDialogFragment dialogFragment = createCustomOKDialog(iconType, alertMessage, okMessage, okClickListener);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * カスタム(OK)ダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param alertMessage
	 */
	public static void showCustomOKDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String alertMessage, View.OnClickListener okClickListener) {
		// Passes null as okMessage, so setOkMsg receives null and the caption is left to the
		// fragment.
		try {
			CustomAlertDialogFragment dialogFragment = createCustomOKDialog(iconType, alertMessage, null, okClickListener);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * カスタムOKダイアログを作成します.
	 *
	 * @param iconType
	 * @param alertMessage
	 * @param okClickListener
	 * @return
	 */
	public static CustomAlertDialogFragment createCustomOKDialog(BaseCustomAlertDialogFragment.IconType iconType,
																 String alertMessage, String okMessage, View.OnClickListener okClickListener)
	{
		// OK dialogs use the setOkMsg/setOkClickListener pair, separate from the positive/negative
		// setters used by two-button dialogs. This only fills the fragment; showing it is up to
		// the caller.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setOkMsg(okMessage);
		dialogFragment.setOkClickListener(okClickListener);
		return dialogFragment;
	}

	public static CustomAlertDialogFragment createCustomOKDialog(BaseCustomAlertDialogFragment.IconType iconType,
																 SpannableStringBuilder spannableString, String okMessage, View.OnClickListener okClickListener)
	{
		// Spannable twin of the builder above, used by showSpannableSubMsgLeftOKDialog so both
		// message lines keep their spans.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setSpannableAlertMessage(spannableString);
		dialogFragment.setOkMsg(okMessage);
		dialogFragment.setOkClickListener(okClickListener);
		return dialogFragment;
	}

	/**
	 * カスタムダイアログを作成します.
	 *
	 * @param iconType
	 * @param alertMessage
	 * @param positiveClickListener
	 * @param negativeClickListener
	 * @return
	 */
	public static CustomAlertDialogFragment createCustomDialog(BaseCustomAlertDialogFragment.IconType iconType,
															   String alertMessage, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
	{
		// Builds a two-button fragment without showing it. showCustomDialog and
		// showCustomSubMsgDialog reuse it, then add their own extras before show.
		CustomAlertDialogFragment dialogFragment = new CustomAlertDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setAlertMessage(alertMessage);
		dialogFragment.setPositiveClickListener(positiveClickListener);
		dialogFragment.setNegativeClickListener(negativeClickListener);
		return dialogFragment;
	}

	/**
	 * カスタムダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param message
	 * @param secondLineMsg
	 */
	public static void showCustomSubMsgDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment
			.IconType iconType, String message, String secondLineMsg, View.OnClickListener okClickListener, View
													  .OnClickListener ngClickListener) {
		try {
			// Two-button dialog with a second line, shown under custom_settings_dialog_ok, the
			// same tag as the OK dialogs. A lookup by that tag can therefore return either kind.
			CustomAlertDialogFragment dialogFragment = createCustomDialog(iconType, message, okClickListener,
					ngClickListener);
			dialogFragment.setSubMessage(secondLineMsg);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * カスタム(OK)ダイアログを表示します.
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param message
	 * @param secondLineMsg
	 * @param okMsg
	 */
	public static void showCustomSubMsgOKDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType
			iconType, String message, String secondLineMsg, String okMsg, View.OnClickListener okClickListener) {
		try {
			// Builds first with a null caption, then rebuilds with okMsg only when it is
			// non-empty, so an empty string reaches setOkMsg as null. For example, okMsg "" yields
			// the same fragment as passing null, while okMsg "Close" sets that caption and
			// discards the first fragment.
			CustomAlertDialogFragment dialogFragment = createCustomOKDialog(iconType, message, null, okClickListener);
			if(!TextUtils.isEmpty(okMsg)) {
				dialogFragment = createCustomOKDialog(iconType, message, okMsg, okClickListener);
			}
			// The second line is set after the possible rebuild, so it lands on whichever fragment
			// is actually shown.
			dialogFragment.setSubMessage(secondLineMsg);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showCustomSubMsgLeftOKDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment
															.IconType iconType, String alertMessage, String secondLineMsg, String okMsg, View.OnClickListener
															okClickListener) {
		try {
			// Same null-versus-empty caption rule as showCustomSubMsgOKDialog, but the second line
			// goes to setSubMessageLeft.
			CustomAlertDialogFragment dialogFragment = createCustomOKDialog(iconType, alertMessage, null, okClickListener);
			if(!TextUtils.isEmpty(okMsg)) {
				dialogFragment = createCustomOKDialog(iconType, alertMessage, okMsg, okClickListener);
			}
			dialogFragment.setSubMessageLeft(secondLineMsg);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSpannableSubMsgLeftOKDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment
			.IconType iconType, SpannableStringBuilder alertMessage, SpannableStringBuilder secondLineMsg, String okMsg,
														  View.OnClickListener okClickListener) {
		try {
			// Spannable version of the left sub-message OK dialog: the main text goes through the
			// spannable builder, and the second line goes through setCustomSubMessageLeft.
			CustomAlertDialogFragment dialogFragment = createCustomOKDialog(iconType, alertMessage, null, okClickListener);
			if(!TextUtils.isEmpty(okMsg)) {
				dialogFragment = createCustomOKDialog(iconType, alertMessage, okMsg, okClickListener);
			}
			dialogFragment.setCustomSubMessageLeft(secondLineMsg);
			dialogFragment.show(fragmentManager, "custom_settings_dialog_ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 進捗表示ダイアログ
	 */
	public static void showProgressDialog(Context context) {

		// Dismisses any previous progress dialog first. mDialog holds only one reference, and
		// overwriting it would leave the old dialog on screen with nothing able to dismiss it.
		hideProgressDialog();

		// A new Dialog is created on every call for the given context, which must be able to host
		// a window, such as an Activity.
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the progress_dialog layout is
		// visible, and dimAmount 0 below keeps the screen behind it undimmed.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.progress_dialog);
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.dimAmount = 0F;
		mDialog.getWindow().setAttributes(layoutParams);
		// Not cancelable, so back press and outside taps leave it on screen until
		// hideProgressDialog dismisses it.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 進捗表示ダイアログ(終了)
	 */
	public static void hideProgressDialog() {
		// Does nothing if no progress dialog was ever shown. The field is not cleared, so it keeps
		// pointing at the dismissed dialog until the next showProgressDialog replaces it.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * カスタムToast表示(2秒間表示)
	 * @param activity
	 * @param message
	 *
	 */
	public static void showToast(Activity activity, String message) throws IllegalArgumentException {
		// Uses a fixed 2000 ms, passed to the duration overload.
		showToast(activity, message, 2000);
	}

	/**
	 * カスタムToast表示
	 * @param activity
	 * @param message
	 * @param duration Toastを表示する長さ
	 *
	 */
	public static void showToast(Activity activity, String message, int duration) throws IllegalArgumentException {
		// The type check runs inside runOnUiThread. When called on the UI thread, the block runs
		// at once and the IllegalArgumentException reaches the caller. When called from another
		// thread, it is thrown later on the UI thread, outside the caller's try/catch.
		activity.runOnUiThread(() -> {
			if (!(activity instanceof UIActivityMain)) {
				throw new IllegalArgumentException("Activity Argument doesn't contain toast textview. Check these.");
			}
			// Only UIActivityMain passes the check above; the view with id custom_toast_textview
			// is then looked up in it and handed to ToastCustomUtils with the message and
			// duration.
			TextView toastTextView = activity.findViewById(R.id.custom_toast_textview);

			new ToastCustomUtils().showCustomToast(toastTextView, message, duration);
		});
	}

	/**
	 * エラーダイアログ表示
	 *
	 * @param activity
	 * @param object
	 * @param listener
	 */
	public static void showErrorDialog(FragmentActivity activity, Object object, View.OnClickListener listener) {
		// A null activity shows nothing. Otherwise the message choice and show run on the UI
		// thread, so this can be called from a background thread such as an API callback.
		if (activity != null) {
			activity.runOnUiThread(() -> {
				// A ReceiveBean with a non-empty return_message shows that message, and a String
				// is shown as-is. null or any other object falls back to network_error_msg. A
				// ReceiveBean whose return_message is empty shows nothing at all.
				if (object != null && object instanceof ReceiveBean) {
					ReceiveBean bean = (ReceiveBean) object;
					if (!TextUtils.isEmpty(bean.return_message)) {
						String message = "";
						// The code suffix is added unless the Const mode flag is set. For example,
						// return_message "Failed" with return_code 401 gives "Failed\n\ncode:401";
						// with the flag set, only "Failed" is shown.
						if (!Const.isReviewMode()) {
							message = "\n\ncode:" + bean.return_code;
						}
						// Exact match on this one message text, and in this case the caller's
						// listener is not used. A message differing by even one character takes
						// the ordinary branch below.
						if (TextUtils.equals(bean.return_message, "他の端末で利用されているため、こちらの端末ではご利用いただけません")) {
							// 他端末で利用中の場合はOK押下で初回画面へ遷移する
							View.OnClickListener downListener = view -> {
								// OK opens FirstTimeActivity with the no_animation extra, then
								// finishes the current activity so it is not left under the
								// first-time screen.
								Intent intent = new Intent(activity, FirstTimeActivity.class);
								intent.putExtra("no_animation", true);
								activity.startActivity(intent);
								activity.finish();
							};
							showCustomOKDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment
									.IconType.CAUTION, bean.return_message + message, downListener);
						} else {
							showCustomOKDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment
									.IconType.CAUTION, bean.return_message + message, listener);
						}
					}
				} else if (object != null && object instanceof String) {
					// A String error is shown verbatim, with no code suffix.
					showCustomOKDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment
							.IconType.CAUTION, (String)object, listener);
				} else {
					// null lands here, including every call through the one-argument overload.
					showCustomOKDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment
							.IconType.CAUTION, activity.getString(R.string.network_error_msg), listener);
				}
			});
		}
	}

	/**
	 * Builds the same CAUTION OK dialog as showErrorDialog, but without showing it or switching
	 * threads. It returns null when a ReceiveBean has an empty return_message or building throws,
	 * so callers must check before show. There is no String branch, so a String also gets
	 * network_error_msg; activity is dereferenced only in that fallback.
	 */
	public static CustomAlertDialogFragment createErrorDialog(FragmentActivity activity, Object object, View.OnClickListener listener) {
		CustomAlertDialogFragment dialogFragment = null;
		if (object instanceof ReceiveBean) {
			ReceiveBean bean = (ReceiveBean) object;
			if (!TextUtils.isEmpty(bean.return_message)) {
				try {
					String message = "";
					if (!Const.isReviewMode()) {
						message = "\n\ncode:" + bean.return_code;
					}
					dialogFragment = createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, bean
							.return_message + message, null, listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// ReceiveBean以外は通信エラーとして扱う
			dialogFragment = createCustomOKDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, activity.getString(R.string
					.network_error_msg), null, listener);
		}
		// May be null, per the two cases above.
		return dialogFragment;
	}

	/**
	 * Shorthand with no OK listener, so setOkClickListener receives null.
	 */
	public static void showErrorDialog(FragmentActivity activity, Object object) {
		showErrorDialog(activity, object, null);
	}

	/**
	 * With a null object this always takes the network_error_msg branch.
	 */
	public static void showErrorDialog(FragmentActivity activity) {
		showErrorDialog(activity, null, null);
	}

	/**
	 * デバッグデータ削除ダイアログ
	 *
	 * @param activity
	 */
	public static void showDebugDataDeleteDialog(FragmentActivity activity) {
		if (activity != null) {
			return;
		}

		// The builder is filled and shown inside the FCMUtils.getLatestPushToken callback, so
		// nothing appears until that callback runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		FCMUtils.getLatestPushToken(deviceToken -> {
			StringBuilder messageBuilder = new StringBuilder();
			// The message lists the host URL, user id, Firebase project id, shortened push token
			// and build stamp, each as a label line followed by a value line.
			String environment = "・環境:\n" + Const.HOST_URL;
			String userId = "・User id:\n" + SaveAppData.getUserId(activity);
			String firebaseProjectId = "・Firebase Project Id:\n" + FirebaseApp.getInstance().getOptions().getProjectId();
			String pushDeviceTokenStr = "・Push token:\n" + deviceToken;
			// The length limit counts the label too. "・Push token:\n" is 13 characters, so 47
			// token characters are kept before "..." is appended.
			if (pushDeviceTokenStr.length() > 60) {
				pushDeviceTokenStr = pushDeviceTokenStr.substring(0, 60) + "...";
			}
			// The stamp comes from buildTime below, not from the device clock.
			String buildStr = "・Build Version:\n" + buildTime();
			messageBuilder.append(environment).append("\n\n").append(userId).append("\n").append(firebaseProjectId).append("\n")
					.append(pushDeviceTokenStr).append("\n").append(buildStr).append("\n");

			builder.setMessage(messageBuilder.toString());

			builder.setTitle("削除データを選択してください");
			// ＜警告＞はじめからインストールした状態に戻る
			builder.setPositiveButton("全データ", (dialog, which) -> {
				showCustomDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION
						, "!! 新規インストール状態に戻ります !!\n\nアプリに関する全データが\n『　完全に　』\n削除されます。\nよろしいですか？", view -> {
							CommonUtils.clearAllData(activity);
							SaveAppData.clearVmConnectionSetting(activity);
							Toast.makeText(activity, "アプリに関するデータは全部削除しました。再起動の必要があります。", Toast.LENGTH_LONG).show();
							activity.finish();
						}, null);
			});
			// Also confirms first. Its OK fetches the server time, then clears and rebuilds the
			// listed local tables.
			builder.setNegativeButton("DB初期化", (dialog, which) -> {
				showCustomDialog(activity.getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.NOTICE, "次のアプリ内データがリセットされます。よろしいですか？\n・赤ポチ(バッヂ)\n・実施済みToDoリストの記録(初回登録状態へリセット)\n・ロックアニメーションの表示制御", view -> {
					// The server time call runs before any table is touched, and its returned time
					// is stored in StaticObject first. A success result of any other type does
					// nothing.
					new SendApi(activity).appsServertime(new OnResult() {
						@Override
						public void onSuccess(Object object) {

							if (object instanceof ServertimeReceiveBean) {
								ServertimeReceiveBean servertimeReceiveBean = (ServertimeReceiveBean) object;
								// The database work and the toast are posted to the UI thread
								// because the API result may arrive on another thread.
								activity.runOnUiThread(() -> {
									// apps/servertimeで返ってきたtimeをStaticObjectにセット
									StaticObject.setResistTime(servertimeReceiveBean.time);
									new AlreadyReadTrade().deleteAllAlreadyReadTrade();
									new AlreadyReadHomeToDo().deleteAllAlreadyReadHomeToDo(activity);
									// ロックアニメーション制御DBのAlreadyReadLockAnimを削除
									new AlreadyReadLockAnim().deleteAllAlreadyReadLockAnim();
									// LocalToDoRead DBのAlreadyReadLocalToDoを削除
									new LocalToDoRead().deleteAllLocalToDoRead();
									// LocalToDoRead is emptied, then rebuilt by
									// firstTimeMakeLocalDb; doing it in the other order would
									// delete the freshly built rows.
									new LocalToDoRead().firstTimeMakeLocalDb();
									// MemoSearchHistoryを全て削除
									new MemoSearchHistory().deleteAllMemoSearchHistory();
									// Goes through showToast, so activity must be a UIActivityMain
									// or the IllegalArgumentException is thrown from this
									// UI-thread block.
									DialogUtils.showToast(activity, "DBを初期化しました。\n画面を切り替えて再度確認してください。\n(消えてなかったら、もう1度実行してみてください。)", 5000);
								});
							}
						}

						@Override
						public void onFailed(Object object) {
							// Failure goes to the two-argument showErrorDialog, which picks
							// between the ReceiveBean message, a String and network_error_msg.
							showErrorDialog(activity, object);
						}
					});
				}, null);
			});
			// Called inside the token callback, after the message, title and both buttons are set.
			builder.show();
		});
	}

	/**
	 * Formats one fixed millisecond instant, not the current time, as yyyy/MM/dd HH:mm:ss in a
	 * GMT+9 zone with Locale.JAPAN. Looking the zone up by its own ID resolves to the same +09:00
	 * offset.
	 */
	private static String buildTime() {
		TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getTimeZone("GMT+9").getID());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
		dateFormat.setTimeZone(timeZone);
		return dateFormat.format(new Date(1759727143024L));
	}

	/**
	 *
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okMessage
	 * @param positiveClickListener
	 * @param negativeClickListener
	 * @return
	 */
	public static Custom3LineDialogFragment createCustom3LineDialog(BaseCustomAlertDialogFragment.IconType iconType,
																	Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
																	String okMessage, View.OnClickListener positiveClickListener, String negativeMessage, View.OnClickListener
																			negativeClickListener)
	{
		// Two-button three-line dialog with caller-supplied captions. The three Spanned lines are
		// passed through unchecked, so any null is handed to the fragment as is.
		Custom3LineDialogFragment dialogFragment = new Custom3LineDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setFirstMsg(firstLineMsg);
		dialogFragment.setSecondMsg(secondLineMsg);
		dialogFragment.setThirdMsg(thirdLineMsg);
		dialogFragment.setPositiveMsg(okMessage);
		dialogFragment.setPositiveClickListener(positiveClickListener);
		dialogFragment.setNegativeMsg(negativeMessage);
		dialogFragment.setNegativeClickListener(negativeClickListener);
		return dialogFragment;
	}

	public static Custom3LineDialogFragment createCustom3LineDialog(BaseCustomAlertDialogFragment.IconType iconType,
																	Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
																	View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
	{
		// Same as above without captions: setPositiveMsg and setNegativeMsg are never called.
		Custom3LineDialogFragment dialogFragment = new Custom3LineDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setFirstMsg(firstLineMsg);
		dialogFragment.setSecondMsg(secondLineMsg);
		dialogFragment.setThirdMsg(thirdLineMsg);
		dialogFragment.setPositiveClickListener(positiveClickListener);
		dialogFragment.setNegativeClickListener(negativeClickListener);
		return dialogFragment;
	}

	/**
	 *
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okMessage
	 * @param positiveClickListener
	 * @param negativeClickListener
	 * @return
	 */
	public static Custom3LineDialogFragment createCustom3LineNoDividerDialog(BaseCustomAlertDialogFragment.IconType iconType,
																	Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
																	String okMessage, View.OnClickListener positiveClickListener, String negativeMessage, View.OnClickListener
																					 negativeClickListener)
	{
		// Identical to the captioned createCustom3LineDialog except for the setNoDividerMode(true)
		// call at the end.
		Custom3LineDialogFragment dialogFragment = new Custom3LineDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setFirstMsg(firstLineMsg);
		dialogFragment.setSecondMsg(secondLineMsg);
		dialogFragment.setThirdMsg(thirdLineMsg);
		dialogFragment.setPositiveMsg(okMessage);
		dialogFragment.setPositiveClickListener(positiveClickListener);
		dialogFragment.setNegativeMsg(negativeMessage);
		dialogFragment.setNegativeClickListener(negativeClickListener);
		dialogFragment.setNoDividerMode(true);
		return dialogFragment;
	}

	/**
	 * カスタム3行ダイアログを表示します
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param positiveClickListener
	 * @param negativeClickListener
	 */
	public static void showCustom3LineDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType iconType,
											 Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg, View.OnClickListener
													 positiveClickListener, View.OnClickListener negativeClickListener)
	{
		// Shown under custom_3line_dialog_yes_no with no try/catch, so exceptions from show
		// propagate to the caller.
		createCustom3LineDialog(iconType, firstLineMsg, secondLineMsg, thirdLineMsg, positiveClickListener,
				negativeClickListener).show(fragmentManager, "custom_3line_dialog_yes_no");
	}

	/**
	 * カスタム3行ダイアログを表示します
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okMessage
	 * @param positiveClickListener
	 * @param negativeMessage
	 * @param negativeClickListener
	 */
	public static void showCustom3LineDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType iconType,
											 Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg, String okMessage, View.OnClickListener
													 positiveClickListener, String negativeMessage, View.OnClickListener negativeClickListener)
	{
		// Captioned variant, shown under the same yes/no tag.
		createCustom3LineDialog(iconType, firstLineMsg, secondLineMsg, thirdLineMsg, okMessage, positiveClickListener,
				negativeMessage, negativeClickListener).show(fragmentManager, "custom_3line_dialog_yes_no");
	}

	/**
	 *
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okClickListener
	 * @return
	 */
	public static Custom3LineDialogFragment createCustom3LineDialog(BaseCustomAlertDialogFragment.IconType iconType,
																	Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
																	View.OnClickListener okClickListener)
	{
		// OK-only three-line dialog: it uses setOkClickListener instead of the positive/negative
		// pair and sets no caption.
		Custom3LineDialogFragment dialogFragment = new Custom3LineDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setFirstMsg(firstLineMsg);
		dialogFragment.setSecondMsg(secondLineMsg);
		dialogFragment.setThirdMsg(thirdLineMsg);
		dialogFragment.setOkClickListener(okClickListener);
		return dialogFragment;
	}

	/**
	 *
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okMsg
	 * @param okClickListener
	 * @return
	 */
	public static Custom3LineDialogFragment createCustom3LineDialog(BaseCustomAlertDialogFragment.IconType iconType,
																	Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
																	String okMsg, View.OnClickListener okClickListener)
	{
		// Same as the OK-only builder above, plus setOkMsg with the caller's caption.
		Custom3LineDialogFragment dialogFragment = new Custom3LineDialogFragment();
		dialogFragment.setIconType(iconType);
		dialogFragment.setFirstMsg(firstLineMsg);
		dialogFragment.setSecondMsg(secondLineMsg);
		dialogFragment.setThirdMsg(thirdLineMsg);
		dialogFragment.setOkMsg(okMsg);
		dialogFragment.setOkClickListener(okClickListener);
		return dialogFragment;
	}

	/**
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okClickListener
	 */
	public static void showCustom3LineDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType iconType,
											 Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg,
											 View.OnClickListener okClickListener) {
		// OK three-line dialogs use custom_3line_dialog_ok, separate from the yes/no three-line
		// tag.
		createCustom3LineDialog(iconType, firstLineMsg, secondLineMsg, thirdLineMsg, okClickListener)
				.show(fragmentManager, "custom_3line_dialog_ok");
	}

	/**
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param firstLineMsg
	 */
	public static void showCustom3LineDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType iconType,
											 Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg, String okMsg,
											 View.OnClickListener okClickListener)
	{
		// Captioned OK variant under the same OK tag.
		createCustom3LineDialog(iconType, firstLineMsg, secondLineMsg, thirdLineMsg, okMsg, okClickListener)
				.show(fragmentManager, "custom_3line_dialog_ok");
	}

	/**
	 *
	 * @param fragmentManager
	 * @param iconType
	 * @param firstLineMsg
	 * @param secondLineMsg
	 * @param thirdLineMsg
	 * @param okMessage
	 * @param positiveClickListener
	 * @param negativeMessage
	 * @param negativeClickListener
	 */
	public static void showCustom3LineNoDividerDialog(FragmentManager fragmentManager, BaseCustomAlertDialogFragment.IconType iconType,
											 Spanned firstLineMsg, Spanned secondLineMsg, Spanned thirdLineMsg, String okMessage, View.OnClickListener
													 positiveClickListener, String negativeMessage, View.OnClickListener negativeClickListener)
	{
		// Uses the same tag as the regular yes/no three-line dialog, so a lookup by tag cannot
		// tell whether divider mode was used.
		createCustom3LineNoDividerDialog(iconType, firstLineMsg, secondLineMsg, thirdLineMsg, okMessage, positiveClickListener,
				negativeMessage, negativeClickListener).show(fragmentManager, "custom_3line_dialog_yes_no");
	}

	/**
	 * ID・PW登録を促すダイアログの表示チェック処理
	 *
	 * @param fragmentManager
	 * @param activity
	 */
	public static void showRegisterIdPwDialog(FragmentManager fragmentManager, FragmentActivity activity, ProfileListReceiveBean profileListReceiveBean) {
		// One callback serves both the API reply and a result the caller already has. Inside
		// onSuccess, the local variable shadows the method parameter of the same name.
		OnResult idPwCheckApiCallback = new OnResult() {
			@Override
			public void onSuccess(Object object) {
				if (object instanceof ProfileListReceiveBean) {
					ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) object;

					// Arguments for the registration screen. isMailAndPassWordRegistered is always
					// false here, and "pass" carries the pass_set value rather than a password.
					Bundle argument = new Bundle();
					argument.putBoolean("isMailAndPassWordRegistered", false);
					argument.putString("mail", profileListReceiveBean.mail_txt);
					argument.putString("pass", profileListReceiveBean.pass_set);
					// メールとパスワードが登録済み
					if (TextUtils.equals(profileListReceiveBean.pass_set, "1") && !TextUtils.isEmpty(profileListReceiveBean
							.mail_txt)) {
						// Two states count as registered: pass_set "1" with a mail address, or
						// pass_set "0" with no mail. Any other combination is unregistered,
						// including pass_set "1" with an empty mail_txt, "0" with a mail set, or a
						// null pass_set.
						StaticObject.setRegisteredIdPw(true);
					} else {
						// パスワード未設定かつメール未登録
						if (TextUtils.equals(profileListReceiveBean.pass_set, "0") && TextUtils.isEmpty(profileListReceiveBean
								.mail_txt)) {
							StaticObject.setRegisteredIdPw(true);
						} else {
							// それ以外は未登録扱い
							StaticObject.setRegisteredIdPw(false);
						}
					}

					// The prompt appears only when the flag just computed is false. For example,
					// pass_set "1" with an empty mail_txt gives a CAUTION dialog whose button
					// caption comes from push_dialog_btn_negative; OK transitions to
					// SETTING_IDPW_REGISTER with the bundle above.
					if (!StaticObject.isRegisteredIdPw()) {
						activity.runOnUiThread(() -> showCustomOKDialog(fragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, activity.getString(R.string.id_pw_register_dialog_txt), activity
								.getString(R.string.push_dialog_btn_negative), view -> TransitionUtils.transition(TransitionUtils.Destination.SETTING_IDPW_REGISTER, argument)));
					}
				}
			}

			@Override
			public void onFailed(Object object) {
				// No object is passed, so any failure shows the generic network_error_msg dialog.
				showErrorDialog(activity);
			}
		};

		// The whole check is skipped when isMailChkSendFlg is set. Otherwise a null bean triggers
		// a profiles API call, while a non-null bean goes straight to onSuccess on the calling
		// thread.
		if (!SaveAppData.isMailChkSendFlg(activity)) {
			if (profileListReceiveBean == null) {
				ProfilesListSendBean profilesListSendBean = new ProfilesListSendBean(activity, SaveAppData.getUserId(activity));
				new SendApi(activity).profilesList(profilesListSendBean, idPwCheckApiCallback);
			} else {
				idPwCheckApiCallback.onSuccess(profileListReceiveBean);
			}
		}
	}

	/**
	 * A null or empty url shows nothing. Otherwise the url is passed in the arguments under the
	 * key "url", and the dialog is shown on the fragment's parent manager, which throws
	 * IllegalStateException if the fragment is not attached.
	 */
	public static void showDetailWebViewDialog(Fragment fragment, String url) {
		if (!TextUtils.isEmpty(url)) {
			WebViewDialogFragment dialog = new WebViewDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			dialog.setArguments(bundle);
			dialog.show(fragment.getParentFragmentManager(), "DetailDialogFragmentTag");
		}
	}
}
