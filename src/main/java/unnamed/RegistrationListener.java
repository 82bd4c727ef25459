package unnamed;

interface RegistrationListener extends Converter<RegistrationState, Integer> {

    void onPermissionsResult(String[] permissions, boolean fallbackWarn);
    void onResult(Integer result);

}
