/*
 * Converts the server's ApiDevices records for an account into Devices objects and back, and
 * builds the ordered device list. fromApi copies the fields, maps the type string and OS string to
 * an AppType, decides whether the record is the current Android session's device, and derives
 * sortData. fromApiDeviceList runs fromApi on each record and then hands the result to
 * sortDeviceList for ordering. toApi reverses the field copy, turning the AppType back into a type
 * string.
 */
package io.jalnetix.sdk.api.data.auth;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.AppType;
import io.jalnetix.sdk.data.ApiDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * description: 账号下的设备信息
 */
public class Devices {

    //WEB客户端
    private static final  String DEVICE_TYPE_WEB = "WEB";
    //电脑客户端
    private static final  String DEVICE_TYPE_DESKTOP = "PC";
    //手机客户端
    private static final  String DEVICE_TYPE_MOBILE = "APP";
    /**
     * These two are matched with a case-sensitive contains against the OS string, not against the
     * device type.
     */
    private static final  String DEVICE_TYPE_MOBILE_ANDROID = "Android";
    private static final  String DEVICE_TYPE_MOBILE_IOS = "IOS";


    //设备ID
    private String deviceId;
    //设备唯一指纹id（唯一标示）
    private String deviceFingerpring;
    //设备类型
    private AppType deviceType;
    //厂商
    private String brand;
    //操作系统
    private String os;
    //浏览器名称
    private String browser;
    //设备描述
    private String desc;
    //设备创建时间
    private long createdTime;
    //最后更新时间
    private long lastUpdateTime;
    //是否可信
    private boolean trusted;
    //当前设备是否在线
    private boolean isOnline;
    //是否当前设备
    private boolean isCurrentDevice;
    //手动排序字段。一切以此排序
    private long sortData;
    //设备名称
    private String  deviceName;


    /**
     * Private, so instances come only from fromApi, which sets every field.
     */
    private Devices() {
    }


    /**
     * The type must be resolved before isCurrentDevice runs, because that check reads
     * info.deviceType.
     */
    public static Devices fromApi(ApiDevices data) {
        Devices info = new Devices();
        info.setDeviceId(data.getDeviceId());
        info.setDeviceFingerpring(data.getDeviceFingerpring());
        info.setBrand(data.getBrand());
        info.setOs(data.getOs());
        info.setDeviceType(buildAppTypeByString(data.getDeviceType(), data.getOs()));
        info.setBrowser(data.getBrowser());
        info.setDesc(data.getDesc());
        info.setCreatedTime(data.getCreatedTime());
        info.setLastUpdateTime(data.getLastUpdateTime());
        info.setTrusted(data.trusted());
        info.setDeviceName(data.getDeviceName());
        // A null online state from the server counts as offline.
        boolean onLine = data.onlineState() == null ? false : data.onlineState().booleanValue();
        info.setOnline(onLine);
        info.setCurrentDevice(isCurrentDevice(data,info.deviceType));
        // sortData is lastUpdateTime, or createdTime when lastUpdateTime is 0; for example
        // lastUpdateTime 0 and createdTime 1000 give 1000, while lastUpdateTime 2000 gives 2000
        // whatever createdTime is.
        long standardTime = info.lastUpdateTime;
        if(standardTime == 0){
             standardTime = info.createdTime;
        }
        info.setSortData(standardTime);
        return info;
    }


    /**
     * isCurrentDevice and sortData are not passed on, because fromApi derives them on the client.
     */
    public static ApiDevices toApi(Devices devices) {
        // deviceType becomes "APP", "PC", "WEB" or "unKnow"; ANDROID_APP and IOS_APP both become
        // "APP", so only the OS string still tells the two apart.
        ApiDevices app = new ApiDevices(devices.getDeviceId(), devices.getDeviceFingerpring(),
                buildAppTypeStringByAppType(devices.deviceType),
                devices.getBrand(),
                devices.getOs(),
                devices.getBrowser(),
                devices.getDesc(),
                devices.getCreatedTime(),
                devices.getLastUpdateTime(),
                devices.isTrusted(),
                devices.isOnline(),
                devices.getDeviceName());
        return app;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceFingerpring() {
        return deviceFingerpring;
    }

    public void setDeviceFingerpring(String deviceFingerpring) {
        this.deviceFingerpring = deviceFingerpring;
    }

    public AppType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(AppType deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isCurrentDevice() {
        return isCurrentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        isCurrentDevice = currentDevice;
    }

    public long getSortData() {
        return sortData;
    }

    public void setSortData(long sortData) {
        this.sortData = sortData;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * When UserPeerUtils.isListEmpty reports the input empty, a new empty list is returned instead
     * of the input. Otherwise each record is converted in input order, and the list is then
     * reordered by sortDeviceList.
     */
    public static List<Devices> fromApiDeviceList(List<ApiDevices> apiDevices) {
        if (UserPeerUtils.isListEmpty(apiDevices)) {
            return new ArrayList<Devices>();
        }
        List<Devices> devices = new ArrayList<>();
        for (ApiDevices apiInfo: apiDevices) {
            Devices fromApi = Devices.fromApi(apiInfo);
            devices.add(fromApi);
        }
        return sortDeviceList(devices);
    }


    //根据字符串创建对应的app类型
    private static AppType buildAppTypeByString(String deviceType,String  osSystem){

        // A null or empty type maps to UNSUPPORTED_VALUE before any logging or matching.
        if(deviceType == null || deviceType.isEmpty()){
            return io.jalnetix.sdk.dao.message.model.AppType.UNSUPPORTED_VALUE;
        }
        Logger2.info("Devices","buildAppTypeByString = " + deviceType);

        AppType app;
        // Type names are compared ignoring case, so "app", "Pc" and "web" all match, but the OS
        // check below is case-sensitive. For "APP" with OS "Android 13" the result is ANDROID_APP.
        // Any mobile OS that contains neither "Android" nor "IOS", such as "iOS 17", ends as
        // IOS_APP.
        if(deviceType.equalsIgnoreCase(DEVICE_TYPE_MOBILE)){
            if(osSystem.contains(DEVICE_TYPE_MOBILE_ANDROID)){
                app  = io.jalnetix.sdk.dao.message.model.AppType.ANDROID_APP;
            }else if(osSystem.contains(DEVICE_TYPE_MOBILE_IOS)){
                app  = io.jalnetix.sdk.dao.message.model.AppType.IOS_APP;
            }else{
                app  = io.jalnetix.sdk.dao.message.model.AppType.IOS_APP;
            }
        }else if(deviceType.equalsIgnoreCase(DEVICE_TYPE_DESKTOP)){
            app  = io.jalnetix.sdk.dao.message.model.AppType.DESKTOP_APP;
        }else if(deviceType.equalsIgnoreCase(DEVICE_TYPE_WEB)){
            app  = io.jalnetix.sdk.dao.message.model.AppType.WEB_APP;
        }else if(deviceType.contains(DEVICE_TYPE_WEB)) {
            app  = io.jalnetix.sdk.dao.message.model.AppType.WEB_APP;
        }else{
            app  = io.jalnetix.sdk.dao.message.model.AppType.WEB_APP;
            Logger2.info("Devices","设备类型解析失败，默认返回为 WEB_APP");
        }
        return app;
    }


    //根据app类型役创建对应的字符串
    private static String buildAppTypeStringByAppType(AppType  appType){
        // Inverse of buildAppTypeByString for the four supported types. UNSUPPORTED_VALUE and any
        // other constant fall to the default "unKnow", which buildAppTypeByString would read back
        // as WEB_APP.
        String app;
        switch (appType){
            case ANDROID_APP:
                app  = DEVICE_TYPE_MOBILE;
                break;
            case IOS_APP:
                app  = DEVICE_TYPE_MOBILE;
                break;
            case WEB_APP:
                app  = DEVICE_TYPE_WEB;
                break;
            case DESKTOP_APP:
                app  = DEVICE_TYPE_DESKTOP;
                break;
            default:
                app = "unKnow";
                break;
        }
        return app;
    }

    //判断是否是当前设备
    private static boolean isCurrentDevice(ApiDevices  data,AppType  appType){
        if(data == null){
            return false;
        }
        // Only a record whose type is "APP" (any case) and that resolved to ANDROID_APP can be
        // current. It is current when its fingerprint equals AuthBizApi's session token string,
        // ignoring case, and an empty fingerprint is never current. Web, desktop and iOS records
        // are always false.
        if (DEVICE_TYPE_MOBILE.equalsIgnoreCase(data.getDeviceType()) && appType == io.jalnetix.sdk.dao.message.model.AppType.ANDROID_APP) {
            String fingerpringCurrent = data.getDeviceFingerpring();
            if(fingerpringCurrent.isEmpty()){
                return false;
            }
           return fingerpringCurrent.equalsIgnoreCase(AuthBizApi.getInstance().getSessionTokenString());
        }
        return false;
    }

    //对设备列表进行排序
    private static   List<Devices>  sortDeviceList( List<Devices>  devices){
        if (UserPeerUtils.isListEmpty(devices)) {
            return new ArrayList<>();
        }

        // Only the first record flagged current is pulled out; any later record with the flag goes
        // into the online or offline list like the rest.
        Devices currentDevice = null;
        //最终排序完成之后的列表
        List<Devices>  deviceSortFinal = new ArrayList<>();
        //在线设备列表
        List<Devices>  onLineDevices   = new ArrayList<>();
        //不在线设备列表
        List<Devices>  offLineDevices  = new ArrayList<>();

        //找到当前设备,其余的设备根据在线和离线进行分配
        for (Devices data:devices) {
            if(data.isCurrentDevice && currentDevice == null){
                currentDevice = data;
            }else if(data.isOnline()){
                onLineDevices.add(data);
            }else{
                offLineDevices.add(data);
            }
        }

        //根据在线和离线进行时间排序（最后时间在前面）
        Collections.sort(onLineDevices, new Comparator<Devices>() {
            @Override
            public int compare(Devices o1, Devices o2) {
                return   Long.compare(o2.sortData,o1.sortData);
            }
        });

        Collections.sort(offLineDevices, new Comparator<Devices>() {
            @Override
            public int compare(Devices o1, Devices o2) {
                return   Long.compare(o2.sortData,o1.sortData);
            }
        });


        //添加当前设备
        if(currentDevice != null){
            // The final order is the current device, then online devices, then offline devices,
            // each group newest first.
            deviceSortFinal.add(0,currentDevice);
        }
        //添加在线设备
        deviceSortFinal.addAll(onLineDevices);
        //添加离线设备
        deviceSortFinal.addAll(offLineDevices);
        return deviceSortFinal;
    }


    @Override
    public String toString() {
        // desc and deviceName are left out of this text.
        String info = "struct Devices{";
        info +="deviceId=" + deviceId;
        info +=", deviceFingerpring=" + deviceFingerpring;
        info +=", deviceType=" + deviceType;
        info +=", brand=" + brand;
        info +=", os=" + os;
        info +=", browser=" + browser;
        info +=", createdTime=" + createdTime;
        info +=", lastUpdateTime=" + lastUpdateTime;
        info +=", trusted=" + trusted;
        info +=", onlineState=" + isOnline;
        info +=", isCurrentDevice=" + isCurrentDevice;
        info +=", sortData=" + sortData;
        info += "}";
        return info;
    }
}
