/*
 * Carries the seq and state reached after one queued sync entry, whether the handler accepted that
 * entry, and whether the server reported more differences. Getters exist for seq, state and
 * needMore only; processResult appears only in toString().
 */
package io.jalnetix.sdk.api;

import java.util.Arrays;

public class ProcessUpdateResult {

    // 同步状态的 seq
    private int seq;

    // 同步状态的 state
    private byte[] state;

    // 此次处理 Update 的结果
    private boolean processResult;

    /**
     * The three-argument constructor leaves this false, and UpdateProcessor uses that constructor
     * for live updates, so only diff results can report true.
     */
    private boolean needMore = false;

    public ProcessUpdateResult(int seq, byte[] state, boolean processResult) {
        this.seq = seq;
        this.state = state;
        this.processResult = processResult;
    }

    public ProcessUpdateResult(int seq, byte[] state, boolean needMore, boolean processResult) {
        this.seq = seq;
        this.state = state;
        this.needMore = needMore;
        this.processResult = processResult;
    }

    public int getSeq() {
        return seq;
    }

    public byte[] getState() {
        return state;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the state bytes one by one and prints "null" for a null array.
        return "BizProcessUpdateResult{" +
                "seq=" + seq +
                ", state=" + Arrays.toString(state) +
                ", needMore=" + needMore +
                ", processResult=" + processResult +
                '}';
    }
}
