/*
 * Callbacks for registration progress state, numeric result codes and permission requests.
 */
package unnamed;

interface RegistrationListener {

    void convert(Object state);
    void onResultObject(Object result);

    void onPermissionsResult(String[] permissions, boolean fallbackWarn);
    void onResult(Integer result);

}
