/* Stand-in for the China Mobile SDK's bitmap loader: loads an image bundled at a class path. */
package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private final Bitmap bitmap;

    private BitmapLoader(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapLoader load(Context context, String path) throws IOException {
        InputStream in = BitmapLoader.class.getResourceAsStream(path);
        if (in == null)
            throw new FileNotFoundException(path);
        try {
            return new BitmapLoader(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
