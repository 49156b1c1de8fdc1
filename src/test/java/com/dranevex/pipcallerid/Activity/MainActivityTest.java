/*
 * Checks the home screen. The toggle images follow the stored settings, the text entries open the
 * contacts, background and theme screens, the ad area depends on connectivity, and the two
 * caller-screen toggles deal with the overlay permission. Clicks are followed through the shadow
 * activity's started intents and results and through the stored Setting values. Service_class is
 * expected to start whenever a screen is turned on.
 */
package com.dranevex.pipcallerid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.pipcallerid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * getCreatedFromResId returns the resource id the drawable was loaded from, so the on and off
     * images can be compared by id.
     */
    private static int shownImage(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call pops one started intent, so the checks must come in the same order as the clicks.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsStoredTogglesAndOpensItsScreens() {
        // Only incoming is stored as on. Outgoing keeps its default, which is expected to show as
        // off.
        Setting.SetIncoming_CallerScreen_Ennabe(app, true);
        Activity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.on, shownImage(main, R.id.img_incoming_caller_screen));
        assertEquals(R.drawable.off, shownImage(main, R.id.img_Outgoing_caller_screen));
        // Robolectric's default active network counts as online, so the ad container is expected
        // to be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_ad_container).getVisibility());

        main.findViewById(R.id.txtContacts).performClick();
        assertEquals(Contctlist.class.getName(), nextStarted(main));
        main.findViewById(R.id.txtBacks).performClick();
        assertEquals(setphoto.class.getName(), nextStarted(main));
        main.findViewById(R.id.txtThemes).performClick();
        assertEquals(CallerThemeActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void adAreaIsHiddenOffline() {
        // A null active network means offline, which is expected to hide the ad container with
        // GONE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void incomingToggleAsksForOverlayPermissionAndTurnsOnOnlyWithIt() {
        // Without the overlay permission, the incoming toggle must ask for it first instead of
        // turning on.
        ShadowSettings.setCanDrawOverlays(false);
        Activity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.img_incoming_caller_screen).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The home screen is expected to use 123 as the request code for the overlay permission
        // request.
        assertEquals(123, request.requestCode);
        // The permission is still missing when the result comes back, so incoming must stay off
        // and no service may start.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(Setting.GetIncoming_CallerScreen_Ennabe(app));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        main.findViewById(R.id.img_incoming_caller_screen).performClick();
        request = shadow.getNextStartedActivityForResult();
        // The permission is granted before the result returns. A cancelled result still turns
        // incoming on, which shows the check reads the permission and not the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Setting.GetIncoming_CallerScreen_Ennabe(app));
        assertEquals(R.drawable.on, shownImage(main, R.id.img_incoming_caller_screen));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Service_class.class.getName(), service.getComponent().getClassName());

        // A click while incoming is on turns it off without asking for any permission.
        main.findViewById(R.id.img_incoming_caller_screen).performClick();
        assertFalse(Setting.GetIncoming_CallerScreen_Ennabe(app));
        assertEquals(R.drawable.off, shownImage(main, R.id.img_incoming_caller_screen));
    }

    @Test
    public void outgoingToggleTurnsOnAtOnceWithOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.img_Outgoing_caller_screen).performClick();
        // With the permission already present, no request is started and only the outgoing setting
        // changes.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(Setting.GetOutgoing_CallerScreen_Ennabe(app));
        assertFalse(Setting.GetIncoming_CallerScreen_Ennabe(app));
        assertEquals(R.drawable.on, shownImage(main, R.id.img_Outgoing_caller_screen));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Service_class.class.getName(), service.getComponent().getClassName());

        main.findViewById(R.id.img_Outgoing_caller_screen).performClick();
        assertFalse(Setting.GetOutgoing_CallerScreen_Ennabe(app));
    }
}
