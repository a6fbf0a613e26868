/*
 * Main menu screen with a toolbar, a left navigation drawer and eight tappable entries. onCreate
 * inflates the layout, finds the toolbar, drawer and navigation view, and installs the toolbar as
 * the action bar. Then navInit wires the drawer toggle and menu, and viewInit wires the entries;
 * both rely on those views being found first. Four entries call CreateWindows.killAllView before
 * opening their screen, two open list screens behind a double-tap guard, and two launch other
 * installed apps by explicit component. The Back key shows an exit dialog.
 */
package com.example.zhou.livewallpaper.newui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhou.livewallpaper.AdsView;
import com.example.zhou.livewallpaper.OkDialogUtil;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.ShowPrivacyActivity;
import com.example.zhou.livewallpaper.activity.EyeActivity;
import com.example.zhou.livewallpaper.activity.PicActivity;
import com.example.zhou.livewallpaper.activity.ShowListActivity;
import com.example.zhou.livewallpaper.activity.TextActivity;
import com.example.zhou.livewallpaper.activity.VideoActivity;
import com.example.zhou.livewallpaper.activity.WallpaperActivity;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.NoDoubleClickUtil;

public class UIMainActivity extends AppCompatActivity {

    Toolbar toolbar;
    NavigationView navigation;

    DrawerLayout drawerLayout;
    /**
     * Entry views are assigned in viewInit, and each one gets exactly one click listener there.
     */
    TextView tv_rec_video,tv_rec_wallpaper,tv_trans_video,tv_trans_wallpaper,tv_desktop_text,tv_protect_eye,tv_open_douyin,tv_open_kuaishou;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_activity_main);
        // 初始化各控件
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        drawerLayout=findViewById(R.id.drawer_layout);
        navigation=findViewById(R.id.navigation);

        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar. Enabling
        // home-as-up makes the toolbar show the navigation button that mDrawerToggle then turns
        // into the drawer icon.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeButtonEnabled ( true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //菜单
        navInit();
        // 点击动作
        viewInit();
        AdsView.showInterstitial2(this);
    }

    /**
     * 点击动作
     */
    private void viewInit() {
        tv_rec_video=findViewById(R.id.tv_rec_video);
        tv_rec_wallpaper=findViewById(R.id.tv_rec_wallpaper);
        tv_trans_video=findViewById(R.id.tv_trans_video);
        tv_trans_wallpaper=findViewById(R.id.tv_trans_wallpaper);
        tv_desktop_text=findViewById(R.id.tv_desktop_text);
        tv_protect_eye=findViewById(R.id.tv_protect_eye);
        tv_open_douyin=findViewById(R.id.tv_open_douyin);
        tv_open_kuaishou=findViewById(R.id.tv_open_kuaishou);


        // Only these two list entries use the double-click guard; the four feature entries below
        // start their screen on every tap.
        tv_rec_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {//防止重复点击
                    UIMainActivity.this.startActivity(new Intent(UIMainActivity.this,ShowListActivity.class));
                }
            }
        });

        tv_rec_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {//防止重复点击
                    UIMainActivity.this.startActivity(new Intent(UIMainActivity.this,WallpaperActivity.class));
                }
            }
        });
        tv_trans_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // killAllView runs before the target screen starts, on every tap, with no
                // double-click check.
                CreateWindows.getInstance(UIMainActivity.this).killAllView();//关闭所有动态壁纸
                toActivity(VideoActivity.class);
            }
        });
        tv_trans_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateWindows.getInstance(UIMainActivity.this).killAllView();//关闭所有动态壁纸
                toActivity(PicActivity.class);
            }
        });
        tv_desktop_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateWindows.getInstance( UIMainActivity.this).killAllView();//关闭所有动态壁纸
                toActivity(TextActivity.class);
            }
        });
        tv_protect_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateWindows.getInstance(UIMainActivity.this).killAllView();//关闭所有动态壁纸
                toActivity(EyeActivity.class);
            }
        });

        tv_open_douyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches another app's entry activity by explicit package and class name. If
                // that component doesn't exist, startActivity throws ActivityNotFoundException,
                // and any exception caught here is reported with the not-installed toast.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.splash.SplashActivity"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(UIMainActivity.this,"手机尚未安装抖音APP，请先下载安装",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same pattern as the entry above with a different package and activity. A renamed
        // activity in that app would also land in the catch and show the not-installed message.
        tv_open_kuaishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.HomeActivity"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(UIMainActivity.this,"手机尚未安装快手APP，请先下载安装",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared launcher for the four feature entries: an explicit intent to the given class with no
     * extras or flags.
     */
    private void toActivity(Class c) {
        Intent intent=new Intent(this,c);
        startActivity(intent);

    }

    /**
     * Created in navInit. onOptionsItemSelected dereferences it, so navInit must run in onCreate
     * before any menu item can be selected.
     */
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * 左边开启事件
     */
    private void navInit() {
        // Passing the toolbar lets the toggle handle its navigation button directly. The open and
        // close overrides only call super, so they add nothing to the default behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        // addDrawerListener then keeps the icon updated as the drawer slides.
        mDrawerToggle.syncState();
        drawerLayout.addDrawerListener(mDrawerToggle);

        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // The drawer is closed for every selection before the switch, including ids the
                // switch does not handle.
                drawerLayout.closeDrawer(Gravity.LEFT);//关闭侧边栏
                switch (menuItem.getItemId()){
                    case R.id.mn_share:
                        try {
                            // ACTION_SENDTO with a mailto URI limits the choice to email apps. If
                            // none is installed, the failure is only logged and the user sees no
                            // message.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:feedback@mail.example"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "邮件标题");
                            intent.putExtra(Intent.EXTRA_TEXT, "邮件内容");
                            startActivity(intent);
                        }catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                        break;
                    case R.id.mn_rate:
                    {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent1);
                        }catch (Exception e){
                            Toast.makeText(UIMainActivity.this,"暂时无法评价，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }
                        break;
                    case R.id.mn_feedback:
                        try {
                            // Feedback and terms open the same ShowPrivacyActivity and differ only
                            // in the flag extra, "u" here and "p" below.
                            Intent intent = new Intent(UIMainActivity.this, ShowPrivacyActivity.class);
                            intent.putExtra("flag", "u");
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.mn_terms:
                        try {
                            Intent intent = new Intent(UIMainActivity.this, ShowPrivacyActivity.class);
                            intent.putExtra("flag", "p");
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
                // Returning true marks the item as handled and shows it as selected, whatever its
                // id.
                return true;
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer; other items fall
        // through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is routed to the exit dialog instead of the superclass handler, and false
        // is returned. All other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键后的操作
            OkDialogUtil.showExitDialog(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
