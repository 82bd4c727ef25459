package unnamed;

/**
 * Interface that defines bidirectional conversion
 */

public interface Converter<V, R>
{
    /**
     * Neither method returns a value, so implementations must deliver their results themselves.
     */
    void convert(V value);
    void convertBack(R value);
}
