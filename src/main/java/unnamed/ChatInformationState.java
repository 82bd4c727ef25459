/*
 * Mutable value holder for a chat partner's profile and display flags. It is filled through
 * setters and compared by value: equals and hashCode both cover every field, so two states built
 * from the same data are equal and hash alike. toString dumps every field for logging.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public class ChatInformationState {
    private String name;
    private String avatarUrl;
    private String language;
    private String languageShort;
    private String country;
    private String countryShort;
    private String city;
    /**
     * Plain ints default to 0 until set, and level and age get no range check.
     */
    private int level;
    private int age;
    private boolean blocked;
    private boolean friend;
    private boolean hasMessages;
    @DrawableRes
    private int statusIcon;
    @DrawableRes
    private int genderIcon;
    /**
     * Compared and hashed like the other flags; toString prints it under the label
     * isReportableUser.
     */
    private boolean wrongGender;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLanguageShort() {
        return languageShort;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public int getAge() {
        return age;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public int getGenderIcon() {
        return genderIcon;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setLanguageShort(final String languageShort) {
        this.languageShort = languageShort;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setCountryShort(final String countryShort) {
        this.countryShort = countryShort;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setAge(final int age) {
        this.age = age;
    }

    public void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    public void setFriend(final boolean friend) {
        this.friend = friend;
    }

    public void setHasMessages(final boolean hasMessages) {
        this.hasMessages = hasMessages;
    }

    public void setStatusIcon(@DrawableRes final int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public void setGenderIcon(@DrawableRes final int genderIcon) {
        this.genderIcon = genderIcon;
    }

    public void setWrongGender(final boolean wrongGender) {
        this.wrongGender = wrongGender;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null string field prints as the text null inside its
        // quotes, e.g. name='null'.
        return "ChatInformationViewState{" +
                "name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", language='" + language + '\'' +
                ", languageShort='" + languageShort + '\'' +
                ", country='" + country + '\'' +
                ", countryShort='" + countryShort + '\'' +
                ", city='" + city + '\'' +
                ", level=" + level +
                ", age=" + age +
                ", isBlocked=" + blocked +
                ", isFriend=" + friend +
                ", hasMessages=" + hasMessages +
                ", statusIcon=" + statusIcon +
                ", genderIcon=" + genderIcon +
                ", isReportableUser=" + wrongGender +
                '}';
    }

    /**
     * Compares field by field: the primitives come first as cheap early exits, then the strings
     * with a null-safe check in which two nulls count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // ChatInformationState, even with identical fields.
        if(o == null || getClass() != o.getClass()) return false;

        final ChatInformationState that = (ChatInformationState) o;

        if(level != that.level) return false;
        if(age != that.age) return false;
        if(blocked != that.blocked) return false;
        if(friend != that.friend) return false;
        if(hasMessages != that.hasMessages) return false;
        if(statusIcon != that.statusIcon) return false;
        if(genderIcon != that.genderIcon) return false;
        if(wrongGender != that.wrongGender) return false;
        // If name is null, the states match here only when that.name is also null; otherwise
        // String.equals decides.
        if(name != null ? !name.equals(that.name) : that.name != null) return false;
        if(avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null) return false;
        if(language != null ? !language.equals(that.language) : that.language != null) return false;
        if(languageShort != null ? !languageShort.equals(that.languageShort) : that.languageShort != null) return false;
        if(country != null ? !country.equals(that.country) : that.country != null) return false;
        if(countryShort != null ? !countryShort.equals(that.countryShort) : that.countryShort != null) return false;
        return city != null ? city.equals(that.city) : that.city == null;
    }

    /**
     * Uses the usual 31-multiplier hash over exactly the fields equals compares, which keeps the
     * hashes of equal objects equal. Multiplication may overflow and wrap around, which is
     * harmless for a hash.
     */
    @Override
    public int hashCode() {
        // Example: with only name set to "a", result starts at 97, and each of the 14 following
        // steps multiplies by 31 and adds 0, giving 97 times 31 to the 14th power, wrapped to an
        // int.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (languageShort != null ? languageShort.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (countryShort != null ? countryShort.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + level;
        result = 31 * result + age;
        // Booleans fold in as 1 for true and 0 for false.
        result = 31 * result + (blocked ? 1 : 0);
        result = 31 * result + (friend ? 1 : 0);
        result = 31 * result + (hasMessages ? 1 : 0);
        result = 31 * result + statusIcon;
        result = 31 * result + genderIcon;
        result = 31 * result + (wrongGender ? 1 : 0);
        return result;
    }
}
