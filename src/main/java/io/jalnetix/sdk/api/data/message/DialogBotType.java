package io.jalnetix.sdk.api.data.message;

/**
 * 会话所属类型
 */
public enum DialogBotType {
    @Deprecated
    ANT,   //ANT用户
    @Deprecated
    CUSTOMER, // Customer消息
    /**
     * Default held by Dialog until fromApi or a setter assigns a type.
     */
    NULL,   // 普通消息
    FEEDBACK,  // 服务号
    JALNETIX,
    APP_FEEDBACK,   //作为app的用户反馈
    PRIVATE, //所有用户间一对一对话默认
    PRIVATE_ANT_BOT, //默认ant机器人
    PRIVATE_APPLY_BOT,
    GROUP,
}
