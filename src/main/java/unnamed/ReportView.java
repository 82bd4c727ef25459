package unnamed;

/**
 * Display operations of the report screen. Error texts come through convert, routes through convertBack.
 */
interface ReportView extends Converter<String, ReportRouteData> {
    void setSubmitEnabled(boolean isEnabled);
    void setContentVisible(boolean isVisible);
}
