/*
 * Drives the app under Robolectric from its first launch. Each test launches through an AppHost,
 * waits with runUntil for a fragment or activity, and then types into and clicks views. At the end
 * it checks what the stub server recorded and what SaveAppData kept on the device. register builds
 * on signUpThroughTheSmsCode, which uses pick and enterSms, so sign-up always runs in the same
 * order: birthday, nickname, phone number, then the SMS code.
 */
package jp.normelio;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelio.activity.FirstTimeActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.AdmissionQuestionnaireWebViewFragment;
import jp.normelio.fragments.firstTime.FirstAdmissionQuestionnaireFragment;
import jp.normelio.fragments.firstTime.FirstBirthdayFragment;
import jp.normelio.fragments.firstTime.FirstInheritingFragment;
import jp.normelio.fragments.firstTime.FirstNickNameInputFragment;
import jp.normelio.fragments.firstTime.FirstNumberOverlapFragment;
import jp.normelio.fragments.firstTime.FirstSmsCertificationFragment;
import jp.normelio.fragments.firstTime.FirstSmsNumberInputFragment;
import jp.normelio.fragments.firstTime.FirstTimePageFragment;
import stubs.server.ApiClient;
import stubs.server.State;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-time registration, the admission questionnaire after it, and login on a new device. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets a fresh host, and
     * tearDown stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newUserRegistersThroughSmsAndReachesMain() {
        register("09012345678", "はなこ");

        State.User u = host.server.state().userByTel("09012345678");
        assertEquals("はなこ", u.nickname);
        // The stored birthday is the three spinner picks from signUpThroughTheSmsCode joined with
        // no separator: 1990, 04 and 01 give 19900401.
        assertEquals("19900401", u.birthday);
        // The id the app saved locally must equal the id the server assigned to the account with
        // this number.
        assertEquals(u.id, SaveAppData.getUserId(host.app));
    }

    @Test
    public void admissionQuestionnaireShowsAfterSignUpAndClosesForGood() {
        register("08055556666", "じろう");
        assertTrue(host.runUntil(h -> h.shows(AdmissionQuestionnaireWebViewFragment.class), 30000));
        String userId = SaveAppData.getUserId(host.app);
        String page = null;
        for (Fragment f : host.fragments()) if (f instanceof AdmissionQuestionnaireWebViewFragment) page = f.requireArguments().getString("url");
        // The reply token is the last path segment of the page URL, so a URL ending in /k9 gives
        // k9.
        String replyToken = page.substring(page.lastIndexOf('/') + 1);
        // Index 0 of the server's survey entry for the token holds the user id, which shows the
        // page was opened for the user who just signed up.
        assertEquals(userId, host.server.state().surveys.get(replyToken)[0]);

        host.click(R.id.action_bar_left_img);
        assertTrue(host.runUntil(h -> !h.shows(AdmissionQuestionnaireWebViewFragment.class), 30000));
        // After closing, index 2 of the same entry is expected to read "1", and the locally saved
        // questionnaire answer is expected to be empty.
        assertEquals("1", host.server.state().surveys.get(replyToken)[2]);
        assertEquals("", SaveAppData.getAnswerAdmissionQuestionnaire(host.app));
    }

    @Test
    public void registeredUserLogsInOnANewDeviceWithSms() {
        // The account is created directly through the API, so it already exists on the server when
        // the app is first launched on this device.
        ApiClient other = new ApiClient(host.server.baseUrl()).register("09077778888", "さぶろう", "19850615");
        // mailsend returns a hash, and mailactivate accepts that hash to mark the mail address as
        // confirmed.
        String hash = ApiClient.expectOk(other.call("/auths/mailsend", Map.of("mail", "saburo@example.com"))).get("hash").getAsString();
        ApiClient.expectOk(other.post("/auths/mailactivate", Map.of("hash", hash)));
        // With a confirmed mail and a password, the account can be signed into from the login
        // screen.
        ApiClient.expectOk(other.call("/profiles/passedit", Map.of("new_pass", "secret123")));

        host.grantPermissions().launch();
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity && h.shows(FirstTimePageFragment.class), 30000));
        host.click("ログイン");
        assertTrue(host.runUntil(h -> h.shows(FirstInheritingFragment.class), 30000));
        host.type(R.id.input_mail, "saburo@example.com");
        host.type(R.id.input_pass, "secret123");
        host.click(R.id.decisionBtn);

        // another device than the one last certified: the number is confirmed by SMS again
        assertTrue(host.runUntil(h -> h.shows(FirstSmsNumberInputFragment.class), 30000));
        enterSms("09077778888");
        assertTrue(host.runUntil(h -> h.shows(FirstAdmissionQuestionnaireFragment.class), 30000));
        // The app must end up holding the other client's user id and the token the server now has
        // for that user.
        assertEquals(other.userId, SaveAppData.getUserId(host.app));
        assertEquals(host.server.state().users.get(other.userId).token, SaveAppData.getUserToken(host.app));
        host.click("アンケートに回答する");
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain, 30000));
    }

    @Test
    public void aNumberThatAnotherAccountUsesLeadsToTheOverlapScreen() {
        new ApiClient(host.server.baseUrl()).register("09033334444", "しろう", "19800101");
        // The user count is taken before signing up so the final check can show that the duplicate
        // number created no account.
        int users = host.server.state().users.size();
        signUpThroughTheSmsCode("09033334444", "ごろう");
        assertTrue(host.runUntil(h -> h.shows(FirstNumberOverlapFragment.class), 30000));
        // An empty stored user id means the app saved no identity for the rejected sign-up.
        assertEquals("", SaveAppData.getUserId(host.app));
        assertEquals(users, host.server.state().users.size());
    }

    @Test
    public void nicknameIsSentWithoutItsSurroundingSpaces() {
        // The spaces around the name are sent to the app as typed; the server is expected to store
        // the name without them.
        register("09012345678", " はなこ ");
        assertEquals("はなこ", host.server.state().userByTel("09012345678").nickname);
    }

    /**
     * Finishes sign-up by answering the questionnaire prompt and only returns once the main
     * activity is current.
     */
    private void register(String tel, String nickname) {
        signUpThroughTheSmsCode(tel, nickname);
        assertTrue(host.runUntil(h -> h.shows(FirstAdmissionQuestionnaireFragment.class), 30000));
        host.click("アンケートに回答する");
        assertTrue(host.runUntil(h -> h.current instanceof UIActivityMain, 30000));
    }

    private void signUpThroughTheSmsCode(String tel, String nickname) {
        host.grantPermissions().launch();
        assertTrue(host.runUntil(h -> h.current instanceof FirstTimeActivity && h.shows(FirstTimePageFragment.class), 30000));
        host.click("はじめる");
        // Also waits for the year spinner to have an adapter, because pick walks the adapter's
        // items and would match nothing before it is set.
        assertTrue(host.runUntil(h -> h.shows(FirstBirthdayFragment.class) && ((Spinner) h.view(R.id.year)).getAdapter() != null, 30000));
        pick(R.id.year, "1990");
        pick(R.id.month, "04");
        pick(R.id.day, "01");
        host.click(R.id.birth_send_btn);

        assertTrue(host.runUntil(h -> h.shows(FirstNickNameInputFragment.class), 30000));
        host.type(R.id.nickname_text, nickname);
        host.click(R.id.nickname_send_btn);

        assertTrue(host.runUntil(h -> h.shows(FirstSmsNumberInputFragment.class), 30000));
        enterSms(tel);
    }

    /** Enters the number, and then the code that the SMS brings (read from the server's SMS log). */
    private void enterSms(String tel) {
        // The number is split over three fields: the first three digits, the next four, and the
        // rest, so 09012345678 becomes 090, 1234 and 5678.
        host.type(R.id.editText1, tel.substring(0, 3));
        host.type(R.id.editText2, tel.substring(3, 7));
        host.type(R.id.editText3, tel.substring(7));
        host.click(R.id.sendSmsBtn);

        assertTrue(host.runUntil(h -> h.shows(FirstSmsCertificationFragment.class), 30000));
        // the user reads the code in the SMS
        String code = new ApiClient(host.server.baseUrl()).admin("/_admin/sms?tel=" + tel).get("code").getAsString();
        // Each of the four fields gets one character of the code, so a code of 4821 goes in as 4,
        // 8, 2 and 1; the code must have at least four characters or substring throws.
        int[] fields = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int i = 0; i < 4; i++) host.type(fields[i], code.substring(i, i + 1));
        host.click(R.id.nextBtn);
    }

    /** Picks the entry with this text in a spinner, as a user choosing from its list. */
    private void pick(int id, String text) {
        Spinner spinner = (Spinner) host.view(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every item is compared by its string form; if several items match, the last one
            // selected is the one that stays.
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        }
        // Running the main looper until idle lets the spinner's selection handling finish before
        // the next step reads the choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
