package unnamed;

public enum AppRecommendation implements ValueSink {
    ANOTHER_APP_RECOMENDATION;

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        // Null is ignored and the previous value kept; being an enum constant, the value is shared
        // process-wide.
        if (value != null) {
            this.value = value;
        }
    }
}
