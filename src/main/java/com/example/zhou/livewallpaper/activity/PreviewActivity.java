/*
 * Plays a full-screen, looping preview of the video whose URL arrives in the "video_url" extra.
 * The image from "image_url" covers the player until the first frame is rendered. The playback
 * position in mCurrentPosition is saved in onPause and onStop and used again in onResume and in
 * the prepared callback, so playback continues where it stopped. diyizhen separately pulls a
 * single frame from the same URL into a Bitmap.
 */
package com.example.zhou.livewallpaper.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.utils.CustomImageView;
import com.example.zhou.livewallpaper.utils.CustomVideoView;

import java.io.IOException;
import java.util.HashMap;

public class PreviewActivity extends AppCompatActivity {
    /**
     * Both URLs come from the launching intent's extras in initData.
     */
    String videoUrl;
    String previewUrl;
    private CustomVideoView mVideoView;
    private AppCompatButton btnSet;
    private Button btnDownload;
    private ProgressBar progressBar;
    private TextView textDownload;
    /**
     * Milliseconds from VideoView.getCurrentPosition; 0 means no saved position, and playback
     * starts from the beginning.
     */
    private int mCurrentPosition;
    private CustomImageView imageDiyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mVideoView=findViewById(R.id.view_video);
        btnDownload=findViewById(R.id.Detail_Download);
        btnSet=findViewById(R.id.Detail_Set);
        progressBar=findViewById( R.id.Detail_DownloadProgressbar);
        textDownload=findViewById(R.id.Detail_DownloadText);
        imageDiyi=findViewById(R.id.placeholder);
        initData();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again each time the window gains focus, because the
        // system can show the bars again after focus is lost, for example to a dialog.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Precondition: the launching intent carries extras, because getExtras() returns null when
        // there are none.
        videoUrl = extras.getString("video_url");
        previewUrl = extras.getString("image_url");
        Log.e("PreViewAct","视频"+videoUrl+"  图片"+previewUrl);
        // The placeholder stays visible until the info listener below sees the first video frame
        // rendered.
        Glide.with(PreviewActivity.this).load(previewUrl).into(imageDiyi);
        mVideoView.setKeepScreenOn(true);
                mVideoView.setVideoPath(videoUrl);
                mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both channels play at half volume, and the player loops so the preview repeats.
                mp.setVolume(0.5f, 0.5f);

                mp.setLooping(true);
                // The position is nonzero only after an earlier pause or stop, so a video that is
                // prepared again continues from the saved point instead of from 0.
                if (mCurrentPosition != 0) {
                    //将上次的播放进度mCurrentPosition传入seekTo方法,达到继续
                    //播放效果
                    mVideoView.seekTo(mCurrentPosition);
                }
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            imageDiyi.setVisibility(View.GONE);//这里进行 视频开始播放时的逻辑代码
                            // Returning true marks the rendering-start event as handled.
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.start();
            }
        });

    }
    /**
     * 获取网络视频第一帧
     */
    @SuppressLint("ObsoleteSdkInt")
    public Bitmap diyizhen() {
        // Stays null when setDataSource rejects the URL with IllegalArgumentException, so callers
        // must handle a null result.
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload used from API 14 takes a header map; an empty map sends no extra
            // headers.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            b = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            // From Android 10 on, release() declares IOException.
            try {
                // The retriever is released in finally, so this runs whether the frame was read or
                // not.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused first, and the position is read afterwards so onResume can continue
        // from it.
        mVideoView.pause();
        //保存当前播放位置
        mCurrentPosition = mVideoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a saved position triggers this; the first start happens in initData.
        if(mCurrentPosition!=0){
            mVideoView.seekTo(mCurrentPosition);
            mVideoView.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mVideoView!=null){
            mCurrentPosition = mVideoView.getCurrentPosition();
            // The position is saved before stopPlayback so it remains available when the video is
            // prepared again.
            mVideoView.stopPlayback();
        }
    }
}
