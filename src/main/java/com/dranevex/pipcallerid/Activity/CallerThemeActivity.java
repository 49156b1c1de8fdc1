/*
 * Presents the caller themes and records which one the user taps. Each tap handler clears every
 * static taem flag, sets the one for its image, then starts setphoto. The choice travels only
 * through these public static fields, not through the Intent, so any class that reads them sees
 * the last tap. The back icon opens MainActivity.
 */
package com.dranevex.pipcallerid.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranevex.pipcallerid.R;

public class CallerThemeActivity extends Activity {
	 ImageView team1,team2,team3,team4,team5,team6,team7,team8;
	/**
	 * These are static so the selection outlives this activity and other classes can read it.
	 * After any tap at most one is true, and all of them stay false until a theme is tapped.
	 */
	public static boolean taem1=false,taem2=false,taem3=false;
	public static boolean taem4=false,taem5=false,taem6=false;
	public static boolean taem7=false,taem8=false;
	ImageView back;
	/**
	 * Returns true only when the system reports an active network that is connected. A null
	 * NetworkInfo, as when no network is up, gives false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	GridView app_list;
    SharedPreferences sharedPrefs ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below. Without it they return
		// null and the setOnClickListener calls throw.
		setContentView(R.layout.caller_theme_activity);
		 team1=(ImageView)findViewById(R.id.team1);
		 team2=(ImageView)findViewById(R.id.team2);
		 team3=(ImageView)findViewById(R.id.team3);
		 team4=(ImageView)findViewById(R.id.team4);
		 team5=(ImageView)findViewById(R.id.team5);
		 team6=(ImageView)findViewById(R.id.team6);
		 back=(ImageView)findViewById(R.id.ic_back);
		 back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens MainActivity with startActivity; nothing here finishes this screen.
					Intent i=new Intent(CallerThemeActivity.this,MainActivity.class);
					startActivity(i);
				}
			});
		
		// Each theme selects exactly one flag before opening the photo picker
		team1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				taem1=true;
				taem2=false;
				taem3=false;
				taem4=false;
				taem5=false;
				taem6=false;
				// Clearing all eight flags, not just the six wired here, keeps the one-true rule
				// even for a flag set somewhere else.
				taem7=false;
				taem8=false;
				// The flag is set before startActivity so the new screen sees the updated choice
				// when it starts.
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
		team2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taem1=false;
				taem2=true;
				taem3=false;
				taem4=false;
				taem5=false;
				taem6=false;
				taem7=false;
				taem8=false;
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
		team3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taem1=false;
				taem2=false;
				taem3=true;
				taem4=false;
				taem5=false;
				taem6=false;
				taem7=false;
				taem8=false;
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
		team4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taem1=false;
				taem2=false;
				taem3=false;
				taem4=true;
				taem5=false;
				taem6=false;
				taem7=false;
				taem8=false;
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
		team5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taem1=false;
				taem2=false;
				taem3=false;
				taem4=false;
				taem5=true;
				taem6=false;
				taem7=false;
				taem8=false;
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
		team6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taem1=false;
				taem2=false;
				taem3=false;
				taem4=false;
				taem5=false;
				taem6=true;
				taem7=false;
				taem8=false;
				Intent i=new Intent(CallerThemeActivity.this,setphoto.class);
				startActivity(i);
			}
		});
		
	}
	
		

}
