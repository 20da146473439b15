/*
 * Checks the app's ad behaviour under Robolectric with the Appodeal class found on the test path,
 * where a cached type is loaded at once and an interstitial closes itself after 3000 ms. Each test
 * starts a Host on config data, moves looper time forward with run, then reads the banner, the
 * native ad container and MainActivity's interstitialShowing and showAdAfterClose flags.
 */
package com.xd.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.pitbull.vpnfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerAndCustomNativeAdShowAfterConfigAndTheAdSlidesOutWhenTapped() throws Exception {
        Host host = new Host(Host.DATA);
        host.run(3000);
        assertTrue(host.shown(R.id.banner_view));
        assertTrue(host.shown(R.id.ad_container));
        assertEquals(0f, host.activity.adContainer.getTranslationY(), 0f);
        assertTrue(Appodeal.isLoaded(Appodeal.INTERSTITIAL));

        host.tap("custom_ad_image");
        assertEquals("https://example.com/offer", shadowOf(host.activity).getNextStartedActivity().getDataString());
        // Half a second of looper time lets the slide run; the container is then expected hidden
        // and moved down by 500.
        host.run(500);
        assertFalse(host.shown(R.id.ad_container));
        assertEquals(500f, host.activity.adContainer.getTranslationY(), 0f);
    }

    @Test
    public void interstitialRequestedWhileOneShowsIsPendingAndConsumedOnce() throws Exception {
        Host host = new Host(Host.DATA);
        host.run(3000);
        host.activity.showInterstitialAd();
        assertTrue(host.activity.interstitialShowing);
        assertEquals(1, host.dialogs().size());
        // A second request while one shows opens no second dialog and only sets showAdAfterClose.
        host.activity.showInterstitialAd();
        assertTrue(host.activity.showAdAfterClose);

        // Closing consumes the request: the interstitial loaded meanwhile shows, and then no other.
        host.run(3000);
        assertTrue(host.activity.interstitialShowing);
        assertFalse(host.activity.showAdAfterClose);
        // Three more seconds reach the second dialog's own close; with the flag already cleared,
        // nothing follows it.
        host.run(3000);
        assertFalse(host.activity.interstitialShowing);
        assertTrue(host.dialogs().isEmpty());
    }

    @Test
    public void pendingRequestAtConnectStartsTheSessionAndDelaysTheInterstitial() throws Exception {
        Host host = new Host(Host.DATA);
        host.run(3000);
        // Sets the pending request directly, as if an interstitial had been asked for before
        // connecting.
        host.activity.showAdAfterClose = true;
        host.tap("Connection_VPN_Manager");
        // The session starts at once; the interstitial waits for the first delayed attempt, at 5 s.
        host.run(2500);
        assertFalse(host.activity.interstitialShowing);
        assertNotEquals("00:00:00", ((TextView) host.activity.findViewById(R.id.timer_text)).getText().toString());
        // 2500 ms falls short of the 5 s attempt and 2500 plus 4500 is past it, which is why the
        // interstitial shows only now.
        host.run(4500);
        assertTrue(host.activity.interstitialShowing);
    }

    @Test
    public void adsWaitForTheVpnWhenShowAdsWhenVpnDisabledIsOffAndAPendingRequestShowsOnceLoaded() throws Exception {
        Host host = new Host(Host.dataWith("ShowAds_WhenVpnDisabled", false));
        host.run(3000);
        assertFalse(host.shown(R.id.banner_view));
        assertFalse(Appodeal.isLoaded(Appodeal.INTERSTITIAL));

        // After connect the interstitial is requested before one is loaded; it shows once loaded.
        host.tap("Connection_VPN_Manager");
        host.run(3000);
        assertTrue(host.activity.showAdAfterClose);
        host.run(1500);
        assertTrue(host.activity.interstitialShowing);
        assertFalse(host.activity.showAdAfterClose);
        // Made visible by hand so the check after disconnecting proves that disconnect hides the
        // container.
        host.activity.adContainer.setVisibility(View.VISIBLE);
        host.tap("Connection_VPN_Manager");
        assertFalse(host.shown(R.id.ad_container));
    }
}
