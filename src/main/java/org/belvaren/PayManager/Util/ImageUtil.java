/*
 * Scales bitmaps to fit a box while keeping their aspect ratio, converts between Drawable and
 * Bitmap, and scales a pixel value by screen-size bracket. Both zoomImage overloads use the
 * smaller of the width and height ratios, so the result fits inside the target. The Activity
 * overload uses the screen size when both targets are 0.
 */
package org.belvaren.PayManager.Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {
	/**
	 * 图像等比例缩放
	 * @param bitMap
	 * @param p_width
	 * @param p_height
	 * @return
	 */
    public static Bitmap zoomImage(Bitmap bitMap, int p_width, int p_height){
         float width = p_width;
         float height = p_height;
         float b_width = bitMap.getWidth();
         float b_height = bitMap.getHeight();
         
         float scaleWidth = width / b_width;
         float scaleHeight = height / b_height;
         // Example: a 200x100 bitmap fitted into 100x100 gives ratios 0.5 and 1.0. The smaller
         // one, 0.5, is used, which produces 100x50.
         float minScale=Math.min(scaleWidth, scaleHeight);
         Matrix matrix = new Matrix();
         matrix.postScale(minScale, minScale);

         // Filtering is on (true), which smooths the scaled pixels.
         Bitmap resizedBitmap = Bitmap.createBitmap(bitMap, 0, 0, (int)b_width, (int)b_height, matrix, true);

         return resizedBitmap;
     }
    public static Bitmap zoomImage(Activity act,Bitmap bitMap, int p_width,int p_height){
    	float width=p_width;
    	float height=p_height;
    	// The screen size is used only when both targets are 0. If just one is 0, the smaller
    	// ratio is 0.
    	if(width==0&&height==0){
    		int ScreenWidth=act.getWindowManager().getDefaultDisplay().getWidth();
    		int ScreenHeight=act.getWindowManager().getDefaultDisplay().getHeight();
    		width=ScreenWidth;
    		height=ScreenHeight;
    	}
        float b_width = bitMap.getWidth();
        float b_height = bitMap.getHeight();
        
        float scaleWidth = width / b_width;
        float scaleHeight = height / b_height;
        float minScale=Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(minScale, minScale);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitMap, 0, 0, (int)b_width, (int)b_height, matrix, true);

        return resizedBitmap;
    }
  /**
   * 转换Drawble 到Bitmap位图
   * @param drawable
   * @return
   */
    public static Bitmap Drawable2Bitmap(Drawable drawable){
    	// Opaque drawables get RGB_565 with no alpha, and all others get ARGB_8888. The bitmap
    	// takes the drawable's intrinsic size.
    	Bitmap bitmap=Bitmap.createBitmap(drawable.getIntrinsicWidth(),
    			drawable.getIntrinsicHeight(),
    			drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
    					: Bitmap.Config.RGB_565);
    	Canvas canvas=new Canvas(bitmap);
    	// Bounds match the bitmap size so that draw fills the whole canvas.
    	drawable.setBounds(0, 0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    	return bitmap;
    }
    public static Drawable Bitmap2Drawable(Bitmap bitmap){
    	BitmapDrawable bd=new BitmapDrawable(bitmap);
    	return bd; 
    }
    public static int zoomValue(Activity act,int value){
    	float v=value;
    	int ScreenWidth=act.getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight=act.getWindowManager().getDefaultDisplay().getHeight();
		// Brackets are checked in order: exactly 240x320 halves the value; width 320–479 with
		// height 480–854 gives 0.66x; width 540 or more with height under 1024 gives 1.33x; width
		// 768 or more with height 1024 or more gives 1.6x. Any other size returns the value
		// unchanged. Example: at 320x480, a value of 30 becomes round(19.8) = 20, while at 480x800
		// it stays 30.
		if(
		ScreenWidth==240&&ScreenHeight==320){
			value=Math.round(v/2);
		}else if(ScreenWidth>=320&&ScreenWidth<480&&ScreenHeight>=480&&ScreenHeight<=854){
			value=Math.round(v*0.66f);
		}else if(ScreenWidth>=540&&ScreenHeight<1024){
			value=Math.round(1.33f*v);
		}else if(ScreenWidth>=768&&ScreenHeight>=1024){
			value=Math.round(1.6f*v);
		}
	return value;
    }
}
