/*
 * Shows the home screen of the caller screen app. Three text links open the contacts list, the
 * photo picker and the theme picker. Two image toggles switch the incoming and outgoing caller
 * screens on or off, and their state is stored through Setting. Turning a toggle on may first send
 * the user to the system overlay-permission screen. The Incoming field records which toggle asked,
 * so checkDrawOverlayPermission and onActivityResult can switch the right image and setting and
 * then start Service_class. A native ad loads only while a network is up, and one interstitial
 * object is created, loaded, shown after the theme link and reloaded after each close.
 */
package com.dranevex.pipcallerid.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.dranevex.pipcallerid.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class MainActivity extends Activity {
    SharedPreferences sharedPrefs;
    private TextView txtContacts, txtBacks, txtThemes;
    ImageView img_incoming_caller_screen;
    private ImageView img_Outgoing_caller_screen;
    /**
     * Incoming is set just before each checkDrawOverlayPermission call, true for the incoming
     * toggle and false for the outgoing one. It is read again when the permission screen returns.
     */
    Boolean Incoming = true, Ads_1 = true, Ads_2 = true;
    private LinearLayout native_ad_container;
    // Admob full screen Ads
    private InterstitialAd mInterstitialAdMob;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Utils.freeMemory();
        loadAdMobNativeAd();
        // The field must be assigned before loadAdmobAd runs, because loadAdmobAd calls loadAd on
        // it and would throw on null.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        txtContacts = (TextView) findViewById(R.id.txtContacts);
        txtBacks = (TextView) findViewById(R.id.txtBacks);
        txtThemes = (TextView) findViewById(R.id.txtThemes);
        img_incoming_caller_screen = (ImageView) findViewById(R.id.img_incoming_caller_screen);
        img_Outgoing_caller_screen = (ImageView) findViewById(R.id.img_Outgoing_caller_screen);

        txtContacts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Contctlist.class));
            }
        });
        txtBacks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, setphoto.class));
            }
        });
        txtThemes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CallerThemeActivity.class));
                showAdmobInterstitial();
            }
        });
        // The images start out matching the stored switches. Each toggle then reads the setting,
        // not the image, to decide its next state.
        if (Setting.GetIncoming_CallerScreen_Ennabe(getApplicationContext())) {
            img_incoming_caller_screen.setImageResource(R.drawable.on);
        } else {
            img_incoming_caller_screen.setImageResource(R.drawable.off);
        }
        if (Setting.GetOutgoing_CallerScreen_Ennabe(getApplicationContext())) {
            img_Outgoing_caller_screen.setImageResource(R.drawable.on);
        } else {
            img_Outgoing_caller_screen.setImageResource(R.drawable.off);
        }
        img_incoming_caller_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An enabled screen is switched off at once. A disabled incoming screen goes
                    // through the overlay permission check from API 25 (N_MR1); below that it is
                    // turned on directly and the service is started.
                    if (Setting.GetIncoming_CallerScreen_Ennabe(getApplicationContext())) {
                        img_incoming_caller_screen.setImageResource(R.drawable.off);
                        Setting.SetIncoming_CallerScreen_Ennabe(getApplicationContext(), false);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            Incoming = true;
                            checkDrawOverlayPermission();
                        } else {
                            img_incoming_caller_screen.setImageResource(R.drawable.on);
                            Setting.SetIncoming_CallerScreen_Ennabe(getApplicationContext(), true);
                            startService();
                        }
                    }
                    // The ad is shown after either branch. Any exception from the toggle or the ad
                    // is swallowed, leaving the image and setting as far as they got.
                    StartAppAd.showAd(MainActivity.this);
                } catch (Exception e) {
                }
                if (Ads_1) {
                    Ads_1 = false;
                }
            }
        });
        img_Outgoing_caller_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Setting.GetOutgoing_CallerScreen_Ennabe(getApplicationContext())) {
                        img_Outgoing_caller_screen.setImageResource(R.drawable.off);
                        Setting.SetOutgoing_CallerScreen_Ennabe(getApplicationContext(), false);
                    } else {
                        // The outgoing toggle takes the permission path from API 23 (M), while the
                        // incoming one waits for API 25. So on API 23 and 24, only the outgoing
                        // toggle goes through the permission screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Incoming = false;
                            checkDrawOverlayPermission();
                        } else {
                            img_Outgoing_caller_screen.setImageResource(R.drawable.on);
                            Setting.SetOutgoing_CallerScreen_Ennabe(getApplicationContext(), true);
                            startService();
                        }
                    }
                    StartAppAd.showAd(MainActivity.this);
                } catch (Exception e) {
                }
                if (Ads_2) {
                    Ads_2 = false;
                }
            }
        });
    }


    /**
     * Builds the interstitial without loading it. The listener requests a new ad after each close,
     * so the next showAdmobInterstitial call can have one ready.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing until an ad has finished loading. A tap on the theme link before then just
     * opens the theme screen.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Offline, the container is hidden with GONE so it takes no space. Online, the adView inside
     * it gets a fresh request.
     */
    private void loadAdMobNativeAd() {
        native_ad_container = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isOnline()) {
            native_ad_container.setVisibility(View.VISIBLE);
            NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            native_ad_container.setVisibility(View.GONE);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline. A
     * network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Settings.canDrawOverlays exists from API 23, and both toggles call this only on M or later.
     * When the permission is missing, the system overlay settings screen for this package opens
     * with request code 123, and the switch happens later in onActivityResult. When the permission
     * is already held, the toggle named by Incoming is switched at once.
     */
    @SuppressLint("NewApi")
    public void checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 123);
        } else {
            if (Incoming) {
                img_incoming_caller_screen.setImageResource(R.drawable.on);
                Setting.SetIncoming_CallerScreen_Ennabe(getApplicationContext(), true);
                startService();
            } else {
                img_Outgoing_caller_screen.setImageResource(R.drawable.on);
                Setting.SetOutgoing_CallerScreen_Ennabe(getApplicationContext(), true);
                startService();
            }
        }
    }

    /**
     * Results with other request codes are ignored. The result code is never read; the permission
     * is checked again, so leaving the settings screen without granting it keeps the toggle off.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            if (Settings.canDrawOverlays(this)) {
                if (Incoming) {
                    img_incoming_caller_screen.setImageResource(R.drawable.on);
                    Setting.SetIncoming_CallerScreen_Ennabe(getApplicationContext(), true);
                    startService();
                } else {
                    img_Outgoing_caller_screen.setImageResource(R.drawable.on);
                    Setting.SetOutgoing_CallerScreen_Ennabe(getApplicationContext(), true);
                    startService();
                }
            }
        }
    }

    /**
     * Both toggles start the same Service_class. Turning a toggle off does not stop the service
     * here.
     */
    private void startService() {
        Intent intent = new Intent(this, Service_class.class);
        startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
