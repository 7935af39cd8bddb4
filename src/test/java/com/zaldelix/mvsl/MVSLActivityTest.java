/*
 * Starts the game through GameTest and checks what it sets up: the view and renderer types, the
 * exact set of registered services, some font sizes, and the title of the popup shown when the
 * system keeps no activities, across several device languages.
 */
package com.zaldelix.mvsl;

import android.app.AlertDialog;
import android.provider.Settings;

import com.zaldelix.zframework.GameTest;
import com.zaldelix.zframework.ZJNIManager;
import com.zaldelix.zframework.ZRenderer;
import com.zaldelix.zframework.font.ZFontConfigs;
import com.zaldelix.zframework.font.ZFontConfigs.FONT;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MVSLActivityTest extends GameTest {

    @Test
    public void startShowsTheGameViewAndRegistersEveryService() throws Exception {
        startGame("");
        assertTrue(gameView() instanceof MVSLView);

        // The map is read through the renderer's jniManager; comparing the whole key set fails on
        // any service added or removed.
        ZRenderer renderer = (ZRenderer) service("renderer");
        assertTrue(renderer instanceof MVSLRenderer);
        ZJNIManager services = renderer.jniManager;
        assertEquals(new TreeSet<String>(Arrays.asList("loader", "soundPlayer", "videoPlayer", "activities",
                "systemInfo", "preferences", "saveManager", "analytics", "fontGeneratorFactory", "gameNetwork",
                "billing", "adBanner", "adInterstitial", "reviewRequest", "renderer")), services.keySet());
        assertSame(renderer, services.get("renderer"));
        // Delta 0 demands exact equality of the sizes.
        assertEquals(48.0f, ZFontConfigs.configs.get(FONT.BIG).normal.size, 0);
        assertEquals(30.0f, ZFontConfigs.configs.get(FONT.SMALL).active.size, 0);
        assertNotNull(ZFontConfigs.configs.get(FONT.BIG).disabled.strokePaint);
    }

    @Test
    public void dontKeepActivitiesPopupSpeaksTheDeviceLanguage() {
        // The default Locale is process-wide, so finally restores it for the other tests.
        Locale saved = Locale.getDefault();
        try {
            startGame("");
            // First run with ALWAYS_FINISH_ACTIVITIES at its default, when no dialog is expected.
            assertNull("no popup while the setting is off", ShadowAlertDialog.getLatestAlertDialog());
            stopGame();

            // Turns on the setting that destroys each activity once left; every following start
            // must show the warning.
            Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.System.ALWAYS_FINISH_ACTIVITIES, 1);
            Locale.setDefault(new Locale("ru", "RU"));
            startGame("");
            // The title expected for the ru locale.
            assertEquals("\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435", title(ShadowAlertDialog.getLatestAlertDialog()));
            stopGame();

            Locale.setDefault(new Locale("pt", "BR"));
            startGame("");
            // pt_BR expects a title of its own.
            assertEquals("Aviso", title(ShadowAlertDialog.getLatestAlertDialog()));
            stopGame();

            // A language with no text of its own: the test expects the English title.
            Locale.setDefault(new Locale("fi", "FI"));
            startGame("");
            assertEquals("Warning", title(ShadowAlertDialog.getLatestAlertDialog()));
        } finally {
            Locale.setDefault(saved);
        }
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }
}
