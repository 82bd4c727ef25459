package unnamed;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnIncomingSubscribeParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Account whose registration outcome is reported once to a listener on the Dispatcher; incoming
 * calls are always declined and instant messages are dropped.
 */
public class SipAccount extends Account {


    private RegistrationListener registrationListener;
    public AccountConfig accountConfig;


    SipAccount(AccountConfig accountConfig) {
        super();
        this.accountConfig = accountConfig;
    }

    /**
     * The listener is stored before create so that the registration callback triggered by it can
     * find it.
     */
    void createAccount(AccountConfig cfg, RegistrationListener l) throws Exception {
        registrationListener = l;
        super.create(cfg);
    }

    /**
     * As with create, the listener must be set before modify, because modify starts a new
     * registration that reports to it.
     */
    public void modifyAccount(AccountConfig cfg, RegistrationListener l) throws Exception {
        registrationListener = l;
        super.modify(cfg);
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {

        // Входящие звонки просто отклоняются
        Call call = new Call(this, prm.getCallId());
        CallOpParam callOpParam = new CallOpParam();
        callOpParam.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        try {
            call.answer(callOpParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onIncomingSubscribe(OnIncomingSubscribeParam prm) {
        super.onIncomingSubscribe(prm);
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        // Текстовые сообщения игнорируются
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // Values are copied into finals before posting, since the param object belongs to this
        // callback. statusCode is the SIP response code; code holds the expiration, and zero means
        // unregistration.
        final int statusCode = prm.getCode().swigValue();
        final int code = prm.getExpiration();
        final String statusText = prm.getReason();

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                String action;

                // Expiration
                if (code == 0)
                    action = "" + "Unregistration";
                else
                    action = "" + "Registration";

                String status;
                // Codes are grouped by hundreds: 200..299 is success, 500 and above is a permanent
                // failure, and anything else (e.g. 403 / 100 = 4) is a temporary failure.
                if (statusCode / 100 == 2) {
                    status = action + " successful";
                    if (registrationListener != null) registrationListener.onSuccess();
                } else if (statusCode / 100 >= 5) {
                    status = action + " failed: " + statusText;
                    if (registrationListener != null) {
                        registrationListener.onPermanentFailure(status);
                    }
                } else {
                    status = action + " failed: " + statusText;
                    if (registrationListener != null) {
                        registrationListener.onTemporaryFailure(status);
                    }
                }
                // The listener is one-shot. Later registration events, such as refreshes, reach no
                // listener until createAccount or modifyAccount sets a new one.
                registrationListener = null;
            }
        });
    }


    public interface RegistrationListener {

        void onSuccess();

        void onPermanentFailure(String reason);

        void onTemporaryFailure(String reason);
    }

}
