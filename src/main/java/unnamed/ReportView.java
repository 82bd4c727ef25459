package unnamed;

/**
 * Display operations of the report screen. onRoute and onError come through Converter.
 */
interface ReportView extends Converter<String, ReportRouteData> {
    void setSubmitEnabled(boolean isEnabled);
    void setContentVisible(boolean isVisible);
}
