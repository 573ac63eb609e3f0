/*
 * Wraps a User together with extra contact and org fields and a search string built from them, and
 * converts the bundle to and from ApiUserEx. The constructor copies the user's id and trimmed nick
 * and name, then builds the search string. Setters do not rebuild it; getUpdateSearchStr does. The
 * wrapped User can also be stored as JSON through a Gson set up with BaseBoAdapter, and
 * getCustomerId reads a number out of that user's ext map.
 */
package io.jalnetix.sdk.dao.user.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.DaoEnv;
import io.jalnetix.sdk.dao.user.PinYinSortUtil;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserEx;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户扩展信息
 */
public class UserEx {

    /**
     * Separator put before each part of the search string; a null part adds only the separator.
     */
    private static final String appendStr = "★";

    /**
     * Shared instance that fromApi returns for a null ApiUserEx: no orgUser, userId 0, and empty
     * nick and name.
     */
    public static final UserEx NULL = new UserEx();

    private User orgUser;
    private int userId;
    //职务
    private String position;
    //手机号
    private String phoneNo;
    //邮箱
    private String email;
    //部门
    private String department;
    //部门id
    private String orgId;
    //员工号
    private String employeeNo;
    private String nick = "";
    private String name = "";
    //搜索字符串
    private String searchStr;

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
        // Must come last: getSearchAppendStr reads nick, name, email and phoneNo and passes this
        // to UserUtil.isAnt, so those fields have to be set first.
        this.searchStr = getSearchAppendStr();
    }

    public UserEx() {
    }

    public User getOrgUser() {
        return orgUser;
    }

    /**
     * orgUser转换成json字符串
     */
    public String getOrgUserJson() {
        // Builds a new Gson on each call. The adapter is bound to RawValue exactly, so values
        // inside ext items, which are declared as RawValue, get a type tag, while ext itself,
        // declared as MapValue, is written plainly.
        Gson gson = new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter())
                .create();
        return gson.toJson(orgUser);
    }

    public static String getOrgUserJson(User orgUser) {
        Gson gson = new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter())
                .create();
        return gson.toJson(orgUser);
    }

    /**
     * 将json字符串转换成orgUser
     */
    public void setOrgUserJson(String orgUserJson) {
        // Replaces only orgUser and userId; nick, name and searchStr keep their old values. If the
        // JSON yields null, userId is left unchanged too.
        Gson gson = new GsonBuilder().registerTypeAdapter(RawValue.class, new BaseBoAdapter())
                .create();
        this.orgUser = gson.fromJson(orgUserJson, User.class);
        if (orgUser != null) {
            this.userId = orgUser.getId();
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public String getSearchStr() {
        // When nothing is stored, computes the string without saving it.
        return (searchStr == null || searchStr.isEmpty()) ? this.getSearchAppendStr() : searchStr;
    }

    public String getUpdateSearchStr() {
        // Recomputes from the current fields and stores the result, which is needed after changing
        // nick, name, email or phoneNo.
        return this.searchStr = this.getSearchAppendStr();
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApiUserEx toApi() {
        ApiUser apiUser = getOrgUser() != null ? getOrgUser().toApi() : null;
        // Only a null orgUser leads here, since User.toApi always builds a new object; position
        // and the other fields are then dropped.
        if (apiUser == null) {
            Logger2.error("UserEx", "apiUser为空，构造的是一个ApiUserEx空对象，可能会有问题!!!");
            return new ApiUserEx();
        }
        return new ApiUserEx(apiUser, getPosition(), getPhoneNo(), getEmail(), getDepartment(), getEmployeeNo(), getOrgId());
    }

    public static UserEx fromApi(ApiUserEx apiUser) {
        if (apiUser == null) {
            return NULL;
        }
        // When the API has no orgUser, User.fromApi returns null, so the result has userId 0 and
        // empty nick and name but keeps the other fields.
        return new UserEx(User.fromApi(apiUser.getOrgUser()), apiUser.getPosition(), apiUser.getPhoneNo(), apiUser.getEmail(), apiUser.getDepartment(), apiUser.getEmployeeNo(), apiUser.getOrgId());
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    private String getSearchAppendStr() {
        StringBuilder searchStr = new StringBuilder();
        //备注名全拼，备注名简拼，用户名，邮箱，手机号进行搜索比较。
        String remarkName = null;
        String remarkHeaderChar = null;
        // For a user that UserUtil.isAnt accepts, or one with no nick, the nick and both
        // PinYinSortUtil results for it are left out.
        if (nick == null || nick.equals("") || UserUtil.isAnt(this)) {
            searchStr.append("");
        } else {
            remarkName = PinYinSortUtil.getPinYin(nick);
            remarkHeaderChar = PinYinSortUtil.getPinYinHeadChar(this.nick);
            searchStr.append(nick);
        }
        if (UserUtil.isAnt(this)) {
            // Gives separator, name, separator, then getPinYinHeadChar of DaoEnv's getAntBotTitle;
            // email and phone are not added.
            searchStr = appendStr(appendStr(searchStr, name), PinYinSortUtil.getPinYinHeadChar(DaoEnv.getInstance().getAntBotTitle()));
        } else {
            // Example: nick empty, name "Ann", email null and phoneNo "123" give ★★★Ann★★123, with
            // one separator per part even when the part is null.
            searchStr = appendStr(appendStr(appendStr(appendStr(appendStr(searchStr, remarkName), remarkHeaderChar), name), email), phoneNo);
        }
        return searchStr.toString();
    }

    private StringBuilder appendStr(StringBuilder stringBuilder, String str) {
        if (str == null) {
            stringBuilder.append(appendStr);
        } else {
            stringBuilder.append(appendStr).append(str);
        }
        return stringBuilder;
    }

    public int getCustomerId() {
        User user = getOrgUser();
        MapValue mapValue = user != null ? user.getExt() : null;
        //从扩展信息中取出customerId返回
        if (mapValue != null) {
            List<MapValueItem> mapValueItems = mapValue.getValue();
            // An ext built by MapValue.fromApi has a non-null list. The first CustomerId entry
            // whose text parses as an int wins.
            for (MapValueItem item : mapValueItems) {
                if (item.getKey().equals("CustomerId")) {
                    // The value under this key must be a StringValue; the cast is outside the try,
                    // so any other type throws ClassCastException.
                    StringValue sv = (StringValue)item.getValue();
                    try {
                        // Example: items ("CustomerId", "abc") then ("CustomerId", "42") return
                        // 42. A null text also fails to parse and is skipped.
                        return Integer.parseInt(sv.getText());
                    } catch (Exception e) {
                        // 解析失败时继续查找下一项
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 按类型名序列化和反序列化RawValue
     */
    public static class BaseBoAdapter implements JsonDeserializer<RawValue>,
            JsonSerializer<RawValue> {
        @Override
        public RawValue deserialize(JsonElement jsonElement, java.lang.reflect.Type type,
                JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String name = jsonObject.get("type").getAsString();
            JsonElement element = jsonObject.get("properties");

            try {
                // Only the exact RawValue type is bound to this adapter, so the concrete class is
                // read reflectively. An unknown name becomes a JsonParseException.
                return jsonDeserializationContext.deserialize(element,
                        Class.forName("io.jalnetix.sdk.dao.user.model." + name));
            } catch (ClassNotFoundException cnfe) {
                throw new JsonParseException("Unknown element type: " + name, cnfe);
            }
        }

        @Override
        public JsonElement serialize(RawValue baseBo, Type type,
                JsonSerializationContext jsonSerializationContext) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("type", new JsonPrimitive(baseBo.getClass().getSimpleName()));
            // Serializing by runtime class writes the subclass fields plus header and does not
            // re-enter this adapter.
            jsonObject.add("properties", jsonSerializationContext.serialize(baseBo, baseBo.getClass()));
            return jsonObject;
        }
    }
}
