/*
 * Scales bitmaps, decodes byte arrays into bitmaps, and layers a scaled picture over a frame
 * image. composeBitmap uses zoomBitmap to fit both of its layers to their target sizes.
 */
package com.mirelix.bike.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.mirelix.bike.support.GlobalContext;

public class BitmapUtils {
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the result is stretched to exactly width by height
        // and the aspect ratio is not kept. A 200x100 source scaled to 100x100 gives factors 0.5
        // and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Draws the frame drawable at width x height and the inner bitmap, when there is one, as a
     * centred square of the width times scale in its upper part.
     */
    public static Bitmap composeBitmap(int frameRes, Bitmap inner, int width, int height, float scale) {
        Bitmap frame = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), frameRes);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (frame != null) {
            canvas.drawBitmap(zoomBitmap(frame, width, height), 0, 0, null);
        }
        if (inner != null) {
            // The inner square is centred in the top min-by-min area. With width 300, height 400
            // and scale 0.5, side = 300 × 0.5 × 0.8 = 120, drawn at (90, 90). With no frame the
            // background stays transparent.
            int side = (int) (Math.min(width, height) * scale * 0.8f);
            canvas.drawBitmap(zoomBitmap(inner, side, side), (width - side) / 2f, (Math.min(width, height) - side) / 2f, null);
        }
        return result;
    }
}
