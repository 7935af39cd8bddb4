/* Stand-in for the China Mobile SDK's exit view: the exit question with confirm and cancel. */
package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.sdk.util.ResourceHelper;

public class GameExitView extends LinearLayout {
    private static boolean moreGameAsk = false;

    public GameExitView(Context context, boolean isFinal, final GameInterface.GameExitCallback callback) {
        super(context);
        setOrientation(VERTICAL);
        TextView question = new TextView(context);
        question.setText(ResourceHelper.getText("gc_billing_dialog_exit"));
        addView(question);
        Button confirm = new Button(context);
        confirm.setText(ResourceHelper.getText("gc_billing_dialog_sure"));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirmExit();
            }
        });
        addView(confirm);
        Button cancel = new Button(context);
        cancel.setText(ResourceHelper.getText("gc_billing_dialog_cancel"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancelExit();
            }
        });
        addView(cancel);
    }

    public static void setMoreGameAsk(boolean ask) {
        moreGameAsk = ask;
    }

    public void destroySplash() {
        removeAllViews();
    }
}
