/*
 * Navigation targets the host activity must offer once registration ends.
 */
package unnamed;

public interface RegistrationRouter {

    void loginSuccess();

    void registrationSuccess();

    void exitByServerConnectionError();

    void updateApp();

}
