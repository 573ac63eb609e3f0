/*
 * Models an app linked to a service team and converts it to and from ApiAppForService, with
 * AppState carrying the service status. The five-argument constructor, which fromApi uses, also
 * derives groupId from the team string through HashUtils.generateAuth2Id.
 */
package io.jalnetix.sdk.dao.feedback.model;

import io.jalnetix.sdk.dao.utils.HashUtils;
import io.jalnetix.sdk.data.ApiAppForService;

public class AppForService {
    /**
     * Shared empty instance that fromApi returns in place of null. All its fields stay at their
     * defaults, including a groupId of 0.
     */
    public static final AppForService NULL=new AppForService();
    private String appId;
    private String appName;
    private String base64Ava;
    private AppState state;
    private String team;
    /**
     * Derived only in the five-argument constructor, and only when team is non-null. setTeam does
     * not recompute it, so changing the team through the setter keeps the old value unless
     * setGroupId is also called.
     */
    private int groupId;

    public AppForService() {
    }

    public AppForService(String appId,String appName,String base64Ava,AppState state,String team){
        this.appId=appId;
        this.appName=appName;
        this.base64Ava=base64Ava;
        this.state=state;
        this.team=team;
        if(team!=null){
            groupId= HashUtils.generateAuth2Id(team);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBase64Ava(String base64Ava) {
        this.base64Ava = base64Ava;
    }

    public void setState(AppState state) {
        this.state = state;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getBase64Ava() {
        return base64Ava;
    }

    public AppState getState() {
        return state;
    }

    public String getTeam() {
        return team;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public ApiAppForService toApi(){
        return new ApiAppForService(appId,appName,base64Ava,state.toApi(),team);
    }

    public static AppForService fromApi(ApiAppForService apiAppForService){
        if(apiAppForService==null){
            return AppForService.NULL;
        }else{
            // The state goes through AppState.fromApi, which maps the ApiAppState by its integer
            // value.
            return new AppForService(apiAppForService.getAppId(),apiAppForService.getAppName(),
                    apiAppForService.getBase64Ava(),AppState.fromApi(apiAppForService.getState()),
                    apiAppForService.getTeam());
        }
    }
}
