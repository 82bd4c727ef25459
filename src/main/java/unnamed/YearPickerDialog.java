/*
 * Lets the user pick a year from a three-column grid of buttons and returns it to the target
 * fragment through onActivityResult. onCreateView builds the year list once, from the current year
 * and the ProfileSettings range. Each tap sends the button's text and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearPickerDialog extends DialogFragment {

    private RecyclerView mRecyclerView;

    public static YearPickerDialog newInstance() {
        YearPickerDialog yearPickerDialog = new YearPickerDialog();
        Bundle args = new Bundle();
        yearPickerDialog.setArguments(args);
        return yearPickerDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or an outside touch does not close it; within this class only a
        // year tap calls dismiss.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, ProfileResources.Styles.Theme_AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ProfileResources.Layouts.choose_year_dialog, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(ProfileResources.Ids.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        Calendar today = Calendar.getInstance();

        int year = today.get(Calendar.YEAR);
        List<String> allyears = new ArrayList<>();
        // Offsets run from getMinValue() up to getMaxValue() - 1 and are subtracted from the
        // current year, newest first. With year Y, min 18 and max 21 the list is Y-18, Y-19, Y-20;
        // a min at or above max gives an empty grid.
        for (int i = ProfileSettings.INSTANCE.getMinValue(); i < ProfileSettings.INSTANCE.getMaxValue(); i++) {
            allyears.add(((year - i) + ""));
        }
        mRecyclerView.swapAdapter(new YearAdapter(allyears), false);
        return view;
    }

    class YearAdapter extends RecyclerView.Adapter {

        private List<String> years;

        public YearAdapter(List<String> years) {
            this.years = years;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        public void bindItem(YearItemHolder itemHolder, final int position) {
            itemHolder.yearButton.setText(years.get(position));

            itemHolder.yearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 2 and RESULT_OK go to the target fragment, with the tapped text
                    // under "year". A target must be set with setTargetFragment before showing,
                    // because it is used without a null check.
                    int type = 2;
                    Intent intent = new Intent();
                    Button button = (Button) v;
                    intent.putExtra("year", button.getText());
                    getTargetFragment().onActivityResult(type, Activity.RESULT_OK, intent);
                    dismiss();
                }
            });
        }

        /**
         * Inflates year_item against the parent without attaching it; RecyclerView attaches the
         * view itself.
         */
        public YearItemHolder createItemView(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(ProfileResources.Layouts.year_item, parent, false);
            YearItemHolder itemHolder = new YearItemHolder(view);
            return itemHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((YearItemHolder) holder, position);
        }


        public class YearItemHolder extends RecyclerView.ViewHolder {

            Button yearButton;

            YearItemHolder(View itemView) {
                super(itemView);
                // The item layout's root view must be a Button, since it is cast directly.
                this.yearButton = (Button) itemView;
            }
        }
    }

}
