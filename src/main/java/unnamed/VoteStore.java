/*
 * Persists VoteSettings and returns them through the first branch of a Callback2.
 */
package unnamed;

public interface VoteStore extends BidirectionalCallbacks {

    void save(VoteSettings settings);

    void load(Callback2<VoteSettings, Object> callback2);

}
