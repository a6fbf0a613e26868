/*
 * Controls the video window. onCreate reads the screen size, asks for the overlay permission, sets
 * each seek bar's range and starting value from one VideoBean, and only then attaches the
 * listeners. Picking a local or network video calls playVideo, which removes window 4 and sends
 * the bean with type 4 to WindowService. After that, each bar move changes one field and
 * restartService resends the same Intent and bean.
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
import com.example.zhou.livewallpaper.bean.VideoBean;
import com.example.zhou.livewallpaper.utils.CheckPermission;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.GlideImageEngine;
import com.example.zhou.livewallpaper.utils.WindowService;
import com.example.zhou.livewallpaper.utils.WindowSize;
import com.example.zhou.livewallpaper.utils.WindowSize2;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 透明视频: plays a local or network video in the video window over other apps (window 4 of
 * CreateWindows). Every change resends the whole VideoBean, once a video has been chosen.
 */
public class VideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar sb_alpha, sb_left, sb_top, sb_width, sb_height, sb_voice;
    private VideoBean videoBean;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // WindowSize.width and height are read just below, so these constructors must run first.
        new WindowSize(this);
        new WindowSize2(this);
        new CheckPermission(this, new PermissionDeniedCallback() {
            @Override
            public void no() {
                finish();
            }
        });
        sb_alpha = findViewById(R.id.sb_1);
        sb_left = findViewById(R.id.sb_2);
        sb_top = findViewById(R.id.sb_3);
        sb_width = findViewById(R.id.sb_4);
        sb_height = findViewById(R.id.sb_5);
        sb_voice = findViewById(R.id.sb_6);
        // Starts with no file, fully opaque, at the top-left corner, covering WindowSize's full
        // width and height, at half volume.
        videoBean = new VideoBean(null, 100, 0, 0, WindowSize.width, WindowSize.height, 50);
        intent = new Intent(this, WindowService.class);
        // Position bars range from 0 to the screen size, as do size bars, so left plus width is
        // not limited to the screen.
        sb_left.setMax(WindowSize.width);
        sb_top.setMax(WindowSize.height);
        sb_width.setMax(WindowSize.width);
        sb_height.setMax(WindowSize.height);
        // Set before the listeners are attached, so the defaults do not start the service.
        sb_alpha.setProgress(videoBean.getAlpha());
        sb_left.setProgress(videoBean.getLeft());
        sb_top.setProgress(videoBean.getTop());
        sb_width.setProgress(videoBean.getWidth());
        sb_height.setProgress(videoBean.getHeight());
        sb_voice.setProgress(videoBean.getVoice());
        // One listener serves all six bars; onProgressChanged tells them apart by view id.
        for (SeekBar seekBar : new SeekBar[]{sb_alpha, sb_left, sb_top, sb_width, sb_height, sb_voice}) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        findViewById(R.id.ll_choose_video).setOnClickListener(this);
        findViewById(R.id.ll_net_video).setOnClickListener(this);
        findViewById(R.id.ll_close_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_video:
                // The picker allows one video and returns its path under request code 5.
                Matisse.from(this)
                        .choose(MimeType.ofVideo())
                        .maxSelectable(1)
                        .imageEngine(new GlideImageEngine())
                        .theme(R.style.Matisse_Zhihu)
                        .forResult(5);
                break;
            case R.id.ll_net_video:
                // NetworkVideoActivity's answer comes back under request code 6.
                startActivityForResult(new Intent(this, NetworkVideoActivity.class), 6);
                break;
            case R.id.ll_close_video:
                // Removing window 4 also releases its player.
                CreateWindows.getInstance(this).killView(4);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar updates exactly one field; moving sb_6 to 80 sets voice to 80 and resends the
        // bean with the other fields unchanged.
        switch (seekBar.getId()) {
            case R.id.sb_1:
                videoBean.setAlpha(progress);
                break;
            case R.id.sb_2:
                videoBean.setLeft(progress);
                break;
            case R.id.sb_3:
                videoBean.setTop(progress);
                break;
            case R.id.sb_4:
                videoBean.setWidth(progress);
                break;
            case R.id.sb_5:
                videoBean.setHeight(progress);
                break;
            case R.id.sb_6:
                videoBean.setVoice(progress);
                break;
        }
        // Runs for changes made in code as well as by touch, since fromUser is not checked.
        restartService();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void restartService() {
        // Until a video is chosen, bar moves only update the bean; the first send happens in
        // playVideo with the values gathered so far.
        if (videoBean.getFile() == null) {
            return;
        }
        // Type 4 tells WindowService which window the bean belongs to.
        intent.putExtra("type", 4);
        intent.putExtra("bean", videoBean);
        startService(intent);
    }

    private void playVideo(String file) {
        // Each chosen video starts on a new window and player.
        CreateWindows.getInstance(this).killView(4);
        // The file is set after the old window is removed, so the service builds window 4 anew
        // with the new source.
        videoBean.setFile(file);
        restartService();
    }

    /**
     * 5: the local video picker; 6: NetworkVideoActivity, which returns "video_url"; 1: back from
     * the overlay-permission screen, which closes this screen if the permission is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // With maxSelectable(1), the first path is the only one chosen.
            playVideo(Matisse.obtainPathResult(data).get(0));
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // On RESULT_OK the returned Intent carries the address under "video_url".
            playVideo(data.getStringExtra("video_url"));
        } else if (requestCode == 1 && !CheckPermission.canDrawOverlays(this)) {
            Toast.makeText(this, "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
