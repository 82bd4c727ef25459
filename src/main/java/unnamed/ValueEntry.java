/*
 * Data holder for a float value with an integer size, a text color and an enabled flag; only the
 * value can change after construction.
 */
package unnamed;

import android.graphics.Color;

/**
 * Entry holding a value with its size, text color and enabled state.
 */

public class ValueEntry
{
    private float value;
    private int size;
    private boolean enabled;

    private int textColor;

    public ValueEntry(float value, int size) {
        // Defaults to white text and enabled.
        this(value, size, Color.WHITE, true);
    }

    public ValueEntry(float value, int size, boolean enabled) {
        // Same white default, with the enabled flag given.
        this(value, size, Color.WHITE, enabled);
    }

    public ValueEntry(float value, int size, int textColor, boolean enabled) {
        this.value = value;
        this.size = size;
        this.textColor = textColor;
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getValue() {
        return value;
    }

    public int getSize() {
        return size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
