/*
 * Models an approval message payload as nested getters-only beans. The data bean holds the message
 * type, the apply record with its applicant and time ranges, and an action with its own type and
 * state. Every nested class is static and Serializable, so the whole tree serializes without
 * outer-instance references. Nothing here sets a field after it is filled.
 */
package io.jalnetix.webApp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Approval ("apply") message payload sent to a chat by the work apps.
 */
public class ChatWebMessageBean implements Serializable {
    /**
     * Stays null until filled, so callers must check it before reading the apply or action.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Primitive fields such as this read 0 when the payload left them out; object fields read
         * null.
         */
        private int messageType;
        private ApplyBean apply;
        private ActionBean action;

        public int getMessageType() {
            return messageType;
        }

        public ApplyBean getApply() {
            return apply;
        }

        public ActionBean getAction() {
            return action;
        }

        public static class ApplyBean implements Serializable {
            private String id;
            private int type;
            /**
             * The states field belongs to the apply record and is separate from ActionBean's
             * state.
             */
            private int states;
            private long createdTime;
            private String description;
            private ApplyUserBean applyUser;
            /**
             * One entry per time range, each with a start, an end and a duration string.
             */
            private List<TimesBean> times;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStates() {
                return states;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getDescription() {
                return description;
            }

            public ApplyUserBean getApplyUser() {
                return applyUser;
            }

            public List<TimesBean> getTimes() {
                return times;
            }

            public static class ApplyUserBean implements Serializable {
                private int id;
                private String nickname;

                public int getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class TimesBean implements Serializable {
                private long startTime;
                private long endTime;
                private String duration;

                public long getStartTime() {
                    return startTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }

        /**
         * The action's type and state are read independently of the apply record's type and
         * states.
         */
        public static class ActionBean implements Serializable {
            private int type;
            private int state;

            public int getType() {
                return type;
            }

            public int getState() {
                return state;
            }
        }
    }
}
