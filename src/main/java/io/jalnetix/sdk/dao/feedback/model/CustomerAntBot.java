/*
 * Builds a feedback bot record from an ApiUser. Values found in the user's ext map take
 * precedence; a missing nickname or app name is parsed out of the user's display nick by the
 * bracket-pattern helpers. getBotRealNick and getFeedBackTitle read the same ext keys directly to
 * produce display text. The avatar can also be read and written as a Gson JSON string.
 */
package io.jalnetix.sdk.dao.feedback.model;

import com.google.gson.Gson;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.data.ApiMapValue;
import io.jalnetix.sdk.data.ApiMapValueItem;
import io.jalnetix.sdk.data.ApiStringValue;
import io.jalnetix.sdk.data.ApiUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerAntBot {

    private static final String TAG = "CustomerAntBot";

    public static final CustomerAntBot NULL = new CustomerAntBot();
    public static final String FEED_BOT_TYPE_KEY = "BotType";
    public static final String FEED_BOT_TYPE_VALUE = "1";
    public static final String FEED_BACK_ID = "FeedbackId";
    public static final String CUSTOMER_ID_STR = "CustomerId";
    /**
     * Markers looked for in a display nick to choose a parsing rule in getForMatNickName and
     * getRealAppName.
     */
    private static final String CUSTOMER_NICK_CONTAIN_STR = "||";
    private static final String CUSTOMER_NICK_STR = "CustomerNickName";
    private static final String APP_NAME = "AppName";
    private static final String CUSTOMER_NICK_SPLIT_STR = "]";
    private static final String CUSTOMER_NICK_SPLIT_OLD_STR = "】";
    private static final String CUSTOMER_NICK_NEW_SPLIT_STR = "\\|\\|";

    private int antId;
    private long antAccessHash;
    /**
     * These start as empty strings rather than null because buildCustomerByApiUser tests botNick
     * and appName with isEmpty to decide whether to fall back to the display nick.
     */
    private String botName = "";
    private String botNick = "";
    private Avatar botAvatar;
    private String appName = "";
    private String feedBackId = "";
    /**
     * Stays 0 when there is no CustomerId ext entry or when its text is not an integer.
     */
    private int customerId = 0;

    public CustomerAntBot() {
    }

    public CustomerAntBot(int antId, long antAccessHash, String botName, String botNick, String appName, Avatar botAvatar, String feedBackId, int customerId) {
        this.antId = antId;
        this.antAccessHash = antAccessHash;
        this.botName = botName;
        this.botNick = botNick;
        this.appName = appName;
        this.botAvatar = botAvatar;
        this.feedBackId = feedBackId;
        this.customerId = customerId;
    }

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }

    public long getAntAccessHash() {
        return antAccessHash;
    }

    public void setAntAccessHash(long antAccessHash) {
        this.antAccessHash = antAccessHash;
    }

    public String getBotName() {
        return botName;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public String getBotNick() {
        return botNick;
    }

    public void setBotNick(String botNick) {
        this.botNick = botNick;
    }

    public Avatar getBotAvatar() {
        return botAvatar;
    }

    public void setBotAvatar(Avatar botAvatar) {
        this.botAvatar = botAvatar;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    /**
     * Gson writes a null avatar as the string "null", and setAvatarJson reads that string back as
     * a null avatar.
     */
    public String getAvatarJson() {
        Gson gson = new Gson();
        return gson.toJson(this.botAvatar);
    }

    public void setAvatarJson(String json) {
        Gson gson = new Gson();
        this.botAvatar = gson.fromJson(json, Avatar.class);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * 根据用户实体构建机器人对象
     */
    public static CustomerAntBot buildCustomerByApiUser(ApiUser apiUser) {
        CustomerAntBot customerAntBot = new CustomerAntBot();
        ApiMapValue mapValue = apiUser.getExt();
        if (mapValue != null) {
            // Keys are matched exactly and each value is cast to ApiStringValue. If a key repeats,
            // the later item overwrites the earlier one.
            for (ApiMapValueItem item : mapValue.getItems()) {
                if (item.getKey().equals(CUSTOMER_NICK_STR)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    customerAntBot.setBotNick(apiStringValue.getText());
                } else if (item.getKey().equals(FEED_BACK_ID)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    customerAntBot.setFeedBackId(apiStringValue.getText());
                } else if (item.getKey().equals(APP_NAME)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    customerAntBot.setAppName(apiStringValue.getText());
                }
                // Checked outside the else-if chain. Text that Integer.parseInt rejects, for
                // example "12a", is logged, and customerId keeps its previous value, which is 0 on
                // a new object.
                if (item.getKey().equals(CUSTOMER_ID_STR)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    try {
                        customerAntBot.setCustomerId(Integer.parseInt(apiStringValue.getText()));
                    } catch (Exception e) {
                        Logger2.error(TAG, "机器人Id类型转换异常。");
                    }
                }
            }
        }

        // 扩展信息中没有时，从昵称中提取
        if (customerAntBot.getBotNick().isEmpty()) {
            customerAntBot.setBotNick(getForMatNickName(apiUser.getNick()));
        }
        // Parses the same display nick as the nickname fallback above. For example, "[Shop]abc"
        // gives the app name "Shop", while the nickname becomes "[Shop]".
        if (customerAntBot.getAppName().isEmpty()) {
            customerAntBot.setAppName(getRealAppName(apiUser.getNick()));
        }

        // Id, access hash, name and avatar always come from the ApiUser itself, after the ext and
        // fallback steps.
        customerAntBot.setAntId(apiUser.getId());
        customerAntBot.setAntAccessHash(apiUser.getAccessHash());
        customerAntBot.setBotName(apiUser.getName());
        customerAntBot.setBotAvatar(Avatar.fromApi(apiUser.getAvatar()));
        return customerAntBot;
    }

    /**
     * 根据用户实体获取机器人的真实昵称
     */
    public static String getBotRealNick(ApiUser apiUser) {
        ApiMapValue mapValue = apiUser.getExt();
        if (mapValue != null) {
            // Returns the text of the first CustomerNickName entry. Unlike buildCustomerByApiUser,
            // it falls back to the raw display nick without parsing it.
            for (ApiMapValueItem item : mapValue.getItems()) {
                if (item.getKey().equals(CUSTOMER_NICK_STR)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    return apiStringValue.getText();
                }
            }
        }
        return apiUser.getNick();
    }

    /**
     * 根据用户实体获取由客户昵称与应用名称组成的标题
     */
    public static String getFeedBackTitle(ApiUser apiUser) {
        ApiMapValue mapValue = apiUser.getExt();
        String feedBackId = "";
        String appName = "";
        if (mapValue != null) {
            for (ApiMapValueItem item : mapValue.getItems()) {
                if (item.getKey().equals(CUSTOMER_NICK_STR)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    feedBackId = apiStringValue.getText();
                }
                if (item.getKey().equals(APP_NAME)) {
                    ApiStringValue apiStringValue = (ApiStringValue) item.getValue();
                    appName = apiStringValue.getText();
                }
            }
        }

        // The local feedBackId holds the CustomerNickName text, so the title is the nickname
        // followed by the app name in full-width parentheses, for example "abc（Shop）". If both
        // entries are missing, the result is "（）".
        return String.format("%s（%s）", feedBackId, appName);
    }

    /**
     * 获取应用的真实名称
     */
    public static String getRealAppName(String nick) {
        if (nick == null) return "";
        // Bracket case: returns the run after a '[' up to the next ']', so "[Shop]abc" gives
        // "Shop". If nothing matches, the 】 check below still runs.
        if (nick.contains(CUSTOMER_NICK_SPLIT_STR)) {
            Pattern pattern = Pattern.compile("(?<=\\[)[^]]+");
            Matcher matcher = pattern.matcher(nick);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        // Full-width case: takes the text between 【 and 】, so "【Shop】abc" gives "Shop". With no
        // match, or with neither marker, the nick is returned unchanged.
        if (nick.contains(CUSTOMER_NICK_SPLIT_OLD_STR)) {
            Pattern pattern = Pattern.compile("(?<=\u3010)[^\u3011]+");
            Matcher matcher = pattern.matcher(nick);
            if (matcher.find()) {
                nick = matcher.group();
            }
        }
        return nick;
    }

    /**
     * 获取格式化后的昵称
     */
    public static String getForMatNickName(String nick) {
        if (nick == null) return "";
        // A nick containing "||" returns the text after 】 up to the first '|', so "【Shop】abc||x"
        // gives "abc". Without a match, it falls through to the ']' rule.
        if (nick.contains(CUSTOMER_NICK_CONTAIN_STR)) {
            Pattern pattern = Pattern.compile("(?<=\u3011)[^|]+");
            Matcher matcher = pattern.matcher(nick);
            if (matcher.find()) {
                return matcher.group();
            }
        }

        // Keeps everything up to and including the first ']', so "[Shop]abc" gives "[Shop]". The
        // split limit of 2 makes only that first ']' count.
        if (nick.contains(CUSTOMER_NICK_SPLIT_STR)) {
            String[] strs = nick.split(CUSTOMER_NICK_SPLIT_STR, 2);
            return strs[0] + CUSTOMER_NICK_SPLIT_STR;
        }

        return nick;
    }
}
