/*
 * Covers making a trade memo from the Home tab's editor and working with the user's own memo: its
 * tag, share sheet, copy and deletion. Each test seeds a signed-in user, drives the app through
 * AppHost clicks, typing and waits, and then checks the screen, the started intents or the
 * replacement server's stored trades. Popups are reached through Robolectric's latest popup
 * window. One helper walks a popup menu's ListView of menu items, and another searches a plain
 * popup's view tree for a text.
 */
package jp.normelio;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelio.fragments.home.HomeChooseCreateTradeTypeFragment;
import jp.normelio.fragments.home.HomeEditFragment;
import jp.normelio.fragments.home.HomeDeliverySelectFragment;
import jp.normelio.fragments.home.HomeDescriptionEditFragment;
import jp.normelio.fragments.home.HomeMemoFragment;
import jp.normelio.fragments.home.HomePassEditFragment;
import jp.normelio.fragments.home.HomePayLimitFragment;
import jp.normelio.fragments.home.HomePriceEditFragment;
import jp.normelio.fragments.home.HomeProductInputFragment;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.fragments.normelio.NormelioSellerListFragment;
import jp.normelio.fragments.normelio.NormelioTagEditFragment;
import jp.normelio.fragments.normelio.NormelioTagRegistFragment;
import stubs.server.ApiClient;
import stubs.server.State;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trade memo creation from the Home tab, and the own memo's detail, share, tag, copy and delete. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with a host of its own.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Stops the host after every test, whether it passed or failed.
        host.stop();
    }

    @Test
    public void sellerCreatesAMemoFromTheHomeTab() {
        // The app's user, signed in and on the home screen, with the memos it makes stored on the
        // host's server.
        ApiClient me = host.registeredUserAtHome();
        host.click(R.id.make_memo_fab);
        host.await(h -> h.shows(HomeChooseCreateTradeTypeFragment.class));
        // Picks the individual sell type; the editor then opens with each field reached by tapping
        // its row.
        host.click(R.id.sell_btn_kobetsu);
        host.await(h -> h.shows(HomeEditFragment.class));

        host.click(R.id.product_title);
        host.await(h -> h.shows(HomeProductInputFragment.class));
        host.type(R.id.input_product_title, "ゲーム機");
        // Picks the category by its label; it shows again on the finished memo.
        host.click("家電・スマホ");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(HomeEditFragment.class) && h.texts().contains("ゲーム機"));

        host.click(R.id.price);
        host.await(h -> h.shows(HomePriceEditFragment.class));
        host.type(R.id.input_price_text, "12000");
        host.click(R.id.decisionBtn);
        // The editor shows the price with a thousands separator, so the whole text list is
        // searched for "12,000".
        host.await(h -> h.shows(HomeEditFragment.class) && h.texts().toString().contains("12,000"));

        host.click(R.id.description);
        host.await(h -> h.shows(HomeDescriptionEditFragment.class));
        host.type(R.id.input_description_text, "箱付き、動作確認済みです");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(HomeEditFragment.class));

        host.click(R.id.pay_limit);
        host.await(h -> h.shows(HomePayLimitFragment.class));
        // Keeps the pay limit the editor proposes; only the deciding button is tapped.
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(HomeEditFragment.class));

        host.click(R.id.pass);
        host.await(h -> h.shows(HomePassEditFragment.class));
        host.type(R.id.input_pass, "さくら");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(HomeEditFragment.class) && h.texts().contains("さくら"));

        host.click(R.id.delivery);
        host.await(h -> h.shows(HomeDeliverySelectFragment.class));
        // No delivery service; the finished memo shows this as 利用しない.
        host.click(R.id.do_not_use_delivery);
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(HomeEditFragment.class));

        host.click(R.id.decision);
        host.await(h -> h.texts().contains("この内容で約束メモを作成しますか？"));
        host.click("はい");
        host.await(h -> h.shows(HomeMemoFragment.class) && h.texts().stream().anyMatch(t -> t.contains("が作成されました")));
        // The finished memo shows the price with a yen sign and every choice made above.
        assertTrue(host.texts().containsAll(List.of("ゲーム機", "￥12,000", "家電・スマホ", "箱付き、動作確認済みです", "さくら", "利用しない")));

        // The server holds only this one trade, so the first value is the memo just made.
        State.Trade memo = host.server.state().trades.values().iterator().next();
        assertEquals(me.userId, memo.sellId);
        assertEquals(12000, memo.price);
        assertEquals("さくら", memo.pass);
        // The share link is the base URL plus "/share/t/" plus the trade id times 32909; a trade
        // id of "2" gives ".../share/t/65818".
        assertTrue(host.texts().contains(host.server.baseUrl() + "/share/t/" + Long.parseLong(memo.id) * 32909L));
    }

    @Test
    public void ownMemoDetailWithTagShareCopyAndDelete() {
        ApiClient me = host.registeredUserAtHome();
        // Creates the memo through the API, with no pass and no delivery, so the test begins at
        // its detail.
        String tradeId = ApiClient.expectOk(me.call("/mytrades/regist", Map.of("item_name", "ゲーム機", "price", "12000",
                "trade_type_i", "1", "category", "2", "description", "箱付きです", "pass", "",
                "buy_sell_flag", "0", "anonymous_delivery_id", "0",
                "pay_limit", LocalDateTime.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))))).get("trade_id").getAsString();

        // the memo, from the sell tab's list
        host.click("売る");
        // Under the sell tab the 約束メモ sub-list has to be chosen before the item shows.
        host.await(h -> h.viewWithText("約束メモ") != null);
        host.click("約束メモ");
        host.await(h -> h.viewWithText("ゲーム機") != null);
        host.click("ゲーム機");
        host.await(h -> h.shows(NormelioMemoFragment.class) && h.texts().contains("箱付きです"));
        assertNull(host.viewWithText("同意する"));           // no agreeing to one's own memo
        assertNull(host.viewWithText("同意して購入する"));

        // a tag (付箋): add, edit, delete
        host.click(R.id.add_tag_btn);
        host.await(h -> h.shows(NormelioTagRegistFragment.class));
        host.type(R.id.tag_text_input, "水曜に発送");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(NormelioMemoFragment.class) && h.texts().contains("水曜に発送"));
        host.click(R.id.tag_menu_btn);
        // The tag menu is a plain popup of text views, so it is searched by text, not through a
        // menu adapter.
        tapInPopup("編集");
        host.await(h -> h.shows(NormelioTagEditFragment.class));
        host.type(R.id.tag_text_input, "木曜に発送");
        host.click(R.id.decisionBtn);
        host.await(h -> h.shows(NormelioMemoFragment.class) && h.texts().contains("木曜に発送"));
        host.click(R.id.tag_menu_btn);
        tapInPopup("削除");
        // Confirms the delete question in the dialog.
        host.click("はい");
        // The add-tag button comes back once no tag is left.
        host.await(h -> !h.texts().contains("木曜に発送") && shown(R.id.add_tag_btn));
        // The tag is gone on the server as well as on the screen.
        assertTrue(host.server.state().trades.get(tradeId).notes.isEmpty());

        // share: the share sheet gets the memo's text with its link
        String url = host.server.baseUrl() + "/share/t/" + Long.parseLong(tradeId) * 32909L;
        assertTrue(host.texts().contains(url));
        host.click(R.id.share_btn);
        // The share button starts a chooser, which wraps the send intent carrying the text.
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is passed as the assertion message so a failure shows it; only its ending, the
        // sale line and the link, is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("「ゲーム機」12,000円で売ります " + url));

        // copy: the editor opens with the memo's contents, and deciding makes a second memo
        host.click(R.id.action_bar_right_img1);
        // The action-bar menu is a popup menu, so its items are reached through the list's
        // adapter.
        tapInMenu("コピー");
        host.click("はい");
        host.await(h -> h.texts().stream().anyMatch(t -> t.startsWith("約束メモをコピーしました")));
        // Closing the copied-memo dialog opens the editor, filled in from the memo.
        host.click("閉じる");
        host.await(h -> h.shows(HomeEditFragment.class) && h.texts().contains("ゲーム機"));
        host.click(R.id.decision);
        host.await(h -> h.texts().contains("この内容で約束メモを作成しますか？"));
        host.click("はい");
        host.await(h -> h.shows(HomeMemoFragment.class) && h.texts().stream().anyMatch(t -> t.contains("が作成されました")));
        host.click("閉じる");
        // The original memo and its copy.
        assertEquals(2, host.server.state().trades.size());

        // delete the copy from its menu
        host.click(R.id.action_bar_right_img1);
        // The screen now shows the new copy, so this menu deletes the copy, not the original.
        tapInMenu("削除");
        host.await(h -> h.texts().contains("この約束メモを削除しますか？"));
        host.click("はい");
        host.await(h -> h.texts().contains("約束メモを削除しました"));
        host.click("閉じる");
        host.await(h -> h.shows(NormelioSellerListFragment.class) && !h.shows(HomeMemoFragment.class));
        // Only the original trade id is left on the server.
        assertEquals(List.of(tradeId), List.copyOf(host.server.state().trades.keySet()));
    }

    /** Taps the item with this title in the popup menu that shows. */
    private void tapInMenu(String title) {
        // The most recent popup the app opened; it must still be showing for a tap to make sense.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content must be a ListView of MenuItems, or this cast or the next fails.
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares the menu item's title, a CharSequence, with the string by its
            // characters.
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // Clicks the row by position and id without a row view, which runs the list's
                // item-click listener.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                // Runs the main looper so whatever the menu item starts has happened before
                // returning.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing title when no item matches.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Whether a view with this id is found; an AssertionError from host.view counts as not found.
     */
    private boolean shown(int id) {
        try {
            return host.view(id) != null;
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /** Taps the entry with this text in the popup window that shows. */
    private void tapInPopup(String text) {
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = find(popup.getContentView(), text);
        // Fails with the text it looked for when the popup has no such entry.
        assertTrue("no popup entry " + text, view != null);
        view.performClick();
        // Lets the click's effects run on the main looper.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search over the view tree in child order; returns the first TextView whose text
     * equals the given string, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
