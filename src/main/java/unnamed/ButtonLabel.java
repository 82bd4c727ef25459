package unnamed;

public enum ButtonLabel implements ValueSink {
    DOWNLOAD, FILE_DOWNLOADED_SAVED, INSTALLED, INSTALL_DIRECT, MARKET;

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
