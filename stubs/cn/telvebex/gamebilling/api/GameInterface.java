/*
 * Stand-in for the China Mobile game billing SDK. There is no billing service here: it answers
 * unpaid unless a test's own call to setPaid says otherwise.
 */
package cn.telvebex.gamebilling.api;

import android.app.Activity;
import android.app.Dialog;

import cn.telvebex.gamebilling.view.GameExitView;
import cn.telvebex.sdk.util.ResourceHelper;

public class GameInterface {

    public interface BillingCallback {
        void onBillingSuccess();

        void onBillingFail();

        void onUserOperCancel();
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static Activity activity;
    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void initializeApp(Activity gameActivity, String gameName, String companyName, String servicePhone) {
        activity = gameActivity;
        ResourceHelper.init(gameActivity);
    }

    public static void doBilling(boolean useSms, boolean isRepeated, String billingIndex, BillingCallback callback) {
        if (paid)
            callback.onBillingSuccess();
        else
            callback.onBillingFail();
    }

    /**
     * Asks the user in the SDK's exit view and reports the choice.
     */
    public static void exit(final GameExitCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(new GameExitView(activity, false, new GameExitCallback() {
                    @Override
                    public void onConfirmExit() {
                        dialog.dismiss();
                        callback.onConfirmExit();
                    }

                    @Override
                    public void onCancelExit() {
                        dialog.dismiss();
                        callback.onCancelExit();
                    }
                }));
                dialog.show();
            }
        });
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * The SDK ends the game: here the game's activity finishes.
     */
    public static void killApp(boolean kill) {
        if (kill && activity != null)
            activity.finish();
    }
}
