/*
 * Lets the user place a picture in an overlay window and tune its alpha, position and size live. A
 * single PicBean holds the current settings. Each seek bar writes one of its fields, and
 * restartService sends the whole bean to WindowService with type 1 on every change. The picture
 * comes either from a bundled drawable or from a gallery image picked through Matisse under
 * request code 5. onActivityResult also handles request code 1 as the result of an
 * overlay-permission screen and closes the activity when that permission is still missing.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.SystemAlertWindowPermissionUtil;
import com.example.zhou.livewallpaper.VivoUtils;
import com.example.zhou.livewallpaper.bean.PicBean;
import com.example.zhou.livewallpaper.utils.CheckPermission;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.DataStore;
import com.example.zhou.livewallpaper.utils.GlideImageEngine;
import com.example.zhou.livewallpaper.utils.WindowService;
import com.example.zhou.livewallpaper.utils.WindowSize;
import com.example.zhou.livewallpaper.utils.WindowSize2;
import com.kongzue.titlebar.TitleBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

public class PicActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TitleBar titleBar;
    private SeekBar sb_alpha,sb_left,sb_top,sb_width,sb_height;
    private PicBean picBean;
    private Intent intent;
    private DataStore dataStore;
    private LinearLayout ll_choose_pic,ll_show_pic,ll_close_pic,ll_share;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pic);
        // These run before initData, which reads WindowSize.width and WindowSize.height for the
        // bean and for the seek bar ranges.
        new WindowSize(this);
        new WindowSize2(this);
        // When the permission check reports a denial through no(), the activity closes and none of
        // the controls are used.
        new CheckPermission(this, new PermissionDeniedCallback() {
            @Override
            public void no() {
                finish();
            }
        });
        titleBar=findViewById(R.id.bar_main_showlist);
        sb_alpha=findViewById(R.id.sb_1);
        sb_left=findViewById(R.id.sb_2);
        sb_top=findViewById(R.id.sb_3);
        sb_width=findViewById(R.id.sb_4);
        sb_height=findViewById(R.id.sb_5);
        ll_choose_pic=findViewById(R.id.ll_choose_picture);
        ll_show_pic=findViewById(R.id.ll_show_pic);
        ll_close_pic=findViewById(R.id.ll_close_pic);
        ll_share=findViewById(R.id.ll_share);
        initData();
    }

    private void initData() {
        // The initial image is R.drawable.type3 and the screen dimensions go into the bean; the
        // seek bars below are set from the bean's getters so sliders and bean start out in
        // agreement.
        picBean = new PicBean("",30,0,0, WindowSize.width,WindowSize.height,false,R.drawable.type3);
        // A single Intent is kept and reused for every service start; each call to restartService
        // overwrites its extras.
        intent = new Intent(this,WindowService.class);
        intent.putExtra("type",1);
        // Left and width range from 0 to the screen width, top and height from 0 to the screen
        // height. The alpha bar keeps whatever maximum the layout gives it.
        sb_left.setMax(WindowSize.width);
        sb_top.setMax(WindowSize.height);
        sb_width.setMax(WindowSize.width);
        sb_height.setMax(WindowSize.height);
        // Progress is set before the listeners are attached below, so these initial values do not
        // fire onProgressChanged or start the service.
        sb_alpha.setProgress(picBean.getAlpha());
        sb_left.setProgress(picBean.getLeft());
        sb_top.setProgress(picBean.getTop());
        sb_width.setProgress(picBean.getWidth());
        sb_height.setProgress(picBean.getHeight());
        ll_choose_pic.setOnClickListener(this);
        ll_show_pic.setOnClickListener(this);
        ll_close_pic.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        sb_alpha.setOnSeekBarChangeListener(this);
        sb_left.setOnSeekBarChangeListener(this);
        sb_top.setOnSeekBarChangeListener(this);
        sb_width.setOnSeekBarChangeListener(this);
        sb_height.setOnSeekBarChangeListener(this);
    }
    /**
     * 当有点击事件时的响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_choose_picture:
                toZhiHuPhotoPicker();
                break;
            case R.id.ll_show_pic:
                // Switches the bean back to the bundled drawable, even after a gallery file was
                // chosen, and pushes it to the service.
                startImageService(R.drawable.type3);
                break;
            case R.id.ll_close_pic:
                // Removes the view that CreateWindows keeps under 1, the same number sent to the
                // service as the "type" extra.
                CreateWindows.getInstance(this).killView(1);
                break;
            case R.id.ll_share:
                Intent intent1=new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");//纯文本则用
                intent1.putExtra(Intent.EXTRA_TEXT, "我目前正在实用一款手机桌面美化应用，用起来还不错，分享给你呀！打开应用市场搜索 "+getResources().getString(R.string.app_name)+" 即可下载安装");
                startActivity(Intent.createChooser(intent1, getResources().getString(R.string.app_share)));
                break;
        }
    }



    /**
     * 当seekBar 进度改变的时候
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code also resend the bean. A drag sends one
        // startService per step, each carrying the latest values. For example, moving sb_2 to 120
        // sets left to 120 and resends the bean with the other four values unchanged.
        switch (seekBar.getId()){
            case R.id.sb_1:
                picBean.setAlpha(progress);
                restartService();
                break;
            case R.id.sb_2:
                picBean.setLeft(progress);
                restartService();
                break;
            case R.id.sb_3:
                picBean.setTop(progress);
                restartService();
                break;
            case R.id.sb_4:
                picBean.setWidth(progress);
                restartService();
                break;
            case R.id.sb_5:
                picBean.setHeight(progress);
                restartService();
                break;
        }

    }

    /**
     * 当seekBar滑动的时候
     *
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 当seekBar 滑动停止的时候
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    /**
     * Calling startService on a running service delivers the new intent to that same instance
     * instead of creating a second one, so each call updates the existing overlay with the current
     * bean.
     */
    private void restartService() {
        intent.putExtra("type",1);
        intent.putExtra("bean",picBean);
        startService(intent);

    }
    private void startImageService(int resid) {
        // The file flag is cleared so the service uses the resource id instead of any earlier file
        // path.
        picBean.setImgResource(resid);
        picBean.setFile(false);
        restartService();


    }
    // 打开图片选择器，结果在 onActivityResult 中以请求码 5 返回
    public void toZhiHuPhotoPicker() {
        // The current overlay is removed before the picker opens; a picked image reappears through
        // onActivityResult.
        CreateWindows.getInstance(this).killView(1);
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .countable(false)
                .gridExpectedSize(240)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f) // 缩放比例
                .capture(false)
                .imageEngine(new GlideImageEngine()) // 使用的图片加载引擎
                .theme(R.style.Matisse_Zhihu)
                .forResult(5); // 设置作为标记的请求码

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path is read; with maxSelectable(1) the list holds the single chosen
        // image. The path is stored and the bean is flagged as a file source before it is resent.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            List<String> strings = Matisse.obtainPathResult(data);
            picBean.setFile(strings.get(0));
            picBean.setFile(true);
            restartService();
        }
        // OPPO and VIVO devices each use their own overlay check and then return early, so the
        // generic check below runs only on other devices.
        if (requestCode == 1) {
            if (SystemAlertWindowPermissionUtil.isOPPO(this)) {//oppo手机单独处理
                if(requestCode == 1 && !SystemAlertWindowPermissionUtil.checkOverlayPermissionOPPO(this)) {
                    Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }else if(SystemAlertWindowPermissionUtil.isVIVO(this)){
                if(requestCode == 1 && !VivoUtils.checkFloatWindowPermission(this)) {
                    Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
            // Settings.canDrawOverlays exists from API 23; on older versions no check is made and
            // the activity stays open.
            if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                //没有悬浮窗权限,关闭界面
                Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
