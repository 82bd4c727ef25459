/*
 * Shows one profile as a RecyclerView row and turns taps on it into UserActionListener calls. The
 * constructor looks up child views that may be absent from the layout, so each setter skips a
 * missing one. It also wires click and long-click handlers from the tags on views whose content
 * description matches "action". Every click passes through a one-second throttle shared by all
 * rows and through the blocked, friend and actionsEnabled gates that the ProfileView2 setters
 * record. Navigation and redraw requests go to the ProfileAdapterCallback, which must be set
 * before openChat, openProfile, openAbuse or update runs.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileViewHolder extends RecyclerView.ViewHolder implements InteractiveProfileView {

    /**
     * Receives accepted clicks; while it is null, taps still pass the throttle and stamp the time
     * but reach nobody.
     */
    private UserActionListener listener;
    private ProfileAdapterCallback callback;

    private ImageView statusIcon;
    private TextView photosCountView;
    private ImageView followersIcon;
    private TextView followersCountView;
    private ImageView avatarView;
    private ImageView blockIcon;
    private TextView nameView;
    private ImageView optionsButton;
    private ImageView genderIcon;
    private TextView ageView;
    private TextView locationLanguageView;
    private TextView locationLanguageShortView;
    private TextView locationView;
    private TextView locationShortView;
    private TextView languageView;
    private TextView languageShortView;

    /**
     * Used by Picasso while the avatar loads; it must be set through setPlaceholder before
     * setAvatar for it to apply.
     */
    private VectorDrawableCompat placeholder;

    /**
     * These three gates start false, so before the first refresh only profile and abuse clicks get
     * through.
     */
    private boolean actionsEnabled;
    private boolean blocked;
    private boolean friend;
    /**
     * Static, so the throttle spans every holder: a tap on one row within a second of an accepted
     * tap on another row is ignored.
     */
    private static long lastClickTime;

    public ProfileViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null for ids not in this layout, which is why the setters check
        // their view first.
        statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        photosCountView = (TextView) itemView.findViewById(R.id.tv_photos_count);
        followersIcon = (ImageView) itemView.findViewById(R.id.iv_followers);
        followersCountView = (TextView) itemView.findViewById(R.id.tv_followers_count);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        blockIcon = (ImageView) itemView.findViewById(R.id.iv_block);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        optionsButton = (ImageView) itemView.findViewById(R.id.ib_options);
        genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender);
        ageView = (TextView) itemView.findViewById(R.id.tv_age);
        locationLanguageView = (TextView) itemView.findViewById(R.id.tv_location_language);
        locationLanguageShortView = (TextView) itemView.findViewById(R.id.tv_location_language_short);
        locationView = (TextView) itemView.findViewById(R.id.tv_location);
        locationShortView = (TextView) itemView.findViewById(R.id.tv_location_short);
        languageView = (TextView) itemView.findViewById(R.id.tv_language);
        languageShortView = (TextView) itemView.findViewById(R.id.tv_language_short);

        // These icons do not depend on the user, so they are set once here rather than on each
        // bind.
        if (blockIcon != null) {
            blockIcon.setImageDrawable(VectorDrawableCompat.create(blockIcon.getContext().getResources(), ChatUiConfig.INSTANCE.getBlackListedIcon(), null));
        }
        if (followersIcon != null) {
            followersIcon.setImageDrawable(VectorDrawableCompat.create(followersIcon.getContext().getResources(), ChatUiConfig.INSTANCE.getFollowersIcon(), null));
        }
        if (optionsButton != null) {
            optionsButton.setImageDrawable(VectorDrawableCompat.create(optionsButton.getContext().getResources(), ChatUiConfig.INSTANCE.getOptionsButtonIcon(), null));
        }

        // Views described as "action" carry a tag naming the click action; a "Long" prefix binds it to long click
        ArrayList<View> actions = new ArrayList<>();
        // Matching on content description ignores case and works by substring, so any description
        // containing "action" qualifies.
        itemView.findViewsWithText(actions, "action", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : actions) {
            // A matched view with no tag gets no handler.
            if (v.getTag() != null) {
                String tag = v.getTag().toString();
                // Each click test first removes the Long form of the name, so a name meant only
                // for long click does not also bind a click; the first name that matches wins. For
                // tag "ChatLongPopup", stripping "LongPopup" leaves "Chat", which has no "Popup",
                // so the chat test binds the click, and the long-click chain below binds the
                // popup.
                if (tag.replace("LongPopup", "").contains("Popup")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPopupMenu(view);
                        }
                    });
                } else if (tag.replace("LongProfile", "").contains("Profile")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            profileClicked();
                        }
                    });
                } else if (tag.replace("LongChat", "").contains("Chat")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chatClicked();
                        }
                    });
                } else if (tag.replace("LongRemoveFriend", "").contains("RemoveFriend")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeFriendClicked();
                        }
                    });
                } else if (tag.replace("LongBlock", "").replace("UnBlock", "").contains("Block")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blockClicked();
                        }
                    });
                } else if (tag.replace("LongAbuse", "").contains("Abuse")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            abuseClicked();
                        }
                    });
                } else if (tag.replace("LongUnBlock", "").contains("UnBlock")) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unblockClicked();
                        }
                    });
                }

                // The long-click chain looks for the Long names directly and is independent of the
                // click chain, so one view can carry one action of each kind.
                if (tag.contains("LongPopup")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showPopupMenu(view);
                            // Returning true consumes the long press, so the view's click listener
                            // does not also fire.
                            return true;
                        }
                    });
                } else if (tag.contains("LongProfile")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            profileClicked();
                            return true;
                        }
                    });
                } else if (tag.contains("LongChat")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            chatClicked();
                            return true;
                        }
                    });
                } else if (tag.contains("LongRemoveFriend")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            removeFriendClicked();
                            return true;
                        }
                    });
                } else if (tag.contains("LongBlock")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            blockClicked();
                            return true;
                        }
                    });
                } else if (tag.contains("LongAbuse")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            abuseClicked();
                            return true;
                        }
                    });
                } else if (tag.contains("LongUnBlock")) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            unblockClicked();
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * In this and the other click methods, the time is stamped before the listener and gate
     * checks, so an ignored tap still starts the lockout. After an accepted tap at 5000 ms, a tap
     * at 5600 is ignored and one at 6000 passes, since the test is >=.
     */
    private void profileClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onProfileClicked();
            }
        }
    }

    /**
     * Blocking needs a user who is not already blocked, and actions enabled.
     */
    private void blockClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                if (!blocked && actionsEnabled) {
                    listener.onBlockClicked();
                }
            }
        }
    }

    /**
     * The mirror case: unblocking needs the user already blocked.
     */
    private void unblockClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                if (blocked && actionsEnabled) {
                    listener.onUnblockClicked();
                }
            }
        }
    }

    /**
     * Only friends can be removed, and only with actions enabled.
     */
    private void removeFriendClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                if (friend && actionsEnabled) {
                    listener.onRemoveFriendClicked();
                }
            }
        }
    }

    /**
     * Chat is refused for blocked users and when actions are off.
     */
    private void chatClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                if (!blocked && actionsEnabled) {
                    listener.onChatClicked();
                }
            }
        }
    }

    /**
     * Abuse skips the actionsEnabled gate, matching the reduced menu, which still offers a report.
     */
    private void abuseClicked() {
        if (System.currentTimeMillis() >= lastClickTime + 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                if (!blocked) {
                    listener.onAbuseClicked();
                }
            }
        }
    }

    /**
     * The menu is built from the gates at tap time, and ids 0 to 5 stand for chat, profile, remove
     * friend, block, abuse and unblock. With actions off, only ids 1 and 4 appear; with actions on
     * for a blocked friend, the items are profile, delete from friends and unblock.
     */
    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        if (!actionsEnabled) {
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, UiText.PROFILE.getValue());
            popup.getMenu().add(Menu.NONE, 4, Menu.NONE, UiText.REPORT_ABUSE.getValue());
        } else {
            if (!blocked) {
                popup.getMenu().add(Menu.NONE, 0, Menu.NONE, UiText.CHAT.getValue());
            }
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, UiText.PROFILE.getValue());
            if (friend) {
                popup.getMenu().add(Menu.NONE, 2, Menu.NONE, UiText.DELETE_FROM_FRIENDS.getValue());
            }
            if (!blocked) {
                popup.getMenu().add(Menu.NONE, 3, Menu.NONE, UiText.BLOCK_PERSON.getValue());
            }
            if (!blocked) {
                popup.getMenu().add(Menu.NONE, 4, Menu.NONE, UiText.REPORT_ABUSE.getValue());
            }
            if (blocked) {
                popup.getMenu().add(Menu.NONE, 5, Menu.NONE, UiText.UNBLOCK_PERSON.getValue());
            }
        }
        popup.show();


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Choices go through the click methods, so the throttle and the gates are checked
                // again when an item is selected.
                switch (item.getItemId()) {
                    case 0:
                        chatClicked();
                        break;
                    case 1:
                        profileClicked();
                        break;
                    case 2:
                        removeFriendClicked();
                        break;
                    case 3:
                        blockClicked();
                        break;
                    case 4:
                        abuseClicked();
                        break;
                    case 5:
                        unblockClicked();
                        break;
                }
                // Returns true for every id, marking the selection as handled.
                return true;
            }
        });
    }

    @Override
    public void setGenderIcon(@DrawableRes int iconRes) {
        if (genderIcon != null) {
            // Built on each call, since the presenter picks a different resource per user.
            VectorDrawableCompat drawable = VectorDrawableCompat.create(itemView.getContext().getResources(), iconRes, null);
            genderIcon.setImageDrawable(drawable);
        }
    }

    @Override
    public void showMessage(String uiString) {
        // Shown briefly, anchored to this row's view.
        Snackbar.make(itemView, uiString, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void openChat(String uid) {
        // There is no null check, so setCallback must come first; the same holds for the other
        // open methods and update.
        callback.routeToChat(uid);
    }

    @Override
    public void openProfile(String uid) {
        callback.routeToProfile(uid);
    }

    @Override
    public void openAbuse(String uid) {
        callback.routeToAbuse(uid);
    }

    @Override
    public void setName(String string) {
        if (nameView != null) {
            nameView.setText(string);
        }
    }

    @Override
    public void setAge(String string) {
        if (ageView != null) {
            ageView.setText(string);
        }
    }

    @Override
    public void setAvatar(String avatarUrl) {
        if (avatarView != null) {
            // Picasso loads asynchronously and shows the placeholder in the meantime; the crop
            // transform runs before the rounded-corner one. Loading into the same ImageView again
            // on a recycled row replaces the earlier request.
            Picasso.with(avatarView.getContext())
                    .load(avatarUrl)
                    .placeholder(placeholder)
                    .transform(new CropTransformation())
                    .transform(new RoundedCornerTransformation())
                    .into(avatarView);
        }
    }

    @Override
    public void setPhotosCount(String string) {
        if (photosCountView != null) {
            photosCountView.setText(string);
        }
    }

    @Override
    public void setFollowersCount(String string) {
        if (followersCountView != null) {
            followersCountView.setText(string);
        }
    }

    @Override
    public void setLanguage(String string) {
        if (languageView != null) {
            languageView.setText(string);
        }
    }

    @Override
    public void setLanguageShort(String string) {
        if (languageShortView != null) {
            languageShortView.setText(string);
        }
    }

    @Override
    public void setLocation(String string) {
        if (locationView != null) {
            locationView.setText(string);
        }
    }

    public void setPlaceholder(VectorDrawableCompat placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public void setCallback(ProfileAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLocationShort(String string) {
        if (locationShortView != null) {
            locationShortView.setText(string);
        }
    }

    @Override
    public void setLocationLanguage(String string) {
        if (locationLanguageView != null) {
            locationLanguageView.setText(string);
        }
    }

    @Override
    public void setLocationLanguageShort(String string) {
        if (locationLanguageShortView != null) {
            locationLanguageShortView.setText(string);
        }
    }

    /**
     * Forwarded as onVisibilityChanged. ForwardingProfileListener drops repeats of the same value.
     */
    public void setVisible(boolean visible) {
        // Dropped when no listener is set, so visibility changes made before setListener are lost.
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void showStatusIcon(@DrawableRes int statusIconRes) {
        if (statusIcon != null) {
            VectorDrawableCompat compat = VectorDrawableCompat.create(itemView.getContext().getResources(), statusIconRes, null);
            statusIcon.setImageDrawable(compat);
        }
    }

    @Override
    public void setActionsEnabled(boolean actionsEnabled) {
        // Only recorded; the click methods and the popup read it at tap time.
        this.actionsEnabled = actionsEnabled;
    }

    @Override
    public void update() {
        // Redraws go through the adapter rather than locally. getAdapterPosition gives
        // RecyclerView.NO_POSITION (-1) when the row has no settled position, and that value is
        // passed on unchanged.
        callback.update(getAdapterPosition());
    }

    @Override
    public void setPhotosVisible(boolean photosVisible) {
        if (photosCountView != null) {
            // GONE rather than INVISIBLE, so the hidden count takes up no space.
            photosCountView.setVisibility(photosVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFollowersVisible(boolean visible) {
        if (followersCountView != null) {
            followersCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (followersIcon != null) {
            followersIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBlockedVisible(boolean blocked) {
        // Recorded even when the icon view is absent, since the click gates and the popup depend
        // on it.
        this.blocked = blocked;
        if (blockIcon != null) {
            blockIcon.setVisibility(blocked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFriendFlag(boolean friend) {
        // Only recorded; no widget shows friendship, but it decides whether removing a friend is
        // offered.
        this.friend = friend;
    }
}
