/*
 * Builds the game's view in its constructor. It registers the purchasable products with the
 * inherited billingManager and replaces the BIG and SMALL font sets with three configs each. It
 * then creates the renderer and links it with the inherited jniManager in both directions. Both
 * inherited fields are used right after super returns, so the ZView base must leave them non-null.
 */
package com.zaldelix.mvsl;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ZView;
import com.zaldelix.zframework.billing.gamebase.ZGameBaseBillingManager.GBHardcodeProductDescription;
import com.zaldelix.zframework.font.ZFontConfigs;
import com.zaldelix.zframework.font.ZFontConfigs.FONT;
import com.zaldelix.zframework.font.ZFontConfigs.FontConfigSet;
import com.zaldelix.zframework.font.ZFontConfigs.ZFontConfig;

public class MVSLView extends ZView 
{
    public MVSLView(Activity activity, RelativeLayout mainLayout) {
		
		super(activity, mainLayout);

	    // Each entry maps a store ID to a hardcoded description made of a code, a price label, an
	    // amount, a flag and an event name. The amounts 6, 12, 25 and 50 match the MushroomBoost
	    // numbers in the event names, and the unlock and full-version entries use 0.
	    billingManager.addProduct("com.zaldelix.monsters.key",    new GBHardcodeProductDescription("001", "20 RMB",        0, false, "Paysuccess_ ChinaMobile_UnlockAllLevels"));
        billingManager.addProduct("com.zaldelix.monsters.sp1",    new GBHardcodeProductDescription("002", "4 RMB",        6, true, "Paysuccess_ ChinaMobile_MushroomBoost6"));
        billingManager.addProduct("com.zaldelix.monsters.sp2",    new GBHardcodeProductDescription("003", "7 RMB",      12, true, "Paysuccess_ ChinaMobile_MushroomBoost12"));
        billingManager.addProduct("com.zaldelix.monsters.sp3",    new GBHardcodeProductDescription("004", "12 RMB",      25, true, "Paysuccess_ ChinaMobile_MushroomBoost25"));
        billingManager.addProduct("com.zaldelix.monsters.sp4",    new GBHardcodeProductDescription("005", "20 RMB",      50, true, "Paysuccess_ ChinaMobile_MushroomBoost50"));
        // The codes "000" to "005" are each used once, but prices repeat: key and sp4 are both "20
        // RMB".
        billingManager.addProduct("com.zaldelix.monsters.full_version",new GBHardcodeProductDescription("000", "6 RMB",      0,  true, "Paysuccess_ ChinaMobile_AdRemove"));    

        {
            // The three BIG configs differ only in their vertical offsets: o_top/o_bottom is 2/12
            // for fc, 0/10 for fc_d and 10/20 for fc_a. Each pair keeps a gap of 10, while size,
            // spacing and stroke stay the same.
            ZFontConfig fc = new ZFontConfig();
            fc.generateBackgroundPaint();
            fc.size = 48.0f;
            fc.o_top   = 2.0f;
            fc.o_bottom = 12.0f;
            fc.o_xTotal = 8.0f;
            fc.bold = true;
            fc.charoff = -10.0f;
            fc.lineoff = -12.0f;
            fc.spacewidth = 4.0f;
            // Only the BIG configs get a gray stroke paint; the SMALL configs below call
            // generateLetterPaint alone.
            fc.generateStrokePaint( ZFontConfigs.gray, 6.0f, 0.2f, 3.0f, 3.0f);
            fc.generateLetterPaint(Color.WHITE);

            ZFontConfig fc_d = new ZFontConfig();
            fc_d.generateBackgroundPaint();
            fc_d.size = 48.0f;
            fc_d.o_top   = 0.0f;
            fc_d.o_bottom = 10.0f;
            fc_d.o_xTotal = 8.0f;
            fc_d.bold = true;
            fc_d.charoff = -10.0f;
            fc_d.lineoff = -12.0f;
            fc_d.spacewidth = 4.0f;
            fc_d.generateStrokePaint( ZFontConfigs.gray, 6.0f, 0.2f, 3.0f, 3.0f);
            fc_d.generateLetterPaint(Color.WHITE);

            ZFontConfig fc_a = new ZFontConfig();
            fc_a.generateBackgroundPaint();
            fc_a.size = 48.0f;
            fc_a.o_top   = 10.0f;
            fc_a.o_bottom = 20.0f;
            fc_a.o_xTotal = 8.0f;
            fc_a.bold = true;
            fc_a.charoff = -10.0f;
            fc_a.lineoff = -12.0f;
            fc_a.spacewidth = 4.0f;
            fc_a.generateStrokePaint( ZFontConfigs.gray, 6.0f, 0.2f, 3.0f, 3.0f);
            fc_a.generateLetterPaint(Color.WHITE);

            // redefineConfig is a static call on ZFontConfigs, so it does not depend on this view
            // instance; the configs are passed in the order fc, fc_d, fc_a.
            ZFontConfigs.redefineConfig(FONT.BIG, new FontConfigSet(fc, fc_d, fc_a) );
        }

        {
            // All three SMALL configs carry the same values: size 30, offsets 10/14, o_xTotal 1
            // and space width 8.
            ZFontConfig fcd = new ZFontConfig();
            fcd.generateBackgroundPaint();
            fcd.size = 30.0f;
            fcd.o_top   = 10.0f;
            fcd.o_bottom = 14.0f;
            fcd.o_xTotal = 1.0f;
            fcd.bold = true;
            fcd.charoff = -2.0f;
            fcd.lineoff = -12.0f;
            fcd.spacewidth = 8.0f;
            fcd.generateLetterPaint(Color.WHITE);

            ZFontConfig fcd_d = new ZFontConfig();
            fcd_d.generateBackgroundPaint();
            fcd_d.size = 30.0f;
            fcd_d.o_top   = 10.0f;
            fcd_d.o_bottom = 14.0f;
            fcd_d.o_xTotal = 1.0f;
            fcd_d.bold = true;
            fcd_d.charoff = -2.0f;
            fcd_d.lineoff = -12.0f;
            fcd_d.spacewidth = 8.0f;
            fcd_d.generateLetterPaint(Color.WHITE);

            ZFontConfig fcd_a = new ZFontConfig();
            fcd_a.generateBackgroundPaint();
            fcd_a.size = 30.0f;
            fcd_a.o_top   = 10.0f;
            fcd_a.o_bottom = 14.0f;
            fcd_a.o_xTotal = 1.0f;
            fcd_a.bold = true;
            fcd_a.charoff = -2.0f;
            fcd_a.lineoff = -12.0f;
            fcd_a.spacewidth = 8.0f;
            fcd_a.generateLetterPaint(Color.WHITE);

            ZFontConfigs.redefineConfig(FONT.SMALL, new FontConfigSet(fcd, fcd_d, fcd_a) );
        }

        // The renderer receives jniManager before setRenderer and is afterwards stored in that
        // manager under "renderer", so each holds a reference to the other.
        renderer = new MVSLRenderer();
        renderer.jniManager = jniManager;
        setRenderer( renderer );

        jniManager.put("renderer", renderer);
    }
}
