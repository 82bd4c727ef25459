package unnamed;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * Serializable list item with a text and an optional drawable icon
 */

public class IconTextItem implements Serializable {
    /**
     * Serializable so lists of items can travel in a Bundle. An icon of 0 means none.
     */
    private String text;
    @DrawableRes
    private int iconRes;

    public IconTextItem() {
    }

    public IconTextItem(String text, int icon) {
        this.text = text;
        this.iconRes = icon;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
