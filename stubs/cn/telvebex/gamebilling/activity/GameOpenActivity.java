/* Stand-in for the China Mobile SDK's opening screen: reached when exit is confirmed, it closes. */
package cn.telvebex.gamebilling.activity;

import android.app.Activity;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
