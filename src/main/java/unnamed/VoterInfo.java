package unnamed;

/**
 * Mutable holder for one voter's details. Every field starts null or zero until set, and no setter
 * checks its input.
 */
public class VoterInfo {

    private String name;
    /**
     * Stored as a plain int with no range check.
     */
    private int gender;
    private String city;
    private String country;

    private String mobile;
    private String email;
    private String idNumber;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNumber() {
        return idNumber;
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
