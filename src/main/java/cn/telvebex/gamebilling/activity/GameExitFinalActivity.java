/*
 * Hosts a GameExitView built with a true flag and an exit callback. Confirming exit starts
 * GameOpenActivity, and cancelling finishes this activity. onDestroy tells the view to destroy its
 * splash, and the back key resets GameExitView's static more-game flag before normal key handling.
 */
package cn.telvebex.gamebilling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.view.GameExitView;

public class GameExitFinalActivity extends Activity {

    private GameExitView exitView;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        exitView = new GameExitView(this, true, new GameInterface.GameExitCallback() {

            @Override
            public void onConfirmExit() {
                Intent intent = new Intent(GameExitFinalActivity.this, GameOpenActivity.class);
                // If GameOpenActivity is already in the task, CLEAR_TOP finishes every activity
                // above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onCancelExit() {
                finish();
            }
        });
        setContentView(exitView);
    }

    public void onDestroy() {
        super.onDestroy();
        if (exitView != null) {
            exitView.destroySplash();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is static, so clearing it here affects every GameExitView, not only this
            // activity's.
            GameExitView.setMoreGameAsk(false);
        }
        return super.onKeyDown(keyCode, event);
    }

}
