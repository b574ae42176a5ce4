/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/** Sends instant messages through the registrar: to a user registered here, or to the far side's outbox. */
public class Buddy {
    private Account account;
    private String uri = "";

    public void create(Account account, BuddyConfig config) throws Exception {
        Endpoint.check();
        this.account = account;
        this.uri = config.getUri();
    }

    public BuddyInfo getInfo() throws Exception {
        return new BuddyInfo(Endpoint.registered.containsKey(Endpoint.user(uri)));
    }

    public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
        if (account == null) {
            throw new Exception("PJ_EINVALIDOP: buddy not created");
        }
        String user = Endpoint.user(uri);
        Account target = Endpoint.registered.get(user);
        if (target != null) {
            target.onInstantMessage(new OnInstantMessageParam(account.getInfo().getUri(), prm.getContent()));
        } else {
            Endpoint.outbox.computeIfAbsent(user, u -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(prm.getContent());
        }
    }

    public void delete() {
        account = null;
    }

    public void onBuddyState() {
    }
}
