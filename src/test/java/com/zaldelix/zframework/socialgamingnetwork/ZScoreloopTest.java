/*
 * Checks the fixed answers of the "gameNetwork" service, and that the "Scoreloop" log tag already
 * holds "initiation" before the game starts. The service reports a logged-in player, refuses
 * achievement values, has no locked achievements or percent type, and throws on scores.
 */
package com.zaldelix.zframework.socialgamingnetwork;

import com.zaldelix.zframework.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ZScoreloopTest extends GameTest {

    @Test
    public void answersAsWrittenAndStartsWithTheApplication() throws Exception {
        // Checked before startGame, so the log entry must come from application creation.
        assertTrue("ZApplication calls onApplicationCreate",
                ShadowLog.getLogsForTag("Scoreloop").toString().contains("initiation"));
        startGame("");
        ZSocialGamingNetwork network = (ZSocialGamingNetwork) service("gameNetwork");
        assertTrue(network.isPlayerLoggedIn());
        assertFalse(network.reportAchievementValue("A", 1));
        assertEquals(0, network.getLockedAchievementsCount());
        assertFalse(network.isPercentTypeAvailable());
        try {
            // Reporting a score must throw a RuntimeException; reaching fail() means it did not.
            network.reportScoreForCategory(1, "c");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
