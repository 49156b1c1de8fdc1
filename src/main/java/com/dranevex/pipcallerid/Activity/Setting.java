/*
 * Keeps the app's settings and call data in one SharedPreferences file named after the package,
 * with one key per value and a static setter and getter for each. Setters write with commit, so
 * the value is on disk before the setter returns. Getters return a fixed default when a key was
 * never written. isActivityOutgoing and OUtPhone_NUmber are plain static fields instead: they are
 * shared in memory between the receiver and the outgoing screen, and they are lost when the
 * process ends.
 */
package com.dranevex.pipcallerid.Activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dranevex.pipcallerid.R;

/**
 * The Class Setting.
 */
public class Setting
{
	
	/** The set_ incoming_ caller screen_ enable. */
	private static String Incoming_CallerScreen_Ennabe = "Incoming_CallerScreen_Ennabe";
	
	/** The set_ outgoing_ caller screen_ enable. */
	private static String Outgoing_CallerScreen_Ennabe = "Outgoing_CallerScreen_Ennabe";
	
	/** The select_ photo_ enable. */
	private static String Select_Photo_Ennabe = "Select_Photo_Ennabe";
	
	/** The wallpare_ enable. */
	private static String Wallpare_Ennabe = "Wallpare_Ennabe";
	
	/** The pip_ enable. */
	private static String pip_Ennabe = "pip_Ennabe";
	
	/** The setting is activity outgoing. */
	public static Boolean isActivityOutgoing = false;	
	
	/**
	 * The Boolean argument is unboxed for putBoolean, so null throws NullPointerException; the
	 * method returns false whatever commit reports.
	 */
	public static boolean SetIncoming_CallerScreen_Ennabe(Context ActContext,Boolean Incoming_Caller_Screen_Ennabe) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Incoming_CallerScreen_Ennabe, Incoming_Caller_Screen_Ennabe).commit();
		return false;
	}
	
	/**
	 * The default depends on the platform: from Android 6.0 (M) an unset flag reads false, and
	 * earlier it reads true, so on newer devices the screen stays off until true is stored.
	 */
	public static Boolean GetIncoming_CallerScreen_Ennabe(Context ActContext) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Incoming_CallerScreen_Ennabe, false);
		}else {
			return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Incoming_CallerScreen_Ennabe, true);
		}
	}
	
	public static void SetOutgoing_CallerScreen_Ennabe(Context ActContext,Boolean Outgoing_Caller_Screen_Ennabe) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Outgoing_CallerScreen_Ennabe, Outgoing_Caller_Screen_Ennabe).commit();
	}
	
	/**
	 * Same version-dependent default as the incoming flag: false from M onward, true before.
	 */
	public static Boolean GetOutgoing_CallerScreen_Ennabe(Context ActContext) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Outgoing_CallerScreen_Ennabe, false);
		} else {
			return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Outgoing_CallerScreen_Ennabe, true);
		}
	}

	public static void SetSelect_Photo_Ennabe(Context ActContext,Boolean Select_photo_Ennabe) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Select_Photo_Ennabe, Select_photo_Ennabe).commit();
	}
	/**
	 * The photo, wallpaper and pip flags all read false until they are set.
	 */
	public static Boolean GetSelect_Photo_Ennabe(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Select_Photo_Ennabe, false);
	}


	
	public static void SetWallpare_Ennabe(Context ActContext,Boolean WallpareEnnabe) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(Wallpare_Ennabe, WallpareEnnabe).commit();
	}
	public static Boolean GetWallpare_Ennabe(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(Wallpare_Ennabe, false);
	}
	

	
	public static void Setpip_Ennabe(Context ActContext,Boolean pipEnnabe) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(pip_Ennabe, pipEnnabe).commit();
	}
	public static Boolean Getpip_Ennabe(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(pip_Ennabe, false);
	}
	
	
	/** The outgoing phone number. */
	public static String OUtPhone_NUmber;

	/**
	 * The key field and the setter share the name Set_SMS_Default_Text; Java keeps fields and
	 * methods in separate namespaces, so both can exist.
	 */
	private static String Set_SMS_Default_Text="Set_SMS_Default_Text";
	
	public static void Set_SMS_Default_Text(Context ActContext, String Set_SMSDefaultText) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putString(Set_SMS_Default_Text, Set_SMSDefaultText).commit();
	}
	
	/**
	 * Returns the built-in reply text until a custom one has been saved.
	 */
	public static String GetSet_SMS_Default_Text(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getString(Set_SMS_Default_Text, "I am busy now. will call you later...");
	}
	
	
	private static String Caller_Number="Caller_Number";
	
	/**
	 * A broadcast without a number passes null here; putString with null removes the key, so
	 * GetCaller_Number then returns the empty string.
	 */
	public static void SetCaller_Number(Context ActContext,String Caller_Numbers) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putString(Caller_Number, Caller_Numbers).commit();
	}
	
	public static String GetCaller_Number(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getString(Caller_Number, "");
	}
	
	
	private static String Caller_Name="Caller_Name";

	public static void SetCaller_Name(Context ActContext,String Caller_Names) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putString(Caller_Name, Caller_Names).commit();
	}
	
	/**
	 * Falls back to "Unknown" when no name has been stored.
	 */
	public static String GetCaller_Name(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getString(Caller_Name, "Unknown");
	}
	
	
	private static String Select_photo="Select_photo";

	public static void SetSelect_photo(Context ActContext,String Caller_Names) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putString(Select_photo, Caller_Names).commit();
	}
	
	public static String GetSelect_photo(Context ActContext) {
		// The default argument is evaluated before the lookup, so the theme1min drawable is
		// decoded and encoded on every call, even when a photo is already stored.
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getString(Select_photo, Utils.encodeTobase64(BitmapFactory.decodeResource(ActContext.getResources(), R.drawable.theme1min)));
	}
	
	private static String Display_Width="Display_Width";

	public static void SetDisplay_Width(Context ActContext,int DisplayWidth) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt(Display_Width, DisplayWidth).commit();
	}
	
	public static int GetDisplay_Width(Context ActContext) {
		// 480 by 800 are the fallback dimensions until the real display size has been saved.
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getInt(Display_Width, 480);
	}
	
	
	private static String Display_Hight="Display_Hight";

	public static void SetDisplay_Hight(Context ActContext,int DisplayHight) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt(Display_Hight, DisplayHight).commit();
	}
	
	public static int GetDisplay_Hight(Context ActContext) {
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getInt(Display_Hight, 800);
	}
	
	
	
	private static String Wallpaper_Positin="Wallpaper_Positin";

	public static void SetWallpaper_Positin(Context ActContext,int wallpos) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt(Wallpaper_Positin, wallpos).commit();
	}
	
	public static int GetWallpaper_Positin(Context ActContext) {
		// Stores a drawable resource id and defaults to theme1min; resource ids are assigned at
		// build time, so a saved id only matches the build that wrote it.
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getInt(Wallpaper_Positin, R.drawable.theme1min);
	}
	
	private static String THEME_Accept="THEME_Accept";

	public static void SetTHEME_Accept(Context ActContext,int THEMEAccept) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt(THEME_Accept, THEMEAccept).commit();
	}
	
	public static int GetTHEME_Accept(Context ActContext) {
		// Defaults to the starttcall drawable until another accept icon id is saved.
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getInt(THEME_Accept, R.drawable.starttcall);
	}

	private static String THEME_Decline="THEME_Decline";

	public static void SetTHEME_Decline(Context ActContext,int THEMEDecline) {
		ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt(THEME_Decline, THEMEDecline).commit();
	}
	
	public static int GetTHEME_Decline(Context ActContext) {
		// Defaults to the calllend drawable until another decline icon id is saved.
		return ActContext.getSharedPreferences(ActContext.getPackageName(), Context.MODE_PRIVATE).getInt(THEME_Decline, R.drawable.calllend);
	}
}
