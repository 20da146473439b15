/*
 * Main screen of the VPN client. onCreate binds views, restores the saved protocol, wires
 * listeners and requests the remote config. ServerResponseCallback stores that config in the
 * appConfig prefs, swaps the splash for the main screen and starts the ad SDK. A connect click
 * sets connectionState to "connecting", starts the spinner, schedules the ten-second timeout loop
 * and asks for VPN permission; onActivityResult then starts the VPN with the stored type and the
 * matching IP from server_list. The base class reports tunnel state through VpnStatusCallback,
 * which drives onVpnConnected, onVpnError and onVpnDisconnected. Many methods are native, and
 * static helpers let the helper classes reach private fields.
 */
package com.xd.vpn;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import at.grabner.circleprogress.CircleProgressView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.pitbull.vpnfree.R;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;
import com.willy.ratingbar.ScaleRatingBar;

import java.net.URI;
import java.util.Date;
import java.util.Locale;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpnbase.BaseVpnActivity;

import v2ray.ang.viewmodel.MainViewModel;

public class MainActivity extends BaseVpnActivity {
    /**
     * Time the timeout loop first saw the "connecting" state. Null means not yet stamped;
     * onConnectClick and the timeout clear it.
     */
    public static Date connectingSince;
    /**
     * Filled in onCreate from the package info. It is sent with server requests and compared
     * against the server's last_version.
     */
    public static int versionCode;
    /**
     * Base address for config and report requests, and for resolving image paths; getApiBase
     * returns it.
     */
    public static String apiBaseUrl;
    /**
     * Set in onCreate to the most recently created activity; null until then.
     */
    private static MainActivity instance;
    private LinearLayout drawerLayout;
    private LinearLayout contentLayout;
    public AppConfig appConfig;
    private RadioGroup protocolGroup;
    MainViewModel viewModel;
    private BottomSheetDialog mainBottomSheet;
    private BottomSheetDialog optionsBottomSheet;
    private AppUpdateManager appUpdateManager;
    LinearLayout adContainer;
    private CircleProgressView connectProgress;
    private TextView statusText;
    private String[] protocolKeys;
    private String[] protocolLabels;
    private TextView timerText;
    private ImageView serverIcon;
    private ImageView rateIcon;
    private ImageView btnLogo;
    /**
     * True between onInterstitialShown and any close or failure callback.
     */
    boolean interstitialShowing = false;
    /**
     * True between onResume and onPause.
     */
    public boolean isActive = false;
    private boolean splashDone = false;
    /**
     * onConfigError retries the config request while the pre-incremented count stays below
     * retryLimit, and onRetryClick resets it to 0.
     */
    private int retryCount = 0;
    private int retryLimit = 10;
    private boolean isAnimating = false;
    private String defaultServerIp = "203.0.113.10";
    /**
     * In this code it holds "disconnect", "connecting" or "connected"; isVpnConnecting and
     * isVpnConnected compare against it.
     */
    public String connectionState = "disconnect";
    /**
     * Keeps the per-second duration ticker alive; once cleared, the next tick stops reposting.
     */
    private boolean sessionStarted = false;
    private String resumeAction = "resume";
    /**
     * A full turn around the view's centre; onCreate sets one second per turn, repeating forever.
     */
    private RotateAnimation spinAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    private Class nativeAdClass = NativeAdViewContentStream.class;
    /**
     * Protocol used when VpnType was never stored.
     */
    private String defaultVpnType = "xd_sh";
    private MMKV settingsStore = MMKV.mmkvWithID("SETTING", 2);
    private boolean hasPrefetchedAds = false;
    private int adRetryLimit = 10;
    private int adRetryCount = 0;
    /**
     * Set when an interstitial was asked for but none was ready or one was already showing. The
     * interstitial callbacks, ClearPendingAdRunnable and PostConnectRunnable read it.
     */
    boolean showAdAfterClose = false;
    private int counter = 0;
    /**
     * Seconds shown by the duration ticker, reset to 0 when a session starts.
     */
    private int sessionCounter = 0;
    private int progressTarget = 6;
    private int currentProgress = 0;
    /**
     * Vertical offset in pixels (500) where the ad container is parked before sliding in and where
     * it ends when sliding out.
     */
    final int hiddenOffset;
    boolean adsLoaded;

    // Binds the native implementations of this class's methods.
    static {
        DtcLoader.registerNativesForClass(0, MainActivity.class);
        Hidden0.special_clinit_0_00(MainActivity.class);
    }

    public MainActivity() {
        hiddenOffset = 500;
        adsLoaded = false;
    }

    public static native void onMenuButtonClick(MainActivity activity, View view);

    private native void setupSplash();

    private native void hideSplash();

    public static native void onConfigReceived(MainActivity activity, JSONObject json);

    private native void initViews();

    private native void clearPendingAd();

    public static native void onSplashFinished(MainActivity activity);

    // Static bridges used by the helper classes of this package.
    static RadioGroup protocolGroupOf(MainActivity activity) {
        return activity.protocolGroup;
    }

    private native void resetUi();

    public static void onRateLaterClick(MainActivity activity, BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Maps the checked button to a protocol name. Any other id, including -1 for no selection,
     * falls back to "XD_SH". ProtocolChangeListener lowercases the result before storing it.
     */
    static String selectedProtocolOf(MainActivity activity, RadioGroup group) {
        int checked = group.getCheckedRadioButtonId();
        return checked == R.id.XD_RAY_RadioBtn ? "XD_RAY" : checked == R.id.XD_TUNNEL_RadioBtn ? "XD_TUNNEL" : "XD_SH";
    }

    private native void handleRateLater(BottomSheetDialog dialog, View view);

    private native void updateDurationText();

    public static native void onAdsTimerTick(MainActivity activity);

    /**
     * Offers an update only when the server's version is higher than this build. With updateForce
     * true, the sheet has no cancel button and back or an outside tap cannot close it. OK opens
     * updateUrl.
     */
    static void runVersionCheck(MainActivity activity, int lastVersion, Boolean updateForce, String updateUrl) {
        if (lastVersion > versionCode) {
            BottomSheetDialog sheet = activity.newSheet("A new version is available", "Update", updateForce ? null : "Cancel");
            sheet.setCancelable(!updateForce);
            sheet.findViewById(R.id.sheet_ok).setOnClickListener(v -> activity.openUrl(updateUrl));
            sheet.show();
        }
    }

    private native void handleShareSheet(BottomSheetDialog dialog, View view);

    private native void updateVpnStatus(boolean isConnected, String message);

    public static native void onShareSheetClick(MainActivity activity, BottomSheetDialog dialog, View view);

    /**
     * Asks the SDK whether an interstitial is cached.
     */
    static boolean hasInterstitialReady(MainActivity activity) {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    private native void handleUpdateDialog(BottomSheetDialog dialog, View view);

    private native void startAdTimer();

    /**
     * Stores the chosen label, reloads translations from lang_content ("{}" if absent), reloads
     * the flag image and retranslates the layout. On a JSON error the image step is skipped, but
     * the layout is still retranslated.
     */
    public static void onLanguageItemClick(MainActivity activity, String label, View view) {
        activity.appConfig.editor.putString("language", label).apply();
        try {
            activity.appConfig.loadLanguage(new JSONObject(activity.appConfig.prefs.getString("lang_content", "{}")));
            Picasso.get().load(getImageUrl(activity)).resize(100, 100).into((ImageView) activity.findViewById(R.id.IMG_Language));
        } catch (JSONException e) {
            logError(e);
        }
        activity.appConfig.translateLayout(activity.findViewById(R.id.parent));
    }

    /**
     * Starts both ad paths, interstitial first; each initialises the SDK for its own ad type.
     */
    static void initAdsSdk(MainActivity activity) {
        new InterstitialAdRunnable(activity).run();
        new BannerAdRunnable(activity).run();
    }

    private native void handleExitDialog(BottomSheetDialog dialog, View view);

    private native void checkUpdate(AppUpdateInfo appUpdateInfo);

    public static native void onConfigReady(MainActivity activity);

    /**
     * Plain dialog with only a translated Close button.
     */
    static void showOpenMessageDialog(MainActivity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.appConfig.translate("Close"), null).show();
    }

    private native void handlePrivacyDialog(BottomSheetDialog dialog, View view);

    /**
     * A visible drawer fades out and becomes GONE through HideViewListener. Otherwise alpha goes
     * back to 1, since the earlier fade left it at 0.
     */
    public static void onDrawerToggleClick(MainActivity activity, View view) {
        if (activity.drawerLayout.getVisibility() == View.VISIBLE) {
            activity.hideViewAnimated(activity.drawerLayout);
        } else {
            activity.drawerLayout.setAlpha(1f);
            activity.drawerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans lang_list for entries named like the chosen language, and the last match wins. With no
     * match the image name stays empty. An absolute image URL resolves to itself, and a relative
     * one resolves against the API base. A JSONException comes from bad lang_list text or an entry
     * without name or image.
     */
    static String getImageUrl(MainActivity activity) throws JSONException {
        JSONArray list = new JSONArray(activity.appConfig.prefs.getString("lang_list", "[]"));
        String chosen = activity.appConfig.chosenLanguage();
        String image = "";
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(chosen)) {
                image = list.getJSONObject(i).getString("image");
            }
        }
        // A name relative to the config server is served by it.
        return URI.create(getApiBase(activity)).resolve(image).toString();
    }

    private native void handleCancelDialog(BottomSheetDialog dialog, View view);

    private native void applyServerList(JSONObject jsonObject);

    public static native void onServerResponse(MainActivity activity, boolean success, JSONObject json, JSONObject errorJson);

    /**
     * Pre-increment with a limit of 10: failures 1 to 9 resend the request, and the tenth shows
     * the error text and the retry button. That makes ten requests in all before the button
     * appears.
     */
    static void onConfigError(MainActivity activity, String apiBase) {
        if (++activity.retryCount < activity.retryLimit) {
            activity.loadVpnConfig();
        } else {
            ((TextView) activity.findViewById(R.id.splash_text)).setText(activity.appConfig.translate("No connection to the server"));
            activity.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
        }
    }

    private native void startUpdateFlow(AppUpdateInfo appUpdateInfo);

    public static native void onConnectTimeout(MainActivity activity);

    /**
     * Runs one timeout check at once on the caller's thread.
     */
    static void checkConnectTimeout(MainActivity activity) {
        new ConnectTimeoutRunnable(activity).run();
    }

    private static native void reportError(Exception e);

    /**
     * First stage of hiding: a zero-length move to offset 0 whose end triggers
     * HideAdContainerListener, which slides the container out and hides it.
     */
    private void hideAdContainer() {
        adContainer.animate().translationY(0f).setDuration(0).setListener(new HideAdContainerListener(this));
    }

    public static native void onProtocolItemClick(MainActivity activity, String label, View view);

    /**
     * Called before each SDK initialisation so banners are placed in banner_view.
     */
    static void prepareAds(MainActivity activity) {
        Appodeal.setBannerViewId(R.id.banner_view);
    }

    private native void showErrorMessage(String message);

    private native void handleVersionCheck(int lastVersion, Boolean updateForce, String updateUrl);

    public static native void showToast(MainActivity activity, String message, int length);

    /**
     * Does nothing unless show_custom_ads_native is set. The image path resolves against the API
     * base and loads at 600x100. A tap opens url and hides the container, and the container slides
     * in right away, before the image has loaded.
     */
    static void loadCustomNativeAd(MainActivity activity, boolean showCustomAdsNative, String url, String imageUrl, String unitId) {
        if (showCustomAdsNative) {
            ImageView image = activity.findViewById(R.id.custom_ad_image);
            Picasso.get().load(URI.create(getApiBase(activity)).resolve(imageUrl).toString()).resize(600, 100).into(image);
            image.setOnClickListener(v -> {
                activity.openUrl(url);
                activity.hideAdContainer();
            });
            activity.animateSlideIn(activity.adContainer);
        }
    }

    private native void handleLanguageSelection(String label, View view);

    public static native void onBackgroundRefresh(MainActivity activity);

    /**
     * Starts a main-thread ticker that shows elapsed seconds as hh:mm:ss, e.g. 3725 gives 01:02:05
     * (3725/3600=1, 3725/60%60=2, 3725%60=5). The first tick runs at once and shows 00:00:00. It
     * reposts itself each second while sessionStarted stays true.
     */
    static void startVpnSession(MainActivity activity) {
        activity.sessionStarted = true;
        activity.sessionCounter = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.sessionStarted) {
                    int seconds = activity.sessionCounter++;
                    activity.setDurationText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private native void scheduleConnect();

    /**
     * Logs the exception text and stack trace under the class tag.
     */
    public static void logError(Exception e) {
        Log.e("MainActivity", String.valueOf(e), e);
    }

    static String changeVpnType(MainActivity activity, String vpnType) {
        // onActivityResult starts the VPN for the stored type, so the next connect uses it; here it is only logged.
        Log.e("----->", "VpnType " + vpnType);
        return vpnType;
    }

    private native void prepareForConnect();

    public static native void onResumeCheck(MainActivity activity);

    /**
     * Stops the spinner and zeroes the progress counter; the circle's shown value is set by
     * callers.
     */
    static void resetProgress(MainActivity activity) {
        activity.connectProgress.clearAnimation();
        activity.currentProgress = 0;
    }

    private native void showConnectingState();

    public static native void onResetUi(MainActivity activity);

    /**
     * Shows the rating bar in the shared sheet layout. Submit goes to onRatingSubmit, and Later
     * replaces newSheet's default cancel listener with onRateLaterClick, which also dismisses.
     */
    static void openRateDialog(MainActivity activity) {
        BottomSheetDialog sheet = activity.newSheet("Rate us", "Submit", "Later");
        ScaleRatingBar ratingBar = sheet.findViewById(R.id.sheet_rating);
        ratingBar.setVisibility(View.VISIBLE);
        sheet.findViewById(R.id.sheet_ok).setOnClickListener(v -> onRatingSubmit(activity, ratingBar, sheet, v));
        sheet.findViewById(R.id.sheet_cancel).setOnClickListener(v -> onRateLaterClick(activity, sheet, v));
        sheet.show();
    }

    private native void checkTimeout();

    public static native void onUpdateInfo(MainActivity activity, AppUpdateInfo appUpdateInfo);

    static CircleProgressView connectProgressOf(MainActivity activity) {
        return activity.connectProgress;
    }

    private native void handleDialogConfirm(BottomSheetDialog dialog, View view);

    public static native void onHandlerSuccess(MainActivity activity);

    static TextView statusTextOf(MainActivity activity) {
        return activity.statusText;
    }

    private native void handleMenuClick(View view);

    public static native void onStartConnection(MainActivity activity);

    static int setProgressCounter(MainActivity activity, int value) {
        return activity.currentProgress = value;
    }

    private native void handleDrawerClick(View view);

    public static native void onStopConnection(MainActivity activity);

    /**
     * Stops the VPN and resets the UI through onVpnDisconnected, then replaces the "Disconnected"
     * status with a failure text.
     */
    static void resetAfterError(MainActivity activity) {
        activity.onVpnDisconnected();
        activity.statusText.setText(activity.appConfig.translate("Connection failed"));
    }

    private native void handleConnectClick(View view);

    /**
     * A click while connecting or connected disconnects. Otherwise the button is disabled and
     * faded until PostConnectRunnable or onVpnStopped restores it. The null stamp makes the first
     * timeout tick start a fresh window. VpnService.prepare returns null when permission is
     * already held, so the result handler is called directly with RESULT_OK.
     */
    public static void onConnectClick(MainActivity activity, View view) {
        if (activity.isVpnConnecting() || activity.isVpnConnected()) {
            activity.onVpnDisconnected();
            return;
        }
        activity.connectionState = "connecting";
        activity.statusText.setText(activity.appConfig.translate("Connecting"));
        activity.connectProgress.startAnimation(activity.spinAnimation);
        view.setEnabled(false);
        view.setAlpha(0.5f);
        connectingSince = null;
        scheduleConnectCheck(activity);
        Intent permission = VpnService.prepare(activity);
        if (permission != null) {
            activity.startActivityForResult(permission, 1);
        } else {
            activity.onActivityResult(1, RESULT_OK, null);
        }
    }

    static int setRetryCounter(MainActivity activity, int value) {
        return activity.retryCount = value;
    }

    private native void handleInfoClick(View view);

    public static void onInfoClick(MainActivity activity, View view) {
        activity.openUrl(activity.appConfig.prefs.getString("support_url", ""));
    }

    /**
     * A malformed list is logged and, like a list with no matching protocol, yields
     * defaultServerIp.
     */
    static String getServerIp(MainActivity activity) {
        // server_list holds {"protocol", "ip"} entries; the first one for the stored type is used.
        String vpnType = activity.appConfig.prefs.getString("VpnType", activity.defaultVpnType);
        try {
            JSONArray list = new JSONArray(activity.appConfig.prefs.getString("server_list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("protocol").equals(vpnType)) {
                    return list.getJSONObject(i).getString("ip");
                }
            }
        } catch (JSONException e) {
            logError(e);
        }
        return activity.defaultServerIp;
    }

    private native void handleLogoClick(View view);

    public static native void onLanguageRefresh(MainActivity activity);

    static String getApiBase(MainActivity activity) {
        return apiBaseUrl;
    }

    private native void applyLanguageContent(JSONObject langContent);

    public static native void onUpdateDialogClick(MainActivity activity, BottomSheetDialog dialog, View view);

    /**
     * Posts one check ten seconds ahead on the main looper; ConnectTimeoutRunnable reposts it
     * while the state stays "connecting".
     */
    static void scheduleConnectCheck(MainActivity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new ConnectRunnable(activity), 10000);
    }

    private native void applyServerConfig(JSONObject serverConfig);

    /**
     * Records the rating as done whatever the score, so RateDismissListener stops offering it.
     * Four stars or more opens the store page through a market: URI.
     */
    public static void onRatingSubmit(MainActivity activity, ScaleRatingBar ratingBar, BottomSheetDialog dialog,
            View view) {
        activity.appConfig.editor.putBoolean("rate", true).apply();
        dialog.dismiss();
        if (ratingBar.getRating() >= 4) {
            activity.openUrl("market://details?id=" + activity.getPackageName());
        }
    }

    static void updateLanguageAfterInit(MainActivity activity) {
        // The config is in: the main screen replaces the splash; its texts follow once lang_content is loaded.
        activity.showMainScreen();
    }

    private native void onVpnConnectedUi();

    public static native void onServerConfigLoaded(MainActivity activity, JSONObject serverConfig);

    private native void handleServerResponse(boolean success, JSONObject json, JSONObject errorJson);

    public static native void onOpenMessage(MainActivity activity, String message);

    private native void stopVpnSession();

    public static native void onSettingsClick(MainActivity activity, View view);

    private native void showRateDialog();

    /**
     * Sends the config command with device id, package, version and username;
     * ServerResponseCallback handles the reply. Called from onCreate, onRetryClick and
     * onConfigError.
     */
    private void loadVpnConfig() {
        t1.a_2.b(getApiBase(this)).s("command", "config").s("auth", getDeviceIdString()).s("package", getPackageName()).s("version", String.valueOf(versionCode)).s("username", getUsername()).t().p(new ServerResponseCallback(this));
    }

    public static native void onAdsRefresh(MainActivity activity);

    private native void checkNetwork();

    private native void handleHandlerClick(Handler handler, View view);

    public static native void onNetworkChanged(MainActivity activity);

    private native void requestServerList();

    public static native void onSplashTimeout(MainActivity activity);

    private native void showAdContainer();

    private native void handleSettingsClick(View view);

    /**
     * Hides the button, shows the loading text and resets the counter, so a new round of up to ten
     * requests starts.
     */
    public static void onRetryClick(MainActivity activity, View view) {
        view.setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.splash_text)).setText(activity.appConfig.translate("Loading"));
        activity.retryCount = 0;
        activity.loadVpnConfig();
    }

    private native void initAds();

    private native void startConnection();

    public static void onExitDialogClick(MainActivity activity, BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        activity.finish();
    }

    private native void setupCustomNativeAd(boolean showCustomAdsNative, String url, String imageUrl, String unitId);

    private native void handleRetryClick(View view);

    public static native void onHandlerClick(MainActivity activity, Handler handler, View view);

    private native void loadInterstitial();

    private native void handleShareClick(View view);

    public static native void onLogoClick(MainActivity activity, View view);

    private native void stopConnection();

    public static native void onVpnStartRequest(MainActivity activity);

    /**
     * The activity stored by the latest onCreate, or null before any.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    private native void handleDialogDismiss(BottomSheetDialog dialog, View view);

    public static native void onVpnStopRequest(MainActivity activity);

    private native void handleRatingSubmit(ScaleRatingBar ratingBar, BottomSheetDialog dialog, View view);

    public static native void onConfigErrorMessage(MainActivity activity, String message);

    private native String getAppName();

    private native void handleProtocolSelection(String label, View view);

    public static native void onLanguageUpdate(MainActivity activity, boolean langChosen, String value);

    private native String getFinalLangImgUrl();

    private native void updateLanguage(boolean langChosen, String value);

    public static native void onDelayedCheck(MainActivity activity);

    private native String selectedLanguageName();

    private native void refreshLanguage();

    /**
     * Opens privacy_url; the URL is empty if no config was ever stored.
     */
    public static void onPrivacyDialogClick(MainActivity activity, BottomSheetDialog dialog, View view) {
        activity.openUrl(activity.appConfig.prefs.getString("privacy_url", ""));
        dialog.dismiss();
    }

    private native void loadBanner();

    private native void refreshAds();

    /**
     * Shares share_content and share_url separated by a newline, through a chooser.
     */
    public static void onShareClick(MainActivity activity, View view) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.appConfig.prefs.getString("share_content", "") + "\n" + activity.appConfig.prefs.getString("share_url", ""));
        activity.startActivity(Intent.createChooser(share, activity.appConfig.translate("Share")));
    }

    private native String readProtocol(RadioGroup group);

    public static native void onProgressTick(MainActivity activity);

    /**
     * Whole minutes, truncated toward zero: 61,000 ms gives 1 and 59,999 ms gives 0. A later from
     * gives a negative count.
     */
    public static int minutesBetween(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 60000);
    }

    private native void setupListeners();

    private native boolean isInterstitialLoaded();

    private native void setupButtons();

    /**
     * 300 ms fade to transparent; HideViewListener sets GONE at the end.
     */
    private void hideViewAnimated(LinearLayout view) {
        view.animate().alpha(0f).setDuration(300).setListener(new HideViewListener(this, view));
    }

    private native void setupObservers();

    private native void setupRadioGroup();

    private native void showConnectedState();

    public static native void onCancelDialogClick(MainActivity activity, BottomSheetDialog dialog, View view);

    private native void switchVpnType(String vpnType);

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private native void updateTimer();

    public static native void onDialogConfirm(MainActivity activity, BottomSheetDialog dialog, View view);

    private native void initPreferences();

    private native void showToastMessage(String message, int length);

    private native void startTimer();

    public static native void onDialogDismiss(MainActivity activity, BottomSheetDialog dialog, View view);

    private native void handleConfigError(String apiBase);

    private native void initAppodeal();

    private native void showOpenMessage(String message);

    /**
     * Run by PostConnectRunnable when no interstitial request was pending at connect time.
     */
    public void startAdsFlow() {
        showInterstitialAd();
        startVpnSession(this);
        // Where no interstitial was loaded yet, the request it left pending is shown once one is.
        new Handler(getMainLooper()).postDelayed(new ClearPendingAdRunnable(this), 3000);
    }

    public native boolean isSplashDone();

    /**
     * Used for the custom native ad. The container is made VISIBLE before it moves, so the slide
     * can be seen.
     */
    public void animateSlideIn(LinearLayout container) {
        // Starts from the hidden offset; ShowAdContainerListener slides it in.
        container.setVisibility(View.VISIBLE);
        container.animate().translationY(hiddenOffset).setDuration(0).setListener(new ShowAdContainerListener(this));
    }

    public native void showNativeAd();

    /**
     * Shows only when an ad is cached and none is showing. Otherwise it records the request in
     * showAdAfterClose and restarts the interstitial init-and-cache path, whose callbacks replay
     * the request on close or failure. That path still returns early when ads are off while the
     * VPN is idle.
     */
    public void showInterstitialAd() {
        if (hasInterstitialReady(this) && !interstitialShowing) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        } else {
            showAdAfterClose = true;
            new InterstitialAdRunnable(this).run();
        }
    }

    /**
     * Safe to call off the main thread, since the change is posted to it.
     */
    public void enableConnectButton() {
        runOnUiThread(new EnableConnectButtonRunnable(this));
    }

    /**
     * Empty string if no username was stored.
     */
    public String getUsername() {
        return appConfig.prefs.getString("username", "");
    }

    /**
     * Shows the dialog and dismisses it after durationMillis on the main looper. Its dismiss
     * listener may then offer the rating sheet.
     */
    public void showMessageDialog(String type, int durationMillis, String title, String text) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(text).create();
        dialog.setOnDismissListener(new RateDismissListener(this));
        dialog.show();
        new Handler(getMainLooper()).postDelayed(dialog::dismiss, durationMillis);
    }

    public void setDurationText(String text) {
        timerText.setText(text);
    }

    // Named getDeviceId() before; API 34 gave Context an int getDeviceId() that it would clash with.
    public String getDeviceIdString() {
        // ANDROID_ID, sent as the "auth" value in server requests.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public native void logout();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Carries on with a connect once the VPN permission is granted.
        if (resultCode == RESULT_OK) {
            // Uses the stored protocol, or defaultVpnType if none was stored, and the IP that
            // getServerIp finds for it.
            startVpn(appConfig.prefs.getString("VpnType", defaultVpnType), getServerIp(this));
        } else {
            // A refused permission resets the UI to the disconnected state.
            onVpnStopped();
        }
    }

    /**
     * Back asks before leaving: Exit finishes the activity and Cancel just closes the sheet.
     */
    @Override
    public void onBackPressed() {
        BottomSheetDialog sheet = newSheet("Do you want to exit?", "Exit", "Cancel");
        sheet.findViewById(R.id.sheet_ok).setOnClickListener(v -> onExitDialogClick(this, sheet, v));
        sheet.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set early because helpers reach the activity through getInstance.
        instance = this;
        appConfig = new AppConfig(this);
        try {
            // The legacy int versionCode; on lookup failure the value stays 0 and the error is
            // logged.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logError(e);
        }
        // Counts starts, once per start; ServerResponseCallback shows the open message on every third.
        appConfig.editor.putInt("open_main_app", appConfig.prefs.getInt("open_main_app", 1) + 1).apply();
        protocolGroup = findViewById(R.id.protocol_group);
        connectProgress = findViewById(R.id.connect_progress);
        statusText = findViewById(R.id.status_text);
        timerText = findViewById(R.id.timer_text);
        adContainer = findViewById(R.id.ad_container);
        contentLayout = findViewById(R.id.content_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        spinAnimation.setDuration(1000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        String vpnType = appConfig.prefs.getString("VpnType", defaultVpnType);
        // "xd_sh" and "xd_ray" select their own buttons, and any other stored value selects the
        // tunnel button.
        protocolGroup.check(vpnType.equals("xd_sh") ? R.id.XD_SH_RadioBtn : vpnType.equals("xd_ray") ? R.id.XD_RAY_RadioBtn : R.id.XD_TUNNEL_RadioBtn);
        // Attached after the initial check, so restoring the saved choice does not run the
        // listener.
        protocolGroup.setOnCheckedChangeListener(new ProtocolChangeListener(this));
        // The base class reports VPN state changes through this callback.
        setStateListener(new VpnStatusCallback(this));
        // The language icon and the language menu item share this listener.
        View.OnClickListener languageList = v -> {
            try {
                appConfig.showLanguageList();
            } catch (JSONException e) {
                logError(e);
            }
        };
        findViewById(R.id.IMG_Language).setOnClickListener(languageList);
        findViewById(R.id.language_item).setOnClickListener(languageList);
        findViewById(R.id.Connection_VPN_Manager).setOnClickListener(v -> onConnectClick(this, v));
        findViewById(R.id.retry_button).setOnClickListener(v -> onRetryClick(this, v));
        findViewById(R.id.menu_button).setOnClickListener(v -> onDrawerToggleClick(this, v));
        findViewById(R.id.share_item).setOnClickListener(v -> onShareClick(this, v));
        findViewById(R.id.support_item).setOnClickListener(v -> onInfoClick(this, v));
        findViewById(R.id.rate_item).setOnClickListener(v -> openRateDialog(this));
        findViewById(R.id.privacy_item).setOnClickListener(v -> {
            BottomSheetDialog sheet = newSheet("Privacy Policy", "Open", "Close");
            sheet.findViewById(R.id.sheet_ok).setOnClickListener(button -> onPrivacyDialogClick(this, sheet, button));
            sheet.show();
        });
        // Sent last, since the reply handler works with the views bound above.
        loadVpnConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the duration ticker at its next tick.
        sessionStarted = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    /**
     * The splash fades only if still visible, so the repeat call after each connect leaves it
     * alone. The content layout is shown every time.
     */
    public void showMainScreen() {
        splashDone = true;
        LinearLayout splash = findViewById(R.id.splash_layout);
        if (splash.getVisibility() == View.VISIBLE) {
            hideViewAnimated(splash);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the tunnel through the base class, then resets the UI.
     */
    public void onVpnDisconnected() {
        stopVpn();
        onVpnStopped();
    }

    /**
     * Lets the base class translate its texts through appConfig.
     */
    @Override
    public String resolveText(String text) {
        return appConfig.translate(text);
    }

    /**
     * Resets state, ticker, progress, status and timer. The button restore and the ad container
     * hiding are posted to the UI thread; the container is hidden only when ads are not allowed
     * while disconnected.
     */
    public void onVpnStopped() {
        connectionState = "disconnect";
        sessionStarted = false;
        resetProgress(this);
        connectProgress.setValueAnimated(0);
        statusText.setText(appConfig.translate("Disconnected"));
        setDurationText("00:00:00");
        runOnUiThread(new RestoreConnectButtonRunnable(this));
        if (!appConfig.prefs.getBoolean("ShowAds_WhenVpnDisabled", true)) {
            runOnUiThread(new HideAdContainerRunnable(this));
        }
    }

    @Override
    public Intent buildSplashIntent() {
        return new Intent(this, MainActivity.class);
    }

    /**
     * The progress fills to 100 on the UI thread and a success dialog stays up for 3 s. After 1 s,
     * PostConnectRunnable re-enables the button and runs the ad flow.
     */
    public void onVpnConnected() {
        connectionState = "connected";
        runOnUiThread(new ProgressSuccessRunnable(this));
        showMessageDialog("success", 3000, appConfig.translate("Connected"), appConfig.translate("You are connected"));
        new Handler(getMainLooper()).postDelayed(new PostConnectRunnable(this), 1000);
    }

    public boolean isVpnConnected() {
        return connectionState.equals("connected");
    }

    /**
     * Posts the progress reset and disconnect to the UI thread.
     */
    public void onVpnError() {
        runOnUiThread(new ResetProgressRunnable(this));
    }

    /**
     * Unlike showInterstitialAd, an ad that is not ready is simply skipped, with no pending
     * request. The placement only appears in the log.
     */
    public void showDelayedAd(int delayMillis, String placement) {
        new Handler(getMainLooper()).postDelayed(() -> {
            if (hasInterstitialReady(this) && !interstitialShowing) {
                Log.e("------>", "show " + placement);
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }, delayMillis);
    }

    public boolean isVpnConnecting() {
        return connectionState.equals("connecting");
    }

    public native void applyConfigAndAds(JSONObject appConfigJson, JSONObject interstitialAdInfo, boolean isVersionCheck);

    public native void resumeSession();

    /** A bottom sheet with a translated text, an OK button and, unless cancel is null, a button that closes it. */
    private BottomSheetDialog newSheet(String text, String ok, String cancel) {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.sheet);
        ((TextView) sheet.findViewById(R.id.sheet_text)).setText(appConfig.translate(text));
        ((TextView) sheet.findViewById(R.id.sheet_ok)).setText(appConfig.translate(ok));
        ((TextView) sheet.findViewById(R.id.sheet_cancel)).setText(cancel == null ? "" : appConfig.translate(cancel));
        // A null cancel hides the button so the sheet offers OK only.
        sheet.findViewById(R.id.sheet_cancel).setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        // Default cancel behaviour; callers may replace this listener.
        sheet.findViewById(R.id.sheet_cancel).setOnClickListener(v -> sheet.dismiss());
        return sheet;
    }
}
