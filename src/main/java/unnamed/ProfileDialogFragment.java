/*
 * Shows one user's profile in a dialog: text rows with icons, and a horizontal gallery that pages
 * in more thumbnails when it is scrolled to its end. onCreate reads userId and serverUri and
 * fetches a controller by uuid. The controller is attached on view creation and on resume, saved
 * on pause and released on destroy. Requests leave through profileRequester as loadUser and
 * loadMore, and results return through the ProfileView methods, which switch between the content,
 * error and reload widgets. The instance is retained, so fields such as the adapter outlive a
 * configuration change.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class ProfileDialogFragment extends DialogFragment implements ProfileView {


    /**
     * Key under which the configurator is kept.
     */
    String uuid;

    /**
     * Looked up by uuid in onCreate and used for the rest of the fragment's life; onDestroy
     * releases it and leaves it null.
     */
    ItemListController configurator;

    protected TextView genderText;
    protected TextView userNameText;
    protected TextView photosCountText;
    protected TextView chatsCountText;
    protected TextView languageText;
    protected TextView countryText;
    protected TextView cityText;
    protected TextView idText;

    protected ImageView genderIcon;
    protected ImageView photosIcon;
    protected ImageView chatsIcon;
    protected ImageView languageIcon;
    protected ImageView countryIcon;
    protected ImageView cityIcon;

    protected RecyclerView galleryRecycler;
    /**
     * Created lazily by getAdapter and, because the instance is retained, reused when the view is
     * recreated.
     */
    protected GalleryAdapter adapter;
    protected ScrollView scrollView;
    protected FrameLayout galleryContainer;
    protected ImageView reloadButton;
    protected ImageView reloadGalleryButton;
    protected ImageView loadFailedIcon;
    /**
     * Target of every load request: loadUser from onViewCreated and from both reload buttons, and
     * loadMore from the scroll listener. It must be set before the view is created on a fresh
     * start.
     */
    ItemListContract profileRequester;
    /**
     * Restored in onCreate from the arguments or the saved state, and passed with serverUri to
     * every loadUser call.
     */
    private String userId;
    private String serverUri;

    public ProfileDialogFragment() {
        super();
    }

    /**
     * Builds a vector drawable through the compat loader with no theme.
     */
    private Drawable getDrawable(@DrawableRes int drawableId) {
        return VectorDrawableCompat.create(
                getResources(),
                drawableId,
                null);
    }

    protected void setLanguage(String language) {
        languageText.setText(language);
        languageIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getLanguageIcon()));
    }

    /**
     * false only hides the container. true hides the error widgets, shows the recycler, redraws
     * all cells and re-adds the scroll listener, which removes itself after each loadMore.
     */
    @Override
    public void showGallery(boolean show) {
        if (show == false) {
            galleryContainer.setVisibility(View.GONE);
        } else {
            if(reloadGalleryButton != null){
                reloadGalleryButton.setVisibility(View.GONE);
            }
            if (loadFailedIcon != null) {
                loadFailedIcon.setVisibility(View.GONE);
            }
            if (galleryRecycler != null) {
                galleryRecycler.setVisibility(View.VISIBLE);
            }
            if (galleryContainer != null) {
                galleryContainer.setVisibility(View.VISIBLE);
            }
            galleryRecycler.getAdapter().notifyDataSetChanged();

            // Removing first keeps a single registration, so one scroll to the end cannot fire
            // loadMore twice.
            galleryRecycler.removeOnScrollListener(scrollListener);
            galleryRecycler.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Resets the count row and the gallery to hidden, then shows the count only when it is
     * non-zero; the gallery stays hidden until showGallery(true). A size of 0 leaves both hidden.
     */
    @Override
    public void setPhotosCount(int size) {
        photosCountText.setVisibility(View.GONE);
        photosIcon.setVisibility(View.GONE);
        galleryContainer.setVisibility(View.GONE);

        if (size != 0) {
            photosCountText.setVisibility(View.VISIBLE);
            photosIcon.setVisibility(View.VISIBLE);
            photosCountText.setText(
                    String.valueOf(size));
            photosIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getPhotosIcon()));
        }
    }

    /**
     * Hidden on 0; otherwise the text reads the NOW_CHATTING_WITH label, a colon and the count.
     */
    protected void setChatsCount(int counts) {
        chatsCountText.setVisibility(View.GONE);
        chatsIcon.setVisibility(View.GONE);

        if (counts != 0) {
            chatsIcon.setVisibility(View.VISIBLE);
            chatsIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getChatWithIcon()));

            chatsCountText.setVisibility(View.VISIBLE);

            chatsCountText.setText(
                    UiText.NOW_CHATTING_WITH.getValue() + ": " +
                            String.valueOf(counts));
        }
    }

    /**
     * Gender 1 or 2 always shows its icon and a visible text, which is empty unless the age is
     * non-zero, in which case it shows the age in that gender's color. Any other gender shows a
     * neutral icon only with a non-zero age: gender 0 with age 25 shows "25", and gender 0 with
     * age 0 shows nothing.
     */
    protected void setGender(int gender, int age) {
        genderText.setVisibility(View.GONE);
        genderIcon.setVisibility(View.GONE);
        if(gender == 1) {
            genderIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getFemaleIcon()));
            genderIcon.setVisibility(View.VISIBLE);

            genderText.setVisibility(View.VISIBLE);
            genderText.setText("");
            if(age != 0) {
                genderText.setTextColor(
                        getResources().getColor(R.color.colorFemale));
                genderText.setText( String.valueOf(age));
            }
        }else if(gender == 2) {
            genderIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getMaleIcon()));
            genderIcon.setVisibility(View.VISIBLE);

            genderText.setVisibility(View.VISIBLE);
            genderText.setText("");
            if(age != 0) {
                genderText.setTextColor(
                        getResources().getColor(R.color.colorMale));
                genderText.setText(String.valueOf(age));
            }
        }else{
            if(age != 0) {
                genderIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getGenderIcon()));
                genderIcon.setVisibility(View.VISIBLE);
                genderText.setTextColor(
                        getResources().getColor(android.R.color.primary_text_light));

                genderText.setText(String.valueOf(age));
                genderText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProfileRequester(ItemListContract galleryLoader) {
        this.profileRequester = galleryLoader;
    }

    /**
     * Applies a whole snapshot as delivered by convert: the profile first, then the photo list
     * handed to the adapter as it is.
     */
    public void updateFromData(ProfileData data) {
        if (data.getProfile() != null) {
            bindProfile(data.getProfile());
        }
        if (data.getPhotos() != null) {
            ((GalleryAdapter) getAdapter()).setPhotos(data.getPhotos());

            // bindProfile above hides the gallery, so photos that came before show again here
            showGallery(!data.getPhotos().isEmpty());
        }
    }

    /**
     * Must be called on a fresh instance before onCreate, which throws when uuid is null or empty;
     * returns this for chaining.
     */
    public ProfileDialogFragment setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Subclasses override this to swap the layout. Their layout must keep the ids that are used
     * without null checks; the reload buttons and the failed icon may be absent.
     */
    @LayoutRes
    protected int getLayoutId(){
        return R.layout.user_profile_comon_fragment;
    }

    protected void setUserName(String userName) {
        userNameText.setText(userName);
    }

    /**
     * Hides the reload button and shows the content, then fills each row; the setPhotosCount call
     * also hides the gallery container.
     */
    @Override
    public void bindProfile(UserProfile profile) {
        if(reloadButton != null) {
            reloadButton.setVisibility(View.GONE);
        }
        if(scrollView != null){
            scrollView.setVisibility(View.VISIBLE);
        }
        setPhotosCount(profile.getPhotosCount());
        setChatsCount(profile.getChatsCount());
        setUserName(profile.getUserName());
        setUserId(profile.getId());
        setGender(profile.getGender(), profile.getAge());
        setLanguage(profile.getLanguage());
        setCountry(profile.getCountry());
        setCity(profile.getCity());

    }

    @Override
    public void convertBack(Integer status) {
        onStatusCode((Integer)status);
    }

    /**
     * Empty hook where statuses reaching convertBack end up; subclasses may override it.
     */
    public void onStatusCode(Integer status) {

    }

    @Override
    public void convert(ProfileData data) {
        updateFromData( (ProfileData)data);
    }

    /**
     * Replaces the content with the reload button; showProfileRetry does exactly the same.
     */
    @Override
    public void showProfileError() {
        if(reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
        }
        if(reloadGalleryButton != null){
            reloadGalleryButton.setVisibility(View.GONE);
        }
        if(scrollView != null){
            scrollView.setVisibility(View.GONE);
        }

    }
    @Override
    public void showProfileRetry() {
        if(reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
        }
        if(reloadGalleryButton != null){
            reloadGalleryButton.setVisibility(View.GONE);
        }
        if(scrollView != null){
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the gallery area visible but puts the reload button and the failed icon in place of
     * the photo strip.
     */
    @Override
    public void showGalleryError() {
        if (galleryContainer != null) {
            galleryContainer.setVisibility( View.VISIBLE );
        }
        if (reloadGalleryButton != null) {
            reloadGalleryButton.setVisibility(View.VISIBLE);
        }
        if (loadFailedIcon != null) {
            loadFailedIcon.setVisibility(View.VISIBLE);
        }
        if (galleryRecycler != null) {
            galleryRecycler.setVisibility(View.GONE);
        }
    }

    protected RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new GalleryAdapter();
        }
        return adapter;
    }

    /**
     * Horizontal and not reversed; each call makes a new manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * An empty string or "0" hides the row; otherwise the text gets a leading space and the icon
     * is set.
     */
    protected void setCountry(String country) {
        if(country.length() != 0 & !country.equals("0")) {
            countryText.setText(" " + country);
            countryIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getCountryIcon()));
        }else {
            countryText.setVisibility(View.GONE);
            countryIcon.setVisibility(View.GONE);
        }
    }

    protected void setCity(String city) {
        if(city.length() != 0 & !city.equals("0")) {
            cityIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getLocationCityIcon()));
            cityText.setText(" " + city);
        }else {
            cityText.setVisibility(View.GONE);
            cityIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);
        // Retaining the instance keeps uuid, the adapter and the other fields when the activity is
        // recreated.
        setRetainInstance(true);

        // A fresh start reads the arguments. A restore reads the saved state, where UUID, userId
        // and serverUri are written by this class.
        if(savedInstanceState == null) {
            userId = getArguments().getString( "userId" );
            serverUri = getArguments().getString( "serverUri" );
        }else {
            uuid = savedInstanceState.getString( "UUID" );
            userId = savedInstanceState.getString( "userId" );
            serverUri = savedInstanceState.getString( "serverUri" );
        }
        // A fresh instance has a uuid only from setUuid; a restore takes it from the "UUID" entry.
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        configurator = ItemListController.getInstance(uuid);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The optional views (both reload buttons and the failed icon) are null-checked here and
        // later; the rest are used as found.
        View parent = inflater.inflate(getLayoutId(),
                container, false);

        galleryRecycler = (RecyclerView) parent.findViewById(R.id.gallery);
        genderText = (TextView) parent.findViewById(R.id.gender);
        userNameText = (TextView) parent.findViewById(R.id.user_name);
        photosCountText = (TextView) parent.findViewById(R.id.user_photos);
        chatsCountText = (TextView) parent.findViewById(R.id.user_chats_with);
        languageText = (TextView) parent.findViewById(R.id.user_language);
        countryText = (TextView) parent.findViewById(R.id.user_country);
        cityText = (TextView) parent.findViewById(R.id.user_city);
        idText = (TextView) parent.findViewById(R.id.user_id);
        scrollView = (ScrollView) parent.findViewById(R.id.content_scroll_view);
        galleryContainer = (FrameLayout) parent.findViewById(R.id.gallery_container);

        // The OK button only dismisses the dialog.
        parent.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ProfileDialogFragment.this.dismiss();
                    }
                }
        );

        // Wires the gallery once per view: the adapter from getAdapter is kept, while the layout
        // manager is new.
        galleryRecycler.setLayoutManager(getLayoutManager());
        galleryRecycler.setAdapter(getAdapter());
        genderIcon = (ImageView) parent.findViewById(R.id.iv_gender);
        photosIcon = (ImageView) parent.findViewById(R.id.iv_photos);
        chatsIcon = (ImageView) parent.findViewById(R.id.iv_chat_with_label_icon);
        languageIcon = (ImageView) parent.findViewById(R.id.iv_language_label_icon);
        countryIcon = (ImageView) parent.findViewById(R.id.iv_county_label_icon);
        cityIcon = (ImageView) parent.findViewById(R.id.iv_city_label_icon);
        reloadButton = (ImageView) parent.findViewById(R.id.b_reload);
        reloadGalleryButton = (ImageView) parent.findViewById(R.id.b_reload_gallery);
        loadFailedIcon = (ImageView) parent.findViewById(R.id.iv_load_failed);
        if(reloadButton != null) {
            reloadButton.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getReloadIcon()));
            // Both reload buttons hide themselves and request the whole user again with the same
            // userId and serverUri.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    profileRequester.loadUser( userId, serverUri );
                }
            });
        }
        if(reloadGalleryButton != null) {
            reloadGalleryButton.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getReloadIcon()));
            reloadGalleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    profileRequester.loadUser( userId, serverUri );
                }
            });
        }
        if(loadFailedIcon != null) {
            loadFailedIcon.setImageDrawable(getDrawable(ChatUiConfig.INSTANCE.getImageLoadFailedIcon()));
        }

        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Released here rather than in onDestroyView, so a retained instance keeps its controller
        // when the view is recreated.
        this.configurator.release();
        this.configurator = null;
        this.profileRequester = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keeps the retained dialog from being dismissed together with its view
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the controller under uuid whenever the dialog leaves the foreground; onResume
        // attaches it again.
        this.configurator.saveInstance( uuid );
    }

    @Override
    public void onResume() {
        super.onResume();
        this.configurator.attach(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys are exactly what onCreate reads back on a restore.
        outState.putString( "UUID",  uuid);
        outState.putString( "userId", userId );
        outState.putString( "serverUri", serverUri );
        super.onSaveInstanceState(outState);
    }


    /**
     * Pages the gallery: reaching the end asks for more, starting from the current item count.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView v, int newState) {
            //Get the total number of items in the list
            int totalItemCount = galleryRecycler.getLayoutManager().getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager)galleryRecycler.getLayoutManager()).findLastVisibleItemPosition();
            // Loads only when a position past 0 is visible. With 20 items and position 19 visible,
            // end is 19, so loadMore(20) is sent and the listener removes itself until
            // showGallery(true) adds it again.
            if(lastVisibleItemPosition > 00){
                GalleryAdapter adapter = (GalleryAdapter)galleryRecycler.getAdapter();
                //Check to see if the last visible item is at the end
                int end = totalItemCount - 1;
                if (lastVisibleItemPosition >= end) {
                    profileRequester.loadMore(adapter.getItemCount());
                    galleryRecycler.removeOnScrollListener(scrollListener);
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attach runs first, then loadUser runs only on a fresh start; a restore sends no request
        // here.
        this.configurator.attach(this);

        if(savedInstanceState == null){
            this.profileRequester.loadUser(userId, serverUri);
        }
    }

    protected void setUserId(String userId) {
          idText.setText("id: " + userId);
    }
}
