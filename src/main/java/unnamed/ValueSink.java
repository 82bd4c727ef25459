package unnamed;

/**
 * Interface that consumes a text value
 */

public interface ValueSink
{
    /**
     * Sets given value to an element
     * @param value to set inside element
     */
    void setValue(String value);
}
