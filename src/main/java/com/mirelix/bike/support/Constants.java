/*
 * Holds app-wide values shared across the program: server address parts, timing and location
 * settings, message and notification type codes, request paths and bundle keys. Nearly all are
 * compile-time constants that callers read directly. BASE_URI alone is filled at runtime by a
 * static initializer that reads it from the application manifest meta-data, so the global context
 * must be ready before this class is first initialized. isProductServer depends on that value
 * having been read.
 */
package com.mirelix.bike.support;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amap.api.maps.model.LatLng;
import com.mirelix.tboard.ui.tools.L;

public class Constants {

    //Server related constants
    public static final String SERVER_REST_SCHEMA = "http";
    public static final String SERVER_HOST = "203.0.113.10";
    public static final int SERVER_REST_PORT = 8080;
    /**
     * Joins scheme, "://", host, ":" and port, so the address ends in ":8080". Built only from
     * constants, it is itself a compile-time constant, and reading it does not run this class's
     * static initializer.
     */
    public static final String SERVER_ADDRESS = SERVER_REST_SCHEMA + "://" + SERVER_HOST + ":"+ SERVER_REST_PORT;

    public static final String SERVER_XMPP_SERVICE = "xmpp-host.example";
    /**
     * 5222 is the standard XMPP client port.
     */
    public static final int SERVER_XMPP_PORT = 5222;
    /**
     * Prefixes the XMPP service domain with a fixed local part, giving an address of the form
     * name@service.
     */
    public static final String SERVER_XMPP_ACCOUNT = "pushmailbox@"+SERVER_XMPP_SERVICE;
    /**
     * Not final: it stays null until getBaseUri succeeds, and it stays null for good if the
     * manifest lookup throws, because getBaseUri is private and is called only from the static
     * block.
     */
    public static String BASE_URI ;
    static {
        // Runs once, when the class is initialized. That happens on first access to BASE_URI,
        // DEFAULT_LATLNG, startTime or a method here, not on reads of the inlined constants.
        getBaseUri();
    }

    // Reads the "URI" meta-data entry from the application manifest
    private static void getBaseUri() {
        if (BASE_URI == null) {
            try {
                // GET_META_DATA is needed; without it the returned ApplicationInfo does not carry
                // the metaData bundle.
                ApplicationInfo appInfo = GlobalContext.getGlobalContext().getPackageManager().
                            getApplicationInfo(GlobalContext.getGlobalContext().getPackageName(), PackageManager.GET_META_DATA);
                // Reads the string stored under the manifest meta-data key "URI" for this package.
                BASE_URI = appInfo.metaData.getString("URI");
                L.i("readMetaDataFromApplication()", "URI="+ BASE_URI);
            }catch (PackageManager.NameNotFoundException ne){
                // A missing package is only logged, which leaves BASE_URI unset.
                L.e("readMetaDataFromApplication()", ne);
            }
        }
    }

    //Time related constants
    public static final String TIME_FORMATTER = "yyyy-MM-dd HH:mm:ss";
    /**
     * 7 * 24 * 3600 is computed as an int, giving 604800. The L literal then makes the final
     * product a long: 604800 * 1000L = 604800000.
     */
    public static final long RE_LOGIN_PERIOD = 7 * 24 * 3600 * 1000L;
    /**
     * Like LOCATION_REQUEST_TIMEOUT (10 * 1000 = 10000), this is a plain long count whose type
     * carries no unit.
     */
    public static final long TIMEOUT = 5000;

    //Location related constants
    public static final long LOCATION_REQUEST_TIMEOUT = 10 * 1000;
    /**
     * Declared int, unlike the long timeouts around it; 10 * 1000 gives 10000.
     */
    public static final int LOCATION_SEND_INTERVAL_MIN_VALUE = 10 * 1000;
    /**
     * Holds the same 15.5 as DEFAULT_ZOOM_LEVEL; changing one leaves the other as it is.
     */
    public static final float LOCATION_ZOOM = 15.5f;
    public static final float LOCATION_ACCURACY = 10;
    public static final float DEFAULT_ZOOM_LEVEL = 15.5f;
    public static final String LOC_SENDER_WAKE_LOCK = "location_sender_wake_lock";


    //Location type
    public static final int LOCATION_TYPE_WGS84 = 0;
    /**
     * Location type codes are 0, 1 and 3, and the sequence skips 2. Switches and range checks must
     * list each value rather than assume a contiguous span.
     */
    public static final int LOCATION_TYPE_GCJ02 = 1;
    public static final int LOCATION_TYPE_OTHER = 3;

    //TUserType
    public static final int TYPE_VEHICLE = 0;
    public static final int TYPE_USER = 1;

    //PNS Message Type
    public static final int USER_LOCSPEED = 100;
    /**
     * User message codes run from 100 to 102 and vehicle codes from 200 to 211, so the hundreds
     * digit separates the two families. A new code placed outside its block would blur that split.
     */
    public static final int USER_TXTMESSAGE = 101;
    public static final int USER_AUDIOMESSAGE = 102;
    public static final int VEHICLE_RTDATA = 200;
    public static final int VEHICLE_RTLOCSPEED = 201;
    public static final int VEHICLE_GPSLOC = 202;
    public static final int VEHICLE_WORKSUMMARY = 203;
    public static final int VEHICLE_TIMENOTIFICATION = 204;
    public static final int VEHICLE_TIMELOCNOTIFICATION = 205;
    public static final int VEHICLE_OVERSPEEDNOTIFICATION = 206;
    public static final int VEHICLE_LOWVOLTAGENOTIFICATION = 207;
    public static final int VEHICLE_RTLOCSPEED_SHUTTLE_BUS = 208;
    public static final int VEHICLE_RTLOCSPEED_CAR_TRIP = 209;
    public static final int VEHICLE_RTDATA_SHUTTLE_BUS = 210;
    public static final int VEHICLE_RTDATA_CAR_TRIP = 211;

    //PNS contact relationship
    public static final int PNS_CONTACT_FAMILY = 0;
    public static final int PNS_CONTACT_FRIEND = 1;

    //PNS notification type
    public static final int PNS_NOTIFICATION_ADD_CONTACT = 0;
    /**
     * Notification codes 2 to 5 form two invite and feedback pairs: pickup-you is 2 and 3,
     * pickup-me is 4 and 5.
     */
    public static final int PNS_NOTIFICATION_ACCEPT_CONTACT = 1;
    public static final int PNS_NOTIFICATION_PICKUP_YOU_INVITE = 2;
    public static final int PNS_NOTIFICATION_PICKUP_YOU_FEEDBACK = 3;
    public static final int PNS_NOTIFICATION_PICKUP_ME_INVITE = 4;
    public static final int PNS_NOTIFICATION_PICKUP_ME_FEEDBACK = 5;

    //HTTP related constants
    public static final String APPLICATION_JSON = "application/json";
    public static final String APPLICATION_OCTET_STREAM_VALUE = "application/octet-stream";
    public static final String ACCOUNT_BUCKET = "accounts";
    public static final String RT_RESOURCE_BUCKET = "roadtrust.resources";
    public static final String RT_BLACKLIST_BUCKET = "roadtrust.blacklist";


    //Intent related constants
    public static final String ACTION_DEVICE_MAP = "device_map";
    public static final String ACTION_STATISTICS_REPORT = "statistics_report";
    public static final String ACTION_PUSH_MESSAGE = "push_message";

    //Pending Contact Request
    public static final int PENDING_CONTACT_REQUEST_OK = 0;
    /**
     * Pending request states: 0 means none is outstanding; 1 and 2 tell which side sent it.
     */
    public static final int PENDING_CONTACT_REQUEST_BY_ME = 1;
    public static final int PENDING_CONTACT_REQUEST_BY_OTHER = 2;

    //Advertisement related constants
    public static final long ADVERTISEMENT_INTERVAL = 1000;
    /**
     * The show time of 4000 is four times the 1000 interval.
     */
    public static final long ADVERTISEMENT_SHOW_TIME = 4000;

    //Route File sync status
    public static final String ROUTE_FILE_SYNC_STATUS_DOWNLOADED = "downloaded";
    /**
     * Two of these status values contain a space, so trimming or splitting stored text on
     * whitespace would no longer match them.
     */
    public static final String ROUTE_FILE_SYNC_STATUS_DOWNLOAD_NOT = "not download";
    public static final String ROUTE_FILE_SYNC_STATUS_UPLOADED = "uploaded";
    public static final String ROUTE_FILE_SYNC_STATUS_UPLOAD_NOT = "not upload";

    //Alert Radius
    public static final float ALERT_DISTANCE = 50.0f;

    //Database Constants
    public static final String DB_NAME = "tracking-bike.db";
    //Default Latitude/Longitude
    public static final LatLng DEFAULT_LATLNG = new LatLng(39.086620, 117.20388700);

    //Url path check
    public static boolean isProductServer(){
        // A plain substring test on BASE_URI against the production host name, so any URI that
        // contains that host anywhere counts as production. It relies on getBaseUri having set
        // BASE_URI.
        return BASE_URI.contains("www.cloud-service.example");
    }


    /**
     * Private base segment. Each public car path below prepends the literal "/authproxy", so
     * IF9A_CAR_SEARCH_USER becomes "/authproxy/if9a/car/search/user".
     */
    private static final String IF9A_CAR = "/if9a/car";
    public static final String IF9A_CAR_SEARCH_USER = "/authproxy"+IF9A_CAR+"/search/user";
    public static final String IF9A_CAR_SEARCH_DEVICE = "/authproxy"+IF9A_CAR+"/search/device";
    public static final String IF9A_CAR_ADD_CONTACT = "/authproxy"+IF9A_CAR+"/add/contact";
    public static final String IF9A_CAR_ACCEPT_CONTACT = "/authproxy"+IF9A_CAR+"/accept/contact" ;
    public static final String IF9A_CAR_PICKUP_YOU_INVITE = "/authproxy"+IF9A_CAR+"/pickup/you/invite";
    public static final String IF9A_CAR_PICKUP_YOU_FEEDBACK = "/authproxy"+IF9A_CAR+"/pickup/you/feedback";
    public static final String IF9A_CAR_TRIP_LOC_SPEED_TRACK = "/authproxy"+IF9A_CAR+"/trip/track/locspeed";
    public static final String IF9A_CAR_TERMINATE_TRIP = "/authproxy"+IF9A_CAR+"/terminate/trip";
    public static final String IF9A_CAR_ACTIVATE_DEVICE = "/authproxy"+IF9A_CAR+"/activate/device";

    /**
     * Unlike the car, user and bus paths, the tu paths have no "/authproxy" prefix, so
     * IF9A_TU_SIGNUP is "/if9a/tu/users". The base is also public.
     */
    public static final String IF9A_TU = "/if9a/tu";
    public static final String IF9A_TU_RELATIONSHIPS = IF9A_TU+"/relationships";
    public static final String IF9A_TU_SIGNUP = IF9A_TU+"/users";

    private static final String IF9A_USR = "/if9a/user";
    /**
     * Resolves to "/authproxy/if9a/user/get/salt"; the register, login and head-image paths share
     * this prefix.
     */
    public static final String IF9A_USR_GET_SALT = "/authproxy"+IF9A_USR+"/get/salt";

    public static final String IF9A_USR_REGISTER = "/authproxy"+IF9A_USR+"/up";

    public static final String IF9A_USR_LOGIN = "/authproxy"+IF9A_USR+"/in";

    public static final String IF9A_USR_UPLOAD_HEAD_IMAGE = "/authproxy"+IF9A_USR+"/head/up";

    public static final String IF9A_USR_DOWNLOAD_HEAD_IMAGE = "/authproxy"+IF9A_USR+"/head/down";

    private static final String IF9A_BUS = "/if9a/bus";

    public static final String IF9A_BUS_SEARCH_LINES = "/authproxy"+IF9A_BUS+"/search/lines";
    public static final String IF9A_BUS_BIND_LINE_STATION = "/authproxy"+IF9A_BUS+"/subscribe/station";
    /**
     * Inserts "/cancel" before the subscribe segment, giving
     * "/authproxy/if9a/bus/cancel/subscribe/station" as the counterpart of the bind path.
     */
    public static final String IF9A_BUS_UNBIND_LINE_STATION = "/authproxy"+IF9A_BUS+"/cancel/subscribe/station";

    private static final String AUTH_PROXY = "/authproxy";

    private static Long startTime;
    /**
     * Starts with "/roadtrust/v1" rather than "/authproxy", so it sits outside the if9a path
     * families.
     */
    public static final String ROADTRUST_RESOURCE = "/roadtrust/v1/resources/upload";

    /**
     * Bundle keys; the code that stores a value and the code that reads it must use the same
     * constant.
     */
    public static final String BUNDLE_ACCOUNT = "ACCOUNT";
    public static final String BUNDLE_APP_STATE = "APP_STATE";
    public static final String BUNDLE_ARGUMENT_AUTHOR_ID = "author_id";
}
