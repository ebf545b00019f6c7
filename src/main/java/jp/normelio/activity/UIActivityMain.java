/*
 * Hosts the main tabbed screen, where each of the five bottom tabs owns its own FragManager stack
 * inside fragHelper, and the stack on screen is published through ManagerBean so that fragments
 * and drawer items push onto whichever tab is showing. Intents arrive from three places: the
 * launch intent, onNewIntent and local FMS_ACTION broadcasts. All three go through intentAction,
 * which may first show a push dialog, then through transitionUrlSchemePage, which derives the type
 * field from the extras or a url, and finally through transitionPage, which maps type to a
 * TransitionUtils destination. Tab switches run through selectFragManager, which hides every
 * visible fragment of every stack and then shows or adds the top of the chosen stack in a single
 * transaction. The side drawer's items are rebuilt from a coupon-count API call, and StaticObject
 * flags for activity created, main on top and memo being edited link this screen to the rest of
 * the app.
 */
package jp.normelio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.repro.android.Repro;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.common.view.FooterBottomNavigationView;
import jp.normelio.fragments.QrCodeReadingFragment;
import jp.normelio.fragments.normelio.NormelioTradeMessageListFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.FragmentHelper;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.buy.BuyTabTopFragment;
import jp.normelio.fragments.coupon.CouponInvitationFriendFragment;
import jp.normelio.fragments.coupon.CouponTabTopFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.guide.GuidePageFragment;
import jp.normelio.fragments.home.HomeTopWebviewFragment;
import jp.normelio.fragments.sell.SellTabTopFragment;
import jp.normelio.fragments.settings.SettingsTopFragment;
import jp.normelio.fragments.wallet.WalletTopFragment;
import jp.normelio.listener.OnResult;

public class UIActivityMain extends BaseActivity {

    /**
     * Int parameters annotated with TabType are limited by lint to the Tabs constants. SOURCE
     * retention keeps the annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {Tabs.HOME, Tabs.SELL, Tabs.BUY, Tabs.WALLET, Tabs.SETTINGS})
    public @interface TabType {
    }

    /**
     * These positions are the indices passed to fragHelper.getFragManager. They map one to one
     * onto menu ids item1 to item5 through itemIdToPosition and positionToItemid.
     */
    public class Tabs {
        public static final int HOME = 0;
        public static final int SELL = 1;
        public static final int BUY = 2;
        public static final int WALLET = 3;
        public static final int SETTINGS = 4;
    }

    /**
     * Assigned in onCreate. Besides creating transactions, it serves as the shared lock in
     * selectFragManager and onBackPressed, so a tab switch and a back press cannot interleave.
     */
    private FragmentManager systemFragmentManager;

    /**
     * Owns the five per-tab stacks. removeAll empties them on destroy and on the restart path in
     * onCreate.
     */
    private final FragmentHelper fragHelper = new FragmentHelper();

    private DrawerLayout drawer;
    private FooterBottomNavigationView mTabLayout;
    private ViewGroup mFragmentContainer;
    private FrameLayout memoCumulative;

    private LinearLayout drawerContent;

    /**
     * Holds the menu item id of the selected tab, not a Tabs position. It starts at 0, which
     * matches no R.id value, so the first tab tap always takes the switch branch rather than the
     * reselect branch.
     */
    private int currentItemId;

    /**
     * Container id shared by every tab's fragments. It is assigned in initFragManager before any
     * addFragment call, and returnRootFragment and selectFragManager read it later.
     */
    private int content_frame;

    /**
     * Action that gcmReceiver filters on. The receiver is registered as not exported, so only
     * broadcasts sent from inside this app reach it.
     */
    public static final String FMS_ACTION = "get.fms.action";

    /**
     * Written by onSaveInstanceState. Finding it on recreation sends onCreate down the restart
     * path.
     */
    public final String STARTED_KEY = "STARTED";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the restart check, so every onCreate registers it and
        // the unregister in onDestroy always has a matching registration.
        initFMSReceiver();

        // Tab stacks are not rebuilt from saved state. When the activity is recreated, the stacks
        // are cleared, MainActivity is started in its place, and this instance finishes without
        // running the rest of onCreate.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STARTED_KEY)) {

            fragHelper.removeAll();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            finish();
            return;
        }

        // Setup order matters: views must be found before initTabLayout uses mTabLayout, and
        // before setSystemBarInset receives the drawer.
        setContentView(R.layout.activity_main);

        systemFragmentManager = getSupportFragmentManager();

        initToolbar();

        findView();

        initTabLayout();

        // Must run before intentAction, so that a current FragManager exists when a launch intent
        // routes to a page.
        initFragManager();

        intentAction(getIntent());

        // Runs only for the launch intent; intents re-delivered through onNewIntent never show the
        // questionnaire.
        transitionAdmissionQuestionnaire(getIntent());

        initNavigationDrawer();

        // Enables routing in gcmReceiver. It is cleared again in onDestroy.
        StaticObject.setUiActivityCreated(true);

        // Resets the memo-edit flag so that a leftover true value cannot make the first tab tap
        // show the discard dialog.
        StaticObject.setEditMemo(false);

        SaveAppData.setFirstTimeInstalledUser(getApplicationContext(), false);

        // Pushes the trade message list onto whichever tab stack is current when the button is
        // tapped.
        tradeMessageBtnLayout.setOnClickListener(v -> {

            FragManager manager = ManagerBean.getCurrentFragmanager();
            BaseFragment mFrag = manager.getFragment();
            mFrag.startFragment(mFrag, new NormelioTradeMessageListFragment());

        });

        setSystemBarInset(drawer);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent delivered to the running activity takes the same dialog and routing path as
        // the launch intent.
        intentAction(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only between onResume and onPause, so other code can tell whether this screen is in
        // the foreground.
        StaticObject.setMainTop(true);

        // In-app messages are enabled one second after each resume, posted on the main looper;
        // each resume posts a new delayed call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> Repro.enableInAppMessagesOnForegroundTransition(UIActivityMain.this), 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();

        StaticObject.setMainTop(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initFMSReceiver, which runs on every onCreate, including
        // the restart path.
        unregisterReceiver(gcmReceiver);

        fragHelper.removeAll();

        StaticObject.setUiActivityCreated(false);

    }

    private void initToolbar() {


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title starts empty; selectFragManager replaces it only when it is given a non-null
        // title.
        setTitle("");


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Any save marks the instance, so the next onCreate that receives this bundle takes the
        // restart path.
        outState.putBoolean(STARTED_KEY, true);

    }

    private void initFragManager() {

        // Only the Home root is put into the container and committed here. The other four roots
        // are only registered in their stacks, and selectFragManager adds a stack's top to
        // content_frame on a later switch if it is not yet added.
        content_frame = R.id.content_frame;

        FragManager manager = fragHelper.getManagerHome();

        // The current manager starts as Home, so the first selectFragManager call finds a non-null
        // fragment to switch away from.
        ManagerBean.setCurrentFragmanager(manager);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(content_frame, manager.addAndReturnFragment(new HomeTopWebviewFragment(), manager, content_frame, systemFragmentManager));

        transaction.commit();

        fragHelper.getManagerSell().addFragment(new SellTabTopFragment(), fragHelper.getManagerSell(), content_frame, systemFragmentManager);


        fragHelper.getManagerBuy().addFragment(new BuyTabTopFragment(), fragHelper.getManagerBuy(), content_frame, systemFragmentManager);


        fragHelper.getManagerWallet().addFragment(new WalletTopFragment(), fragHelper.getManagerWallet(), content_frame, systemFragmentManager);


        fragHelper.getManagerSettings().addFragment(new SettingsTopFragment(), fragHelper.getManagerSettings(), content_frame, systemFragmentManager);


    }


    private void findView() {

        mTabLayout = findViewById(R.id.bottom_navigation_layout);
        mFragmentContainer = findViewById(R.id.content_frame);
        memoCumulative = findViewById(R.id.memo_cumulative_layout);
        drawer = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_layout_content);

    }


    private void initTabLayout() {

        // Returning false leaves the previous tab selected in the bar. Returning true accepts the
        // tap.
        mTabLayout.setOnNavigationItemSelectedListener(item -> {

            // Taps that arrive while the bar is animating are ignored.
            if (mTabLayout.isAnimating()) {
                return false;
            }
            // While a memo is being edited, the tap is refused and a discard dialog is shown
            // instead. On confirm, the flag is cleared, the old tab is popped back to its root,
            // the stack switches to the tapped tab, and the bar selection is set in code.
            if (StaticObject.isEditMemo()) {
                // add dialog
                DialogUtils.showCustomDialog(getSupportFragmentManager(), getString(R.string.edit_discard), v -> {

                    StaticObject.setEditMemo(false);
                    returnRootFragment(itemIdToPosition(currentItemId));
                    selectFragManager(itemIdToPosition(item.getItemId()));

                    currentItemId = item.getItemId();
                    mTabLayout.setSelectedItemId(currentItemId);

                }, null);

                return false;
            }

            // The cumulative memo overlay stays visible only when the user moves to the Sell tab;
            // any other tab hides it.
            if (StaticObject.isShowMemoCumulative() && itemIdToPosition(item.getItemId()) != Tabs.SELL) {
                memoCumulative.setVisibility(View.GONE);
            }


            sendTrackingId(item.getItemId());

            // Tapping the tab that is already selected pops that tab to its root instead of
            // switching stacks.
            if (currentItemId == item.getItemId()) {
                returnRootFragment(itemIdToPosition(item.getItemId()));
            } else {

                // 画面遷移・タブ遷移実行

                selectFragManager(itemIdToPosition(item.getItemId()));
                currentItemId = item.getItemId();

            }

            return true;

        });

    }

    public FooterBottomNavigationView getTabLayout() {
        return mTabLayout;
    }

    public ViewGroup getFragmentContainer() {
        return mFragmentContainer;
    }

    private void initFMSReceiver() {

        // Maximum priority places this receiver first among ordered-broadcast receivers for the
        // action.
        IntentFilter filter = new IntentFilter(FMS_ACTION);
        filter.setPriority(Integer.MAX_VALUE);

        registerReceiver(gcmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // The launch intent is fed through the receiver right away. It is routed only if
        // isUiActivityCreated is already true; this instance sets that flag near the end of
        // onCreate, and intentAction routes the launch intent there.
        gcmReceiver.onReceive(this, getIntent());

    }

    private final BroadcastReceiver gcmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while no main screen exists are dropped rather than routed.
            if (StaticObject.isUiActivityCreated()) {
                intentAction(intent);
            }

        }

    };

    /**
     * The branches work as follows. When display_dialog is true, only a dialog is shown and
     * navigation waits for its button. Button "1" shows a single button with the cancel label,
     * which routes when tapped. Button "2" shows OK, which routes, and cancel, which does nothing.
     * An empty or other button value shows nothing. For a first-time user whose type is neither
     * agree nor tpl_detail, routing happens only through the stored mail-activation flag. All
     * other intents route directly.
     */
    public void intentAction(Intent intent) {

        // With no extras there is nothing to route, so the method returns immediately.
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("display_dialog") && bundle.getBoolean("display_dialog")) {

            String title = this.getString(R.string.push_dialog_title);
            String notice = bundle.getString("body");
            String ok = this.getString(R.string.push_dialog_btn_positive);
            String cancel = this.getString(R.string.push_dialog_btn_negative);
            String button = bundle.getString("button");

            if (!TextUtils.isEmpty(button)) {
                if (TextUtils.equals(button, "1")) {

                    DialogUtils.showCustomOKDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.NOTICE, notice, cancel, v -> transitionUrlSchemePage(intent));

                } else if (TextUtils.equals(button, "2")) {

                    DialogUtils.showCustomDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.NOTICE, notice,
                            ok, v -> transitionUrlSchemePage(intent), cancel, null);

                }
            }

        } else if (StaticObject.isFirstTime() && !(StaticObject.isFirstTime() && (TextUtils.equals(bundle.getString("type"), "agree") || TextUtils.equals(bundle.getString("type"), "tpl_detail")))) {

            // Flag "1", "4" or "5" injects a confirmMailTransition value that becomes the page
            // type when the intent has no url. For example, flag "4" gives register_invoice, which
            // transitionPage sends to SETTING_ACCOUNT before clearing the flag. Any other flag
            // value routes nothing.
            if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "1")) {
                bundle.putString("confirmMailTransition", "reidentify");
                bundle.putString("isMailConfirmSuccess", "toTakeOver");
                // The edited bundle is put back into the intent because transitionUrlSchemePage
                // reads the extras from the intent again.
                intent.putExtras(bundle);
                transitionUrlSchemePage(intent);
            } else if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "4")) {
                bundle.putString("confirmMailTransition", "register_invoice");
                bundle.putString("isMailConfirmSuccess", "toInvoice");
                intent.putExtras(bundle);
                transitionUrlSchemePage(intent);
            } else if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "5")) {
                bundle.putString("confirmMailTransition", "invite");
                intent.putExtras(bundle);
                transitionUrlSchemePage(intent);
            }

        } else {
            transitionUrlSchemePage(intent);
        }

    }

    private void transitionAdmissionQuestionnaire(Intent intent) {

        Bundle bundle = intent.getExtras();

        // The check groups as: bundle null, or both type and confirmMailTransition empty. The
        // questionnaire opens only for such plain launches, and only when the stored answer is the
        // string "false".
        if (bundle == null || TextUtils.isEmpty(bundle.getString("type")) && TextUtils.isEmpty(bundle.getString("confirmMailTransition"))) {
            if (TextUtils.equals(SaveAppData.getAnswerAdmissionQuestionnaire(this), "false")) {

                // The home-top screen event is tracked one second after the questionnaire is
                // shown.
                new Handler(Looper.getMainLooper()).postDelayed(() -> ReproUtils.track("screen_home_top"), 1000);

                TransitionUtils.showAdmissionQuestionnaire(this);

            }

        }

    }

    private void transitionUrlSchemePage(Intent intent) {

        Bundle data = intent.getExtras();

        if (data == null) {
            return;
        }

        // During a memo edit, routing is deferred behind the discard dialog. Confirming clears the
        // flag and retries with the same intent; cancelling drops the navigation.
        if (StaticObject.isEditMemo()) {
            // add dialog

            DialogUtils.showCustomDialog(getSupportFragmentManager(), getString(R.string.edit_discard), v -> {
                StaticObject.setEditMemo(false);
                transitionUrlSchemePage(intent);
            }, null);

            return;

        }

        // The work is posted to the main looper, so it runs after the current message; when this
        // path starts in onCreate, that means after setup finishes.
        new Handler(getMainLooper()).post(() -> {
            String pushScene = data.getString("scene");
            // A scene extra that maps to a non-empty tracking id is logged and sent as an
            // analytics event before routing.
            String push_tra_id = FirebaseAnalyticsUtils.pushSceneToTrackId(pushScene);
            if (!TextUtils.isEmpty(push_tra_id)) {
                Log.d("push_tra_id", push_tra_id);
                FirebaseAnalyticsUtils.sendEvent(push_tra_id);
            }

            String scheme = null;

            if (!TextUtils.isEmpty(data.getString("url"))) {

                Uri uri = Uri.parse(data.getString("url"));

                scheme = uri.getScheme();

                // For an azkarilink url, the page type comes from the query map. A url query
                // parameter replaces the bundle's url with the inner one and makes webview the
                // default type.
                if (TextUtils.equals(scheme, "azkarilink")) {

                    type = null;

                    Map<String, String> queryMap = CommonUtils.getQueryMap(uri.getQuery());

                    if (queryMap != null) {

                        type = queryMap.get("");

                        if (queryMap.containsKey("url")) {

                            if (TextUtils.isEmpty(type)) {
                                type = "webview";
                            }

                            data.putString("url", queryMap.get("url"));

                        }

                    }

                } else {
                    // Any scheme other than azkarilink opens in a webview with the url unchanged.
                    // For example, an https url gives type webview and the WEBVIEW destination.
                    type = "webview";
                }

            } else {
                // With no url, confirmMailTransition takes precedence over the plain type extra,
                // so that mail-confirmation flows override a type sent in the same bundle.
                if (!TextUtils.isEmpty(data.getString("confirmMailTransition"))) {
                    type = data.getString("confirmMailTransition");
                } else {
                    type = data.getString("type");
                }

            }

            // Every routed bundle is marked as coming from a push before it reaches the
            // destination.
            data.putBoolean("IS_PUSH", true);

            if (!TextUtils.isEmpty(type)) {

                // The scheme is passed along so that transitionPage can honour the destinations
                // that accept only azkarilink urls.
                transitionPage(data, scheme);
            }

        });

    }

    /**
     * Assigned on each routed intent in transitionUrlSchemePage, and read by transitionPage. An
     * azkarilink url whose query map is null leaves it null, so nothing is routed.
     */
    private String type;

    /**
     * Unknown or empty types do nothing. The inquiry, account and info types are honoured only
     * when the scheme is azkarilink, so a plain type extra of inquiry with no url is ignored. The
     * mail-flow cases clear the stored activation flag after transitioning, so that the same
     * redirect is not repeated on a later first-time launch.
     */
    private void transitionPage(Bundle data, String scheme) {

        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "home":

                TransitionUtils.transition(TransitionUtils.Destination.HOME, data);

                break;
            case "inquiry":

                if (!TextUtils.isEmpty(scheme) && TextUtils.equals(scheme, "azkarilink")) {
                    TransitionUtils.transition(TransitionUtils.Destination.INQUIRY, data);
                }

                break;
            case "account":

                if (!TextUtils.isEmpty(scheme) && TextUtils.equals(scheme, "azkarilink")) {

                    TransitionUtils.transition(TransitionUtils.Destination.SETTING_ACCOUNT, data);

                }

                break;
            case "mypage":
            case "config":

                TransitionUtils.transition(TransitionUtils.Destination.SETTINGS, data);

                break;
            case "detail":
                // The trade id is copied under BUNDLE_KEY for the destination. The scene then
                // chooses between the two add-info pages, and TRADE_DETAIL is the fallback.
                data.putSerializable("BUNDLE_KEY", data.getString("trade_id"));

                if (TextUtils.equals(data.getString("scene", ""), "addinfo_done")) {

                    TransitionUtils.transition(TransitionUtils.Destination.ADDINFO_DONE, data);
                    break;
                } else if (TextUtils.equals(data.getString("scene", ""), "cs_addinfo")) {

                    TransitionUtils.transition(TransitionUtils.Destination.ADDINFO, data);
                    break;
                }

                TransitionUtils.transition(TransitionUtils.Destination.TRADE_DETAIL, data);

                break;
            case "tpl_detail":
                data.putString("tpl_id", data.getString("tpl_id"));

                TransitionUtils.transition(TransitionUtils.Destination.STOCK_PRODUCT_DETAIL, data);

                break;
            case "agree":

                TransitionUtils.transition(TransitionUtils.Destination.SHARE_TRADE_MEMO, data);

                break;
            case "trade":
                data.putSerializable("BUNDLE_KEY", data.getString("trade_id"));

                TransitionUtils.transition(TransitionUtils.Destination.TRADE, data);

                break;
            case "coupon":

                TransitionUtils.transition(TransitionUtils.Destination.COUPON, data);

                break;
            case "bank":

                TransitionUtils.transition(TransitionUtils.Destination.BANK, data);

                break;
            case "wallet":

                // The activation flag is cleared only when this wallet visit completes
                // mail-registrant confirmation.
                if (TextUtils.equals(data.getString("isMailConfirmSuccess"), "toMailRegistrant")) {
                    SaveAppData.setMailActivateDestinationFlag(this, "");
                }

                TransitionUtils.transition(TransitionUtils.Destination.WALLET, data);


                break;
            case "withdrawal_history":

                TransitionUtils.transition(TransitionUtils.Destination.WALLET_HISTORY, data);

                // The notice dialog is shown right after the wallet history transition is
                // requested.
                DialogUtils.showCustomOKDialog(getSupportFragmentManager(), BaseCustomAlertDialogFragment.IconType.NOTICE, "Amazonギフト券番号の送信完了\n\nご登録のメールアドレスをご確認ください\n", null);

                break;
            case "normelio":

                TransitionUtils.transition(TransitionUtils.Destination.NORMELIO_TOP, data);

                break;
            case "message":

                TransitionUtils.transition(TransitionUtils.Destination.TRADE_MESSAGE_LIST, data);

                break;

            case "invite":

                TransitionUtils.transition(TransitionUtils.Destination.INVITATION, data);

                if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "5")) {
                    SaveAppData.setMailActivateDestinationFlag(this, "");
                }


                break;

            case "register_invoice":

                TransitionUtils.transition(TransitionUtils.Destination.SETTING_ACCOUNT, data);

                if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "4")) {
                    SaveAppData.setMailActivateDestinationFlag(this, "");
                }


                break;

            case "identify":
            case "reidentify":

                TransitionUtils.transition(TransitionUtils.Destination.SETTING_ACCOUNT, data);

                if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(this), "1")) {
                    SaveAppData.setMailActivateDestinationFlag(this, "");
                }

                break;

            case "transition_idpw":

                // Shows a progress dialog, then fetches the profile. Both callbacks hide the
                // dialog. A success that is a ProfileListReceiveBean opens ID/password
                // registration with the fetched mail and pass; any other success type only hides
                // the dialog, and a failure shows the error dialog.
                DialogUtils.showProgressDialog(this);

                ProfilesListSendBean sendBean = new ProfilesListSendBean(UIActivityMain.this, SaveAppData.getUserId(this));

                new SendApi(this).profilesList(sendBean, new OnResult() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.hideProgressDialog();
                        if (result instanceof ProfileListReceiveBean) {
                            ProfileListReceiveBean bean = (ProfileListReceiveBean) result;
                            // The UI work is run on the UI thread because the shown code does not
                            // establish which thread the callback runs on.
                            runOnUiThread(() -> {

                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isMailAndPassWordRegistered", false);
                                        bundle.putString("mail", bean.mail_txt);
                                        bundle.putString("pass", bean.pass_set);

                                        TransitionUtils.transition(TransitionUtils.Destination.SETTING_IDPW_REGISTER,
                                                bundle);

                                    }
                            );
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(UIActivityMain.this);
                    }
                });

                break;
            case "info":

                if (!TextUtils.isEmpty(scheme) && TextUtils.equals(scheme, "azkarilink")) {

                    TransitionUtils.transition(TransitionUtils.Destination.INFO, data);

                }

                break;
            case "webview":

                TransitionUtils.transition(TransitionUtils.Destination.WEBVIEW, data);

                break;
        }

    }


    /**
     * Pops the given tab's stack to its root. For a stack [A, B, C], clear followed by re-adding
     * gives [A, C], and C is then asked to stop with the given animations, so B is dropped
     * silently and only C's exit is animated. A stack of size 0 or 1 is left as it is.
     */
    public void returnRootFragment(int position) {

        returnRootFragment(fragHelper.getFragManager(position));

    }

    public void returnRootFragment(FragManager fragManager) {

        returnRootFragment(fragManager, R.anim.fade_in, R.anim.fade_out);

    }

    public void returnRootFragment(FragManager fragManager, int enterAnim, int exitAnim) {

        if (fragManager.size() > 1) {
            BaseFragment now = fragManager.getFragment();
            BaseFragment root = fragManager.getFragment(0);
            fragManager.clear();
            if (now != null && root != null) {
                fragManager.addFragment(root, fragManager, content_frame, systemFragmentManager);
                fragManager.addFragment(now, fragManager, content_frame, systemFragmentManager);
                now.stopThisFragment(fragManager, enterAnim, exitAnim);
            }
        }

    }

    private void selectFragManager(int newPosition) {

        selectFragManager(newPosition, null);

    }

    private void selectFragManager(int newPosition, String title) {

        selectFragManager(newPosition, title, true);

    }

    /**
     * Both this method and the systemFragmentManager block are synchronized, so switches are
     * serialized with each other and with back presses. Every visible fragment in every stack gets
     * onStop and is hidden, the current manager is swapped, and the target's top is shown, or
     * added if it is not yet attached. If either top is null, the activity finishes.
     */
    private synchronized void selectFragManager(final int newPosition, final String title, boolean animation) {

        if (title != null) {
            setTitle(title);
        }

        synchronized (systemFragmentManager) {

            FragManager nowFragmanager = ManagerBean.getCurrentFragmanager();

            FragmentTransaction fragmentTransaction = systemFragmentManager.beginTransaction();

            pauseAllFragments(fragmentTransaction);

            hideAllFragments(fragmentTransaction);

            BaseFragment beforeFrag = nowFragmanager.getFragment();

            nowFragmanager = fragHelper.getFragManager(newPosition);//遷移先TopにManager切り替え

            ManagerBean.setCurrentFragmanager(nowFragmanager);

            BaseFragment afterFrag = nowFragmanager.getFragment();

            if (afterFrag == null || beforeFrag == null) {
                finish();
                return;
            }

            // The fragment is told which stack now owns it, so that later pushes and pops from it
            // go to the right tab.
            afterFrag.setFragManager(nowFragmanager);

            // Animations are set before any show, hide or add is queued in this transaction.
            fragmentTransaction.setCustomAnimations(R.anim.fast_fade_in, R.anim.fast_fade_out);


            if (beforeFrag == afterFrag) { // 同一Fragment遷移

                if (afterFrag.isAdded()) {

                    // onStart is called directly to pair with the manual onStop calls made while
                    // hiding; this acts as the tab-visibility signal to the fragments.
                    afterFrag.onStart();
                    fragmentTransaction.show(afterFrag);

                } else {

                    fragmentTransaction.add(content_frame, afterFrag);

                }

            } else { // page遷移

                beforeFrag.onStop();

                if (afterFrag.isAdded()) {

                    fragmentTransaction.hide(beforeFrag);

                    if (animation) {
                        afterFrag.onStart();
                        fragmentTransaction.show(afterFrag);
                    }

                } else {

                    fragmentTransaction.hide(beforeFrag);
                    fragmentTransaction.add(content_frame, afterFrag);

                }

            }

            fragmentTransaction.commit();

        }

    }

    /**
     * Stops and queues a hide for each currently visible fragment in all five stacks, so no
     * fragment from another tab stays on screen after the commit.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {

        FragManager[] fragmanager = fragHelper.getAllFragManagers();

        for (FragManager aFragManager : fragmanager) {
            hideOneTabFragment(aFragManager, fragmentTransaction);
        }

    }

    private void hideOneTabFragment(FragManager fragManager, FragmentTransaction fragmentTransaction) {

        for (int i = 0; i < fragManager.size(); i++) {
            BaseFragment fragment = fragManager.getFragment(i);
            if (fragment != null && fragment.isVisible()) {
                fragment.onStop();
                fragmentTransaction.hide(fragment);
            }
        }

    }

    /**
     * Sends only the manual onStop signal to visible fragments; the transaction is not touched.
     */
    private void pauseOneTabFragment(FragManager fragManager, FragmentTransaction fragmentTransaction) {

        for (int i = 0; i < fragManager.size(); i++) {
            BaseFragment fragment = fragManager.getFragment(i);
            if (fragment != null && fragment.isVisible()) {
                fragment.onStop();
            }
        }

    }

    private void pauseAllFragments(FragmentTransaction fragmentTransaction) {

        FragManager[] fragmanager = fragHelper.getAllFragManagers();

        for (FragManager aFragManager : fragmanager) {
            pauseOneTabFragment(aFragManager, fragmentTransaction);
        }

    }

    /**
     * Converts a Tabs position to a menu id and sets it on the bar only when it differs from the
     * current selection. Out-of-range positions select item1.
     */
    public void selectTab(int index) {

        final FooterBottomNavigationView bottomNavigationView = getTabLayout();
        if (bottomNavigationView != null && bottomNavigationView.getSelectedItemId() != positionToItemid(index)) {
            bottomNavigationView.setSelectedItemId(positionToItemid(index));
        }

    }

    /**
     * A fragment's onBackPressed returning true hands the back press to this activity, while false
     * means the fragment consumed it. A single-page stack exits the app on Home and switches to
     * Home on any other tab; a deeper stack blocks the top from restarting and stops it. A missing
     * manager or top fragment finishes the activity.
     */
    @Override
    public void onBackPressed() {

        synchronized (systemFragmentManager) {

            FragManager manager = ManagerBean.getCurrentFragmanager();

            if (manager == null) {
                finishThis();
                return;
            }

            BaseFragment fragment = manager.getFragment();

            if (fragment != null) {

                boolean isFinish = fragment.onBackPressed();

                if (isFinish) {

                    if (manager.size() <= 1) {
                        if (manager == fragHelper.getManagerHome()) {
                            finishThis();
                        } else {
                            selectTab(Tabs.HOME);
                        }
                    } else {
                        fragment.setCanStartFlag(false);
                        fragment.stopThisFragment();
                    }

                }

                return;

            }

            finishThis();

        }

    }

    private void finishThis() {
        // Finishing is delayed 50 ms on the main looper instead of happening inside the back-press
        // call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> UIActivityMain.this.finish(), 50);
    }

    /**
     * Unknown ids fall back to HOME, so an unexpected item still resolves to a valid stack.
     */
    private int itemIdToPosition(int itemId) {
        int position;
        switch (itemId) {
            case R.id.item1:
                position = Tabs.HOME;
                break;
            case R.id.item2:
                position = Tabs.SELL;
                break;
            case R.id.item3:
                position = Tabs.BUY;
                break;
            case R.id.item4:
                position = Tabs.WALLET;
                break;
            case R.id.item5:
                position = Tabs.SETTINGS;
                break;
            default:
                position = Tabs.HOME;
                break;
        }
        return position;
    }

    private int positionToItemid(int position) {
        int itemId;
        switch (position) {
            case Tabs.HOME:
                itemId = R.id.item1;
                break;
            case Tabs.SELL:
                itemId = R.id.item2;
                break;
            case Tabs.BUY:
                itemId = R.id.item3;
                break;
            case Tabs.WALLET:
                itemId = R.id.item4;
                break;
            case Tabs.SETTINGS:
                itemId = R.id.item5;
                break;
            default:
                itemId = R.id.item1;
                break;
        }
        return itemId;
    }

    /**
     * Sell and Buy send the same event name. An unknown id sends an empty event name.
     */
    private void sendTrackingId(int id) {

        String eventName;

        switch (id) {
            case R.id.item1:
                eventName = "tap_home_tab";
                break;
            case R.id.item2:
            case R.id.item3:
                eventName = "tap_normelio_tab";
                break;
            case R.id.item4:
                eventName = "tap_wallet_tab";
                break;
            case R.id.item5:
                eventName = "tap_settings_tab";
                break;
            default:
                eventName = "";
                break;
        }

        FirebaseAnalyticsUtils.sendEvent(eventName);

    }

    /**
     * Installs the left toolbar button, which toggles the drawer. Each opening first calls
     * initNavigationDrawer, so the coupon count is fetched again and the drawer is locked closed
     * again.
     */
    public void setHamburgerMenuButton() {

        Drawable menuIcon = ContextCompat.getDrawable(UIActivityMain.this, R.drawable.menu_icon);

        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, menuIcon, v -> {

            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                initNavigationDrawer();
                drawer.openDrawer(Gravity.START);
            }

        });

    }

    /**
     * true lets the user swipe the drawer; false locks it closed. Programmatic openDrawer still
     * works while the drawer is locked, which is how the menu button opens it.
     */
    public void setDrawerLockMode(boolean b) {
        drawer.setDrawerLockMode(b ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The drawer is locked first, and its items are built only when the coupon call returns, so
     * the item list stays as it was until then.
     */
    private void initNavigationDrawer() {

        setDrawerLockMode(false);

        SendApi api = new SendApi(UIActivityMain.this);
        SendBean sendBean = new SendBean(UIActivityMain.this);
        // A one-element array lets both callbacks write the label from inside the anonymous class.
        String[] couponLabel = new String[1];
        api.couponsMyinfo(sendBean, new OnResult() {

            @Override
            public void onSuccess(Object result) {

                DialogUtils.hideProgressDialog();
                CouponsInfoReceiveBean couponsInfoReceiveBean = (CouponsInfoReceiveBean) result;

                couponLabel[0] = couponsInfoReceiveBean.getInformation().getUsable_count();

                // A usable count of "3" gives the label クーポン(3). Null, empty or "0" gives the
                // plain label, which is the same one a failed call produces.
                if (couponLabel[0] != null && !couponLabel[0].isEmpty() && !couponLabel[0].equals("0")) {

                    couponLabel[0] = "クーポン(" + couponLabel[0] + ")";
                    showMakeNavigationItem(couponLabel[0]);

                } else {

                    couponLabel[0] = "クーポン";
                    showMakeNavigationItem(couponLabel[0]);

                }

            }

            @Override
            public void onFailed(Object result) {

                couponLabel[0] = "クーポン";
                showMakeNavigationItem(couponLabel[0]);

            }

        });

    }

    public void showMakeNavigationItem(String couponsTitle) {

        runOnUiThread(() -> {

            // Keeps the first child and removes every child after it before adding new rows, so
            // repeated rebuilds do not duplicate items. With only one child, the removal count is
            // 0 and nothing is removed.
            drawerContent.removeViews(1, drawerContent.getChildCount() - 1);

            // Each item pushes its page onto whichever tab stack is current, then closes the
            // drawer if it is open. Help and QR reading open as modal fragments; share opens the
            // system share flow with the stored share text.
            makeNavigationDrawerMenuItem(drawerContent, R.drawable.d_invitation_icon, "友達招待", v -> {
                FragManager manager = ManagerBean.getCurrentFragmanager();
                BaseFragment mFrag = manager.getFragment();

                CouponInvitationFriendFragment invitationFragment = new CouponInvitationFriendFragment();
                mFrag.startFragment(mFrag, invitationFragment);

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            });
            makeNavigationDrawerMenuItem(drawerContent, R.drawable.d_coupon_icon, couponsTitle, v -> {
                FragManager manager = ManagerBean.getCurrentFragmanager();
                BaseFragment mFrag = manager.getFragment();

                CouponTabTopFragment couponTabTopFragment = new CouponTabTopFragment();
                mFrag.startFragment(mFrag, couponTabTopFragment);

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            });
            makeNavigationDrawerMenuItem(drawerContent, R.drawable.d_share_icon, "アズカリをシェア", v -> {
                FragManager manager = ManagerBean.getCurrentFragmanager();
                BaseFragment mFrag = manager.getFragment();

                CommonUtils.shareText(UIActivityMain.this, "アプリを選択", StaticObject.getAppshare_txt(), "");

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            });
            makeNavigationDrawerMenuItem(drawerContent, R.drawable.d_help_icon, "ヘルプ", v -> {
                FragManager manager = ManagerBean.getCurrentFragmanager();
                BaseFragment mFrag = manager.getFragment();

                FirebaseAnalyticsUtils.sendEvent("tap_guide_button");

                GuidePageFragment guidePageFragment = new GuidePageFragment();

                Bundle bundle = new Bundle();
                // isRegistration false opens the guide in its normal, non-registration mode.
                bundle.putBoolean("isRegistration", false);
                guidePageFragment.setArguments(bundle);
                mFrag.startModalFragment(mFrag, guidePageFragment);

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            });
            makeNavigationDrawerMenuItem(drawerContent, R.drawable.d_qr_icon, "約束メモ読取", v -> {
                FragManager manager = ManagerBean.getCurrentFragmanager();
                BaseFragment mFrag = manager.getFragment();

                QrCodeReadingFragment qrCodeReadingFragment = new QrCodeReadingFragment();
                mFrag.startModalFragment(mFrag, qrCodeReadingFragment);

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
            });

        });

    }

    private void makeNavigationDrawerMenuItem(LinearLayout rootLayout, int iconResId, String label, View.OnClickListener click) {

        // The row is inflated with no parent, so when it is added to the vertical layout it gets
        // that layout's default params instead of the layout_ attributes of its root element.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.single_navigation_drawer_menu_item, null);

        ImageView itemIcon = layout.findViewById(R.id.drawer_menu_item_icon);
        TextView itemTitle = layout.findViewById(R.id.drawer_menu_item_title);

        itemIcon.setImageResource(iconResId);
        itemTitle.setText(label);

        layout.setOnClickListener(click);

        // Adds a full-width divider 2 pixels tall after each row, so every item contributes two
        // children: the row and its divider.
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundColor(ContextCompat.getColor(UIActivityMain.this, R.color.C6));

        rootLayout.addView(layout);
        rootLayout.addView(view);

    }

}
