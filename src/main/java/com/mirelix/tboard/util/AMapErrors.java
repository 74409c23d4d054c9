/*
 * Turns an AMap search result code into a message to show. Code 0 also gets a message, so a search
 * that succeeded but returned nothing can be passed here.
 */
package com.mirelix.tboard.util;

/**
 * Result codes of the AMap search callbacks, and messages for the failures.
 */
public class AMapErrors {

    /**
     * The code the search callbacks pass on success. The app's other search screens compare with
     * the same literal 0.
     */
    public static final int SEARCH_SUCCESS = 0;

    public static String getErrorMsg(int rCode) {
        switch (rCode) {
            case SEARCH_SUCCESS:
                return "没有搜索到相关数据";
            case 27:
                return "搜索失败, 请检查网络连接";
            case 32:
                return "地图服务验证失败";
            // Any other code is shown with its number appended to a generic failure text, e.g. 5
            // gives text ending in 5.
            default:
                return "搜索失败, 错误码: " + rCode;
        }
    }
}
