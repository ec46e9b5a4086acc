/*
 * Settings screen: shows and clears the cache, toggles push notifications, binds third-party
 * accounts through ShareSDK, checks for updates, shares the app by SMS or QR code, and handles
 * logout. onCreate builds the views and restores the push switch from the local database, shows
 * the cache size, registers a receiver for update broadcasts, and starts two tasks: one fetching
 * already-bound platforms and one version check. Binding runs in steps: a platform button calls
 * authorize and records thirdLoginType, onComplete starts BindThirdUser on the UI thread, and on
 * success that platform's button is disabled. The push switch writes a per-user UserSet row and
 * turns JPush on or off.
 */
package com.veldanix.imanager.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.AboutActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseThirdLoginActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.AppVersion;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserSet;
import com.veldanix.imanager.task.VersionUpdateTask;
import com.veldanix.imanager.util.CacheUtils;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.HashMap;

public class SettingActivity extends BaseThirdLoginActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView tvTitle;

    /**
     * Last platform that completed authorization, stored in onComplete.
     */
    public static Platform pla;
    private TextView tvCache;
    private RelativeLayout rlCache;
    private CheckBox cbIsPush;
    private TextView tvWeChart;
    private TextView tvWeibo;
    private TextView tvQQ;
    private RelativeLayout rlUpdate;
    private Button btnExit;
    private TextView tvVersion;
    private User user;
    private BroadcastReceiver receiver;
    private TextView tvSmsShared;
    private TextView tvQrShared;
    private TextView tvChangePwd;
    private TextView tvAbout;
    /**
     * Platform of the most recent bind tap; BindThirdUser reads it both to send the type and to
     * disable the matching button.
     */
    private ImanagerEnum.ThirdLoginType thirdLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_setting);
        user = SharedPreferencesUtils.getInstance(this).getUser();
        initView();
        initDataSize();
        registerReceiver();
        new GetThirdLoginInfo().setContext(this).execute();
        // The automatic check passes false, while a tap on the update row passes true, true.
        new VersionUpdateTask().setContext(this).execute(false);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvCache = (TextView) findViewById(R.id.cachesize_tv);
        rlCache = (RelativeLayout) findViewById(R.id.cache_rl);
        cbIsPush = (CheckBox) findViewById(R.id.on_off_tv);
        tvWeChart = (TextView) findViewById(R.id.wechart_tv);
        tvWeibo = (TextView) findViewById(R.id.weibo_tv);
        tvQQ = (TextView) findViewById(R.id.qq_tv);
        rlUpdate = (RelativeLayout) findViewById(R.id.versionUpate_rl);
        tvVersion = (TextView) findViewById(R.id.version_tv);
        tvSmsShared = (TextView) findViewById(R.id.sms_shared_tv);
        tvQrShared = (TextView) findViewById(R.id.qr_shared_tv);
        tvChangePwd = (TextView) findViewById(R.id.change_pwd_tv);
        tvTitle.setText("设置");
        btnExit = (Button) findViewById(R.id.exit_application_btn);
        tvAbout = (TextView) findViewById(R.id.about_tv);
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        btnExit.setOnClickListener(onClickListener);
        tvAbout.setOnClickListener(onClickListener);
        rlCache.setOnClickListener(onClickListener);
        tvWeChart.setOnClickListener(onClickListener);
        tvWeibo.setOnClickListener(onClickListener);
        tvQQ.setOnClickListener(onClickListener);
        rlUpdate.setOnClickListener(onClickListener);
        tvSmsShared.setOnClickListener(onClickListener);
        tvQrShared.setOnClickListener(onClickListener);
        tvChangePwd.setOnClickListener(onClickListener);
        cbIsPush.setOnCheckedChangeListener(this);
        // The push setting is read from the local database by user id; with no row or a read error
        // the switch defaults to on.
        UserSet s = null;
        try {
            s = DBHelper.getDBUtils(this).findById(UserSet.class, user.getUserId());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (s != null) {
            // setChecked runs after the listener is attached, so if the state changes here,
            // onCheckedChanged fires and saves the row and updates JPush.
            cbIsPush.setChecked(s.isPush());
        } else {
            cbIsPush.setChecked(true);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.APP_UPDATE);
        receiver = new UpdateBroadCastReceiver();
        // Kept in a field so onDestroy can unregister the same instance.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.cache_rl:
                clearCache();
                break;
            case R.id.exit_application_btn:
                createDialog();
                break;
            case R.id.wechart_tv: {
                Platform wechart = ShareSDK.getPlatform(Wechat.NAME);
                Log.e("CMAD", "wechart login");
                authorize(wechart);
                // thirdLoginType is set after authorize returns; it is read later, when
                // BindThirdUser runs from onComplete.
                thirdLoginType = ImanagerEnum.ThirdLoginType.WECHART;
            }
                break;
            case R.id.weibo_tv: {
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                thirdLoginType = ImanagerEnum.ThirdLoginType.WEIBO;
                break;
            }
            case R.id.qq_tv: {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                thirdLoginType = ImanagerEnum.ThirdLoginType.QQ;
                break;
            }
            case R.id.versionUpate_rl:
                new VersionUpdateTask(SettingActivity.this).execute(true, true);
                break;
            case R.id.sms_shared_tv:
                Intent smsShared = new Intent(Intent.ACTION_SENDTO);
                // "smsto:" with no number lets the user choose the recipient; the share text goes
                // in the "sms_body" extra.
                smsShared.setData(Uri.parse("smsto:"));
                smsShared.putExtra("sms_body", getString(R.string.sms_shared_body));
                startActivity(smsShared);
                break;
            case R.id.qr_shared_tv:
                Intent qrIntent = new Intent(SettingActivity.this, QRSharedActivity.class);
                startActivity(qrIntent);
                break;
            case R.id.change_pwd_tv:
                Intent changePwd = new Intent(SettingActivity.this, ChangePwdActivity.class);
                startActivity(changePwd);
                break;
            case R.id.about_tv:
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    private void createDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle("注销");
        mDialog.setMessage("确定要注销吗?");
        mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout closes the other activities, clears the saved user and opens login, then
                // clears the JPush alias and notifications, disables auto-login and clears the
                // saved role and third-party id before this screen finishes.
                finishOtherActivity(SettingActivity.this);
                SharedPreferencesUtils.getInstance(SettingActivity.this).saveUser(null);
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                JPushInterface.setAlias(getApplicationContext(), "", null);
                JPushInterface.clearAllNotifications(getApplicationContext());
                SharedPreferencesUtils.getInstance(SettingActivity.this).setIsAutoLogin(false);
                // The user field loaded in onCreate still holds the id, even though the saved user
                // was cleared above.
                SharedPreferencesUtils.getInstance(SettingActivity.this).saveUserRole(user.getUserId(), "");
                SharedPreferencesUtils.getInstance(SettingActivity.this).saveThirdUserId("");
                finish();
            }
        });
        mDialog.setNegativeButton("取消", null);
        mDialog.show();
    }

    private void initDataSize() {
        tvCache.setText(CacheUtils.getCacheSizeStr(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A new UserSet holding only the user id and push flag is saved; findById in initView
        // reads it back by the same user id.
        UserSet s = new UserSet();
        s.setUserId(user.getUserId());
        s.setPush(isChecked);
        try {
            DBHelper.getDBUtils(this).saveOrUpdate(s);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Turning push on resumes JPush and sets the alias to the user's JPush id again; turning
        // it off stops push but leaves the alias as it was.
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
            JPushInterface.setAlias(getApplicationContext(), user.getJpushId(), null);
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @Override
    public void onComplete(final Platform pla, int action, HashMap<String, Object> arg2) {
        SettingActivity.pla = pla;
        // BindThirdUser is created and executed through runOnUiThread, so the task starts on the
        // main thread whichever thread calls onComplete.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new BindThirdUser(pla).execute();
            }
        });
    }

    class UpdateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppVersion app = (AppVersion) intent.getSerializableExtra("appversion");
            // Only a broadcast carrying an AppVersion changes the version label.
            if (app != null) {
                tvVersion.setText("有新版本：" + app.getVersionName());
            }
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.clearCache)).setMessage(getString(R.string.clearCacheHint))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CacheUtils.clearCache(SettingActivity.this);
                        // The size is read again after clearing, so the label shows what remains.
                        tvCache.setText(CacheUtils.getCacheSizeStr(SettingActivity.this));
                    }
                }).setNegativeButton("否", null).create().show();
    }

    class GetThirdLoginInfo extends BaseAsyncTask<Object, Object> {

        @Override
        protected ResultMessage onConnect(Object... params) {
            // Asks the server which platforms are already bound to this user, so their buttons can
            // be disabled.
            return WebServiceClient.getThirdLogin(user.getUserId());
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // The server data is read as a comma-separated list of bound type tags with quotes
            // stripped, e.g. "\"1,2\"" becomes 1 (QQ) and 2 (WEIBO).
            String data = result.getData().toString().replace("\"", "");
            // Empty data means no platform is bound, and every button stays enabled.
            if (!TextUtils.isEmpty(data)) {
                String types[] = data.split(",");
                for (String type : types) {
                    setThirdBtn(type);
                }
            }
        }
    }

    /**
     * A bound platform's button is disabled so it cannot be bound twice; unknown types are
     * ignored. ThirdLoginType.equals(String) compares the type's tag ("1" QQ, "2" WEIBO, "3"
     * WECHART).
     */
    private void setThirdBtn(String type) {
        if (ImanagerEnum.ThirdLoginType.QQ.equals(type)) {
            tvQQ.setEnabled(false);
            tvQQ.setText("已绑定");
        } else if (ImanagerEnum.ThirdLoginType.WEIBO.equals(type)) {
            tvWeibo.setEnabled(false);
            tvWeibo.setText("已绑定");
        } else if (ImanagerEnum.ThirdLoginType.WECHART.equals(type)) {
            tvWeChart.setEnabled(false);
            tvWeChart.setText("已绑定");
        }

    }

    class BindThirdUser extends BaseAsyncTask<Object, Object> {
        Platform pla;

        public BindThirdUser(Platform pla) {
            super(SettingActivity.this);
            this.pla = pla;
        }

        @Override
        protected ResultMessage onConnect(Object... params) {
            // Sends the user id with the authorized platform's icon, user name and user id, plus
            // the type chosen by the last tap.
            return WebServiceClient.bindThirdByUser(user.getUserId(), pla.getDb().getUserIcon(), pla.getDb().getUserName(),
                    thirdLoginType.toString(), pla.getDb().getUserId());
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // Passes thirdLoginType's string form to setThirdBtn, so a newly bound platform is
            // marked with the same check used for platforms reported by the server.
            setThirdBtn(thirdLoginType.toString());
        }
    }
}
