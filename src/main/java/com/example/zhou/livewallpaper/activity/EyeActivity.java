/*
 * Controls the eye-protection tint. On start it asks for the overlay permission through
 * CheckPermission; each seek bar move stores the alpha in the one EyeBean and sends it with type 3
 * to WindowService through the same reused Intent, whose extras are overwritten on each send. The
 * close row asks CreateWindows to remove window 3.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.bean.EyeBean;
import com.example.zhou.livewallpaper.utils.CheckPermission;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.WindowService;

/**
 * 护眼模式: a full-screen warm tint over other apps (window 3 of CreateWindows), its alpha set by
 * the seek bar.
 */
public class EyeActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private SeekBar sb_alpha;
    private EyeBean eyeBean;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye);
        // The constructor shows a dialog only when the permission is missing, and onCreate carries
        // on either way; refusing finishes the screen through the callback.
        new CheckPermission(this, new PermissionDeniedCallback() {
            @Override
            public void no() {
                finish();
            }
        });
        sb_alpha = findViewById(R.id.sb_1);
        // Starts at 30 percent alpha with an opaque ARGB colour; the colour has no setter and
        // never changes here.
        eyeBean = new EyeBean(30, 0xFFFFA000);
        intent = new Intent(this, WindowService.class);
        // Set before the listener is attached, so the default does not start the service.
        sb_alpha.setProgress(eyeBean.getAlpha());
        sb_alpha.setOnSeekBarChangeListener(this);
        findViewById(R.id.ll_close_eye).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the window is removed; the seek bar and bean keep their values, so moving the bar
        // again brings the tint back.
        CreateWindows.getInstance(this).killView(3);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is stored as the alpha percent unchanged, and fromUser is not checked, so
        // any change after the listener is attached sends.
        eyeBean.setAlpha(progress);
        intent.putExtra("type", 3);
        intent.putExtra("bean", eyeBean);
        // On a service that is already running, startService delivers another start command to it
        // rather than creating a new instance.
        startService(intent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Back from the overlay-permission screen (request code 1) still without it, the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, because the permission is checked again directly after the
        // settings screen returns.
        if (requestCode == 1 && !CheckPermission.canDrawOverlays(this)) {
            Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
