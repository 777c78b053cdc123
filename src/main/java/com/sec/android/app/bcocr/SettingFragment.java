/*
 * Runs a settings screen: it loads the preference list from R.xml.settings, wires click and change
 * listeners, and reacts to taps by opening the language list, showing a licence page in a WebView
 * dialog, or starting an update check. An update check may first pass through a network prompt
 * whose "don't show again" choice is stored in the default shared preferences. The check runs on
 * an UpdateCheckThread, which posts status codes to updateCheckHandler; the handler swaps progress
 * and result dialogs. Dialog and thread references are shared fields that onDestroy dismisses and
 * clears, and the handler ignores messages once the thread reference is null or the thread reports
 * it is not running.
 */
package com.sec.android.app.bcocr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.UpdateCheckThread;

public class SettingFragment extends PreferenceFragment implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
	/**
	 * Keys of entries in R.xml.settings, looked up with findPreference and compared in the
	 * listener callbacks.
	 */
	private static final String KEY_AUTO_CAPTURE = "setting_image_auto_capture";
	private static final String KEY_OPEN_SOURCE_LICENCE = "settings_activity_open_source_licence";
	private static final String KEY_LANGUAGE_SETTING = "settings_bcr_language";
	private static final String KEY_VERSION_INFO = "settings_activity_version_info";
	private static final String KEY_UPDATE = "settings_activity_update";

	/**
	 * The thread of the latest update check. updateCheckHandler acts on a message only while this
	 * is non-null and running, so replacing or clearing it decides which messages count.
	 */
	UpdateCheckThread mUpdateCheckThread = null;
	/**
	 * Progress dialog shown while the check connects to the server, replaced on each connecting
	 * message and dismissed once a result arrives.
	 */
	private ProgressDialog mUpdateServerConnectingProgDialog = null;
	/**
	 * Holds the result dialog from the handler's "latest version" branch, despite its name.
	 */
	private AlertDialog mConnectingUpdateServerDialog = null;
	/**
	 * Built once on the first licence request and reused afterwards, together with mWebView.
	 */
	private AlertDialog mDialogWithWebView;
	private WebView mWebView;
	/**
	 * At most one network prompt is kept; showing a new one dismisses the previous one.
	 */
	private AlertDialog mNetworkStateDialog = null;

	private static final String TAG = "SettingsActivity";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i(TAG, "OnCreate"); //$NON-NLS-1$

		addPreferencesFromResource(R.xml.settings);

        Preference pPrefAutoCapture = findPreference(KEY_AUTO_CAPTURE);
		if (pPrefAutoCapture != null) {
            pPrefAutoCapture.setOnPreferenceChangeListener(this);
		}

        // The version entry's summary is set to the installed package's versionName; if the
        // package lookup throws, the summary keeps whatever the XML gave it.
        Preference pPrefVersionInfo = findPreference(KEY_VERSION_INFO);
        Preference pPrefLangSetting = findPreference(KEY_LANGUAGE_SETTING);
        pPrefLangSetting.setOnPreferenceClickListener(this);
		if (pPrefVersionInfo != null) {
			try {
				PackageInfo packageInfo = getActivity().getPackageManager()
						.getPackageInfo(getActivity().getPackageName(),
								PackageManager.GET_META_DATA);
				String versionName = packageInfo.versionName;
				pPrefVersionInfo.setSummary(versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		Preference pPrefUpdate = findPreference(KEY_UPDATE);
		// When the OCRUtils availability check returns false, the update entry is disabled and
		// gets no click listener, so onPreferenceClick never sees KEY_UPDATE in that case.
		if (!OCRUtils.isSamsungAppsExist(getActivity())) {
			if (pPrefUpdate != null) {
				pPrefUpdate.setEnabled(false);
			}
		} else {
			if (pPrefUpdate != null) {
				pPrefUpdate.setOnPreferenceClickListener(this);
			}
		}

        Preference pPrefOpenSourceLicence = findPreference(KEY_OPEN_SOURCE_LICENCE);
		if (pPrefOpenSourceLicence != null) {
			pPrefOpenSourceLicence.setOnPreferenceClickListener(this);
		}
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy"); //$NON-NLS-1$
		// Each dialog is dismissed before the fragment goes away so no window outlives its
		// activity; the references are nulled so late callbacks find nothing to act on.
		if (mDialogWithWebView != null) {
			mDialogWithWebView.dismiss();
			mDialogWithWebView = null;
		}
		if (mNetworkStateDialog != null) {
			mNetworkStateDialog.dismiss();
			mNetworkStateDialog = null;
		}

		if (mUpdateServerConnectingProgDialog != null) {
			mUpdateServerConnectingProgDialog.dismiss();
			mUpdateServerConnectingProgDialog = null;
		}

		if (mConnectingUpdateServerDialog != null) {
			mConnectingUpdateServerDialog.dismiss();
			mConnectingUpdateServerDialog = null;
		}

		// A running check is cancelled and interrupted, and clearing the reference makes
		// updateCheckHandler ignore any later messages from that thread.
		if (mUpdateCheckThread != null) {
			mUpdateCheckThread.cancel();
			mUpdateCheckThread.interrupt();
			mUpdateCheckThread = null;
		}
		super.onDestroy();
	}

    @Override
	public void onResume() {
		super.onResume();
        Log.i(TAG, "onResume"); //$NON-NLS-1$
	}

    /**
     * The dialog is not shown here: it appears from onPageFinished once the asset page has loaded,
     * so each call reloads the page and the dialog shows again when loading ends. The URL is
     * fixed, so titleId changes only the title.
     */
    private void showDialogWithWebView(int titleId) {
		// Building the dialog and WebView only once keeps a single WebViewClient attached; later
		// calls reuse both.
		if (mDialogWithWebView == null) {
			if (mWebView == null) {
                mWebView = new WebView(getActivity());
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(true).setView(mWebView);
			builder.setNegativeButton(R.string.ocr_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if (mDialogWithWebView != null) {
								mDialogWithWebView.dismiss();
							}
						}
					});

			mDialogWithWebView = builder.create();
            mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
                    // The page can finish loading after the fragment is detached; getActivity is
                    // then null and showing the dialog is skipped.
                    if (getActivity() == null) {
						return;
					}
					if (mDialogWithWebView != null) {
						mDialogWithWebView.show();
					}
				}
			});
		}

        // Wide viewport with overview mode fits the page to the screen width; pinch zoom stays on
        // while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.loadUrl("file:///android_asset/open_source_licence.html"); //$NON-NLS-1$
		if (mDialogWithWebView != null) {
			mDialogWithWebView.setTitle(titleId);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
		if (preference instanceof SwitchPreference) {
			// The cast assumes a SwitchPreference always delivers a Boolean.
			Boolean isChecked = (Boolean) newValue;
            if (key.equals(KEY_AUTO_CAPTURE)) {
				if (isChecked) {
					showAutoCaptureDialog();
				}
			}
		}
		return true;
	}

	@Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == null) {
            return false;
        }

        final String preferenceKey = preference.getKey();
        if (KEY_LANGUAGE_SETTING.equals(preferenceKey)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BCRLanguageListActivity.class);
            startActivity(intent);
        } else if (KEY_UPDATE.equals(preferenceKey)) {
            SharedPreferences spreference = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
			// These flags are written as true by showNetworkStateDialog when its checkbox is
			// ticked; both default to false, so the prompts show until the user opts out.
			final boolean isMobileNetworkMessageEnabled = spreference.getBoolean(
					"bcr_dialog_use_mobile_network_message", false);
			final boolean isWifiNetworkMessageEnabled = spreference.getBoolean(
					"bcr_dialog_use_wifi_message", false);

			int networkState = OCRUtils.checkNetworkConnectivity(getActivity());

            // The network prompts apply only under the China feature. State 2 asks about WLAN,
            // state 1 asks about mobile data. Each prompt is skipped once its "don't show again"
            // flag is stored. With no network (state 0) a toast is shown and no check is made.
            // Any other case starts the check directly.
            if (FeatureManage.isChinaFeature() && networkState == OCRUtils.CONNECTIVITY_TYPE_WIFI
					&& !isWifiNetworkMessageEnabled) {
				showNetworkStateDialog(R.string.ocr_connect_to_wlan,
                        R.string.ocr_connect_to_wlan_body, "bcr_dialog_use_wifi_message");
            } else if (FeatureManage.isChinaFeature() &&
                    networkState == OCRUtils.CONNECTIVITY_TYPE_MOBILE
					&& !isMobileNetworkMessageEnabled) {
				showNetworkStateDialog(R.string.ocr_connect_via_mobile_network,
                        R.string.ocr_connect_via_mobile_network_body,
                        "bcr_dialog_use_mobile_network_message");
            } else if (networkState == OCRUtils.CONNECTIVITY_TYPE_NONE) {
                Toast.makeText(getActivity(), R.string.ocr_update_unable_network, Toast.LENGTH_SHORT).show();
			} else {
                mUpdateCheckThread = new UpdateCheckThread(getActivity(), updateCheckHandler);
                mUpdateCheckThread.start();
			}
        }

        // Checked apart from the chain above, but the keys are distinct, so at most one action
        // runs per click.
        if (KEY_OPEN_SOURCE_LICENCE.equals(preferenceKey)) {
            showDialogWithWebView(R.string.ocr_about_open_source_licenses);
        }
        return false;
	}

	/**
	 * The layout's checkbox sets the "don't show again" flag under preferenceKey, the same key
	 * onPreferenceClick reads, so ticking it skips this prompt on later update taps.
	 */
	public void showNetworkStateDialog(int title, int msg,
			final String preferenceKey) {
		final View LayoutView = getActivity().getLayoutInflater().inflate(
				R.layout.checkbox_only, null);

		final TextView messageView = LayoutView
				.findViewById(R.id.dialog_message);
		final CheckBox checkBox = LayoutView
				.findViewById(R.id.do_not_show_again);

		messageView.setText(msg);

		// An older prompt is dismissed before its reference is replaced, so it is not left open.
		if (mNetworkStateDialog != null) {
			mNetworkStateDialog.dismiss();
		}

		mNetworkStateDialog = null;
		mNetworkStateDialog = new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setView(LayoutView)
				.setPositiveButton(R.string.ocr_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

                                // OK starts the check first and stores the opt-out flag afterwards
                                // with apply, which writes asynchronously. Cancel only closes the
                                // dialog, so no check is made.
                                mUpdateCheckThread = new UpdateCheckThread(getActivity(), updateCheckHandler);
                                mUpdateCheckThread.start();

								if (checkBox.isChecked()) {
									SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(
                                                    getActivity());

									SharedPreferences.Editor prefEditor = prefs
											.edit();
									prefEditor.putBoolean(preferenceKey, true);
									prefEditor.apply();

								}
							}
						})
				.setNegativeButton(R.string.ocr_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();

	}

	/**
	 * Purely informational: the single OK button does nothing beyond closing the dialog, and the
	 * switch change has already been accepted by onPreferenceChange.
	 */
	public void showAutoCaptureDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.ocr_auto_capture)
				.setMessage(R.string.bcr_capture_guide)
				.setPositiveButton(R.string.ocr_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
	}

    /**
     * Created with the no-argument Handler constructor, so messages from UpdateCheckThread run on
     * the looper of the thread that built the fragment, where touching dialogs is allowed.
     */
    public Handler updateCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            Log.i(TAG, "[OCR] updateCheckHandler Message: what= " + msg.what); //$NON-NLS-1$
			// Messages from a thread that was cancelled, replaced or cleared in onDestroy fall to
			// the else branch and are only logged.
			if (mUpdateCheckThread != null && mUpdateCheckThread.isRunning()) {
				AlertDialog.Builder builder;
				switch (msg.what) {
				// These three codes end the same way: any progress or earlier result dialog is
				// closed and one dialog with the "latest version" message is shown.
				case UpdateCheckThread.APPS_STATUS_ERROR_NOTFOUND_APP:
				case UpdateCheckThread.APPS_STATUS_UPDATE_NOTNEED:
				case UpdateCheckThread.APPS_STATUS_ERROR:
					if (mUpdateServerConnectingProgDialog != null) {
						if (mUpdateServerConnectingProgDialog.isShowing()) {
							mUpdateServerConnectingProgDialog.dismiss();
						}
					}
					mUpdateServerConnectingProgDialog = null;

					if (mConnectingUpdateServerDialog != null) {
						if (mConnectingUpdateServerDialog.isShowing()) {
							mConnectingUpdateServerDialog.dismiss();
						}
					}
					mConnectingUpdateServerDialog = null;

					builder = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.ocr_settings_update)
							.setMessage(R.string.ocr_update_latest_version);
					mConnectingUpdateServerDialog = builder.setNegativeButton(R.string.ocr_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
					break;
				case UpdateCheckThread.APPS_STATUS_UPDATE_AVAILABLE:
					// Only the progress dialog is closed before OCRUtils.onLaunchBCOCRDownload is
					// called; no result dialog is shown for this code.
					if (mUpdateServerConnectingProgDialog != null) {
						if (mUpdateServerConnectingProgDialog.isShowing()) {
							mUpdateServerConnectingProgDialog.dismiss();
						}
					}
					mUpdateServerConnectingProgDialog = null;
                        OCRUtils.onLaunchBCOCRDownload(getActivity());
					break;
				case UpdateCheckThread.APPS_STATUS_CMD_CONNECTING_SERVER:
					// A repeated connecting message dismisses the current progress dialog and
					// builds a new one rather than stacking two.
					if (mUpdateServerConnectingProgDialog != null) {
						if (mUpdateServerConnectingProgDialog.isShowing()) {
							mUpdateServerConnectingProgDialog.dismiss();
						}
					}

					mUpdateServerConnectingProgDialog = new ProgressDialog(
							getActivity());
					mUpdateServerConnectingProgDialog
							.setTitle(R.string.ocr_settings_update);
					mUpdateServerConnectingProgDialog
							.setMessage(getString(R.string.ocr_update_connecting_to_server));
					mUpdateServerConnectingProgDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
					// The Cancel button stops and interrupts the thread; the dialog button closes
					// the dialog, and later messages are dropped if isRunning turns false.
					mUpdateServerConnectingProgDialog.setButton(
							DialogInterface.BUTTON_NEGATIVE,
							getString(R.string.ocr_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (mUpdateCheckThread != null) {
										mUpdateCheckThread.cancel();
										mUpdateCheckThread.interrupt();
									}
								}
							});
					mUpdateServerConnectingProgDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(
										DialogInterface dialogInterface) {
								}
							});
					mUpdateServerConnectingProgDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keycode, KeyEvent event) {
                                    Log.e(TAG, "back connect :  " + keycode); //$NON-NLS-1$

									// Returning true consumes Back, so the dialog's default cancel
									// does not run; instead the thread is stopped and the dialog
									// is dismissed by a Runnable posted 200 ms later. The listener
									// does not check the key action, so it runs for both key down
									// and key up.
									if (keycode == KeyEvent.KEYCODE_BACK) {
										if (mUpdateCheckThread != null) {
											mUpdateCheckThread.cancel();
											mUpdateCheckThread.interrupt();
										}

										Handler mdismisshandler = new Handler();
										mdismisshandler
												.postDelayed(new Runnable() {
													@Override
													public void run() {
														if (mUpdateServerConnectingProgDialog != null) {
															if (mUpdateServerConnectingProgDialog
																	.isShowing()) {
																mUpdateServerConnectingProgDialog
																		.dismiss();
															}
														}
													}
												}, 200);
										return true;

									}
									return false;
								}
							});
					mUpdateServerConnectingProgDialog.show();
					break;
				// A network failure during the check shows only a toast and leaves any progress
				// dialog as it is.
				case UpdateCheckThread.APPS_STATUS_ERROR_NETWORK:
					Toast.makeText(getActivity(),
							R.string.ocr_update_unable_network,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Log.e(TAG, "updateCheckHandler : Unknown message : " + msg.what); //$NON-NLS-1$
					break;
				}
			} else {
                Log.e(TAG, "[OCR] updateCheckHandler Message: updateCheck thread is not running"); //$NON-NLS-1$
			}
		}
	};
}
