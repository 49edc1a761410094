/*
 * Channel name constants, such as the adVertising argument of BradedexAdEvents, which becomes the
 * costomize_ad_vertising field. They are plain strings, so a caller that misspells a channel gets
 * no error.
 */
package com.bradedex.events;

public class BradedexAdProvider {
    public static final String SDK360="Sdk360";
    public static final String SDK4399="Sdk4399";
    public static final String UC="uc";
    public static final String HUAWEI="huawei";
    public static final String BAIDU="baidu";
    public static final String OPPO="oppo";
    public static final String VIVO="vivo";
    public static final String MEIZUI="meizu";
    public static final String BRADEDEX="bradedex";
    public static final String XIAOMI="xiaomi";
    public static final String TOPON="topon";
    public static final String NUBIA="nubia";
    public static final String DUSHULANG = "dushulang";
}
