/*
 * Runs the online screens against a local WallpaperListServer that serves a temporary folder.
 * setUp writes a 200,000-byte video and a small picture, starts the server and puts its address in
 * the "okgo.server" system property before any screen is built. Request results reach the screens
 * only when the main looper is idled, so waitFor alternates sleeping and idling until a condition
 * holds or ten seconds pass. The CurrentWallpaper shadow lets a test choose which live wallpaper
 * the system reports. tearDown stops the server and clears the property, so each test works with
 * its own server.
 */
package com.example.zhou.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.example.zhou.livewallpaper.activity.NetworkVideoActivity;
import com.example.zhou.livewallpaper.activity.PreviewActivity;
import com.example.zhou.livewallpaper.activity.ShowListActivity;
import com.example.zhou.livewallpaper.activity.TestActivity;
import com.example.zhou.livewallpaper.activity.WallpaperActivity;
import com.example.zhou.livewallpaper.adapter.WallPaperAdapter;
import com.example.zhou.livewallpaper.bean.WallPaperBean;
import com.example.zhou.livewallpaper.service.DynamicWallpaper1;
import com.example.zhou.livewallpaper.service.DynamicWallpaper2;
import com.example.zhou.livewallpaper.utils.SpUtil;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import listserver.WallpaperListServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online wallpapers against the list server stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineTest.CurrentWallpaper.class)
public class OnlineTest {
    /**
     * A new temporary folder for each test. The files written to it are what the server lists.
     */
    private File folder;
    private WallpaperListServer server;
    /**
     * setUp fills this with one constant byte, so the downloaded copy can be compared byte for
     * byte.
     */
    private byte[] video = new byte[200_000];

    /**
     * Robolectric's own WallpaperManager shadow can't load on SDK 35 (it names a later SDK's
     * class); this one answers the live wallpaper that the test sets.
     */
    @Implements(WallpaperManager.class)
    public static class CurrentWallpaper {
        /**
         * Static so that tests can set it directly. setUp resets it to null, meaning no live
         * wallpaper is running, and WallpaperUtil then reports "".
         */
        static WallpaperInfo current;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return current;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The video and the picture share the base name "sea", and the list test checks that the
        // row shows that name with both URLs.
        folder = Files.createTempDirectory("media").toFile();
        Arrays.fill(video, (byte) 7);
        Files.write(new File(folder, "sea.mp4").toPath(), video);
        Files.write(new File(folder, "sea.png").toPath(), new byte[]{1, 2, 3});
        // serve passes port 0 and then reads the real address back from the server.
        server = serve(folder);
        // Static state outlives a test, so it is cleared here.
        CurrentWallpaper.current = null;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("okgo.server");
    }

    private static WallpaperListServer serve(File folder) throws Exception {
        WallpaperListServer server = new WallpaperListServer(folder, 0);
        // The tests that replace the server call this again, so later screens send their requests
        // to the new address.
        System.setProperty("okgo.server", server.address());
        return server;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. Once it passes, the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the network threads time to work, and idling then runs whatever they
            // posted, so conditions set in callbacks can become true.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every request has ended and its callbacks have run. */
    private static void waitForRequests() throws Exception {
        // When the OkHttp dispatcher counts zero running calls, every request has ended. The idle
        // that follows runs any callback posted after the last check.
        waitFor(() -> OkGo.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Until it is measured and laid out, the RecyclerView binds no rows and the holder lookup
        // finds nothing. A fixed 480 by 800 area gives the first rows room to bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsTheWallpapersAndOpensTheTappedOne() throws Exception {
        ShowListActivity activity = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.show_rv);
        // The adapter is set only once the list has arrived, so its presence marks a loaded list.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View row = row(list, 0);
        assertEquals("sea", ((TextView) row.findViewById(R.id.item_rv_text)).getText().toString());
        // The ad container stays empty.
        assertEquals(0, ((android.widget.LinearLayout) activity.findViewById(R.id.ll_ad)).getChildCount());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), detail.getComponent().getClassName());
        // Each URL is the server address joined with the file name, so "sea.mp4" becomes address +
        // "/sea.mp4".
        assertEquals(server.address() + "/sea.mp4", detail.getStringExtra("video_url"));
        assertEquals(server.address() + "/sea.png", detail.getStringExtra("image_url"));
        // The first listed item carries id 1.
        assertEquals(1, detail.getIntExtra("_id", 0));
    }

    @Test
    public void emptyListOrServerErrorShowsNoGrid() throws Exception {
        server.stop();
        // An empty folder gives an empty list, and the grid gets no adapter.
        server = serve(Files.createTempDirectory("empty").toFile());
        ShowListActivity empty = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        waitForRequests();
        assertNull(((RecyclerView) empty.findViewById(R.id.show_rv)).getAdapter());

        server.stop();
        // This folder is never created, so the request fails, and the screen again sets no
        // adapter.
        server = serve(new File(folder, "missing"));
        ShowListActivity failed = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        waitForRequests();
        assertNull(((RecyclerView) failed.findViewById(R.id.show_rv)).getAdapter());
    }

    /**
     * The id names the downloaded file, as <id>.mp4, and is also the preference key checked after
     * a failed download.
     */
    private TestActivity detail(String file, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("video_url", server.address() + "/" + file)
                .putExtra("image_url", server.address() + "/sea.png")
                .putExtra("_id", id);
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    /**
     * Idling first lets the sound menu appear. Index 0 turns sound on and index 1 mutes, as
     * isWallpaperVoice shows.
     */
    private static void chooseSoundMode(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, index, index);
    }

    @Test
    public void detailDownloadsThenSetsTheLiveWallpaper() throws Exception {
        TestActivity activity = detail("sea.mp4", 101);
        VideoView player = activity.findViewById(R.id.view_video);
        // The detail page starts previewing the remote video as soon as it opens.
        assertEquals(server.address() + "/sea.mp4", ((ShadowVideoView) Shadow.extract(player)).getVideoPath());
        View download = activity.findViewById(R.id.btn_Download);
        View set = activity.findViewById(R.id.btn_Set);
        // Set stays hidden until the file has been downloaded.
        assertEquals(View.GONE, set.getVisibility());

        download.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_DownloadProgressbar).getVisibility());
        // The callback shows Set when the download completes, so the test waits for that.
        waitFor(() -> set.getVisibility() == View.VISIBLE);
        // Saved under the "livevideo" folder as id + ".mp4": id 101 gives 101.mp4.
        File saved = new File(TestActivity.getFilePath(activity, "livevideo"), "101.mp4");
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        assertEquals("已下载：100%", ((TextView) activity.findViewById(R.id.Detail_DownloadTexts)).getText().toString());

        // Opened again for that id, it offers "set" at once.
        TestActivity again = detail("sea.mp4", 101);
        // For an id that was already downloaded, the page offers Set and hides Download.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_Set).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_Download).getVisibility());

        // No live wallpaper runs: the second service is set, with sound.
        again.findViewById(R.id.btn_Set).performClick();
        chooseSoundMode(0);
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // With no live wallpaper running, DynamicWallpaper2 is chosen. Once DynamicWallpaper2
        // runs, DynamicWallpaper1 is chosen, so the service picked is never the one already
        // running.
        assertEquals(DynamicWallpaper2.class.getName(), ((android.content.ComponentName) chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        SpUtil sp = SpUtil.getInstance();
        // The stored path is the downloaded file's, not the remote URL.
        assertEquals(saved.getPath(), sp.getWallpaperPath());
        assertTrue(sp.isWallpaperVoice());

        // The second one runs: the first is set, muted.
        List<android.content.pm.ResolveInfo> services = again.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), android.content.pm.PackageManager.GET_META_DATA);
        // Index 1 of the resolved services is taken to be DynamicWallpaper2, the service set in
        // the previous step.
        CurrentWallpaper.current = new WallpaperInfo(again, services.get(1));
        again.findViewById(R.id.btn_Set).performClick();
        chooseSoundMode(1);
        chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(DynamicWallpaper1.class.getName(), ((android.content.ComponentName) chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // The service chosen is also saved as the current one.
        assertEquals(DynamicWallpaper1.class.getName(), sp.getCurrentService());
        assertFalse(sp.isWallpaperVoice());
    }

    @Test
    public void failedDownloadOffersNoSet() throws Exception {
        TestActivity activity = detail("missing.mp4", 102);
        activity.findViewById(R.id.btn_Download).performClick();
        // Waiting for every request lets the failure callback run before the checks.
        waitForRequests();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Set).getVisibility());
        // The download can be tried again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Download).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_DownloadProgressbar).getVisibility());
        // No partial file is left behind, and no preference is stored under the id.
        assertFalse(new File(TestActivity.getFilePath(activity, "livevideo"), "102.mp4").exists());
        assertFalse(SPUtils.getInstance().contains("102"));
    }

    @Test
    public void liveWallpaperPlaysTheSavedVideoWhileVisible() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the engine's player can be reached.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source reads as a one-second clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SpUtil.getInstance().setWallpaperPath(server.address() + "/sea.mp4");
        SpUtil.getInstance().setWallpaperVoice(false);
        // setupService creates the service. The engine is then driven by hand, through its surface
        // and visibility callbacks.
        WallpaperService.Engine engine = Robolectric.setupService(DynamicWallpaper1.class).onCreateEngine();

        engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // The player opens the saved path, muted because sound was set off, and it loops.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(server.address() + "/sea.mp4"), player.getDataSource());
        assertEquals(0f, player.getLeftVolume(), 0.001f);
        assertTrue(players.get(0).isLooping());
        // Visible starts playback, hidden pauses it, and a destroyed surface releases the player
        // (END).
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        engine.onSurfaceDestroyed(null);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void recommendedWallpapersShowEachPreview() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.wp_rv);
        // As with the list, the adapter is set only after the data has arrived.
        waitFor(() -> grid.getAdapter() != null);
        List<WallPaperBean> data = ((WallPaperAdapter) grid.getAdapter()).getData();
        assertEquals(1, data.size());
        assertEquals(server.address() + "/sea.png", data.get(0).getData());
    }

    @Test
    public void networkVideosReturnTheTappedVideo() throws Exception {
        ShadowDisplay display = Shadow.extract(ShadowDisplay.getDefaultDisplay());
        // Making the real height larger than the usable one makes hasNavigationBar true, so the
        // screen pads its content.
        display.setRealHeight(900);
        NetworkVideoActivity activity = Robolectric.buildActivity(NetworkVideoActivity.class).setup().get();
        // The device has a navigation bar: the content is kept clear of it.
        assertTrue(activity.findViewById(android.R.id.content).getPaddingBottom() > 0);
        RecyclerView list = activity.findViewById(R.id.net_video_rv);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        // A tapped row returns its URL as the result and finishes the screen.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(server.address() + "/sea.mp4", shadowOf(activity).getResultIntent().getStringExtra("video_url"));
    }

    @Test
    public void previewPlaysFullScreenAndResumes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("video_url", server.address() + "/sea.mp4")
                .putExtra("image_url", server.address() + "/sea.png");
        // setup() returns the controller itself, so the test can pause and resume later.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        VideoView video = controller.get().findViewById(R.id.view_video);
        ShadowVideoView shadow = Shadow.extract(video);
        assertEquals(server.address() + "/sea.mp4", shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        MediaPlayer mediaPlayer = new MediaPlayer();
        // Calling the prepared listener directly does what a finished preparation would, so
        // looping can be checked.
        shadow.getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());
        View placeholder = controller.get().findViewById(R.id.placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // The placeholder hides on the first rendered frame.
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, placeholder.getVisibility());

        video.seekTo(500);
        // Pause stops the VideoView, and resume starts it again.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
