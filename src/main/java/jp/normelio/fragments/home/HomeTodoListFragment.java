/*
 * Shows the home to-do list and routes a tapped row to the screen it points to. Each activation
 * runs init, which shows a progress dialog and starts two chained requests: server time first,
 * then home data from onServertimeResult, with the list built in onResult. makeTodoList merges the
 * server to-dos with locally tracked prompts (guide, memo, coupon, share, profile, invoice) and
 * decides each row's badge from stored read state. Taps reach onTransitionListener, which closes
 * this fragment, switches tab when needed and starts the target fragment from whichever fragment
 * is current after a short delay.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.adapter.HomeToDoListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.HomeReceiveBean;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.receive.apps.Todo_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.AlreadyReadHomeToDo;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.common.property.LocalToDoReadProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.base.ModalCommonFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnTransitionListener;

/**
 * TODOリスト画面
 */

public class HomeTodoListFragment extends BaseFragment {

    /**
     * Gets a linear layout manager, one divider and the adapter in init; its rows come from
     * makeTodoList.
     */
    private RecyclerView todoListView;
    /**
     * Visible only together with introView, when makeTodoList produces an empty list; hidden
     * otherwise.
     */
    private FrameLayout emptyListMsgLayout;
    /**
     * Replaced by a new adapter on every init, so rows from an earlier activation are not kept.
     */
    private HomeToDoListAdapter homeToDoListAdapter;
    /**
     * Shares its click behaviour with introStartBtn; both use a listener from
     * onStartBtnClickListener.
     */
    private Button startBtn;
    private Button aboutMemo;
    /**
     * Intro layout shown when the list is empty; introStartBtn is looked up inside it.
     */
    private View introView;
    private Button introStartBtn;

    /** サーバーから取得したTODO */
    private List<Todo_array> todo_array;

    /**
     * Reassigned when the invoice row is tapped, so it holds whichever request was created last.
     */
    private SendApi sendApi;

    /**
     * Per LocalTodoType record of done flag, read flag, time and trade id; each local prompt row
     * is built only while its type is not done. Recreated on every init.
     */
    private LocalToDoRead localToDoRead;
    /**
     * Instance used for notice, CS template, count and trade read checks in the badge logic; some
     * types use the static AlreadyReadHomeToDo.isAlreadyRead instead.
     */
    private AlreadyReadHomeToDo alreadyReadHomeToDo;


    /**
     * Only inflates the layout without attaching it; views are looked up later in init, which runs
     * from onActive.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_top, container, false);
    }

    /**
     * Does no setup of its own; all view wiring happens in init on each activation.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Sets the title and back button, then runs init, so the list is fetched again every time this
     * screen becomes active.
     */
    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        setTitle("やることリスト");
        init();

        // The launch intent is handled 100 ms later on the handler. The first-time flag is cleared
        // only when the activity is a non-null UIActivityMain, so in any other case it stays set
        // and the launch handling is tried again on the next activation.
        if(StaticObject.isFirstTime()) {
            mHandler.postDelayed(() -> {

                if(isContextUIActivityMain()) {
                    UIActivityMain activity = (UIActivityMain) getActivity();
                    //アプリ起動時の処理を実行
                    if(activity != null) {
                        activity.intentAction(activity.getIntent());

                        //アプリ起動時の処理を実行した後、アプリ起動時の処理実行フラグをオフにする
                        StaticObject.setFirstTime(false);
                    }
                }
            }, 100);
        }
    }

    /**
     * 画面初期化
     */
    private void init() {

        // Both views are needed by makeTodoList to switch between the list and the empty/intro
        // state.
        introView = findViewById(R.id.introduce_layout);
        emptyListMsgLayout = (FrameLayout) findViewById(R.id.todo_empty_msg);

        // The dialog stays up across two chained requests, server time and then home data. It is
        // hidden in onResult, or when the server time request fails.
        DialogUtils.showProgressDialog(context);

        // New store objects on each init, so the read and done state is taken fresh for this
        // activation.
        localToDoRead = new LocalToDoRead();
        alreadyReadHomeToDo = new AlreadyReadHomeToDo();

        sendApi = new SendApi(context);
        // First step of the chain; on success onServertimeResult stores the server time and sends
        // the home request, and that result reaches onResult. The views and adapter set up below
        // are used when the chain ends in makeTodoList.
        sendApi.appsServertime(onServertimeResult());

        todoListView = (RecyclerView) findViewById(R.id.home_top_list);

        startBtn = (Button) findViewById(R.id.start_btn);
        startBtn.setOnClickListener(onStartBtnClickListener());

        // Looked up inside introView rather than the whole screen, since both start buttons use
        // the same id start_btn.
        introStartBtn = introView.findViewById(R.id.start_btn);
        introStartBtn.setOnClickListener(onStartBtnClickListener());

        aboutMemo = (Button) findViewById(R.id.about_memo_btn);
        // Opens the how-to-write page. A URL that CommonUtils.isOuterBrowserUrl accepts is opened
        // in another browser; any other URL is shown in the in-app web screen as a modal.
        aboutMemo.setOnClickListener(v -> {
            String url = StaticObject.getHowto_write_page();
            if(CommonUtils.isOuterBrowserUrl(url)) {
                //他ブラウザでURLを開く
                CommonUtils.startOuterBrowser(this, url);

            } else {
                final WebViewFragment webView = new WebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putBoolean("isModal", true);
                webView.setArguments(arguments);
                // The third argument true opens the web screen as a modal, the same way
                // transitionWeb below does.
                CommonUtils.transitionWeb(this, url, true);
            }

        });

        // Gives the adapter the no_image_small drawable as its empty drawable.
        homeToDoListAdapter = new HomeToDoListAdapter(context);
        homeToDoListAdapter.setEmptyDrawable(ContextCompat.getDrawable(context, R.drawable.no_image_small));

        todoListView.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView survives across activations while init runs each time, so the count
        // check keeps a second divider from being added on every return to this screen.
        if(todoListView.getItemDecorationCount() == 0) {
            todoListView.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(getContext()).getOrientation()));
        }
        todoListView.setAdapter(homeToDoListAdapter);
    }

    //BODY部分生成
    private OnResult onResult() {
        // Last step of the chain. Only a HomeReceiveBean result stores the to-dos, rebuilds the
        // list and hides the progress dialog shown in init.
        return new OnResult() {
            @Override
            public void onSuccess(Object result) {
                if(result instanceof HomeReceiveBean) {
                    HomeReceiveBean object = (HomeReceiveBean)result;
                    todo_array = object.todo_array;
                    makeTodoList();

                    DialogUtils.hideProgressDialog();
                }
            }

            @Override
            public void onFailed(Object result) {
                DialogUtils.showErrorDialog(getActivity(), result);
                DialogUtils.hideProgressDialog();

            }
        };
    }

    /**
     * TODOリスト作成
     */
    synchronized private void makeTodoList() {
        // mailList becomes the final list in insertion order, and tradeList is appended to it at
        // the end. Example: guide not done, server sends [agree, mail_info], memo prompt not done,
        // nothing else pending: the rows are guide, mail_info, make memo, agree.
        List<HomeToDoListProperty> mailList = new ArrayList<>();
        List<HomeToDoListProperty> tradeList = new ArrayList<>();

        //初見時のみ表示される箱
        if(!localToDoRead.isActionDone(LocalTodoType.GUIDE)) {
            // Supplies the stored time, trade id and read flag for the guide row's subtitle and
            // badge.
            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.GUIDE.name());
            HomeToDoListProperty listProperty = new HomeToDoListProperty();
            listProperty.setTitleText("アズカリの利用の流れを確認しよう");
            String subTitle = !TextUtils.isEmpty(localToDoReadProperty.getTradeId()) ? ("#" + localToDoReadProperty.getTradeId() + "　") + CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime()) : CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime());
            listProperty.setSubTitleText(subTitle);
            listProperty.setDestination(HomeToDoListProperty.Destination.GUIDE);

            listProperty.setToDoType(HomeToDoListProperty.ToDoType.guide);
            // The badge stays on until the local record for this type is marked read.
            listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
            listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

            mailList.add(listProperty);
        }

        //サーバーから取得したTodoを生成（mail_infoは先頭側、それ以外は末尾に追加）
        if(todo_array != null) {
            for (Todo_array todo : todo_array) {

                HomeToDoListProperty.ToDoType toDo_type = stringTodoTypeToEnum(todo.todo_type);
                HomeToDoListProperty listProperty = new HomeToDoListProperty();
                listProperty.setTitleText(todo.txt);

                //取引遷移の処理 アイコン表示
                if(tradeDestination(toDo_type) != null) {
                    listProperty.setShowTradeId(false);
                    listProperty.setShowTplId(false);

                    if(tradeDestination(toDo_type) == HomeToDoListProperty.Destination.STOCK_PRODUCT) {
                        listProperty.setShowTplId(true);

                    } else if(!TextUtils.isEmpty(todo.trade_id)) {
                        listProperty.setShowTradeId(true);
                    }

                    if(TextUtils.equals(toDo_type.toString(), "agree") && !TextUtils.isEmpty(todo.paylimit)) {
                        String payLimit = "(支払期限：" + CommonUtils.dateHyphenToSlash(todo.paylimit) +")";
                        listProperty.setPayLimit(payLimit);
                    }
                }

                // Subtitle and icon come straight from the server fields; the icon is given as a
                // URL path, unlike the local rows, which use a drawable.
                listProperty.setSubTitleText(todo.subtitle);
                listProperty.setIconUrlPath(todo.img);

                //バッジを表示するか
                listProperty.setShowBadge(isShowBadgeTodoFlag(todo));

                //TODOのID
                listProperty.setTodo_id(todo.todo_id);

                listProperty.setTrade_id(todo.trade_id);
                //CS用テンプレート
                listProperty.setTpl_id(todo.tpl_id);

                //キャンセル理由送信回数
                listProperty.setCancel_count(todo.cancel_count);

                //追加情報送信回数
                listProperty.setAddinfo_count(todo.addinfo_count);
                //お知らせ
                listProperty.setNotice_id(todo.notice_id);

                listProperty.setDestination(tradeDestination(toDo_type));
                //todo種別
                listProperty.setToDoType(toDo_type);
                //件数表示
                listProperty.setCount(countChk(todo));

                //商品名
                listProperty.setItemName(todo.item_name_txt);

                // 取引相手のニックネーム
                listProperty.setPartnerNickName(todo.nickname_txt);

                // 最終更新日 (changed_date)
                listProperty.setTodoDate(CommonUtils.dateHyphenToKanjiYMD(todo.changed_date));

                //mail info
                if(toDo_type != null && TextUtils.equals(toDo_type.toString(), "mail_info")) {

                    // mail_info rows go into the front list, so they sit among the local prompts
                    // after the guide row and before the memo, coupon, share, profile and invoice
                    // rows.
                    mailList.add(listProperty);

                } else {
                    // Every other server to-do, including unknown types, goes after all local
                    // prompt rows.
                    tradeList.add(listProperty);
                }
            }
        }

        //Azkariメモ作成はローカルの判定
        if(!localToDoRead.isActionDone(LocalTodoType.MAKE_NORMELIO_MEMO)) {
            // Same pattern as the guide row: the stored record gives the subtitle time, optional
            // trade id prefix and badge.
            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.MAKE_NORMELIO_MEMO.name());
            HomeToDoListProperty listProperty = new HomeToDoListProperty();
            listProperty.setTitleText("約束メモを作ろう");
            String subTitle = !TextUtils.isEmpty(localToDoReadProperty.getTradeId()) ? ("#" + localToDoReadProperty.getTradeId() + "　") + CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime()) : CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime());
            listProperty.setSubTitleText(subTitle);
            listProperty.setDestination(HomeToDoListProperty.Destination.MAKE_MEMO);

            listProperty.setToDoType(HomeToDoListProperty.ToDoType.make_memo);
            listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
            listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

            mailList.add(listProperty);
        }

        // Unlike the other prompts, the coupon subtitle never gets a trade id prefix, only the
        // time-ago text.
        if(!localToDoRead.isActionDone(LocalTodoType.GET_COUPON)) {
            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.GET_COUPON.name());
            HomeToDoListProperty listProperty = new HomeToDoListProperty();
            listProperty.setTitleText("友達招待でクーポンを獲得しよう");
            listProperty.setSubTitleText(CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime()));
            listProperty.setDestination(HomeToDoListProperty.Destination.GET_COUPON);

            listProperty.setToDoType(HomeToDoListProperty.ToDoType.get_coupon);
            listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
            listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

            mailList.add(listProperty);
        }

        // The share prompt needs a trade to point at: it is built only when a record exists and
        // holds a trade id.
        if(!localToDoRead.isActionDone(LocalTodoType.SHARE)) {

            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.SHARE.name());

            if(localToDoReadProperty != null && !TextUtils.isEmpty(localToDoReadProperty.getTradeId())) {

                // This stored trade id becomes the row's trade id, so tapping it opens that
                // trade's detail.
                String storedTradeId = localToDoReadProperty.getTradeId();

                HomeToDoListProperty listProperty = new HomeToDoListProperty();
                listProperty.setTitleText("約束メモをシェアしましょう");
                String subTitle = !TextUtils.isEmpty(localToDoReadProperty.getTradeId()) ? ("#" + localToDoReadProperty.getTradeId() + "　") + CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime()) : CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime());
                listProperty.setSubTitleText(subTitle);
                listProperty.setDestination(HomeToDoListProperty.Destination.TRADE_DETAIL);
                listProperty.setTrade_id(storedTradeId);

                listProperty.setToDoType(HomeToDoListProperty.ToDoType.memo_share);
                listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
                listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

                mailList.add(listProperty);
            }
        }

        //プロフィール変更
        if(!localToDoRead.isActionDone(LocalTodoType.PROFILE_EDIT)) {
            // Profile prompt built in the same way as the guide and memo rows.
            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.PROFILE_EDIT.name());
            HomeToDoListProperty listProperty = new HomeToDoListProperty();
            listProperty.setTitleText("プロフィールを変更しよう");
            String subTitle = !TextUtils.isEmpty(localToDoReadProperty.getTradeId()) ? ("#" + localToDoReadProperty.getTradeId() + "　") + CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime()) : CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime());
            listProperty.setSubTitleText(subTitle);
            listProperty.setDestination(HomeToDoListProperty.Destination.PROFILE_EDIT);

            listProperty.setToDoType(HomeToDoListProperty.ToDoType.change_profile);
            listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
            listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

            mailList.add(listProperty);
        }

        //インボイス登録番号
        if(!localToDoRead.isActionDone(LocalTodoType.INVOICE)) {
            // The invoice subtitle has two lines: a fixed note, a newline, then the time-ago text.
            LocalToDoReadProperty localToDoReadProperty = localToDoRead.getLocalToDoRead(LocalTodoType.INVOICE.name());
            HomeToDoListProperty listProperty = new HomeToDoListProperty();
            listProperty.setTitleText("インボイス登録番号の登録");
            String subMsg = "※必要に応じてご登録をお願いします。" + "\n" + CommonUtils.genarateTimeAgoMessage(localToDoReadProperty.getTime());
            listProperty.setSubTitleText(subMsg);
            listProperty.setDestination(HomeToDoListProperty.Destination.SETTING_INVOICE);

            listProperty.setToDoType(HomeToDoListProperty.ToDoType.invoice_number);
            listProperty.setShowBadge(!localToDoReadProperty.isAlreadyRead());
            listProperty.setIconDrawable(ContextCompat.getDrawable(context, R.drawable.azukari_logo_circle));

            mailList.add(listProperty);
        }

        // Server trade rows are appended last, after every local prompt.
        for(HomeToDoListProperty bean : tradeList) {
            mailList.add(bean);
        }

        // The list may be built off the UI thread, so view and adapter updates are posted to it.
        // With an empty list the intro view and the empty message are shown, and the adapter is
        // cleared.
        runOnUiThread(() -> {
            // The transition listener is attached only when there are rows to tap.
            if(!mailList.isEmpty()) {

                introView.setVisibility(View.GONE);
                emptyListMsgLayout.setVisibility(View.GONE);
                homeToDoListAdapter.setData(mailList);
                homeToDoListAdapter.setOnTransitionListener(onTransitionListener());
                homeToDoListAdapter.notifyDataSetChanged();

            } else {
                //初回のみ表示するタイプの画面表示
                introView.setVisibility(View.VISIBLE);
                emptyListMsgLayout.setVisibility(View.VISIBLE);
                // The empty list is still passed to the adapter so that rows left from an earlier
                // build are cleared.
                homeToDoListAdapter.setData(mailList);
                homeToDoListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns identify_count as it is, or null when it is empty, so an empty string and a missing
     * count both become null.
     */
    private String countChk(Todo_array todo_array) {
        String str = null;
        if(!TextUtils.isEmpty(todo_array.identify_count)) {
            str = todo_array.identify_count;
        }
        return str;
    }

    /**
     * Maps a to-do type to the screen a tap opens. Null, and any type without a case (for example
     * guide or item_listed), gives null; makeTodoList uses that null to skip the ID display flags.
     */
    private HomeToDoListProperty.Destination tradeDestination(HomeToDoListProperty.ToDoType type) {

        if(type != null) {

            // Several types share a destination: the nine trade-progress types go to
            // NORMELIO_LOCK, and all four identification types go to IDENTIFICATION.
            switch(type) {
                case mail_info:
                    return HomeToDoListProperty.Destination.SETTING_MAIL;

                case pass_info:
                    return HomeToDoListProperty.Destination.SETTING_PASS;

                case invoice_number:
                    return HomeToDoListProperty.Destination.SETTING_INVOICE;

                case cs_addinfo:
                    return HomeToDoListProperty.Destination.CS_ADD_INFO;

                case agree:
                case pay_in_seller:
                case pay_in_buyer:
                case unlockmotion:
                case unlockreceive:
                case rating:
                case cancel_motion:
                case addinfo_done:
                case cancel_done:
                    // Used by makeTodoList's ID flags: these rows show the trade id when one is
                    // present.
                    return HomeToDoListProperty.Destination.NORMELIO_LOCK;

                case notice:
                    return HomeToDoListProperty.Destination.CS_NOTICE;

                case identification_remind_seller:
                case identification_remind_buyer:
                case identification_deny_id:
                    return HomeToDoListProperty.Destination.IDENTIFICATION;
                case identification_deny_info:
                    return HomeToDoListProperty.Destination.IDENTIFICATION;

                case bank_require:
                case bank_buyer:
                    return HomeToDoListProperty.Destination.WALLET_TOP_PROFILE;

                case cancel_fee_done:
                    return HomeToDoListProperty.Destination.REFUND_GUIDANCE;

                case buyer_payment_error:
                    return HomeToDoListProperty.Destination.WALLET_TOP;

                case identification_deny_age:
                    return HomeToDoListProperty.Destination.DENY_AGE;

                case cs_addinfo_customer:
                    return HomeToDoListProperty.Destination.ADD_REASON;

                case cs_tplapproval_not:
                case cs_tpladdinfo:
                case cs_tpladdinfo_tmpstop:
                case cs_tplsale_deny:
                case cs_tplsale_allow:
                    // Template types; makeTodoList shows the template id for them instead of the
                    // trade id.
                    return HomeToDoListProperty.Destination.STOCK_PRODUCT;
            }
        }
        return null;
    }

    /**
     * 通知バッジを表示するか表示しないかの判定の処理
     */
    private boolean isShowBadgeTodoFlag(Todo_array todo_array) {

        // Parsed again from the raw string, so an unknown type gets no badge by reaching the final
        // return.
        HomeToDoListProperty.ToDoType _enum = stringTodoTypeToEnum(todo_array.todo_type);

        if(_enum != null) {

            switch(_enum) {

                case mail_info:
                case cs_addinfo:
                case identification_expired:
                case parent_agree_need:
                case parent_return_over:
                    // Read state is keyed only by the type name, so once a type is marked read,
                    // every row of that type loses its badge.
                    return !AlreadyReadHomeToDo.isAlreadyRead(context, _enum.toString());

                //item追加の判定
                case item_listed:
                case item_locked:
                    return !AlreadyReadHomeToDo.isAlreadyRead(context, _enum.toString());

                //pass設定の判定
                case pass_info:
                    return !AlreadyReadHomeToDo.isAlreadyRead(context, _enum.toString());

                //カウント付き取引メモ
                case unlockmotion:
                case rating:
                    // The badge depends on whether the server count differs from the stored count;
                    // see isItemCountChk.
                    return isItemCountChk(_enum, todo_array.identify_count);

                //お知らせ既読管理
                case notice:
                    // Notices are tracked per notice id, so each new notice has its own badge.
                    return !alreadyReadHomeToDo.isAlreadyReadNotice(todo_array.notice_id);

                //取引IDは存在せず、テンプレートID存在。お品物の名前表示
                case cs_tplapproval_not:
                case cs_tpladdinfo:
                case cs_tpladdinfo_tmpstop:
                case cs_tplsale_deny:
                case cs_tplsale_allow:
                    // Template rows are tracked by template id together with the raw type string,
                    // so the same template under a different type is tracked separately.
                    return !alreadyReadHomeToDo.isAlreadyReadCsTpl(todo_array.tpl_id, todo_array.todo_type);

                default:
                    //取引IDを持つ取引に関するリストアイテムの判定
                    if(TextUtils.isEmpty(todo_array.trade_id)) {
                        // A type without a case and without a trade id never shows a badge. With a
                        // trade id, the badge shows unless the stored record for that type and
                        // trade matches the current trade id, addinfo count and cancel count.
                        return false;
                    }
                //それ以外は全て件数判定
                    return !alreadyReadHomeToDo.isAlreadyPropertyEqualParam(
                            alreadyReadHomeToDo.getAlreadyReadTrade(_enum, todo_array.trade_id),
                            todo_array.trade_id, todo_array.addinfo_count, todo_array.cancel_count
                    );
            }
        }
        // Reached only when the type string is empty or unknown.
        return false;
    }

    /**
     * カウントの比較
     */
    public boolean isItemCountChk(HomeToDoListProperty.ToDoType todoType, String count) {
        // Stored count for this type; the badge shows when none is stored or the new count
        // differs. Example: stored "2", server "3" gives true; both "3" gives false; server null
        // with stored "3" gives true.
        String keepCount = alreadyReadHomeToDo.getAlreadyReadCount(todoType);

        return TextUtils.isEmpty(keepCount) || !TextUtils.equals(count, keepCount);
    }

    /**
     * Exact, case-sensitive match against each constant's toString(); empty input returns null
     * before the loop.
     */
    private HomeToDoListProperty.ToDoType stringTodoTypeToEnum(String todo_type) {
        if(TextUtils.isEmpty(todo_type)) return null;
        for (HomeToDoListProperty.ToDoType eNumType : HomeToDoListProperty.ToDoType.values()) {
            if (TextUtils.equals(eNumType.toString(), todo_type)) {
                return eNumType;
            }
        }
        return null;
    }

    /**
     * The first callback opens a fragment directly; the second routes by the Destination stored in
     * the bundle.
     */
    private OnTransitionListener onTransitionListener() {
        return new OnTransitionListener() {
            @Override
            public void onTransition(@NonNull BaseFragment fragment) {
                // The current fragment is read only after the 250 ms delay, not at tap time.
                // ModalCommonFragment instances are opened as modals, all others as normal pushes.
                stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);
                mHandler.postDelayed(() -> {
                    BaseFragment baseFragment = ManagerBean.getCurrentFragmanager().getFragment();

                    if(baseFragment != null && fragment != null) {

                        if(fragment instanceof ModalCommonFragment) {
                            baseFragment.startModalFragment(baseFragment, fragment);
                        } else {
                            baseFragment.startFragment(baseFragment, fragment);
                        }

                    }

                }, 250);

            }

            @Override
            public void onTransition(@NonNull BaseFragment fragment, @NonNull Bundle bundle) {

                // Nothing happens unless the bundle's "TRANSITION" entry is a Destination;
                // destinations without a case below also do nothing here.
                if(bundle != null && bundle.getSerializable("TRANSITION") instanceof HomeToDoListProperty.Destination) {
                    HomeToDoListProperty.Destination destination = (HomeToDoListProperty.Destination) bundle.getSerializable("TRANSITION");

                    if(destination != null) {

                        switch(destination) {

                            case IDENTIFICATION:
                            case SETTING_MAIL:
                            case SETTING_PASS:
                            case SETTING_BANK:
                            case SETTING_ACCOUNT:
                            case PROFILE_EDIT:
                            case SETTING:
                                // Identification, settings and profile rows all open on tab 4
                                // without passing the bundle.
                                transition(fragment, 4);
                                break;

                            case REFUND_GUIDANCE:
                            case WALLET_TOP_PROFILE:
                                // These two pass the bundle on to the target fragment; WALLET_TOP
                                // below uses the same tab without it.
                                transition(fragment, 3, bundle);
                                break;

                            case WALLET_TOP:
                                transition(fragment, 3);
                                break;

                            case TRADE_DETAIL:
                            case CS_ADD_INFO:
                            case ADD_REASON:
                            case GET_COUPON:
                            case NORMELIO_LOCK:
                                // This fragment is closed first. If the target fragment carries a
                                // trade id as its serializable argument, the tab is switched to
                                // that trade's data before it opens; otherwise it opens on tab 1.
                                stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);

                                //前画面の取引IDを切り替える
                                if(!TextUtils.isEmpty((String) fragment.getArgumentsSerializable())){
                                    TransitionUtils.changeTabFromTradeData((String) fragment.getArgumentsSerializable(), new OnResult() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            mHandler.post(() -> {
                                                // On the UI thread: return to the root fragment,
                                                // then start the target after 250 ms from whichever
                                                // fragment is current by then.
                                                returnRootFragment();

                                                mHandler.postDelayed(() -> {
                                                    BaseFragment baseFragment = ManagerBean.getCurrentFragmanager().getFragment();

                                                    if(baseFragment != null && fragment != null) {
                                                        baseFragment.startFragment(baseFragment, fragment);
                                                    }
                                                }, 250);
                                            });
                                        }

                                        @Override
                                        public void onFailed(Object result) {
                                            DialogUtils.showErrorDialog(getActivity(), result);
                                            // On failure no navigation happens; the error is shown
                                            // and any progress dialog is hidden.
                                            DialogUtils.hideProgressDialog();
                                        }
                                    });

                                } else {
                                    transition(fragment, 1);
                                }

                                break;

                            case MAKE_MEMO:
                                transition(fragment, 1);
                                break;

                            case SETTING_INVOICE:
                            {
                                // Fetches the profile to decide whether login settings are needed
                                // before the invoice screen.
                                sendApi = new SendApi(context);
                                sendApi.profilesList(new ProfilesListSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        DialogUtils.hideProgressDialog();
                                        if (result instanceof ProfileListReceiveBean) {

                                            LocalToDoRead toDoRead = new LocalToDoRead();
                                            // The invoice prompt is marked done as soon as the
                                            // profile arrives, before the user decides in the
                                            // dialog.
                                            toDoRead.setActionDoneFlag(LocalTodoType.INVOICE, true);
                                            ProfileListReceiveBean profileInfo = (ProfileListReceiveBean)result;
                                            // No mail address and pass_set "0" means login
                                            // settings are missing. The user is asked first: yes
                                            // opens tab 4, no rebuilds the list. With either one
                                            // present, tab 4 opens directly.
                                            if(TextUtils.isEmpty(profileInfo.mail_txt) && TextUtils.equals(profileInfo.pass_set, "0")) {
                                                DialogUtils.showCustomDialog(getSysFragmentManager(),
                                                        "インボイス登録番号の登録\n\n登録にはログイン設定(メールアドレス・PW)が必要です。設定しますか？\n",
                                                        v -> runOnUiThread(() -> transition(fragment, 4)),
                                                        v -> runOnUiThread(() -> makeTodoList()));

                                            } else {
                                                runOnUiThread(() -> transition(fragment, 4));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Object result) {
                                        // Only the error dialog is shown here; there is no
                                        // navigation.
                                        DialogUtils.showErrorDialog((FragmentActivity)context, result);
                                    }
                                });

                            }
                                break;

                            case STOCK_PRODUCT:
                                // Template rows open on tab 1 and pass the bundle to the target.
                                transition(fragment, 1, bundle);
                                break;

                            case DENY_AGE:
                                // Age-denial and notice rows open a web page from StaticObject
                                // instead of a fragment.
                                transitionWeb(StaticObject.getParent_agree_page());
                                break;

                            case CS_NOTICE:
                                transitionWeb(StaticObject.getNotice_page());
                                break;

                        }
                    }
                }
            }
        };
    }


    /**
     * タブ変更画面遷移処理
     */
    private void transition(BaseFragment fragment, int tabType) {
        // Closes this fragment, switches to tabType and returns that tab to its root. The target
        // is started 250 ms later from the fragment that is current at that time; it is skipped if
        // there is none.
        stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);
        TransitionUtils.changeTab(tabType);
        returnRootFragment(tabType);
        mHandler.postDelayed(() -> {
            BaseFragment baseFragment = ManagerBean.getCurrentFragmanager().getFragment();
            if(baseFragment != null && fragment != null) {
                baseFragment.startFragment(baseFragment, fragment);
            }
        }, 250);
    }

    /**
     *  タブ変更画面遷移処理 (引数付き)
     */
    private void transition(BaseFragment fragment, int tabType, Bundle bundle) {
        // Unlike the two-argument version there is no delay: the current fragment is read right
        // after returning to the root. A null fragment means the bundle is set as the current
        // fragment's arguments instead.
        stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);
        TransitionUtils.changeTab(tabType);
        returnRootFragment(tabType);

        BaseFragment baseFragment = ManagerBean.getCurrentFragmanager().getFragment();
        if(baseFragment != null) {
            // フラグメント遷移
            if(fragment != null) {
                baseFragment.startFragment(baseFragment, fragment, bundle);
            } else {
                baseFragment.setArguments(bundle);
            }
        }
    }

    /**
     * Closes this fragment, then 250 ms later opens the URL as a modal web screen from the
     * fragment current at that time.
     */
    private void transitionWeb(String webUrl) {
        stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);

        mHandler.postDelayed(() -> CommonUtils.transitionWeb(ManagerBean.getCurrentFragmanager().getFragment(), webUrl, true), 250);
    }

    /**
     *やることから遷移ボタンクリックリスナー
     */
    private View.OnClickListener onStartBtnClickListener() {
        // Both start buttons close this screen, log the same event name to Firebase Analytics and
        // Repro, and then open the new-edit screen.
        return v -> {
            stopThisFragment(R.anim.fast_fade_in, R.anim.fast_fade_out);
            FirebaseAnalyticsUtils.sendEvent("tap_home_top_normelio_start");
            ReproUtils.track("tap_home_top_normelio_start");
            TransitionUtils.transition(TransitionUtils.Destination.NEW_EDIT);

        };
    }


    /**
     * サーバータイム取得後の処理
     */
    private OnResult onServertimeResult() {
        // First step of the chain. On success the server time is stored in StaticObject and the
        // home request is sent, both on the UI thread, so the stored time is set before the home
        // request starts.
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                if(object instanceof ServertimeReceiveBean) {
                    ServertimeReceiveBean result = (ServertimeReceiveBean)object;

                    runOnUiThread(() -> {
                        StaticObject.setNow(result.time);
                        new SendApi(context).appsHome(onResult());
                    });
                }

            }

            @Override
            public void onFailed(Object object) {
                // The home request is never sent after a failure here, so the progress dialog is
                // hidden in this handler.
                DialogUtils.showErrorDialog(getActivity(), object);
                DialogUtils.hideProgressDialog();
            }
        };
    }

}
