/*
 * Read-only model of a ballot chat item: a dataType tag and a DataBean whose title, ballot id,
 * state and effective time are reachable through getters.
 */
package io.jalnetix.bean;

import java.io.Serializable;

public class ChatItemJsonBallotBean implements Serializable {
    /**
     * Same value as ChatItemAntBotJsonBean.DATA_TYPE_VOTE, the dataType tag value for a vote.
     */
    public final static String BALLOT_VALUE_TYPE = "vote";
    private String dataType;
    private DataBean data;


    public String getDataType() {
        return dataType;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String message;
        private int effectiveTime;
        private String ballotId;
        private String state;
        private int type;
        private long deadlineTime;
        private int joinedMemberCount;
        private boolean isVoted;

        public String getTitle() {
            return title;
        }

        public int getEffectiveTime() {
            return effectiveTime;
        }

        public String getBallotId() {
            return ballotId;
        }

        public String getState() {
            return state;
        }


    }
}
