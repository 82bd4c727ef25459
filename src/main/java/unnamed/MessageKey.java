package unnamed;

public enum MessageKey implements ValueSink {
    ACCESS_CAMERA_MICROPHONE, BACK_CAMERA, CHOOSE_VIDEO_SOURCE, CONNECTION_ERROR,
    FAILED_TO_START_VIDEO, FRONT_CAMERA, INSUFFICIENT_PERMISSIONS, PARTNER_STOPPED_STREAMING,
    SERVICE_BUSY, TURN_CAM_OFF, UNKNOWN, VIDEO_SWITCH_SEPARATELY;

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
