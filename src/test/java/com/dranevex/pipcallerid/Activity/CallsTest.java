/*
 * Drives the call flow under Robolectric. Each test sends phone-state broadcasts, lets the main
 * looper deliver them and starts Service_class when a service start was requested. It then
 * inspects the overlay views in the service's window manager, the started activities, the stored
 * settings and the dialogs. Before each test FakeContacts holds one mobile-type contact, Ann Lee
 * at 5550101. One service controller is kept for the whole test, so every later broadcast reaches
 * the same service instance and its overlays.
 */
package com.dranevex.pipcallerid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dranevex.pipcallerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until some broadcast leads to a service start; bothScreensOffIgnoreTheCall relies
     * on that.
     */
    private ServiceController<Service_class> service;

    @Before
    public void incomingScreenOnWithOneContact() {
        // This static flag outlives a single test, so it is cleared here to stop a value left from
        // an earlier test from changing how a call is handled.
        OutgoingActivity.isActivityOpened = false;
        Setting.SetIncoming_CallerScreen_Ennabe(app, true);
        // Rows are {id, name, number, phone type}. Type 2 is ContactsContract's mobile type and 1
        // is home.
        FakeContacts.install(new String[]{"7", "Ann Lee", "5550101", "2"});
    }

    /** Sends the call state to Reciver as the system does, and runs Service_class when it is asked to. */
    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
        // Broadcast delivery is queued on the main looper. Idling it runs the receiver before the
        // check for a started service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null) {
            // The service is built and created only once. Later states reuse that instance, as a
            // running service would.
            if (service == null) {
                service = Robolectric.buildService(Service_class.class, started).create();
            }
            // Delivers the requested intent to onStartCommand, with flags 0 and start id 0.
            service.withIntent(started).startCommand(0, 0);
        }
    }

    private List<View> overlays() {
        // Overlays are the views added to the service's window manager, which are read through
        // that manager's shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View ring(String number) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        // Exactly one overlay is expected, so a repeated ring must not stack a second view.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingShowsTheOverlayOnceAndIdleTakesItAway() {
        View screen = ring("5550101");
        assertEquals("5550101", Setting.GetCaller_Number(app));
        assertTrue(screen instanceof IncomingActivity);
        assertEquals("Ann Lee", text(screen, R.id.textforname));
        assertEquals("5550101", text(screen, R.id.textfornumber));

        // Idle is expected to remove the overlay before the next call starts.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(overlays().isEmpty());

        screen = ring("5559999");
        // This is a second ring for the same call. The size check inside ring asserts that no
        // second overlay was added.
        ring("5559999");
        assertEquals("Unknown", text(screen, R.id.textforname));
        assertEquals("5559999", text(screen, R.id.textfornumber));
        // The incoming screen is an overlay view, so ringing must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offhookTakesTheOverlayAwayAndOpensTheOutgoingScreen() {
        ring("5550101");
        Setting.SetOutgoing_CallerScreen_Ennabe(app, true);
        // With the outgoing screen enabled, answering is expected to remove the overlay and open
        // OutgoingActivity.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(overlays().isEmpty());
        Intent outgoing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OutgoingActivity.class.getName(), outgoing.getComponent().getClassName());
    }

    @Test
    public void outgoingScreenAloneShowsTheDialledContact() {
        // Only the outgoing screen is on. The dialled number comes from the new-outgoing-call
        // broadcast, because the phone-state extra is null here.
        Setting.SetIncoming_CallerScreen_Ennabe(app, false);
        Setting.SetOutgoing_CallerScreen_Ennabe(app, true);
        FakeContacts.install(new String[]{"8", "Max Stone", "5559876", "1"});
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        Intent outgoing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the started intent so that it gets the same extras. Its decor
        // view lets text() search the whole window.
        View screen = Robolectric.buildActivity(OutgoingActivity.class, outgoing).setup().get().getWindow().getDecorView();
        assertEquals("Max Stone", text(screen, R.id.outgoing_call_txt_caller_name));
        assertEquals("5559876", text(screen, R.id.outgoing_call_txt_caller_mob_no));
        // Max Stone's row has type 1, the home type, so Home is expected.
        assertEquals("Calling Home...", text(screen, R.id.txt_calling_end));
    }

    @Test
    public void idleClosesTheOpenOutgoingScreen() {
        Setting.SetIncoming_CallerScreen_Ennabe(app, false);
        Setting.SetOutgoing_CallerScreen_Ennabe(app, true);
        Activity outgoing = Robolectric.setupActivity(OutgoingActivity.class);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The open screen is expected to finish on idle and to clear the static flag.
        assertTrue(outgoing.isFinishing());
        assertFalse(OutgoingActivity.isActivityOpened);
    }

    @Test
    public void bothScreensOffIgnoreTheCall() {
        Setting.SetIncoming_CallerScreen_Ennabe(app, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550101");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550101");
        // With both screens off, no service start is expected, no caller number is stored and no
        // activity opens.
        assertNull(service);
        assertEquals("", Setting.GetCaller_Number(app));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void incomingScreenShowsBackgroundAndAccepts() {
        // The background is stored as Base64 PNG under lockimage, the same key that setphoto
        // writes.
        app.getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE).edit().putString("lockimage",
                Utils.encodeTobase64(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme4min))).commit();
        View screen = ring("5550101");
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.trans).getBackground();
        assertTrue(background.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme4min)));

        // Accept is expected to hand the call to OutgoingActivity.
        screen.findViewById(R.id.accept_call).performClick();
        Intent outgoing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OutgoingActivity.class.getName(), outgoing.getComponent().getClassName());
    }

    @Test
    public void contactWithoutPhotoGetsTheThemePicture() {
        // The contact has no photo, so the theme1min picture is expected in its place.
        assertTrue(IncomingActivity.retrieveContactPhoto(app, "5550101")
                .sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme1min)));
    }

    @Test
    public void smsIsSentOnlyOnYes() {
        View screen = ring("5550101");
        screen.findViewById(R.id.btn_sms).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would You Like to Send SMS", text(dialog.getWindow().getDecorView(), R.id.text));
        // No must close the dialog without sending anything.
        dialog.findViewById(R.id.btn_no).performClick();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        screen.findViewById(R.id.btn_sms).performClick();
        // Yes is expected to send the default SMS text to the ringing number.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("5550101", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(Setting.GetSet_SMS_Default_Text(app), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void remindDialogOffersThreeChoicesAndCancelCloses() {
        ring("5550101").findViewById(R.id.btn_remind).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int choice : new int[]{R.id.whenileave, R.id.hour, R.id.cancle}) {
            // isShown checks that each choice is on screen, not merely present in the layout.
            assertTrue(dialog.findViewById(choice).isShown());
        }
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
    }
}
