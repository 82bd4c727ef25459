package unnamed;

public enum TtsTexts implements ValueSink {
    ERROR, INSTALL_GOOGLE, TEXT_TO_SPEECH, TTS_HAVE_NO_LANGUAGE, TTS_LANGUAGE_NOT_SUPPORT,
    TTS_NOT_INSTALLED, TTS_SETTINGS;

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
