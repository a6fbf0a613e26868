/*
 * Edits a floating text overlay and pushes every change straight to WindowService. initData
 * creates a TextBean with default values, sets the sliders from it and only then attaches the
 * listeners. From then on, each slider move or text edit updates one field of the bean and
 * restarts WindowService with type 2 and the whole bean. The close button removes the view through
 * CreateWindows. onActivityResult handles the return from the overlay-permission screen with
 * request code 1 and finishes the activity if the permission is still missing.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.SystemAlertWindowPermissionUtil;
import com.example.zhou.livewallpaper.VivoUtils;
import com.example.zhou.livewallpaper.bean.TextBean;
import com.example.zhou.livewallpaper.utils.CheckPermission;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.WindowService;
import com.example.zhou.livewallpaper.utils.WindowSize;
import com.example.zhou.livewallpaper.utils.WindowSize2;

/**
 * 文字壁纸设置
 */

public class TextActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, TextWatcher, View.OnClickListener {


    private SeekBar sb_txt_alpha;
    private SeekBar sb_txt_left;
    private SeekBar sb_txt_top;
    private SeekBar sb_txt_size;
    private EditText et_text;
    private LinearLayout ll_current_color;
    private LinearLayout ll_close_txt;
    private Intent intent;
    private TextBean textBean;
    private ImageView iv_color;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // These are constructed before initData, which reads the static WindowSize.width and
        // WindowSize.height as the position slider maxima.
        new WindowSize(this);
        new WindowSize2(this);
        // If the permission is refused, the callback closes this screen.
        new CheckPermission(this, new PermissionDeniedCallback() {
            @Override
            public void no() {
                finish();
            }

        });


        //初始化控件
        sb_txt_alpha = findViewById(R.id.sb_1);
        sb_txt_left = findViewById(R.id.sb_2);
        sb_txt_top = findViewById(R.id.sb_3);
        sb_txt_size = findViewById(R.id.sb_4);
        et_text = findViewById(R.id.et_text);
        ll_current_color = findViewById(R.id.ll_current);
        ll_close_txt = findViewById(R.id.ll_close_txt);
        iv_color = findViewById(R.id.iv_color);

        initData();


    }

    private void initData() {
        // One intent is reused for every update; each call overwrites its "type" and "bean" extras
        // before startService.
        intent = new Intent(this, WindowService.class);

        //添加默认属性
        textBean = new TextBean(80, 20, 30, 10, "全局文字", 0xFF00FF00);

        iv_color.setBackgroundColor(textBean.getColor());

        //文字默认属性
        sb_txt_left.setMax(WindowSize.width);
        sb_txt_top.setMax(WindowSize.height);
        sb_txt_size.setMax(200);
        // Progress is set before the listeners are attached, so these initial values do not start
        // the service.
        sb_txt_alpha.setProgress(textBean.getAlpha());
        sb_txt_left.setProgress(textBean.getLeft());
        sb_txt_top.setProgress(textBean.getTop());
        sb_txt_size.setProgress(textBean.getSize());


        //设置监听器
        sb_txt_alpha.setOnSeekBarChangeListener(this);
        sb_txt_left.setOnSeekBarChangeListener(this);
        sb_txt_top.setOnSeekBarChangeListener(this);
        sb_txt_size.setOnSeekBarChangeListener(this);
        et_text.addTextChangedListener(this);
        ll_current_color.setOnClickListener(this);
        ll_close_txt.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the current colour has no action yet; the bean keeps its default colour.
            case R.id.ll_current:

                break;
            case R.id.ll_close_txt:
                // Removes view number 2, the same number startTextService sends as "type".
                CreateWindows.getInstance(this).killView(2);
                break;
        }
    }


    private void startTextService() {
        // The full bean is sent every time, so the service always gets every current property, not
        // only the one that changed.
        intent.putExtra("type", 2);
        intent.putExtra("bean", textBean);
        startService(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so any progress change that reaches this listener restarts the
        // service with the new value.
        switch (seekBar.getId()) {
            case R.id.sb_1:
                //透明度
                textBean.setAlpha(progress);
                startTextService();
                break;
            case R.id.sb_2:
                //X轴位置
                textBean.setLeft(progress);
                startTextService();
                break;
            case R.id.sb_3:
                //Y轴位置
                textBean.setTop(progress);
                startTextService();
                break;
            case R.id.sb_4:
                //字体大小
                textBean.setSize(progress);
                startTextService();
                break;


        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field falls back to the default text, so the overlay never receives an empty
        // string.
        String s = et_text.getText().toString();
        if (s.equals("")) textBean.setText("全局文字");
        else textBean.setText(s);
        startTextService();
    }






    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 marks the return from the overlay-permission screen. OPPO and VIVO
        // devices are checked with their own utilities. Other devices use Settings.canDrawOverlays
        // on API 23 and up and are not checked below that. A missing permission shows a toast and
        // closes the screen.
        if (SystemAlertWindowPermissionUtil.isOPPO(this)) {
                if(requestCode==1){
                    if(!SystemAlertWindowPermissionUtil.checkOverlayPermissionOPPO(this)){
                        Toast.makeText(this,"开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！",Toast.LENGTH_SHORT).show();
                        finish();}
                     }
        } else if (SystemAlertWindowPermissionUtil.isVIVO(this)){
                if(requestCode==1){
                    if(!VivoUtils.checkFloatWindowPermission(this)){
                        Toast.makeText(this,"开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
        }else {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }
}
