/*
 * Singleton settings shared by the photo components: drawable ids for icons and buttons, the
 * upload callback, the base URL for the upload and delete service, and the current user id. Icon
 * setters return the instance so they can be chained; the other setters return nothing.
 * PhotoUploader writes the user id, callback and base URL, while PhotoController,
 * PhotoUploadLoader, PhotoListModel and PhotoUploadPresenter read them.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public enum PhotoConfig {
  INSTANCE;

  /**
   * Defaults are bundled drawables; the chained setters replace them.
   */
  private int deleteIcon = ResourceIds2.drawable.ic_delete,
          approvedIcon = ResourceIds2.drawable.ic_approved,
          moderationIcon = ResourceIds2.drawable.ic_moderation,
          imageLoadFailedIcon = ResourceIds2.drawable.ic_image_load_failed,
          reloadIcon = ResourceIds2.drawable.ic_reload,
          uploadButton = ResourceIds2.drawable.btn_upload,
          selectImageButton = ResourceIds2.drawable.btn_select_image;

  private PhotoUploader.UploadCallback uploadCallback;
  /**
   * Used by PhotoUploadPresenter to build its upload Retrofit client, which each presenter builds
   * only once, so it must be set before the first attach.
   */
  private String baseUrl;
  /**
   * Sent as user_id in list, upload and delete requests.
   */
  private String userId;

  public void setUploadCallback(PhotoUploader.UploadCallback callback) {
    this.uploadCallback = callback;
  }

  public PhotoConfig setApprovedIcon(@DrawableRes int approvedIcon) {
    this.approvedIcon = approvedIcon;
    return this;
  }

  public PhotoConfig setDeleteIcon(@DrawableRes int deleteIcon) {
    this.deleteIcon = deleteIcon;
    return this;
  }

  public PhotoConfig setModerationIcon(@DrawableRes int moderationIcon) {
    this.moderationIcon = moderationIcon;
    return this;
  }

  public PhotoConfig setImageLoadFailedIcon(@DrawableRes int imageLoadFailedIcon) {
    this.imageLoadFailedIcon = imageLoadFailedIcon;
    return this;
  }

  public PhotoConfig setReloadIcon(@DrawableRes int reloadIcon) {
    this.reloadIcon = reloadIcon;
    return this;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getUserId() {
    return userId;
  }

  public int getDeleteIcon() {
    return deleteIcon;
  }

  public int getImageLoadFailedIcon() {
    return imageLoadFailedIcon;
  }

  public int getReloadIcon() {
    return reloadIcon;
  }

  public PhotoUploader.UploadCallback getUploadCallback() {
    return uploadCallback;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
