/*
 * Checks the outgoing call screen built from a stored caller number. The contact name, number and
 * number type come from FakeContacts, and the background comes from the lockimage preference. The
 * hang-up, speaker, mute, contacts and keypad buttons each act on the screen, on the AudioManager
 * or by starting an activity.
 */
package com.dranevex.pipcallerid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.pipcallerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutgoingActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Ann Lee's row at 5550101 has type 2, the mobile type, so "Calling Mobile..." is expected for
     * it.
     */
    @Before
    public void oneMobileContact() {
        FakeContacts.install(new String[]{"7", "Ann Lee", "5550101", "2"});
    }

    /**
     * The number is stored before setup so it is in place when the screen fills in its fields.
     */
    private Activity call(String number) {
        Setting.SetCaller_Number(app, number);
        return Robolectric.setupActivity(OutgoingActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the shown bitmap pixel by pixel with the decoded resource. Any drawable that is not
     * a BitmapDrawable fails the cast.
     */
    private boolean shows(Activity activity, int view, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable();
        return shown.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), drawable));
    }

    @Test
    public void contactCallShowsNameNumberTypeAndBackground() {
        // The background is stored as Base64 PNG under lockimage, the same form that setphoto
        // writes.
        app.getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE).edit().putString("lockimage",
                Utils.encodeTobase64(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme2min))).commit();
        Activity outgoing = call("5550101");
        assertEquals("Ann Lee", text(outgoing, R.id.outgoing_call_txt_caller_name));
        assertEquals("5550101", text(outgoing, R.id.outgoing_call_txt_caller_mob_no));
        assertEquals("Calling Mobile...", text(outgoing, R.id.txt_calling_end));
        BitmapDrawable background = (BitmapDrawable) outgoing.findViewById(R.id.img_bg).getBackground();
        assertTrue(background.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme2min)));
    }

    @Test
    public void typeComesFromTheDialledNumber() {
        // Both rows carry the same name but different types. The dialled 5550177 is the type-1
        // row, so Home is expected and not the first row's Mobile.
        FakeContacts.install(new String[]{"7", "Ann Lee", "5550101", "2"}, new String[]{"7", "Ann Lee", "5550177", "1"});
        assertEquals("Calling Home...", text(call("5550177"), R.id.txt_calling_end));
    }

    @Test
    public void unknownNumberCallsWithoutTypeAndHangUpEnds() {
        Activity outgoing = call("5559999");
        assertEquals("Unknown", text(outgoing, R.id.outgoing_call_txt_caller_name));
        assertEquals("5559999", text(outgoing, R.id.outgoing_call_txt_caller_mob_no));
        // With no matching contact, neither name nor type is known: the screen shows Unknown and a
        // bare "Calling...".
        assertEquals("Calling...", text(outgoing, R.id.txt_calling_end));

        // Hang-up is expected to change the status text and finish the activity.
        outgoing.findViewById(R.id.declinecall).performClick();
        assertEquals("Call Ended...", text(outgoing, R.id.txt_calling_end));
        assertTrue(outgoing.isFinishing());
    }

    @Test
    public void speakerAndMuteToggleTheAudioManager() {
        Activity outgoing = call("5550101");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Each tap flips the speakerphone and swaps the icon, redspeaker when on and speker when
        // off.
        outgoing.findViewById(R.id.img_btn_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(shows(outgoing, R.id.img_btn_speaker, R.drawable.redspeaker));
        outgoing.findViewById(R.id.img_btn_speaker).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(shows(outgoing, R.id.img_btn_speaker, R.drawable.speker));

        // Mute toggles the microphone the same way, checked directly on the AudioManager.
        outgoing.findViewById(R.id.img_btn_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        outgoing.findViewById(R.id.img_btn_mute).performClick();
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void contactsAndKeypadOpenTheirScreens() {
        Activity outgoing = call("5550101");
        outgoing.findViewById(R.id.img_btn_contact).performClick();
        assertEquals(Contctlist.class.getName(), shadowOf(outgoing).getNextStartedActivity().getComponent().getClassName());

        // One keypad tap is expected to start two activities in this order: first an ACTION_DIAL
        // intent, then KeypadActivity. Each getNextStartedActivity call pops one of them.
        outgoing.findViewById(R.id.img_btn_keypad).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(outgoing).getNextStartedActivity().getAction());
        assertEquals(KeypadActivity.class.getName(), shadowOf(outgoing).getNextStartedActivity().getComponent().getClassName());
    }
}
