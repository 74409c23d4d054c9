/*
 * Home screen that shows MainFragment and manages the XMPP background service and the chat session
 * for the signed-in user. onCreate reads the stored PersonBean; if it has both XMPP credentials,
 * it starts and binds XmppBackgroundService and logs the chat manager in. onCreate then either
 * attaches MainFragment or finishes when that fragment is already attached. onResume opens a trend
 * when the current intent asks for one. A LogoutEvent from EventBus signs out and returns to
 * LoginActivity. Exiting, through a double back press or destruction, unbinds and stops the
 * service.
 */
package com.mirelix.friend.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothState;

import com.easemob.chat.EMChatManager;
import com.mirelix.bike.R;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.event.LogoutEvent;
import com.mirelix.bike.services.XmppBackgroundService;
import com.mirelix.bike.ui.activity.LoginActivity;
import com.mirelix.bike.ui.fragments.MainFragment;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.bike.utils.SessionUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.ui.fragment.MapSpeedDashboardFragment;
import com.mirelix.tboard.version.UpdateChecker;

import de.greenrobot.event.EventBus;

/**
 * Home screen that hosts MainFragment. It listens for LogoutEvent on EventBus, starts and binds
 * the XMPP background service when credentials exist, and keeps a static reference to the latest
 * created instance until that instance is destroyed.
 */
public class MainActivity extends ActivityBase {
	
	protected static final String			TAG				= MainActivity.class.getSimpleName();	
	private static MainActivity 			instance;
	
	private LocalBroadcastManager 			broadcastManager;
	
	public String 							addressBlue;
	public boolean                          isConflict = false;
    private boolean                         isCurrentAccountRemoved = false;
    private boolean                         mIsEnterFromMain;
    private String                          userName;
    private PersonBean                      personBean;
    
    private BroadcastReceiver 				broadcastReceiver;
	private BroadcastReceiver 				internalDebugReceiver;
	private AlertDialog.Builder 			conflictBuilder;
	private AlertDialog.Builder 			accountRemovedBuilder;
	private boolean                         isConflictDialogShow;
	private boolean                         isAccountRemovedDialogShow;
	
	private int                             playCount = 0;
	private ServiceConnection				connection;
	

	/**
	 * Set by the first back press and cleared by mHandler one second later; while it is true, a
	 * second back press exits the app.
	 */
	private static Boolean isQuit = false;
	/**
	 * Any message clears isQuit. Only onKeyDown posts to it, with a one second delay.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isQuit = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getInstance returns whichever MainActivity ran onCreate most recently, until it is destroyed.
		instance = this;
		
		SessionUtils.login();
		
		setContentView(R.layout.activity_main_home);
		
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		// personBean is dereferenced right after, so PersistUtils must return a bean with a
		// credential here.
		if (personBean == null)
			personBean = PersistUtils.findPersonBean();
		String xmppUser = personBean.credential.getXmppUser();
		String xmppPass = personBean.credential.getXmppPass();
		// The service and the chat login need both values. With either one missing, neither is
		// started, and doStopService later only stops an idle service.
		if(xmppUser != null && xmppPass != null) {
			doStartXmppService();
			// The same IM account signs in to chat; onEvent(LogoutEvent) signs it out.
			EMChatManager.getInstance().login(xmppUser, xmppPass, null);
		}
		
		FragmentTransaction ftx = this.getSupportFragmentManager().beginTransaction();
		// MainFragment is a shared instance. If another activity already holds it, this activity
		// closes and that one stays on screen.
		if (!MainFragment.getInstance().isAdded()) {
			// The "MainFragment" tag is how onActivityResult and showTrendFragment find this
			// fragment again.
			ftx.replace(R.id.main_home_fragment_container, MainFragment.getInstance(), "MainFragment");
			ftx.addToBackStack(null);
			ftx.commit();
		} else {
			this.finish();
		}
		
		registerBroadcastReceiver();
		if (UpdateChecker.isNetworkAvailable(this)){
			UpdateChecker.checkUpdate(this, 3);
		}
		
	}

	/**
	 * broadcastManager is set only here, and unregisterBroadcastReceiver relies on it, so this has
	 * to run in onCreate before onDestroy can run.
	 */
	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		broadcastManager.unregisterReceiver(broadcastReceiver);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// these results are handled by the map fragment
		if(requestCode == BluetoothState.REQUEST_ENABLE_BT || requestCode == BluetoothState.REQUEST_CONNECT_DEVICE){

			MainFragment mainFragment = (MainFragment)getSupportFragmentManager()
					.findFragmentByTag("MainFragment");
			final MapSpeedDashboardFragment mapSpeedDashboardFragment =
					(MapSpeedDashboardFragment)mainFragment.getMapFragment();

			mapSpeedDashboardFragment.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Assumes MainFragment is attached under its tag, which onCreate sets up.
	 */
	private void showTrendFragment(String resourceId) {
		MainFragment mainFragment = (MainFragment)getSupportFragmentManager()
				.findFragmentByTag("MainFragment");
		mainFragment.showTrends(resourceId);
	}

	private void doStartXmppService() {
			Intent intent = new Intent(getApplicationContext(), XmppBackgroundService.class);
			Log.d(TAG, "xmpp account is " + personBean.credential.getXmppUser());
			connection = new ServiceConnection() {
			    @Override
			    public void onServiceConnected(final ComponentName name, final IBinder service) {
			        Log.d("LOG", "Activity ->Connected the Service");
			    }
			
			    @Override
			    public void onServiceDisconnected(final ComponentName name) {
			        Log.d("LOG", "Activity ->Disconnected the LocalService");
			    }
			};
			// The service is started as well as bound, so it keeps running on its own terms and
			// not just while bound. doStopService undoes both.
			getApplication().startService(intent);
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
			Log.d(TAG, "XmppService is started and binded to TinterestActivity");
	}
	
	/**
	 * Runs from both exitAppComplete and onDestroy. Nulling connection makes the second call skip
	 * unbinding.
	 */
	private void doStopService() {
		if(connection != null){
			unbindService(connection);
			connection = null;
		}
		Intent intent = new Intent(getApplicationContext(), XmppBackgroundService.class);
		getApplication().stopService(intent);
		Log.d(TAG, "Xmpp Service is stopped and unbinded to TinterestActivity");
	}

	@Override
	protected void exitAppComplete() {
		doStopService();
		
		super.exitAppComplete();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(conflictBuilder != null){
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		
		//Disconnect from server.
		doStopService();
				
		unregisterBroadcastReceiver();
		
		EventBus.getDefault().unregister(this);
		
		// A newer MainActivity may already have replaced instance in its onCreate, so only this
		// activity's own reference is cleared.
		if (instance == this) {
			instance = null;
		}
		
		// Any exception from unregistering is swallowed, so a receiver that is not registered
		// cannot stop the teardown.
		try {
			unregisterReceiver(internalDebugReceiver);
		} catch (Exception e) {
		}
		
	}
	
	 @Override
	 protected void onNewIntent(Intent intent) {
	     super.onNewIntent(intent);
	     // Updates the intent so that the onResume after it reads the new extras and not the ones
	     // from launch.
	     setIntent(intent);
	 }

	
	@Override
	public void onResume() {
		super.onResume();
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String action = bundle.getString("action");
			if (action != null) {
				switch (action){
				// Only "notifyNewTrend" is handled; it passes the "resourceId" extra, which may be
				// null, to MainFragment.showTrends.
				case "notifyNewTrend":
					String resourceId = bundle.getString("resourceId");
					showTrendFragment(resourceId); 
				}
			}
		}
		
	}
	
	@Override
	public void onPause() {
        LocalStorage.setWakeupFromBackground(false);
		super.onPause();
	}
	
	/**
	 * greenrobot EventBus delivers LogoutEvent here by the onEvent name. Calling finish leads to
	 * onDestroy, which stops the service and unregisters this subscriber.
	 */
	public void onEvent(LogoutEvent event) {
		SessionUtils.logout();
		EMChatManager.getInstance().logout();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(getApplicationContext(), R.string.again_to_exit_app,
						Toast.LENGTH_SHORT).show();
				// Example: a press at 0 ms sets isQuit; a second press at 600 ms exits; a second
				// press at 1200 ms only shows the toast again, because the handler has reset the
				// flag by then.
				mHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				exitAppComplete();
			}
			// Back is handled in both branches and never passed to the superclass, so the default
			// back action never finishes this activity.
			return false;	
		}
		
		return false;
	}
	
	/**
	 * Null when no MainActivity exists or the last one has been destroyed.
	 */
	public static MainActivity getInstance(){
		return instance;
	}

	
}
