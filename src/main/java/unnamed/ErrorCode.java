package unnamed;

public enum ErrorCode implements ValueSink {
    ACCESS_MEMORY, ERROR, INSTALL_DIRECT, INSTALL_GOOGLE, INSUFFICIENT_PERMISSIONS,
    NEW_VERSION_AVAILABLE, STORAGE_ERROR;

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        // The server sends no text for this key: the previous value stays.
        if (value != null) {
            this.value = value;
        }
    }
}
