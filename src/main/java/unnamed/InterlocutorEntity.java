/*
 * Room entity for the interlocutors table, with one row per user keyed by a string id. Messages,
 * friends and black_list rows point at it through foreign keys. It carries profile fields plus
 * server details, with value equality and a debug string.
 */
package unnamed;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * The string primary key is the target of the messages, friends and black_list foreign keys, so
 * deleting or changing an id here is declared to cascade into those tables.
 */
@Entity(tableName = "interlocutors",
        primaryKeys = {"interlocutor_id"})
public class InterlocutorEntity {

    // Non-null and defaulting to the empty string because the primary key column is NOT NULL.
    @ColumnInfo(name = "interlocutor_id")
    @NonNull
    public String interlocutorId = "";

    @ColumnInfo(name = "name")
    public String name;

    // gender, age, a_server and level are primitives, so Room maps them to NOT NULL INTEGER
    // columns, and unset values are 0.
    @ColumnInfo(name = "gender")
    public int gender;

    @ColumnInfo(name = "age")
    public int age;

    @ColumnInfo(name = "language")
    public String language;

    @ColumnInfo(name = "lang_code")
    public String langCode;

    @ColumnInfo(name = "country")
    public String country;

    @ColumnInfo(name = "country_code")
    public String countryCode;

    @ColumnInfo(name = "city")
    public String city;

    @ColumnInfo(name = "avatar_link")
    public String avatarLink;

    @ColumnInfo(name = "a_server")
    public int aServer;

    @ColumnInfo(name = "level")
    public int userLevel;

    // Nullable TEXT, matching the interlocutors definition in ChatMigration2To3.
    @ColumnInfo(name = "socket_server_uri")
    public String socketServerUri;

    // Equality compares every column except aServer and socketServerUri, so two entities that
    // differ only in those fields are equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InterlocutorEntity that = (InterlocutorEntity) o;

        if (gender != that.gender) return false;
        if (age != that.age) return false;
        if (userLevel != that.userLevel) return false;
        if (interlocutorId != null ? !interlocutorId.equals(that.interlocutorId) : that.interlocutorId != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (language != null ? !language.equals(that.language) : that.language != null) return false;
        if (langCode != null ? !langCode.equals(that.langCode) : that.langCode != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        return avatarLink != null ? avatarLink.equals(that.avatarLink) : that.avatarLink == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, combined with factor 31, so equal entities
        // hash alike.
        int result = interlocutorId != null ? interlocutorId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + gender;
        result = 31 * result + age;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (langCode != null ? langCode.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (avatarLink != null ? avatarLink.hashCode() : 0);
        result = 31 * result + userLevel;
        return result;
    }

    @Override
    public String toString() {
        // Leaves out aServer and socketServerUri and labels langCode as languageCode.
        return "DbInterlocutor{" +
                "interlocutorId=" + interlocutorId +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", language='" + language + '\'' +
                ", languageCode='" + langCode + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", city='" + city + '\'' +
                ", avatarLink='" + avatarLink + '\'' +
                ", userLevel=" + userLevel +
                '}';
    }
}
