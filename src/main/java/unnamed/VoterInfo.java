/*
 * Mutable holder of a voter's profile fields, set and read through plain setters and getters with
 * no checks or conversion.
 */
package unnamed;

public class VoterInfo {

    private String name;
    /**
     * gender is a raw int with no meaning assigned here, and birthday stays a string, so any
     * parsing or formatting belongs to the code that reads them.
     */
    private int gender;
    private String city;
    private String country;

    private String avatarUrl;
    private String userId;
    private String birthday;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }
}
