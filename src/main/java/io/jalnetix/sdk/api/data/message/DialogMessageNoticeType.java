package io.jalnetix.sdk.api.data.message;

/**
 *增加消息的类型
 */
public enum  DialogMessageNoticeType {
    /**
     * Dialog default. Dialog.fromApi assigns this value in both branches.
     */
    NULL, // 普通消息
    AT_ME, //@我
    REPLY, // 回复
    HAVE_FEEDBACK,    //反馈
    AT_DEPT_ALL, //@部门类型(提及)
    AT_ALL,  // @所有人
    HAVE_FOCUS,//关注
    HAVE_ANNOUNCEMENT, //公告
    RED_ENVELOPE,
}
