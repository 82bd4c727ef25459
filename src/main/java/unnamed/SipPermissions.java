/*
 * Requires the record-audio and camera runtime permissions for SIP calls.
 */
package unnamed;

import android.Manifest;

public class SipPermissions extends PermissionChecker {

  @Override
  public String[] getRequiredPermissions() {
    return new String[]{
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    };
  }
}
