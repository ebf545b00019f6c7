package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.activity.BaseActivity;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.HomeReceiveBean;
import jp.normelio.common.bean.receive.apps.Todo_array;
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.SendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.AlreadyReadHomeToDo;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.HomeToDoListProperty.ToDoType;
import jp.normelio.common.property.LocalToDoReadProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.common.webview.CustomWebviewClient;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnPageFinished;
import jp.normelio.listener.OnResult;

/**
 * ホーム画面表示を行うクラス
 */
public class HomeTopWebviewFragment extends BaseFragment {
    /**
     * Its navigation history drives both the toolbar back button and onBackPressed.
     */
    private WebView webView;
    private FloatingActionButton floatingActionButton;
    /**
     * Created in onViewCreated and used by every request issued in onActive.
     */
    private SendApi sendApi;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_home_top_webview, container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            final Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        sendApi = new SendApi(context);

        // Hidden again by the page-finish callback or by the API callbacks in onActive, whichever
        // runs first.
        DialogUtils.showProgressDialog(context);

        final String homeUrl = Const.HOST_SITE_URL + "/app/home.html";
        final String infoUrl = Const.HOST_SITE_URL + "/info/";

        CustomWebviewClient webviewClient = new CustomWebviewClient();
        // The info URL must match exactly and is replaced by the notice page from StaticObject;
        // URLs that CommonUtils treats as external open in an outer browser. Both cases return
        // true, and every other URL returns false.
        webviewClient.setLoadingProcess(url -> {
            if (url.equals(infoUrl)) {
                CommonUtils.transitionWeb(this, StaticObject.getNotice_page(), false);
                return true;
            } else if (CommonUtils.isOuterBrowserUrl(url)) {
                CommonUtils.startOuterBrowser(HomeTopWebviewFragment.this, url);
                return true;
            }
            return false;
        });

        webView = (WebView) findViewById(R.id.webview);
        webviewClient.setOnPageFinished(onPageFinished());
        webView.setWebViewClient(webviewClient);
        // LOAD_NO_CACHE fetches the home page from the network on every load instead of from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // UserAgentをカスタマイズしてAzkari用のアクセスであるかを判別できるように
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";azkariapp");

        webView.getSettings().setJavaScriptEnabled(true);
        ReproUtils.startWebViewTracking(webView, webviewClient);
        webView.loadUrl(homeUrl);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.make_memo_fab);
        // The floating button goes to the NEW_EDIT destination whatever page the WebView is
        // showing.
        floatingActionButton.setOnClickListener(v -> TransitionUtils.transition(TransitionUtils.Destination.NEW_EDIT));
    }

    @Override
    public void onActive() {
        super.onActive();
        // Tracking for this screen is sent one second after activation through mHandler, while the
        // analytics screen name goes out at once.
        mHandler.postDelayed(() -> ReproUtils.track("screen_home_top"), 1000);
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_home_top");
        // Resets the action bar to the tab layout first; setBackButton then swaps in a back button
        // if the WebView already has history.
        setTabTopFragmentActionBarLayout();
        setBackButton();

        // The home request and the coupon request below are both issued here, and their callbacks
        // run independently of each other.
        sendApi.appsHome(onHomeTopWebviewApiResult());
        // Users without a registered ID and password get the registration dialog on every
        // activation until that state changes.
        if (!StaticObject.isRegisteredIdPw()) {
            DialogUtils.showRegisterIdPwDialog(getParentFragmentManager(), requireActivity(), null);
        }

        // クーポンの数を取得
        sendApi.couponsMyinfo(new SendBean(context), new OnResult() {

            @Override
            public void onSuccess(Object object) {

                DialogUtils.hideProgressDialog();

                if (!(object instanceof CouponsInfoReceiveBean) ) {
                    return;
                } else {
                    CouponsInfoReceiveBean receiveBean = (CouponsInfoReceiveBean) object;

                    runOnUiThread(() -> {
                            BaseActivity baseActivity = (BaseActivity) context;
                            String cnt = receiveBean.getInformation().getUsable_count();
                            // The count is shown only when present and not "0": "3" displays the
                            // count and the badge, while null, "" or "0" clears the badge flag and
                            // hides the badge.
                            if (cnt != null && !cnt.isEmpty() && !cnt.equals("0")) {
                                baseActivity.setCouponCountVisibility(cnt);
                                StaticObject.setLeftBtn2BadgeFlag(true);
                                baseActivity.setCouponBadgeVisibility(true);
                            } else {
                                StaticObject.setLeftBtn2BadgeFlag(false);
                                baseActivity.setCouponBadgeVisibility(false);
                            }
                        });
                }
            }

            @Override
            public void onFailed(Object object) {

                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(HomeTopWebviewFragment.this.getActivity());
                // On failure the coupon badge is cleared, just as for a zero count.
                BaseActivity baseActivity = (BaseActivity) context;
                StaticObject.setLeftBtn2BadgeFlag(false);
                baseActivity.setCouponBadgeVisibility(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected OnPageFinished onPageFinished() {
        return (view, url) -> {
            DialogUtils.hideProgressDialog();
            setBackButton();
        };
    }

    private void setBackButton() {
        // Does nothing while the fragment is inactive, so a page that finishes loading in the
        // background leaves the toolbar alone.
        if (isActive()) {
            if (webView.canGoBack()) {
                // With history, the left toolbar button steps back one page; without it, the tab's
                // default layout is restored.
                setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_arrow_back_black_24dp, view -> webView.goBack());
            } else {
                setTabTopFragmentActionBarLayout();
            }
        }
    }

    private OnResult onHomeTopWebviewApiResult() {
        return new OnResult() {
            @Override
            public void onSuccess(@NonNull Object object) {

                // Any other result type ends the callback with no badge change.
                if (!(object instanceof HomeReceiveBean) ) {
                    return;
                }

                runOnUiThread(() -> {

                    BaseActivity baseActivity = (BaseActivity) context;
                    HomeReceiveBean receiveBean = (HomeReceiveBean) object;
                    // The stored flags are updated even when inactive, but visibility is applied
                    // only while this fragment is active; a trade_message_flag of 1 marks unread
                    // messages, and any other value clears the flag.
                    StaticObject.setRightBtn1BadgeFlag(hasUnreadTodo(receiveBean.todo_array));
                    baseActivity.setMessageBadgeFlag(receiveBean.trade_message_flag == 1);

                    DialogUtils.hideProgressDialog();
                    if (isActive()) {
                        baseActivity.setTodoBadgeVisibility(hasUnreadTodo(receiveBean.todo_array));
                        baseActivity.setMessageBadgeVisibility(receiveBean.trade_message_flag);
                    }

                    // プッシュ通知が有効化どうか確認
                    ProfilesListSendBean sendBean = new ProfilesListSendBean(context, SaveAppData.getUserId(context));
                    // Chained after a successful home response: info_push_id equal to "1" enables
                    // push through ReproUtils.reproPushEnable, and any other value, null included,
                    // disables it.
                    sendApi.profilesList(sendBean, new OnResult() {
                        @Override
                        public void onSuccess(Object object) {

                            if (!(object instanceof ProfileListReceiveBean)) {
                                return;
                            }

                            boolean pushFlag = false;
                            ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) object;
                            if (TextUtils.equals(profileListReceiveBean.info_push_id, "1")) {
                                pushFlag = true;
                            }

                            ReproUtils.reproPushEnable(pushFlag);
                        }
                        @Override
                        public void onFailed(Object object) {
                            DialogUtils.showErrorDialog(getActivity(), object);
                            DialogUtils.hideProgressDialog();
                        }
                    });

                });
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.showErrorDialog(getActivity(), object);
                DialogUtils.hideProgressDialog();
            }
        };
    }

    private boolean hasUnreadTodo(@NonNull List<Todo_array> todo_array) {
        LocalToDoRead localToDoRead = new LocalToDoRead();
        LocalToDoReadProperty property;
        for (LocalTodoType localTodoType : LocalTodoType.values()) {
            property = localToDoRead.getLocalToDoRead(localTodoType.name());
            if (property == null) {
                continue;
            }
            if (localTodoType == LocalTodoType.GUIDE && property.isActionDone()) {
                continue;
            }
            if (localTodoType == LocalTodoType.INVOICE && property.isActionDone()) {
                continue;
            }
            if (!property.isAlreadyRead()) {
                return true;
            }
        }
        for (Todo_array todo : todo_array) {
            if (isShowBadgeTodoFlag(todo)) {
                return true;
            }
        }

        return false;
    }

    private boolean isShowBadgeTodoFlag(@NonNull final Todo_array todo) {

        final ToDoType todoType;
        if ((todoType = stringTodoTypeToEnum(todo.todo_type)) == null) {
            return false;
        }

        final AlreadyReadHomeToDo alreadyReadHomeToDo = new AlreadyReadHomeToDo();

        switch (todoType) {
            // These types keep one read state per type, not per item.
            case pass_info:
            case mail_info:
            case bank_require:
            case bank_buyer:
            case identification_remind_seller:
            case identification_remind_buyer:
            case identification_deny_age:
            case invoice_number:
                // 未読案件があれば true
                return !AlreadyReadHomeToDo.isAlreadyRead(context, todoType.toString());
            case notice:
                // お知らせは notice_id で既読確認
                return !alreadyReadHomeToDo.isAlreadyReadNotice(todo.notice_id);
            // Identity-denial types compare the server's identify_count with the stored count, so
            // a new denial raises the badge again.
            case identification_deny_id:
            case identification_deny_info:
                return isItemCountChk(todoType, todo.identify_count, alreadyReadHomeToDo);
            default:
                // All remaining types are per trade. Without a trade_id there is nothing to
                // compare; otherwise the badge shows unless isAlreadyPropertyEqualParam accepts
                // the stored record for this trade against trade_id, addinfo_count and
                // cancel_count.
                if (TextUtils.isEmpty(todo.trade_id)) {
                    return false;
                }
                return !alreadyReadHomeToDo.isAlreadyPropertyEqualParam(
                        alreadyReadHomeToDo.getAlreadyReadTrade(todoType, todo.trade_id)
                        , todo.trade_id
                        , todo.addinfo_count
                        , todo.cancel_count);
        }
    }

    private ToDoType stringTodoTypeToEnum(String todoType) {
        if (TextUtils.isEmpty(todoType)) {
            return null;
        }
        // Matches on the enum's toString, so the server string must be equal to it exactly, case
        // included.
        for(ToDoType todoTypeArrayElement: ToDoType.values()) {
            if (TextUtils.equals(todoTypeArrayElement.toString(), todoType)) {
                return todoTypeArrayElement;
            }
        }
        return null;
    }

    /**
     * 本人確認否決の際のバッジ対応
     * @return 未読件数かどうか
     */
    public boolean isItemCountChk(ToDoType type, String itemCount, AlreadyReadHomeToDo alreadyReadHomeToDo) {
        // Unread when nothing is stored or the two counts differ as strings: stored "2" with
        // itemCount "3" gives true, stored "3" gives false, and an empty stored value gives true
        // even if itemCount is also empty.
        final String alreadyReadCount = alreadyReadHomeToDo.getAlreadyReadCount(type);
        return TextUtils.isEmpty(alreadyReadCount) || !TextUtils.equals(itemCount, alreadyReadCount);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false after stepping back through the web history, and true only when there is
        // no history to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
