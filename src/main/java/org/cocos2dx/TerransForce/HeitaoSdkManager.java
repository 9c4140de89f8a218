/*
 * Connects the Cocos2d-x game to the SYSDK platform and share SDKs. init(Activity) stores the
 * activity, registers both SDK listeners and then starts the SDK. Login, account switch, pay,
 * level-up and role-info requests are posted to the main looper. SDK events come back through the
 * listeners and are remapped to this class's result codes. resultCallback then queues them onto
 * the GL thread for the native callBack, tagged with the id set by init(String, int).
 * init(Activity) must run first, because every main-looper post, the exit dialog and the gallery
 * broadcast use mActivity.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HeitaoSdkManager {
    public static String Tag = "ZJHHD";
    private static String QQAPP_ID = "222222";
    private static String WXAPP_ID = "YOUR_WX_APP_ID"; //微信
    private static String SinaAPP_KEY = "YOUR_SINA_APP_KEY";
    private static Activity mActivity;
    String sdCardPath = null;

    /**
     * Result codes sent to native code as nResult; the SDK's own callback types use different
     * numbers and are translated in initSdkCallBack.
     */
    private static int LOGIN_IN_SUCESS = 1; //登录成功
    private static int LOGIN_IN_FAIL = 2; //登录失败
    private static int LOGIN_OUT_SUCESS = 3; //注销成功
    private static int LOGIN_OUT_FAIL = 4; //注销失败
    private static int PAY_SUCESS = 5; // 支付成功
    private static int PAY_FAIL = 6; // 支付失败
    private static int SHARE_SUCESS = 7; //分享成功
    private static int SHARE_FAIL = 8; //分享失败
    private static int ACCELEROMETER_NOTICE = 9; //加速度
    private static int WEBVIEW_CLOSE = 10; //webview close
    private static int EXIT_GAME = 100; //退出

    /**
     * Native callback id, set by init(String, int) and read on the GL thread; it is 0 until that
     * call, and every later result goes to whichever id was set last.
     */
    private static int fuctionID = 0;
    /**
     * Read here only by the pay log and getcustom.
     */
    public static String custom = "";
    /**
     * Filled by the login-success callback (type 3) and returned by the getters below; they stay
     * empty strings until a login succeeds.
     */
    public static String userid = "";
    public static String platformUserId = "";
    public static String platformId = "";
    public static String token = "";


    /***********************************************************
     *                    Share
     ***********************************************************/
    private static final int Share_WeiXinGroup = 1;
    private static final int Share_QQGroup = 2;
    private static final int Share_WeiBo = 3;
    private static final int Share_WeiXin = 4;
    private static final int Share_QQ = 5;

    /**
     * Both listeners are registered before SYSDK.init, so an init result reported during that call
     * already finds a listener.
     */
    public static void init(Activity activity){
        mActivity = activity;
        System.out.println("-----初始化黑桃SDK----");

        initSdkCallBack();
        initShareSdk();

        // Fixed game settings passed to SYSDK.init as string values.
        Map<String, String> initParam = new HashMap<String, String>();
        //游戏名称
        initParam.put("name", "真江湖英文版");
        //游戏简称
        initParam.put("shortName", "zjhhd");
        //游戏屏幕方向
        initParam.put("direction", "0");
        //渠道标示
        initParam.put("marketingArea", "4");
        //游戏语言
        initParam.put("language", "2");

        //设置游戏API地址
        SYSDK.getInstance().setApiURL("http://api.example/");
        //SYSDK模块基本设置参数

        SYSDK.getInstance().setOverseas(true);
        SYSDK.getInstance().setDebug(false);
        SYSDK.getInstance().init(mActivity, initParam);

        System.out.println("----初始化黑桃SDK end----");
    }
    /**
     * Translates platform callback types. Login, logout/switch and payment outcomes go to native
     * code through resultCallback. Type 9 ends the process, and type 10 asks the player before
     * anything is sent. Types 1, 2, 13 and 14 are only logged. A type not listed leaves msg null
     * but is still logged below.
     */
    private static void initSdkCallBack() { //SDK回调
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int type, Map<String, String> result) {
                String msg = null;
                switch (type) {
                    case 1:
                        msg = "初始化成功回调";
                        break;
                    case 2:
                        msg = "初始化失败回调";
                        break;
                    case 3:
                        msg = "登录成功回调";
                        // Login details are stored before resultCallback, so native code that
                        // reacts to LOGIN_IN_SUCESS by calling getuserid or gettoken reads the new
                        // values.
                        userid = result.get("userId");
                        platformUserId = result.get("platformUserId");
                        platformId = result.get("platformId");
                        token = result.get("token");
                        Log.d(Tag,"渠道号："+platformId);
                        // Logged through maskToken so the token value itself stays out of the log.
                        Log.d(Tag, "登录成功，user="+maskToken(result));
                        resultCallback(LOGIN_IN_SUCESS, "登录成功");
                        break;
                    case 4:
                        msg = "登录失败回调";
                        resultCallback(LOGIN_IN_FAIL, "登录失败");
                        break;
                    case 5:
                        msg = "账号注销成功回调";
                        resultCallback(LOGIN_OUT_SUCESS, "注销成功");
                        break;
                    case 6:
                        // Type 6, an account switch failure, is reported to native code as
                        // LOGIN_OUT_FAIL.
                        msg = "帐号切换失败回调";
                        resultCallback(LOGIN_OUT_FAIL, "注销失败");
                        break;
                    case 7:
                        msg = "支付成功回调";
                        resultCallback(PAY_SUCESS, "支付成功");
                        break;
                    case 8:
                        msg = "支付失败回调";
                        resultCallback(PAY_FAIL, "支付失败");
                        break;
                    case 9:
                        msg = "第三方平台退出，请直接退出游戏";
                        exitGame();
                        break;
                    case 10:
                        msg = "游戏自己退出，请调起自己的退出框";
                        showExitGameDialog();

                        break;
                    case 13:
                        msg = "防成谜查询成功回调";
                        break;
                    case 14:
                        msg = "防成谜查询失败回调";
                        break;
                }


                // Every type reaches this log, including ones the switch skips.
                Log.d(Tag, "msg:" + msg + "\t result:" + (result != null ? maskToken(result) : null));
            }
        });
    }
    /**
     * 日志输出用, 隐去登录令牌.
     */
    private static String maskToken(Map<String, String> map) {
        // Works on a copy so the SDK's map keeps its real token. The value is replaced only when
        // the key exists. Example: a map with userId=7 and token=abc logs with userId=7 and
        // token=***.
        if (map == null) return null;
        Map<String, String> copy = new HashMap<String, String>(map);
        if (copy.containsKey("token")) copy.put("token", "***");
        return copy.toString();
    }
    /**
     * Share callbacks use their own numbering: 0 is success, 1 is failure, and any other type is
     * ignored.
     */
    private static void initShareSdk() { //SDK回调
        SYSDKShare.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int type, Map<String, String> result) {
                switch (type){
                    case 0:
                        // socialId is parsed only for the log; a missing or non-numeric value
                        // throws here, before resultCallback can report SHARE_SUCESS.
                        int socialId = Integer.parseInt(result.get("socialId"));
                        Log.d(Tag, "分享成功，socialId:"+socialId+"\t"+result.toString());
                        resultCallback(SHARE_SUCESS, "分享成功");

                        break;
                    case 1:
                        Log.e(Tag, result.toString());
                        resultCallback(SHARE_FAIL, "分享失败");
                        break;

                }
            }
        });
    }
    /**
     * Logs and echoes i without changing fuctionID, unlike init(String, int).
     */
    public static String setTestFuctionID(int i) {
        System.out.println("callBackFunctionId2 = "+i);
        return "fuctionid2 = "+i;
    }
    /**
     * Sets the native callback id that every later result is reported to, and returns a text
     * echoing both arguments.
     */
    public static String init(String s, int i) {
        System.out.println("callBackFunctionId = "+i);
        fuctionID = i;
        return "desc = "+s+"   fuctionid = "+i;
    }
    /**
     * Asks the SDK each time; no login state is cached in this class.
     */
    public static boolean isLogined(boolean show) { //判断是否登录，show参数无用
        boolean islogined = SYSDKPlatform.getInstance().isLogined();
        Log.d(Tag, "isLogined..."+islogined);
        return islogined;

    }
    /**
     * Safe to call from any thread, since the native call is queued onto the GL thread. fuctionID
     * is read when the queued event runs, not when it is queued, so a change in between redirects
     * the result.
     */
    public static void resultCallback(final int nResult, final String desc) { //统一SDK回调提示log
        Log.d(Tag,"result SDKCallBack ...."+nResult);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag, "SDKCallBack....fuctionID:  "+nResult);
                callBack(fuctionID, nResult, desc);

            }
        });
    }
    /**
     * Implemented in native code; callBack receives the callback id, the result code and a
     * description.
     */
    private static native void callBack(int nFuctionID, int nResult, String desc);
    private static native void updatecallBack();
    /**
     * The SDK call is posted to the main looper, so it runs on the UI thread whichever thread
     * calls login.
     */
    public static void login() { //登录按钮回调
        Log.d(Tag, "start login...");
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().doLogin();
            }
        });
    }
    /**
     * Starts the SDK account switch on the main looper; the outcome returns as callback type 5 or
     * 6.
     */
    public static void loginOut() { //切换账号回调
        Log.d(Tag, "start switchAccount...");
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().doAccountSwitch();
            }
        });
    }
    public static void loginExit() { //游戏退出回调

        Log.d(Tag, "start Exit Game...");
    }
    /**
     * Unlike the other SDK calls here, this one runs on the caller's thread without a main-looper
     * post.
     */
    public static void roleNameChanged(String roleName) { //游戏改名

        Log.d(Tag, "role Name Changed...");
        SYSDKPlatform.getInstance().onRoleNameUpdate(roleName);

    }
    public static void GameLevelChanged(final int level) { //游戏升级

        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().onRoleLevelUpgrade(level);
            }
        });

    }
    /**
     * Builds an mqqwpa chat URI for the given number and uses the GL view's context, cast to
     * Activity, rather than mActivity; startActivity throws if no installed app handles that
     * scheme.
     */
    public static void openQQ(String qqnumber) { //跳转QQ
        Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
        String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqnumber;
        System.out.println("-----openQQ---- url="+url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    public static void openUrl(String url) { //跳转URL

        Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
        System.out.println("-----openUrl---- url="+url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    /**
     * Saves the image at path into a glshot folder under external storage, named from the current
     * time in milliseconds plus ".jpg".
     */
    public static void saveImageToGallery(String path) { //分享保存图片

        File appDir = new File(Environment.getExternalStorageDirectory(), "glshot");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // decodeFile returns null for a missing path or an undecodable file, which the check below
        // turns into an early return.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        // A missing or undecodable image saves nothing.
        if (bmp == null) {
            return;
        }
        String fileName = System.currentTimeMillis()+".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Always re-encodes as JPEG at quality 100, whatever the source format.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Sent only once the file is written, the scan broadcast lets the gallery pick up the new file.
        mActivity.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + file.getAbsolutePath())));
    }

    /**
     * Packs all 17 order arguments into one map under the SDK's key names, with serverId sent as
     * zoneId, and hands it to doPay on the main looper.
     */
    public static void pay(String price, int coinRate, int count, String coinName, String productId, String serverId,
                           String extendInfo, String balance, String roleLevel, String roleVipLevel, String productType,
                           String partyName, String productName, String productDesc, String roleId, String roleName,
                           String zoneName) {
        Log.d(Tag, "start Exit pay...");
        Log.d(Tag, "pay data: price:" + price + " rate:" + coinRate + " count:" + count + " unitName:" + coinName + " productId:" + productId + " serverId:" + serverId + " cpExtendInfo:" + extendInfo + " name:" + productName + " description:" + productDesc+" custom:"+custom);
        // Final so the posted Runnable can capture it; the map is filled completely before it is
        // posted.
        final Map<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("productId", productId);                                                     // 产品Id
        payInfo.put("productName", productName);                                                 // 产品名称
        payInfo.put("productDesc", productDesc);                                                 // 产品描述
        // String concatenation turns a null price into the text "null" rather than a null value;
        // coinRate and count become their decimal strings.
        payInfo.put("productPrice", ""+price);                                                   // 产品价格
        payInfo.put("productCount", ""+count);                                                   // 产品数量
        payInfo.put("productType", productType);                                                 // 产品类型
        payInfo.put("coinName", coinName);                                                       // 货币名称
        payInfo.put("coinRate", ""+coinRate); // 货币汇率
        payInfo.put("extendInfo", extendInfo);                                                   // 拓展字段
        payInfo.put("roleId", roleId);                                                           // 角色Id
        payInfo.put("roleName", roleName);                                                       // 角色名称
        payInfo.put("zoneId", serverId);                                                         // 角色serverId
        payInfo.put("zoneName", zoneName);                                                       // 角色server名称
        payInfo.put("partyName", partyName);                                                     // 角色帮派名称
        payInfo.put("roleLevel", roleLevel);                                                     // 角色等级
        payInfo.put("roleVipLevel", roleVipLevel);                                               // 角色VIP等级
        payInfo.put("balance", balance);                                    // 角色游戏币余额
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().doPay(payInfo);
            }
        });
    }

    /**
     * Returns true if already logged in. Otherwise it starts login and returns false, and the
     * caller learns the outcome later through LOGIN_IN_SUCESS or LOGIN_IN_FAIL.
     */
    public static boolean startGame() {
        Log.d(Tag, "start startGame...");
        boolean islogin = SYSDKPlatform.getInstance().isLogined();
        if (!islogin) {
            login();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns early, only logging an error, when the SDK reports no login; otherwise it sends the
     * role info on the main looper.
     */
    public static void enterGame(String serverId, String serverName, String roleId, String roleName, String roleLevel, String isNewRole, String vipLevel,
                                 String balance) {
        Log.d(Tag, "start enterGame...");
        Log.d(Tag, "enterGame data: serverid:" + serverId + " servername:" + serverName + " roleid:" + roleId + " rolename:" + roleName + " level:" + roleLevel + " isNewRole:" + isNewRole);
        boolean islogined = SYSDKPlatform.getInstance().isLogined();
        if (!islogined) {
            Log.e(Tag, "未登录状态不能调用setRoleInfo");
            return;
        }

        final Map<String, String> roleInfo = new HashMap<String, String>();
        roleInfo.put("roleId", roleId);                                                     // 角色Id
        roleInfo.put("roleName", roleName);                                                       // 角色名称
        roleInfo.put("zoneId", serverId);                                                       // 角色区服Id
        roleInfo.put("zoneName", serverName);                                           // 角色区服名称
        // partyName is always sent as "None" here, whatever the role's actual party.
        roleInfo.put("partyName", "None");                                          // 角色帮派名称
        roleInfo.put("roleLevel", roleLevel);                                                 // 角色等级
        roleInfo.put("roleVipLevel", vipLevel);                                               // 角色VIP等级
        roleInfo.put("balance", balance);                                                      // 角色游戏币余额
        roleInfo.put("isNewRole", isNewRole);                                                   // 是否新角色


        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag,roleInfo.get("roleId"));
                SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
            }
        });
    }
    /**
     * The SDK call takes a hidden flag, so isShow is inverted: true shows the hover button.
     */
    public static void ShowFunctionMenu(boolean isShow) {
        SYSDKPlatform.getInstance().setHoverButtonHidden(!isShow);
    }
    /**
     * Opened from SDK callback type 10. Only the confirm button acts, sending EXIT_GAME to native
     * code and leaving the actual exit to it; the cancel button just closes the dialog.
     */
    private static void showExitGameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确定要退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultCallback(EXIT_GAME,"第三方 SDK 退出");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 退出游戏.
     */
    private static void exitGame(){
        // The SDK is released before the activity finishes and the process exits; System.exit(0)
        // ends the process even if other activities remain.
        SYSDK.getInstance().release();
        mActivity.finish();
        System.exit(0);
    }

    public static String getuserid(){
        return userid;
    }

    public static String getplatformUserId(){
        return platformUserId;
    }

    public static String getplatformId() {
        return platformId;
    }
    public static String gettoken(){
        return token;
    }
    public static String getcustom(){
        return custom;
    }

    public static void setDebugEnable(boolean enable){
        SYSDK.getInstance().setDebug(enable);
    }

    /**
     * SDK切换到主线程.
     */
    private static void doRunnableOnMainLooper(Runnable runnable){
        // Builds a new Handler on the main looper for each call; it throws if init(Activity) has
        // not yet set mActivity.
        new Handler(mActivity.getMainLooper()).post(runnable);
    }

    /**
     * Reports WEBVIEW_CLOSE to native code through the same GL-thread path as the SDK results.
     */
    public static void onWebviewClose(){
        resultCallback(WEBVIEW_CLOSE, "关闭 Webview");
    }

    public static void pushShare(String sharedtype, String original, String typename, String text, String type) {

    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public static void onUseGiftCode(String s) {

    }
    public static void setLogEnable(boolean enable) {

    }
    /**
     * Returns the four-letter text "NULL", not a null reference.
     */
    public static String getSDKVersion() {
        return "NULL";
    }
    public static String getChannelSDKVersion() {
        return "NULL";
    }

}
