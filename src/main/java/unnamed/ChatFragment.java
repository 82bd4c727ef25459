/*
 * Private chat screen shown as a retained DialogFragment. It lists messages in a RecyclerView,
 * sends typed text and photo links through the presenter, and reacts to numbered route events. A
 * ChatSessionHolder looked up by uuid is attached in onResume, bound with the uuid in onPause and
 * detached in onDestroy. Data comes back through convert and convertBack, which forward to
 * showMessages and showEvent. setUuid and setPresenter must be called before use: onCreate throws
 * on an empty uuid, and the handlers call presenter without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class ChatFragment extends DialogFragment implements ChatView3 {

    /**
     * Request code handed to the router for the attachment flow; onActivityResult matches it to
     * read the photo url.
     */
    private final int attachRequestCode = 202;

    private ChatActions presenter;
    private PrivateChatRouter router;
    private ChatSessionHolder configurator;
    /**
     * Key for ChatSessionHolder.forId. It must come from setUuid before onCreate and is saved so a
     * restore can find it again.
     */
    private String uuid;
    private String userId;
    private String socketUri;

    private EditText messageText;
    private ProgressBar progressBar;
    private RecyclerView messageList;
    private ImageButton sendButton, clipButton;

    private PrivateChatAdapter adapter;
    /** Set on the return from wireless settings: onResume resends once the holder is attached again. */
    private boolean resendOnResume;

    /**
     * When not null, payload must contain a comma, or split[1] throws. For example, "u1,s1" sets
     * user_id "u1" and socket_uri "s1", and any parts after a second comma are dropped. A null
     * payload leaves both unset, so onResume disables input.
     */
    public static ChatFragment newInstance(String payload) {
        Bundle args = new Bundle();
        if (payload != null) {
            String[] split = payload.split(",");
            args.putString("user_id", split[0]);
            args.putString("socket_uri", split[1]);
        }
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so fields survive rotation; onDestroyView keeps the dialog open across that.
        setRetainInstance(true);

        // On a first creation uuid comes only from setUuid; after a restore it comes from saved
        // state.
        if (savedInstanceState == null) {
            userId = getArguments().getString("user_id");
            socketUri = getArguments().getString("socket_uri");
        } else {
            uuid = savedInstanceState.getString("UUID");
            userId = savedInstanceState.getString("user_id");
            socketUri = savedInstanceState.getString("socket_uri");
        }

        // Without a uuid there is no session holder to look up, so creation fails outright.
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        } else {
            configurator = ChatSessionHolder.forId(uuid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);
        outState.putString("user_id", userId);
        outState.putString("socket_uri", socketUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PrivateChatRouter, because showEvent and exit navigate
        // only through it.
        if (context instanceof PrivateChatRouter) {
            router = (PrivateChatRouter) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement PrivateChatRouterContract");
        }

        ((Activity) context).getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        // Needs onCreateView to have run first, or sendButton is still null.
        sendButton.setEnabled(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.private_chat, container, false);

        messageList = (RecyclerView) v.findViewById(AppResources.ViewIds.message_list);
        messageText = (EditText) v.findViewById(AppResources.ViewIds.message_text);
        messageText.setHint(UiText.IM_TEXT.getValue());
        progressBar = (ProgressBar) v.findViewById(AppResources.ViewIds.pb_delivering);
        sendButton = (ImageButton) v.findViewById(AppResources.ViewIds.btn_send);
        // The send icon is a vector drawable whose resource comes from ChatUiConfig.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(
                getContext().getResources(),
                ChatUiConfig.INSTANCE.getSendMessageButtonIcon(),
                null);

        clipButton = (ImageButton) v.findViewById(AppResources.ViewIds.btn_clip);
        sendButton.setImageDrawable(vectorDrawable);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text = messageText.getText().toString();

                // Empty text is ignored; otherwise the button stays disabled until setSendEnabled
                // or onResume enables it again.
                if (!text.isEmpty()) {
                    view.setEnabled(false);
                    // Jumps to the newest row before the send starts.
                    messageList.scrollToPosition(adapter.getItemCount() - 1);
                    progressBar.setVisibility(View.VISIBLE);

                    InputMethodManager methodManager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the clicked button's window token.
                    methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // The text box is not cleared here; it is cleared only when a route code 3
                    // event arrives.
                    presenter.sendDefault(text);
                }
            }
        });

        clipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttachMenu();
            }
        });

        messageText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action reuses the button's click handler, so the same
                // empty-text check applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendButton.performClick();
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        messageList.setLayoutManager(mLayoutManager);
        adapter = new PrivateChatAdapter();
        adapter.setOnItemClickListener(new PrivateChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row speaks the message at that adapter position again.
                presenter.speakMessageAt(position);
            }
        });
        messageList.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches only when the fragment itself is destroyed, which with retain on does not
        // happen on rotation.
        configurator.detach();
    }

    @Override
    public void onDestroyView() {
        // Keeps a retained dialog from being dismissed when its view is destroyed
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes before binding the holder, the reverse of onResume's attach-then-subscribe
        // order.
        presenter.setSubscribed(false);
        if (configurator != null) {
            configurator.bind(uuid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Input is enabled only when a user id was supplied; a null payload leaves the chat
        // read-only.
        sendButton.setEnabled(userId != null);
        messageText.setEnabled(userId != null);

        // Runs on every resume, so the user is loaded again after each return to the screen.
        configurator.attach(this);
        presenter.loadUser(userId);
        presenter.setSubscribed(true);
        // The flag is cleared even when the box is empty, so an old request never fires on a later
        // resume.
        if (resendOnResume) {
            resendOnResume = false;
            final String text = messageText.getText().toString();
            if (!text.isEmpty()) {
                presenter.sendDefault(text);
            }
        }
    }

    /**
     * The menu has a single item with id Menu.FIRST. Selecting it calls presenter.attachPhoto().
     */
    private void showAttachMenu() {
        PopupMenu popup = new PopupMenu(getContext(), clipButton);
        popup.getMenu().add(Menu.NONE, Menu.FIRST, Menu.NONE, UiText.ATTACH_PHOTO.getValue());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any other item id is left unhandled by returning false.
                switch (menuItem.getItemId()) {
                    case Menu.FIRST:
                        presenter.attachPhoto();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Must be set before onCreateView's listeners or onResume can run, since they call presenter
     * directly.
     */
    public void setPresenter(ChatActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Chainable; must be called before the fragment is created, since onCreate reads this value on
     * a first creation.
     */
    public ChatFragment setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void convert(List<MessageItem> data) {
        List<MessageItem> list = (List<MessageItem>)data;
        showMessages(list);
    }

    public void showMessages(List<MessageItem> messages) {
        adapter.setMessages(messages);
        // The scroll is posted to the list so it runs after the current work; an empty list is not
        // scrolled.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() > 0) {
                    messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public void convertBack(PrivateChatRouteData data) {
        showEvent((PrivateChatRouteData) data);
    }

    public void showEvent(PrivateChatRouteData event) {
        // Every event first hides the delivery progress bar, including codes that have no case and
        // are otherwise ignored.
        progressBar.setVisibility(View.GONE);

        switch (event.getRouteCode()) {
            case 4: // open peer profile
                router.routeToProfile(event.getData());
                break;
            case 3: // reply sent
                messageText.setText("");
                break;
            case 5: // reply failed
                // The dialogs differ by network state: with no network, cancelling exits the chat;
                // on a server error, cancelling stays.
                if (new NetworkChecker(getContext()).isNetworkAvailable()) {
                    showConnectionError();
                } else {
                    showNoNetwork();
                }
                break;
            case 1: // message received
                adapter.refresh();
                messageList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() > 0) {
                            messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });
                break;
            case 2: // chat cleared
                adapter.refreshAll();
                break;
            case 6: // play message sound
                // Each sound gets its own player, which releases itself when playback completes.
                MediaPlayer player = MediaPlayer.create(this.getContext(), ChatUiConfig.INSTANCE.getMessageSound());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
                break;
            case 7: // level up
                router.routeToLevelUp();
                break;
            case 8: // add attachment
                // Passes this fragment and attachRequestCode, the code that onActivityResult
                // matches for the photo url.
                router.routeToAddAttachment(this, attachRequestCode);
                break;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-zero result, including RESULT_OK (-1), and any return from wireless settings,
        // goes to the request switch.
        if (resultCode == 0 && requestCode != 1010) { // cancelled by user
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case attachRequestCode:
                    // The link is read from the "url" extra and sent with priority; a missing
                    // extra sends nothing.
                    String photoLink = data.getStringExtra("url");
                    if (photoLink != null) {
                        presenter.sendPriority(photoLink);
                    }
                    break;
                // Coming back from wireless settings resends whatever text is still in the box. The
                // result comes before onResume, while bind has unset the presenter, so onResume sends.
                case 1010: //WIRELESS_SETTINGS
                    resendOnResume = true;
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Request code 1010 is the value onActivityResult checks to schedule the resend.
     */
    protected void openWirelessSettings() {
        Intent goToSettings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivityForResult(goToSettings, 1010);
    }

    private void showNoNetwork() {
        // The positive action resends the text still in the box, neutral opens wireless settings,
        // and cancelling leaves through exit.
        MessageDialog.create(getString(AppResources.StringIds.error),
                getString(AppResources.StringIds.no_network_error),
                getString(AppResources.StringIds.retry),
                getString(AppResources.StringIds.exit),
                getString(AppResources.StringIds.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }

                    @Override
                    public void onPositive() {
                        final String text = messageText.getText().toString();
                        if (!text.isEmpty()) {
                            presenter.sendDefault(text);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        exit();
                    }
                }).show(getFragmentManager(), "confirm");
    }

    private void showConnectionError() {
        // Same actions as showNoNetwork, except that cancelling does nothing and keeps the user in
        // the chat.
        MessageDialog.create(getString(AppResources.StringIds.error),
                getString(AppResources.StringIds.server_connection_error),
                getString(AppResources.StringIds.retry),
                getString(android.R.string.cancel),
                getString(AppResources.StringIds.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }

                    @Override
                    public void onPositive() {
                        final String text = messageText.getText().toString();
                        if (!text.isEmpty()) {
                            presenter.sendDefault(text);
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).show(getFragmentManager(), "confirm");
    }

    protected void exit() {
        router.routeToExit();
    }

    /**
     * TtsManager gets the application context, which outlives this fragment.
     */
    @Override
    public void onTtsEngineMissing() {
        TtsManager.getInstance().init(getContext().getApplicationContext());
    }

    @Override
    public void onTtsEngineFailed() {
        // Each TTS problem callback shows its prompt through TtsManager, using this fragment's
        // manager and context.
        TtsManager.getInstance().showInstallPrompt(getFragmentManager(), getContext());
    }

    @Override
    public void onTtsLanguageDataMissing() {
        TtsManager.getInstance().showSettingsPrompt(getFragmentManager(), getContext());
    }

    @Override
    public void onTtsLanguageNotSupported() {
        TtsManager.getInstance().showLanguageErrorPrompt(getFragmentManager(), getContext());
    }
}
