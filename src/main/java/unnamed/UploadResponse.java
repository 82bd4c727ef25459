/*
 * Gson-parsed body of a successful upload: the new photo's id and URL, which PhotoListModel copies
 * into a Photo.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResponse {

	@Expose
	@SerializedName("photo_id")
	private Long photoId;

	@Expose
	@SerializedName("photo_url")
	private String photoUrl;

	public Long getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

}
