/*
 * Tests ZGameBaseBillingManager, the game's "billing" service, together with the pay SDK screens
 * it opens. purchase starts a buy and builds the IfreePayDialog from the started intent, click
 * presses a view found by its resource name and idles, and assertOutcome drains the GL thread and
 * expects the billing callback there. Results are checked both on NativeSide and in GetGameCode's
 * stored codes. The @After method resets the static paid flag so that a paid test does not carry
 * over.
 */
package com.zaldelix.zframework.billing.gamebase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.telvebex.gamebilling.activity.GameDialogActivity;
import cn.telvebex.gamebilling.activity.GameExitFinalActivity;
import cn.telvebex.gamebilling.activity.GameOpenActivity;
import cn.telvebex.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;

import com.calmeto.android.plugin.YeepayPlugin;
import com.zaldelix.zframework.GameTest;
import com.zaldelix.zframework.NativeSide;

import org.belvaren.PayManager.PayView.IfreePayDialog;
import org.belvaren.PayManager.Util.GetGameCode;
import org.belvaren.PayManager.Util.StringMsg;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends GameTest {
    /**
     * Product ids shared by several tests.
     */
    static final String KEY = "com.zaldelix.monsters.key", SP1 = "com.zaldelix.monsters.sp1";

    @After
    public void unpaid() {
        GameInterface.setPaid(false);
    }

    private ZGameBaseBillingManager manager() throws Exception {
        return (ZGameBaseBillingManager) service("billing");
    }

    /** Buys id and opens the pay dialog that the purchase started, or returns null when none was. */
    private IfreePayDialog purchase(String id) throws Exception {
        manager().purchase(id);
        // Idles so that a start posted to the main looper has happened before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Null covers both a product that opens nothing and one that is already bought.
        if (started == null)
            return null;
        assertEquals(IfreePayDialog.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IfreePayDialog.class, started).setup().get();
    }

    private void click(Activity screen, String id) {
        find(screen, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View find(Activity screen, String id) {
        // The id is looked up by resource name in the screen's package; the result is null when
        // the layout has no such view.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private void assertOutcome(String call) throws Exception {
        NativeSide.drainGL(gameView());
        // The failure message lists what did arrive, and outcomes are expected on the GL thread,
        // unlike product data, which arrives on main.
        assertTrue(NativeSide.calls + " lacks " + call, NativeSide.calls.contains(call + "@GL"));
        NativeSide.calls.clear();
    }

    @Test
    public void productDataReportsTheOperatorsPricesThenCompletion() throws Exception {
        startGame("46001");
        NativeSide.drainGL(gameView());
        NativeSide.calls.clear();
        manager().requestProductsData();
        // Seven calls: the six products and then one completion, which must come last.
        assertEquals(7, NativeSide.calls.size());
        // Each entry is "product(id,price,amount)", so under code 46001 the key costs "15 RMB"
        // with amount 0.
        assertTrue(NativeSide.calls.containsAll(Arrays.asList("product(" + KEY + ",15 RMB,0)@main",
                "product(" + SP1 + ",4 RMB,6)@main", "product(com.zaldelix.monsters.sp2,7 RMB,12)@main",
                "product(com.zaldelix.monsters.sp3,12 RMB,25)@main", "product(com.zaldelix.monsters.sp4,15 RMB,40)@main",
                "product(com.zaldelix.monsters.full_version,6 RMB,0)@main")));
        assertEquals("productsCompleted@main", NativeSide.calls.get(6));
    }

    @Test
    public void chinaMobilePurchaseFailsUnpaidThenIsBoughtOnce() throws Exception {
        startGame("46000");
        // An unknown product starts no activity.
        assertNull("an unknown product opens nothing", purchase("unknown"));

        IfreePayDialog dialog = purchase(KEY);
        // Under 46000 the price shown for the key contains "20".
        assertTrue(((TextView) find(dialog, "Pricing_id")).getText().toString().contains("20"));
        // While unpaid, pressing pay reports an error, finishes the dialog and stores 0 under
        // billing point "001".
        click(dialog, "pay_yesbut_id");
        assertOutcome("purchaseRequestError(" + KEY + ")");
        assertTrue(dialog.isFinishing());
        assertEquals(0, GetGameCode.getInstance(activity).getGameCode("001"));

        // Once paid, the same press reports purchased and stores 1 under "001".
        GameInterface.setPaid(true);
        click(purchase(KEY), "pay_yesbut_id");
        assertOutcome("purchased(" + KEY + ")");
        assertEquals(1, GetGameCode.getInstance(activity).getGameCode("001"));
        // A bought key opens no dialog again.
        assertNull("the key is not sold twice", purchase(KEY));
    }

    @Test
    public void telecomAndUnicomPayThroughTheirServices() throws Exception {
        startGame("46003");
        click(purchase(SP1), "pay_yesbut_id");
        assertOutcome("purchaseRequestError(" + SP1 + ")");
        // Under 46003 the fee name begins with this escaped text, and the result is stored under
        // that fee name.
        assertTrue(StringMsg.getFeeName().startsWith("\u5e03\u4e01\u602a\u517d"));
        assertEquals(0, GetGameCode.getInstance(activity).getGameCode(StringMsg.getFeeName()));
        stopGame();

        resetNativeSide();
        // Restarted under 46006, where the result is stored under a fixed text instead.
        startGame("46006");
        click(purchase(SP1), "pay_yesbut_id");
        assertOutcome("purchaseRequestError(" + SP1 + ")");
        assertEquals(0, GetGameCode.getInstance(activity).getGameCode("获得蘑菇增长剂6个"));
    }

    @Test
    public void dialogButtonsSwitchScreensOrCancel() throws Exception {
        startGame("46000");
        IfreePayDialog dialog = purchase(SP1);
        // "other_yesbut_id" switches to the screen with "ali_yesbut_id", and "back_id" returns to
        // the one with "pay_yesbut_id".
        click(dialog, "other_yesbut_id");
        assertNotNull(find(dialog, "ali_yesbut_id"));
        click(dialog, "back_id");
        assertNotNull(find(dialog, "pay_yesbut_id"));
        // The title's close button reports a cancel and finishes the dialog.
        click(dialog, "title_closebtn_id");
        assertOutcome("purchaseCanceled(" + SP1 + ")");
        assertTrue(dialog.isFinishing());

        dialog = purchase(SP1);
        // The back key cancels a purchase as well.
        dialog.onBackPressed();
        assertOutcome("purchaseCanceled(" + SP1 + ")");
    }

    @Test
    public void withoutSimAlipayAndYeepayAreOffered() throws Exception {
        startGame("");
        IfreePayDialog dialog = purchase(SP1);
        // With no operator, the pay button is absent and the back button is hidden.
        assertNull(find(dialog, "pay_yesbut_id"));
        assertEquals(View.GONE, find(dialog, "back_id").getVisibility());

        // That button reports an error here, but it stores an order time in the "myAlipayInfo"
        // preferences and 0 keyed by the product id.
        click(dialog, "ali_yesbut_id");
        assertOutcome("purchaseRequestError(" + SP1 + ")");
        SharedPreferences alipay = activity.getSharedPreferences("myAlipayInfo", 0);
        assertFalse(alipay.getString("order_time", "").isEmpty());
        assertEquals(0, GetGameCode.getInstance(activity).getGameCode(SP1));

        click(dialog, "yee_yesbut_id");
        // The yee button starts YeepayPlugin for a result, with an hmac in the intent.
        Intent request = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(YeepayPlugin.class.getName(), request.getComponent().getClassName());
        assertNotNull(request.getStringExtra("hmac"));
        ActivityController<YeepayPlugin> plugin = Robolectric.buildActivity(YeepayPlugin.class, request).setup();
        ShadowLooper.idleMainLooper();
        assertTrue("the plugin cannot fetch Yeepay here and closes", plugin.get().isFinishing());
        // A canceled result handed back to the dialog is reported as a cancel.
        shadowOf(dialog).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertOutcome("purchaseCanceled(" + SP1 + ")");
    }

    @Test
    public void exitGameFinishesOnlyOnConfirm() throws Exception {
        startGame("46000");
        manager().exitGame();
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Pressing the button with this escaped text closes the dialog and leaves the activity
        // running; the other one, used below, finishes the activity.
        button(ask.getWindow().getDecorView(), "\u53d6\u6d88").performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        manager().exitGame();
        ShadowLooper.idleMainLooper();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u5b9a").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void billingSdkScreensShowTheirTextAndClose() throws Exception {
        startGame("46000");
        GameDialogActivity error = Robolectric.buildActivity(GameDialogActivity.class,
                new Intent().putExtra(GameDialogActivity.EXTRA_DIALOG_TYPE, GameDialogActivity.DIALOG_TYPE_NETWORK_ERROR))
                .setup().get();
        View content = error.findViewById(android.R.id.content);
        assertTrue(text(content).contains(activity.getPackageName()));
        // This button's text contains a space between its two characters.
        button(content, "\u786e \u5b9a").performClick();
        assertTrue(error.isFinishing());

        GameExitFinalActivity exit = Robolectric.buildActivity(GameExitFinalActivity.class).setup().get();
        button(exit.findViewById(android.R.id.content), "\u786e\u5b9a").performClick();
        // Confirming starts GameOpenActivity, which finishes at once; cancelling finishes the exit
        // screen.
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(GameOpenActivity.class, open).setup().get().isFinishing());
        button(exit.findViewById(android.R.id.content), "\u53d6\u6d88").performClick();
        assertTrue(exit.isFinishing());
    }

    /** Every text shown under root, joined. */
    private static String text(View root) {
        // A TextView gives its own text, a group joins its children's texts with each followed by
        // a newline, and any other view gives nothing.
        if (root instanceof TextView)
            return ((TextView) root).getText().toString();
        StringBuilder all = new StringBuilder();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                all.append(text(((android.view.ViewGroup) root).getChildAt(i))).append('\n');
        return all.toString();
    }
}
