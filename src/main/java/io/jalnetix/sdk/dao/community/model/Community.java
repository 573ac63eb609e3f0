/*
 * Holds one community record, a tree node for an organization, department or team, in the SDK's
 * own model types. fromApi copies an ApiCommunity field by field. Along the way it turns the
 * avatar and the nested API enums into local types, and it recurses into child departments to
 * build the whole subtree. Each ...Json getter and setter pair turns the avatar or a list field
 * into Gson JSON text and back, so that field can be kept as a plain string. Each such setter
 * replaces the field with a newly parsed value. buildCommunityListByApiList applies fromApi to a
 * whole list.
 */
package io.jalnetix.sdk.dao.community.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.data.ApiCommunity;
import io.jalnetix.sdk.data.ApiGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Community {


    /**
     * Shared placeholder built with the no-argument constructor, so its references are null and
     * its numeric fields are zero.
     */
    public static final Community NULL = new Community();

    /**
     * Community identifier, accessed through getCommId and setCommId.
     */
    private String id;
    /**
     * 组织名称
     */
    private String name;
    /**
     * 组织别名
     */
    private String alias;
    /**
     * 组织创建时间
     */
    private long createdAt;
    /**
     * 组织创建人 id
     */
    private int owner;
    /**
     * 组织头像
     */
    private Avatar avatar;
    /**
     * 组织域名
     */
    private String domain;
    /**
     *  可加入的邮箱后缀
     */
    private List<String> mailSuffix;
    /**
     *  组织状态
     */
    private CommunityState state;
    /**
     * 组织简介
     */
    private String description;

    /**
     * 组织类型
     */
    private CommunityType communityType;
    /**
     * 成员列表
     */
    private List<Integer> member;
    /**
     * 组织对应的聊天组id
     */
    private int chatGroupId;
    /**
     *  可见性
     */
    private CommunityVisible visiable;
    /**
     * 子组织信息
     */
    private List<Community> childDept;


    /**
     * 访问该组织的hash码 Long类型
     */
    private long accessHash;

    private  List<Integer> followers;

    private  List<Integer> admins;

    /**
     * Copied from the API as given; it is not derived from the size of member.
     */
    private int memberCount;

    /**
     * Leaves every field at its default; fromApi and NULL start from this state.
     */
    public Community() {

    }

    /**
     * Assigns each argument straight to its field with no null checks or conversion; list
     * arguments are stored as the references passed in.
     */
    public Community(String id, String name, String alias, long createdAt, int owner, Avatar avatar, String domain, List<String> mailSuffix,
                     CommunityState state, String description, CommunityType communityType, List<Integer> member, int chatGroupId,
                     CommunityVisible visiable, List<Community> childDept, long accessHash, List<Integer> followers, List<Integer> admins, int memberCount) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.createdAt = createdAt;
        this.owner = owner;
        this.avatar = avatar;
        this.domain = domain;
        this.mailSuffix = mailSuffix;
        this.state = state;
        this.description = description;
        this.communityType = communityType;
        this.member = member;
        this.chatGroupId = chatGroupId;
        this.visiable = visiable;
        this.childDept = childDept;
        this.accessHash = accessHash;
        this.followers = followers;
        this.admins = admins;
        this.memberCount = memberCount;
    }

    public String getCommId() {
        return this.id;
    }

    public void setCommId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    /**
     * Uses a new Gson instance per call; a null avatar yields the JSON text null.
     */
    public String getAvatarJson() {

        Gson gson = new Gson();
        return gson.toJson(this.avatar);
    }

    /**
     * The JSON must match Avatar's field layout; malformed text makes Gson throw
     * JsonSyntaxException.
     */
    public void setAvatarJson(String json) {
        Gson gson = new Gson();
        this.avatar = gson.fromJson(json, Avatar.class);
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getMailSuffix() {
        return mailSuffix;
    }

    public void setMailSuffix(List<String> mailSuffix) {
        this.mailSuffix = mailSuffix;
    }

    public String getMailSuffixJson() {
        Gson gson = new Gson();
        return gson.toJson(this.mailSuffix);
    }

    public void setMailSuffixJson(String json) {
        // The TypeToken keeps the List<String> element type at run time, which Gson needs because
        // generic arguments are erased; the Integer and Community lists below use the same
        // pattern.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        this.mailSuffix = gson.fromJson(json, listType);
    }

    public CommunityState getState() {
        return state;
    }

    public void setState(CommunityState state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CommunityType getCommunityType() {
        return communityType;
    }

    public void setCommunityType(CommunityType communityType) {
        this.communityType = communityType;
    }

    public List<Integer> getMember() {
        return member;
    }

    public void setMember(List<Integer> member) {
        this.member = member;
    }

    public String getMemberJson() {
        Gson gson = new Gson();
        return gson.toJson(this.member);
    }

    public void setMemberJson(String json) {
        // With List<Integer> supplied, Gson yields Integer elements; a raw List would hold Double
        // numbers instead.
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        this.member = gson.fromJson(json, listType);
    }

    /**
     * Returns chatGroupId, which stays 0 when fromApi found no group or a group id of 0.
     */
    public int getGroupId() {
        return chatGroupId;
    }

    public void setGroupId(int chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public CommunityVisible getVisiable() {
        return visiable;
    }

    public void setVisiable(CommunityVisible visiable) {
        this.visiable = visiable;
    }

    public List<Community> getChildDept() {
        return childDept;
    }

    public void setChildDept(List<Community> childDept) {
        this.childDept = childDept;
    }

    public String getChildDeptJson() {
        Gson gson = new Gson();
        return gson.toJson(this.childDept);
    }

    public void setChildDeptJson(String json) {
        // Gson rebuilds each element as a Community, including its own childDept, so a whole
        // subtree round-trips through getChildDeptJson.
        Type listType = new TypeToken<List<Community>>() {
        }.getType();
        Gson gson = new Gson();
        this.childDept = gson.fromJson(json, listType);
    }

    public long getAccessHash() {
        return accessHash;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    public List<Integer> getFollowers() {
        return followers;
    }

    public void setFollowers(List<Integer> followers) {
        this.followers = followers;
    }

    public String getFollowersJson(){
        Gson gson = new Gson();
        return gson.toJson(this.followers);
    }

    public void setFollowersJson(String followStr){
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        this.followers = gson.fromJson(followStr, listType);
    }

    public List<Integer> getAdmins() {
        return admins;
    }

    public void setAdmins(List<Integer> admins) {
        this.admins = admins;
    }

    public String getAdminsJson(){
        Gson gson = new Gson();
        return gson.toJson(this.admins);
    }

    public void setAdminsJson(String adminStr){
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        this.admins = gson.fromJson(adminStr, listType);
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Search text is the name with outer whitespace removed, e.g. "  Sales " gives "Sales"; name
     * must be set first because trim is called on it directly.
     */
    public String getSearchStr() {
        return name.trim();
    }
    /**
     * Returns null for a null input. State, type and visibility go through each enum's fromApi,
     * which maps null or unknown values to UNSUPPORTED_VALUE.
     */
    public static Community fromApi(ApiCommunity community) {
        if (community == null) {
            return null;
        }
        Community model = new Community();
        model.setCommId(community.getId());
        model.setName(community.getName());
        model.setAlias(community.getAlias());
        model.setCreatedAt(community.getCreatedAt());
        model.setOwner(community.getOwner());
        model.setAvatar(Avatar.fromApi(community.getAvatar()));
        model.setDomain(community.getDomain());
        model.setMailSuffix(community.getMailSuffix());
        model.setState(CommunityState.fromApi(community.getState()));
        model.setDescription(community.getDescription());
        model.setCommunityType(CommunityType.fromApi(community.getCommunityType()));
        model.setMember(community.getMember());

        // A group is recorded only when the API object exists and its id is non-zero; otherwise
        // chatGroupId keeps 0, so 0 means no linked group.
        ApiGroup groupId = community.getChatGroupId();
        if(groupId != null && groupId.getId() != 0) {
            model.setGroupId(groupId.getId());
        }

        model.setVisiable(CommunityVisible.fromApi(community.getVisiable()));

        // With no child list from the API, the field stays null rather than empty. Otherwise each
        // child is converted recursively, grandchildren included, and a null child entry becomes a
        // null element.
        if (community.getChildDept() != null) {
            List<Community> childDeptlist = new ArrayList<>();
            for (ApiCommunity apiCommunity : community.getChildDept()) {
                Community childDept = fromApi(apiCommunity);
                childDeptlist.add(childDept);
            }
            model.setChildDept(childDeptlist);
        }
        model.setAccessHash(community.getAccessHash());
        model.setFollowers(community.getFollowers());
        model.setAdmins(community.getAdmins());
        model.setMemberCount(community.getMemberCount());
        return model;
    }


    /**
     * Converts in order; a null or empty input gives a new empty list, never null, while null
     * entries stay null because fromApi returns null for them.
     */
    public static List<Community> buildCommunityListByApiList(List<ApiCommunity> communities) {
        if (communities == null || communities.size() == 0) {
            return new ArrayList<Community>();
        }
        List<Community> list = new ArrayList<>();
        for (ApiCommunity apiCommunity : communities) {
            list.add(fromApi(apiCommunity));
        }
        return list;
    }

}
