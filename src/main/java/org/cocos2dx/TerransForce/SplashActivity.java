/*
 * Shows a black landscape splash screen, makes sure the storage and phone-state permissions in
 * requirePermissions are granted, and then opens the TerransForce activity. onCreate runs
 * checkPhonePermission, which either asks the system for the missing permissions or, when all are
 * already granted, sends message 0 to MHandler. onRequestPermissionsResult sends the same message
 * once every tracked permission that was asked for is granted, and a refusal shows a dialog whose
 * only button ends the activity. MHandler waits 1.4 seconds, starts TerransForce with the
 * launching intent as the "otherIntent" extra, and finishes the splash.
 */
package org.cocos2dx.TerransForce;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity {

    private RelativeLayout baseView;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * arrive under any other code.
     */
    private final int EVENT_CODE = 0x2537; //自定义的事件Code
    private final String VALUE_DIALOG_TITLE = "提示";
    private final String VALUE_DIALOG_BUTTON = "关闭游戏";

    /**
     * Maps each permission the game needs to the message shown when it is refused; its size,
     * three, is how many grants checkPhonePermission requires.
     */
    HashMap<String, String> requirePermissions = new HashMap<String, String>(){{
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"需要缓存写入权限，不开启将无法正常进行游戏！");
        put(Manifest.permission.READ_EXTERNAL_STORAGE,"需要缓存读取权限，不开启将无法正常进行游戏！");
        put(Manifest.permission.READ_PHONE_STATE,"读取手机标识码需要电话许可权限，不开启将无法正常进行游戏！");
    }};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permissions actually asked for come back here, so the target is capped by that
        // count: if write access was already granted and two were requested, two grants are
        // enough.
        int needCheckLength = Math.min(permissions.length, requirePermissions.size());
        int permissionGrated = 0;
        switch (requestCode) {
            case EVENT_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    if(requirePermissions.containsKey(permissions[i])){
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Refused, whether it may be asked again or never ("never ask again"
                            // leaves no rationale): the closing dialog is shown either way.
                            showMissingPermissionDialog(this, requirePermissions.get(permissions[i]));
                        }else{
                            permissionGrated++;
                        }
                    }
                }
                // With three asked and one refused, the count is 2 of 3, so the game does not
                // start and only the closing dialog remains.
                if(permissionGrated >= needCheckLength)
                    handler.sendEmptyMessage(0);
                break;

        }

    }
    /**
     * Created while the activity is constructed on the main thread, so its messages, including the
     * one sent from the background thread in checkPhonePermission, are handled on the main looper.
     */
    private MHandler handler = new MHandler(this);


    /**
     * Static nested class holding an explicit reference to the splash activity, used to launch the
     * game once permissions are settled.
     */
    public static class MHandler extends  Handler{
        private SplashActivity context = null;
        MHandler(SplashActivity ctx){
            context = ctx;
        }
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one acted on; any other value of what is ignored.
            if (msg.what == 0) {
                // 延时1.4秒显示闪屏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context,
                                TerransForce.class);
                        intent.putExtra("otherIntent",context.otherIntent);
                        context.startActivity(intent);
                        context.finish();
                    }
                }, 1400); // 1.4秒跳转
            }
        }
    }

    /**
     * The intent that launched the splash, captured in initView and forwarded to the game. The
     * message sent during onCreate is handled only after onCreate returns on the main thread, so
     * this is set before the delayed launch reads it.
     */
    private Intent otherIntent = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before initView, so a rationale dialog or permission request can be raised before
        // the content view exists.
        checkPhonePermission(this);
        super.onCreate(savedInstanceState);
        initView();
    }
    /**
     * 初始化界面
     */
    private void initView() {
        baseView = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseView.setLayoutParams(params);
        baseView.setBackgroundColor(Color.parseColor("#000000"));
        setContentView(baseView);

        otherIntent = getIntent();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    public  void checkPhonePermission(Context context){
        int needCheckLength = requirePermissions.size();
        int permissionGrated = 0;
        List<String> requestPermissionList = new ArrayList<String>();
        String [] permissionNames ;
        Iterator<Map.Entry<String, String>> iter = requirePermissions.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // A permission already granted counts toward the total; a missing one either gets the
            // closing dialog, when the system says a rationale should be shown after an earlier
            // refusal, or is queued for the single request below.
            if (ActivityCompat.checkSelfPermission(context, key) != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, key);
                if (showRequestPermission) {
                    showMissingPermissionDialog(context,val);
                }else{
                    requestPermissionList.add(key);
                }
            }else{
                permissionGrated ++;
            }
        }
        // The game starts from here only when all three are already granted; otherwise
        // onRequestPermissionsResult or the dialog decides.
        if(permissionGrated >= needCheckLength)
            new Thread(new Runnable(){
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        // One system request covers every queued permission, answered through
        // onRequestPermissionsResult under EVENT_CODE.
        if(requestPermissionList.size()>0){
            permissionNames = requestPermissionList.toArray(new String[requestPermissionList.size()]);
            ActivityCompat.requestPermissions((Activity)context, permissionNames, EVENT_CODE);
            return;
        }

    }
    private void showMissingPermissionDialog(Context context,String message) {


        // The dialog has one button and no cancel handling in code; pressing it dismisses the
        // dialog and finishes this activity, ending the splash without launching the game.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setTitle(VALUE_DIALOG_TITLE);
        builder.setPositiveButton(VALUE_DIALOG_BUTTON, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();

    }
    // 复写返回键，使个按钮不可用（目前该闪屏所在的Activity是栈顶Activity，把它屏蔽了，霸主级别）
    @Override
    public void onBackPressed() {
    }
}
