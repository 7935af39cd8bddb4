/*
 * Sends analytics to Flurry and Mixpanel. The constructor turns off Flurry logging and location
 * reporting, names the Mixpanel user from the Android ID, and registers app, package, version and
 * market as super properties. initEnum must then set one bit mask per network; every logEvent
 * checks its networks argument against these masks. Resume and pause open and close the Flurry
 * session, and destroy flushes queued Mixpanel events.
 */
package com.zaldelix.zframework;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zaldelix.zbuild.ZBuildConfig;
import com.zaldelix.zframework.utils.ZLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAnalytics implements ZLifecycle {
	/**
	 * Bit masks set by initEnum. Until then they are 0, so logEvent sends to no network.
	 */
	protected int FLURRY, MIXPANEL, PIXAPI;
	protected String TAG = "Analytics";
	protected ZPreferences prefs;
	protected Context app;
	protected JSONObject superprops = new JSONObject();
	
	protected MixpanelAPI.People people;
	protected MixpanelAPI mixpanel;
	
	/**
	 * @brief Constructor
	 */
	public ZAnalytics(Context zApp, ZSystemInfo info, ZPreferences preferences) {
		app = zApp;
		prefs = preferences;
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setReportLocation(false);
        try {
        	superprops.put("app", ZBuildConfig.buildmarketname);
        	superprops.put("package", info.getPackageName());
        	superprops.put("version", info.getAppVersion());
        	superprops.put("market", ZBuildConfig.market);
        } catch(JSONException e) {
        	e.printStackTrace();
        }
        String androidid = info.getAndroidId();
        String packagename = info.getPackageName();
        mixpanel = MixpanelAPI.getInstance(zApp, ZBuildConfig.id_mixpanel);
        mixpanel.identify(androidid);
        people = mixpanel.getPeople();
	    // The people profile ID adds the package name to the Android ID, while events are linked
	    // to the bare Android ID.
	    people.identify(packagename + "_" + androidid);
	    people.set("$ANDROID_ID", androidid);
	    people.set("$Game", info.getAppName());
    	// Registered super properties are added to every later mixpanel.track call, with or
    	// without params.
    	mixpanel.registerSuperProperties(superprops);
	}
	
	/**
	 * @brief Retrieve analytics information
	 */
	String getOption(String key) {
		return prefs.getStringForKey(key);
	}

	/**
	 * @brief Start analytics session
	 */
	public void zOnResume() {
        FlurryAgent.onStartSession(app, ZBuildConfig.id_flurry);
	}
	
	/**
	 * @brief End analytics session
	 */
	public void zOnPause() {
		FlurryAgent.onEndSession(app);
	}
	
	/**
	 * @brief Flush pending events
	 */
	public void zOnDestroy() {
		mixpanel.flush();
	}

	/**
	 * @brief Set network bit masks
	 */
	public void initEnum(int flurryenum, int mixpanelenum, int pixapienum) {
		// Example: with FLURRY=1 and MIXPANEL=2, networks=3 reaches both services, 2 reaches
		// Mixpanel only, and 0 reaches neither.
		FLURRY = flurryenum;
		MIXPANEL = mixpanelenum;
		PIXAPI = pixapienum;
	}
	
	/**
	 * @brief Log single event
	 */
	public void logEvent(String event, int networks) {
		ZLog.i(TAG, "Event faired: " + event);
		if ((FLURRY & networks) >= 1) FlurryAgent.logEvent(event);
		if ((MIXPANEL & networks) >= 1) mixpanel.track(event, null);
	}
	
	/**
	 * @brief Log event with parameters
	 */
	public void logEvent(String event, Map<String,String> params, int networks) {
		ZLog.i(TAG, "Event logged (with params): " + event);
		// params must not be null, because this logging loop reads it before any network is
		// checked.
		for (Map.Entry<String, String> entry: params.entrySet()) {
			ZLog.i(TAG, "\t params: " + entry.getKey() + " = " + entry.getValue());
		}
		if ((FLURRY & networks) >= 1) FlurryAgent.logEvent(event, params);
		if ((MIXPANEL & networks) >= 1) {
			JSONObject props = new JSONObject();
			try {
		        for (Map.Entry<String, String> entry: params.entrySet()) {
		        	// If a put fails, the error is printed and the properties added so far are
		        	// still tracked.
		        	props.put(entry.getKey(), entry.getValue());
		        }
			} catch(JSONException e) {
				e.printStackTrace();
			}
	    	mixpanel.track(event, props);
		}
	}
	
	/**
	 * @brief Track in-app purchases
	 */
	public void trackPayment(Map<String, String> payment, Map<String, String> items) {
	}
	
	/**
	 * @brief Save user properties
	 */
	public void setProperty(String key, String prop) {
		ZLog.i(TAG, "Property set: " + key + " = " + prop);
		people.set(key, prop);
	}

	/**
	 * @brief Save user property incremented
	 */
	public void incrementProperty(String key, int val) {
		ZLog.i(TAG, "Property incremented: " + key + " += " + val);
		people.increment(key, val);
	}
}
