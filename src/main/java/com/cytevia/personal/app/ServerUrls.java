/*
 * Holds the base addresses of the app's servers and the account URLs built from them, all as
 * mutable statics. selectEnvironment assigns one set of hosts for the given environment type. It
 * then rebuilds the login, logout, quick login, account linking, share and register URLs from
 * those hosts. Field initialisers run at class load, before any host is assigned, so callers
 * should read these values only after selectEnvironment has run, as EqxApplication does at
 * startup.
 */
package com.cytevia.personal.app;

public class ServerUrls {

    /**
     * 静态服务地址前缀
     */
    public static String staticHost;

    /**
     * 会员，作品，提交等操作前缀
     */
    public static String apiHost;

    /**
     * 数据统计接口前缀
     */
    public static String dataHost;


    /**
     * 面向用户的手机网站地址
     */
    public static String mobileHost;

    /**
     * 用户中心 及 拍摄页（相册）
     */
    public static String zjxHost;

    /**
     * 作品阅读页 + 拍摄成功页
     */
    public static String lpageHost;

    /**
     * 落地页地址
     */
    public static String lpHost;

    /**
     * 编辑器地址
     */
    public static String resourceHost;
    /** Same as resourceHost, set with it. */
    public static String RESOURCE_HOST;

    /**
     * 登录
     */
    public static String loginUrl = apiHost + "login";
    /**
     * Like the other derived URLs here, this initial value is replaced by selectEnvironment, which
     * builds it from passportHost instead of apiHost.
     */
    public static String logoutUrl = apiHost + "logout";

    /**
     * 快速登录
     */
    public static String quickLoginUrl = apiHost + "eqs/quick/login";

    /**
     * 注册
     */
    public static String registerUrl = apiHost + "eqs/phone/register";
    public static String shareBaseUrl = mobileHost + "s/";
    /**
     * selectEnvironment also overwrites this for each environment.
     */
    public static String apkUrl = "http://as.prod.example/download/app.apk";

    public static String relAccountUrl = apiHost + "eqs/relAccountByMobile";

    public static String passportHost = "http://passport.prod.example/";

    public static String searchHost;

    /**
     * Types 1, 2 and 3 pick their own host sets. Type 0 and every other value fall to the default
     * branch, which is the set setServerType(0) chooses at startup.
     */
    public static void selectEnvironment(int type) {
        switch (type) {
            // default is written first but is taken only when no case matches.
            default:
                zjxHost = "http://app.prodshare.example/s/";
                lpageHost = "lpage.prodshare.example/s/";
                lpHost = "http://app.prod.example/lp/";
                apiHost = "http://z1.prod.example/";
                resourceHost = "http://res.cdn.example/";
                mobileHost = "http://prod.example/s/";
                apkUrl = "http://as.prod.example/download/app.apk";
                staticHost = "http://s2.prod.example/";
                dataHost = "http://da.prod.example/";
                searchHost = "http://search.prod.example/";
                passportHost = "http://passport.prod.example/";
                break;
            case 1:
                zjxHost = "http://app.test.example/s/";
                lpageHost = "lpage.test.example/s/";
                lpHost = "http://app.test.example/lp/";
                apiHost = "http://z1.test.example/";
                resourceHost = "http://test.res.cdn.example/";
                mobileHost = "http://m1.test.example/";
                apkUrl = "http://test.test.example/download/app.apk";
                staticHost = "http://s2.test.example/";
                dataHost = "http://192.168.249.64/";
                searchHost = "http://search.test.example/";
                passportHost = "http://passport.test.example/";
                break;
            case 3:
                zjxHost = "http://app.dev.example/s/";
                lpageHost = "lpage.dev.example/s/";
                lpHost = "http://app.dev.example/lp/";
                apiHost = "http://z1.dev.example/";
                resourceHost = "http://res.cdn.example/";
                mobileHost = "http://m.dev.example/s/";
                apkUrl = "http://as.prod.example/download/app.apk";
                staticHost = "http://s2.dev.example/";
                dataHost = "http://da.prod.example/";
                searchHost = "http://search.prod.example/";
                passportHost = "http://passport.dev.example/";
                break;
            case 2:
                zjxHost = "http://app.stage.example/s/";
                lpageHost = "lpage.stage.example/s/";
                lpHost = "http://app.stage.example/lp/";
                apiHost = "http://z1.stage.example/";
                resourceHost = "http://test.res.cdn.example/";
                mobileHost = "http://dev2.stage.example/s/";
                apkUrl = "http://dev2.stage.example/download/app.apk";
                staticHost = "http://s2.stage.example/";
                dataHost = "http://192.168.249.64/";
                searchHost = "http://search.prod.example/";
                break;

        }

        // Runs after every branch, so each derived URL is rebuilt on every call.
        RESOURCE_HOST = resourceHost;
        // Account URLs are built on passportHost, not on apiHost.
        loginUrl = passportHost + "login";
        logoutUrl = passportHost + "logout";
        quickLoginUrl = passportHost + "eqs/quick/login";
        relAccountUrl = passportHost + "eqs/relAccountByMobile";
        // mobileHost already ends in "s/" in most environments.
        shareBaseUrl = mobileHost.endsWith("/s/") ? mobileHost : mobileHost + "s/";
        registerUrl = passportHost + "eqs/phone/register";
    }
}
