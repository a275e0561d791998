/*
 * Makes rounded copies of a bitmap. It first paints an opaque mask in the target shape, then draws
 * the source with SRC_IN so that only pixels inside the mask survive. The input bitmap is never
 * changed.
 */
package pfly.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Rounded-corner copies of bitmaps. A null bitmap gives null.
 */
public class ImageHelper {

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        return round(bitmap, pixels, false);
    }

    /**
     * Rounds only the left-hand corners; the radius is in dp.
     */
    public static Bitmap getSideRoundedCornerBitmap(Bitmap bitmap, int radius, Context context) {
        // Converts dp to pixels, e.g. 8 dp at density 2 gives a radius of 16 px.
        // getRoundedCornerBitmap takes pixels directly.
        return round(bitmap, radius * context.getResources().getDisplayMetrics().density, true);
    }

    private static Bitmap round(Bitmap bitmap, float radius, boolean leftSideOnly) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the cut-away corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (leftSideOnly) {
            // Painting the right half square again undoes the right-hand rounding. For a
            // 100-px-wide bitmap, this fills x from 50 to 100.
            canvas.drawRect(rect.centerX(), 0, rect.right, rect.bottom, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
