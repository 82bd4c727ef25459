package unnamed;

public enum UiText2 implements ValueSink {
    ROTATE_BACK_CAM, ROTATE_FRONT_CAM, VIDEO_CAMERA;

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
