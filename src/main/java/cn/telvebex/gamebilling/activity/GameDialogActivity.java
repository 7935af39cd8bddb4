/*
 * Shows a full-screen white dialog that, for the network-error type, displays a formatted error
 * message next to a logo and a single button that closes it. onCreate reads the dialog type from
 * the launching intent and scales the pixel margins once. It then builds one of two view trees by
 * orientation. In landscape the message sits left of a logo column that also holds the buttons; in
 * portrait the logo is on top, the message fills the middle and the buttons sit at the bottom.
 * Closing by button or back key finishes the activity, and onDestroy then calls
 * GameInterface.killApp(true).
 */
package cn.telvebex.gamebilling.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.view.OpeningAnimation;
import cn.telvebex.gamebilling.view.BitmapLoader;
import cn.telvebex.sdk.util.ResourceHelper;
import cn.telvebex.sdk.util.StringHelper;

public class GameDialogActivity extends Activity {

    public static final String EXTRA_SMS_ADDRESS_KEY = "KEY_SMS_ADDRESS";
    /**
     * Intent extra holding an int dialog type; a missing extra reads as 0, which selects no
     * message.
     */
    public static final String EXTRA_DIALOG_TYPE = "DIALOG_TYPE";
    public static final int DIALOG_TYPE_NETWORK_ERROR = 1;

    /**
     * Message text size in scaled pixels (sp), so it follows the user's font size setting and is
     * not multiplied by sRatio.
     */
    private static final int TEXT_SIZE = 18;
    /**
     * Pixel values before scaling; scaleDimensions multiplies them once in onCreate, so every
     * layout built afterwards reads the scaled values.
     */
    private int margin = 5;
    private int buttonMargin = 20;
    private String errorMessage;
    private int dialogType = 0;
    /**
     * Both buttons are created by createButtonLayout and reassigned on each call.
     */
    private Button sureButton;
    private Button clearButton;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setTitle(ResourceHelper.getText("gc_billing_title"));
        // Must run before any layout is built, because every builder reads margin and
        // buttonMargin; running it a second time would scale them again.
        scaleDimensions();
        if (getIntent() != null) {
            dialogType = getIntent().getIntExtra(EXTRA_DIALOG_TYPE, 0);
            // Only DIALOG_TYPE_NETWORK_ERROR sets errorMessage; for any other type or a missing
            // intent it stays null and the message view is given null text.
            if (dialogType == DIALOG_TYPE_NETWORK_ERROR) {
                errorMessage = StringHelper.format(ResourceHelper.getString("gc_billing_error_network"),
                        GameInterface.getPackageName());
            }
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // No orientation is set, so this layout uses LinearLayout's default horizontal
            // orientation, placing the message and logo columns side by side.
            LinearLayout alertLayout = new LinearLayout(this);
            alertLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            alertLayout.setBackgroundColor(Color.WHITE);

            alertLayout.setPadding(margin, 0, margin, 0);
            alertLayout.setGravity(Gravity.CENTER);
            LinearLayout alertMessageLayout = new LinearLayout(this);
            LayoutParams alertMessageLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            // Wrap width with weight 1 lets the message column take all the width left after the
            // logo column is measured.
            alertMessageLayoutParams.weight = 1;
            alertMessageLayout.setLayoutParams(alertMessageLayoutParams);
            alertMessageLayout.setOrientation(LinearLayout.VERTICAL);
            alertMessageLayout.setGravity(Gravity.CENTER_VERTICAL);
            alertMessageLayout.addView(creatMessage(errorMessage, false));
            LinearLayout alertLogoLayout = new LinearLayout(this);
            LayoutParams alertLogoLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            alertLogoLayout.setLayoutParams(alertLogoLayoutParams);
            alertLogoLayout.setOrientation(LinearLayout.VERTICAL);
            alertLogoLayout.setGravity(Gravity.CENTER_VERTICAL);
            // The landscape logo column also carries the button row, so this branch adds no
            // separate buttons.
            alertLogoLayout.addView(createLandLogo());
            alertLayout.addView(alertMessageLayout);
            alertLayout.addView(alertLogoLayout);
            this.setContentView(alertLayout);
        } else {
            LinearLayout alertLayout = new LinearLayout(this);
            alertLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            alertLayout.setBackgroundColor(Color.WHITE);

            alertLayout.setPadding(margin, 0, margin, 0);
            alertLayout.setOrientation(LinearLayout.VERTICAL);
            alertLayout.addView(createLogo());
            LinearLayout alertMessageLayout = new LinearLayout(this);
            LayoutParams alertMessageLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 in the vertical layout gives the message all leftover height, which pushes
            // the button row to the bottom.
            alertMessageLayoutParams.weight = 1;
            alertMessageLayout.setLayoutParams(alertMessageLayoutParams);
            alertMessageLayout.addView(creatMessage(errorMessage, false));
            alertLayout.addView(alertMessageLayout);
            alertLayout.addView(createButtonLayout());
            this.setContentView(alertLayout);
        }
    }

    /**
     * Example: with sRatio 1.5, margin 5 becomes 7 (7.5 truncated by the int cast) and
     * buttonMargin 20 becomes 30.
     */
    private void scaleDimensions() {
        margin = (int) (margin * OpeningAnimation.sRatio);
        buttonMargin = (int) (buttonMargin * OpeningAnimation.sRatio);
    }

    /**
     * Builds a centred row whose only visible button closes the activity; both buttons call
     * finish().
     */
    private LinearLayout createButtonLayout() {
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.weight = 0;
        buttonLayoutParams.setMargins(margin, margin, margin, margin);
        LinearLayout alertButtonLayout = new LinearLayout(GameDialogActivity.this);
        alertButtonLayout.setLayoutParams(buttonLayoutParams);
        alertButtonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams clearButtonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left margin separates the clear button from the sure button; it only takes effect if the
        // clear button is made visible.
        clearButtonLayoutParams.setMargins(buttonMargin, 0, 0, 0);
        sureButton = new Button(GameDialogActivity.this);
        sureButton.setText(ResourceHelper.getText("gc_billing_dialog_sure_space"));
        sureButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                GameDialogActivity.this.finish();
            }
        });
        clearButton = new Button(GameDialogActivity.this);
        clearButton.setLayoutParams(clearButtonLayoutParams);
        clearButton.setText(ResourceHelper.getText("gc_billing_dialog_clear_space"));
        clearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                GameDialogActivity.this.finish();
            }
        });
        // GONE, unlike INVISIBLE, takes the button out of layout, so the sure button is centred
        // alone.
        clearButton.setVisibility(View.GONE);
        alertButtonLayout.addView(sureButton);
        alertButtonLayout.addView(clearButton);
        return alertButtonLayout;
    }

    /**
     * Both callers pass false for isMarginCenter, so the gravity branch is not taken here.
     */
    private TextView creatMessage(final String message, boolean isMarginCenter) {
        LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins go on the left and top only, indenting the text from the logo or layout edge.
        messageTvParams.setMargins(margin, margin, 0, 0);
        if (isMarginCenter) {
            messageTvParams.gravity = Gravity.CENTER;
        }
        TextView messageTv = new TextView(GameDialogActivity.this);
        messageTv.setLayoutParams(messageTvParams);
        messageTv.setText(message);
        // Adds 10 px of extra space between lines, with a multiplier of 1.
        messageTv.setLineSpacing(10, 1);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        messageTv.setTextColor(Color.BLACK);
        return messageTv;
    }

    /**
     * Builds the portrait header: a centred row with the logo and title images, then a divider
     * image beneath it.
     */
    private LinearLayout createLogo() {
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout logoLayout = new LinearLayout(GameDialogActivity.this);
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setLayoutParams(logoParams);
        LinearLayout logoChildLayout = new LinearLayout(GameDialogActivity.this);
        // the same params object is shared by the outer and the child layout
        logoParams.setMargins(0, margin, 0, margin);
        logoChildLayout.setLayoutParams(logoParams);
        logoChildLayout.setGravity(Gravity.CENTER);
        // All three images are loaded and set before any view is added, so if a load fails the
        // catch returns an empty layout rather than a partial one.
        try {
            BitmapLoader loader = BitmapLoader.load(this, "/OpeningAnimation/g_logo_cmcc.png");
            BitmapLoader cImageLoader = BitmapLoader.load(this, "/OpeningAnimation/g_cmcc_title.png");
            BitmapLoader splitImageLoader = BitmapLoader.load(this, "/OpeningAnimation/g_divider.png");
            ImageView imageView = new ImageView(GameDialogActivity.this);
            imageView.setImageBitmap(loader.getBitmap());
            ImageView cImageView = new ImageView(GameDialogActivity.this);
            cImageView.setImageBitmap(cImageLoader.getBitmap());
            ImageView splitImageView = new ImageView(GameDialogActivity.this);
            splitImageView.setImageBitmap(splitImageLoader.getBitmap());
            logoChildLayout.addView(imageView);
            logoChildLayout.addView(cImageView);
            logoLayout.addView(logoChildLayout);
            logoLayout.addView(splitImageView);
            return logoLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoLayout;
    }

    /**
     * Builds the landscape side column: a divider image, then a vertical stack of logo, title and
     * the button row.
     */
    private LinearLayout createLandLogo() {
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        LinearLayout logoLayout = new LinearLayout(GameDialogActivity.this);
        logoLayout.setLayoutParams(logoParams);
        logoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams logoChildLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout logoChildLayout = new LinearLayout(GameDialogActivity.this);
        logoChildLayout.setOrientation(LinearLayout.VERTICAL);
        logoChildLayout.setLayoutParams(logoChildLayoutParams);
        logoChildLayout.setGravity(Gravity.CENTER);
        try {
            BitmapLoader loader = BitmapLoader.load(this, "/OpeningAnimation/g_logo_cmcc.png");
            BitmapLoader cImageLoader = BitmapLoader.load(this, "/OpeningAnimation/g_cmcc_title.png");
            BitmapLoader splitImageLoader = BitmapLoader
                    .load(this, "/OpeningAnimation/g_divider_land.png");
            ImageView imageView = new ImageView(GameDialogActivity.this);
            imageView.setImageBitmap(loader.getBitmap());
            ImageView cImageView = new ImageView(GameDialogActivity.this);
            cImageView.setImageBitmap(cImageLoader.getBitmap());
            ImageView splitImageView = new ImageView(GameDialogActivity.this);
            splitImageView.setImageBitmap(splitImageLoader.getBitmap());
            logoChildLayout.addView(imageView);
            logoChildLayout.addView(cImageView);
            // The buttons are added inside the try, so if an image fails to load the returned
            // column holds neither images nor buttons.
            logoChildLayout.addView(createButtonLayout());
            logoLayout.addView(splitImageView);
            logoLayout.addView(logoChildLayout);
            return logoLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoLayout;
    }

    /**
     * Runs whenever this activity is destroyed, including after either button or the back key
     * calls finish().
     */
    public void onDestroy() {
        super.onDestroy();
        GameInterface.killApp(true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the event is still passed to the superclass, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
