/*
 * Holds one attendance group's settings (check-in Wi-Fi, sites, working hours, check-in window and
 * timing values, compensation, admin, member and department lists, state and three allowance
 * flags) and converts them to and from the ApiGroupOfAttendance transport object. Incoming data
 * enters through the ApiGroupOfAttendance constructor or fromApi, which turn each nested API list
 * into local objects with the apiApply helpers. createApiInstance goes the other way through the
 * applyApi helpers and each element's own createApiInstance. In both directions an empty nested
 * list becomes null, and the state crosses as its int value. The Json accessors let each list and
 * the state be stored as Gson strings.
 */
package io.jalnetix.sdk.api.data.attendance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.core.log.AndroidLogPrinter;
import io.jalnetix.sdk.data.ApiCompensation;
import io.jalnetix.sdk.data.ApiGroupOfAttendance;
import io.jalnetix.sdk.data.ApiGroupOfAttendanceState;
import io.jalnetix.sdk.data.ApiOfficeGeo;
import io.jalnetix.sdk.data.ApiOfficeWifi;
import io.jalnetix.sdk.data.ApiWorkingHours;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>name  GroupOfAttendance.java</P>
 * <P>description 考勤组</P>
 *
 */
public class GroupOfAttendance {
    /**
     * Log tag used by the three allowance-flag log lines in the full constructor.
     */
    private static final String TAG = "GroupOfAttendance";
    /**
     * One shared instance built by the no-arg constructor, so every field holds its default.
     * Setters called on it change it for every holder.
     */
    public static final GroupOfAttendance NULL = new GroupOfAttendance();

    /**
     * Shared by all instances. It is used for the state conversion errors and the allowance-flag
     * info lines.
     */
    private static final AndroidLogPrinter LOGGER = new AndroidLogPrinter();

    // 所有人的随机ID
    private int randomId;
    //考勤WiFi
    private List<OfficeWifi> wifi;
    //工作场地
    private List<OfficeGeo> geos;
    //工作时间
    private List<WorkingHours> workingHours;
    //最早打卡时间
    private Long earliest;
    //最晚打卡时间
    private Long latest;
    //弹性时间
    private Integer elasticTime;
    //旷工时间
    private Integer absenteeismTime;
    //加班时间
    private Integer overtime;
    //补偿时间
    private List<Compensation> compensation;
    // 管理员随机ID
    private List<Integer> admin;
    // 成员随机ID
    private List<Integer> users;
    // 部门ID
    private List<String> depts;
    //考勤组名称
    private String name;
    //是否为默认考勤组
    private boolean isDefault;
    //考勤组状态
    private GroupOfAttendanceState state;
    //是否允许用户在室外签到
    private boolean workOutsideAllowable;
    //是否允许用户在家签到
    private boolean workAtHomeAllowable;
    //是否需要在打卡时填写工作总结
    private boolean checkOutRequireSummary;

    /**
     * Leaves every field at its Java default: lists, Longs, Integers and state are null, randomId
     * is 0 and all booleans are false. This differs from the null defaults that the other
     * constructors apply to the allowance flags.
     */
    public GroupOfAttendance() {

    }

    /**
     * Builds from the API object field by field. The four nested lists are converted element by
     * element, and a null or empty list becomes null. The admin, users and depts lists returned by
     * the API getters are stored directly, with no copy made here. The three allowance flags are
     * read with the same null defaults that fromApi applies.
     */
    public GroupOfAttendance(ApiGroupOfAttendance api) {
        this.randomId = api.getRandomId();
        this.wifi = apiApplyOfficeWifi(api.getWifi());
        this.geos = apiApplyOfficeGeo(api.getGeos());
        this.workingHours = apiApplyWorkingHours(api.getWorkingHours());
        this.earliest = api.getEarliest();
        this.latest = api.getLatest();
        this.elasticTime = api.getElasticTime();
        this.absenteeismTime = api.getAbsenteeismTime();
        this.overtime = api.getOvertime();
        this.compensation = apiApplyCompensation(api.getCompensation());
        this.admin = api.getAdmin();
        this.users = api.getUsers();
        this.depts = api.getDepts();
        this.name = api.getName();
        this.isDefault = api.isDefault();
        // The API getters return Booleans that may be null, which tells apart a flag the server
        // did not send from an explicit false.
        Boolean outside = api.workOutsideAllowable();
        Boolean atHome = api.workAthomeAllowable();
        Boolean summary = api.checkOutrequireSummary();
        // Missing values default to false for working outside and to true for the other two flags.
        // For example, an API object with all three flags null yields false, true, true.
        this.workOutsideAllowable = outside == null ? false : outside;
        this.workAtHomeAllowable = atHome == null ? true : atHome;
        this.checkOutRequireSummary = summary == null ? true : summary;
        // The try is required because parse declares IOException. It also catches a
        // NullPointerException from a null getState, and in either case state stays null.
        try {
            this.state = GroupOfAttendanceState.parse(api.getState().getValue());
        } catch (Exception e) {
            LOGGER.error(GroupOfAttendance.class.getCanonicalName(), "GroupOfAttendanceState 转换出错");
        }
    }

    /**
     * Stores every list reference as given, without copying or converting it. Only the three
     * allowance Booleans are normalized here, with the same defaults as the API constructor.
     */
    public GroupOfAttendance(int randomId, List<OfficeWifi> wifi, List<OfficeGeo> geos, List<WorkingHours> workingHours, Long earliest, Long latest,
                             Integer elasticTime, Integer absenteeismTime, Integer overtime, List<Compensation> compensation, List<Integer> admin,
                             List<Integer> users, List<String> depts, String name, boolean isDefault, Boolean workOutsideAllowable,
                             Boolean workAtHomeAllowable, Boolean checkOutRequireSummary) {
        this.randomId = randomId;
        this.wifi = wifi;
        this.geos = geos;
        this.workingHours = workingHours;
        this.earliest = earliest;
        this.latest = latest;
        this.elasticTime = elasticTime;
        this.absenteeismTime = absenteeismTime;
        this.overtime = overtime;
        this.compensation = compensation;
        this.admin = admin;
        this.users = users;
        this.depts = depts;
        this.name = name;
        this.isDefault = isDefault;
        this.workOutsideAllowable = workOutsideAllowable == null ? false : workOutsideAllowable;
        // Logs the raw Boolean and whether it was non-null, so a defaulted flag can be told apart
        // from one the server sent.
        LOGGER.info(TAG, "workOutsideAllowable = "+workOutsideAllowable + ", 服务端有值 = " + (workOutsideAllowable != null));
        this.workAtHomeAllowable = workAtHomeAllowable == null ? true : workAtHomeAllowable;
        LOGGER.info(TAG, "workAtHomeAllowable = "+workAtHomeAllowable + ", 服务端有值 = " + (workAtHomeAllowable != null));
        this.checkOutRequireSummary = checkOutRequireSummary == null ? true : checkOutRequireSummary;
        LOGGER.info(TAG, "checkOutRequireSummary = "+checkOutRequireSummary + ", 服务端有值 = " + (checkOutRequireSummary != null));
    }

    /**
     * Builds the transport object from the current fields. The nested lists are converted back
     * element by element, while admin, users and depts are passed as the same references.
     */
    protected ApiGroupOfAttendance createApiInstance() {
        // Preset so that a failed conversion still sends a value: a null state throws inside the
        // try and leaves UNSUPPORTED_VALUE in place.
        ApiGroupOfAttendanceState apiState = ApiGroupOfAttendanceState.UNSUPPORTED_VALUE;
        try {
            // The local and API state enums are matched through their int value, not by identity.
            // For example, DELETED becomes getValue() 2, which is then parsed on the API side.
            apiState = ApiGroupOfAttendanceState.parse(state.getValue());
        } catch (Exception e) {
            LOGGER.error(GroupOfAttendance.class.getCanonicalName(), "GroupOfAttendanceState 转换出错");
        }
        return new ApiGroupOfAttendance(randomId, applyApiOfficeWifi(wifi), applyApiOfficeGeo(geos), applyApiWorkingHours(workingHours), earliest, latest,
                elasticTime, absenteeismTime, overtime, applyApiCompensation(compensation), admin, users,
                depts, name, isDefault, apiState, workOutsideAllowable, workAtHomeAllowable, checkOutRequireSummary);
    }

    /**
     * Returns a new list with one OfficeWifi for each API element, in the same order. A null or
     * empty source gives null rather than an empty list, so an empty list does not survive a round
     * trip. The three converters that follow use the same rule.
     */
    public List<OfficeWifi> apiApplyOfficeWifi(List<ApiOfficeWifi> src) {
        if (src != null && src.size() != 0) {
            List<OfficeWifi> applyRet = new ArrayList<>();
            for (ApiOfficeWifi od : src) {
                applyRet.add(new OfficeWifi(od));
            }
            return applyRet;
        }
        return null;
    }

    /**
     * Reverse of apiApplyOfficeWifi. Each element converts itself with its own createApiInstance,
     * and a null or empty source gives null.
     */
    public List<ApiOfficeWifi> applyApiOfficeWifi(List<OfficeWifi> src) {
        if (src != null && src.size() != 0) {
            List<ApiOfficeWifi> applyRet = new ArrayList<>();
            for (OfficeWifi od : src) {
                applyRet.add(od.createApiInstance());
            }
            return applyRet;
        }
        return null;
    }

    public List<OfficeGeo> apiApplyOfficeGeo(List<ApiOfficeGeo> src) {
        if (src != null && src.size() != 0) {
            List<OfficeGeo> applyRet = new ArrayList<>();
            for (ApiOfficeGeo od : src) {
                applyRet.add(new OfficeGeo(od));
            }
            return applyRet;
        }
        return null;
    }

    public List<ApiOfficeGeo> applyApiOfficeGeo(List<OfficeGeo> src) {
        if (src != null && src.size() != 0) {
            List<ApiOfficeGeo> applyRet = new ArrayList<>();
            for (OfficeGeo od : src) {
                applyRet.add(od.createApiInstance());
            }
            return applyRet;
        }
        return null;
    }

    public List<WorkingHours> apiApplyWorkingHours(List<ApiWorkingHours> src) {
        if (src != null && src.size() != 0) {
            List<WorkingHours> applyRet = new ArrayList<>();
            for (ApiWorkingHours od : src) {
                applyRet.add(new WorkingHours(od));
            }
            return applyRet;
        }
        return null;
    }

    public List<ApiWorkingHours> applyApiWorkingHours(List<WorkingHours> src) {
        if (src != null && src.size() != 0) {
            List<ApiWorkingHours> applyRet = new ArrayList<>();
            for (WorkingHours od : src) {
                applyRet.add(od.createApiInstance());
            }
            return applyRet;
        }
        return null;
    }


    /**
     * Same rule as the other converters: a null or empty list yields null, and otherwise each
     * element is wrapped in order.
     */
    public List<Compensation> apiApplyCompensation(List<ApiCompensation> src) {
        if (src != null && src.size() != 0) {
            List<Compensation> applyRet = new ArrayList<>();
            for (ApiCompensation od : src) {
                applyRet.add(new Compensation(od));
            }
            return applyRet;
        }
        return null;
    }

    public List<ApiCompensation> applyApiCompensation(List<Compensation> src) {
        if (src != null && src.size() != 0) {
            List<ApiCompensation> applyRet = new ArrayList<>();
            for (Compensation od : src) {
                applyRet.add(od.createApiInstance());
            }
            return applyRet;
        }
        return null;
    }

    public int getRandomId() {
        return randomId;
    }

    public void setRandomId(int randomId) {
        this.randomId = randomId;
    }

    public List<OfficeWifi> getWifi() {
        return wifi;
    }

    public void setWifi(List<OfficeWifi> wifi) {
        this.wifi = wifi;
    }

    /**
     * Serializes the current list with Gson, so the string follows whatever the list holds at the
     * time of the call.
     */
    public String getWifiJson() {
        return new Gson().toJson(wifi);
    }

    public void setWifiJson(String wifi) {
        // The anonymous TypeToken subclass keeps the generic element type, so that Gson builds
        // OfficeWifi objects rather than generic maps. The setter replaces the whole list with the
        // parsed result.
        Type type = new TypeToken<List<OfficeWifi>>(){}.getType();
        this.wifi = new Gson().fromJson(wifi, type);
    }

    public List<OfficeGeo> getGeos() {
        return geos;
    }

    public void setGeos(List<OfficeGeo> geos) {
        this.geos = geos;
    }

    public String getGeoJson() {
        return new Gson().toJson(geos);
    }

    public void setGeoJson(String geos) {
        // Same pattern as setWifiJson. The field is replaced, not merged with earlier contents.
        Type type = new TypeToken<List<OfficeGeo>>(){}.getType();
        this.geos = new Gson().fromJson(geos, type);
    }

    public List<WorkingHours> getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(List<WorkingHours> workingHours) {
        this.workingHours = workingHours;
    }

    public String getWorkingHoursJson() {
        return new Gson().toJson(workingHours);
    }

    public void setWorkingHoursJson(String workingHours) {
        Type type = new TypeToken<List<WorkingHours>>(){}.getType();
        this.workingHours = new Gson().fromJson(workingHours, type);
    }

    public Long getEarliest() {
        return earliest;
    }

    public void setEarliest(Long earliest) {
        this.earliest = earliest;
    }

    public Long getLatest() {
        return latest;
    }

    public void setLatest(Long latest) {
        this.latest = latest;
    }

    public Integer getElasticTime() {
        return elasticTime;
    }

    public void setElasticTime(Integer elasticTime) {
        this.elasticTime = elasticTime;
    }

    public Integer getAbsenteeismTime() {
        return absenteeismTime;
    }

    public void setAbsenteeismTime(Integer absenteeismTime) {
        this.absenteeismTime = absenteeismTime;
    }

    public Integer getOvertime() {
        return overtime;
    }

    public void setOvertime(Integer overtime) {
        this.overtime = overtime;
    }

    public List<Compensation> getCompensation() {
        return compensation;
    }

    public void setCompensation(List<Compensation> compensation) {
        this.compensation = compensation;
    }

    public String getCompensationJson() {
        return new Gson().toJson(compensation);
    }

    public void setCompensationJson(String compensation) {
        Type type = new TypeToken<List<Compensation>>(){}.getType();
        this.compensation = new Gson().fromJson(compensation, type);
    }

    public List<Integer> getAdmin() {
        return admin;
    }

    public void setAdmin(List<Integer> admin) {
        this.admin = admin;
    }

    /**
     * Serializes the admin random IDs as a JSON array of numbers.
     */
    public String getAdminJson() {
        return new Gson().toJson(admin);
    }

    public void setAdminJson(String admin) {
        Type type = new TypeToken<List<Integer>>(){}.getType();
        this.admin = new Gson().fromJson(admin, type);
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }

    public String getUsersJson() {
        return new Gson().toJson(users);
    }

    public void setUsersJson(String users) {
        Type type = new TypeToken<List<Integer>>(){}.getType();
        this.users = new Gson().fromJson(users, type);
    }

    public List<String> getDepts() {
        return depts;
    }

    public void setDepts(List<String> depts) {
        this.depts = depts;
    }

    public String getDeptsJson() {
        return new Gson().toJson(depts);
    }

    public void setDeptsJson(String depts) {
        Type type = new TypeToken<List<String>>(){}.getType();
        this.depts = new Gson().fromJson(depts, type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public GroupOfAttendanceState getState() {
        return state;
    }

    public void setState(GroupOfAttendanceState state) {
        this.state = state;
    }

    /**
     * By default Gson writes an enum as its constant name in quotes, for example "NORMAL".
     */
    public String getStateJson() {
        return new Gson().toJson(state);
    }

    /**
     * Reverses getStateJson by parsing the constant name back into the enum.
     */
    public void seStateJson(String state) {
        this.state = new Gson().fromJson(state, GroupOfAttendanceState.class);
    }

    public boolean isWorkOutsideAllowable() {
        return workOutsideAllowable;
    }

    public void setWorkOutsideAllowable(boolean workOutsideAllowable) {
        this.workOutsideAllowable = workOutsideAllowable;
    }

    public boolean isWorkAtHomeAllowable() {
        return workAtHomeAllowable;
    }

    public void setWorkAtHomeAllowable(boolean workAtHomeAllowable) {
        this.workAtHomeAllowable = workAtHomeAllowable;
    }

    public boolean isCheckOutRequireSummary() {
        return checkOutRequireSummary;
    }

    public void setCheckOutRequireSummary(boolean checkOutRequireSummary) {
        this.checkOutRequireSummary = checkOutRequireSummary;
    }

    /**
     * g is a throwaway instance, used only to reach the instance list converters. The three
     * allowance Booleans are passed on unchanged so that the constructor applies its null
     * defaults. state is parsed afterwards; if that fails the result keeps a null state, and
     * createApiInstance on it sends UNSUPPORTED_VALUE.
     */
    public static GroupOfAttendance fromApi(ApiGroupOfAttendance api) {
        GroupOfAttendance g = new GroupOfAttendance();
        List<OfficeWifi> applyWifi = g.apiApplyOfficeWifi(api.getWifi());
        List<OfficeGeo> aplayGeo = g.apiApplyOfficeGeo(api.getGeos());
        List<WorkingHours> aplayWorkingHours  = g.apiApplyWorkingHours(api.getWorkingHours());
        List<Compensation> applyCompensation  = g.apiApplyCompensation(api.getCompensation());
        GroupOfAttendance groupOfAttendance = new GroupOfAttendance(api.getRandomId(), applyWifi, aplayGeo, aplayWorkingHours, api.getEarliest(),
                api.getLatest(), api.getElasticTime(), api.getAbsenteeismTime(), api.getOvertime(), applyCompensation,
                api.getAdmin(), api.getUsers(), api.getDepts(), api.getName(), api.isDefault(),
                api.workOutsideAllowable(), api.workAthomeAllowable(), api.checkOutrequireSummary());
        try {
            // Done after construction because the full constructor takes no state. A null or
            // failing API state leaves the result's state null.
            groupOfAttendance.setState(GroupOfAttendanceState.parse(api.getState().getValue()));
        } catch (Exception e) {
            LOGGER.error(GroupOfAttendance.class.getCanonicalName(), "GroupOfAttendanceState 转换出错");
        }
        return groupOfAttendance;
    }

}
