/*
 * Holds the incoming caller screen, an IncomingActivity view, and attaches it to the window
 * manager as a system overlay or detaches it. onCreate builds the view, and onStartCommand reacts
 * to the call state that the receiver forwards. showView and removeView use isViewAttached so the
 * view is added at most once and is removed only while attached. Bound clients get the service
 * back through ViewServiceBinder.getService and can call those two methods directly.
 */
package com.dranevex.pipcallerid.Activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

/**
 * The Class Service_class.
 */
public class Service_class extends Service{
	
	Binder              binder=new ViewServiceBinder();
	private WindowManager       windowManager = null;
	private IncomingActivity            iV  = null;
	/**
	 * Layout used for the overlay: full screen, a system window type that needs the overlay
	 * permission, and translucent pixels; FILL_PARENT is the older name for MATCH_PARENT.
	 */
	private WindowManager.LayoutParams      playerParams=new WindowManager.LayoutParams
			(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);   
	private boolean                 isViewAttached=false;
	
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return(binder);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		WindowManager.LayoutParams  params=new WindowManager.LayoutParams
				(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,   
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH 
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// If either call throws, the fields stay null and showView and removeView then do nothing.
		try{
			windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			iV = new IncomingActivity(Service_class.this);
		}catch(Exception e){
		}    
	}
	
	/**
	 * The Class ViewServiceBinder.
	 */
	public class ViewServiceBinder extends Binder{
		
		/**
		 * Gets the service.
		 *
		 * @return the service
		 */
		public Service_class getService() { 
			return(Service_class.this);
		}
	}
	
	/**
	 * Show view.
	 */
	public void showView() {
		try{
			// WindowManager throws when a view that is already attached is added again, so the
			// flag blocks a second RINGING; it is set only after addView succeeds.
			if ((windowManager!=null) &&(iV!=null)&&  (!isViewAttached)){
				windowManager.addView(iV,playerParams);
				isViewAttached=true;
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Removes the view.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void  removeView(){   
		try{
			// Detaching clears the flag so that a later RINGING can attach the same view again.
			if ((windowManager!=null)&&(iV!=null)&& (isViewAttached)){
				iV.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				windowManager.removeView(iV);
				isViewAttached=false;
			}
		}catch(Exception e){
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reciver passes the call state: RINGING shows the incoming screen, IDLE and OFFHOOK take
		// it away; a start without a state (from MainActivity) shows nothing.
		String state = intent == null ? null : intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			showView();
		} else if (state != null) {
			removeView();
		}
		// START_STICKY has the system recreate a killed service and call onStartCommand with a
		// null intent, which the null check above treats as no state.
		return START_STICKY;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
