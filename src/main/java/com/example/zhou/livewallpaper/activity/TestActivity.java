/*
 * Previews one wallpaper video and lets the user download it and set it as the live wallpaper.
 * initData reads the preview URL, video URL and id from the intent, shows the preview image and
 * streams the video until its first frame renders. The download button saves the video as
 * "<id>.mp4" under the "livevideo" directory from getFilePath and then records the id in the
 * SPUtils store, so later visits show the set button instead. The set button stores that file path
 * in SpUtil and, through a bottom menu, starts one of the two wallpaper services with the chosen
 * sound setting. The playback position is saved in onPause and onStop and restored in onResume.
 */
package com.example.zhou.livewallpaper.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.service.DynamicWallpaper1;
import com.example.zhou.livewallpaper.service.DynamicWallpaper2;
import com.example.zhou.livewallpaper.utils.CustomImageView;
import com.example.zhou.livewallpaper.utils.CustomVideoView;
import com.example.zhou.livewallpaper.utils.SpUtil;
import com.example.zhou.livewallpaper.utils.WallpaperUtil;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.titlebar.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * 详情页面
 */

public class TestActivity extends AppCompatActivity {
    private CustomVideoView mVideoView;
    private AppCompatButton btnSet; //设置壁纸按钮
    private Button btnDownload; //下载按钮
    private ProgressBar progressBar; //进度条
    private TextView txtDownloadProgress; //进度显示
    /**
     * Playback position in milliseconds, saved when the activity pauses or stops; 0 is treated as
     * "nothing saved", so restoring is skipped.
     */
    private int mCurrentPosition;
    String videoUrl;
    String imageUrl;
    private TitleBar titleBar; //标题栏控件
    private CustomImageView imageView;
    /**
     * Download markers are stored here under the video id as a string key; only the key's presence
     * is ever checked.
     */
    SPUtils sp = SPUtils.getInstance();
    /**
     * Id taken from the "_id" extra; it forms both the store key and the file name, e.g. id 42
     * gives key "42" and file "livevideo/42.mp4".
     */
    int idName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // These are static settings, so they apply to every dialog the app shows after this point,
        // including the BottomMenu below.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        imageView = findViewById(R.id.placeholder);
        titleBar = findViewById(R.id.titleBarTest);
        btnDownload = findViewById(R.id.btn_Download);
        btnSet = findViewById(R.id.btn_Set);
        progressBar = findViewById(R.id.btn_DownloadProgressbar);
        txtDownloadProgress = findViewById(R.id.Detail_DownloadTexts);
        mVideoView = findViewById(R.id.view_video);
        // Must run before the check below, since idName is only filled in by initData.
        initData();
        // Whether the video counts as downloaded is decided by the stored key alone, not by
        // looking for the file.
        if (sp.contains(String.valueOf(idName))) {
            btnSet.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtDownloadProgress.setVisibility(View.GONE);
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtDownloadProgress.setVisibility(View.GONE);
            btnSet.setVisibility(View.GONE);

        }

        // Swaps the button for the progress bar and percentage text before the download starts;
        // onError swaps them back.
        btnDownload.setOnClickListener(new View.OnClickListener() { //下载按钮监听
            @Override
            public void onClick(View view) {
                btnDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                txtDownloadProgress.setVisibility(View.VISIBLE);
                downloadVideo();

            }
        });

        btnSet.setOnClickListener(new View.OnClickListener() {  //设置按钮监听

            @Override
            public void onClick(View view) {
                final SpUtil spUtil = SpUtil.getInstance();
                // The set button shows once the video is downloaded: the wallpaper plays that file.
                spUtil.setWallpaperPath(getFilePath(TestActivity.this, "livevideo") + "/" + idName + ".mp4");

                // The running service is compared by its full class name; when it is
                // DynamicWallpaper2 the menu switches to DynamicWallpaper1, otherwise it always
                // sets DynamicWallpaper2.
                if(WallpaperUtil.getCurrentService(TestActivity.this)
                        .equals("com.example.zhou.livewallpaper.service.DynamicWallpaper2")){
                    // Both entries set the same service and differ only in the voice flag: index 0
                    // stores true and index 1 stores false.
                    BottomMenu.show(TestActivity.this, new String[]{"保留背景音乐", "消除背景音乐"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index) {
                                case 0:
                                    //保留背景音乐
                                    spUtil.setCurrentService("com.example.zhou.livewallpaper.service.DynamicWallpaper1");
                                    DynamicWallpaper1.setToWallPaper(TestActivity.this, DynamicWallpaper1.class);
                                    spUtil.setWallpaperVoice(true);
                                    break;
                                case 1:
                                    //消除背景音乐
                                    spUtil.setCurrentService("com.example.zhou.livewallpaper.service.DynamicWallpaper1");
                                    DynamicWallpaper1.setToWallPaper(TestActivity.this, DynamicWallpaper1.class);
                                    spUtil.setWallpaperVoice(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setTitle("请选择背景音乐模式！");
                } else {
                    BottomMenu.show(TestActivity.this, new String[]{"保留背景音乐", "消除背景音乐"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index) {
                                case 0:
                                    //保留背景音乐
                                    spUtil.setCurrentService("com.example.zhou.livewallpaper.service.DynamicWallpaper2");
                                    DynamicWallpaper2.setToWallPaper(TestActivity.this, DynamicWallpaper2.class);
                                    spUtil.setWallpaperVoice(true);
                                    break;
                                case 1:
                                    //消除背景音乐
                                    spUtil.setCurrentService("com.example.zhou.livewallpaper.service.DynamicWallpaper2");
                                    DynamicWallpaper2.setToWallPaper(TestActivity.this, DynamicWallpaper2.class);
                                    spUtil.setWallpaperVoice(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setTitle("请选择背景音乐模式！");
                }

            }
        });
    }

  /**
   * Reads the extras that ShowListActivity puts in the intent.
   */
  private void initData() {
        Bundle bundle = getIntent().getExtras();
        imageUrl = bundle.getString("image_url");
        videoUrl = bundle.getString("video_url");
        idName = bundle.getInt("_id");
        // The preview image covers the video view until the first video frame renders.
        Glide.with(this).load(imageUrl).into(imageView);
        startPlay();



    }

    private void startPlay() {
        // Plays the remote URL directly, not the downloaded file.
        mVideoView.setVideoPath(videoUrl);
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each time the player is prepared it is set to half volume and looping, and any
                // saved position is restored.
                mp.setVolume(0.5f, 0.5f);
                mp.setLooping(true);
                if (mCurrentPosition != 0) {
                    mVideoView.seekTo(mCurrentPosition);
                }
               mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                   @Override
                   public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                       // At the first rendered frame the background is cleared and the still
                       // preview is hidden; other info events are passed on by returning false.
                       if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                           mVideoView.setBackgroundColor(Color.TRANSPARENT); //传递透明背景
                           imageView.setVisibility(View.GONE);  //关闭静态图片预览
                           return true;
                       }
                       return false;
                   }
               });
            }
        });

        // When playback completes, the same URL is loaded again and restarted.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.start();
            }
        });
    }

    private void downloadVideo() {
        OkGo.<File>get(videoUrl)
                .tag(this).execute(new FileCallback(getFilePath(this, "livevideo"), "/" + idName + ".mp4") {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<File> response) {
                Log.e("TestActss",  "key下载成功为：："+idName+"value为："+"已下载");
                // The key marks the id as downloaded, so onCreate will show the set button on the
                // next visit.
                sp.put(String.valueOf(idName), "已下载");
                String path = getFilePath(TestActivity.this, "livevideo") + "/" + idName + ".mp4";
                Log.e("路径为:", path + "");
                progressBar.setVisibility(View.GONE);
                txtDownloadProgress.setVisibility(View.GONE);
                btnSet.setVisibility(View.VISIBLE);
            }

            // On failure the download button comes back so the user can retry.
            @Override
            public void onError(Response<File> response) {
                btnDownload.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                txtDownloadProgress.setVisibility(View.GONE);
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void downloadProgress(Progress progress) {

                super.downloadProgress(progress);

                // The bar's maximum is the total byte count and its progress the bytes received so
                // far.
                long totalSize = progress.totalSize;
                long currentSize = progress.currentSize;
                progressBar.setMax((int) totalSize);
                progressBar.setProgress((int) currentSize);

                // fraction runs from 0 to 1; the text after the last "." is cut off, e.g. 0.4567
                // becomes 45.67, which is shown as "45%".
                float fractions = (progress.fraction) * 100;
                String s = String.valueOf(fractions);
                s = s.substring(0, s.lastIndexOf("."));
                txtDownloadProgress.setText("已下载：" + s + "%");
            }

        });
    }

    /**
     * Uses the app's external files subdirectory when external storage is mounted, and otherwise
     * the same subdirectory under the internal files dir; the directory is created if it is
     * missing.
     */
    public static String getFilePath(Context mContext, String extSubDir) {
        String filePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = mContext.getExternalFilesDir(extSubDir).getAbsolutePath();

        } else filePath = mContext.getFilesDir() + File.separator + extSubDir;
        File file = new File(filePath);
        if (!file.exists()) file.mkdirs();
        Log.e("TestAct", "路径为：" + filePath);
        return filePath;

    }

    /**
     * Returns true only when "<id>.mp4" exists in the "livevideo" directory; any exception while
     * resolving it yields false.
     */
    public boolean fileIsExists() {   //判断文件路径是否存在
        File f;
        try {
            f = new File(getFilePath(TestActivity.this, "livevideo"), "/" + idName + ".mp4");
            Log.e("TestAct", "路径为 s：" + f + "");
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Starts the home screen with an ACTION_MAIN intent in CATEGORY_HOME.
     */
    public static void goHome(Activity activity) {
        Intent mHomeIntent = new Intent();
        mHomeIntent.setAction(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(mHomeIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing saves the position and brings the preview image back to cover the video view;
        // onStop does the same.
        mVideoView.pause();
        mCurrentPosition = mVideoView.getCurrentPosition();
        imageView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes from the saved position only when one was recorded, i.e. a nonzero value.
        if (mCurrentPosition != 0) {
            mVideoView.seekTo(mCurrentPosition);
            mVideoView.start();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.pause();
        mCurrentPosition = mVideoView.getCurrentPosition();
        imageView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download tagged with this activity, then stops the player if it is still
        // playing.
        OkGo.getInstance().cancelTag(this);
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }


}
