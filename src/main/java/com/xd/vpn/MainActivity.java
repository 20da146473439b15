package com.xd.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import at.grabner.circleprogress.CircleProgressView;

import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.tencent.mmkv.MMKV;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.Date;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

import org.json.JSONObject;

import vpnbase.BaseVpnActivity;

import v2ray.ang.viewmodel.MainViewModel;

/**
 * Main screen of the app. Helper classes in this package reach its state through the
 * package-visible fields and through the static bridge methods that take the activity as their
 * first argument.
 */
public class MainActivity extends BaseVpnActivity {
    /**
     * Start of the current connect attempt, or null when none is being timed.
     * ConnectTimeoutRunnable sets it on its first check and clears it after the 20-minute timeout.
     */
    public static Date connectingSince;
    /**
     * Sent as a string in the err_ip report when a connect attempt times out.
     */
    public static int versionCode;
    public static String apiBaseUrl;
    private static MainActivity instance;
    private LinearLayout drawerLayout;
    private LinearLayout contentLayout;
    /**
     * Its prefs and editor hold every server-supplied setting the helpers read, so it must be set
     * before any of them runs.
     */
    public AppConfig appConfig;
    private RadioGroup protocolGroup;
    MainViewModel viewModel;
    private com.google.android.material.bottomsheet.a_2 mainBottomSheet;
    private com.google.android.material.bottomsheet.a_2 optionsBottomSheet;
    private com.google.android.play.core.appupdate.b_2 appUpdateManager;
    /**
     * The show and hide listeners slide it between translationY 0 (shown) and 500 (hidden, then
     * GONE).
     */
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
     * True only from onInterstitialShown until the next closed, expired or failed interstitial
     * callback.
     */
    boolean interstitialShowing = false;
    public boolean isActive = false;
    private boolean splashDone = false;
    private int retryCount = 0;
    private int retryLimit = 10;
    private boolean isAnimating = false;
    private String defaultServerIp = "203.0.113.10";
    /**
     * The helpers compare it only against "connecting", in the timeout check and the reconnect
     * callback.
     */
    public String connectionState = "disconnect";
    private boolean sessionStarted = false;
    private String resumeAction = "resume";
    private RotateAnimation spinAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    private Class nativeAdClass = NativeAdViewContentStream.class;
    /**
     * Same default the helpers use when VpnType is missing from prefs.
     */
    private String defaultVpnType = "xd_sh";
    private MMKV settingsStore = MMKV.mmkvWithID("SETTING", 2);
    private boolean hasPrefetchedAds = false;
    private int adRetryLimit = 10;
    private int adRetryCount = 0;
    /**
     * A pending interstitial request. Every consumer clears it before calling showInterstitialAd,
     * so it fires once. PostConnectRunnable reads it to choose between the scheduled-ads path and
     * startAdsFlow.
     */
    boolean showAdAfterClose = false;
    private int counter = 0;
    private int sessionCounter = 0;
    private int progressTarget = 6;
    private int currentProgress = 0;
    /**
     * Final, so the constructor must assign it.
     */
    private final int hiddenOffset;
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
    static native RadioGroup protocolGroupOf(MainActivity activity);

    private native void resetUi();

    public static native void onRateLaterClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    /**
     * The caller lowercases the result and stores it as VpnType, so it must not return null.
     */
    static native String selectedProtocolOf(MainActivity activity, RadioGroup group);

    private native void handleRateLater(com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void updateDurationText();

    public static native void onAdsTimerTick(MainActivity activity);

    /**
     * Receives last_version, update_force and update_url from the config response.
     */
    static native void runVersionCheck(MainActivity activity, int lastVersion, Boolean updateForce, String updateUrl);

    private native void handleShareSheet(com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void updateVpnStatus(boolean isConnected, String message);

    public static native void onShareSheetClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    /**
     * When this returns false, the config callback sets up the ad SDK.
     */
    static native boolean hasInterstitialReady(MainActivity activity);

    private native void handleUpdateDialog(com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void startAdTimer();

    public static native void onLanguageItemClick(MainActivity activity, String label, View view);

    static native void initAdsSdk(MainActivity activity);

    private native void handleExitDialog(com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void checkUpdate(com.google.android.play.core.appupdate.a_2 appUpdateInfo);

    public static native void onConfigReady(MainActivity activity);

    static native void showOpenMessageDialog(MainActivity activity, String message);

    private native void handlePrivacyDialog(com.google.android.material.bottomsheet.a_2 dialog, View view);

    public static native void onDrawerToggleClick(MainActivity activity, View view);

    static native String getImageUrl(MainActivity activity);

    private native void handleCancelDialog(com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void applyServerList(JSONObject jsonObject);

    public static native void onServerResponse(MainActivity activity, boolean success, JSONObject json, JSONObject errorJson);

    /**
     * Shared error path for a non-success result, a parse failure or a network error of the config
     * request.
     */
    static native void onConfigError(MainActivity activity, String apiBase);

    private native void startUpdateFlow(com.google.android.play.core.appupdate.a_2 appUpdateInfo);

    public static native void onConnectTimeout(MainActivity activity);

    /**
     * Body of ConnectRunnable.
     */
    static native void checkConnectTimeout(MainActivity activity);

    private static native void reportError(Exception e);

    private native void hideAdContainer();

    public static native void onProtocolItemClick(MainActivity activity, String label, View view);

    /**
     * Called before every Appodeal.initialize in the banner and interstitial runnables.
     */
    static native void prepareAds(MainActivity activity);

    private native void showErrorMessage(String message);

    private native void handleVersionCheck(int lastVersion, Boolean updateForce, String updateUrl);

    public static native void showToast(MainActivity activity, String message, int length);

    /**
     * Arguments come from prefs, defaulting to false, "", "" and "null". The banner runnable
     * ignores any exception it throws.
     */
    static native void loadCustomNativeAd(MainActivity activity, boolean showCustomAdsNative, String url, String imageUrl, String unitId);

    private native void handleLanguageSelection(String label, View view);

    public static native void onBackgroundRefresh(MainActivity activity);

    static native void startVpnSession(MainActivity activity);

    private native void scheduleConnect();

    public static native void logError(Exception e);

    /**
     * Called only after the lowercased protocol was stored, and with the stored VpnType.
     */
    static native String changeVpnType(MainActivity activity, String vpnType);

    private native void prepareForConnect();

    public static native void onResumeCheck(MainActivity activity);

    static native void resetProgress(MainActivity activity);

    private native void showConnectingState();

    public static native void onResetUi(MainActivity activity);

    static native void openRateDialog(MainActivity activity);

    private native void checkTimeout();

    public static native void onUpdateInfo(MainActivity activity, com.google.android.play.core.appupdate.a_2 appUpdateInfo);

    static native CircleProgressView connectProgressOf(MainActivity activity);

    private native void handleDialogConfirm(com.google.android.material.bottomsheet.a_2 dialog, View view);

    public static native void onHandlerSuccess(MainActivity activity);

    static native TextView statusTextOf(MainActivity activity);

    private native void handleMenuClick(View view);

    public static native void onStartConnection(MainActivity activity);

    /**
     * ResetProgressRunnable sets it to 0 before calling resetAfterError.
     */
    static native int setProgressCounter(MainActivity activity, int value);

    private native void handleDrawerClick(View view);

    public static native void onStopConnection(MainActivity activity);

    static native void resetAfterError(MainActivity activity);

    private native void handleConnectClick(View view);

    public static native void onConnectClick(MainActivity activity, View view);

    /**
     * Set to 0 when a connect attempt times out.
     */
    static native int setRetryCounter(MainActivity activity, int value);

    private native void handleInfoClick(View view);

    public static native void onInfoClick(MainActivity activity, View view);

    static native String getServerIp(MainActivity activity);

    private native void handleLogoClick(View view);

    public static native void onLanguageRefresh(MainActivity activity);

    static native String getApiBase(MainActivity activity);

    private native void applyLanguageContent(JSONObject langContent);

    public static native void onUpdateDialogClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    /**
     * Called at the end of every timeout check that found the state "connecting".
     */
    static native void scheduleConnectCheck(MainActivity activity);

    private native void applyServerConfig(JSONObject serverConfig);

    public static native void onRatingSubmit(MainActivity activity, ScaleRatingBar ratingBar, com.google.android.material.bottomsheet.a_2 dialog,
            View view);

    static native void updateLanguageAfterInit(MainActivity activity);

    private native void onVpnConnectedUi();

    public static native void onServerConfigLoaded(MainActivity activity, JSONObject serverConfig);

    private native void handleServerResponse(boolean success, JSONObject json, JSONObject errorJson);

    public static native void onOpenMessage(MainActivity activity, String message);

    private native void stopVpnSession();

    public static native void onSettingsClick(MainActivity activity, View view);

    private native void showRateDialog();

    private native void loadVpnConfig();

    public static native void onAdsRefresh(MainActivity activity);

    private native void checkNetwork();

    private native void handleHandlerClick(Handler handler, View view);

    public static native void onNetworkChanged(MainActivity activity);

    private native void requestServerList();

    public static native void onSplashTimeout(MainActivity activity);

    private native void showAdContainer();

    private native void handleSettingsClick(View view);

    public static native void onRetryClick(MainActivity activity, View view);

    private native void initAds();

    private native void startConnection();

    public static native void onExitDialogClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void setupCustomNativeAd(boolean showCustomAdsNative, String url, String imageUrl, String unitId);

    private native void handleRetryClick(View view);

    public static native void onHandlerClick(MainActivity activity, Handler handler, View view);

    private native void loadInterstitial();

    private native void handleShareClick(View view);

    public static native void onLogoClick(MainActivity activity, View view);

    private native void stopConnection();

    public static native void onVpnStartRequest(MainActivity activity);

    /**
     * PostConnectRunnable calls startAdsFlow and showMainScreen through this, not through its own
     * activity reference.
     */
    public static native MainActivity getInstance();

    private native void handleDialogDismiss(com.google.android.material.bottomsheet.a_2 dialog, View view);

    public static native void onVpnStopRequest(MainActivity activity);

    private native void handleRatingSubmit(ScaleRatingBar ratingBar, com.google.android.material.bottomsheet.a_2 dialog, View view);

    public static native void onConfigErrorMessage(MainActivity activity, String message);

    private native String getAppName();

    private native void handleProtocolSelection(String label, View view);

    public static native void onLanguageUpdate(MainActivity activity, boolean langChosen, String value);

    private native String getFinalLangImgUrl();

    private native void updateLanguage(boolean langChosen, String value);

    public static native void onDelayedCheck(MainActivity activity);

    private native String selectedLanguageName();

    private native void refreshLanguage();

    public static native void onPrivacyDialogClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void loadBanner();

    private native void refreshAds();

    public static native void onShareClick(MainActivity activity, View view);

    private native String readProtocol(RadioGroup group);

    public static native void onProgressTick(MainActivity activity);

    /**
     * The result is compared with 20 to decide when to abandon a connect attempt.
     */
    public static native int minutesBetween(Date from, Date to);

    private native void setupListeners();

    private native boolean isInterstitialLoaded();

    private native void setupButtons();

    private native void hideViewAnimated(LinearLayout view);

    private native void setupObservers();

    private native void setupRadioGroup();

    private native void showConnectedState();

    public static native void onCancelDialogClick(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void switchVpnType(String vpnType);

    private native void openUrl(String url);

    private native void updateTimer();

    public static native void onDialogConfirm(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void initPreferences();

    private native void showToastMessage(String message, int length);

    private native void startTimer();

    public static native void onDialogDismiss(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, View view);

    private native void handleConfigError(String apiBase);

    private native void initAppodeal();

    private native void showOpenMessage(String message);

    public native void startAdsFlow();

    public native boolean isSplashDone();

    public native void animateSlideIn(LinearLayout container);

    public native void showNativeAd();

    public native void showInterstitialAd();

    public native void enableConnectButton();

    public native String getUsername();

    /**
     * Called with type "warning", 5000 ms and a translated title and text when a connect attempt
     * times out.
     */
    public native void showMessageDialog(String type, int durationMillis, String title, String text);

    public native void setDurationText(String text);

    public native String getDeviceId();

    public native void logout();

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onBackPressed();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onPause();

    @Override
    public native void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    @Override
    protected native void onResume();

    public native void showMainScreen();

    /**
     * Called on reconnect unless a connect attempt is in progress.
     */
    public native void onVpnDisconnected();

    @Override
    public native String resolveText(String text);

    public native void onVpnStopped();

    @Override
    public native Intent buildSplashIntent();

    public native void onVpnConnected();

    public native boolean isVpnConnected();

    /**
     * Shared handler for auth failure, a closed connection and an unknown state.
     */
    public native void onVpnError();

    /**
     * PostConnectRunnable queues nine calls with placement "Full_Bc", spread from 5000 to 33000
     * ms.
     */
    public native void showDelayedAd(int delayMillis, String placement);

    /**
     * Together with isVpnConnected, this gates ad loading and protocol changes.
     */
    public native boolean isVpnConnecting();

    public native void applyConfigAndAds(JSONObject appConfigJson, JSONObject interstitialAdInfo, boolean isVersionCheck);

    public native void resumeSession();
}
