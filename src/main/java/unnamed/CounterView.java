package unnamed;

/**
 * A counter display that takes a bare count or a whole CounterModel through convert.
 */
interface CounterView extends Converter<CounterModel, Void> {
    void showCount(int count);
}
