/*
 * Places up to four overlay windows over other apps through WindowManager: a picture, a text
 * label, a full-screen colour fill and a looping video, numbered 1 to 4. All four share one
 * LayoutParams object, so each update method rewrites the fields it needs and then calls
 * updateViewLayout for its own view. The field flag picks the layer that getView and setNullView
 * act on, and flagList records which layers have a window. Hiding saves each layer's bean and sets
 * opacity to 0. Showing replays the saved beans through the same update methods.
 */
package com.example.zhou.livewallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhou.livewallpaper.bean.EyeBean;
import com.example.zhou.livewallpaper.bean.PicBean;
import com.example.zhou.livewallpaper.bean.TextBean;
import com.example.zhou.livewallpaper.bean.VideoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateWindows {

    /**
     * Current layer number as read by getView and setNullView: 1 picture, 2 text, 3 colour fill, 4
     * video. Loops set it before each of those calls, and killAllView leaves it at 0 so getView
     * returns null.
     */
    private int flag = 1;

    private WindowManager windowManager;

    private Context context;

    private static CreateWindows createWindows;

    private FullScreenImageView imageView = null;

    private TextView textView;

    private FullScreenTextView eyeTextView;

    private TextureView textureView;

    /**
     * One parameter object shared by every layer, so any field a call does not set keeps the value
     * from the previous update of whichever layer ran last.
     */
    private WindowManager.LayoutParams viewLayout = null;

    /**
     * Layer numbers that currently have a window; the contains checks keep each number in it at
     * most once.
     */
    private List<Integer> flagList = new ArrayList<Integer>();

    /**
     * True from updateGoneView until updateVisibleView.
     */
    private boolean isHide = false;

    /**
     * Bean of each layer, keyed by layer number, saved on hide and replayed on show.
     */
    private Map<Integer,Object> alphaTempMap = new HashMap<Integer, Object>();

    /**
     * Set when the activity path did the hide, so the package path cannot show the views again.
     */
    private boolean isActivityHide = false;

    private Surface surface;

    private MediaPlayer mMediaPlayer;

    /**
     * Last volume taken from a VideoBean, kept so showVideoVolume can undo a mute; it is 0 until
     * the first video update.
     */
    private float videoVolume = 0;



    /**
     * Not focusable and not touchable, so input passes to the apps beneath; TOP|LEFT gravity makes
     * x and y offsets from the screen's top-left corner.
     */
    public CreateWindows(Context context){
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        viewLayout = new WindowManager.LayoutParams();

        viewLayout.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否大于26，也就是是android8的系统，android7以下version_code是25；
            viewLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Before Android 8 this constructor uses the system overlay type, while the other
            // constructor uses the phone type.
            viewLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        viewLayout.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        viewLayout.gravity= Gravity.TOP | Gravity.LEFT;
    }

    /**
     * Same setup, but with a WindowManager supplied by the caller and without the hardware
     * acceleration flag.
     */
    public CreateWindows(Context context,WindowManager windowManager){
        this.context = context;
        this.windowManager = windowManager;

        viewLayout = new WindowManager.LayoutParams();

        viewLayout.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断是否大于26，也就是是android8的系统，android7以下version_code是25；
            viewLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            viewLayout.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        viewLayout.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        viewLayout.gravity=Gravity.TOP | Gravity.LEFT;
    }



    /**
     * Creates one shared instance on first use; later calls return that instance and ignore their
     * context argument.
     */
    public static CreateWindows getInstance(Context context){
        if (null == createWindows) {
            createWindows = new CreateWindows(context);
        }
        return createWindows;
    }


    /**
     * Shows or moves the picture layer; a null bean is ignored.
     */
    public void updatePicView(PicBean bean){
        if(null != bean){
            flag = 1;
            if(!flagList.contains(flag)){
                flagList.add(flag);
            }
            if(null == imageView){
                imageView = new FullScreenImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The first add uses whatever the shared parameters hold from the last update;
                // updateViewLayout below then applies this bean's values.
                windowManager.addView(imageView, viewLayout);
            }
            viewLayout.x = bean.getLeft(); //设置Left多少
            viewLayout.y = bean.getTop();
            viewLayout.width = bean.getWidth();
            viewLayout.height = bean.getHeight();
            // The bean stores opacity as a percentage; the float cast avoids integer division, so
            // 75 gives 0.75 rather than 0.
            viewLayout.alpha = (float)bean.getAlpha()/100;

            if(bean.isFile()){
                // decodeFile returns null when the path cannot be decoded; the previous image then
                // stays and only a toast is shown.
                Bitmap bitmap =  BitmapFactory.decodeFile(bean.getFile());
                if(null != bitmap){
                    imageView.setImageBitmap(bitmap);
                }else{
                    Toast.makeText(context,"文件有可能不存在，请重试",Toast.LENGTH_SHORT).show();
                }
            }else{
                imageView.setImageResource(bean.getImgResource());
            }

            windowManager.updateViewLayout(imageView, viewLayout);
            // The tag holds the bean so updateGoneView can save it and updateVisibleView can apply
            // it again.
            imageView.setTag(bean);

        }
    }



    /**
     * Shows or moves the text layer; width and height are not set here, so the window keeps the
     * size the shared parameters last held.
     */
    public void updateTextView(final TextBean bean){
        if(!flagList.contains(2)){
            flagList.add(2);
        }
        flag = 2;
        if(null == textView){
            textView = new TextView(context);
            textView.setTypeface(null, Typeface.BOLD);
            windowManager.addView(textView, viewLayout);
        }

        viewLayout.alpha =(float)bean.getAlpha()/100;
        viewLayout.x = bean.getLeft(); //设置Left多少
        viewLayout.y = bean.getTop();
        // Empty text leaves the old text, colour and size in place, but the position, opacity and
        // tag still change.
        if(bean.getText().equals("")){
            Toast.makeText(context,"请输入文字！",Toast.LENGTH_SHORT).show();
        }else{
            textView.setTextColor(bean.getColor());
            textView.setText(bean.getText());
            // setTextSize with a single number uses sp units.
            textView.setTextSize(bean.getSize());
        }
        textView.setTag(bean);

        windowManager.updateViewLayout(textView, viewLayout);
    }

    /**
     * Covers the whole screen with one colour at the bean's opacity.
     */
    public void updateEyeView(EyeBean bean){
        flag = 3;
        if(!flagList.contains(flag)){
            flagList.add(flag);
        }
        if(null == eyeTextView){
            eyeTextView= new FullScreenTextView(context);
            eyeTextView.setBackgroundColor(Color.GREEN);

            windowManager.addView(eyeTextView, viewLayout);
        }
        // Full screen from the top-left corner, whatever position and size the previous layer set.
        viewLayout.x = 0;
        viewLayout.y = 0;
        viewLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        viewLayout.height = WindowManager.LayoutParams.MATCH_PARENT;
        viewLayout.alpha = (float)bean.getAlpha()/100;

        eyeTextView.setBackgroundColor(bean.getColor());

        windowManager.updateViewLayout(eyeTextView, viewLayout);
        eyeTextView.setTag(bean);
    }

    /**
     * The player is first opened in onSurfaceTextureAvailable, which runs after addView once the
     * surface exists.
     */
    private void initTextureView(final VideoBean videoBean){
        if (textureView == null) {
            textureView = new TextureView(context);
            windowManager.addView(textureView, viewLayout);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

                    if (surface == null) {
                        surface = new Surface(surfaceTexture);
                    }
                    // The bean comes from the tag rather than the argument, so the callback uses
                    // the latest bean stored by updateVideoView.
                    openMediaPlayer((VideoBean) textureView.getTag());
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                    // Surface and player are released together; returning true lets the
                    // TextureView release the SurfaceTexture itself.
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
        }
    }

    private void initMediaPlayer(final VideoBean videoBean) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Sound goes to the music stream, so the device's media volume controls it.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(new MyPreparedListener());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Reopening the layer's current file on completion makes the video loop.
                    openMediaPlayer((VideoBean) textureView.getTag());
                }
            });
            mMediaPlayer.setOnErrorListener(new MyErrorListener());
        }
    }

    /**
     * Loads a file and starts playing it asynchronously, creating the player first if it was
     * released.
     */
    private void openMediaPlayer(final VideoBean videoBean) {

        if (mMediaPlayer == null) {
            initMediaPlayer(videoBean);
        }
        try {
            // reset returns the player to its idle state from any state, and setDataSource is only
            // allowed in that state.
            mMediaPlayer.reset();//重置多媒体
            mMediaPlayer.setDataSource(context, Uri.parse(videoBean.getFile()));
            // surface is still null until the texture first becomes available.
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts playback once asynchronous preparation finishes, both on the first load and on each
     * loop.
     */
    public class MyPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            //prepare完成后，直接播放
            mMediaPlayer.start();
        }
    }
    /**
     * Resets the player and returns false, which makes MediaPlayer call the completion listener;
     * that listener reopens the layer's current file.
     */
    public class MyErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            mMediaPlayer.reset();
            return false;
        }
    }

    /**
     * Shows or updates the video layer, and keeps the current playback running unless the file
     * changes.
     */
    public void updateVideoView(final VideoBean videoBean){
        flag = 4;
        if(!flagList.contains(flag)){
            flagList.add(flag);
        }
        initMediaPlayer(videoBean);
        initTextureView(videoBean);
        // A bean naming another file opens it on the surface the layer already has.
        if (surface != null && !videoBean.getFile().equals(((VideoBean) textureView.getTag()).getFile())) {
            openMediaPlayer(videoBean);
        }


        viewLayout.x = videoBean.getLeft(); //设置Left多少
        viewLayout.y = videoBean.getTop();
        viewLayout.width = videoBean.getWidth();
        viewLayout.height = videoBean.getHeight();
        viewLayout.alpha = (float)videoBean.getAlpha()/100;
        // Voice is a 0–100 percentage; 50 gives 0.5 on both channels.
        videoVolume = (float)videoBean.getVoice()/100;
        mMediaPlayer.setVolume(videoVolume,videoVolume);
        windowManager.updateViewLayout(textureView, viewLayout);
        // Set last, so the file comparison above sees the previous bean.
        textureView.setTag(videoBean);
    }

    /**
     * Mutes without changing videoVolume, so showVideoVolume can restore the level.
     */
    public void hideVideoVolume(){
        if(mMediaPlayer != null){
            mMediaPlayer.setVolume(0,0);
        }
    }

    public void showVideoVolume(){
        if(mMediaPlayer != null){
            mMediaPlayer.setVolume(videoVolume,videoVolume);
        }
    }

    /**
     * Maps flag to its view; 0 or any other number gives null, as does a layer not created yet.
     */
    public View getView(){
        if(flag == 1){
            return imageView;
        }else if(flag == 2){
            return textView;
        }else if(flag == 3){
            return eyeTextView;
        }else if(flag == 4){
            return textureView;
        }
        return null;
    }


    /**
     * Removes every layer's window and drops its view; for video, setNullView also releases the
     * player and surface.
     */
    public void killAllView(){
        for(int i : flagList){
            flag = i;
            if(getView()!=null){
                windowManager.removeView(getView());
                setNullView();
            }
        }
        flag = 0;
        flagList = new ArrayList<Integer>();
    }

    public void killView(int idx){
        flag = idx;
        if(flagList.contains(flag)){
            if(getView()!=null){
                windowManager.removeView(getView());
                setNullView();
            }
            // The Integer cast calls remove(Object) and removes the value; remove(int) would treat
            // 4 as a position, and with [1, 4] it would throw.
            flagList.remove((Integer)idx);
        }
    }

    /**
     * Drops the view of the layer in flag; both callers remove its window first.
     */
    public void setNullView(){
        if(flag == 1){
            imageView = null;
        }else if(flag == 2){
            textView = null;
        }else if(flag == 3){
            eyeTextView = null;
        }else if(flag == 4){
            // The null checks cover the case where the texture-destroyed callback has already
            // released these.
            if(mMediaPlayer!=null){
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (surface != null) {
                surface.release();
            }
            surface = null;
            textureView = null;
        }
    }


    /**
     * Hides every layer by setting opacity to 0 instead of removing windows, so the views, the
     * player and the surface stay alive.
     */
    public void updateGoneView(){
        for(int i : flagList){
            flag = i;
            // Saves the bean from the view's tag before hiding, for updateVisibleView to replay.
            alphaTempMap.put(flag,getView().getTag());

            viewLayout.alpha = 0;
            windowManager.updateViewLayout(getView(), viewLayout);
            if(flag == 4){ //如果是视频的话，隐藏后需要暂停播放
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                }
            }
        }
        isHide =true;
    }

    public boolean isVisible(){ //当前壁纸视图是否可见
        return !isHide;
    }

    /**
     * Replays each saved bean through its update method, which restores position, size and opacity
     * from the bean.
     */
    public void updateVisibleView(){
        Object tmpObj;
        for(int i : flagList){
            flag = i;
            tmpObj = alphaTempMap.get(i);

            switch (flag){
                case 1:
                    updatePicView((PicBean) tmpObj);
                    break;

                case 2:
                    updateTextView((TextBean) tmpObj);
                    break;
                case 3:
                    updateEyeView((EyeBean)tmpObj);
                    break;
                case 4:
                    updateVideoView((VideoBean)tmpObj);
                    // updateVideoView does not reopen the same file, so start resumes the video
                    // paused on hide.
                    if(!mMediaPlayer.isPlaying()){
                        mMediaPlayer.start();
                    }

                    break;
            }
        }
        isHide = false;
    }


    /**
     * A hide requested by the activity sets isActivityHide. The package path then cannot show the
     * views again; only updateActivityVisibleView can.
     */
    public void updatePackageGoneView(){
        if(!isHide){
            updateGoneView();
        }
    }

    /**
     * Shows again only if hidden and the hide did not come from the activity.
     */
    public void updatePackageVisibleView(){
        if(isHide){
            if(!isActivityHide){
                updateVisibleView();
            }
        }
    }

    /**
     * Sets the activity mark only when this call does the hide; if the package path hid first, the
     * mark stays false and updatePackageVisibleView can still show the views.
     */
    public void updateActivityGoneView(){
        if(!isHide){
            updateGoneView();
            isActivityHide = true;
        }
    }

    /**
     * Shows the views and clears the activity mark, whichever path hid them.
     */
    public void updateActivityVisibleView(){
        if(isHide){
            updateVisibleView();
            isActivityHide = false;
        }
    }




}
