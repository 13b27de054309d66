/*
 * Acts as the single entry point a game calls. getInstance hands out one shared object, and init
 * gives it a context, points the utility classes at that context, reads GameId and ChannelId from
 * a local properties file and creates the report model. After init, login picks the auto-login or
 * manual login screen from stored preferences. The pay overloads validate order fields and start
 * the pay screen with them as intent extras, and the report methods forward role events to the
 * report model. Login state lives in SpUtil under isLogin, which pay reads and releaseAllResourse
 * resets; callers register result callbacks through the setters.
 */
package com.telrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.telrevo.api.BindPhoneNotifier;
import com.telrevo.api.FloatIconUpdater;
import com.telrevo.api.ReportModel;
import com.telrevo.bean.PayStateBean;
import com.telrevo.bean.ReportBean;
import com.telrevo.bean.UserInfoBean;
import com.telrevo.service.SDKService;
import com.telrevo.ui.account.AutoLoginActivity;
import com.telrevo.ui.account.LoginActivity;
import com.telrevo.ui.pay.PayActivity;
import com.telrevo.util.ConfigUtil;
import com.telrevo.util.ContextUtil;
import com.telrevo.util.DeviceIdUtil;
import com.telrevo.util.ScreenUtil;
import com.telrevo.util.SpUtil;
import com.telrevo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class KxyxSDK {

    /**
     * volatile so that a thread seeing a non-null value in the unlocked check also sees the fully
     * built object.
     */
    private static volatile KxyxSDK sInstance = null;
    /**
     * Created only in init; reportCreateRole and reportUpgrade dereference it, so calling either
     * before init throws NullPointerException.
     */
    private ReportModel mReportModel;
    /**
     * Set by init; releaseAllResourse uses it to stop the service and initThreePlatform uses it
     * for ShareSDK, so both depend on init having run.
     */
    private Context mContext;
    /**
     * Both start empty and are overwritten by initLocalConfig; a key absent from the properties
     * file leaves the field null rather than empty.
     */
    private String mGameId = "";
    private String mChannelId = "";
    /**
     * Each callback starts null and is filled only by its matching setter below, so code reading
     * these fields has to allow for null.
     */
    public onPayListener mOnPayListener;
    public onLoginListener mOnLoginListener;
    public onLogoutListener mOnLogoutListener;
    public onCreateRoleListener mOnCreateRoleListener;
    public onUpgradeListener mOnUpgradeListener;
    /**
     * Static default pay method name; nothing in this class changes it.
     */
    public static String sPayWay = "alipay";
    /**
     * Gate for initThreePlatform: while false, init skips ShareSDK setup, so it has to be set to
     * true before init to take effect.
     */
    public static boolean sAuth = false;
    public List<Activity>
            mList = new ArrayList<Activity>();

    private KxyxSDK() {
    }

    /**
     * The method is synchronized and also locks the class inside, so both null checks run under a
     * lock. The first call creates the instance and every later call returns that same object;
     * creating it does not run init.
     */
    public static synchronized KxyxSDK getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (KxyxSDK.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new KxyxSDK();
        }
        return sInstance;
    }

    /**
     * Passes the role data straight to ReportModel; init must have run first.
     */
    public void reportCreateRole(String role, String roleId, String roleLevel, String serverId, String serverName) {
        mReportModel.reportCreateRole(role, roleId, roleLevel, serverId, serverName);
    }

    /**
     * Same init precondition as reportCreateRole; the levels before and after the upgrade are
     * passed through as strings.
     */
    public void reportUpgrade(String role, String roleId, String befLv, String aftLv) {
        mReportModel.reportUpgrade(role, roleId, befLv, aftLv);

    }

    /**
     * 支付
     *
     * @param context
     * @param money     充值金额
     * @param goods     商品
     * @param goodsDesc 商品描述
     * @param serial    游戏支付订单号
     * @param url       支付结果异步通知url
     * @param zone      区服名称
     * @param roleName  角色名
     */
    public void pay(Context context, String money, String goods, String goodsDesc, String serial, String url, String zone, String roleName) {

        // Checks run in a fixed order and only the first failure shows a toast: login flag,
        // amount, order number, notify URL, zone, role name. goods and goodsDesc are not checked
        // and may be empty or null. When every check passes, the pay screen starts with
        // PAY_CHANNEL fixed to "1".
        if ((Boolean) SpUtil.get("isLogin", false)) {

            // The amount must parse as a float above zero: "0" and "-5" get the amount toast,
            // "12.5" passes. Float.valueOf throws NumberFormatException for text such as "abc",
            // and nothing here catches it, so no toast appears in that case.
            if (!TextUtils.isEmpty(money) && !(Float.valueOf(money) <= 0)) {

                if (!TextUtils.isEmpty(serial)) {

                    if (!TextUtils.isEmpty(url)) {

                        if (!TextUtils.isEmpty(zone)) {

                            if (!TextUtils.isEmpty(roleName)) {

                                context.startActivity(new Intent(context, PayActivity.class)
                                        .putExtra("amount", money).putExtra("goods", goods)
                                        .putExtra("goods_desc", goodsDesc).putExtra("game_order_sn", serial)
                                        .putExtra("game_api_url", url).putExtra("PAY_CHANNEL", "1")
                                        .putExtra("game_zone", zone).putExtra("role_name", roleName));
                            } else {

                                ToastUtil.show("请输入角色名");
                            }
                        } else {

                            ToastUtil.show("请输入区服名称");
                        }
                    } else {

                        ToastUtil.show("请输入支付结果异步通知url");
                    }
                } else {

                    ToastUtil.show("请输入游戏支付订单号");
                }
            } else {

                ToastUtil.show("请重新检查充值金额");
            }
        } else {

            ToastUtil.show("请先登录");
        }
    }

    /**
     * 支付
     *
     * @param context
     * @param money     充值金额
     * @param goods     商品
     * @param goodsDesc 商品描述
     * @param serial    游戏支付订单号
     * @param url       支付结果异步通知url
     * @param zone      区服名称
     * @param roleName  角色名
     * @param ext       扩展参数
     */
    public void pay(Context context, String money, String goods, String goodsDesc, String serial, String url, String zone, String roleName, String ext) {

        // Same checks and extras as the first overload, plus a non-empty ext that is tested last
        // and sent as the ext extra.
        if ((Boolean) SpUtil.get("isLogin", false)) {

            if (!TextUtils.isEmpty(money) && !(Float.valueOf(money) <= 0)) {

                if (!TextUtils.isEmpty(serial)) {

                    if (!TextUtils.isEmpty(url)) {

                        if (!TextUtils.isEmpty(zone)) {

                            if (!TextUtils.isEmpty(roleName)) {

                                if (!TextUtils.isEmpty(ext)) {

                                    context.startActivity(new Intent(context, PayActivity.class)
                                            .putExtra("amount", money).putExtra("goods", goods)
                                            .putExtra("goods_desc", goodsDesc).putExtra("game_order_sn", serial)
                                            .putExtra("game_api_url", url).putExtra("PAY_CHANNEL", "1")
                                            .putExtra("game_zone", zone).putExtra("ext", ext)
                                            .putExtra("role_name", roleName));
                                } else {

                                    ToastUtil.show("请输入扩展参数");
                                }
                            } else {

                                ToastUtil.show("请输入角色名");
                            }
                        } else {

                            ToastUtil.show("请输入区服名称");
                        }
                    } else {

                        ToastUtil.show("请输入支付结果异步通知url");
                    }
                } else {

                    ToastUtil.show("请输入游戏支付订单号");
                }
            } else {

                ToastUtil.show("请重新检查充值金额");
            }
        } else {

            ToastUtil.show("请先登录");
        }
    }

    /**
     * 支付
     *
     * @param context
     * @param money    充值金额
     * @param serial   游戏支付订单号
     * @param url      支付结果异步通知url
     * @param zone     区服名称
     * @param roleName 角色名
     */
    public void pay(Context context, String money, String serial, String url, String zone, String roleName) {

        // Short variant: identical checks, but the intent carries no goods or goods_desc extras.
        if ((Boolean) SpUtil.get("isLogin", false)) {

            if (!TextUtils.isEmpty(money) && !(Float.valueOf(money) <= 0)) {

                if (!TextUtils.isEmpty(serial)) {

                    if (!TextUtils.isEmpty(url)) {

                        if (!TextUtils.isEmpty(zone)) {

                            if (!TextUtils.isEmpty(roleName)) {

                                context.startActivity(new Intent(context, PayActivity.class)
                                        .putExtra("amount", money)
                                        .putExtra("game_order_sn", serial).putExtra("game_api_url", url).putExtra("PAY_CHANNEL", "1")
                                        .putExtra("game_zone", zone).putExtra("role_name", roleName));
                            } else {

                                ToastUtil.show("请输入角色名");
                            }
                        } else {

                            ToastUtil.show("请输入区服名称");
                        }
                    } else {

                        ToastUtil.show("请输入支付结果异步通知url");
                    }
                } else {

                    ToastUtil.show("请输入游戏支付订单号");
                }
            } else {

                ToastUtil.show("请重新检查充值金额");
            }
        } else {

            ToastUtil.show("请先登录");
        }
    }

    /**
     * 支付
     *
     * @param context
     * @param money    充值金额
     * @param serial   游戏支付订单号
     * @param url      支付结果异步通知url
     * @param zone     区服名称
     * @param roleName 角色名
     * @param ext      扩展参数
     */
    public void pay(Context context, String money, String serial, String url, String zone, String roleName, String ext) {

        // Short variant with a required ext; ext is tested only after every other field passes,
        // and it is added as the last extra.
        if ((Boolean) SpUtil.get("isLogin", false)) {

            if (!TextUtils.isEmpty(money) && !(Float.valueOf(money) <= 0)) {

                if (!TextUtils.isEmpty(serial)) {

                    if (!TextUtils.isEmpty(url)) {

                        if (!TextUtils.isEmpty(zone)) {

                            if (!TextUtils.isEmpty(roleName)) {

                                if (!TextUtils.isEmpty(ext)) {

                                    context.startActivity(new Intent(context, PayActivity.class)
                                            .putExtra("amount", money)
                                            .putExtra("game_order_sn", serial).putExtra("game_api_url", url).putExtra("PAY_CHANNEL", "1")
                                            .putExtra("game_zone", zone).putExtra("role_name", roleName).putExtra("ext", ext));
                                } else {

                                    ToastUtil.show("请输入扩展参数");
                                }
                            } else {

                                ToastUtil.show("请输入角色名");
                            }
                        } else {

                            ToastUtil.show("请输入区服名称");
                        }
                    } else {

                        ToastUtil.show("请输入支付结果异步通知url");
                    }
                } else {

                    ToastUtil.show("请输入游戏支付订单号");
                }
            } else {

                ToastUtil.show("请重新检查充值金额");
            }
        } else {

            ToastUtil.show("请先登录");
        }
    }

    /**
     * 拉起登录
     *
     * @param context
     */
    public void login(Context context) {

        // Auto-login opens only when isAuto is true and both the saved account and pass are
        // non-empty. Any other combination, such as isAuto with a blank password, falls back to
        // the manual login screen.
        Boolean isAuto = (Boolean) SpUtil.get("isAuto", false);
        String user = (String) SpUtil.get("account", "");
        String pass = (String) SpUtil.get("pass", "");

        if (isAuto) {

            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) {

                context.startActivity(new Intent(context, AutoLoginActivity.class));
            } else {

                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else {

            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * 释放所有资源
     */
    public void releaseAllResourse() {

        // Stopping the service is wrapped so that any exception, including the one from a null
        // context before init, is printed and swallowed and the state reset below always runs.
        try {

            if (SDKService.getInstance() != null) {

                KxyxSDK.getInstance().getContext().stopService(new Intent(KxyxSDK.getInstance().getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清除登录与自动登录状态
        SpUtil.put("isLogin", false);
        // With isAuto false the next login call opens LoginActivity whatever credentials are
        // saved, and with isLogin false every pay overload stops at the login toast.
        SpUtil.put("isAuto", false);

        // 未提示过时，累加经过的秒数
        Boolean isNoticed = (Boolean) SpUtil.get("IS_NOTICED", false);
        if (!isNoticed) {

            // The stored value is unboxed by the cast, so it must have been saved as an Integer.
            int storedTime = (int) SpUtil.get("TIME", 0);
            int now = (int)(System.currentTimeMillis() / 1000);
            // Seconds since BindPhoneNotifier.lastNoticeTime, read here as seconds. Example:
            // stored TIME 100, lastNoticeTime 1000 and now 1060 give elapsed 60 and a new TIME of
            // 160.
            int elapsed = now - BindPhoneNotifier.lastNoticeTime;
            int totalTime = elapsed + storedTime;
            SpUtil.put("TIME", totalTime);
        }
    }

    /**
     * Order matters: the utilities get the context first because initLocalConfig, run next, calls
     * ConfigUtil and may show a toast, and ShareSDK setup then reads mContext through getContext.
     * Returns the singleton, so calls can chain as getInstance().init(context).
     */
    public KxyxSDK init(Context context) {
        mContext = context;

        // 初始化工具类
        initAllUtils(context);

        // 读取本地配置
        initLocalConfig();

        // 分享授权平台配置
        initThreePlatform();

        // 第三方上报
        mReportModel = new ReportModel();
        return sInstance;
    }

    private void initThreePlatform() {
        if (!sAuth) {
            return;
        }
        ShareSDK.initSDK(getContext());
    }

    public Context getContext() {
        return mContext;
    }

    private void initAllUtils(Context context) {
        //init SpUtil
        SpUtil.setContext(context);
        //init ToastUtil
        ToastUtil.setContext(context);
        //init ContextUtil
        ContextUtil.setContext(context);
        //init DeviceIdUtil
        DeviceIdUtil.setContext(context);
        //init ScreenUtil
        ScreenUtil.setContext(context);
        //init ConfigUtil
        ConfigUtil.setContext(context);
        // init float icon view updater
        FloatIconUpdater.init(context);
    }

    private void initLocalConfig() {
        // If loadProperties gives null, getProperty throws, the catch logs it and mGameId keeps
        // its empty default, so the finally block still shows the GameId toast.
        Properties properties = ConfigUtil.loadProperties();
        try {
            // getProperty returns null for a missing key; the check in finally treats it as empty.
            mGameId = properties.getProperty("GameId");

            mChannelId = properties.getProperty("ChannelId");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getProperty-eror", e.toString());
        } finally {
            // Only GameId is checked; a missing ChannelId leaves mChannelId null with no toast.
            if (TextUtils.isEmpty(mGameId)) {
                ToastUtil.show("请前往配置文件填写GameId");
            }
        }
    }

    public String getGameId() {
        return mGameId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getVersion() {
        return "2.5.1";
    }

    /**
     * 第三方登录监听接口
     */
    public interface onLoginListener {
        void onSuccess(UserInfoBean userInfoBean);

        void onFail(String msg);
    }

    /**
     * 第三方支付监听接口
     */
    public interface onPayListener {
        void onResponse(PayStateBean payStateBean);
    }

    /**
     * @Description 退出回调接口
     */

    public interface onLogoutListener {
        public void onResponse();
    }

    /**
     * 创建角色上报监听接口
     */
    public interface onCreateRoleListener {
        void onSuccess(ReportBean createRoleBean);

        void onFail(String msg);
    }

    /**
     * 角色升级上报监听接口
     */
    public interface onUpgradeListener {
        void onSuccess(ReportBean upgradeBean);

        void onFail(String msg);
    }

    /**
     * Each setter replaces any earlier listener; passing null clears it.
     */
    public void setOnLoginListener(onLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }

    public void setOnPayListener(onPayListener onPayListener) {
        this.mOnPayListener = onPayListener;
    }

    public void setOnLogoutListener(onLogoutListener onLogoutListener) {
        this.mOnLogoutListener = onLogoutListener;
    }

    public void setOnCreateRoleListener(onCreateRoleListener onCreateRoleListener) {
        this.mOnCreateRoleListener = onCreateRoleListener;
    }

    public void setOnUpgradeListener(onUpgradeListener onUpgradeListener) {
        this.mOnUpgradeListener = onUpgradeListener;
    }
}
