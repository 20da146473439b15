/*
 * Checks the app's bottom sheets and menu: the connected message, the rate sheet with its server
 * switch, the exit sheet and the drawer items. Taps go through Host.tap, which searches the newest
 * dialog first and matches by id or shown text, and opened links are read from the next started
 * activity.
 */
package com.xd.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import com.pitbull.vpnfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Connects, lets 8000 ms of looper time pass, then taps the connection button again; each call
     * counts once in open_app, so two calls give the 2 checked below.
     */
    private static void connectAndDismissMessage(Host host) throws Exception {
        host.tap("Connection_VPN_Manager");
        host.run(8000);
        host.tap("Connection_VPN_Manager");
    }

    private static RatingBar rateSheet(Host host) {
        for (android.app.Dialog dialog : host.dialogs()) {
            // Only a rating bar that is on screen counts, so a dialog holding a hidden one is
            // passed over; no match gives null.
            if (dialog.findViewById(R.id.sheet_rating) != null && dialog.findViewById(R.id.sheet_rating).isShown()) {
                return dialog.findViewById(R.id.sheet_rating);
            }
        }
        return null;
    }

    private static String opened(Host host) {
        return shadowOf(host.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void secondConnectedMessageDismissalOpensRateSheetWhoseSubmitStoresTheRating() throws Exception {
        Host host = new Host(Host.DATA);
        connectAndDismissMessage(host);
        assertNull(rateSheet(host));
        connectAndDismissMessage(host);
        assertEquals(2, host.activity.appConfig.prefs.getInt("open_app", 0));
        // A rating of three is expected to store rate, close the sheet and open nothing, while
        // four opens the store page.
        rateSheet(host).setRating(3);
        host.tap("sheet_ok");
        assertTrue(host.activity.appConfig.prefs.getBoolean("rate", false));
        assertNull(rateSheet(host));
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        // The menu item still offers the sheet after rate is stored.
        host.tap("rate_item");
        rateSheet(host).setRating(4);
        host.tap("sheet_ok");
        assertEquals("market://details?id=com.pitbull.vpnfree", opened(host));
        // Rated: no more prompts.
        connectAndDismissMessage(host);
        connectAndDismissMessage(host);
        assertNull(rateSheet(host));
    }

    @Test
    public void rateSheetStaysOffWhenTheServerTurnsItOff() throws Exception {
        Host host = new Host(Host.dataWith("show_rate_dialog", false));
        connectAndDismissMessage(host);
        connectAndDismissMessage(host);
        assertNull(rateSheet(host));
    }

    @Test
    public void backOpensExitSheetThatCancelsOrFinishes() throws Exception {
        Host host = new Host(Host.DATA);
        // "back" calls onBackPressed; the sheet's cancel keeps the activity running, and the exit
        // text finishes it.
        host.tap("back");
        host.tap("sheet_cancel");
        assertTrue(host.dialogs().isEmpty());
        assertFalse(host.activity.isFinishing());
        host.tap("back");
        host.tap("Salir");
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void menuOpensItsItemsAndCloses() throws Exception {
        Host host = new Host(Host.DATA);
        host.tap("menu_button");
        assertTrue(host.shown(R.id.drawer_layout));
        host.tap("share_item");
        // Sharing starts a chooser, so the shared text is read from the intent it wraps in
        // EXTRA_INTENT.
        Intent share = shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A free VPN for your phone:\nhttps://example.com/app", share.getStringExtra(Intent.EXTRA_TEXT));
        host.tap("privacy_item");
        host.tap("sheet_ok");
        assertEquals("https://example.com/privacy", opened(host));
        assertTrue(host.dialogs().isEmpty());
        host.tap("support_item");
        assertEquals("https://example.com/support", opened(host));
        host.tap("rate_item");
        host.tap("sheet_cancel");
        assertTrue(host.dialogs().isEmpty());
        host.tap("language_item");
        assertEquals(1, host.dialogs().size());
        host.tap("English");
        host.tap("menu_button");
        // The second menu tap closes the drawer; half a second of looper time lets it finish
        // before the check.
        host.run(500);
        assertFalse(host.shown(R.id.drawer_layout));
    }
}
