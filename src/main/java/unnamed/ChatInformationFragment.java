/*
 * Concrete user-details dialog. It inflates the layout and fills the avatar, status, gender, name,
 * age and location from a ChatInformationState passed to convert. It also reacts to coded
 * ChatInformationRouteData events passed to convertBack. Blocked, friend, messages and
 * wrong-gender flags arrive as events and decide which entries the options popup offers; choosing
 * an entry calls the matching listener method. Profile and abuse events go to the router, and text
 * events show as a Snackbar.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ChatInformationFragment extends BaseChatInformationFragment {
    private ImageView avatarView;
    private ImageView statusIcon;
    private ImageView blockIcon;
    private ImageView genderIcon;
    private ImageButton optionsButton;
    /**
     * Set to the clicked options button and used by showOptionsMenu as the popup's anchor and
     * context.
     */
    private View anchorView;
    private TextView nameView;
    private TextView ageView;
    private TextView locationView;
    /**
     * These flags are copied from events 1, 2 and 3 and shape the options menu; blocked also
     * toggles blockIcon.
     */
    private boolean blocked;
    private boolean friend;
    private boolean hasMessages;
    private View rootView;
    /**
     * Holds the wrong-gender confirmation while the fragment is not resumed; onResume runs and
     * clears it.
     */
    private Runnable pendingAction;
    private boolean wrongGender = false;

    public ChatInformationFragment() {
    }

    /**
     * userData is expected as "id,uri", the form ChatInformationPresenter builds for codes 5 and
     * 6; e.g. "42,s" gives user_id "42" and socket_uri "s". A string with no comma throws
     * ArrayIndexOutOfBoundsException at parts[1]. Null leaves both arguments unset, so getUserId()
     * returns null and onResume disables the options button.
     */
    public static ChatInformationFragment newInstance(@Nullable String userData) {
        Bundle args = new Bundle();
        if (userData != null) {
            String[] parts = userData.split(",");
            args.putString("user_id", parts[0]);
            args.putString("socket_uri", parts[1]);
        }

        ChatInformationFragment fragment = new ChatInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void handleEvent(ChatInformationRouteData event) {
        // Codes 1, 2, 3 and 10 carry a flag as the presence of data: any non-null string, even "",
        // means true and null means false. Code 4 carries a drawable id instead of text. Any other
        // code is ignored.
        switch (event.getCode()) {
            case 1:
                this.blocked = event.getData() != null;
                // 0 is View.VISIBLE and 8 is View.GONE, so the block icon shows only while
                // blocked.
                this.blockIcon.setVisibility(this.blocked ? 0 : 8);
                break;
            case 2:
                this.friend = event.getData() != null;
                break;
            case 3:
                this.hasMessages = event.getData() != null;
                break;
            case 4:
                Drawable status = VectorDrawableCompat.create(this.getResources(), event.getResId(), null);
                this.statusIcon.setImageDrawable(status);
                break;
            case 5:
                this.getRouter().routeToProfile(event.getData());
                break;
            case 6:
                this.getRouter().routeToAbuse(event.getData());
                break;
            case 7:
                // -1 is Snackbar.LENGTH_SHORT; codes 7 and 8 are displayed the same way.
                Snackbar.make(this.rootView, event.getData(), -1).show();
                break;
            case 8:
                Snackbar.make(this.rootView, event.getData(), -1).show();
                break;
            case 9:
                this.showOptionsMenu();
                break;
            case 10:
                this.wrongGender = event.getData() != null;
        }

    }

    public void bindUser(ChatInformationState user) {
        // The no-photo placeholder is set first, so it stays when avatarUrl is null and shows
        // until Picasso delivers the cropped, rounded image.
        Drawable avatar = VectorDrawableCompat.create(this.getResources(), ChatUiConfig.INSTANCE.getNoPhotoIcon(), null);
        this.avatarView.setImageDrawable(avatar);
        if (user.getAvatarUrl() != null) {
            Picasso.with(this.getContext()).load(user.getAvatarUrl()).transform(new CropTransformation()).transform(new RoundedCornerTransformation()).into(this.avatarView);
        }

        // Icon ids of 0 or less are skipped, leaving whatever drawable the view already had.
        if (user.getStatusIcon() > 0) {
            Drawable status = VectorDrawableCompat.create(this.getResources(), user.getStatusIcon(), null);
            this.statusIcon.setImageDrawable(status);
        }

        if (user.getGenderIcon() > 0) {
            Drawable gender = VectorDrawableCompat.create(this.getResources(), user.getGenderIcon(), null);
            this.genderIcon.setImageDrawable(gender);
        }

        this.blocked = user.isBlocked();
        this.blockIcon.setVisibility(this.blocked ? 0 : 8);
        this.nameView.setText(user.getName());
        // String.valueOf is needed because an int passed to setText would be taken as a string
        // resource id.
        this.ageView.setText(String.valueOf(user.getAge()));
        // The location view may be missing from the layout, in which case findViewById left it
        // null. Placeholders from the presenter show as "-- / --".
        if (this.locationView != null) {
            this.locationView.setText(String.format("%s / %s", user.getCountryShort(), user.getLanguageShort()));
        }

    }

    /**
     * Item ids 0 to 6 match the click switch below. Entry 0 is always present, 1 and 2 only when
     * not blocked, 3 only when blocked, and 4, 5 and 6 only when their flag is set. For example, a
     * blocked friend with messages gets entries 0, 3, 4 and 5.
     */
    public void showOptionsMenu() {
        PopupMenu menu = new PopupMenu(this.anchorView.getContext(), this.anchorView);
        menu.getMenu().add(0, 0, 0, UiText.PROFILE.getValue());
        if (!this.blocked) {
            menu.getMenu().add(0, 1, 0, UiText.REPORT_ABUSE.getValue());
        }

        if (!this.blocked) {
            menu.getMenu().add(0, 2, 0, UiText.BLOCK_PERSON.getValue());
        }

        if (this.blocked) {
            menu.getMenu().add(0, 3, 0, UiText.UNBLOCK_PERSON.getValue());
        }

        if (this.friend) {
            menu.getMenu().add(0, 4, 0, UiText.DELETE_FROM_FRIENDS.getValue());
        }

        if (this.hasMessages) {
            menu.getMenu().add(0, 5, 0, UiText.DELETE_ALL_MESSAGES.getValue());
        }

        if (this.wrongGender) {
            menu.getMenu().add(0, 6, 0, UiText.WRONG_GENDER.getValue());
        }

        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        ChatInformationFragment.this.getListener().openProfile();
                        break;
                    case 1:
                        ChatInformationFragment.this.getListener().reportAbuse();
                        break;
                    case 2:
                        ChatInformationFragment.this.getListener().blockUser();
                        break;
                    case 3:
                        ChatInformationFragment.this.getListener().unblockUser();
                        break;
                    case 4:
                        ChatInformationFragment.this.getListener().removeFriend();
                        break;
                    case 5:
                        ChatInformationFragment.this.getListener().deleteMessages();
                        break;
                    case 6:
                        // The dialog is shown right away when resumed, otherwise from onResume()
                        ChatInformationFragment.this.pendingAction = () -> {
                            MessageDialog.create(UiText.WRONG_GENDER.getValue(), UiText.USER_IS_FEMALE.getValue(),
                                    UiText.YES.getValue(), UiText.NO.getValue())
                                    .setListener(new MessageDialog.MessageListener() {
                                        public void onPositive() {
                                            // Only the positive button sends the report; the
                                            // neutral and cancel callbacks do nothing.
                                            ChatInformationFragment.this.getListener().reportWrongGender();
                                        }

                                        public void onNeutral() {
                                        }

                                        public void onCancelled() {
                                        }
                                    }).show(ChatInformationFragment.this.getFragmentManager(), null);
                        };
                        if (ChatInformationFragment.this.isResumed()) {
                            ChatInformationFragment.this.pendingAction.run();
                            ChatInformationFragment.this.pendingAction = null;
                        }
                }

                // Returns true for every click, including ids the switch does not match, marking
                // each as handled.
                return true;
            }
        });
    }

    @Override
    public void convertBack(ChatInformationRouteData data) {
        // View entry point for events; the presenter reaches it either directly or through
        // MainThreadViewProxy, which calls it on the main thread.
        this.handleEvent((ChatInformationRouteData) data);
    }

    @Override
    public void convert(ChatInformationState data) {
        this.bindUser((ChatInformationState) data);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        this.rootView = inflater.inflate(this.getLayoutResId(), container, false);
        this.statusIcon = rootView.findViewById(AppResources.ViewIds.iv_status);
        this.avatarView = rootView.findViewById(AppResources.ViewIds.iv_avatar);
        this.blockIcon = rootView.findViewById(AppResources.ViewIds.iv_block);
        this.genderIcon = rootView.findViewById(AppResources.ViewIds.iv_gender);
        this.optionsButton = rootView.findViewById(AppResources.ViewIds.ib_options);
        Drawable optionsIcon = VectorDrawableCompat.create(this.getResources(), ChatUiConfig.INSTANCE.getOptionsButtonIcon(), null);
        // The options button may be missing from the layout; then no click listener is set and the
        // menu cannot be opened from here.
        if (this.optionsButton != null) {
            this.optionsButton.setImageDrawable(optionsIcon);
        }

        this.nameView = rootView.findViewById(AppResources.ViewIds.tv_name);
        this.ageView = rootView.findViewById(AppResources.ViewIds.tv_age);
        this.locationView = rootView.findViewById(AppResources.ViewIds.tv_location_language);
        if (this.optionsButton != null) {
            this.optionsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The clicked view becomes the popup anchor. The wrong-gender option is
                    // requested before the menu, so the presenter gets a chance to update that
                    // flag first.
                    ChatInformationFragment.this.anchorView = view;
                    ChatInformationFragment.this.getListener().updateWrongGenderOption();
                    ChatInformationFragment.this.getListener().showOptionsMenu();
                }
            });
        }

        return rootView;
    }

    public void onResume() {
        super.onResume();
        if (this.optionsButton != null) {
            // Options stay disabled when no user id arrived, e.g. after newInstance(null).
            this.optionsButton.setEnabled(this.getUserId() != null);
        }

        if (this.pendingAction != null) {
            this.pendingAction.run();
            // Cleared after running so the confirmation does not appear again on the next resume.
            this.pendingAction = null;
        }

    }
}
