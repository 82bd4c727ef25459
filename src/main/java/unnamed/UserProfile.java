/*
 * Plain mutable holder for one user's profile fields, filled through setters and read by the
 * dialog and the presenter.
 */
package unnamed;

public class UserProfile {

    private String language;
    /**
     * An empty string or "0" hides the country row in the dialog; city follows the same rule.
     */
    private String country;
    private String city;
    private String userName;
    /**
     * Rewritten by ProfilePresenter.appendItems as gallery pages arrive, so it can grow past the
     * value first set.
     */
    private int photosCount;
    private int chatsCount;
    /**
     * ProfileDialogFragment reads 1 as female and 2 as male; any other value shows at most the
     * age.
     */
    private int gender;
    /**
     * 0 shows no age text in the dialog.
     */
    private int age;
    private String avatarUrl;
    private String id;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public void setChatsCount(int chatsCount) {
        this.chatsCount = chatsCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatarUrl(String iconUrl) {
        this.avatarUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public int getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public int getChatsCount() {
        return chatsCount;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserName() {
        return userName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
