/*
 * Enum singleton that creates the two API services with ApiClient.createService from one base URL,
 * token and two-letter data language. init must run before either getter, which otherwise throws
 * IllegalArgumentException. The list service gets an extra 60 argument that the user service does
 * not.
 */
package unnamed;

import android.support.annotation.Size;

/**
 * Holds API instances
 */
public enum ApiHolder {

    INSTANCE;

    private UserApi userApi;
    private UsersListApi usersApi;

    public void init(String apiUrl, String apiToken, @Size(2) String dataLang){
        userApi = ApiClient.createService(UserApi.class, apiUrl, apiToken, dataLang);
        usersApi = ApiClient.createService(UsersListApi.class, apiUrl, apiToken, dataLang, 60);
    }

    public UserApi getUserApi(){
        if (userApi == null){
            throw new IllegalArgumentException("API not initialized");
        }
        return userApi;
    }

    public UsersListApi getUsersApi(){
        if (usersApi == null){
            throw new IllegalArgumentException("API not initialized");
        }
        return usersApi;
    }

}
