/*
 * Models a community as a BSER record of 22 numbered fields and converts it in both directions.
 * parse fills every field by field id, turning enum codes into enum constants and parsing child
 * communities recursively. serialize writes the same ids back, throwing IOException when a
 * required reference field is null and skipping optional fields 1, 12, 13 and 15 when they are
 * null. The two methods must agree on ids and types, so a field added to one needs the same id in
 * the other.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Community(organization of the user)
 */
public class ApiCommunity extends BserObject {

    /**
     * community id
     */
    private String id;

    /**
     * Community name
     */
    private String name;

    /**
     * Community short name
     */
    private String alias;

    /**
     * Created date
     */
    private long createdAt;

    /**
     * Owner ID
     */
    private int owner;

    /**
     * Community avatar
     */
    private ApiAvatar avatar;

    /**
     * The org domain
     */
    private String domain;

    /**
     * Mail domain suffix
     */
    private List<String> mailSuffix;

    /**
     * community State
     */
    private ApiCommunityState state;

    /**
     * Community description
     */
    private String description;

    /**
     * community type
     */
    private ApiCommunityType communityType;

    /**
     * Position mapping
     */
    private ApiMapValue rank;

    /**
     * Extended information
     */
    private ApiMapValue ext;

    /**
     * Who is in that community
     */
    private List<Integer> member;

    /**
     * The group corresponding to the community
     */
    private ApiGroup chatGroupId;

    /**
     * Whether public visible
     */
    private ApiCommunityVisible visiable;

    /**
     * number of maximun member
     */
    private int maximum;

    /**
     * Child department
     */
    private List<ApiCommunity> childDept;

    /**
     * unique access identifier
     */
    private long accessHash;

    /**
     * List of user IDs subscribed to the community
     */
    private List<Integer> followers;

    /**
     * list of administrator IDs
     */
    private List<Integer> admins;

    /**
     * number of members in the community
     */
    private int memberCount;


    /**
     * Stores each argument as given, list references included, with no null checks; a null
     * required value only surfaces as an IOException when serialize runs.
     */
    public ApiCommunity(String id, String name, String alias, long createdAt, int owner, ApiAvatar avatar, String domain, List<String> mailSuffix, ApiCommunityState state, String description, ApiCommunityType communityType, ApiMapValue rank, ApiMapValue ext, List<Integer> member, ApiGroup chatGroupId, ApiCommunityVisible visiable, int maximum, List<ApiCommunity> childDept, long accessHash, List<Integer> followers, List<Integer> admins, int memberCount) {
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
        this.rank = rank;
        this.ext = ext;
        this.member = member;
        this.chatGroupId = chatGroupId;
        this.visiable = visiable;
        this.maximum = maximum;
        this.childDept = childDept;
        this.accessHash = accessHash;
        this.followers = followers;
        this.admins = admins;
        this.memberCount = memberCount;
    }

    /**
     * Leaves every field at its default so parse can fill it; parse also uses it to create the
     * blank child entries.
     */
    public ApiCommunity() {

    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAlias() {
        return this.alias;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getOwner() {
        return this.owner;
    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    public String getDomain() {
        return this.domain;
    }

    public List<String> getMailSuffix() {
        return this.mailSuffix;
    }

    public ApiCommunityState getState() {
        return this.state;
    }

    public String getDescription() {
        return this.description;
    }

    public ApiCommunityType getCommunityType() {
        return this.communityType;
    }

    public ApiMapValue getRank() {
        return this.rank;
    }

    public ApiMapValue getExt() {
        return this.ext;
    }

    public List<Integer> getMember() {
        return this.member;
    }

    public ApiGroup getChatGroupId() {
        return this.chatGroupId;
    }

    public ApiCommunityVisible getVisiable() {
        return this.visiable;
    }

    public int getMaximum() {
        return this.maximum;
    }

    public List<ApiCommunity> getChildDept() {
        return this.childDept;
    }

    public long getAccessHash() {
        return this.accessHash;
    }

    public List<Integer> getFollowers() {
        return this.followers;
    }

    public List<Integer> getAdmins() {
        return this.admins;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // Field 1 is the only optional string, so id may be null after parsing, and serialize
        // omits it when null.
        this.id = reader.readOptionalString(1);
        this.name = reader.readString(2);
        this.alias = reader.readString(3);
        this.createdAt = reader.readLong(4);
        this.owner = reader.readInt(5);
        // Avatar is read as a required nested message, and serialize likewise refuses a null
        // avatar.
        this.avatar = reader.readMessage(6, new ApiAvatar());
        this.domain = reader.readString(7);
        this.mailSuffix = reader.readStringList(8);
        // Enum fields travel as int codes, and a code the enum does not know becomes
        // UNSUPPORTED_VALUE, which serialize writes as -1; for example, state code 4 reads as
        // UNSUPPORTED_VALUE and goes back out as -1.
        this.state = ApiCommunityState.parse(reader.readInt(9));
        this.description = reader.readString(10);
        this.communityType = ApiCommunityType.parse(reader.readInt(11));
        // Rank, ext and chat group are optional messages and may stay null.
        this.rank = reader.readOptionalMessage(12, new ApiMapValue());
        this.ext = reader.readOptionalMessage(13, new ApiMapValue());
        this.member = reader.readIntList(14);
        this.chatGroupId = reader.readOptionalMessage(15, new ApiGroup());
        this.visiable = ApiCommunityVisible.parse(reader.readInt(16));
        this.maximum = reader.readInt(17);
        // One empty ApiCommunity is created for each element counted in field 18 and handed to
        // readMessageList to be filled. With three children, three blanks are added, and each is
        // parsed by this same method, so nested departments recurse to any depth.
        List childDeptTmp = new ArrayList();
        for (int i = 0; i < reader.readCount(18); i++) {
            childDeptTmp.add(new ApiCommunity());
        }
        this.childDept = reader.readMessageList(18, childDeptTmp);
        this.accessHash = reader.readLong(19);
        this.followers = reader.readIntList(20);
        this.admins = reader.readIntList(21);
        this.memberCount = reader.readInt(22);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only id is written conditionally at the top; unlike the other strings, a null id is not
        // an error.
        if (this.id != null) {
            writer.writeString(1, this.id);
        }

        // Each required field is checked just before it is written, so a null one aborts with a
        // message-less IOException after earlier fields have already been passed to the writer.
        if (this.name == null) {
            throw new IOException();
        }
        writer.writeString(2, this.name);
        if (this.alias == null) {
            throw new IOException();
        }
        writer.writeString(3, this.alias);
        writer.writeLong(4, this.createdAt);
        writer.writeInt(5, this.owner);
        if (this.avatar == null) {
            throw new IOException();
        }
        writer.writeMessage(6, this.avatar);
        if (this.domain == null) {
            throw new IOException();
        }
        writer.writeString(7, this.domain);
        // List fields 8, 14, 20 and 21 and the child list at 18 are passed to the writer without a
        // null check here.
        writer.writeStringList(8, this.mailSuffix);
        if (this.state == null) {
            throw new IOException();
        }
        // Enums are written through getValue, the inverse of the parse mapping for known
        // constants.
        writer.writeInt(9, this.state.getValue());
        if (this.description == null) {
            throw new IOException();
        }
        writer.writeString(10, this.description);
        if (this.communityType == null) {
            throw new IOException();
        }
        writer.writeInt(11, this.communityType.getValue());
        // Optional messages 12, 13 and 15 are left out when null, matching readOptionalMessage in
        // parse.
        if (this.rank != null) {
            writer.writeMessage(12, this.rank);
        }

        if (this.ext != null) {
            writer.writeMessage(13, this.ext);
        }

        writer.writeIntList(14, this.member);
        if (this.chatGroupId != null) {
            writer.writeMessage(15, this.chatGroupId);
        }

        if (this.visiable == null) {
            throw new IOException();
        }
        writer.writeInt(16, this.visiable.getValue());
        writer.writeInt(17, this.maximum);
        // Each child community is written as a nested message through its own serialize, so the
        // same null rules apply at every level.
        writer.writeMessageList(18, this.childDept);
        writer.writeLong(19, this.accessHash);
        writer.writeIntList(20, this.followers);
        writer.writeIntList(21, this.admins);
        writer.writeInt(22, this.memberCount);
    }

    @Override
    public String toString() {
        // Prints only the struct name and braces, with none of the field values.
        String res = "struct Community{";
        res += "}";
        return res;
    }
}
