/*
 * Event named get_diff_success that carries a seq number set at construction and never changed.
 */
package io.jalnetix.sdk.api.connect.event;

public class GetDiffSuccessEvent extends BaseEvent {
    private int seq;

    public GetDiffSuccessEvent(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public String getEventName() {
        return "get_diff_success";
    }
}
