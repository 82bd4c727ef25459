/*
 * Process-wide holder for the PhotoApi2 client; init must run before getApi, which throws
 * IllegalArgumentException until then.
 */
package unnamed;

import android.support.annotation.Size;

public enum PhotoApiHolder {
  INSTANCE;

  private PhotoApi2 api;

  public void init(String paramName, String id, @Size(2) String linkAuth) {
    api = ApiClient.createService(PhotoApi2.class, paramName, id, linkAuth);
  }

  public PhotoApi2 getApi() {
    if (api == null) throw new IllegalArgumentException("API not initialized");
    return api;
  }
}
