/*
 * Nested holders that copy R resource ids into public static ints, grouped by resource type, so
 * code can name the resources through this class. Each field is an id to resolve through Resources
 * or an inflater, never the resource's value. Several groups overlap: Ids, ViewIds and id share
 * view ids, and string repeats StringIds field for field, with each copy holding the same R value.
 */
package unnamed;

/** Aliases of R for the chat, users-list and search-filter screens. */
public final class AppResources {
    /**
     * search_filter_portrait_width is a dimen id; the pixel size comes from
     * getResources().getDimensionPixelSize called with it.
     */
    public static final class Dimens {
        public static final int search_filter_portrait_width = R.dimen.search_filter_portrait_width;
    }
    /**
     * Drawable ids for setImageResource, setBackgroundResource or ContextCompat.getDrawable. The
     * names are kept exactly as they are in R.
     */
    public static final class DrawableIds {
        public static final int btn_follower = R.drawable.btn_follower;
        public static final int btn_friends = R.drawable.btn_friends;
        public static final int btn_new_message = R.drawable.btn_new_message;
        public static final int btn_options = R.drawable.btn_options;
        public static final int btn_send_message = R.drawable.btn_send_message;
        public static final int ic_black_listed = R.drawable.ic_black_listed;
        public static final int ic_chat_with = R.drawable.ic_chat_with;
        public static final int ic_country = R.drawable.ic_country;
        public static final int ic_female = R.drawable.ic_female;
        public static final int ic_followers = R.drawable.ic_followers;
        public static final int ic_gender = R.drawable.ic_gender;
        public static final int ic_image_load_failed = R.drawable.ic_image_load_failed;
        public static final int ic_language = R.drawable.ic_language;
        public static final int ic_location_city = R.drawable.ic_location_city;
        public static final int ic_male = R.drawable.ic_male;
        public static final int ic_no_photo = R.drawable.ic_no_photo;
        public static final int ic_notification = R.drawable.ic_notification;
        public static final int ic_notification_big = R.drawable.ic_notification_big;
        public static final int ic_photos = R.drawable.ic_photos;
        public static final int ic_reload = R.drawable.ic_reload;
        public static final int ic_remove_from_friends = R.drawable.ic_remove_from_friends;
        public static final int ic_remove_messages = R.drawable.ic_remove_messages;
        public static final int ic_unblock = R.drawable.ic_unblock;
        public static final int ic_wrong_gender = R.drawable.ic_wrong_gender;
        public static final int img_no_photo = R.drawable.img_no_photo;
        public static final int status_audio = R.drawable.status_audio;
        public static final int status_away = R.drawable.status_away;
        public static final int status_offline = R.drawable.status_offline;
        public static final int status_online = R.drawable.status_online;
        public static final int status_photo = R.drawable.status_photo;
        public static final int status_tv = R.drawable.status_tv;
        public static final int status_video = R.drawable.status_video;
        public static final int status_videochat = R.drawable.status_videochat;
    }
    /**
     * View ids for findViewById. btn_ok, rv_users_list, tv_empty, tv_name and tv_title also appear
     * in ViewIds with equal values, since both read the same R.id field.
     */
    public static final class Ids {
        public static final int actv_country_list = R.id.actv_country_list;
        public static final int actv_language_list = R.id.actv_language_list;
        public static final int btn_apply = R.id.btn_apply;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_clear = R.id.btn_clear;
        public static final int btn_ok = R.id.btn_ok;
        public static final int et_start_age = R.id.et_start_age;
        public static final int et_stop_age = R.id.et_stop_age;
        public static final int iv_icon = R.id.iv_icon;
        public static final int rv_users_list = R.id.rv_users_list;
        public static final int sp_gender_list = R.id.sp_gender_list;
        public static final int sw_popularity = R.id.sw_popularity;
        public static final int sw_video = R.id.sw_video;
        public static final int til_search_string = R.id.til_search_string;
        public static final int tv_count = R.id.tv_count;
        /**
         * tv_count and tv_counter are distinct ids, so mixing them up finds a different view or
         * null.
         */
        public static final int tv_counter = R.id.tv_counter;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_from_age = R.id.tv_from_age;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_search_string = R.id.tv_search_string;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_to_age = R.id.tv_to_age;
    }
    /**
     * Layout ids to inflate with LayoutInflater.inflate or to set with setContentView.
     */
    public static final class LayoutIds {
        public static final int black_list = R.layout.black_list;
        public static final int black_list_item = R.layout.black_list_item;
        public static final int chat_information = R.layout.chat_information;
        public static final int followers_button_bubble_bottom = R.layout.followers_button_bubble_bottom;
        public static final int followers_list_item = R.layout.followers_list_item;
        public static final int friends_list_item = R.layout.friends_list_item;
        public static final int new_messages_button_bubble_bottom = R.layout.new_messages_button_bubble_bottom;
        public static final int new_messages_list = R.layout.new_messages_list;
        public static final int new_messages_list_item = R.layout.new_messages_list_item;
        public static final int private_chat = R.layout.private_chat;
        public static final int private_chat_empty = R.layout.private_chat_empty;
        public static final int search_filter_country_spinner_item = R.layout.search_filter_country_spinner_item;
        public static final int search_filter_gender_spinner_item = R.layout.search_filter_gender_spinner_item;
        public static final int search_filter_language_spinner_item = R.layout.search_filter_language_spinner_item;
        public static final int search_filter_layout = R.layout.search_filter_layout;
        public static final int user_profile_gallery_item = R.layout.user_profile_gallery_item;
        public static final int users_list = R.layout.users_list;
        public static final int users_list_item = R.layout.users_list_item;
    }
    /**
     * Raw resource ids, which can be opened with Resources.openRawResource or handed to players
     * such as MediaPlayer.create.
     */
    public static final class RawIds {
        public static final int message = R.raw.message;
        public static final int new_message = R.raw.new_message;
        public static final int notification = R.raw.notification;
    }
    /**
     * String ids for getString, setText or Toast.makeText; the lower-case string class below holds
     * the same six.
     */
    public static final class StringIds {
        public static final int error = R.string.error;
        public static final int exit = R.string.exit;
        public static final int no_network_error = R.string.no_network_error;
        public static final int retry = R.string.retry;
        public static final int server_connection_error = R.string.server_connection_error;
        public static final int settings = R.string.settings;
    }
    /**
     * Style id usable as a dialog theme, for example in a Dialog constructor or in
     * DialogFragment.setStyle.
     */
    public static final class StyleIds {
        public static final int Theme_AppTheme_Dialog = R.style.Theme_AppTheme_Dialog;
    }
    /**
     * View ids; iv_attachment_image, rv_users_list, tv_date, tv_empty, tv_message and tv_name
     * recur in the lower-case id class with the same values.
     */
    public static final class ViewIds {
        public static final int btn_clip = R.id.btn_clip;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_send = R.id.btn_send;
        public static final int ib_options = R.id.ib_options;
        public static final int iv_attachment_image = R.id.iv_attachment_image;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_block = R.id.iv_block;
        public static final int iv_gender = R.id.iv_gender;
        public static final int iv_status = R.id.iv_status;
        public static final int message_list = R.id.message_list;
        public static final int message_text = R.id.message_text;
        /**
         * pb_delivering is a different id from pb_loading in the lower-case id class.
         */
        public static final int pb_delivering = R.id.pb_delivering;
        public static final int rv_users_list = R.id.rv_users_list;
        public static final int tv_age = R.id.tv_age;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_location_language = R.id.tv_location_language;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_title = R.id.tv_title;
    }
    /**
     * Lower-case group named like R's own classes. pb_loading and tv_delivered are the only ids in
     * it that appear in no other group of this class.
     */
    public static final class id {
        public static final int iv_attachment_image = R.id.iv_attachment_image;
        public static final int pb_loading = R.id.pb_loading;
        public static final int rv_users_list = R.id.rv_users_list;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_delivered = R.id.tv_delivered;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_name = R.id.tv_name;
    }
    /**
     * The two chat item layouts sit here rather than in LayoutIds, but each is still a plain
     * layout id.
     */
    public static final class layout {
        public static final int private_chat_incoming_item = R.layout.private_chat_incoming_item;
        public static final int private_chat_outgoing_item = R.layout.private_chat_outgoing_item;
    }
    /**
     * Same six ids as StringIds, so AppResources.string.error equals AppResources.StringIds.error.
     */
    public static final class string {
        public static final int error = R.string.error;
        public static final int exit = R.string.exit;
        public static final int no_network_error = R.string.no_network_error;
        public static final int retry = R.string.retry;
        public static final int server_connection_error = R.string.server_connection_error;
        public static final int settings = R.string.settings;
    }
}
