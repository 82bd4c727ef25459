/*
 * Process-wide table of drawable resource ids for the profile screen's icons and buttons, each
 * starting at a default from R. Each setter replaces one id and returns the same instance, so
 * calls chain, e.g. DrawableConfig.INSTANCE.setCloseButton(a).setAcceptButton(b).
 * ProfileFullScreenDialog reads the getters while building its view, so a change affects only
 * views created afterward; views already built keep the drawables they were given.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public enum DrawableConfig {
    INSTANCE;

    /**
     * Defaults taken from R; an id stays at its default until its setter overwrites it, and the
     * enum instance keeps any override for the life of the process.
     */
    private int confirmAgeBackground = R.drawable.bg_confirm_age,
            accountIcon = R.drawable.ic_account,
            birthdayIcon = R.drawable.ic_birthday,
            genderIcon = R.drawable.ic_gender,
            closeButton = R.drawable.btn_close,
            acceptButton = R.drawable.btn_accept,
            photoButton = R.drawable.btn_photo,
            maleIcon = R.drawable.ic_male,
            femaleIcon = R.drawable.ic_female,
            countryIcon = R.drawable.ic_country,
            cityIcon = R.drawable.ic_city,
            noPhotoImage = R.drawable.img_no_photo,
            editIcon = R.drawable.ic_edit;

    public DrawableConfig setCityIcon(@DrawableRes int id) {
        cityIcon = id;
        return this;
    }

    public DrawableConfig setMaleIcon(@DrawableRes int id) {
        maleIcon = id;
        return this;
    }

    public DrawableConfig setFemaleIcon(@DrawableRes int id) {
        femaleIcon = id;
        return this;
    }

    public DrawableConfig setNoPhotoImage(@DrawableRes int id) {
        noPhotoImage = id;
        return this;
    }


    public DrawableConfig setPhotoButton(@DrawableRes int id) {
        photoButton = id;
        return this;
    }

    public DrawableConfig setAccountIcon(@DrawableRes int id) {
        accountIcon = id;
        return this;
    }

    public DrawableConfig setBirthdayIcon(@DrawableRes int id) {
        birthdayIcon = id;
        return this;
    }

    public DrawableConfig setGenderIcon(@DrawableRes int id) {
        genderIcon = id;
        return this;
    }

    public DrawableConfig setCloseButton(@DrawableRes int id) {
        closeButton = id;
        return this;
    }

    public DrawableConfig setAcceptButton(@DrawableRes int id) {
        acceptButton = id;
        return this;
    }

    public int getCountryIcon() {
        return countryIcon;
    }

    public int getCityIcon() {
        return cityIcon;
    }

    public int getPhotoButton() {
        return photoButton;
    }

    public int getAccountIcon() {
        return accountIcon;
    }

    public int getBirthdayIcon() {
        return birthdayIcon;
    }

    public int getGenderIcon() {
        return genderIcon;
    }

    public int getCloseButton() {
        return closeButton;
    }

    public int getAcceptButton() {
        return acceptButton;
    }

    public int getNoPhotoImage() {
        return noPhotoImage;
    }
}
