/*
 * Drives the home screen and the pages around it under Robolectric, and checks which activity each
 * tap starts by reading the next started intent from the activity's shadow. Each test builds its
 * own activity. Clock advances, checkActivities and added package entries decide how double taps
 * and missing apps behave. The last two tests check the preference store and the digit printer
 * without any screen.
 */
package com.example.zhou.livewallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhou.livewallpaper.activity.EyeActivity;
import com.example.zhou.livewallpaper.activity.PicActivity;
import com.example.zhou.livewallpaper.activity.SettingActivity;
import com.example.zhou.livewallpaper.activity.ShowListActivity;
import com.example.zhou.livewallpaper.activity.TextActivity;
import com.example.zhou.livewallpaper.activity.VideoActivity;
import com.example.zhou.livewallpaper.activity.WallpaperActivity;
import com.example.zhou.livewallpaper.bean.EyeBean;
import com.example.zhou.livewallpaper.newui.UIMainActivity;
import com.example.zhou.livewallpaper.utils.CreateWindows;
import com.example.zhou.livewallpaper.utils.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import smail.com.digits.DigitPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, its drawer, the settings and privacy pages and the public helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() runs create, start, post-create, resume and visible, so the views exist and their
     * listeners are set before any click.
     */
    private static UIMainActivity home() {
        return Robolectric.buildActivity(UIMainActivity.class).setup().get();
    }

    /**
     * Takes the oldest queued start from the shadow. Null means the tap started nothing, and that
     * is how an ignored double tap shows up.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * performClick runs the view's click listener at once, on the test thread.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void homeShowsItsEntriesAndOpensTheirScreens() {
        UIMainActivity home = home();
        assertEquals(home.getString(R.string.app_name), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        // The up flag must be set in the action bar's options, so the toolbar shows the drawer
        // button.
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("推荐视频", ((TextView) home.findViewById(R.id.tv_rec_video)).getText().toString());

        // Moves the clock far enough that this tap lies outside the double-tap window of any
        // earlier counted tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(home, R.id.tv_rec_video);
        assertEquals(ShowListActivity.class.getName(), next(home));
        // A second tap within the short interval is ignored.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // Only 300 ms after the counted tap, this lands inside the window, so next() returns null.
        click(home, R.id.tv_rec_wallpaper);
        assertNull(next(home));
        // Two more seconds end the window, so the same entry now opens its screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(home, R.id.tv_rec_wallpaper);
        assertEquals(WallpaperActivity.class.getName(), next(home));

        // Each tool entry closes every layer first.
        int[] tools = {R.id.tv_trans_video, R.id.tv_trans_wallpaper, R.id.tv_desktop_text, R.id.tv_protect_eye};
        // Parallel to tools: screens[i] is the activity that tools[i] must open.
        Class<?>[] screens = {VideoActivity.class, PicActivity.class, TextActivity.class, EyeActivity.class};
        for (int i = 0; i < tools.length; i++) {
            // Showing an eye layer before each tap gives the close-all step something to remove.
            // getView() then returning null shows the tap removed it.
            CreateWindows windows = CreateWindows.getInstance(home);
            windows.updateEyeView(new EyeBean(30, 0xFFFFA000));
            click(home, tools[i]);
            assertNull(windows.getView());
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void appEntriesStartTheAppsOrSayTheyAreMissing() {
        UIMainActivity home = home();
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // as on a device, so the screen takes its not-installed branch and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.tv_open_douyin);
        assertEquals("手机尚未安装抖音APP，请先下载安装", ShadowToast.getTextOfLatestToast());
        click(home, R.id.tv_open_kuaishou);
        assertEquals("手机尚未安装快手APP，请先下载安装", ShadowToast.getTextOfLatestToast());

        // Registering this component makes the second app resolvable, so the same tap now starts
        // its activity.
        ComponentName kuaishou = new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.HomeActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(kuaishou);
        click(home, R.id.tv_open_kuaishou);
        assertEquals(kuaishou.getClassName(), next(home));
    }

    @Test
    public void backAsksBeforeLeaving() {
        UIMainActivity home = home();
        // Back does not finish the screen at once. It shows a confirm dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through a handler, so the main looper must be idled
        // before the finish takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerMenuOpensMailStoreAndPrivacyPages() {
        UIMainActivity home = home();
        NavigationView navigation = home.findViewById(R.id.navigation);
        // performIdentifierAction dispatches through the navigation listener, just as a tap on the
        // drawer item would.
        navigation.getMenu().performIdentifierAction(R.id.mn_share, 0);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        navigation.getMenu().performIdentifierAction(R.id.mn_feedback, 0);
        // The privacy page reads "flag": "u" selects the user agreement and "p" the privacy
        // policy, as privacyPagesShowTheirText confirms.
        assertEquals("u", shadowOf(home).getNextStartedActivity().getStringExtra("flag"));
        navigation.getMenu().performIdentifierAction(R.id.mn_terms, 0);
        assertEquals("p", shadowOf(home).getNextStartedActivity().getStringExtra("flag"));

        // After this, the store intent that rating starts resolves to nothing, so the screen falls
        // back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigation.getMenu().performIdentifierAction(R.id.mn_rate, 0);
        assertEquals("暂时无法评价，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPagesShowTheirText() {
        for (String flag : new String[]{"u", "p"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPrivacyActivity.class).putExtra("flag", flag);
            Activity page = Robolectric.buildActivity(ShowPrivacyActivity.class, intent).setup().get();
            // The page's content holds a scrolling container whose first child is the text view,
            // and the test depends on that layout depth.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            TextView text = (TextView) scroll.getChildAt(0);
            // The same mapping as the drawer: "u" gives user_agreement and any other flag here
            // gives privacy_policy.
            String expected = page.getString(flag.equals("u") ? R.string.user_agreement : R.string.privacy_policy);
            assertEquals(expected, text.getText().toString());
        }
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.view_restore);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        click(setting, R.id.view_share);
        // The share row puts a mailto address straight into the intent's data string.
        assertEquals("mailto:feedback@wallpaper.example", shadowOf(setting).getNextStartedActivity().getDataString());
        click(setting, R.id.view_feedback);
        assertEquals("u", shadowOf(setting).getNextStartedActivity().getStringExtra("flag"));
        click(setting, R.id.view_privacy);
        assertEquals("p", shadowOf(setting).getNextStartedActivity().getStringExtra("flag"));
        // As on the home screen, the unresolvable rating intent leads to the fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(setting, R.id.view_evaluation);
        assertEquals("暂时无法评价，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataStoreKeepsItsFivePreferences() {
        // Every DataStore reads the same shared preferences, so a second instance sees what the
        // first one wrote.
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        // An untouched store reports 5 for the time.
        assertEquals(5, store.getTime());
        store.setIsPay(true);
        store.setIsLoop(true);
        store.setIsOff(true);
        store.setTime(9);
        store.setFail(2);
        DataStore again = new DataStore(RuntimeEnvironment.getApplication());
        assertTrue(again.getIsPay() && again.getIsLoop() && again.getIsOff());
        assertEquals(9, again.getTime());
        assertEquals(2, again.getFail());
        // Resetting through one instance is visible through the other, which shows both read the
        // same store, and it brings back the defaults: false, 5 and 0.
        again.initData();
        assertFalse(store.getIsPay() || store.getIsLoop() || store.getIsOff());
        assertEquals(5, store.getTime());
        assertEquals(0, store.getFail());
    }

    @Test
    public void digitPrinterPrintsEachDigitOnItsLine() {
        // Keeps the real System.out so the finally block can restore it even if a print throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is compared.
        System.setOut(new PrintStream(printed, true));
        try {
            DigitPrinter printer = new DigitPrinter();
            printer.printZero();
            printer.printOne();
            printer.printTwo();
            printer.printThree();
            printer.printFour();
            printer.printFive();
            printer.printSix();
            printer.printSeven();
        } finally {
            System.setOut(out);
        }
        // Built from the platform's separator, so the expected text matches println output on any
        // OS.
        String n = System.lineSeparator();
        assertEquals("0" + n + "1" + n + "2" + n + "3" + n + "4" + n + "5" + n + "6" + n + "7" + n, printed.toString());
        // Pins the three public constants as they stand.
        assertEquals(19, DigitPrinter.baseValue);
        assertEquals(50, DigitPrinter.maxValue);
        assertEquals(29, DigitPrinter.offsetValue);
    }
}
