/*
 * Holds one language entry read by Gson, with string fields for the keys languageid,
 * language_639_1, language and count; every field except the id has a getter. equals, hashCode and
 * toString all use the four fields, so entries parsed from identical JSON compare equal.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {

    @Expose @SerializedName("languageid") private String languageId;
    /**
     * The mapping to the key language_639_1 comes from SerializedName. Renaming the Java field
     * leaves parsing unchanged, but editing the annotation changes which key is read.
     */
    @Expose @SerializedName("language_639_1") private String language6391;
    @Expose @SerializedName("language") private String language;
    @Expose @SerializedName("count") private String count;

    public String getCount() {
        return count;
    }

    public String getLanguage6391() {
        return language6391;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Language language1 = (Language) o;

        if (languageId != null ? !languageId.equals(language1.languageId) : language1.languageId != null) return false;
        if (language6391 != null ? !language6391.equals(language1.language6391) : language1.language6391 != null) return false;
        if (language != null ? !language.equals(language1.language) : language1.language != null) return false;
        return count != null ? count.equals(language1.count) : language1.count == null;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with the multiplier 31; a null field adds 0,
        // which matches how equals treats nulls.
        int result = languageId != null ? languageId.hashCode() : 0;
        result = 31 * result + (language6391 != null ? language6391.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Language{" +
                "languageId='" + languageId + '\'' +
                ", language6391='" + language6391 + '\'' +
                ", language='" + language + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
