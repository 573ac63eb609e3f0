/*
 * Holds one attendance group's settings (check-in Wi-Fi and geo places, working hours, time
 * limits, compensation rules, admin, user and department lists, a state and three boolean flags)
 * and converts them to and from ApiGroupOfAttendance. API data comes in through the
 * ApiGroupOfAttendance constructor or fromApi. Both turn each nested API list into model objects
 * with the apiApply* helpers. createApiInstance goes the other way through the applyApi* helpers
 * and each element's own createApiInstance. The *Json accessor pairs offer each list field and the
 * state as Gson JSON text, as an alternative to the typed getters and setters.
 */
package io.jalnetix.sdk.dao.attendance.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.data.ApiCompensation;
import io.jalnetix.sdk.data.ApiGroupOfAttendance;
import io.jalnetix.sdk.data.ApiGroupOfAttendanceState;
import io.jalnetix.sdk.data.ApiOfficeGeo;
import io.jalnetix.sdk.data.ApiOfficeWifi;
import io.jalnetix.sdk.data.ApiWorkingHours;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupOfAttendance
{
    private static final String TAG                   = "GroupOfAttendance";

    /**
     * Shared instance from the no-arg constructor: every list, boxed number, name and state are
     * null, randomId is 0, isDefault is false, and the three flags keep their field initializers.
     */
    public static final GroupOfAttendance NULL = new GroupOfAttendance();

    private int                 randomId;
    private List<OfficeWifi>    wifi;
    private List<OfficeGeo>     geos;
    private List<WorkingHours>  workingHours;
    private Long                earliest;
    private Long                latest;
    private Integer             elasticTime;
    private Integer             absenteeismTime;
    private Integer             overtime;
    private List<Compensation>  compensation;
    /**
     * admin, users and depts are assigned exactly as the API getters return them, with no
     * per-element conversion, unlike the four model-object lists above.
     */
    private List<Integer>       admin;
    private List<Integer>       users;
    private List<String>        depts;
    private String               name;
    private boolean             isDefault;
    /**
     * Null until set or parsed; it stays null when the API object carries no state.
     */
    private GroupOfAttendanceState state;
    /**
     * These initial values are also the fallbacks that both value-taking constructors use for a
     * null Boolean, so a default must be changed here and in both constructors together.
     */
    private boolean             workOutsideAllowable  = false;
    private boolean             workAtHomeAllowable   = true;
    private boolean             checkOutRequireSummary= true;

    public GroupOfAttendance()
    {
    }


    /**
     * Stores every argument as given, including the list references. Only the three Boolean
     * arguments are unboxed, with null replaced by false, true and true respectively; for example
     * (null, false, null) gives workOutsideAllowable false, workAtHomeAllowable false and
     * checkOutRequireSummary true. state is not a parameter and stays null.
     */
    public GroupOfAttendance(int randomId, List<OfficeWifi> wifi, List<OfficeGeo> geos, List<WorkingHours> workingHours,
                             Long earliest, Long latest,
                             Integer elasticTime, Integer absenteeismTime, Integer overtime,
                             List<Compensation> compensation, List<Integer> admin, List<Integer> users, List<String> depts,
                             String name, boolean isDefault, Boolean workOutsideAllowableValue,
                             Boolean workAtHomeAllowableValue, Boolean checkOutRequireSummaryValue)
    {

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
        this.workOutsideAllowable = workOutsideAllowableValue!=null? workOutsideAllowableValue : false;
        this.workAtHomeAllowable = workAtHomeAllowableValue!=null? workAtHomeAllowableValue : true;
        this.checkOutRequireSummary = checkOutRequireSummaryValue!=null? checkOutRequireSummaryValue : true;

    }

    /**
     * Builds everything in one pass. The wifi, geo, working-hours and compensation lists are
     * converted element by element, and a null or empty API list becomes null. The flags follow
     * the same null-to-default rule as the other constructor.
     */
    public GroupOfAttendance(ApiGroupOfAttendance apiObject)
    {
        randomId = apiObject.getRandomId();
        wifi = apiApplyOfficeWifi(apiObject.getWifi());
        geos = apiApplyOfficeGeo(apiObject.getGeos());
        workingHours = apiApplyWorkingHours(apiObject.getWorkingHours());
        earliest = apiObject.getEarliest();
        latest = apiObject.getLatest();
        elasticTime = apiObject.getElasticTime();
        absenteeismTime = apiObject.getAbsenteeismTime();
        overtime = apiObject.getOvertime();
        compensation = apiApplyCompensation(apiObject.getCompensation());
        admin = apiObject.getAdmin();
        users = apiObject.getUsers();
        depts = apiObject.getDepts();
        name = apiObject.getName();
        isDefault = apiObject.isDefault();
        Boolean outsideValue = apiObject.workOutsideAllowable();
        Boolean homeValue = apiObject.workAthomeAllowable();
        Boolean summaryValue = apiObject.checkOutrequireSummary();
        workOutsideAllowable = outsideValue!=null? outsideValue : false;
        workAtHomeAllowable = homeValue!=null? homeValue : true;
        checkOutRequireSummary = summaryValue!=null? summaryValue : true;
        // parse declares IOException, so the call needs a try. The catch also absorbs the
        // NullPointerException raised when the API state is null, which leaves state null.
        try {
            state = GroupOfAttendanceState.parse(apiObject.getState().getValue());
        }catch (Exception e){

        }
    }


    /**
     * Inverse of the API constructor. The list fields pass through the applyApi* helpers, so an
     * empty model list is sent as null. The primitive flags are boxed for the API constructor.
     */
    protected ApiGroupOfAttendance createApiInstance() {
        // Kept when state is null, because getValue then throws and the catch leaves this value in
        // place, or when the parse throws.
        ApiGroupOfAttendanceState apiState = ApiGroupOfAttendanceState.UNSUPPORTED_VALUE;
        try
        {
            apiState = ApiGroupOfAttendanceState.parse(state.getValue());
        }
        catch(Exception e){};

        ApiGroupOfAttendance object = new ApiGroupOfAttendance(
                randomId,
                applyApiOfficeWifi(wifi),
                applyApiOfficeGeo(geos),
                applyApiWorkingHours(workingHours),
                earliest,
                latest,
                elasticTime,
                absenteeismTime,
                overtime,
                applyApiCompensation(compensation),
                admin,
                users,
                depts,
                name,
                isDefault,
                apiState,
                Boolean.valueOf(workOutsideAllowable),
                Boolean.valueOf(workAtHomeAllowable),
                Boolean.valueOf(checkOutRequireSummary));

        return object;
    }

    /**
     * Converts the entries one by one through the OfficeWifi API constructor and keeps their
     * order. A null input and an empty input both return null rather than an empty list, so an
     * empty list becomes null after a round trip.
     */
    public List<OfficeWifi> apiApplyOfficeWifi(List<ApiOfficeWifi> apiList){
        List<OfficeWifi> list = null;
        if (apiList != null && apiList.size()!=0){
            list = new ArrayList<>();
            for(ApiOfficeWifi apiOfficeWifi:apiList) {
                list.add(new OfficeWifi(apiOfficeWifi));
            }
        }

        return list;
    }

    /**
     * Reverse of apiApplyOfficeWifi: each model entry builds its own API object through
     * createApiInstance, and a null or empty input yields null.
     */
    public List<ApiOfficeWifi> applyApiOfficeWifi(List<OfficeWifi> list){
        List<ApiOfficeWifi> apiList = null;
        if (list != null && list.size()!=0){
            apiList = new ArrayList<>();
            for(OfficeWifi officeWifi:list) {
                apiList.add(officeWifi.createApiInstance());
            }
        }
        return apiList;
    }

    /**
     * Same null-for-null-or-empty rule and order as apiApplyOfficeWifi, applied to geo entries.
     */
    public List<OfficeGeo> apiApplyOfficeGeo(List<ApiOfficeGeo> apiList){
        List<OfficeGeo> list = null;
        if (apiList != null && apiList.size()!=0){
            list = new ArrayList<>();
            for(ApiOfficeGeo apiOfficeGeo:apiList) {
                list.add(new OfficeGeo(apiOfficeGeo));
            }
        }

        return list;
    }

    /**
     * Reverse of apiApplyOfficeGeo, with the same null result for a null or empty list.
     */
    public List<ApiOfficeGeo> applyApiOfficeGeo(List<OfficeGeo> list){
        List<ApiOfficeGeo> apiList = null;
        if (list != null && list.size()!=0){
            apiList = new ArrayList<>();
            for(OfficeGeo officeGeo:list) {
                apiList.add(officeGeo.createApiInstance());
            }
        }
        return apiList;
    }

    /**
     * Same conversion pattern as the other apiApply* helpers, applied to working-hours entries.
     */
    public List<WorkingHours> apiApplyWorkingHours(List<ApiWorkingHours> apiList){
        List<WorkingHours> list = null;
        if (apiList != null && apiList.size()!=0){
            list = new ArrayList<>();
            for(ApiWorkingHours apiWorkingHours:apiList) {
                list.add(new WorkingHours(apiWorkingHours));
            }
        }

        return list;
    }

    /**
     * Reverse of apiApplyWorkingHours; a null or empty list yields null.
     */
    public List<ApiWorkingHours> applyApiWorkingHours(List<WorkingHours> list){
        List<ApiWorkingHours> apiList = null;
        if (list != null && list.size()!=0){
            apiList = new ArrayList<>();
            for(WorkingHours workingHours:list) {
                apiList.add(workingHours.createApiInstance());
            }
        }
        return apiList;
    }

    /**
     * Same conversion pattern as the other apiApply* helpers, applied to compensation entries.
     */
    public List<Compensation> apiApplyCompensation(List<ApiCompensation> apiList){
        List<Compensation> list = null;
        if (apiList != null && apiList.size()!=0){
            list = new ArrayList<>();
            for(ApiCompensation apiCompensation:apiList) {
                list.add(new Compensation(apiCompensation));
            }
        }

        return list;
    }

    /**
     * Reverse of apiApplyCompensation; a null or empty list yields null.
     */
    public List<ApiCompensation> applyApiCompensation(List<Compensation> list){
        List<ApiCompensation> apiList = null;
        if (list != null && list.size()!=0){
            apiList = new ArrayList<>();
            for(Compensation compensation:list) {
                apiList.add(compensation.createApiInstance());
            }
        }
        return apiList;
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
     * Serializes with a new Gson on every call. A null list gives the text "null" and an empty
     * list gives "[]".
     */
    public String getWifiJson() {
        return new Gson().toJson(wifi);
    }

    public void setWifiJson(String wifiJson) {
        // The anonymous TypeToken subclass keeps the generic element type that List.class would
        // lose, so Gson rebuilds OfficeWifi objects instead of generic maps.
        Type type = new TypeToken<List<OfficeWifi>>() {
        }.getType();
        // Replaces the whole list rather than merging, and a JSON null yields a null list.
        this.wifi = new Gson().fromJson(wifiJson, type);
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

    public void setGeoJson(String geoJson) {
        // Same TypeToken approach as setWifiJson, here for OfficeGeo elements.
        Type type = new TypeToken<List<OfficeGeo>>() {
        }.getType();
        this.geos = new Gson().fromJson(geoJson, type);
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

    public void setWorkingHoursJson(String workingHoursJson) {
        // Same TypeToken approach as setWifiJson, here for WorkingHours elements.
        Type type = new TypeToken<List<WorkingHours>>() {
        }.getType();
        this.workingHours = new Gson().fromJson(workingHoursJson, type);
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

    public void setCompensationJson(String compensationJson) {
        // Same TypeToken approach as setWifiJson, here for Compensation elements.
        Type type = new TypeToken<List<Compensation>>() {
        }.getType();
        this.compensation = new Gson().fromJson(compensationJson, type);
    }

    public List<Integer> getAdmin() {
        return admin;
    }

    public void setAdmin(List<Integer> admin) {
        this.admin = admin;
    }

    public String getAdminJson() {
        return new Gson().toJson(admin);
    }

    public void setAdminJson(String adminJson) {
        // Naming Integer in the TypeToken makes Gson return Integer elements; with a raw List it
        // would produce Double values, for example 7.0 for 7.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        this.admin = new Gson().fromJson(adminJson, type);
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

    public void setUsersJson(String usersJson) {
        // Same Integer-typed reading as setAdminJson.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        this.users = new Gson().fromJson(usersJson, type);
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

    public void setDeptsJson(String deptsJson) {
        // Reads back a list of strings in the form written by getDeptsJson.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        this.depts = new Gson().fromJson(deptsJson, type);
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

    public void setDefault(boolean aDefault) {   isDefault = aDefault; }

    public GroupOfAttendanceState getState() {
        return state;
    }

    public void setState(GroupOfAttendanceState state) {
        this.state = state;
    }

    /**
     * Gson writes an enum by its constant name, so NORMAL becomes "NORMAL" rather than its numeric
     * value 1. A null state becomes "null".
     */
    public String getStateJson() {
        return new Gson().toJson(state);
    }

    /**
     * Expects the name-based form written by getStateJson, for example "DELETED", not the numeric
     * code.
     */
    public void seStateJson(String stateJson) {
        this.state = new Gson().fromJson(stateJson, GroupOfAttendanceState.class);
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

    public boolean isCheckOutRequireSummary() { return checkOutRequireSummary; }

    public void setCheckOutRequireSummary(boolean checkOutRequireSummary) {
        this.checkOutRequireSummary = checkOutRequireSummary;
    }

    /**
     * Produces the same field values as the API constructor. It creates a throwaway instance only
     * because the list helpers are instance methods, then leaves the flag defaults to the full
     * constructor.
     */
    public static GroupOfAttendance fromApi(ApiGroupOfAttendance object)
    {
        GroupOfAttendance groupOfAttendance = new GroupOfAttendance();
        List<OfficeWifi> wifi = groupOfAttendance.apiApplyOfficeWifi(object.getWifi());
        List<OfficeGeo> geos = groupOfAttendance.apiApplyOfficeGeo(object.getGeos());
        List<WorkingHours> workingHours = groupOfAttendance.apiApplyWorkingHours(object.getWorkingHours());
        List<Compensation> compensation = groupOfAttendance.apiApplyCompensation(object.getCompensation());

        GroupOfAttendance attendance = new GroupOfAttendance(
            object.getRandomId(),
            wifi,
            geos,
            workingHours,
            object.getEarliest(),
            object.getLatest(),
            object.getElasticTime(),
            object.getAbsenteeismTime(),
            object.getOvertime(),
            compensation,
            object.getAdmin(),
            object.getUsers(),
            object.getDepts(),
            object.getName(),
            object.isDefault(),
            object.workOutsideAllowable(),
            object.workAthomeAllowable(),
            object.checkOutrequireSummary());
        // Same checked-exception wrapping as the API constructor; a null API state leaves state
        // null.
        try {
            attendance.state = GroupOfAttendanceState.parse(object.getState().getValue());
        }catch (Exception e){

        }

        return attendance;
    }
}
