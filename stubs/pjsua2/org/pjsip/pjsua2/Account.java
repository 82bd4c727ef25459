// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

/** Registration always succeeds: create and modify report it to onRegState on the calling thread. */
public class Account {
    private static final int REG_EXPIRES = 300;
    private boolean regIsActive;
    String idUri = "";

    public void create(AccountConfig config) {
        idUri = config.getIdUri();
        register();
    }

    public void modify(AccountConfig config) {
        idUri = config.getIdUri();
        register();
    }

    private void register() {
        regIsActive = true;
        onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, REG_EXPIRES, "OK"));
    }

    public AccountInfo getInfo() {
        return new AccountInfo(regIsActive);
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onIncomingSubscribe(OnIncomingSubscribeParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }
}
