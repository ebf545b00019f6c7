/*
 * Runs the app inside an AppHost against the replacement server, and uses ApiClient users to seed
 * trades on that server before the app's screens read them. Each test seeds state on the server,
 * then clicks, types and polls the host until the expected fragment and texts appear. It then
 * checks the screen, the server state or the notifications Robolectric recorded. Push tests hand
 * data messages straight to the messaging service and send a notification's pending intent as the
 * tap. The QR test posts a decoded result into the scanner's handler by reflection. The host is
 * stopped after every test.
 */
package jp.normelio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.QrCodeReadingFragment;
import jp.normelio.fragments.coupon.CouponTabTopFragment;
import jp.normelio.fragments.home.HomeSharedMemoFragment;
import jp.normelio.fragments.home.HomeTodoListFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import jp.normelio.fragments.normelio.NormelioBuyerListFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioMemoSearchFragment;
import jp.normelio.fragments.normelio.NormelioSellMemoRefineFragment;
import jp.normelio.fragments.normelio.NormelioSellerListFragment;
import jp.normelio.service.MyFirebaseMessagingService;
import stubs.server.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Trade lists, the home to-do list, the QR code reader and push notifications, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Computed once, when the class loads, as three days from then in "yyyy/MM/dd HH:mm". The same
     * string is sent as each memo's pay_limit and expected back in the to-do text, so both sides
     * use one value. For example, a load at 10:15 gives a limit three days later ending in "
     * 10:15".
     */
    private static final String PAY_LIMIT = LocalDateTime.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a host of its own.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so one test's host does not carry over into the
        // next.
        host.stop();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void tradeListsShowTradesAndSearchNarrowsThem() {
        // The app's user, already signed in and on the home screen; its ApiClient talks to the
        // same server the app uses.
        ApiClient me = host.registeredUserAtHome();
        ApiClient partner = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        // Three memos: a scarf that the user sells with no buyer yet, a chair that the user sells
        // and the partner agrees to buy, and a map that the partner sells and the user agrees to
        // buy. The sell list must show the first two and the buy list only the map.
        memo(me, "0", "手編みのマフラー");
        ApiClient.expectOk(partner.call("/mytrades/agreement", Map.of("trade_id", memo(me, "0", "木製の椅子"), "pass", "")));
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", memo(partner, "0", "古い地図"), "pass", "")));

        host.click("売る");
        // runUntil polls the condition for up to the given number of milliseconds and returns
        // whether it became true, so the assertion fails on a timeout.
        assertTrue(host.runUntil(h -> h.shows(NormelioSellerListFragment.class) && h.texts().contains("手編みのマフラー"), 10000));
        assertTrue(host.texts().contains("木製の椅子"));
        assertFalse(host.texts().contains("古い地図"));

        host.click(R.id.memo_search);
        assertTrue(host.runUntil(h -> h.shows(NormelioMemoSearchFragment.class), 5000));
        host.type(R.id.search_edit_text, "椅子");
        // Enter on the search field submits the word; typing alone does not narrow the list.
        host.view(R.id.search_edit_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(host.runUntil(h -> h.shows(NormelioSellerListFragment.class) && !h.texts().contains("手編みのマフラー") && h.texts().contains("木製の椅子"), 10000));
        // The search word itself stays shown above the narrowed list.
        assertTrue(host.texts().contains("椅子"));

        // Clear the word, then refine by status (all are ticked at first): only the memo nobody agreed to yet
        host.click(R.id.clear);
        // Clearing the word brings both sell memos back before the status filter is tried.
        host.await(h -> h.texts().contains("手編みのマフラー") && h.texts().contains("木製の椅子"));
        host.click(R.id.menu_icon_layout);
        host.await(h -> h.shows(NormelioSellMemoRefineFragment.class) && h.texts().contains("未同意"));
        // The filter opens with every status ticked, so tapping すべて first clears them all and the
        // next tap leaves 未同意 as the only one.
        host.click("すべて");
        host.click("未同意");
        host.click(R.id.done_btn);
        host.await(h -> h.shows(NormelioSellerListFragment.class) && h.texts().contains("手編みのマフラー") && !h.texts().contains("木製の椅子"));
        // The list header's count shows one memo after the filter.
        assertTrue(host.texts().contains("(1)"));

        host.click("買う");
        // Switching tab to the buy list: only the partner's map, listed with the partner's name.
        assertTrue(host.runUntil(h -> h.shows(NormelioBuyerListFragment.class) && h.texts().contains("古い地図"), 10000));
        assertTrue(host.texts().contains("はなこ"));
        assertFalse(host.texts().contains("木製の椅子"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void todoIconShowsTheServersTodos() {
        ApiClient me = host.registeredUserAtHome();
        ApiClient partner = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        // Agreeing to buy the partner's memo gives the user a to-do to pay for it, with the memo's
        // pay limit.
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", memo(partner, "0", "古い地図"), "pass", "")));
        // As the sign-up does: the server's time, then the local to-dos, which come first in the list
        StaticObject.setResistTime(ApiClient.expectOk(me.call("/apps/servertime", Map.of())).get("time").getAsString());
        // Builds the local to-do database after the server time is set, as the existing comment
        // describes.
        new LocalToDoRead().firstTimeMakeLocalDb();

        // The badge on the to-do icon must show before the icon is tapped, so the test waits for
        // the to-dos to load.
        host.await(h -> h.current.findViewById(R.id.action_bar_right_img1_badge).isShown());
        host.click(R.id.action_bar_right_img1);
        assertTrue(host.runUntil(h -> h.shows(HomeTodoListFragment.class) && h.texts().contains("「古い地図」の代金を支払期限までに支払ってください"), 10000));
        assertTrue(host.texts().contains("(支払期限：" + PAY_LIMIT + ")"));

        // The trade's reply comes after the closing to-do list has gone, as it can on a device
        synchronized (host.server.state()) {
            // While this block holds the server state's monitor, the click's trade request is held
            // back, and the await below must see the to-do list close before the reply arrives.
            host.click("「古い地図」の代金を支払期限までに支払ってください");
            host.await(h -> !h.shows(HomeTodoListFragment.class));
        }
        host.await(h -> h.shows(NormelioLockFragment.class) && h.texts().contains("代金をアズカリへ支払う"));
        // Opening the trade also switches the bottom bar to its item3 tab.
        assertEquals(R.id.item3, ((UIActivityMain) host.current).getTabLayout().getSelectedItemId());
        assertTrue(host.texts().contains("古い地図"));
    }

    @Test
    public void qrReaderOpensTheSharedMemo() {
        host.registeredUserAtHome();
        ApiClient partner = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = memo(partner, "0", "古い地図");
        // The partner's share URL for the memo, as the server reports it in the trade detail.
        String shareUrl = ApiClient.expectOk(partner.call("/mytrades/detail", Map.of("trade_id", tradeId))).get("share_url").getAsString();

        host.click(R.id.action_bar_left_img);
        // The drawer slides in as the screen draws its frames
        host.await(h -> {
            View screen = h.current.getWindow().getDecorView();
            // Each poll draws the whole window into a throwaway ARGB bitmap of the decor view's
            // size. This gives the drawer frames to advance by, and the poll ends once the
            // reader's entry text exists.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return h.viewWithText("約束メモ読取") != null;
        });
        host.click("約束メモ読取");
        host.await(h -> h.shows(QrCodeReadingFragment.class));

        // The camera can't run here: the decoded text reaches the scanner's result handler as its decoder thread sends it
        BarcodeView scanner = ((DecoratedBarcodeView) host.view(R.id.qrcode_scanner)).getBarcodeView();
        // The scanned text has words before the share URL, so the app has to find the URL inside
        // the text to open the memo.
        decoded(scanner, "約束メモが届きました " + shareUrl);
        host.await(h -> h.shows(HomeSharedMemoFragment.class) && h.texts().contains("古い地図"));
        assertTrue(host.texts().contains("はなこ"));
        // The agree button shows because the memo belongs to the partner, not to the user.
        assertTrue(host.texts().contains("同意する"));
    }

    @Test
    public void pushNotificationTapOpensTheTrade() {
        // A signed-in user who has agreed to buy a trade but has not launched the app.
        String tradeId = boughtTrade();
        // The app is not running: no activity of it is on top (statics outlive earlier tests in this JVM)
        StaticObject.setMainTop(false);
        // A trade push with scene "agree", delivered while the app is not on top, must become a
        // system notification.
        deliver(Map.of("type", "trade", "trade_id", tradeId, "body", "「古い地図」の代金をお支払いください", "scene", "agree"));

        Notification shown = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("「古い地図」の代金をお支払いください", shown.extras.getString(Notification.EXTRA_TEXT));
        // From Android 12 on, the tap's pending intent starts an activity directly; the test
        // further down checks the broadcast path used below that level.
        assertTrue(shadowOf(shown.contentIntent).isActivity());
        tap(shown);
        host.await(h -> h.shows(NormelioLockFragment.class) && h.texts().contains("代金をアズカリへ支払う"));
        assertTrue(host.texts().contains("古い地図"));

        // While the app is on top a push shows as a dialog; its button routes
        deliver(Map.of("type", "home", "body", "新しいお知らせがあります", "button", "2"));
        // mainTop is not reset here: the app's activity now shows, so this second push appears as
        // a dialog on screen.
        host.await(h -> h.texts().contains("新しいお知らせがあります"));
        host.click("見る");
        // Its button value "2" routes to the home web view, replacing the trade screen.
        host.await(h -> h.shows(HomeTopWebviewFragment.class) && !h.shows(NormelioLockFragment.class));
        // Still only the first push's notification: the second one produced no notification.
        assertEquals(1, shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void pushTappedWhileTheAppRunsReachesItsScreenOnce() {
        host.registeredUserAtHome();
        // The app went to the background: the push shows as a notification, and its tap reaches the running app
        StaticObject.setMainTop(false);
        deliver(Map.of("type", "coupon", "body", "クーポンが届きました"));
        tap(shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0));
        host.await(h -> h.shows(CouponTabTopFragment.class));
        // Runs the main looper for another second with a condition that never holds, so a second
        // navigation to the coupon screen would have time to happen.
        host.runUntil(h -> false, 1000);
        assertTrue(host.current instanceof UIActivityMain);
        // Exactly one coupon screen: the tap must not stack a duplicate on the running activity.
        assertEquals(1, host.fragments().stream().filter(f -> f instanceof CouponTabTopFragment).count());
    }

    @Test
    public void belowAndroid12TheTapGoesThroughTheReceiver() {
        String tradeId = boughtTrade();
        StaticObject.setMainTop(false);
        // Saves the real SDK level so the finally block can restore it for the rest of this test
        // and later ones in the JVM.
        int sdk = Build.VERSION.SDK_INT;
        // Only the notification is built under API 30 (R); the tap later runs with the real level
        // restored.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            deliver(Map.of("type", "trade", "trade_id", tradeId, "body", "「古い地図」の代金をお支払いください"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Notification shown = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Below Android 12 the notification's intent is a broadcast, so the tap goes through a
        // receiver before the trade screen opens.
        assertTrue(shadowOf(shown.contentIntent).isBroadcast());
        tap(shown);
        host.await(h -> h.shows(NormelioLockFragment.class) && h.texts().contains("代金をアズカリへ支払う"));
    }

    /** A registered user (not yet running the app) who agreed to buy the partner's memo "古い地図"; its trade id. */
    private String boughtTrade() {
        ApiClient me = new ApiClient(host.server.baseUrl()).register("09011112222", "たろう", "19900101");
        // Stores the user's id and token where the app reads them at start, so a later launch is
        // already signed in.
        SaveAppData.saveUserInfo(host.app, me.userId, me.token);
        host.grantPermissions();
        ApiClient partner = new ApiClient(host.server.baseUrl()).register("09033334444", "はなこ", "19850505");
        String tradeId = memo(partner, "0", "古い地図");
        ApiClient.expectOk(me.call("/mytrades/agreement", Map.of("trade_id", tradeId, "pass", "")));
        return tradeId;
    }

    /** A data message as Firebase delivers it to the app's messaging service. */
    private static void deliver(Map<String, String> data) {
        // Creates the service through Robolectric, which also runs its onCreate, as the system
        // would before delivering a message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Only the data map carries the fields the service reads in these tests.
        service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com").setData(data).build());
    }

    /** The user taps the notification: its pending intent is sent. */
    private static void tap(Notification notification) {
        try {
            // Sending the content intent does what a tap on the notification does.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent makes the test fail at once instead of timing out later.
            throw new IllegalStateException(e);
        }
        // Runs the main looper so the started activity or receiver has handled the intent before
        // the caller continues.
        shadowOf(getMainLooper()).idle();
    }

    /** Delivers a decoded QR code to the scanner as zxing's decoder thread does: a decode-succeeded message to its result handler. */
    private static void decoded(BarcodeView scanner, String text) {
        try {
            // resultHandler is a private field of BarcodeView, so it is read by reflection.
            Field handler = BarcodeView.class.getDeclaredField("resultHandler");
            handler.setAccessible(true);
            // The Result has no raw bytes or result points, and the BarcodeResult has no source
            // image; the text and the QR format are all it carries.
            BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
            // Posts a decode-succeeded message to the handler's looper. It is handled on the main
            // thread when the next await runs the looper.
            Message.obtain((Handler) handler.get(scanner), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A memo the user creates as seller ("0") or buyer ("1"); returns its trade id. */
    private static String memo(ApiClient user, String buySellFlag, String itemName) {
        // Keeps the fields in insertion order for the request.
        Map<String, String> f = new LinkedHashMap<>();
        f.put("item_name", itemName);
        f.put("price", "3000");
        f.put("trade_type_i", "1");
        f.put("pay_limit", PAY_LIMIT);
        f.put("description", itemName + "です");
        f.put("buy_sell_flag", buySellFlag);
        // expectOk returns the response as a JSON object; the new trade's id is read from it as a
        // string.
        return ApiClient.expectOk(user.call("/mytrades/regist", f)).get("trade_id").getAsString();
    }
}
