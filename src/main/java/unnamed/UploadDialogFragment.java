/*
 * Dialog for uploading a new photo and managing the already uploaded ones. The user taps the
 * preview to pick an image with ACTION_GET_CONTENT; the returned Uri is shown and the upload
 * button appears, and uploadImage re-encodes the image as JPEG and passes the bytes to
 * uploadCallback. A PhotoUploadPresenter session is restored by sessionUid in onCreateView,
 * attached in onResume, which then loads the list, and detached in onDestroyView; it answers
 * through the PhotoListView methods, which fill a PhotoAdapter grid whose column count is fitted
 * to the list width after layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Dialog for picking an image via Android file picker and uploading it
 * through {@link PhotoActions}, along with the gallery of already uploaded photos.
 */
public class UploadDialogFragment extends DialogFragment implements PhotoListView, PhotoAdapter.OnPhotoDeleteListener {
    /**
     * Tags the picker request so onActivityResult only reacts to its own result.
     */
    private final int requestCode = 228;
    private PhotoAdapter photoAdapter;
    private GridLayoutManager gridLayoutManager;
    private FloatingActionButton fab;
    private ImageView preview;
    private ProgressBar uploadProgress;
    private ImageView iv_load_failed;
    private ImageView b_reload;
    private RecyclerView photosList;
    /**
     * Uri of the last picked image; uploadImage reads from it.
     */
    Uri uri;
    String sessionUid;
    PhotoUploadPresenter session;
    final int limit = 10;
    PhotoActions uploadCallback;

    private Drawable getDrawable(@DrawableRes int resId) {
        return VectorDrawableCompat.create(getResources(), resId, null);
    }

    @Override
    public void showPhotos(List<Photo> photos) {
        if(b_reload != null){
            b_reload.setVisibility(View.GONE);
        }
        if(iv_load_failed != null){
            iv_load_failed.setVisibility(View.GONE);
        }
        if (photosList != null){
            photosList.setVisibility(View.VISIBLE);
        }
        // removeAll leaves one loading row and appendPhotos strips it, so the adapter ends up
        // holding exactly photos, e.g. 3 photos give 3 items.
        photoAdapter.removeAll();
        photoAdapter.appendPhotos(photos);
    }

    /**
     * Calculate number of columns in grid view
     */
    protected void updateSpanCount(int elementWidth, int elementHeight, int availableWidth, int availableHeight) {
        // Columns are whole cells that fit the width, at least one: 1000 px available and 320 px
        // cells give floor(3.125) = 3; 200 px gives 0, raised to 1.
        int newSpanCount = Math.max(1, (int)Math.floor((float)availableWidth * 1.0f / (float)elementWidth));

        gridLayoutManager.setSpanCount(newSpanCount);
    }

    public void setUploadCallback(PhotoActions cb){
        uploadCallback = cb;
    }

    public void onUploadStateChanged(PhotoStore state) {

    }

    @Override
    public void convertBack(Integer value) {
        onLimitChanged((Integer) value);
    }

    public UploadDialogFragment withUuid(String uid) {
        sessionUid = uid;
        return this;
    }

    @Override
    public void convert(PhotoStore state) {
        onUploadStateChanged((PhotoStore) state);
    }

    /**
     * Integer values come only from a failed list load: the grid gives way to the failed icon and
     * the reload button.
     */
    public void onLimitChanged(Integer limit) {
        if (photosList != null){
            photosList.setVisibility(View.GONE);
        }
        if(iv_load_failed != null){
            iv_load_failed.setVisibility(View.VISIBLE);
        }
        if(b_reload != null){
            // The reload button disables itself when clicked; re-enabling it here lets the user
            // retry once this failure arrives.
            b_reload.setEnabled(true);
            b_reload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removePhoto(Photo photo) {
        photoAdapter.removePhoto(photo);
    }

    @Override
    public void showPreview(Photo photo) {
        // Resets the preview to the select-image icon and restores the pick listener that
        // uploadImage removed, so a new photo can be chosen; the new photo is then added to the
        // grid.
        VectorDrawableCompat c = VectorDrawableCompat.create(getResources(), R.drawable.btn_select_image, null);
        preview.setImageDrawable(c);
        fab.setVisibility(View.INVISIBLE);
        uploadProgress.setVisibility(View.INVISIBLE);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchImagePicker();
            }
        });
        photoAdapter.addPhoto(photo);
    }

    @Override
    public void onDeleteRequested(Photo photo) {
        // The row is not removed here; it keeps its progress overlay until removePhoto takes it
        // out.
        uploadCallback.deletePhoto(photo);
    }

    protected void launchImagePicker() {
        final Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");

        startActivityForResult(getIntent, requestCode);
    }

    public void uploadImage() {
        // Removing the preview listener and hiding the upload button keeps another pick or upload
        // from starting while this one is in progress.
        preview.setOnClickListener(null);
        fab.setVisibility(View.INVISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);

        InputStream is = null;

        try {
            is = getContext().getContentResolver().openInputStream(uri);
            // If decoding yields null or a non-bitmap drawable, the getBitmap call or the cast
            // throws and the catch block restores the controls.
            BitmapDrawable bd = (BitmapDrawable)BitmapDrawable.createFromResourceStream(null, null, is, null);
            Bitmap bitmap = bd.getBitmap();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 100 whatever format was picked, so the upload is always
            // JPEG bytes held fully in memory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
            byte[] barr = buffer.toByteArray();

            uploadCallback.uploadImage(barr);
        } catch (Exception exc) {
            // image could not be read, upload is skipped
            uploadProgress.setVisibility(View.INVISIBLE);
            fab.setVisibility(View.VISIBLE);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchImagePicker();
                }
            });
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // do nothing, no further operations on this stream required
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results for other request codes leave the current preview and Uri
        // untouched.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Uri u = data.getData();

            preview.setImageURI(u);
            uri = u;

            fab.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceStage) {
        super.onCreate(savedInstanceStage);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppTheme_Dialog);

        // Restores the session key saved in onSaveInstanceState so onCreateView can restore the
        // same session.
        if (savedInstanceStage != null) {
            sessionUid = savedInstanceStage.getString("UUID");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.photomanager, container, false);

        session = PhotoUploadPresenter.restore(sessionUid);
        photosList = (RecyclerView) result.findViewById(R.id.photos_list);
        photoAdapter = new PhotoAdapter(this);
        // A throwaway list_item inflated only to read its size from layout params; it is never
        // added to the list.
        final View dwView = inflater.inflate(R.layout.list_item, (ViewGroup) result, false);

        final ViewGroup.MarginLayoutParams dwViewLP = (ViewGroup.MarginLayoutParams) dwView.getLayoutParams();
        // Cell width is the margins plus a fixed width when one is set; match_parent and
        // wrap_content are negative, so the view's minimum width is used instead. Example: margins
        // 8 and 8 with width 160 give 176.
        final int gridW = dwViewLP.leftMargin + (dwViewLP.width > 0 ? dwViewLP.width : dwView.getMinimumWidth()) + dwViewLP.rightMargin;
        final int gridH = dwViewLP.topMargin + (dwViewLP.height > 0 ? dwViewLP.height : dwView.getMinimumHeight()) + dwViewLP.bottomMargin;

        // Starts with one column until the posted measurement below sets the real count.
        gridLayoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);

        // Posted so it runs after the list has been laid out; before that getWidth() is 0 and the
        // grid would stay at one column.
        photosList.post(new Runnable() {
            @Override
            public void run() {

                updateSpanCount(
                        gridW,
                        gridH,
                        photosList.getWidth() - photosList.getPaddingLeft() - photosList.getPaddingRight(),
                        photosList.getHeight() - photosList.getPaddingTop() - photosList.getPaddingBottom()
                );
            }
        });

        photosList.setLayoutManager(gridLayoutManager);
        photosList.setAdapter(photoAdapter);

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (session != null) {
            // Detaches with sessionUid, the same key onSaveInstanceState stores and onCreateView
            // passes to restore.
            session.detach(sessionUid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // uploadCallback must be set by the time attach returns, since the load below uses it
        // directly.
        session.attach(this);
        uploadCallback.loadPhotos(0, 999, 240);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", sessionUid);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preview = (ImageView) view.findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchImagePicker();
            }
        });

        fab = (FloatingActionButton) view.findViewById(R.id.fab_upload);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });

        uploadProgress = (ProgressBar) view.findViewById(R.id.upload_progress);

        iv_load_failed = (ImageView) view.findViewById(R.id.iv_load_failed);
        b_reload = (ImageView) view.findViewById(R.id.b_reload_gallery);
        // The failure icon and reload button are looked up without assuming the layout has them,
        // so every use is null-checked.
        if(iv_load_failed != null){
            iv_load_failed.setImageDrawable(getDrawable(PhotoConfig.INSTANCE.getImageLoadFailedIcon()));
        }
        if(b_reload != null){
            b_reload.setEnabled(true);
            b_reload.setImageDrawable(getDrawable(PhotoConfig.INSTANCE.getReloadIcon()));
            b_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until onLimitChanged re-enables it, so repeated taps don't start
                    // parallel reloads.
                    b_reload.setEnabled(false);
                    uploadCallback.loadPhotos(0, 999, 240);
                }
            });
        }
    }
}
