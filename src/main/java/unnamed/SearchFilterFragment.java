/*
 * Dialog fragment for the search filter. It builds labelled controls, turns user input into
 * SearchFilterSettings and presenter calls, and renders each SearchFilterViewState back into the
 * controls. Spinner callbacks turn adapter rows into indices that exclude the leading "any" row
 * before passing them to the presenter. The apply, clear and cancel buttons each disable
 * themselves on tap. Incoming state flows through render into bindViewState, which replaces
 * adapters and restores selections and field values.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class SearchFilterFragment extends BaseFragment<SearchFilterViewState> {

  private TextView titleView;
  private SwitchCompat videoSwitch;
  private SwitchCompat popularitySwitch;
  private Spinner genderSpinner;
  private TextView fromAgeLabel;
  private EditText startAgeInput;
  private TextView toAgeLabel;
  private EditText stopAgeInput;

  private EditText searchStringInput;
  private TextInputLayout searchStringLayout;

  private Spinner languageSpinner;
  private Spinner countrySpinner;

  private Button applyButton;
  private Button clearButton;
  private Button cancelButton;

  /**
   * Selected language and country indices as the presenter sees them: the spinner row minus one.
   * So -1 stands for the leading "any" row or for no selection.
   */
  private int languagePosition;
  private int countryPosition;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching to the container. Labels come from UiText, except the cancel
    // text, which uses the platform string.
    View view = inflater.inflate(AppResources.LayoutIds.search_filter_layout, container, false);

    titleView = (TextView) view.findViewById(AppResources.Ids.tv_title);
    titleView.setText(UiText.SEARCH.getValue());

    videoSwitch = (SwitchCompat) view.findViewById(AppResources.Ids.sw_video);
    videoSwitch.setText(UiText.ALL_VIDEO.getValue());

    popularitySwitch = (SwitchCompat) view.findViewById(AppResources.Ids.sw_popularity);
    popularitySwitch.setText(UiText.POPULARITY.getValue());

    genderSpinner = (Spinner) view.findViewById(AppResources.Ids.sp_gender_list);

    fromAgeLabel = (TextView) view.findViewById(AppResources.Ids.tv_from_age);
    fromAgeLabel.setText(UiText.AGE.getValue());

    startAgeInput = (EditText) view.findViewById(AppResources.Ids.et_start_age);
    toAgeLabel = (TextView) view.findViewById(AppResources.Ids.tv_to_age);
    stopAgeInput = (EditText) view.findViewById(AppResources.Ids.et_stop_age);

    searchStringInput = (EditText)  view.findViewById(AppResources.Ids.tv_search_string);
    searchStringLayout = (TextInputLayout) view.findViewById(AppResources.Ids.til_search_string);
    searchStringLayout.setHint(UiText.NAME_CONTAIN.getValue());

    languageSpinner = (Spinner) view.findViewById(AppResources.Ids.actv_language_list);
    // Row 0 of this spinner is the "any language" item the model prepends. So row 3 is stored as 2
    // (the third real language) and row 0 as -1.
    languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        languagePosition = position - 1;
        getPresenter().onPrimarySelected(languagePosition);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // No selection is treated the same as choosing the "any" row.
        languagePosition = -1;
        getPresenter().onPrimarySelected(languagePosition);
      }
    });
    countrySpinner = (Spinner) view.findViewById(AppResources.Ids.actv_country_list);
    // Uses the same row-to-index shift as the language spinner, reported through
    // onSecondarySelected.
    countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        countryPosition = position - 1;
        getPresenter().onSecondarySelected(countryPosition);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        countryPosition = -1;
        getPresenter().onSecondarySelected(countryPosition);
      }
    });

    applyButton = (Button) view.findViewById(AppResources.Ids.btn_apply);
    applyButton.setText(UiText.SEARCH.getValue());
    // The button disables itself before applying, so a quick second tap cannot submit again. The
    // settings are read from the controls at tap time, and the city index passed is always -1.
    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        v.setEnabled(false);
        getPresenter().applyFilter(buildSearchParams(), languagePosition, countryPosition, -1);
      }
    });

    // The keyboard's search action stands in for a tap on apply, but only while apply is enabled.
    // Returning true consumes the search action; false lets every other action pass through.
    searchStringInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH && applyButton.isEnabled()) {
              applyButton.performClick();
              applyButton.setEnabled(false);
              handled = true;
            }
            return handled;
          }
        }
    );

    clearButton = (Button) view.findViewById(AppResources.Ids.btn_clear);
    clearButton.setText(UiText.RESET.getValue());

    // Clear is locked for 1000 ms after each tap, then re-enabled by a task posted on the same
    // view. So rapid taps reach the presenter's clear at most once per second.
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setEnabled(false);
        getPresenter().clear();
        v.postDelayed(new Runnable() {
          @Override
          public void run() {
            clearButton.setEnabled(true);
          }
        }, 1000);
      }
    });

    cancelButton = (Button) view.findViewById(AppResources.Ids.btn_cancel);
    cancelButton.setText(getResources().getString(android.R.string.cancel));

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Disabling first stops a second tap from calling destroy() again after the manager has
        // been set to null.
        v.setEnabled(false);

        // The manager is destroyed and detached before routing, so the router receives a fragment
        // that no longer holds a manager.
        SearchFilterManager manager = getManager();
        manager.destroy();
        setManager(null);

        getRouter().routeToCancel(SearchFilterFragment.this);
      }
    });

    return view;
  }

  /**
   * Reads every control into a fresh SearchFilterSettings. Gender is the raw spinner row. A blank
   * age or name field becomes null rather than 0 or an empty string. The name is trimmed, so " bob
   * " becomes "bob".
   */
  private SearchFilterSettings buildSearchParams() {
    SearchFilterSettings params = new SearchFilterSettings();
    params.setWithVideo(videoSwitch.isChecked());
    params.setPopularity(popularitySwitch.isChecked());
    params.setGender(genderSpinner.getSelectedItemPosition());
    params.setAgeStart(startAgeInput.getText().toString().trim().isEmpty() ? null : Integer.valueOf(startAgeInput.getText().toString()));
    params.setAgeEnd(stopAgeInput.getText().toString().trim().isEmpty() ? null : Integer.valueOf(stopAgeInput.getText().toString()));
    params.setNameContains(searchStringInput.getText().toString().trim().isEmpty() ? null : searchStringInput.getText().toString().trim());
    return params;
  }

  @Override
  public void onResume() {
    super.onResume();

    // On every resume, sets the dialog window to the portrait width dimension, with height
    // wrapping content.
    final int width = getResources().getDimensionPixelSize(AppResources.Dimens.search_filter_portrait_width);
    getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void render(SearchFilterViewState viewState) {
    bindViewState(viewState);
  }

  /**
   * Adapters are replaced only for lists present in the state, and each spinner's selection is set
   * after its adapter. Stored positions are shifted back up by one, so -1 selects the "any" row 0.
   * A changed selection may fire the listeners above, which report it back to the presenter.
   */
  public void bindViewState(final SearchFilterViewState viewState) {

    if (viewState.getLanguageItems() != null) {
      languageSpinner.setAdapter(new LanguageItemAdapter(getContext(), viewState.getLanguageItems()));
      languageSpinner.setSelection(viewState.getLanguagePosition() + 1);
    }

    if (viewState.getCountryItems() != null) {
      countrySpinner.setAdapter(new CountryItemAdapter(getContext(), viewState.getCountryItems()));
      countrySpinner.setSelection(viewState.getCountryPosition() + 1);
    }

    if (viewState.getGenderItems() != null) {
      genderSpinner.setAdapter(new GenderItemAdapter(getContext(), viewState.getGenderItems()));
    }

    videoSwitch.setChecked(viewState.isWithVideo());
    popularitySwitch.setChecked(viewState.isPopularity());

    // Gender is used directly as a spinner row, without the shift used for language and country.
    // Row 0 is the label-only first gender item.
    genderSpinner.setSelection(viewState.getGender());
    // A null age clears the field; a number is written in decimal via String.valueOf.
    startAgeInput.setText(viewState.getAgeStart() == null ? "" : String.valueOf(viewState.getAgeStart()));
    stopAgeInput.setText(viewState.getAgeEnd() == null ? "" : String.valueOf(viewState.getAgeEnd()));

    searchStringInput.setText(viewState.getSearchString() == null ? "" : viewState.getSearchString());
  }
}
