/*
 * Full-screen profile editor built on ProfileDialogFragment2. onCreateView inflates the layout,
 * loads each icon from DrawableConfig, sets label texts from ProfileTexts and wires the buttons;
 * bindProfile later fills the fields from a VoterInfo passed in through convert. Saving reads
 * name, birth year and gender back from the widgets and passes them to the listener the controller
 * set, while onSaved and the close button hand the dialog to the router. The birth year is chosen
 * in a separate picker dialog whose result arrives through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ProfileFullScreenDialog extends ProfileDialogFragment2 {
    ImageView photoView,
            closeButton,
            saveButton;
    EditText nameInput;
    TextView birthYearView, cityView, countryView;
    LinearLayout maleLayout, femaleLayout;
    RadioButton maleRadio, femaleRadio;



    /**
     * Gender code: 2 male, 1 female, 0 when neither radio is checked, matching the codes
     * bindProfile reads.
     */
    private void submit() {
        int gender = 0;
        if (maleRadio.isChecked()) {
            gender = 2;
        } else if (femaleRadio.isChecked()) {
            gender = 1;
        }
        Integer year = null;

        // Text that is not a number, such as the UNKNOWN placeholder, fails to parse, so year
        // stays null and is sent as null; "1990" becomes 1990.
        try {
            year = Integer.parseInt(birthYearView.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
       // listener is set by the controller in attach; an empty name is answered by
       // RetrofitChangeNameService with error code 2 and no request.
       listener.submitChange(nameInput.getText().toString(), year, gender);
    }

    private void showYearPicker() {
        final DialogFragment newFragment = createYearPicker();
        // Targeting this fragment with the year request code routes the picker's result to
        // onActivityResult below.
        newFragment.setTargetFragment(this, getYearRequestCode());
        newFragment.show(getFragmentManager(), "ChooseYear");
    }

    /**
     * Clicking a whole row checks its radio and unchecks the other, keeping the two radios
     * exclusive although they sit in separate layouts.
     */
    private void bindGenderClicks() {
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleRadio.setChecked(true);
                maleRadio.setChecked(false);
            }
        });
    }

    public void bindProfile(VoterInfo data) {
        final String imageURI = data.getAvatarUrl();
        // A null or empty URL skips Picasso, leaving the placeholder set in onCreateView.
        if (imageURI != null && !imageURI.isEmpty()) {
            Picasso.with(getContext()).load(imageURI).into(photoView);
        }
        nameInput.setText(data.getName());

        cityView.setText(data.getCity());
        countryView.setText(data.getCountry());
        final String birthVal = data.getBirthday();
        // Null, empty and "0" all show the UNKNOWN text; e.g. "1985" is shown as is.
        birthYearView.setText((birthVal == null || birthVal.isEmpty() || birthVal.equals("0"))? ProfileTexts.UNKNOWN.getValue(): birthVal);

        // 0 - not set, 1 - female, 2 - male;
        switch (data.getGender()) {
            case 1:
                femaleRadio.setChecked(true);
                maleRadio.setChecked(false);
                break;
            case 2:
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
                break;
            default:
                break;
        }

        if(data.getGender() == 0) bindGenderClicks();
    }

    @Override
    public void convertBack(Integer data) {
        // Passes the value to onYearChanged, an empty hook a subclass can override.
        onYearChanged((Integer) data);
    }

    @Override
    public void convert(VoterInfo data) {
        bindProfile((VoterInfo) data);
    }

    @Override
    public void onSaved() {
        // Hands this dialog to the router's routeToDone once the presenter reports a response to
        // the save.
        router.routeToDone(this);
    }

    public void onYearChanged(Integer data) {

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the year request is taken; the picker returns the year as the
        // "year" string extra, and the field disabled by its click is enabled again.
        if (resultCode == Activity.RESULT_OK && requestCode == getYearRequestCode()) {
            birthYearView.setText(data.getStringExtra("year"));
            birthYearView.setEnabled(true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.profile_full_screen_dialog_parallax, container, false);

        cityView = root.findViewById(R.id.tv_user_city);
        countryView = root.findViewById(R.id.tv_user_country);

        closeButton = root.findViewById(R.id.b_close);
        // Each icon id is read from DrawableConfig when the view is created, so later changes
        // there do not affect this view.
        final VectorDrawableCompat closeDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getCloseButton(), null);
        closeButton.setImageDrawable(closeDrawable);
        saveButton = root.findViewById(R.id.b_save);
        final VectorDrawableCompat acceptDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getAcceptButton(), null);
        saveButton.setImageDrawable(acceptDrawable);

        final VectorDrawableCompat birthdayDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getBirthdayIcon(), null);
        ((ImageView)root.findViewById(R.id.ic_birth)).setImageDrawable(birthdayDrawable);

        final VectorDrawableCompat accountDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getAccountIcon(), null);
        ((ImageView)root.findViewById(R.id.ic_name)).setImageDrawable(accountDrawable);

        final VectorDrawableCompat genderDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getGenderIcon(), null);
        ((ImageView)root.findViewById(R.id.ic_gender)).setImageDrawable(genderDrawable);

        final VectorDrawableCompat countryDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getCountryIcon(), null);
        ((ImageView)root.findViewById(R.id.ic_country)).setImageDrawable(countryDrawable);

        final VectorDrawableCompat cityDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getCityIcon(), null);
        ((ImageView)root.findViewById(R.id.ic_city)).setImageDrawable(cityDrawable);

        final FloatingActionButton photoEditButton = root.findViewById(R.id.fab_photo);
        final VectorDrawableCompat photoDrawable = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getPhotoButton(), null);
        photoEditButton.setImageDrawable(photoDrawable);
        photoEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for 300 ms after a tap so a quick second tap cannot fire avatarClick
                // twice.
                photoEditButton.setEnabled(false);
                photoEditButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoEditButton.setEnabled(true);
                    }
                }, 300);
                router.avatarClick();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before submitting so repeated taps do not send several requests.
                saveButton.setEnabled(false);
                submit();
            }
        });

        // Placeholder shown until bindProfile loads an avatar URL.
        photoView = root.findViewById(R.id.iv_photo);
        final VectorDrawableCompat placeholder = VectorDrawableCompat.create(getResources(), DrawableConfig.INSTANCE.getNoPhotoImage(), null);
        photoView.setImageDrawable(placeholder);
        ((TextView)root.findViewById(R.id.et_name)).setText(ProfileTexts.PROFILE.getValue());
        ((TextView)root.findViewById(R.id.et_birth)).setText(ProfileTexts.YEAR_OF_BIRTH.getValue());
        ((TextView)root.findViewById(R.id.tv_male)).setText(ProfileTexts.MALE.getValue());
        ((TextView)root.findViewById(R.id.tv_female)).setText(ProfileTexts.FEMALE.getValue());



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot route the dialog twice.
                closeButton.setEnabled(false);
                router.routeToDone(ProfileFullScreenDialog.this);
            }
        });



        maleLayout = root.findViewById(R.id.ll_male);
        femaleLayout = root.findViewById(R.id.ll_female);
        maleRadio = maleLayout.findViewById(R.id.rb_male);
        femaleRadio = femaleLayout.findViewById(R.id.rb_female);

        // et_name is used as the name input after being given the PROFILE label above; bindProfile
        // later overwrites it with the user's name.
        nameInput = root.findViewById(R.id.et_name);

        // et_birth likewise starts with the YEAR_OF_BIRTH label until bindProfile sets the stored
        // year or UNKNOWN.
        birthYearView = root.findViewById(R.id.et_birth);
        birthYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the picker is open; onActivityResult enables it again on an OK
                // result.
                birthYearView.setEnabled(false);
                showYearPicker();
            }
        });

        bindGenderClicks();

        return root;


    }
}
