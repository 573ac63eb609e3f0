/*
 * Keeps process-wide settings in a lazily created singleton: the instance carries the mutable
 * appId and feedback dialog title, while fixed numeric ids, strings and the load limit are private
 * constants read through getters.
 */
package io.jalnetix.sdk.dao;

public class DaoEnv {

    private static final int LOAD_LIMIT                 = 20; 

    //默认1
    private static final int ANTE_PEER_ID               = 1;

    private static final int VOTE_PEER_ID               = 555555;

    private static final int FEEDBACK_PEER_ID           = 777777;

    private static final int ATTENDANCE_PEER_ID         = 444444;

    private static final String ANTE_TITLE              = "@我";

    private static final String VOTE_TITLE              = "我的投票";

    private static final String APPLY_TITLE             = "Apply";

    //蚂蚁机器人的ID
    private static final int ANT_BOT_PEER_ID            = 919808270;

    //蚂蚁机器人的昵称
    private static final String ANT_BOT_NICK_NAME       = "AntOrgBot";

    //蚂蚁机器人的标题
    private static final String ANT_BOT_TITLE           = "小蚁";

    private static final int APPLY_PEER_ID              = 2;

    /**
     * Null until setAppId is called; nothing here gives it a default.
     */
    private String appId;

    /**
     * volatile makes the fully constructed instance visible to threads that read the field outside
     * the synchronized block in getInstance.
     */
    private static volatile DaoEnv mInstance;

    private String myFeedbackDialogTitle;

    /**
     * Checks the field once without locking and again while holding the class lock, so only one
     * instance is created even when several threads make the first call at the same time.
     */
    public static DaoEnv getInstance() {
        if (mInstance == null) {
            synchronized (DaoEnv.class) {
                if (mInstance == null) {
                    mInstance = new DaoEnv();
                }
            }
        }

        return mInstance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMyFeedbackDialogTitle() {
        return myFeedbackDialogTitle;
    }

    public void setMyFeedbackDialogTitle(String myFeedbackDialog) {
        this.myFeedbackDialogTitle = myFeedbackDialog;
    }

    /**
     * Static, unlike the other getters, so callers can read the limit without going through the
     * singleton.
     */
    public static   int getLoadLimit() {
        return LOAD_LIMIT;
    }

    public   String getAntBotNickName() {
        return ANT_BOT_NICK_NAME;
    }

    public   int getAntBotPeerId() {
        return ANT_BOT_PEER_ID;
    }

    public   String getAntBotTitle() {
        return ANT_BOT_TITLE;
    }

    public   int getAntePeerId() {
        return ANTE_PEER_ID;
    }

    public   String getAntePeerTitle() {
        return ANTE_TITLE;
    }

    public   String getApplyBotTitle() {
        return APPLY_TITLE;
    }

    public   int getApplyPeerId() {
        return APPLY_PEER_ID;
    }

    public   int getAttendancePeerId() {
        return ATTENDANCE_PEER_ID;
    }

    public   int getFeedbackPeerId() {
        return FEEDBACK_PEER_ID;
    }

    /**
     * Both getMyBallot getters read the VOTE_ constants.
     */
    public   int getMyBallotPeerId() {
        return VOTE_PEER_ID;
    }

    public   String getMyBallotTitle() {
        return VOTE_TITLE;
    }
}
