/*
 * Handles the reply to the config request. When "result" is "success", the body is copied field by
 * field into the appConfig prefs, the protocol radio is synced, the main screen is shown,
 * languages load, the version check and ad SDK start, and the layout is retranslated. Any other
 * result, any parse or missing-key exception, and the error callback all go to onConfigError,
 * which retries or shows the retry button. The success path runs in one try block, so an exception
 * halfway leaves the earlier keys saved and still counts as a failure.
 */
package com.xd.vpn;

import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.pitbull.vpnfree.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import x1.a_2;

import z1.p_2;

class ServerResponseCallback implements p_2 {

    final MainActivity activity;

    ServerResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Logs the whole response body.
        Log.e("====>", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("result").equals("success")) {
                Log.e("#####->", "SUCCESS INITIALIZE");

                // getServerIp scans this list for the first entry whose protocol matches the
                // stored type.
                activity.appConfig.editor.putString("server_list", jsonObject.getJSONArray("server_list").toString()).apply();    // related to servers list
                // Only the first entry of admob_list is read; an empty array throws and the reply
                // counts as a failure.
                JSONObject ads_info = jsonObject.getJSONArray("admob_list").getJSONObject(0);
                activity.appConfig.editor.putString("AppUnitId", ads_info.getString("AppUnitId")).apply();
                activity.appConfig.editor.putString("InterstitialUnitId", ads_info.getString("InterstitialUnitId")).apply();
                activity.appConfig.editor.putString("NativeUnitId", ads_info.getString("NativeUnitId")).apply();
                // Both ad runnables pass this key to Appodeal.initialize; until it is stored they
                // pass "empty".
                activity.appConfig.editor.putString("AppodealUnitId", ads_info.getString("AppodealUnitId")).apply();
                activity.appConfig.editor.putBoolean("global_enable_xd_tunnel", jsonObject.getBoolean("global_enable_xd_tunnel")).apply();
                activity.appConfig.editor.putBoolean("global_enable_xd_sh", jsonObject.getBoolean("global_enable_xd_sh")).apply();
                activity.appConfig.editor.putBoolean("global_enable_xd_ray", jsonObject.getBoolean("global_enable_xd_ray")).apply();
                activity.appConfig.editor.putBoolean("show_rate_dialog", jsonObject.getBoolean("show_rate_dialog")).apply();
                activity.appConfig.editor.putString("default_protocol", jsonObject.getString("default_protocol")).apply();
                // An empty or missing VpnType, as on a first start, takes the server's default
                // protocol.
                if (activity.appConfig.prefs.getString("VpnType", "").equals("")) {
                    activity.appConfig.editor.putString("VpnType", jsonObject.getString("default_protocol")).apply();
                }
                // The string "null", which a JSON null also reads as here, means no forced
                // protocol. Any other value overrides the user's choice on every successful load.
                if (!jsonObject.getString("force_default_protocol").equals("null")) {
                    activity.appConfig.editor.putString("VpnType", jsonObject.getString("force_default_protocol")).apply();
                }

                // If this changes the selection while the VPN is idle, ProtocolChangeListener
                // rewrites VpnType from the checked button, so an unrecognised value ends up as
                // "xd_tunnel".
                if (activity.appConfig.prefs.getString("VpnType", "xd_sh").equals("xd_sh")) {
                    MainActivity.protocolGroupOf(activity).check(R.id.XD_SH_RadioBtn);
                } else if (activity.appConfig.prefs.getString("VpnType", "xd_sh").equals("xd_ray")) {
                    MainActivity.protocolGroupOf(activity).check(R.id.XD_RAY_RadioBtn);
                } else {
                    MainActivity.protocolGroupOf(activity).check(R.id.XD_TUNNEL_RadioBtn);
                }
                // Runs before lang_content is saved; translateLayout near the end applies the new
                // texts.
                MainActivity.updateLanguageAfterInit(activity);
                activity.appConfig.editor.putBoolean("mXDBlockIPV4", jsonObject.getBoolean("mXDBlockIPV4")).apply();
                activity.appConfig.editor.putBoolean("mXDBlockIPV6", jsonObject.getBoolean("mXDBlockIPV6")).apply();
                // Kept as JSON text and parsed back just below.
                activity.appConfig.editor.putString("lang_content", jsonObject.getJSONObject("lang_content").toString()).apply();
                activity.appConfig.editor.putString("lang_list", String.valueOf(jsonObject.getJSONArray("lang_list"))).apply();
                activity.appConfig.editor.putBoolean("splash_vpn", jsonObject.getBoolean("splash_vpn")).apply();

                try {
                    // A parse error is only printed, so the load goes on.
                    activity.appConfig.loadLanguage(new JSONObject(activity.appConfig.prefs.getString("lang_content", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Language_chosen is set on the first successful load whatever the server says, so
                // the list opens at most on that load.
                if (!activity.appConfig.prefs.getBoolean("Language_chosen", false)) {
                    activity.appConfig.editor.putBoolean("Language_chosen", true).apply();
                    if (jsonObject.getBoolean("ShowLangList_WhenOpenAppFirstTime")) {
                        activity.appConfig.showLanguageList();
                    }
                }
                // admobe settings
                activity.appConfig.editor.putBoolean("ShowIn_OpenApp_AdmobInterstitial", ads_info.getBoolean("ShowIn_OpenApp_AdmobInterstitial")).apply();
                activity.appConfig.editor.putBoolean("ShowIn_OpenApp_AdmobInterstitial_VpnDisabled", ads_info.getBoolean("ShowIn_OpenApp_AdmobInterstitial_VpnDisabled")).apply();
                activity.appConfig.editor.putBoolean("ShowIn_OpenApp_AdmobInterstitial_VpnEnabled", ads_info.getBoolean("ShowIn_OpenApp_AdmobInterstitial_VpnEnabled")).apply();
                activity.appConfig.editor.putBoolean("ShowIn_OpenApp_AdmobNative_VpnDisabled", ads_info.getBoolean("ShowIn_OpenApp_AdmobNative_VpnDisabled")).apply();
                activity.appConfig.editor.putBoolean("ShowIn_OpenApp_AdmobNative_VpnEnabled", ads_info.getBoolean("ShowIn_OpenApp_AdmobNative_VpnEnabled")).apply();
                activity.appConfig.editor.putBoolean("Enable_AdmobOpenApp", ads_info.getBoolean("Enable_AdmobOpenApp")).apply();
                activity.appConfig.editor.putString("AppOpenUnitId", ads_info.getString("AppOpenUnitId")).apply();
                activity.appConfig.editor.putBoolean("show_custom_ads", jsonObject.getBoolean("show_custom_ads")).apply();
                activity.appConfig.editor.putString("CustomAds_full_url", jsonObject.getString("CustomAds_full_url")).apply();
                activity.appConfig.editor.putString("CustomAds_full_img", jsonObject.getString("CustomAds_full_img")).apply();
                activity.appConfig.editor.putString("CustomAds_full_id", jsonObject.getString("CustomAds_full_id")).apply();
                activity.appConfig.editor.putString("notification", jsonObject.getString("notification")).apply();
                // This flag gates both ad runnables and whether onVpnStopped hides the ad
                // container.
                activity.appConfig.editor.putBoolean("ShowAds_WhenVpnDisabled", jsonObject.getBoolean("ShowAds_WhenVpnDisabled")).apply();

                // May show the update sheet. It runs before the keys below are stored, so the
                // sheet appears even if a later key is missing.
                MainActivity.runVersionCheck(activity, jsonObject.getInt("last_version"), jsonObject.getBoolean("update_force"), jsonObject.getString("update_url"));

                activity.appConfig.editor.putBoolean("show_custom_ads_native", jsonObject.getBoolean("show_custom_ads_native")).apply();
                activity.appConfig.editor.putString("CustomAds_native_img", jsonObject.getString("CustomAds_native_img")).apply();
                activity.appConfig.editor.putString("CustomAds_native_url", jsonObject.getString("CustomAds_native_url")).apply();
                activity.appConfig.editor.putString("share_content", jsonObject.getString("share_content")).apply();
                activity.appConfig.editor.putString("share_url", jsonObject.getString("share_url")).apply();
                activity.appConfig.editor.putString("support_url", jsonObject.getString("support_url")).apply();

                // The SDK starts only when no interstitial is cached, e.g. on the first load; a
                // later load with an ad ready skips it.
                if (!MainActivity.hasInterstitialReady(activity)) {
                    MainActivity.initAdsSdk(activity);
                }

                activity.appConfig.editor.putString("privacy_url", jsonObject.getString("privacy_url")).apply();
                // The literal "empty" means there is no open message.
                if (!jsonObject.getString("open_message").equals("empty")) {
                    // onCreate counts starts from a default of 1, so the count is 2 on the first
                    // start and 3 on the second. The message can therefore appear on the second,
                    // fifth, eighth start, and only if it differs from the last one shown.
                    if (activity.appConfig.prefs.getInt("open_main_app", 1) % 3 == 0 && !activity.appConfig.prefs.getString("last_open_message", "").equals(jsonObject.getString("open_message"))) {
                        MainActivity.showOpenMessageDialog(activity, jsonObject.getString("open_message"));
                        // Remembering the text keeps the same message from showing again.
                        activity.appConfig.editor.putString("last_open_message", jsonObject.getString("open_message")).apply();
                    }
                }
                activity.appConfig.translateLayout(activity.findViewById(R.id.parent));
                // getImageUrl can throw JSONException, which the catch below treats as a failed
                // load.
                Picasso.get().load(MainActivity.getImageUrl(activity)).resize(100, 100).into((ImageView) activity.findViewById(R.id.IMG_Language));
            } else {
                // Shows the server's body text, then treats the reply as a failed request.
                Toast.makeText(activity.getApplicationContext(), jsonObject.getString("body"), Toast.LENGTH_LONG).show();
                MainActivity.onConfigError(activity, MainActivity.getApiBase(activity));
                Log.e("#####->", "Error Domain");
            }
        } catch (Exception e) {
            // A missing key, a wrong type or bad JSON is handled like a failed request.
            MainActivity.onConfigError(activity, MainActivity.getApiBase(activity));
            Log.e("#####->", "Error Domain: " + e);
        }
    }

    /**
     * Treated like a failed request: logged, then passed to onConfigError.
     */
    @Override
    public void a(a_2 error) {
        Log.e("#####->", "Error AnError: " + error.c() + " | " + error.b());
        MainActivity.onConfigError(activity, MainActivity.getApiBase(activity));
    }
}
