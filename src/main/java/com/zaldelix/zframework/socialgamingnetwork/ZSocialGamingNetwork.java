/*
 * Declares what a game calls on a social gaming backend: login state, achievement display, reset
 * and progress reporting, category scores, and capability queries such as percent support and sync
 * mode.
 */
package com.zaldelix.zframework.socialgamingnetwork;

public interface ZSocialGamingNetwork {

	public boolean isPlayerLoggedIn();
	public void showAchievementsView();
	public void resetAchievements();
	public boolean reportAchievementPercent( String achievementID, double percent );
	public boolean reportAchievementValue( String achievementID, int value );
	public void reportScoreForCategory( int value, String category );
	public int getLockedAchievementsCount();
	public boolean isPercentTypeAvailable();
	public boolean isSyncModeAvailable();
	public boolean isNotificationHided();
	
	
}
