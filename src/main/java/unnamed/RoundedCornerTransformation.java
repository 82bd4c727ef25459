/*
 * Picasso Transformation that draws a bitmap inside an inset rounded rectangle, leaving the margin
 * and corners transparent. The margin and corner radius scale with the shorter side using factors
 * from TransformSettings; a factor below its threshold turns that part off, and when both are off
 * the input is returned as is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransformation implements Transformation {
    /**
     * Both factors are read once per instance at construction.
     */
    private final int cornerRadiusFactor = TransformSettings.INSTANCE.getCornerRadiusFactor();
    private final int marginFactor = TransformSettings.INSTANCE.getMarginFactor();

    public RoundedCornerTransformation() {
    }

    @Override
    public String key() {
        return "RoundedCornerTransformation(cornerRadiusFactor=" + cornerRadiusFactor +
                ", marginFactor=" + marginFactor + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if(cornerRadiusFactor < 2 && marginFactor < 3) {
            return source;
        }

        // For 300×200 with marginFactor 10 and cornerRadiusFactor 4: margin = 200 / 10 = 20,
        // radius = (200 − 40) / 4 = 40, rect = (20, 20, 280, 180).
        float minWidth = Math.min(source.getWidth(), source.getHeight());
        float marginFactor = this.marginFactor;
        float cornerRadiusFactor = this.cornerRadiusFactor;

        // calculate margin from minimum width factored:  min / factor
        float margin = this.marginFactor < 3 ? 0 : minWidth / marginFactor;

        // calculate corner radius factored:  (min - 2 * margin) / factor
        float cornerRadius = cornerRadiusFactor < 2 ? 0 : (minWidth - margin * 2) / cornerRadiusFactor;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader paints source pixels at the same coordinates, so the rounded rect shows
        // the source unscaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        RectF rect = new RectF(
                margin, margin, source.getWidth() - margin, source.getHeight() - margin
        );

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        if (source != output) {
            source.recycle();
        }

        return output;
    }
}
