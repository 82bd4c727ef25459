/*
 * Dialog that lists the user's photos in a two-column staggered grid and hands the chosen photo's
 * URL back to its target fragment. It gets its PhotoManagerPresenter by uuid in onViewCreated and
 * attaches in both onViewCreated and onResume; the presenter gives it a PhotoLoaderContract
 * through setLoader, which clicks and the load call in onResume go through, while results come
 * back through the PhotoPickerView methods. The uuid is saved in the instance state so a recreated
 * dialog finds the same presenter in the registry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class PhotoPickerDialog extends DialogFragment implements PhotoPickerView {
    /**
     * Set in onAttach; the hosting activity must implement PhotoManagerRouter.
     */
    private PhotoManagerRouter router;
    private PhotoLoaderContract loader;
    private RecyclerView photosList;
    private ProgressBar progressBar;
    private TextView titleText;
    private Button uploadButton;
    private PhotoManagerPresenter presenter;
    String uuid;

    @Override
    public void showPhotos(List<Photo> photos) {
        // A new adapter is built on every call, replacing any previous list rather than appending
        // to it.
        ImageGridAdapter adapter = new ImageGridAdapter(photos);

        adapter.setOnClickListener(itemClickListener);
        photosList.setAdapter(adapter);
    }

    public void setLoader(PhotoLoaderContract loader){
        this.loader = loader;
    }
    /**
     * Sets the key onViewCreated uses to look up a presenter; returns this so it can be chained
     * after construction.
     */
    public PhotoPickerDialog withUuid(String uid) {
        uuid = uid;
        return this;
    }

    @Override
    public void returnResult(String Url) {
        Intent i = new Intent();
        i.putExtra("url", Url);
        // Delivers the URL under the "url" extra as if from an activity result; the caller must
        // have set a target fragment and request code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
        this.dismiss();
    }

    @Override
    public void hideProgress() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUploadButton() {
        uploadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void routeToPhotoManager() {
        router.routeToPhotoManager();
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout position is the index into the list last passed to showPhotos, which
            // UserPhotosLoader keeps as loadedPhotos, so the two must stay in the same order.
            int idx = photosList.getChildLayoutPosition(v);
            loader.onPhotoSelected(idx);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoManagerRouter) {
            router = (PhotoManagerRouter) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement UserListRouterContract");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceStage) {
        super.onCreate(savedInstanceStage);
        setStyle(DialogFragment.STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);

        // Restores the uuid written by onSaveInstanceState under the same "UUID" key, before
        // onViewCreated needs it.
        if (savedInstanceStage != null) {
            uuid = savedInstanceStage.getString("UUID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picker_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // onDestroyView runs first, so detach has already registered the presenter under uuid; it is
        // kept for the recreated dialog on a configuration change and released otherwise.
        super.onDestroy();

        if (presenter != null && !(getActivity() != null && getActivity().isChangingConfigurations())) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.detach(uuid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // attach hands this dialog the loader before loadPhotos is called. The arguments reach
        // GetUserPhotos as StartFrom 0, limit 999 and photosize 240.
        presenter.attach(this);
        loader.loadPhotos(0, 999, 240);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a saved uuid this returns the presenter registered in onDestroyView of the previous
        // dialog instance; otherwise a new one.
        presenter = PhotoManagerPresenter.obtain(uuid);
        photosList = (RecyclerView) view.findViewById(R.id.rv_user_photos);
        photosList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        uploadButton = (Button) view.findViewById(R.id.btn_upload);
        uploadButton.setText(PhotoUiText.UPLOAD.getValue());
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the loader to UserPhotosLoader, which asks its listener to route
                // to the photo manager.
                loader.onUploadRequested();
            }
        });
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText(PhotoUiText.CHOOSE_PHOTO.getValue());
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerDialog.this.dismiss();
            }
        });

        //presenter can load data from previous result
        presenter.attach(this);
    }
}
