/*
 * Describes one user profile as parsed from GetInfoById and is used mostly as a value: each with*
 * method copies every field through the copy constructor and changes one, leaving the receiver
 * untouched, while setUserBirthday is the only in-place mutator. Identity is the userId alone,
 * since equals and hashCode use only it, whereas deepEquals compares most profile fields. Avatar
 * URLs are split into a server index and a relative path with the help of the Device held in
 * Session, so withAvatarUrl and getAvatarUrl need Session's device info to be set first.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @Expose
    @SerializedName("userid")
    private String userId;

    @Expose
    @SerializedName("username")
    private String userName;

    @Expose
    @SerializedName("gender")
    private int gender;

    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("user_birthday")
    private String userBirthday;

    @Expose
    @SerializedName("stream")
    private int stream;

    @Expose
    @SerializedName("socket_server_uri")
    private String socketServerUri;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("language_639_1")
    private String language6391;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("country_iso3")
    private String countryIso3;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("n_avatar")
    private String nAvatar;

    /**
     * Path part of the avatar URL, relative to the server chosen by avatarServer, or the full URL
     * when no server prefix matched.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * Index into the Device's p_servers list; a reply without avatar_server leaves it 0, so
     * getAvatarUrl then prefixes the first server.
     */
    @Expose
    @SerializedName("avatar_server")
    private int avatarServer;

    @Expose
    @SerializedName("photos")
    private int photos;

    @Expose
    @SerializedName("im")
    private String im;

    @Expose
    @SerializedName("followers")
    private int followers;

    @Expose
    @SerializedName("user_level")
    private int userLevel;

    /**
     * Starts with all references null and all numbers 0.
     */
    public User() {
    }

    public User(String userId) {
        this.userId = userId;
    }

    /**
     * Copies all nineteen fields one by one, sharing strings by reference; any new field must be
     * added here too, or every with* copy resets it to its default.
     */
    public User(User user) {
        this.userId = user.userId;
        this.userName = user.userName;
        this.gender = user.gender;
        this.age = user.age;
        this.userBirthday = user.userBirthday;
        this.stream = user.stream;
        this.language = user.language;
        this.language6391 = user.language6391;
        this.country = user.country;
        this.countryIso3 = user.countryIso3;
        this.city = user.city;
        this.nAvatar = user.nAvatar;
        this.avatarServer = user.avatarServer;
        this.avatar = user.avatar;
        this.photos = user.photos;
        this.im = user.im;
        this.followers = user.followers;
        this.userLevel = user.userLevel;
        this.socketServerUri = user.socketServerUri;
    }

    /**
     * Returns a changed copy and leaves this object as it was; the other with* methods follow the
     * same pattern.
     */
    public User withGender(int gender) {
        User user = new User(this);
        user.gender = gender;
        return user;
    }

    public User withAge(int age) {
        User user = new User(this);
        user.age = age;
        return user;
    }

    public User withAvatarServer(int avatarServer) {
        User user = new User(this);
        user.avatarServer = avatarServer;
        return user;
    }

    public User withUserLevel(int userLevel) {
        User user = new User(this);
        user.userLevel = userLevel;
        return user;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage6391() {
        return language6391;
    }

    public User withUserId(String userId) {
        User user = new User(this);
        user.userId = userId;
        return user;
    }

    public User withUserName(String userName) {
        User user = new User(this);
        user.userName = userName;
        return user;
    }

    public User withSocketServerUri(String socketServerUri) {
        User user = new User(this);
        user.socketServerUri = socketServerUri;
        return user;
    }

    public User withLanguage(String language) {
        User user = new User(this);
        user.language = language;
        return user;
    }

    public User withLanguage6391(String language6391) {
        User user = new User(this);
        user.language6391 = language6391;
        return user;
    }

    public User withCountry(String country) {
        User user = new User(this);
        user.country = country;
        return user;
    }

    public User withCountryIso3(String countryIso3) {
        User user = new User(this);
        user.countryIso3 = countryIso3;
        return user;
    }

    public User withCity(String city) {
        User user = new User(this);
        user.city = city;
        return user;
    }

    public User withAvatar(String avatar) {
        User user = new User(this);
        user.avatar = avatar;
        return user;
    }

    /**
     * Splits a full URL into a server index and a path using the session's Device, e.g. with
     * p_servers {"srvA/", "srvB/"} the URL "srvB/a.jpg" gives avatarServer 1 and avatar "a.jpg";
     * with no matching prefix it stores -1 and the whole URL. Needs Session's device info set, and
     * a non-null URL once that Device has servers.
     */
    public User withAvatarUrl(String avatarUrl) {
        User user = new User(this);
        // The index must be computed first because stripServer uses it to choose which prefix to
        // remove.
        user.avatarServer = Session.INSTANCE.getDeviceInfo().indexOfServer(avatarUrl);
        user.avatar = Session.INSTANCE.getDeviceInfo().stripServer(user.avatarServer, avatarUrl);
        return user;
    }

    /**
     * The only method that changes this object in place instead of returning a copy.
     */
    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    /**
     * Rebuilds the URL split by withAvatarUrl: index 1 with "a.jpg" gives back "srvB/a.jpg", and
     * index -1 returns avatar unchanged, or "" when avatar is null. Throws NullPointerException if
     * Session has no device info.
     */
    public String getAvatarUrl() {
        return Session.INSTANCE.getDeviceInfo().prefixServer(avatarServer, avatar);
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Identity is the userId alone, so two snapshots of one user with different names or avatars
     * are equal; two users with null ids are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User that = (User) o;

        return userId != null ? userId.equals(that.userId) : that.userId == null;

    }

    /**
     * Compares the profile content null-safely but ignores stream, photos, im and followers, so
     * users differing only in those still match here.
     */
    public boolean deepEquals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return gender == user.gender
                && age == user.age
                && (userBirthday != null ? userBirthday.equals(user.userBirthday) : user.userBirthday == null)
                && avatarServer == user.avatarServer
                && userLevel == user.userLevel
                && (userId != null ? userId.equals(user.userId) : user.userId == null)
                && (userName != null ? userName.equals(user.userName) : user.userName == null)
                && (socketServerUri != null ? socketServerUri.equals(user.socketServerUri) : user.socketServerUri == null)
                && (language != null ? language.equals(user.language) : user.language == null)
                && (language6391 != null ? language6391.equals(user.language6391) : user.language6391 == null)
                && (country != null ? country.equals(user.country) : user.country == null)
                && (countryIso3 != null ? countryIso3.equals(user.countryIso3) : user.countryIso3 == null)
                && (city != null ? city.equals(user.city) : user.city == null)
                && (nAvatar != null ? nAvatar.equals(user.nAvatar) : user.nAvatar == null)
                && (avatar != null ? avatar.equals(user.avatar) : user.avatar == null);
    }

    /**
     * Uses only userId to stay consistent with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public int getStream() {
        return stream;
    }

    public String getSocketServerUri() {
        return socketServerUri;
    }

    public String getCountry() {
        return country;
    }

    public int getGender() {
        return gender;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountryIso3() {
        return countryIso3;
    }

    public String getNAvatar() {
        return nAvatar;
    }

    public int getAvatarServer() {
        return avatarServer;
    }

    public int getPhotos() {
        return photos;
    }

    public int getFollowers() {
        return followers;
    }

    /**
     * Compares ids with Session's current user; returns false while none is set, but true for any
     * id-less user once a current user with a null id is stored.
     */
    public boolean isCurrentUser() {
        return this.equals(Session.INSTANCE.getCurrentUser());
    }

    /**
     * Lists every field, including those outside deepEquals.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", userBirthday='" + userBirthday + '\'' +
                ", stream=" + stream +
                ", socketServerUri='" + socketServerUri + '\'' +
                ", language='" + language + '\'' +
                ", language6391='" + language6391 + '\'' +
                ", country='" + country + '\'' +
                ", countryIso3='" + countryIso3 + '\'' +
                ", city='" + city + '\'' +
                ", nAvatar='" + nAvatar + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarServer=" + avatarServer +
                ", photos=" + photos +
                ", im='" + im + '\'' +
                ", followers=" + followers +
                ", userLevel=" + userLevel +
                '}';
    }
}
