/*
 * Hosts a role-switching main screen: a drawer lists the user's roles, and a container receives
 * the subclass layout. Because setContentView is overridden to inflate into that container,
 * onCreate calls the superclass version for the frame and must build the views before any subclass
 * sets its layout. Once its layout is in place, a subclass calls initMainActivity to set up the
 * title, the scrolling ads and the unread-message badge. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, turns app broadcasts into overridable hooks, and a
 * second back press within two seconds exits.
 */
package com.veldanix.imanager.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.SettingActivity;
import com.veldanix.imanager.adapter.RoleAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ADS;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.Role;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserContainer;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.task.VersionUpdateTask;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.ScrollAdView;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class BaseMainActivity extends BaseAsyncActivity {

    private TextView tvTitle, tvMsgNum;
    private ImageView ivSetting, leftMenu;
    private LinearLayout mContainerLayout, drawerMenu;

    private User user;
    private MainBroadcastReceiver receiver;
    private DrawerLayout mDrawerLayout;
    private ListView mRoleListView;
    private RoleAdapter roleAdapter;
    private ScrollAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the superclass method because the override below inflates into mContainerLayout,
        // which is still null at this point.
        super.setContentView(R.layout.main_menu_layout);
        initView();
        registerReceiver();
        new VersionUpdateTask().setContext(this).execute(true, false);

    }

    private void initView() {
        mContainerLayout = (LinearLayout) findViewById(R.id.container);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerMenu = (LinearLayout) findViewById(R.id.drawerview);
        mRoleListView = (ListView) findViewById(R.id.role_listview);
        leftMenu = (ImageView) findViewById(R.id.back_iv);

        mRoleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Bitmap b = ImageUtils
                .drawableToBitmap(getResources().getDrawable(R.drawable.role_menu_area_noraml));

        // Makes the drawer as wide as the normal role-menu image plus 40dp.
        ViewGroup.LayoutParams params = drawerMenu.getLayoutParams();
        params.width = b.getWidth() + DisplayUtils.dip2px(this, 40);
        drawerMenu.setLayoutParams(params);

        user = SharedPreferencesUtils.getInstance(this).getUser();
        // The drawer menu is offered only to users with more than one role; otherwise the toggle
        // is hidden and the drawer is locked closed.
        if (user != null && user.getRoles().length > 1) {
            leftMenu.setVisibility(View.VISIBLE);
            leftMenu.setImageResource(R.drawable.main_menu);
            leftMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });

            roleAdapter = new RoleAdapter(this);
            mRoleListView.setAdapter(roleAdapter);
            roleAdapter
                    .setListData(LoginUtils.findRoles(user.getRoles(), LoginUtils.MENU_SELECT));
            // Checking the current role is posted so it runs after the list has been laid out; the
            // index comes from indexOf, so it depends on Role equality matching a Role built from
            // the role id.
            mRoleListView.post(new Runnable() {

                @Override
                public void run() {
                    int index = roleAdapter.getListData().indexOf(new Role(user.getRole()));
                    mRoleListView.setItemChecked(index, true);
                }
            });
        } else {
            leftMenu.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        mRoleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Role role = (Role) roleAdapter.getItem(position);
                // Picking the active role just closes the drawer; any other role opens the screen
                // for the stored user under that alias and saves it as the user's role.
                if (role.getId() == user.getRole()) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    UserContainer userContainer = SharedPreferencesUtils
                            .getInstance(BaseMainActivity.this).getUserContainer();

                    LoginUtils.jumpActivity(BaseMainActivity.this,
                            userContainer.getUser(role.getAlias()));
                    SharedPreferencesUtils.getInstance(BaseMainActivity.this)
                            .saveUserRole(user.getUserId(), role.getAlias());
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Subclass layouts become children of the container rather than replacing the whole screen.
     */
    @Override
    public void setContentView(int layout) {
        LayoutInflater.from(this).inflate(layout, mContainerLayout);
    }

    /**
     * Needs a subclass layout that already contains scrollAdView, main_new_num_tv, title_tv and
     * right_iv. The ad scroller starts with a period of 4000 before any ads arrive, and GetAdsInfo
     * fills it later.
     */
    public void initMainActivity() {
        initTitle();
        adView = (ScrollAdView) findViewById(R.id.scrollAdView);
        adView.setScrollPeriod(4000);
        adView.startScroll();

        tvMsgNum = (TextView) findViewById(R.id.main_new_num_tv);
        setMstNumTextView(tvMsgNum);

        new GetAdsInfo().execute();
    }

    public void initTitle() {
        tvTitle = (TextView) findViewById(R.id.title_tv);
        ivSetting = (ImageView) findViewById(R.id.right_iv);
        tvTitle.setText(getString(R.string.app_name));

        ivSetting.setVisibility(View.VISIBLE);
        ivSetting.setImageResource(R.drawable.main_tab_setting_selector);
        ivSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseMainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is set only by initMainActivity, so these lifecycle forwards are skipped on
        // screens that never call it.
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    /**
     * Listens for five app actions; the two-argument call inside is the Context method, not this
     * overload.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.COIN_CHANGE);
        filter.addAction(Constant.REFRESH_MESSAGE_COUNT);
        filter.addAction(Constant.CHANGE_HEADIMGE);
        filter.addAction(Constant.OPEN_COURSE);
        filter.addAction(Constant.CANCEL_COURSE);
        receiver = new MainBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (adView != null) {
            adView.onDestroy();
        }
    }

    /**
     * Empty hooks for subclasses to override, each called from the receiver on a matching
     * broadcast.
     */
    protected void onCoinChange() {

    }

    class MainBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constant.COIN_CHANGE)) {
                onCoinChange();
            } else if (intent.getAction().equals(Constant.REFRESH_MESSAGE_COUNT)) {
                // Reads the unread count for the current user and role; with no user it is 0, as
                // in setMstNumTextView.
                int count = user == null ? 0 : PushUtil.getNotMsgCount(context, user.getUserId(), user.getRole());
                onRefreshMsgCount(count);
            } else if (intent.getAction().equals(Constant.CHANGE_HEADIMGE)) {
                onHeadimgChange();
            } else if (intent.getAction().equals(Constant.OPEN_COURSE)
                    || intent.getAction().equals(Constant.CANCEL_COURSE)) {
                onRefreshLatelyCourseTab();
            }
        }

    }

    /**
     * Lets a subclass swap in its own badge view and shows the current unread count on it at once.
     */
    protected void setMstNumTextView(TextView tv) {
        this.tvMsgNum = tv;
        int count = user == null ? 0 : PushUtil.getNotMsgCount(this, user.getUserId(), user.getRole());
        onRefreshMsgCount(count);
    }

    /**
     * A nonzero count is shown as text, while zero makes the badge INVISIBLE, so it keeps its
     * place in the layout. Nothing happens before a badge view is set.
     */
    protected void onRefreshMsgCount(int count) {
        if (tvMsgNum != null) {
            if (count != 0) {
                tvMsgNum.setText(count + "");
                tvMsgNum.setVisibility(View.VISIBLE);
            } else {
                tvMsgNum.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void onHeadimgChange() {

    }

    protected void onRefreshLatelyCourseTab() {

    }

    /**
     * Built with the no-argument constructor, so it shows no loading dialog; the context is set by
     * hand because doInBackground needs it to check connectivity.
     */
    class GetAdsInfo extends BaseAsyncTask<Object, Object> {

        public GetAdsInfo() {
            super();
            this.context = BaseMainActivity.this;
        }

        @Override
        protected ResultMessage onConnect(Object... params) {
            return WebServiceClient.getADSInfo();
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // On success the parsed ad list replaces the scroller's data; failures go to the base
            // onFail toast.
            List<ADS> adsList = (List<ADS>) JsonParse.parseObject(result, new TypeToken<List<ADS>>() {
            }.getType());
            adView.setData(adsList);
        }

    }

    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long firstTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at time T shows the toast and is consumed; a second press before T
            // + 2000 ms calls exit() and then also reaches the default handling.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
