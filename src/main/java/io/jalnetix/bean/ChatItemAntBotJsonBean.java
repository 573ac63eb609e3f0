/*
 * Read-only model of a bot chat item: dataType tags the payload kind, with the DATA_TYPE_*
 * constants holding the known tag values, and DataBean carries the message text, the community,
 * the inviter, a state string and a list of action buttons. Values are reached only through
 * getters, from the outer object down through getData() to the nested beans. Every nested type
 * implements Serializable, which Java serialization requires of each object reachable from a
 * serialized instance.
 */
package io.jalnetix.bean;

import java.io.Serializable;
import java.util.List;

public class ChatItemAntBotJsonBean implements Serializable {
    public final static String DATA_TYPE_NOTICE = "notice";
    public final static String DATA_TYPE_VOTE = "vote";
    public final static String DATA_TYPE_INVITE = "reaction";
    /**
     * State text for the agreed and refused outcomes.
     */
    public final static String DATA_BUTTOM_STATE_AGREE = "已同意";
    public final static String DATA_BUTTOM_STATE_REFUSE = "已拒绝";

    private String dataType;
    private DataBean data;


    public String getDataType() {
        return dataType;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String message;
        private CommunityBean community;
        private InviterBean inviter;
        private String state;
        private List<ButtonsBean> buttons;

        public String getMessage() {
            // Null becomes the empty string so callers can use the message directly; the other
            // getters in this class return null unchanged.
            return message == null ? "" : message;
        }

        public InviterBean getInviter() {
            return inviter;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        /**
         * Community summary; memberCount is a separate stored number and is not derived from the
         * size of members.
         */
        public static class CommunityBean implements Serializable {
            private String name;
            private String description;
            private int memberCount;
            private int id;
            private AvatarBean avatar;

            public static class AvatarBean implements Serializable {
                private long accessHash;
                private long fileId;
                private int fileSize;
            }
            public String getDescription() {
                return description;
            }

            public int getMemberCount() {
                return memberCount;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<String> getMembers() {
                return members;
            }

            private List<String> members;
        }


        /**
         * One action button; the message label, command and commandArgs are each returned as
         * stored, possibly null.
         */
        public static class ButtonsBean implements Serializable {
            private String buttonType;
            private String command;
            private String message;
            private String commandArgs;

            public String getMessage() {
                return message;
            }

            public String getCommand() {
                return command;
            }

            public String getCommandArgs() {
                return commandArgs;
            }
        }

        public static class InviterBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Holds the same ballot fields as ChatItemJsonBallotBean.DataBean except isVoted.
     */
    public static class BallotDataBean implements Serializable {
        private String ballotId;
        private String message;
        private String title;
        private int effectiveTime;
        private String state;
        private int type;
        private long deadlineTime;
        private int joinedMemberCount;
    }
}
