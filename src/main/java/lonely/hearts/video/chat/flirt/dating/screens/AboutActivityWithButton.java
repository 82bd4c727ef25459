/*
 * Same detail screen as AboutActivity plus a close button in the top-end corner that finishes the
 * activity.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import lonely.hearts.video.chat.flirt.dating.R;

public class AboutActivityWithButton extends AboutActivity {
    /**
     * Hides the parent's helper; it uses the same "id" extra so the inherited onCreate reads it.
     */
    public static void showInfoActivityIntent(Context context, long advId) {
        Intent intent = new Intent(context, AboutActivityWithButton.class);
        intent.putExtra("id", advId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageButton closeButton = new ImageButton(this);
        // Converts 50 dp to pixels, rounded to nearest: density 2.0 gives 100.5, cast to 100;
        // density 1.5 gives 75.5, cast to 75.
        int size = (int) (50.0f * (float) getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
        closeButton.setLayoutParams(params);
        // Added after super.onCreate has set the layout, so the button lies over the content
        // rather than replacing it.
        getWindow().addContentView(closeButton, params);
        closeButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close, null));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
