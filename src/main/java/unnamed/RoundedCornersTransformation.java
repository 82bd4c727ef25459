/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle with the given corner
 * radius, leaving an inset margin transparent on each side.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

	private final int radius;
	private final int inset;

	public RoundedCornersTransformation(int radius, int inset) {
		this.radius = radius;
		this.inset = inset;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		// The output keeps the source size; with inset 4 on a 100x80 image the shape spans 4 to 96
		// by 4 to 76, and the border stays transparent.
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawRoundRect(new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset), radius, radius, paint);

		// Picasso's contract requires recycling the source when a new bitmap is returned.
		if (source != output) {
			source.recycle();
		}

		return output;
	}

	@Override
	public String key() {
		// Both parameters are in the key so Picasso caches results for different radii or insets
		// separately.
		return "rounded(radius=" + radius + ", inset=" + inset + ")";
	}
}
