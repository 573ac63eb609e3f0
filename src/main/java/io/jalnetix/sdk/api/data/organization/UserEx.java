/*
 * Wraps an organization User with extra profile fields (position, phone, email, department,
 * employee number, org id) and converts it to and from ApiUserEx. The (User, ...) constructor
 * copies the user's id, trimmed nick and trimmed name, then builds searchStr from nick, the
 * PinYinSortUtil results for nick, name, email and phoneNo, joined by ★. Every field that search
 * string reads must be assigned before it is built. The User round-trips through JSON using Gson
 * with BaseBoAdapter, which tags each RawValue with its class name so the matching subclass is
 * rebuilt on read. getCustomerId reads one entry from the user's ext map.
 */
package io.jalnetix.sdk.api.data.organization;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalnetix.sdk.dao.user.PinYinSortUtil;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.DaoEnv;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserEx;

import java.lang.reflect.Type;

public class UserEx {

    //群员拓展信息
    private User orgUser;

    //会员ID
    private int userId;

    //岗位
    private String position;

    //手机号码
    private String phoneNo;

    //邮箱
    private String email;

    //部门
    private String department;

    //工号
    private String employeeNo;

    //orgId
    private String orgId;

    //搜索用的拼接字符串
    private String searchStr;

    /**
     * Leaves userId at 0, nick and name at "" from their initializers, and every other field null;
     * NULL is built this way.
     */
    public UserEx() {

    }

    /**
     * Trimming happens only here, since setNick and setName store values as given; a null orgUser
     * leaves userId at 0 and nick and name at "".
     */
    public UserEx(User orgUser, String position, String phoneNo, String email, String department, String employeeNo, String orgId) {
        this.orgUser = orgUser;
        if (orgUser != null) {
            this.userId = orgUser.getId();
            if (orgUser.getNick() != null) {
                this.nick = orgUser.getNick().trim();
            }

            if (orgUser.getName() != null) {
                this.name = orgUser.getName().trim();
            }
        }
        this.position = position;
        this.phoneNo = phoneNo;
        this.email = email;
        this.department = department;
        this.employeeNo = employeeNo;
        this.orgId = orgId;
        // Must stay last, because getSearchString reads nick, name, email and phoneNo, which are
        // assigned above.
        this.searchStr = getSearchString();
    }

    public User getOrgUser() {
        return orgUser;
    }

    /**
     * Keeps userId in step with the new user; a null user keeps the old userId, and nick, name and
     * searchStr are not refreshed here.
     */
    public void setOrgUser(User orgUser) {
        this.orgUser = orgUser;
        if (orgUser != null) {
            this.userId = orgUser.getId();
        }
    }

    /**
     * A new Gson is built on each call; the adapter is registered for the exact type RawValue, so
     * it applies where RawValue is the declared type.
     */
    public String getOrgUserJson() {
        return new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter()).create().toJson(orgUser);
    }


    public static String getOrgUserJson(User u) {
        return new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter()).create().toJson(u);
    }

    /**
     * Expects JSON in the form getOrgUserJson writes, with RawValue values inside the
     * type/properties wrapper; if parsing gives null, userId keeps its previous value.
     */
    public void setOrgUserJson(String json) {
        orgUser = new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter()).create().fromJson(json, User.class);
        if (orgUser != null) {
            userId = orgUser.getId();
        }
    }

    /**
     * Writes each RawValue as {"type": simple class name, "properties": fields}. On read, the type
     * name is resolved only inside io.jalnetix.sdk.api.data.organization. Renaming or moving a
     * RawValue subclass stops stored JSON from reading back.
     */
    public static class BaseBoAdapter implements JsonDeserializer<RawValue>,
            JsonSerializer<RawValue> {

        @Override
        public RawValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // The element must be an object holding a "type" string and a "properties" element;
            // for example {"type":"StringValue","properties":{...}} is read as
            // io.jalnetix.sdk.api.data.organization.StringValue.
            JsonObject jsonObject = json.getAsJsonObject();
            String type = jsonObject.get("type").getAsString();
            JsonElement element = jsonObject.get("properties");

            try {
                // Deserializing against the concrete class rather than RawValue keeps Gson from
                // handing the same element back to this adapter.
                return context.deserialize(
                        element,
                        Class.forName("io.jalnetix.sdk.api.data.organization." + type));
            } catch (ClassNotFoundException e) {
                // The unknown name surfaces as a JsonParseException, which is unchecked and
                // reaches the caller of fromJson.
                throw new JsonParseException("Unknown element type: " + type, e);
            }
        }

        @Override
        public JsonElement serialize(RawValue src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            result.add("type", new JsonPrimitive(src.getClass().getSimpleName()));
            // Using src.getClass() instead of RawValue serializes the subclass's own fields and
            // avoids calling this adapter again on the same object.
            result.add("properties", context.serialize(src, src.getClass()));
            return result;
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Separator written before every segment of the search string.
     */
    private static final String appendStr = "\u2605";

    private String nick = "";
    private String name = "";

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Without an orgUser this logs an error and returns an empty ApiUserEx, dropping position,
     * phone and the other extra fields; otherwise each field is passed through unchanged.
     */
    public ApiUserEx toApi() {
        ApiUser apiUser = (this.getOrgUser() != null) ? this.getOrgUser().toApi() : null;

        if (apiUser == null) {
            Logger2.error("UserEx", "apiUser为空，构造的是一个ApiUserEx空对象，可能会有问题!!!");
            return new ApiUserEx();
        }

        return new ApiUserEx(apiUser,
                this.getPosition(),
                this.getPhoneNo(),
                this.getEmail(),
                this.getDepartment(),
                this.getEmployeeNo(),
                this.getOrgId());
    }

    /**
     * A null input yields the same shared NULL object every time, so changes made to that result
     * affect every caller that receives it; otherwise the nested user goes through User.fromApi
     * and the constructor trims names and builds searchStr.
     */
    public static UserEx fromApi(ApiUserEx apiUserEx) {
        if (apiUserEx == null) {
            return NULL;
        }
        return new UserEx(User.fromApi(apiUserEx.getOrgUser()),
                apiUserEx.getPosition(),
                apiUserEx.getPhoneNo(),
                apiUserEx.getEmail(),
                apiUserEx.getDepartment(),
                apiUserEx.getEmployeeNo(),
                apiUserEx.getOrgId());
    }

    /**
     * Shared instance returned by fromApi for null input; its userId is 0 and nick and name are
     * "".
     */
    public final static UserEx NULL = new UserEx();

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * If UserUtil.isAnt(this) is false and nick is non-empty, the result is
     * nick★PinYinSortUtil.getPinYin(nick)★PinYinSortUtil.getPinYinHeadChar(nick)★name★email★phoneNo. With an empty nick, name "Li", email null and
     * phoneNo "123", it is "★★★Li★★123". If UserUtil.isAnt(this) is true, nick is skipped and the result is
     * ★name★PinYinSortUtil.getPinYinHeadChar(DaoEnv.getInstance().getAntBotTitle()).
     */
    public String getSearchString() {
        String fullPinyin = null;
        String shortPinyin = null;
        StringBuilder builder = new StringBuilder();
        // The PinYinSortUtil values are computed only for a non-empty nick when
        // UserUtil.isAnt(this) is false; otherwise fullPinyin and shortPinyin stay null and
        // appendStr writes only the separator for them.
        if (nick != null && !nick.equals("") && !UserUtil.isAnt(this)) {
            fullPinyin = PinYinSortUtil.getPinYin(nick);
            shortPinyin = PinYinSortUtil.getPinYinHeadChar(nick);
            builder.append(nick);
        } else {
            // Appending "" changes nothing, so the string then begins directly with the first ★.
            builder.append("");
        }

        // Each appendStr adds ★ before its value even when the value is null, so segments keep
        // fixed positions: the second form always has six segments with nick first and phoneNo
        // last, the first form has three.
        StringBuilder endBuilder = UserUtil.isAnt(this) ? appendStr(appendStr(builder, name),
                PinYinSortUtil.getPinYinHeadChar(DaoEnv.getInstance().getAntBotTitle())) : appendStr(appendStr(appendStr(appendStr(appendStr(builder, fullPinyin), shortPinyin), name), email), phoneNo);
        return endBuilder.toString();
    }

    /**
     * Example: builder "Tom" with str "tom" gives "Tom★tom", with str null it gives "Tom★"; the
     * same builder is returned so calls can be nested.
     */
    private StringBuilder appendStr(StringBuilder builder, String str) {
        if (str == null) {
            builder.append(appendStr);
            return builder;
        }
        builder.append(appendStr);
        builder.append(str);
        return builder;
    }

    //拓展字段，获取顾客ID
    public int getCustomerId() {
        // Scans the ext entries in order for key "CustomerId" and parses its StringValue text as
        // an int: text "42" returns 42, while text that does not parse is skipped and the scan
        // goes on, so 0 comes back when ext is null or no such entry parses.
        MapValue ext = getOrgUser().getExt();
        if (ext != null) {
            for (MapValueItem item : ext.getValue()) {
                if (item.getKey().equals("CustomerId")) {
                    StringValue stringValue = (StringValue) item.getValue();
                    try {
                        return Integer.valueOf(stringValue.getText());
                    } catch (Exception e) {

                    }
                }
            }
        }
        return 0;
    }

}
