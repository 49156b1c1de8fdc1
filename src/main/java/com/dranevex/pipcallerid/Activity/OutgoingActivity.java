/*
 * Shows a full-screen outgoing call screen, over the lock screen, for the number stored in
 * Setting. onCreate looks the number up in the contacts provider to get an id, a name, a photo and
 * the phone type that labels the "Calling" line, then starts a chronometer from zero. The buttons
 * toggle speakerphone and microphone mute through AudioManager, or open the contact list or
 * keypad. The decline controls end the call by reflection on the internal telephony service and
 * then finish the screen. The static fields are set on creation so other classes can tell the
 * screen is up and reach it.
 */
package com.dranevex.pipcallerid.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.pipcallerid.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class OutgoingActivity extends Activity implements View.OnClickListener {
    /**
     * Set to true in onCreate. Nothing in this class sets it back.
     */
    static Boolean isActivityOpened = false;
    /** The screen last opened, which Reciver finishes when the call goes idle. */
    static Activity openedActivity;
    ImageView img_btn_addcall, img_btn_contact, declinecall, img_btn_keypad,
            img_btn_speaker, img_btn_mute;
    TextView outgoing_call_txt_caller_name, outgoing_call_txt_caller_mob_no, txt_calling_end;
    Chronometer outgoing_call_txt_duration;
    String CallerNumber, CallerName;
    RelativeLayout rel_btn_decline;

    private AudioManager audioManager;
    /**
     * Passed as the binder argument to ServiceManagerNative.asInterface in disconnectCall.
     */
    private Object tmpBinder;
    private Context contextfinal;
    private Window wind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_outgoing_call);
        Utils.freeMemory();
        try {
            isActivityOpened = true;
            // Each new instance replaces the previous one here, so the field points at the latest
            // screen created.
            openedActivity = this;

            FindViewByIDS();
            // An empty stored number skips every contact lookup. callerid then stays empty, so the
            // next branch shows "Unknown" with the blank number.
            CallerNumber = Setting.GetCaller_Number(getApplicationContext());
            String callerid = "";
            if (CallerNumber.equalsIgnoreCase("")) {
                CallerName = "Unknown";
            } else {
                callerid = fetchContactIdFromPhoneNumber(CallerNumber);
                // The name and the id come from two separate lookups of the same number. The name
                // is shown only when the id lookup also succeeds; otherwise it is replaced by
                // "Unknown".
                CallerName = getContactName(CallerNumber);
            }
            if (callerid.equals("")) {
                try {

                    CallerName = "Unknown";
                    outgoing_call_txt_caller_name.setText(CallerName);
                    outgoing_call_txt_caller_mob_no.setText(CallerNumber);
                    txt_calling_end.setText("Calling...");

                } catch (Exception e) {

                }
            } else {
                try {

                    // The contact photo is stored in Utils.resized before the text fields are filled.
                    Utils.resized = retrieveContactPhoto(this, CallerNumber);

                    outgoing_call_txt_caller_name.setText(CallerName);
                    outgoing_call_txt_caller_mob_no.setText(CallerNumber);
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    // A second lookup goes by display name, and the type of the phone row holding
                    // the dialled number sets the label (the first row when none holds it); with
                    // two contacts sharing a name, that row may belong to the other one.
                    String selection = ContactsContract.Contacts.DISPLAY_NAME + " = ?";
                    String[] selectionArgs = {CallerName};
                    String sortOrder = null;
                    Cursor people = managedQuery(uri, null, selection, selectionArgs, sortOrder);
                    // The name query only gates the phone-row lookup. If no contact has this
                    // display name, the "Calling" label keeps the text from the layout.
                    if (people.moveToFirst()) {
                        final Cursor c = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL}, ContactsContract.Data.DISPLAY_NAME + "=? AND "
                                        + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'",
                                new String[]{String.valueOf(CallerName)}, null);


                        if (c.moveToFirst()) {
                            // Walks the phone rows until one matches the dialled number under
                            // PhoneNumberUtils.compare, which ignores formatting. compare is
                            // tested before moveToNext, so a match on the last row stops there.
                            // When nothing matches, moveToNext runs past the end and isAfterLast
                            // sends the cursor back to the first row. Example: with rows 555-0100
                            // (Work) and 555-0199 (Mobile) and 5550199 dialled, the loop stops on
                            // the second row and shows "Calling Mobile...".
                            while (!PhoneNumberUtils.compare(c.getString(c.getColumnIndex(Phone.NUMBER)), CallerNumber)
                                    && c.moveToNext()) {
                            }
                            if (c.isAfterLast()) {
                                c.moveToFirst();
                            }

                            int PHONE_TYPE = c.getInt(c.getColumnIndex(Phone.TYPE));
                            String calltype = "";
                            // Any type not named in these branches, custom types included, shows
                            // as "Other".
                            if (PHONE_TYPE == Phone.TYPE_HOME) {
                                calltype = "Home";
                            } else if (PHONE_TYPE == Phone.TYPE_MOBILE) {
                                calltype = "Mobile";
                            } else if (PHONE_TYPE == Phone.TYPE_WORK) {
                                calltype = "Work";
                            } else if (PHONE_TYPE == Phone.TYPE_FAX_WORK) {
                                calltype = "Work Fax";
                            } else if (PHONE_TYPE == Phone.TYPE_FAX_HOME) {
                                calltype = "Home Fax";
                            } else if (PHONE_TYPE == Phone.TYPE_PAGER) {
                                calltype = "Pager";
                            } else if (PHONE_TYPE == Phone.TYPE_OTHER) {
                                calltype = "Other";
                            } else {
                                calltype = "Other";
                            }

                            txt_calling_end.setText("Calling " + calltype + "...");
                        }
                        c.close();
                    }
                } catch (Exception e) {


                }
            }
            // The listeners and the chronometer are reached only when nothing above escapes to the
            // outer catch. The inner try blocks keep failures in the contact lookups from skipping
            // them.
            declinecall.setOnClickListener(this);
            rel_btn_decline.setOnClickListener(this);
            img_btn_speaker.setOnClickListener(this);
            img_btn_mute.setOnClickListener(this);
            img_btn_addcall.setOnClickListener(this);
            img_btn_contact.setOnClickListener(this);
            img_btn_keypad.setOnClickListener(this);

            // Calling setBase right after start resets the count to the current elapsed time, so
            // the display starts from 00:00.
            outgoing_call_txt_duration.start();

            outgoing_call_txt_duration.setBase(SystemClock.elapsedRealtime());
        } catch (Exception e) {

        }

    }


    @SuppressWarnings("deprecation")
    public static Bitmap decodeBase64(String input) {
        // decodeByteArray returns null if the bytes are not an image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void FindViewByIDS() {
        try {
            ImageView img_bg = (ImageView) findViewById(R.id.img_bg);
            SharedPreferences preferencestest = getApplicationContext().getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE);
            String image = preferencestest.getString("lockimage", null);
            // Both null and an empty string mean no saved image, so the layout's own background
            // stays.
            if (image != null && !image.equals("")) {
                Bitmap galleryImageBitmap = decodeBase64(image);
                Drawable bd = new BitmapDrawable(galleryImageBitmap);
                img_bg.setBackgroundDrawable(bd);
            }
            outgoing_call_txt_caller_name = (TextView) findViewById(R.id.outgoing_call_txt_caller_name);
            outgoing_call_txt_duration = (Chronometer) findViewById(R.id.outgoing_call_txt_duration);
            outgoing_call_txt_caller_mob_no = (TextView) findViewById(R.id.outgoing_call_txt_caller_mob_no);
            txt_calling_end = (TextView) findViewById(R.id.txt_calling_end);
            TextView txt_mute = (TextView) findViewById(R.id.txt_mute);
            TextView txt_dial = (TextView) findViewById(R.id.txt_dial);
            TextView txt_speaker = (TextView) findViewById(R.id.txt_speaker);
            TextView txt_add = (TextView) findViewById(R.id.txt_add);
            TextView txt_contect = (TextView) findViewById(R.id.txt_contect);
            TextView txt_facetime = (TextView) findViewById(R.id.txt_facetime);
            declinecall = (ImageView) findViewById(R.id.declinecall);
            declinecall.setBackgroundResource(Setting.GetTHEME_Decline(this));
            img_btn_speaker = (ImageView) findViewById(R.id.img_btn_speaker);
            img_btn_mute = (ImageView) findViewById(R.id.img_btn_mute);
            img_btn_addcall = (ImageView) findViewById(R.id.img_btn_addcall);
            img_btn_contact = (ImageView) findViewById(R.id.img_btn_contact);
            img_btn_keypad = (ImageView) findViewById(R.id.img_btn_keypad);
            rel_btn_decline = (RelativeLayout) findViewById(R.id.rel_btn_decline);

            Utils.SetFont(getApplicationContext(), outgoing_call_txt_caller_name);
            Utils.SetFont(getApplicationContext(), outgoing_call_txt_duration);
            Utils.SetFont(getApplicationContext(), outgoing_call_txt_caller_mob_no);
            Utils.SetFont(getApplicationContext(), txt_calling_end);
            Utils.SetFont(getApplicationContext(), txt_mute);
            Utils.SetFont(getApplicationContext(), txt_dial);
            Utils.SetFont(getApplicationContext(), txt_speaker);
            Utils.SetFont(getApplicationContext(), txt_add);
            Utils.SetFont(getApplicationContext(), txt_contect);
            Utils.SetFont(getApplicationContext(), txt_facetime);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isSpeakerphoneOn() == true) {


                //  disable speakerphone
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                img_btn_speaker.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.speker)).getBitmap());

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // The decline image and the layout around it both end the call.
        if (v.getId() == R.id.rel_btn_decline || v.getId() == R.id.declinecall) {
            disconnectCall();
        } else if (v.getId() == R.id.img_btn_speaker) {
            try {
                audioManager = (AudioManager) this.getSystemService(Activity.AUDIO_SERVICE);
                // Each tap reads the live speakerphone state and flips it. MODE_IN_CALL is set
                // before the speaker goes on, and MODE_NORMAL after it goes off.
                if (audioManager.isSpeakerphoneOn() == true) {
                    //  disable speakerphone
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    img_btn_speaker.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.speker)).getBitmap());
                } else {
                    //  enable speakerphone
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    img_btn_speaker.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.redspeaker)).getBitmap());
                }
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.img_btn_mute) {


            try {

                audioManager = (AudioManager) this.getSystemService(Activity.AUDIO_SERVICE);
                // The red icon shows the microphone muted, the plain one shows it live.
                if (audioManager.isMicrophoneMute() == true) {
                    audioManager.setMicrophoneMute(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    img_btn_mute.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.mute)).getBitmap());


                } else {

                    // Muting sets MODE_IN_CALL first, mirroring the speaker toggle; unmuting
                    // returns the mode to MODE_NORMAL.
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setMicrophoneMute(true);
                    img_btn_mute.setImageBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.redmute)).getBitmap());
                }
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.img_btn_addcall) {

        } else if (v.getId() == R.id.img_btn_contact) {
            try {

                Intent intent = new Intent(this, Contctlist.class);
                startActivity(intent);
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.img_btn_keypad) {


            // A tap opens KeypadActivity and then also the system dialer with an empty tel:
            // number. NEW_TASK starts the dialer in its own task. That second startActivity sits
            // outside the try, so a failure there is not caught here.
            try {
                Intent i = new Intent(this, KeypadActivity.class);
                startActivity(i);
            } catch (Exception e1) {

            }

            final Intent dialIntent = new Intent();

            dialIntent.setAction(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:"));
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);
        }

    }

    /**
     * Shows "Call Ended..." and the end image first, then reaches the internal ITelephony service
     * through reflection. ServiceManagerNative.asInterface yields a service manager, and its
     * getService("phone") returns the phone binder. The ITelephony stub's asInterface wraps that
     * binder, and endCall is invoked on the result. Any failure along the chain, such as a class
     * or method missing on the device, lands in the catch.
     */
    public void disconnectCall() {
        try {
            txt_calling_end.setText("Call Ended...");
            declinecall.setBackgroundResource(R.drawable.callend);
            String serviceManagerName = "android.os.ServiceManager";
            String serviceManagerNativeName = "android.os.ServiceManagerNative";
            String telephonyName = "com.android.internal.telephony.ITelephony";
            Class<?> telephonyClass;
            Class<?> telephonyStubClass;
            Class<?> serviceManagerClass;
            Class<?> serviceManagerNativeClass;
            Method telephonyEndCall;
            Object telephonyObject;
            Object serviceManagerObject;
            telephonyClass = Class.forName(telephonyName);
            // getClasses()[0] takes the first public nested class of ITelephony as its stub. If
            // there is no nested class, the array access throws into the catch.
            telephonyStubClass = telephonyClass.getClasses()[0];
            serviceManagerClass = Class.forName(serviceManagerName);
            serviceManagerNativeClass = Class
                    .forName(serviceManagerNativeName);

            Method getService =
                    serviceManagerClass.getMethod("getService",
                            String.class);

            Method tempInterfaceMethod = serviceManagerNativeClass
                    .getMethod("asInterface", IBinder.class);

            serviceManagerObject = tempInterfaceMethod.invoke(null,
                    tmpBinder);
            IBinder retbinder = (IBinder) getService.invoke(
                    serviceManagerObject, "phone");
            Method serviceMethod = telephonyStubClass.getMethod("asInterface",
                    IBinder.class);
            telephonyObject = serviceMethod.invoke(null,
                    retbinder);
            telephonyEndCall = telephonyClass.getMethod("endCall");
            telephonyEndCall.invoke(telephonyObject);
            // Clicks are blocked during the wait so a second tap cannot run the chain again. The
            // runnable re-enables them just before finish.
            declinecall.setClickable(false);
            // The screen finishes one second later, without holding up the UI thread meanwhile.
            declinecall.postDelayed(new Runnable() {
                public void run() {
                    declinecall.setClickable(true);
                    finish();
                }
            }, 1000);
        } catch (Exception e) {

            // On failure the screen closes immediately, with no one-second delay.
            finish();
            e.printStackTrace();
            Log.e("TAG", "FATAL ERROR: could not connect to telephony subsystem");
            Log.e("TAG", "Exception object: " + e);
        }
    }

    /**
     * Finds the first contact id for the number through Phone.CONTENT_FILTER_URI, opens that
     * contact's photo stream and decodes it. contactID stays 0 when no row matches, and the photo
     * lookup then uses contact id 0. Returns null only if an exception skips the ic_back fallback.
     */
    public static Bitmap retrieveContactPhoto(Context context, String number) {
        Bitmap photo = null;
        try {

            int contactID = 0;
            //Getting the Contact ID of the send number.
            String[] projection = new String[]
                    {
                            ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    };

            Cursor cursor = context.getContentResolver().query
                    (
                            Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(number)),
                            projection,
                            null,
                            null,
                            null
                    );
            if (cursor.moveToFirst())
                contactID = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            cursor.close();

            //Using the Contact ID to read the contact photo stream and decode it into a Bitmap.

            try {
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID));

                if (input != null) {
                    photo = BitmapFactory.decodeStream(input);
                    input.close();
                }
                // Assertions are normally off on Android, so a contact without a photo (a null
                // stream) goes on to the ic_back fallback.
                assert input != null;
                if (photo == null) {
                    Cursor cursornew = context.getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(number)), new String[]{
                                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                                    ContactsContract.PhoneLookup._ID},
                            null, null, null);

                    if (cursornew != null) {
                        while (cursornew.moveToNext()) {
                            cursornew
                                    .getString(cursornew
                                            .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));

                        }
                        cursornew.close();
                    }
                }
                // Any contact without a stored photo, and any number with no matching contact,
                // gets the ic_back image instead of null.
                if (photo == null) {
                    photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_back);


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

        return photo;
    }

    public String getContactName(final String phoneNumber) {
        String name = "";
        try {
            // Legacy provider by default, replaced by PhoneLookup when it is available
            Uri uri = Contacts.Phones.CONTENT_FILTER_URL;
            String[] projection = new String[]{
                    Contacts.Phones.NAME
            };
            try {
                // CONTENT_FILTER_URI is a static field, so Field.get ignores the uri passed as its
                // target. When the class fails to load, the catch keeps the legacy uri and
                // projection.
                uri = (Uri) Class.forName("android.provider.ContactsContract$PhoneLookup")
                        .getField("CONTENT_FILTER_URI").get(uri);
                projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            } catch (Exception e) {
            }

            // Only column 0 is read, which holds the name under either projection. The method
            // returns an empty string when no row matches or the query throws.
            final Cursor cursor = getContentResolver().query(Uri.withAppendedPath(uri, Uri.encode(phoneNumber)), projection, null, null,
                    null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {


        }
        return name;
    }

    /**
     * Returns the PhoneLookup _ID of the first matching contact as a string. It returns an empty
     * string when there is no match or the query throws, and onCreate treats that as an unknown
     * caller.
     */
    public String fetchContactIdFromPhoneNumber(String phoneNumber) {
        String id = "";
        try {
            Uri uri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cFetch = this.getContentResolver().query(
                    uri,
                    new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup._ID}, null,
                    null, null);

            if (cFetch.moveToFirst()) {
                cFetch.moveToFirst();
                id = cFetch.getString(cFetch
                        .getColumnIndex(ContactsContract.PhoneLookup._ID));
            }
            cFetch.close();
        } catch (Exception e) {


        }
        return id;
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, with sizes of 0 or below raised to 1 so createBitmap
     * does not throw. Example: a ColorDrawable reports -1 by -1 and becomes a 1 by 1 bitmap. Any
     * exception yields null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }


            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        wind = this.getWindow();
        wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
