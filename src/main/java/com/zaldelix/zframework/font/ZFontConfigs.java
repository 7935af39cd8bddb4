/*
 * Holds the text styles the game draws with: each FONT maps to a FontConfigSet of three
 * ZFontConfigs for the normal, disabled and active states. A ZFontConfig's numbers are set
 * directly, then its generate methods build Paints from them; redefineConfig replaces a font's
 * whole set.
 */
package com.zaldelix.zframework.font;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.EnumMap;
import java.util.Map;

/**
 * The font configs that the game renders its text with, one set for each FONT.
 */
public class ZFontConfigs {

    public enum FONT {
        BIG, SMALL
    }

    public static final int gray = Color.GRAY;

    /**
     * Static and shared by the whole process; empty until redefineConfig fills it, so get on an
     * unset FONT returns null.
     */
    public static final Map<FONT, FontConfigSet> configs = new EnumMap<FONT, FontConfigSet>(FONT.class);

    /**
     * Glyph sizes, offsets and paints of one font style.
     */
    public static class ZFontConfig {
        public float size;
        public float o_top, o_bottom, o_xTotal;
        public boolean bold;
        public float charoff, lineoff, spacewidth;
        public Paint backgroundPaint, strokePaint, letterPaint;

        public void generateBackgroundPaint() {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
        }

        /**
         * The shadow takes the stroke colour itself, giving the outline a glow of the same colour
         * shifted by shadowDx and shadowDy.
         */
        public void generateStrokePaint(int color, float width, float shadowRadius, float shadowDx, float shadowDy) {
            strokePaint = generatePaint(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width);
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }

        public void generateLetterPaint(int color) {
            letterPaint = generatePaint(color);
        }

        /**
         * Reads size and bold at call time, so set them before the generate methods; later changes
         * do not reach Paints already built.
         */
        private Paint generatePaint(int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setFakeBoldText(bold);
            return paint;
        }
    }

    /**
     * The configs of one font: normal, disabled and active.
     */
    public static class FontConfigSet {
        public final ZFontConfig normal, disabled, active;

        public FontConfigSet(ZFontConfig normal, ZFontConfig disabled, ZFontConfig active) {
            this.normal = normal;
            this.disabled = disabled;
            this.active = active;
        }
    }

    public static void redefineConfig(FONT font, FontConfigSet set) {
        configs.put(font, set);
    }
}
