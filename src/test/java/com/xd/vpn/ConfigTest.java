/*
 * Checks how the app handles the config answer at start: stored settings, translated texts, the
 * retry loop on errors, the update sheet and the open message. Host's constructor already waits
 * until the content or the retry button shows, so each check right after it sees the end of
 * start-up.
 */
package com.xd.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pitbull.vpnfree.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static String text(Host host, int id) {
        return ((TextView) host.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startStoresConfigChecksProtocolAndShowsTranslatedMainScreen() throws Exception {
        Host host = new Host(Host.DATA);
        assertTrue(host.shown(R.id.content_layout));
        assertTrue(host.activity.appConfig.prefs.getString("server_list", "").contains("127.0.0.12"));
        assertEquals("https://example.com/privacy", host.activity.appConfig.prefs.getString("privacy_url", ""));
        assertEquals("xd_ray", host.activity.appConfig.prefs.getString("VpnType", ""));
        assertEquals(R.id.XD_RAY_RadioBtn, ((RadioGroup) host.activity.findViewById(R.id.protocol_group)).getCheckedRadioButtonId());
        // No language is stored on a fresh install, so the first lang_list entry applies and the
        // Spanish text is expected.
        assertEquals("Conectar", text(host, R.id.Connection_VPN_Manager));
        // The flag image arrives from a background thread, so the test idles the looper until its
        // drawable is set.
        host.runUntil(() -> ((ImageView) host.activity.findViewById(R.id.IMG_Language)).getDrawable() != null);
        // A fresh install shows no open message and no update sheet.
        assertTrue(host.dialogs().isEmpty());

        host.tap("IMG_Language");
        // Found by its text in the newest dialog and clicked as a list item; the screen is then
        // expected to go back to its English tags.
        host.tap("English");
        assertEquals("English", host.activity.appConfig.prefs.getString("language", ""));
        assertEquals("Connect", text(host, R.id.Connection_VPN_Manager));
        assertEquals("Disconnected", text(host, R.id.status_text));
        host.stop();
    }

    @Test
    public void errorAnswerAndNetworkErrorRetryUntilTheLimitThenRetryButtonStartsOver() throws Exception {
        String file = Files.writeString(Files.createTempFile("config", ".json"), "{\"packages\": {}}").toString();
        Host host = new Host(file);
        assertEquals("Unknown package com.pitbull.vpnfree", ShadowToast.getTextOfLatestToast());
        // Ten toasts are expected, one per error answer up to the retry limit, before the retry
        // button replaces the content.
        assertEquals(10, ShadowToast.shownToastCount());
        assertTrue(host.shown(R.id.retry_button));
        assertFalse(host.shown(R.id.content_layout));

        // With the server stopped every attempt fails on the network; the toast count staying at
        // ten shows that these failures raise no toast.
        host.server.stop();
        host.tap("retry_button");
        host.runUntil(() -> host.shown(R.id.retry_button));
        assertEquals(10, ShadowToast.shownToastCount());

        Files.copy(Paths.get(Host.DATA), Paths.get(file), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The old server is stopped, so a new one serves the now-valid file and apiBaseUrl is
        // pointed at it before retrying.
        MainActivity.apiBaseUrl = new configserver.ConfigServer(Paths.get(file)).url();
        host.tap("retry_button");
        host.runUntil(() -> host.shown(R.id.content_layout));
    }

    @Test
    public void newerVersionOpensUpdateSheetThatOnlyAForcedUpdateKeepsOpen() throws Exception {
        Host host = new Host(Host.dataWith("last_version", 2));
        Dialog sheet = host.dialogs().get(0);
        assertEquals("Cancelar", ((TextView) sheet.findViewById(R.id.sheet_cancel)).getText().toString());
        host.tap("sheet_ok");
        assertEquals("market://details?id=com.pitbull.vpnfree", shadowOf(host.activity).getNextStartedActivity().getDataString());
        // The sheet is still open after OK opens the store page, since its cancel button can be
        // tapped next.
        host.tap("sheet_cancel");
        assertTrue(host.dialogs().isEmpty());

        Host forced = new Host(Host.dataWith("last_version", 2, "update_force", true));
        assertFalse(forced.shown(R.id.retry_button));
        assertFalse(shadowOf(forced.dialogs().get(0)).isCancelable());
        assertFalse(forced.dialogs().get(0).findViewById(R.id.sheet_cancel).isShown());
    }

    @Test
    public void openMessageShowsOnEveryThirdStartOnlyWhenItIsNew() throws Exception {
        // Stores a count of two before start so that this start is the third; commit writes at
        // once, before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("open_main_app", 2).commit();
        Host host = new Host(Host.DATA);
        assertEquals(1, host.dialogs().size());
        assertEquals("Welcome back!", ((TextView) host.dialogs().get(0).findViewById(android.R.id.message)).getText().toString());
        // The message is remembered so that the same text is not shown again on a later third
        // start.
        assertEquals("Welcome back!", host.activity.appConfig.prefs.getString("last_open_message", ""));
    }
}
