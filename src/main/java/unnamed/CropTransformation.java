/*
 * Picasso Transformation that crops a bitmap to a width/height aspect ratio, keeping the source's
 * full height or full width and cutting the rest. The gravity code places the crop window on a 3×3
 * grid numbered row by row: 0 left top, 4 center, 8 right bottom. Ratio and gravity come from
 * TransformSettings at construction unless the ratio is passed, and a ratio of 0 returns the
 * bitmap untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {
    /**
     * Target width divided by height; 0 turns cropping off.
     */
    private float mAspectRatio;
    // 4 is center
    private int mGravity = 4;

    public CropTransformation() {
        // Read once here, so later TransformSettings changes affect only new instances.
        mAspectRatio = TransformSettings.INSTANCE.getAspectRatio();
        mGravity = TransformSettings.INSTANCE.getGravity();
    }

    public CropTransformation(float aspectRatio) {
        mAspectRatio = aspectRatio;
        mGravity = TransformSettings.INSTANCE.getGravity();
    }

    @Override
    public String key() {
        // Picasso uses this key to tell cached results apart, so it includes both settings that
        // change the output.
        return "CropTransformation(mAspectRatio=" + mAspectRatio + ", gravity=" + mGravity + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (mAspectRatio != 0) {
            int sourceWidth;
            int sourceHeight;

            // A 400×200 source has ratio 2.0; against a target of 1.0 it is too wide, so its full
            // height is kept.
            float widthForAspectRatioHeight = source.getWidth() / (float)(source.getHeight());
            // keep the full height when the source is wider than the aspect ratio, else the full width
            if (widthForAspectRatioHeight > mAspectRatio) {
                sourceWidth = 0;
                sourceHeight = source.getHeight();
            }
            else {
                sourceWidth = source.getWidth();
                sourceHeight = 0;
            }

            // calculate target size
            int targetWidth = sourceWidth != 0 ?
                    sourceWidth :
                    (sourceHeight != 0 ? (int)(sourceHeight * mAspectRatio) : 0);

            // Tracing 400×200 at ratio 1.0 gives 200×200; a 200×400 source instead keeps width 200
            // and gets height 200 / 1.0 = 200.
            int targetHeight = sourceWidth != 0 ?
                    (int)(sourceWidth / mAspectRatio) :
                    sourceHeight;

            // The int cast can truncate a derived side to 0, e.g. height 1 at ratio 0.5; the full
            // side is used instead so createBitmap never gets a zero size.
            if(targetWidth == 0)
                targetWidth = source.getWidth();

            if(targetHeight == 0)
                targetHeight = source.getHeight();

            //Calculate paddings for gravity
            int top = 0;
            int left = 0;

            // A gravity outside 0–8 matches no case and leaves the window at left top.
            switch (mGravity)
            {
                //calculate paddings for center
                case 4:
                    // Centering 200×200 in 400×200 gives left = 100, top = 0.
                    left = (source.getWidth() - targetWidth) / 2;
                    top = (source.getHeight() - targetHeight) / 2;
                    break;
                // right bottom
                case 8:
                    left = source.getWidth() - targetWidth;
                    top = source.getHeight() - targetHeight;
                    break;
                // right top
                case 2:
                    left = source.getWidth() - targetWidth;
                    top = 0;
                    break;
                // left bottom
                case 6:
                    left = 0;
                    top = source.getHeight() - targetHeight;
                    break;
                // left top
                case 0:
                    left = 0;
                    top = 0;
                    break;
                // center right
                case 5:
                    left = source.getWidth() - targetWidth;
                    top = (source.getHeight() - targetHeight) / 2;
                    break;
                // center left
                case 3:
                    left = 0;
                    top = (source.getHeight() - targetHeight) / 2;
                    break;
                // center top
                case 1:
                    left = (source.getWidth() - targetWidth) / 2;
                    top = 0;
                    break;
                // center bottom
                case 7:
                    left = (source.getWidth() - targetWidth) / 2;
                    top = source.getHeight() - targetHeight;
                    break;
            }

            // create src and dest rects
            Rect src = new Rect(left, top, left + targetWidth, top + targetHeight);
            Rect dst = new Rect(0, 0, targetWidth, targetHeight);

            // create new bitmap and draw it from original one
            Bitmap dstBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstBitmap);
            // src and dst have equal size, so this copies the window's pixels into the new bitmap
            // without scaling.
            canvas.drawBitmap(source, src, dst, null);

            // recycle old bitmap
            source.recycle();

            // return new bitmap
            source = dstBitmap;
        }

        // When cropping ran, this is the new bitmap; the input was recycled because Picasso
        // expects a transformation to recycle an input it does not return.
        return source;
    }
}
