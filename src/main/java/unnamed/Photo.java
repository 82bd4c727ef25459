/*
 * Data holder for one photo entry that Gson fills from the list endpoint's JSON, mapping the
 * snake-case keys to id, URL and level through the field annotations.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo {

	@Expose
	@SerializedName("uphoto_url")
	private String photoUrl;
	@Expose
	@SerializedName("uphoto_id")
	private Long photoId;
	/**
	 * Primitive, so a missing key leaves 0; PhotoListModel sets -1 on entries it builds from an
	 * upload response.
	 */
	@Expose
	@SerializedName("uphoto_level")
	private int photoLevel;

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public void setPhotoLevel(int photoLevel) {
		this.photoLevel = photoLevel;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
	public int getPhotoLevel() {
		return photoLevel;
	}
}
