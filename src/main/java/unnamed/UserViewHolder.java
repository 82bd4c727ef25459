/*
 * Shows one user row in a RecyclerView and turns taps on it into presenter events. Row data
 * arrives through the UserItemView setters, as UserItemPresenter.render calls them. setBlocked,
 * setFriend and setInteractive also store flags that decide which clicks reach the
 * ChatEventListener given to bindPresenter, and which entries the options popup lists. The
 * constructor attaches click and long-click listeners to tagged action views. Every handler passes
 * through one static one-second debounce before checking those flags. Navigation requests and
 * update go to the ProfileAdapterCallback, and update sends this row's adapter position.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserViewHolder extends RecyclerView.ViewHolder implements BindableUserItemView {

    /**
     * Static, so the one-second debounce is shared by every holder: an accepted click on one row
     * blocks clicks on all rows for the next second.
     */
    private static long lastClickTime;

    /**
     * Receives navigation and update requests. It is never null-checked, so it must be set before
     * openChat, openProfile, reportAbuse or update run.
     */
    private ProfileAdapterCallback itemCallback;
    private VectorDrawableCompat placeholder;
    private ChatEventListener presenter;
    private ImageView statusIcon, avatar, blockIcon, optionsButton, genderIcon, followersIcon;
    private TextView
            nameText,       ageText,                messagesCountText,
            languageText,   languageShortText,      locationText,
            locationShortText,                      messageText,    photosCountText,
            locationLanguageText, locationLanguageShortText, followersCountText;

    /**
     * Set through the UserItemView setters and read by the click handlers and showOptionsMenu. All
     * start false, so until setInteractive(true) is called, only the profile and abuse actions get
     * through.
     */
    private boolean blocked, interactive, friend;

    public UserViewHolder(View itemView) {
        // Each view is looked up by id and may be absent from a given layout, in which case
        // findViewById gives null; that is why every setter checks for null.
        super(itemView);
        statusIcon        = (ImageView) itemView.findViewById(R.id.iv_status);
        photosCountText   = (TextView) itemView.findViewById(R.id.tv_photos_count);
        followersIcon     = (ImageView) itemView.findViewById(R.id.iv_followers);
        followersCountText= (TextView) itemView.findViewById(R.id.tv_followers_count);
        avatar            = (ImageView) itemView.findViewById(R.id.iv_avatar);
        blockIcon         = (ImageView) itemView.findViewById(R.id.iv_block);
        nameText          = (TextView) itemView.findViewById(R.id.tv_name);
        optionsButton     = (ImageView) itemView.findViewById(R.id.ib_options);
        genderIcon        = (ImageView) itemView.findViewById(R.id.iv_gender);
        ageText           = (TextView) itemView.findViewById(R.id.tv_age);
        messageText       = (TextView) itemView.findViewById(R.id.tv_message);
        messagesCountText = (TextView) itemView.findViewById(R.id.tv_messages_count);
        locationLanguageText      = (TextView) itemView.findViewById(R.id.tv_location_language);
        locationLanguageShortText = (TextView) itemView.findViewById(R.id.tv_location_language_short);
        locationText      = (TextView) itemView.findViewById(R.id.tv_location);
        locationShortText = (TextView) itemView.findViewById(R.id.tv_location_short);
        languageText      = (TextView) itemView.findViewById(R.id.tv_language);
        languageShortText = (TextView) itemView.findViewById(R.id.tv_language_short);

        // The fixed icons are loaded once here as vector drawables from ChatUiConfig. The status
        // and gender icons change per row and are loaded in their setters.
        if (blockIcon != null) blockIcon.setImageDrawable(
                VectorDrawableCompat.create(
                        blockIcon.getContext().getResources(),
                        ChatUiConfig.INSTANCE.getNoPhotoIcon(),
                        null));
        if (followersIcon != null) followersIcon.setImageDrawable(
                VectorDrawableCompat.create(
                        followersIcon.getContext().getResources(),
                        ChatUiConfig.INSTANCE.getFollowersIcon(),
                        null));
        if (optionsButton != null) optionsButton.setImageDrawable(
                VectorDrawableCompat.create(
                        optionsButton.getContext().getResources(),
                        ChatUiConfig.INSTANCE.getOptionsButtonIcon(),
                        null));

        // Views whose content description contains "action" are wired by their tag:
        // the action name sets the click handler, a "Long" prefixed one the long-click handler
        ArrayList<View> clickableViews = new ArrayList<>();
        itemView.findViewsWithText(clickableViews, "action", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        // Only views with a tag are wired. A tag may name one click action and one long-click
        // action; for example, "ChatLongPopup" opens the chat on click and the options menu on
        // long click.
        for (View view : clickableViews) {
            if (view.getTag() != null) {
                // toString lets any tag object be matched by its text.
                String viewTag = view.getTag().toString();

                // Each click check first removes the "Long" form of its name, so a long-only tag
                // does not also get a click listener. For "ChatLongPopup", removing "LongPopup"
                // leaves "Chat", which fails this check and then matches the chat branch. The
                // first matching branch wins, so a tag naming two click actions gets only the
                // earlier one.
                if (viewTag.replace("LongPopup", "").contains("Popup")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showOptionsMenu(v);
                                }
                            });
                } else if (viewTag.replace("LongProfile", "").contains("Profile")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onProfileClicked();
                                }
                            });
                } else if (viewTag.replace("LongChat", "").contains("Chat")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onChatClicked();
                                }
                            });
                } else if (viewTag.replace("LongRemoveFriend", "").contains("RemoveFriend")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRemoveFriendClicked();
                                }
                            });
                } else if (viewTag.replace("LongBlock", "").replace("UnBlock", "").contains("Block")) {
                    // Reached by a plain "Block" tag only. "UnBlock" is stripped in the check
                    // above, so such a tag falls through to the UnBlock branch below.
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBlockClicked();
                                }
                            });
                } else if (viewTag.replace("LongAbuse", "").contains("Abuse")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onAbuseClicked();
                                }
                            });
                } else if (viewTag.replace("LongUnBlock", "").contains("UnBlock")) {
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onUnblockClicked();
                                }
                            });
                } else if (viewTag.replace("LongDeleteMessages", "").contains("DeleteMessages")) {
                    // DeleteMessages exists only as a tag action; the options menu has no entry
                    // for it.
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onDeleteMessagesClicked();
                                }
                            });
                }

                // Long-click actions need the "Long" prefix. Each listener returns true, so the
                // long press is consumed and no click follows it.
                if (viewTag.contains("LongPopup")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showOptionsMenu(v);
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongProfile")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onProfileClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongChat")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onChatClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongRemoveFriend")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onRemoveFriendClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongBlock")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onBlockClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongAbuse")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onAbuseClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongUnBlock")) {
                    // A "LongUnBlock" tag reaches here because it does not contain "LongBlock" as
                    // a substring.
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onUnblockClicked();
                                    return true;
                                }
                            });
                } else if (viewTag.contains("LongDeleteMessages")) {
                    view.setOnLongClickListener(
                            new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    onDeleteMessagesClicked();
                                    return true;
                                }
                            });
                }
            }
        }
    }

    // Each action ignores clicks within one second of the previous accepted one
    private void onProfileClicked() {
        // Example: after an accepted click at 5000 ms, one at 5999 ms is ignored and one at 6000
        // ms is accepted. Profile needs only a bound presenter.
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            if (presenter != null) {
                presenter.onProfileClicked();
            }
        }
    }

    private void onBlockClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            // The time is recorded before the state check. A click refused for being blocked or
            // non-interactive therefore still starts a new one-second window.
            lastClickTime = System.currentTimeMillis();

            // Blocking is offered only for an interactive row that is not yet blocked.
            if (presenter != null && !blocked && interactive)
                presenter.onBlockClicked();
        }
    }

    private void onUnblockClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            // The mirror of block: needs a blocked, interactive row.
            if (presenter != null && blocked && interactive)
                presenter.onUnblockClicked();
        }
    }

    private void onRemoveFriendClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            // Only a friend on an interactive row can be removed.
            if (presenter != null && friend && interactive)
                presenter.onRemoveFriendClicked();
        }
    }

    private void onChatClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            // Chat needs an interactive row that is not blocked.
            if (presenter != null && !blocked && interactive)
                presenter.onChatClicked();
        }
    }

    private void onDeleteMessagesClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            // Needs only an interactive row; the blocked and friend flags do not matter here.
            if (presenter != null && interactive)
                presenter.onDeleteMessagesClicked();
        }
    }

    private void onAbuseClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000){
            lastClickTime = System.currentTimeMillis();

            // Abuse reports ignore the interactive flag, so a non-interactive row can still report
            // as long as it is not blocked.
            if (presenter != null && !blocked)
                presenter.onAbuseClicked();
        }
    }

    /**
     * Builds the menu from the current flags and maps each item id back to the debounced handlers.
     * A menu choice therefore passes the same state checks and one-second window as a direct
     * click.
     */
    private void showOptionsMenu(View target) {
        // A new menu is built on every open, so it reflects the flags at that moment.
        PopupMenu popupMenu = new PopupMenu(target.getContext(), target);

        // Non-interactive rows get only Profile (1) and Report abuse (4). For an interactive row,
        // being blocked hides Chat, Block and Report abuse and adds Unblock; for example, a
        // blocked friend sees Profile, Delete from friends and Unblock.
        if (!interactive) {
            popupMenu.getMenu().add(0, 1, 0, UiText.PROFILE.getValue());
            popupMenu.getMenu().add(0, 4, 0, UiText.REPORT_ABUSE.getValue());
        } else {
            if (!blocked) popupMenu.getMenu().add(0, 0, 0, UiText.CHAT.getValue());
            popupMenu.getMenu().add(0, 1, 0, UiText.PROFILE.getValue());
            if (friend)   popupMenu.getMenu().add(0, 2, 0, UiText.DELETE_FROM_FRIENDS.getValue());
            if (!blocked) popupMenu.getMenu().add(0, 3, 0, UiText.BLOCK_PERSON.getValue());
            if (!blocked) popupMenu.getMenu().add(0, 4, 0, UiText.REPORT_ABUSE.getValue());
            if (blocked)  popupMenu.getMenu().add(0, 5, 0, UiText.UNBLOCK_PERSON.getValue());
        }

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                                // Ids match those added above: 0 chat, 1 profile, 2 remove friend,
                                // 3 block, 4 abuse, 5 unblock. Returning true marks the selection
                                // as handled.
                                switch (item.getItemId()) {
                                    case 0: {
                                            onChatClicked(); break;
                                    }
                                    case 1: {
                                            onProfileClicked(); break;
                                    }
                                    case 2: {
                                            onRemoveFriendClicked(); break;
                                    }
                                    case 3: {
                                            onBlockClicked(); break;
                                    }
                                    case 4: {
                                            onAbuseClicked(); break;
                                    }
                                    case 5: {
                                            onUnblockClicked(); break;
                                    }
                                }
                                return true;
                        }
                });
    }

    @Override
    public void setGenderIcon(@DrawableRes int iconRes) {
        if (genderIcon != null) {
            // Creates a new vector drawable for the given resource on every call.
            VectorDrawableCompat iconDrawableCompat = VectorDrawableCompat.create(
                    itemView.getContext().getResources(), iconRes, null);
            genderIcon.setImageDrawable(iconDrawableCompat);
        }
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(itemView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void openChat(String userIdAndServerUri) {
        // Passes the presenter's comma-joined id and URI to the callback unchanged; openProfile
        // and reportAbuse below do the same with their own routes.
        itemCallback.routeToChat(userIdAndServerUri);
    }

    @Override
    public void openProfile(String userIdAndServerUri) {
        itemCallback.routeToProfile(userIdAndServerUri);
    }

    @Override
    public void reportAbuse(String userIdAndServerUri) {
        itemCallback.routeToAbuse(userIdAndServerUri);
    }

    @Override
    public void setName(String name) {
        if (nameText != null) nameText.setText(name);
    }

    @Override
    public void setAge(String age) {
        if (ageText != null) ageText.setText(age);
    }

    @Override
    public void setAvatar(String url) {
        // While the image loads, the placeholder is shown. Crop runs before rounding.
        if (avatar != null) Picasso
                .with(avatar.getContext())
                .load(url)
                .placeholder(placeholder)
                .transform(new CropTransformation())
                .transform(new RoundedCornerTransformation())
                .into(avatar);
    }

    @Override
    public void setPhotosCount(String count) {
        if (photosCountText != null) photosCountText.setText(count);
    }

    @Override
    public void setFollowersCount(String count) {
        if (followersCountText != null) followersCountText.setText(count);
    }

    @Override
    public void setMessage(String message) {
        // UserItemPresenter passes the shared-photo text here in place of a .jpg file name.
        if (messageText != null) messageText.setText(message);
    }

    @Override
    public void setMessagesCount(String count) {
        if (messagesCountText != null) messagesCountText.setText(count);
    }

    @Override
    public void setLanguage(String language) {
        if (languageText != null) languageText.setText(language);
    }

    @Override
    public void setLanguageShort(String language) {
        if (languageShortText != null) languageShortText.setText(language);
    }

    @Override
    public void setLocation(String location) {
        if (locationText != null) locationText.setText(location);
    }

    /**
     * Used by setAvatar while an image loads. Set it before the first setAvatar call for the
     * placeholder to show.
     */
    public void setPlaceholder(VectorDrawableCompat placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void bindPresenter(ChatEventListener presenter) {
        // The listener that receives every accepted click. Until it is set, clicks are still
        // debounced but reach nobody.
        this.presenter = presenter;
    }

    public void setItemCallback(ProfileAdapterCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void setLocationShort(String location) {
        if (locationShortText != null) locationShortText.setText(location);
    }

    @Override
    public void setLocationLanguage(String locationLanguage) {
        // Receives a combined "country / language" string, such as "-- / fr" when the country is
        // unknown.
        if (locationLanguageText != null) locationLanguageText.setText(locationLanguage);
    }

    @Override
    public void setLocationLanguageShort(String locationLanguageShort) {
        if (locationLanguageShortText != null) locationLanguageShortText.setText(locationLanguageShort);
    }

    public void setVisible(boolean visible) {
        // Passes the row's visibility to the presenter's setSubscribed; without a bound presenter
        // it does nothing.
        if (presenter != null) presenter.setSubscribed(visible);
    }

    @Override
    public void showStatusIcon(@DrawableRes int iconRes) {
        if (statusIcon != null) {
            // A new vector drawable is created on each call, as in setGenderIcon.
            VectorDrawableCompat iconDrawableCompat = VectorDrawableCompat.create(
                    itemView.getContext().getResources(), iconRes, null);
            statusIcon.setImageDrawable(iconDrawableCompat);
        }
    }

    @Override
    public void setMessagesCountVisible(boolean visible) {
        // Hidden with GONE when the presenter reports no unread messages.
        if (messagesCountText != null) messagesCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void update() {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no current
        // adapter position, and that value is passed on as is.
        itemCallback.update(getAdapterPosition());
    }

    @Override
    public void setPhotosVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden count frees its space in the layout.
        if (photosCountText != null) photosCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFollowersVisible(boolean visible) {
        if (followersCountText != null) followersCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The follower count and its icon are shown or hidden together.
        if (followersIcon != null) followersIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        // Besides showing the block icon, the flag changes which clicks and menu entries the row
        // allows.
        if (blockIcon != null) blockIcon.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFriend(boolean friend) {
        // Stored only, for the remove-friend check and the menu entry; no view reflects it.
        this.friend = friend;
    }
}
