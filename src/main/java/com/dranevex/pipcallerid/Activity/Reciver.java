/*
 * Reacts to phone call broadcasts. When the incoming caller screen preference is on, it stores the
 * caller number through Setting and forwards the phone-state extras to Service_class, which shows
 * or removes the overlay. When the outgoing preference is on, an OFFHOOK state opens
 * OutgoingActivity from a posted Runnable, and IDLE finishes it. State passes between these parts
 * through Setting's preferences and static fields, and through OutgoingActivity's static
 * isActivityOpened and openedActivity. Each step catches its own exceptions, so a malformed
 * broadcast ends that step without stopping the later blocks.
 */
package com.dranevex.pipcallerid.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The Class Reciver.
 * 
 */
public class Reciver extends BroadcastReceiver {

	/** The incomingcalls. */
	public static Boolean incomingcalls = true;
	
	/** The m context. */
	Context mContext;
	
	/** The Iintent. */
	Intent Iintent;
	
	  /* (non-Javadoc)
  	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
  	 */
  	@Override
	  public void onReceive(Context ctx, Intent i) {		
		  	// Kept in fields because the posted Runnable below reads them after this method has
		  	// returned.
		  	mContext = ctx;
		  	Iintent = i;
			// Both branches store the number under the same preference key: the dialled number in
			// EXTRA_PHONE_NUMBER for NEW_OUTGOING_CALL, and the phone-state extra incoming_number
			// otherwise, which is null when the broadcast lacks it.
			if(Setting.GetIncoming_CallerScreen_Ennabe(ctx)){
				if (Intent.ACTION_NEW_OUTGOING_CALL.equals(i.getAction())) {
					try {
						// incomingcalls is static and shared by every broadcast; the shown code
						// only ever sets it to true.
						if (incomingcalls) {
							String state = "ringing";
							incomingcalls = true;
							String number = i.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
							Setting.SetCaller_Number(mContext, number);
							Log.d("APP ir ","outgoing,"+state+":"+number);
						}

					} catch (Exception e) {
						Log.d("APP ir ","Exception,"+"Exception:");
					}
				}else{
					try {
						if (incomingcalls){
							String state = "ringing";
							String number = i.getStringExtra("incoming_number");
							Setting.SetCaller_Number(mContext, number);
							Log.d("APP or","outgoing,"+state+":"+number);
						}
					} catch (Exception e) {
						Log.d("APP or ","Exception,"+"Exception:");
					}
				}
				if(Setting.GetIncoming_CallerScreen_Ennabe(mContext)){
					try{
						Bundle bundle = i.getExtras();
						boolean isInCall = Setting.GetIncoming_CallerScreen_Ennabe(mContext);
						if(bundle!=null){
							// A missing state extra gives null, so the equals calls below throw
							// and the empty catch ends this block with nothing started.
							String state = i.getStringExtra(TelephonyManager.EXTRA_STATE);
							// Each state starts Service_class with all of this broadcast's extras,
							// so the service reads the same EXTRA_STATE and decides for itself
							// whether to show or remove the overlay.
							if(isInCall){
								if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
									Thread.sleep(100);
									// The incoming screen is a view that Service_class shows as an
									// overlay; the call state in the extras tells it what to do.
									mContext.startService(new Intent(mContext, Service_class.class).putExtras(i));
								}
								else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
									mContext.startService(new Intent(mContext, Service_class.class).putExtras(i));
								}
								else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
									mContext.startService(new Intent(mContext, Service_class.class).putExtras(i));
									// NEW_TASK is required because a receiver context has no
									// activity task; SINGLE_TOP reuses a copy already on top
									// instead of stacking another.
									if(Setting.GetOutgoing_CallerScreen_Ennabe(mContext)){
										Thread.sleep(100);
										Intent intentOut = new Intent(mContext, OutgoingActivity.class);
										intentOut.putExtra("EXIT", true);
										intentOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intentOut.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										mContext.startActivity(intentOut);
									}
								}
							}
						}
					}catch(Exception e){}
				}else if(Setting.GetOutgoing_CallerScreen_Ennabe(mContext)){
					try{	
						Bundle bundle=i.getExtras();
						if(bundle!=null){
							String state=i.getStringExtra(TelephonyManager.EXTRA_STATE);
							if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
								String number=i.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
								// OFFHOOK records the dialled number in Setting's static fields
								// for the outgoing screen; IDLE clears OutgoingActivity's open
								// flag and finishes it.
								Setting.isActivityOutgoing = true;
								Setting.OUtPhone_NUmber = number;
							}else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
								OutgoingActivity.isActivityOpened = false;
								try {
									
									((Activity) mContext).finish();
								} catch (Exception e) {
									// A receiver context is not normally an Activity, so the cast
									// fails and the outgoing screen itself is finished.
									OutgoingActivity.openedActivity.finish();
								}
							}
						}
					}catch (Exception e) {}
				}
			}
			// This block runs whether or not the incoming block above ran, and its OFFHOOK path
			// checks OutgoingActivity.isActivityOpened before starting the screen.
			if(Setting.GetOutgoing_CallerScreen_Ennabe(ctx)){
				try {
				// The dialled number comes only with NEW_OUTGOING_CALL; OutgoingActivity reads it
				// back through GetCaller_Number when OFFHOOK opens it.
				if (Intent.ACTION_NEW_OUTGOING_CALL.equals(i.getAction())) {
					Setting.SetCaller_Number(mContext, i.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
				}
				final String state_ouotgoing=Iintent.getStringExtra(TelephonyManager.EXTRA_STATE);
		        // A broadcast without a state extra gives null here, so it only stores the number
		        // above.
		        if(state_ouotgoing!=null){
		        	if(state_ouotgoing.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
		        		// A zero delay still queues the Runnable on this thread's looper, so it
		        		// runs only after onReceive returns; the Runnable then sleeps 100 ms on
		        		// that same thread.
		        		new Handler().postDelayed(
						new Runnable() {
							@Override
							public void run() {
					        final String number=Iintent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
							try {
								Thread.sleep(100);
								// While the flag is true, another OFFHOOK opens no second screen;
								// the number is put in Setting before the start so the new screen
								// can read it.
								if (!OutgoingActivity.isActivityOpened) {
									Setting.isActivityOutgoing = true;
									Setting.OUtPhone_NUmber= number;
									Intent tent = new Intent(mContext,OutgoingActivity.class);
									tent.putExtras(Iintent);
									tent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(tent);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							}
						},0);
					}
		        	// The flag is cleared before finishing so a later OFFHOOK can open the screen
		        	// again; the cast and fallback work as in the IDLE branch above.
		        	if(state_ouotgoing.equals(TelephonyManager.EXTRA_STATE_IDLE)){
						if (OutgoingActivity.isActivityOpened) {
							OutgoingActivity.isActivityOpened = false;
							try {
								((Activity) mContext).finish();
							} catch (Exception e) {
								OutgoingActivity.openedActivity.finish();
							}
						}  
		        	 }
		        }
		        }catch (Exception e) {
		        	try {
		        		e.printStackTrace();
					} catch (Exception e2) {
					}
				}
			}
	}
}
