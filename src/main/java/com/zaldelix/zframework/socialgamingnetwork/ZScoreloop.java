/*
 * Stub implementation of the social gaming network contract that returns fixed answers. Login,
 * sync mode and hidden notifications report true; locked achievement count and percent support
 * report zero or false. The view and reset calls do nothing, and reportAchievementValue returns
 * false. The percent and score report methods throw RuntimeException, so callers should check
 * isPercentTypeAvailable before reporting percentages.
 */
package com.zaldelix.zframework.socialgamingnetwork;

import android.content.Context;

import com.zaldelix.zframework.ZActivities;
import com.zaldelix.zframework.ZApplication;
import com.zaldelix.zframework.utils.ZLog;

import java.util.Locale;

public class ZScoreloop implements ZSocialGamingNetwork {
	
	protected static final String TAG = "Scoreloop";
	
	protected boolean		loaded			= false;
	protected Context 		context			= null;
	
	protected ZActivities activities = null;
	
	public ZScoreloop( Context ctx, ZActivities activities ) {
		
		context = ctx;
		this.activities = activities;
	}
	
	/**
	 * Static startup hook that only writes an info log under the Scoreloop tag and touches no
	 * instance state.
	 */
	public static void onApplicationCreate( ZApplication app ) {
		
		ZLog.i( TAG, "initiation" );
	}

	@Override
	public boolean isPlayerLoggedIn() {
		return true;
	}

	@Override
	public void showAchievementsView() {
	}
	
	@Override
	public void resetAchievements() {
	}
	
	@Override
	public boolean reportAchievementPercent(String achievementID,
			double percent) {
		throw new RuntimeException( "Scoreloop wrong using" );
	}

	@Override
	public boolean reportAchievementValue(String achievementID, int value) {
		achievementID.toLowerCase( Locale.US );
		return false;
	}
	
	@Override
	public void reportScoreForCategory( int value, String category ) {		
		throw new RuntimeException( "Scoreloop method not implemented" );
	}

	@Override
	public int getLockedAchievementsCount() {
		return 0;
	}

	@Override
	public boolean isPercentTypeAvailable() {
		return false;
	}
	
	@Override
	public boolean isSyncModeAvailable() {
		return true;
	}
	
	@Override
	public boolean isNotificationHided() {
		return true;
	}
}
