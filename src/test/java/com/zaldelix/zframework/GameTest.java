/*
 * Base for Robolectric tests that start MVSLActivity with a chosen SIM operator, with the native
 * methods of the renderer, billing and interstitial replaced by NativeSide shadows. Before each
 * test NativeSide and two pay-manager singletons are reset; after it the activity is torn down if
 * still alive. Helpers find the game view, look services up in its ZJNIManager and find buttons by
 * text.
 */
package com.zaldelix.zframework;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaldelix.mvsl.MVSLActivity;

import org.belvaren.PayManager.Util.GetGameCode;
import org.belvaren.PayManager.Util.GetPhoneCardType;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the game as the program joins it: MVSLActivity started on a device
 * with the given SIM operator, its native side recorded by NativeSide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeSide.ShadowRenderer.class, NativeSide.ShadowBilling.class, NativeSide.ShadowInterstitial.class})
public abstract class GameTest {
    protected ActivityController<MVSLActivity> controller;
    protected MVSLActivity activity;

    @Before
    public void resetNativeSide() throws Exception {
        NativeSide.reset();
        // The pay manager's singletons keep the context of the first test that made them.
        clearStatic(GetPhoneCardType.class, "cardType");
        clearStatic(GetGameCode.class, "gameCode");
    }

    @After
    public void stopGame() {
        // Tests that never started the game leave controller null; tests that called stopGame
        // themselves leave a destroyed activity, which must not be torn down twice.
        if (controller != null && !activity.isDestroyed())
            controller.pause().stop().destroy();
    }

    protected MVSLActivity startGame(String simOperator) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(simOperator);
        controller = Robolectric.buildActivity(MVSLActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected ZView gameView() {
        // The content frame holds ZActivity's mainLayout as child 0, and the game view is its
        // child 0 because ZActivity adds it there.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ZView) main.getChildAt(0);
    }

    protected Object service(String key) throws Exception {
        Field field = ZView.class.getDeclaredField("jniManager");
        field.setAccessible(true);
        return ((ZJNIManager) field.get(gameView())).get(key);
    }

    // Sets a static field to null by reflection; type must declare it itself and it must not be
    // final.
    public static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The button showing the given text, anywhere under root. */
    public static Button button(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; the
        // search is depth-first and returns the first match, or null.
        if (root instanceof Button && text.contentEquals(((Button) root).getText()))
            return (Button) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
