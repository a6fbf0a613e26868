/*
 * Runs the over-other-apps layers end to end. Each screen's bars, buttons and picker results queue
 * WindowService starts, runServices hands them to a WindowService, and the test then finds the
 * resulting layer in the shadow window manager by its view class. setUp grants the overlay
 * permission, clears the CreateWindows singleton by reflection, and makes ShadowMediaPlayer accept
 * any source and record each player it makes. The last tests check the service notification and
 * how activity and package hides and shows combine on the shared CreateWindows.
 */
package com.example.zhou.livewallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.zhou.livewallpaper.activity.EyeActivity;
import com.example.zhou.livewallpaper.activity.NetworkVideoActivity;
import com.example.zhou.livewallpaper.activity.PicActivity;
import com.example.zhou.livewallpaper.activity.TextActivity;
import com.example.zhou.livewallpaper.activity.VideoActivity;
import com.example.zhou.livewallpaper.bean.PicBean;
import com.example.zhou.livewallpaper.bean.TextBean;
import com.example.zhou.livewallpaper.bean.VideoBean;
import com.example.zhou.livewallpaper.newui.UIMainActivity;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.FullScreenImageView;
import com.example.zhou.livewallpaper.utils.FullScreenTextView;
import com.example.zhou.livewallpaper.utils.WindowService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The layers over other apps: each screen drives its window of CreateWindows through WindowService.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Compared as exact text, so any change to the wording fails the test.
     */
    private static final String NO_PERMISSION = "开启悬浮窗权限之后重新打开透明主题界面即可使用该功能！";
    private Application app;
    /**
     * Every MediaPlayer in creation order. The last entry belongs to the most recently opened
     * video layer.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with the permission, so screens skip the prompt.
        // refusedPermissionClosesTheScreen turns it off.
        ShadowSettings.setCanDrawOverlays(true);
        // CreateWindows keeps its first context for the whole process; each test starts afresh.
        Field instance = CreateWindows.class.getDeclaredField("createWindows");
        instance.setAccessible(true);
        // With the static set to null, the next getInstance builds a new CreateWindows with this
        // test's context.
        instance.set(null, null);
        // Every data source reads as a one-second clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Hands the WindowService starts that the activity asked for to WindowService, as the system does. */
    private void runServices(Activity activity) {
        Intent intent;
        // Drains every queued start in order, so a series of bar moves all reach the layers. Each
        // start must be aimed at WindowService.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            assertEquals(WindowService.class.getName(), intent.getComponent().getClassName());
            // A new service object for each start, driven through create and then startCommand as
            // the system would. The layers live in the shared CreateWindows, so updates add up
            // across these objects.
            Robolectric.buildService(WindowService.class, intent).create().startCommand(0, 1);
        }
        // Runs anything that the layer updates posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The layer of this view class that the window manager shows, or null. */
    private <T extends View> T layer(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                // Every layer found must be an application overlay window.
                assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
                return type.cast(view);
            }
        }
        return null;
    }

    private static float alpha(View layer) {
        // The window's alpha comes from a bar: progress 50 gives 0.5.
        return ((WindowManager.LayoutParams) layer.getLayoutParams()).alpha;
    }

    private static File file(byte[] content) throws Exception {
        File file = File.createTempFile("layer", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Test
    public void pictureLayerFollowsBarsButtonsAndChosenFile() throws Exception {
        // With invalid data disallowed, bytes that are not an image fail to decode, which makes
        // the bad-file branch reachable.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PicActivity activity = Robolectric.buildActivity(PicActivity.class).setup().get();
        // The permission is granted, so no prompt appears.
        assertNull(ShadowDialog.getLatestDialog());
        ((SeekBar) activity.findViewById(R.id.sb_1)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.sb_2)).setProgress(10);
        // Both bar moves queued starts, applied in order, so the layer ends up with alpha 0.5 and
        // window x 10.
        runServices(activity);
        FullScreenImageView image = layer(FullScreenImageView.class);
        assertEquals(0.5f, alpha(image), 0.001f);
        assertEquals(10, ((WindowManager.LayoutParams) image.getLayoutParams()).x);

        activity.findViewById(R.id.ll_show_pic).performClick();
        runServices(activity);
        // The show button puts the built-in type3 drawable on the layer.
        assertEquals(R.drawable.type3, shadowOf(image.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_choose_picture).performClick();
        // Opening the picker removes the picture layer at once, before any result comes back.
        assertNull(layer(FullScreenImageView.class));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 by 4 PNG, so decoding succeeds.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File chosen = file(png.toByteArray());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        runServices(activity);
        image = layer(FullScreenImageView.class);
        // The layer's tag holds the PicBean with the chosen file's path.
        assertEquals(chosen.getPath(), ((PicBean) image.getTag()).getFile());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // A file that cannot be decoded keeps the last picture and says so.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The stored bitmap is compared by identity below: the very same object means the layer
        // was left as it was.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("not a picture".getBytes()))));

        runServices(activity);
        assertEquals("文件有可能不存在，请重试", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ((BitmapDrawable) layer(FullScreenImageView.class).getDrawable()).getBitmap());

        activity.findViewById(R.id.ll_close_pic).performClick();
        // Closing removes the window.
        assertNull(layer(FullScreenImageView.class));

        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must mention the app's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void refusedPermissionClosesTheScreen() {
        // Without the permission, each screen asks first.
        ShadowSettings.setCanDrawOverlays(false);
        PicActivity pic = Robolectric.buildActivity(PicActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing No finishes the screen once the dialog's click has been delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pic.isFinishing());

        // Yes opens the permission screen; back from it still without the permission, the screen closes.
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes opens the system overlay permission screen for a result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(text).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Returning still without the permission shows the toast and finishes.
        shadowOf(text).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(NO_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertTrue(text.isFinishing());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Granting before the result arrives keeps the screen open.
        ShadowSettings.setCanDrawOverlays(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(video.isFinishing());
    }

    @Test
    public void textLayerFollowsBarsAndText() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_4)).setProgress(30);
        ((EditText) activity.findViewById(R.id.et_text)).setText("你好");
        // Bar sb_4 at 30 gives a text size of 30 px.
        runServices(activity);
        TextView text = layer(TextView.class);
        assertEquals("你好", text.getText().toString());
        assertEquals(30, text.getTextSize(), 0.001f);

        ((EditText) activity.findViewById(R.id.et_text)).setText("");
        runServices(activity);
        // Empty input falls back to the default text.
        assertEquals("全局文字", text.getText().toString());

        activity.findViewById(R.id.ll_close_txt).performClick();
        assertNull(layer(TextView.class));

        // A new text layer whose first text is empty comes back after a hide.
        CreateWindows windows = CreateWindows.getInstance(app);
        // The first argument, 40, becomes alpha 0.4. Even with empty first text, the layer must
        // come back after an activity hide and show.
        windows.updateTextView(new TextBean(40, 0, 0, 10, "", 0xFF000000));
        windows.updateActivityGoneView();
        windows.updateActivityVisibleView();
        assertEquals(0.4f, alpha(layer(TextView.class)), 0.001f);
    }

    @Test
    public void eyeLayerTintsTheWholeScreen() {
        EyeActivity activity = Robolectric.buildActivity(EyeActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_1)).setProgress(60);
        // Bar sb_1 at 60 gives alpha 0.6, and the tint window spans the full width.
        runServices(activity);
        FullScreenTextView tint = layer(FullScreenTextView.class);
        assertEquals(0.6f, alpha(tint), 0.001f);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, tint.getLayoutParams().width);

        activity.findViewById(R.id.ll_close_eye).performClick();
        assertNull(layer(FullScreenTextView.class));
    }

    @Test
    public void videoLayerPlaysTheChosenVideoUntilClosed() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_6)).setProgress(80);
        // Moving the volume bar before any video is chosen starts no service.
        assertNull(shadowOf(activity).getNextStartedService());

        activity.findViewById(R.id.ll_net_video).performClick();
        Intent network = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NetworkVideoActivity.class.getName(), network.getComponent().getClassName());
        // The URL is never fetched, because playback runs in ShadowMediaPlayer with the provider
        // from setUp.
        shadowOf(activity).receiveResult(network, Activity.RESULT_OK, new Intent().putExtra("video_url", "http://127.0.0.1:1/sea.mp4"));
        runServices(activity);
        TextureView video = layer(TextureView.class);
        // The layer's tag holds the VideoBean with the returned URL.
        assertEquals("http://127.0.0.1:1/sea.mp4", ((VideoBean) video.getTag()).getFile());

        // The player opens once the layer's surface exists, and plays at the voice bar's volume.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The player is made only once the surface is reported, so the newest recorded player is
        // this layer's.
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Bar sb_6 at 80 gives a volume of 0.8.
        assertEquals(0.8f, player.getLeftVolume(), 0.001f);

        activity.findViewById(R.id.ll_choose_video).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        // The bean keeps the path of the file URI, "/sdcard/clip.mp4".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/clip.mp4")));
        runServices(activity);
        // A newly chosen file releases the old player, which reaches END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals("/sdcard/clip.mp4", ((VideoBean) layer(TextureView.class).getTag()).getFile());

        // Another file sent to the open layer plays and loops in place of the first.
        layer(TextureView.class).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        // A new surface first, because the layer was rebuilt. The new bean then replaces the
        // source in the same layer.
        CreateWindows.getInstance(app).updateVideoView(new VideoBean("/sdcard/other.mp4", 100, 0, 0, 10, 10, 50));
        shadowOf(Looper.getMainLooper()).idle();
        player = shadowOf(players.get(players.size() - 1));
        // A plain path given as a Uri, in the form the player receives it.
        DataSource other = DataSource.toDataSource(app, Uri.parse("/sdcard/other.mp4"));
        assertEquals(other, player.getDataSource());
        // On completion, the player keeps the same source, so it loops on the new file.
        player.invokeCompletionListener();
        assertEquals(other, player.getDataSource());

        activity.findViewById(R.id.ll_close_video).performClick();
        // Closing removes the video window.
        assertNull(layer(TextureView.class));
    }

    @Test
    public void serviceNotificationOpensTheHomeScreen() {
        Robolectric.buildService(WindowService.class).create();
        // Looked up by the id the service posts it under. Its tap intent must open UIMainActivity.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4661);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UIMainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void activityHideIsNotUndoneByAPackageShow() {
        PicActivity pic = Robolectric.buildActivity(PicActivity.class).setup().get();
        ((SeekBar) pic.findViewById(R.id.sb_1)).setProgress(40);
        // Bar sb_1 at 40 makes the picture layer that the hide checks below rely on.
        runServices(pic);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        video.findViewById(R.id.ll_net_video).performClick();
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("video_url", "http://127.0.0.1:1/sea.mp4"));
        runServices(video);
        layer(TextureView.class).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        CreateWindows windows = CreateWindows.getInstance(app);

        // Hiding the volume mutes to 0, and showing it brings it back to 0.5.
        windows.hideVideoVolume();
        assertEquals(0f, player.getLeftVolume(), 0.001f);
        windows.showVideoVolume();
        assertEquals(0.5f, player.getLeftVolume(), 0.001f);

        // A package hide followed by a package show leaves the layers visible.
        windows.updatePackageGoneView();
        windows.updatePackageVisibleView();
        assertTrue(windows.isVisible());

        // An activity hide sets the picture's alpha to 0 and pauses the video.
        windows.updateActivityGoneView();
        assertEquals(0f, alpha(layer(FullScreenImageView.class)), 0.001f);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // A package show does not undo an activity hide. Only the activity show does, and that
        // show also restarts playback.
        windows.updatePackageVisibleView();
        assertFalse(windows.isVisible());
        windows.updateActivityVisibleView();
        assertTrue(windows.isVisible());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Removes every layer window, both picture and video.
        windows.killAllView();
        assertNull(layer(FullScreenImageView.class));
        assertNull(layer(TextureView.class));
    }
}
