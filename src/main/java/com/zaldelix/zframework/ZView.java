package com.zaldelix.zframework;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ads.banner.RentavikBanner;
import com.zaldelix.zframework.ads.banner.ZAdBanner;
import com.zaldelix.zframework.ads.interstitial.RentavikInterstitial;
import com.zaldelix.zframework.ads.interstitial.CycleSwitchInterstitial;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.billing.gamebase.ZGameBaseBillingManager;
import com.zaldelix.zframework.font.ZFontGeneratorFactory;
import com.zaldelix.zframework.socialgamingnetwork.ZScoreloop;
import com.zaldelix.zframework.socialgamingnetwork.ZSocialGamingNetwork;

import java.util.ArrayList;

/**
 * This class contains GLSurfaceView extension with event managers.
 * Also this class gives highlevel access to android events (backpressed,
 * menupressed, activity results and pause/resume handlers).
 */
public abstract class ZView extends GLSurfaceView
{
    // JNI KEYS ////////////////////////////////////////////////////////////////
    static public final String BillingManagerJNIKey = "billing";
    static public final String FontGeneratorFactoryJNIKey = "fontGeneratorFactory";
    static public final String AnalyticsJNIKey = "analytics";
    static public final String GameNetworkJNIKey = "gameNetwork";
    static public final String PreferencesJNIKey = "preferences";
    static public final String SaveManagerJNIKey = "saveManager";
    static public final String LoaderJNIKey = "loader";
    static public final String SoundPlayerJNIKey = "soundPlayer";
    static public final String VideoPlayerJNIKey = "videoPlayer";
    static public final String ActivitiesJNIKey = "activities";
    static public final String SystemInfoJNIKey = "systemInfo";
    static public final String AdBannerJNIKey = "adBanner";
    static public final String AdInterstitialJNIKey = "adInterstitial";
    static public final String virtualCurrencyManagerJNIKey = "virtualCurrencyManager";
    static public final String ReviewRequestJNIKey = "reviewRequest";

	protected Activity activity;
	
	protected RelativeLayout mainLayout;
	
	protected ZRenderer renderer;
	
	protected ZFontGeneratorFactory fontGeneratorFactory;
	
	protected ZJNIManager jniManager;
	
	protected ZAnalytics analytics;
	
	protected ArrayList<ZLifecycle> lifecycle = new ArrayList<ZLifecycle>();
		
	protected ZBillingManager billingManager;
    
    protected ArrayList<ZOnActivityResultListener> onActivityResultListeners = new ArrayList<ZOnActivityResultListener>();

    /**
     * Default ZView constructor, which places all of those JNI keys to ZJNIManager.
     *
     * A lot of different Z-interfaces are instantiated and placed into ZJNIManager in this constructor.
     * more at {@link com.zaldelix.zframework.ZJNIManager}
     *
     * @param activity Context of Activity
     * @param mainLayout main layout of that activity - ad managers need that layout as a place where to place some views.
     */
    public ZView(Activity activity, RelativeLayout mainLayout)
	{
		super(activity);
		
		this.activity = activity;
		
		this.mainLayout = mainLayout;
		
		try 
		{
			// setPreserveEGLContextOnPause exists only from API 11, so older releases skip it. The
			// catch lets construction continue if the call throws.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				setPreserveEGLContextOnPause(true);
		} 
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		
		ZDeadThreadController deadThreadController = new ZDeadThreadController();
		// This handler replaces the default uncaught exception handler for every thread in the
		// process, not just this view's threads.
		Thread.setDefaultUncaughtExceptionHandler( deadThreadController ); 

		jniManager = new ZJNIManager();

        ZResourceLoader loader = new ZResourceLoader( activity, this );
        jniManager.put(LoaderJNIKey, loader);

        ZSoundPlayer soundPlayer = new ZSoundPlayer( activity.getAssets() );
        jniManager.put(SoundPlayerJNIKey, soundPlayer);

        ZVideoPlayer videoPlayer = new ZVideoPlayer( activity );
        jniManager.put( VideoPlayerJNIKey, videoPlayer );
		
		ZActivities activities = new ZActivities( activity );
		jniManager.put(ActivitiesJNIKey, activities);

		ZSystemInfo systemInfo = new ZSystemInfo( activity );
		jniManager.put(SystemInfoJNIKey, systemInfo);
		
		ZPreferences preferences = new ZPreferences(activity, "MVSL");
		jniManager.put(PreferencesJNIKey, preferences);
		
		ZRemoteSaveManager saveManager = new ZRemoteSaveManager();
		jniManager.put(SaveManagerJNIKey, saveManager);

		analytics = new ZAnalytics( activity, systemInfo, preferences );
		jniManager.put(AnalyticsJNIKey, analytics);
        // Objects in lifecycle receive zOnPause, zOnResume and zOnDestroy in the order they were
        // added here.
        lifecycle.add( analytics );

		fontGeneratorFactory = new ZFontGeneratorFactory();
		jniManager.put(FontGeneratorFactoryJNIKey, fontGeneratorFactory);
		
		ZSocialGamingNetwork gameNetwork = new ZScoreloop( activity, activities );
		
		if ( gameNetwork != null )
			jniManager.put(GameNetworkJNIKey, gameNetwork);

		billingManager = new ZGameBaseBillingManager( activity, this );
		// The cast requires ZGameBaseBillingManager to implement ZLifecycle. The same holds for
		// RentavikBanner below.
		lifecycle.add( (ZGameBaseBillingManager) billingManager );

		if ( billingManager != null )
			jniManager.put(BillingManagerJNIKey, billingManager);
		
		// Ads
		
		ZAdBanner adBanner = new RentavikBanner( activity, mainLayout );
		lifecycle.add( (RentavikBanner) adBanner );

		if ( adBanner != null )
			jniManager.put(AdBannerJNIKey, adBanner);
		
		CycleSwitchInterstitial adInterstitial = new CycleSwitchInterstitial();
		RentavikInterstitial adInterstitial0 = new RentavikInterstitial( activity );
		lifecycle.add( adInterstitial0 );
		adInterstitial.add( adInterstitial0 );
		// The interstitial key is registered only when at least one provider was added. With the
		// single provider above, size() is 1.
		if ( adInterstitial.size() > 0 )
			jniManager.put(AdInterstitialJNIKey, adInterstitial);

        ZReviewRequest reviewRequest = new ZReviewRequest( activity, this );
        jniManager.put(ReviewRequestJNIKey, reviewRequest);
	}
	
	/**
     * Queues the native menu handler on the GL thread.
     */
	public void onMenuPressed()
	{
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{
				renderer.nativeMenuPressed();
			}
		};
		queueEvent(r);
	}
	
	/**
     * Queues the native back handler on the GL thread.
     * If native code does not handle it, Activity::finish() is called.
     */
	public void onBackPressed() 
	{
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{
				// A false return means native code did not consume the key. The activity is then
				// finished from the GL thread.
				if ( renderer.nativeBackPressed() == false )
				{
					activity.finish();
				}
			}
		};
		queueEvent(r);
	}
	
	/**
	 * The native pause is queued before super.onPause() stops the render thread. Lifecycle objects
	 * are paused here on the caller's thread without waiting for native code.
	 */
	public void onPause() 
	{
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{
				renderer.nativeOnPause();
			}
		};
		queueEvent(r);

		for ( ZLifecycle zlifecycle : lifecycle )
			zlifecycle.zOnPause();

		super.onPause();
			
	}
	
	/**
	 * This mirrors onPause. Lifecycle objects and the render thread resume first, and the native
	 * resume is queued afterwards.
	 */
	public void onResume() 
	{
		for ( ZLifecycle zlifecycle : lifecycle )
			zlifecycle.zOnResume();

		super.onResume();
		
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{
				renderer.nativeOnResume();
			}
		};
		queueEvent(r);
	}
	
	public void onDestroy()
	{
		// A one-element array lets the anonymous Runnable set the flag through a final reference.
		// The array also serves as the monitor.
		final boolean finished[] = new boolean[1];
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{
				synchronized (finished) 
				{
					renderer.nativeOnDestroy();
					finished[0] = true;
					finished.notify();
				}
			}
		};
		queueEvent(r);
		
		// Lifecycle objects are destroyed on the caller's thread while the native destroy may
		// still be running on the GL thread.
		for ( ZLifecycle zlifecycle : lifecycle )
			zlifecycle.zOnDestroy();

		// Blocks the caller until nativeOnDestroy has returned. The flag is checked before each
		// wait, so an early notify or a spurious wakeup cannot be missed. Interrupts are ignored
		// and waiting continues.
		synchronized (finished) 
		{
		    while (!finished[0]) 
		    {
		    	try 
		    	{
		    		finished.wait();
		    	} 
		    	catch (InterruptedException e) 
		    	{
		    	}
		    }
		}
	}
	
	/**
	 * Redirect OnTouchEvent from MotionEvent object to ZRenderer instance
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return renderer.onTouchEvent(event);
	}
	
	/**
     * Generic method. Allows you save native code "state" to Bundle object.
     */
	public void saveState(Bundle savedInstanceState)
	{
		renderer.nativeSaveState(savedInstanceState);
	}
	
	/**
     * Generic method. Allows you restore native code "state" from Bundle object.
     */
	public void restoreState(Bundle savedInstanceState)
	{
		renderer.nativeRestoreState(savedInstanceState);
	}

    /**
     * Hook for subclasses; does nothing by default.
     */
	public void onDebugMenu()
    {
    }
	
	public void finishJobs()
	{
		// Preferences are flushed first, then remote saves. Each step is skipped when nothing is
		// stored under its key.
		ZPreferences prefs = (ZPreferences) jniManager.get(PreferencesJNIKey);
		if ( prefs != null )
			prefs.flush();

		ZRemoteSaveManager rsm = (ZRemoteSaveManager) jniManager.get(SaveManagerJNIKey);
		if ( rsm != null )
			rsm.flush();
	}
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Listeners are asked in registration order. The first one returning true stops the chain,
        // and later listeners never see the result.
        for ( ZOnActivityResultListener listener : onActivityResultListeners )
        {
            if ( listener.onActivityResult( requestCode, resultCode, data ) == true )
                break;
        }
    }
}
