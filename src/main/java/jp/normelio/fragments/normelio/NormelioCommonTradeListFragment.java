/*
 * Shows the signed-in user's trade memos for one side, buy or sell, which a subclass picks through
 * mode(), and handles the actions started from that list. Rows come from the server through
 * SendApi in pages of ITEM_INTERVAL, and each request asks for one extra record whose presence
 * means another page exists. onResult handles the unfiltered list, and onSearchResult handles a
 * list narrowed by statusList or searchWord. trade_arrayTotalList keeps the raw records in adapter
 * order, so click, long-press and tag handlers can map a position back to a trade. Long-press edit
 * and copy fetch the trade detail, build a RegistSendBean and open the re-edit screen, going
 * through transitionEditPageWithPriceTxt when a shipping price text is needed. The host supplies
 * the transition, error and start-button listeners, and subclasses must assign introView in
 * initView.
 */
package jp.normelio.fragments.normelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.adapter.TradeListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.mytrades.Anonymous_array;
import jp.normelio.common.bean.receive.mytrades.CopyReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean;
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean;
import jp.normelio.common.bean.receive.mytrades.ListReceiveBean;
import jp.normelio.common.bean.receive.mytrades.Trade_array;
import jp.normelio.common.bean.receive.mytrades.Trade_date;
import jp.normelio.common.bean.send.mytrades.CopySendBean;
import jp.normelio.common.bean.send.mytrades.DeleteSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryDeleteSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean;
import jp.normelio.common.bean.send.mytrades.DetailSendBean;
import jp.normelio.common.bean.send.mytrades.ListSendBean;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.database.AlreadyReadTrade;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.AlreadyReadTradeProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.property.TradeListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.common.view.StockMenuIcon;
import jp.normelio.fragments.WebViewFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.MenuDialogFragment;
import jp.normelio.fragments.home.HomeEditFragment;
import jp.normelio.listener.OnChangeStartBtnVisibility;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnItemLongClickListener;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnSendMessage;
import jp.normelio.listener.OnTagClickListener;
import jp.normelio.listener.OnTransitionListener;

public abstract class NormelioCommonTradeListFragment extends Fragment {

    /**
     * Called from onViewCreated after baseView is stored, so implementations can use findViewById.
     * It must assign introView, because onViewCreated hides that view right after this call and
     * later code reads it.
     */
    protected abstract void initView();

    /**
     * The strings "sell" and "buy" select the analytics events, the start-button flag and the
     * refine screen; any other value passes those checks without effect. The value is also sent
     * with every list request and passed to the search and refine screens.
     */
    protected abstract String mode();

    /**
     * Raw records from the latest list response, including the extra look-ahead record when one
     * was returned.
     */
    private List<Trade_array> trade_arrayList;
    /**
     * Records that match the adapter rows one to one, without the look-ahead record. Positions
     * from the adapter listeners index into this list, so it is replaced or extended each time the
     * adapter data is set or appended.
     */
    private List<Trade_array> trade_arrayTotalList;
    /**
     * trade_array of the latest detail response. The edit flow reads element 0 of it.
     */
    private List<Trade_array> detail_trade_arrayList;

    /**
     * Shown in place of the list when the unfiltered list is empty; assigned by subclasses in
     * initView.
     */
    protected View introView;
    private RecyclerView tradeView;
    private TextView searchWordText;
    private LinearLayout iconList, memoSearch;
    private LinearLayout memoSearchDiver;
    private LinearLayout searchEmptyLayout;
    private RelativeLayout memoSearchLayout;
    private Button startBtn;
    private Button aboutMemo;

    /**
     * True when the last list response produced no rows.
     */
    private boolean listEmpty = true;

    /**
     * Page size. A page request asks for ITEM_INTERVAL + 1 records so the extra one can reveal a
     * further page.
     */
    protected final int ITEM_INTERVAL = 50;
    /**
     * Number of rows reloaded from offset 0 in onResume when no filter or search word is active.
     * After a successful unfiltered load it holds the row count rounded up to a multiple of
     * ITEM_INTERVAL.
     */
    protected int ITEM_COUNT = ITEM_INTERVAL;
    /**
     * Counterpart of ITEM_COUNT for the filtered or searched list. After each search result it is
     * set to the exact row count, without rounding.
     */
    protected int SEARCH_ITEM_COUNT = ITEM_INTERVAL;
    /**
     * Set when a response had no look-ahead record; while true, the scroll listener stops asking
     * for more pages.
     */
    protected boolean isLastItem = false;
    /**
     * True while the pending request is a scroll page. The result handlers then divide by
     * ITEM_INTERVAL + 1 instead of the reload count + 1.
     */
    protected boolean isScroll = false;

    /**
     * statusList is a comma-separated set of status filters, where empty or "0" means none;
     * searchWord is the memo search text. If either is non-empty, results go to onSearchResult.
     */
    private String statusList, searchWord;
    /**
     * Passed through unchanged to each list request and to the search and refine screens.
     */
    protected String isRefineAnonymousDeliveryBinary;

    private SendApi sendApi;
    private TradeListAdapter tradeListAdapter;
    private AlreadyReadTrade alreadyReadTrade;

    private OnTransitionListener onTransitionListener;
    private OnSendMessage onSendErrorMsg;
    protected OnChangeStartBtnVisibility onChangeStartBtnVisibility;

    private FrameLayout clear;
    /**
     * Captured in onAttach and used to post UI work from API callbacks with runOnUiThread.
     */
    private Activity activity;
    /**
     * Scratch values that the edit flow rebuilds before putting them into the re-edit bundle.
     */
    private Uri[] imgPathArray;
    private boolean[] isServerPicArray;
    private String limitDate;

    /**
     * Root view from onViewCreated; findViewById searches it.
     */
    private View baseView;

    /**
     * Copies the filter state from the bundle; missing keys become null, which the paging code
     * treats as no filter. The values take effect on the next request, such as the reload in
     * onResume.
     */
    public void setOnBundle(Bundle bundle) {
        statusList = bundle.getString("statusList", null);
        searchWord = bundle.getString("searchWord", null);
        isRefineAnonymousDeliveryBinary = bundle.getString("refineAnonymousDeliveryBinary", null);
    }

    /**
     * Returns false until initView has assigned introView.
     */
    public boolean isIntroViewVisible() {
        return introView != null && introView.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the activity so callbacks that arrive off the main thread can post back to it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_trade_top, container, false);
    }

    /**
     * Wires the views and listeners once the layout exists. No list request is made here; the
     * first load comes from onResume.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView and before every findViewById call, since the helper searches
        // this view.
        baseView = view;
        initView();
        // Stays hidden until a list result decides whether the list is empty.
        introView.setVisibility(View.GONE);
        searchWordText = findViewById(R.id.search_word);
        clear = findViewById(R.id.clear);
        // Clearing the search word reloads from offset 0 with a fresh page of ITEM_INTERVAL and
        // keeps the status filter. If statusList is still set the result goes to onSearchResult,
        // otherwise to onResult.
        clear.setOnClickListener(view1 -> {
            searchWord = null;
            sendListApi(statusList, null, isRefineAnonymousDeliveryBinary, String.valueOf(0), false,false, ITEM_INTERVAL);
            refreshIconList();
        });
        sendApi = new SendApi(getContext());

        memoSearch = findViewById(R.id.memo_search);
        // Opens the memo search screen with the current mode and filters in its arguments.
        memoSearch.setOnClickListener(view12 -> {
            Bundle args = new Bundle();
            args.putString("mode", mode());
            args.putString("statusList", statusList);
            args.putString("searchWord", searchWord);
            args.putString("refineAnonymousDeliveryBinary", isRefineAnonymousDeliveryBinary);
            NormelioMemoSearchFragment fragment = new NormelioMemoSearchFragment();
            onTransitionListener.onTransition(fragment, args);
        });

        iconList = findViewById(R.id.icon_list);
        refreshIconList();

        startBtn = findViewById(R.id.start_btn);
        startBtn.setOnClickListener(view13 -> {
            String buySellFlag = "";
            // Tells the edit screen which side the new memo is for: "0" for sell, "1" for buy, and
            // empty for any other mode.
            if (TextUtils.equals(mode(), "sell")) {
                buySellFlag = "0";
            } else if (TextUtils.equals(mode(), "buy")) {
                buySellFlag = "1";
            }
            HomeEditFragment nextFragment = new HomeEditFragment();
            Bundle args = new Bundle();
            args.putString("buy_sell_flag", buySellFlag);

            // Sends the same event name to analytics and to the tracking utility before the
            // transition.
            FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_normelio_start");
            ReproUtils.track("tap_normelio_top_normelio_start");

            onTransitionListener.onTransition(nextFragment, args);
        });
        // The button lives inside introView, so initView must already have assigned that view.
        aboutMemo = introView.findViewById(R.id.about_memo_btn);
        aboutMemo.setOnClickListener(view14 -> {
            String requestURL = StaticObject.getHowto_write_page();
            // URLs flagged for an outside browser leave the app. Others open in the in-app web
            // view as a modal without the bottom tab.
            if (CommonUtils.isOuterBrowserUrl(requestURL)) {
                CommonUtils.startOuterBrowser(this, requestURL);
            } else {
                WebViewFragment nextFragment = new WebViewFragment();
                Bundle args = new Bundle();
                args.putString("url", requestURL);
                args.putBoolean("isModal", true);
                args.putBoolean("isNoBottomTab", true);
                nextFragment.setArguments(args);
                onTransitionListener.onTransition(nextFragment, args);
            }
        });

        memoSearchLayout = findViewById(R.id.memo_search_layout);
        memoSearchDiver = findViewById(R.id.memo_search_diver);

        searchEmptyLayout = findViewById(R.id.search_empty_layout);

        tradeView = findViewById(R.id.trade_list_layout);
        alreadyReadTrade = new AlreadyReadTrade();
        // The adapter reports row clicks, long presses and tag taps by position. The handlers map
        // those positions through trade_arrayTotalList.
        tradeListAdapter = new TradeListAdapter(getContext());
        tradeListAdapter.setEmptyDrawable(ContextCompat.getDrawable(getContext(), R.drawable.no_image_medium));
        tradeListAdapter.setOnItemClickListener(onItemClickListner());
        tradeListAdapter.setOnItemLongClickListener(onItemLongClickListener());
        tradeListAdapter.setOnTagClickListener(onTagClickListener());
        // The adapter is attached only if the RecyclerView has none yet.
        if (tradeView.getAdapter() == null) {
            tradeView.setAdapter(tradeListAdapter);
        }
        tradeView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A separate LinearLayoutManager is created only to read its default orientation for the
        // divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), new LinearLayoutManager(getContext()).getOrientation());
        tradeView.addItemDecoration(dividerItemDecoration);
        // Loads the next page when scrolling comes to rest with the last row on screen.
        tradeView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Position just past the last visible row, refreshed on every scroll event.
            private int oldLastPos;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = tradeListAdapter.getItemCount();
                // oldLastPos reaches the item count only when the last row is visible. For
                // example, with 50 rows, a first visible position of 44 and 6 children, 44 + 6 =
                // 50 allows a load once the scroll is idle.
                if (oldLastPos >= totalItemCount) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.smoothScrollBy(0, 0);
                        if (!isLastItem) {
                            // The offset is the current row count, so the next page starts right
                            // after the rows shown. isAddItem appends the rows, and isScroll makes
                            // the handler test for ITEM_INTERVAL + 1 records.
                            sendListApi(statusList, searchWord, isRefineAnonymousDeliveryBinary, String.valueOf(totalItemCount), true, true, ITEM_INTERVAL);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Adding the number of attached children to the first visible position gives the
                // index just past the last visible row.
                oldLastPos = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
            }
        });
    }

    /**
     * Reloads from offset 0 each time the fragment resumes. It asks for as many rows as were shown
     * before, so returning from another screen does not shrink a scrolled list back to one page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the fragment has no context.
        if (getContext() != null) {
            // Resets scroll mode so the handler divides the response size by the reload count + 1.
            isScroll = false;
            if (TextUtils.isEmpty(statusList) && TextUtils.isEmpty(searchWord)) {
                // This overload passes the count through as the page size. With ITEM_COUNT 100,
                // the request asks for 101 records.
                sendListApi(statusList, searchWord, isRefineAnonymousDeliveryBinary, String.valueOf(0), ITEM_COUNT, false);
            } else {
                sendListApi(statusList, searchWord, isRefineAnonymousDeliveryBinary, String.valueOf(0), SEARCH_ITEM_COUNT, false);
            }
        }
    }

    /**
     * Builds the handler for the unfiltered list; isAddItem chooses between appending a scroll
     * page and replacing the whole list. On success, responses that are not a ListReceiveBean are
     * ignored.
     */
    protected OnResult onResult(final boolean isAddItem) {
        return new OnResult() {

            @Override
            public void onSuccess(Object jsonObject) {
                if (jsonObject instanceof ListReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    ListReceiveBean receiveBean = (ListReceiveBean) jsonObject;
                    // Views are only touched inside runOnUiThread blocks, because this callback
                    // may run on another thread.
                    activity.runOnUiThread(() -> {
                        setSearchWordText();
                        refreshIconList();
                    });
                    // Each record becomes one row model. The mapping matches the one in
                    // onSearchResult.
                    trade_arrayList = receiveBean.trade_array;
                    List<TradeListProperty> TradeListPropertyList = new ArrayList<>();

                    for (Trade_array array : trade_arrayList) {

                        TradeListProperty property = new TradeListProperty();
                        property.setItemImagePath(array.item_thum_pass_t);
                        // The badge is decided against the locally stored read state of this
                        // trade.
                        property.setShowBadge(isShowBadgeTradeFlag(array));
                        property.setStatusIcon(statusIcon(array));
                        property.setDisplayTradeId(array.display_trade_id);
                        property.setTitleText(array.item_name_txt);
                        property.setPriceText(CommonUtils.priceConversion(array.price_i));
                        property.setOrderI(array.order_i);
                        property.setTextColor(R.color.black);
                        property.setBackgroundColor(backgroundResColor(array));

                        // A sticky note appears as a tag on the row only when its active id is
                        // "1".
                        if (TextUtils.equals("1", array.stickynotes_active_id)) {
                            property.setTagActiv(true);
                            property.setTagColor(CommonUtils.getTagColor(array.stickynotes_color));
                            property.setTagText(array.stickynotes_body_txt);
                        } else {
                            property.setTagActiv(false);
                        }

                        property.setPartnerNickName(array.nickname_txt);
                        property.setPaymentDate(CommonUtils.dateHyphenToSlashYMD(array.statusnyukin_t));
                        // Payment date and payment limit are always converted for display, but
                        // shown only when the matching flag is true.
                        property.setShowPaymentDate(isShowPaymentDate(array));
                        property.setPaymentLimitDate(CommonUtils.dateHyphenToSlash(array.paylimit_t));
                        property.setShowPaymentLimitDate(isShowPaymentLimitDate(array));
                        property.setCouponUse(array.coupon_use);

                        TradeListPropertyList.add(property);
                    }

                    activity.runOnUiThread(() -> {
                        // An empty response sets listEmpty and takes the branch that can show the
                        // intro view.
                        listEmpty = TradeListPropertyList.isEmpty();
                        if (!listEmpty) {
                            // Worked example: a scroll page asks for 51 records. Receiving 51
                            // gives 51 % 51 == 0, so the extra record is dropped and more pages
                            // exist. Receiving 20 gives 20 % 51 != 0, which marks the last page.
                            // For a reload, ITEM_COUNT + 1 takes the place of 51.
                            int trade_arrayListSize = trade_arrayList.size();
                            // 1件多く取得できた場合は続きがあるので、その1件は表示しない
                            if (trade_arrayListSize % (isScroll ? ITEM_INTERVAL + 1 : ITEM_COUNT + 1) == 0) {
                                isLastItem = false;
                                // The look-ahead record comes last, so removing index size - 1
                                // takes it out of the rows.
                                TradeListPropertyList.remove(trade_arrayListSize - 1);
                            } else {
                                isLastItem = true;
                            }

                            tradeView.setVisibility(View.VISIBLE);
                            introView.setVisibility(View.GONE);
                            searchEmptyLayout.setVisibility(View.GONE);

                            // A replacement resets the position map. subList leaves out the
                            // look-ahead record so positions line up with the adapter rows.
                            if (!isAddItem) {
                                tradeListAdapter.setData(TradeListPropertyList);
                                if (!isLastItem) {
                                    trade_arrayTotalList = trade_arrayList.subList(0, trade_arrayList.size() - 1);
                                } else {
                                    trade_arrayTotalList = trade_arrayList;
                                }
                            } else {
                                // Appended records extend the position map by the same number of
                                // entries that the adapter gains.
                                tradeListAdapter.addData(TradeListPropertyList);
                                if (!isLastItem) {
                                    trade_arrayTotalList.addAll(trade_arrayList.subList(0, trade_arrayList.size() - 1));
                                } else {
                                    trade_arrayTotalList.addAll(trade_arrayList);
                                }
                            }
                            // The search bar appears once at least one trade is shown.
                            memoSearchLayout.setVisibility(View.VISIBLE);
                            memoSearchDiver.setVisibility(View.VISIBLE);
                            tradeListAdapter.notifyDataSetChanged();
                            if (onChangeStartBtnVisibility != null) {
                                onChangeStartBtnVisibility.onChange(View.VISIBLE);
                            }
                            // Rounds the shown row count up to a multiple of ITEM_INTERVAL for the
                            // next onResume reload. For example, 73 rows give (73 / 50 + 1) * 50 =
                            // 100, and 100 rows stay at 100.
                            int tradeListSize = tradeListAdapter.getItemCount();
                            if (tradeListSize % ITEM_INTERVAL == 0) {
                                ITEM_COUNT = tradeListSize;
                            } else {
                                ITEM_COUNT = (tradeListSize / ITEM_INTERVAL + 1) * ITEM_INTERVAL;
                            }
                        } else {
                            // An empty scroll page changes nothing. An empty first page clears the
                            // adapter and shows the intro view instead of the list.
                            if (!isAddItem) {
                                tradeListAdapter.setData(TradeListPropertyList);
                                tradeListAdapter.notifyDataSetChanged();
                                tradeView.setVisibility(View.GONE);
                                introView.setVisibility(View.VISIBLE);
                                // INVISIBLE hides the search bar but keeps its space in the
                                // layout.
                                memoSearchLayout.setVisibility(View.INVISIBLE);
                                memoSearchDiver.setVisibility(View.INVISIBLE);
                                searchEmptyLayout.setVisibility(View.GONE);
                                if (onChangeStartBtnVisibility != null) {
                                    onChangeStartBtnVisibility.onChange(View.GONE);
                                }
                            }
                        }

                    });

                }
            }

            // Shows the server message when the error is a ReceiveBean. Falls back to the intro
            // view only if no rows are shown and this was not an append.
            @Override
            public void onFailed(Object errorObject) {
                activity.runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    setSearchWordText();
                    refreshIconList();
                    if (errorObject instanceof ReceiveBean) {
                        onSendErrorMsg.onSend(((ReceiveBean) errorObject).return_message);
                    }
                    if (tradeListAdapter.getItemCount() == 0 && !isAddItem) {
                        tradeView.setVisibility(View.GONE);
                        introView.setVisibility(View.VISIBLE);
                        memoSearchLayout.setVisibility(View.INVISIBLE);
                        memoSearchDiver.setVisibility(View.INVISIBLE);
                        searchEmptyLayout.setVisibility(View.GONE);
                        if (onChangeStartBtnVisibility != null) {
                            onChangeStartBtnVisibility.onChange(View.GONE);
                        }
                    }
                });
            }

        };
    }

    /**
     * Handler for a list narrowed by statusList or searchWord. It follows onResult, but it keeps
     * the intro view hidden and shows the search-empty layout when nothing matches.
     */
    protected OnResult onSearchResult(final boolean isAddItem) {
        return new OnResult() {

            @Override
            public void onSuccess(Object jsonObject) {
                if (jsonObject instanceof ListReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    ListReceiveBean receiveBean = (ListReceiveBean) jsonObject;
                    activity.runOnUiThread(() -> {
                        setSearchWordText();
                        refreshIconList();
                    });
                    trade_arrayList = receiveBean.trade_array;
                    List<TradeListProperty> TradeListPropertyList = new ArrayList<>();

                    for (Trade_array array : trade_arrayList) {

                        TradeListProperty property = new TradeListProperty();
                        property.setItemImagePath(array.item_thum_pass_t);
                        property.setShowBadge(isShowBadgeTradeFlag(array));
                        property.setStatusIcon(statusIcon(array));
                        property.setDisplayTradeId(array.display_trade_id);
                        property.setTitleText(array.item_name_txt);
                        property.setPriceText(CommonUtils.priceConversion(array.price_i));
                        property.setOrderI(array.order_i);
                        property.setTextColor(R.color.black);
                        property.setBackgroundColor(backgroundResColor(array));

                        if (TextUtils.equals("1", array.stickynotes_active_id)) {
                            property.setTagActiv(true);
                            property.setTagColor(CommonUtils.getTagColor(array.stickynotes_color));
                            property.setTagText(array.stickynotes_body_txt);
                        } else {
                            property.setTagActiv(false);
                        }

                        property.setPartnerNickName(array.nickname_txt);
                        property.setPaymentDate(CommonUtils.dateHyphenToSlashYMD(array.statusnyukin_t));
                        property.setShowPaymentDate(isShowPaymentDate(array));
                        property.setPaymentLimitDate(CommonUtils.dateHyphenToSlash(array.paylimit_t));
                        property.setShowPaymentLimitDate(isShowPaymentLimitDate(array));
                        property.setCouponUse(array.coupon_use);

                        TradeListPropertyList.add(property);
                    }

                    activity.runOnUiThread(() -> {
                        listEmpty = TradeListPropertyList.isEmpty();
                        // The intro view is for an empty unfiltered list, so every search result
                        // hides it.
                        introView.setVisibility(View.GONE);
                        if (!listEmpty) {
                            int trade_arrayListSize = trade_arrayList.size();
                            // 1件多く取得できた場合は続きがあるので、その1件は表示しない
                            if (trade_arrayListSize % (isScroll ? ITEM_INTERVAL + 1 : SEARCH_ITEM_COUNT + 1) == 0) {
                                // Same look-ahead test as in onResult, with SEARCH_ITEM_COUNT + 1
                                // as the divisor for a reload.
                                isLastItem = false;
                                TradeListPropertyList.remove(trade_arrayListSize - 1);
                            } else {
                                isLastItem = true;
                            }

                            tradeView.setVisibility(View.VISIBLE);
                            searchEmptyLayout.setVisibility(View.GONE);
                            if (!isAddItem) {
                                tradeListAdapter.setData(TradeListPropertyList);
                                if (!isLastItem) {
                                    trade_arrayTotalList = trade_arrayList.subList(0, trade_arrayList.size() - 1);
                                } else {
                                    trade_arrayTotalList = trade_arrayList;
                                }
                            } else {
                                tradeListAdapter.addData(TradeListPropertyList);
                                if (!isLastItem) {
                                    trade_arrayTotalList.addAll(trade_arrayList.subList(0, trade_arrayList.size() - 1));
                                } else {
                                    trade_arrayTotalList.addAll(trade_arrayList);
                                }
                            }
                        } else {
                            // On an empty first page, the search bar stays visible so the query
                            // can be changed, and the empty-result layout replaces the list.
                            if (!isAddItem) {
                                tradeView.setVisibility(View.GONE);
                                memoSearchLayout.setVisibility(View.VISIBLE);
                                memoSearchDiver.setVisibility(View.VISIBLE);
                                searchEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs for empty and non-empty results alike, and the start button is
                        // shown in both cases.
                        tradeListAdapter.notifyDataSetChanged();
                        if (onChangeStartBtnVisibility != null) {
                            onChangeStartBtnVisibility.onChange(View.VISIBLE);
                        }
                        // Stored without rounding. For example, with 37 rows the next onResume
                        // asks for 38 records.
                        SEARCH_ITEM_COUNT = tradeListAdapter.getItemCount();
                    });

                }
            }

            // Unlike onResult, a failure here leaves the list and layouts unchanged.
            @Override
            public void onFailed(Object errorObject) {
                activity.runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    setSearchWordText();
                    refreshIconList();
                    if (errorObject instanceof ReceiveBean) {
                        onSendErrorMsg.onSend(((ReceiveBean) errorObject).return_message);
                    }
                });
            }

        };
    }

    /**
     * Continues the long-press edit action once the detail arrives. It opens the re-edit screen
     * only for a trade whose status is "100".
     */
    private OnResult editOnDetailResult(){
        return new OnResult() {

            @Override
            public void onSuccess(final Object jsObj) {
                DialogUtils.hideProgressDialog();
                if (jsObj instanceof DetailReceiveBean) {
                    DetailReceiveBean detailReceiveBean = (DetailReceiveBean) jsObj;
                    detail_trade_arrayList = detailReceiveBean.trade_array;
                    List<Anonymous_array> anonymousArrayList = detailReceiveBean.anonymous_array;
                    // Invoice id and size text come from the first anonymous-delivery entry. They
                    // stay empty when there is no entry, and that later selects the direct
                    // transition.
                    String invoiceId = "";
                    String sizeTxt = "";
                    if (anonymousArrayList != null && !anonymousArrayList.isEmpty()) {
                        invoiceId = anonymousArrayList.get(0).invoice_id;
                        sizeTxt = anonymousArrayList.get(0).size_txt;
                    }
                    String finalInvoiceId = invoiceId;
                    String finalSizeTxt = sizeTxt;
                    // The rest shows dialogs and builds the transition, so it runs on the UI
                    // thread.
                    getActivity().runOnUiThread(() -> {
                        //旧バージョンの支払い区分で作成された匿名配送のメモの場合、エラー表示
                        if (anonymousArrayList != null && !anonymousArrayList.isEmpty()) {
                            if (TextUtils.equals(detail_trade_arrayList.get(0).anonymous_delivery_id, "1")
                                    && TextUtils.equals(anonymousArrayList.get(0).payment_user_type_id, "0")) {
                                DialogUtils.showCustomOKDialog(
                                        getParentFragmentManager(),
                                        BaseCustomAlertDialogFragment.IconType.CAUTION,
                                        getString(R.string.memo_edit_error_old_ver),
                                        getString(R.string.push_dialog_btn_negative),
                                        null);
                                return; //エラーダイアログ表示後処理しない
                            }
                        }
                        // The memo is treated as a buy memo ("1") when the buyer id equals the
                        // signed-in user id, and as a sell memo ("0") otherwise.
                        String user_str = SaveAppData.getUserId(getContext());
                        String buy_sell_flag = "0";
                        if (TextUtils.equals(detail_trade_arrayList.get(0).buyuser_id, user_str)) {
                            buy_sell_flag = "1";
                        }
                        // Reset first so a memo without images passes null arrays instead of
                        // values from an earlier edit.
                        imgPathArray = null;
                        isServerPicArray = null;
                        if (!TextUtils.isEmpty(detail_trade_arrayList.get(0).item_img_pass_t)) {
                            // Images fill slots 1 to 4 of a five-slot array, and slot 0 stays
                            // null. With five comma-separated paths, slots 1 to 4 take the first
                            // four and the fifth is dropped. An empty path still yields a Uri but
                            // is flagged as not on the server.
                            String[] uriList = detail_trade_arrayList.get(0).item_img_pass_t.split(",");
                            imgPathArray = new Uri[5];
                            isServerPicArray = new boolean[5];
                            int i = 1;
                            for (String uriStr : uriList) {
                                imgPathArray[i] = Uri.parse(uriStr);
                                isServerPicArray[i] = !TextUtils.isEmpty(uriStr);
                                if (i < 4) {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        }
                        // Reset so a failed parse passes null rather than a date from an earlier
                        // edit.
                        limitDate = null;
                        try {
                            // Converts paylimit_t from "yyyy-MM-dd HH:mm" to "yyyy/MM/dd HH:mm".
                            // If parsing fails, limitDate stays null.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            Date paylimitDate = sdf.parse(detail_trade_arrayList.get(0).paylimit_t);
                            SimpleDateFormat newSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                            limitDate = newSdf.format(paylimitDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The old-version check and the image and date work all run before this
                        // status check, so any status other than "100" ends here without a dialog.
                        if (TextUtils.isEmpty(detail_trade_arrayList.get(0).status_id)
                                || !TextUtils.equals(detail_trade_arrayList.get(0).status_id, "100")) {
                            return; //ステータスが100のメモでなければ処理終了
                        }
                        FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_reedit");
                        Bundle args2 = new Bundle();
                        // Builds the registration data from the first detail record. The four
                        // empty strings fill fields this flow leaves blank, and limitDate carries
                        // the converted payment limit.
                        args2.putSerializable("regist", new RegistSendBean(
                                getContext(),
                                detail_trade_arrayList.get(0).item_name_txt,
                                detail_trade_arrayList.get(0).price_i,
                                detail_trade_arrayList.get(0).trade_type_i,
                                detail_trade_arrayList.get(0).item_category_id,
                                detail_trade_arrayList.get(0).skill_category_id,
                                CommonUtils.dateHyphenToSlash(detail_trade_arrayList.get(0).skill_provide_date),
                                detail_trade_arrayList.get(0).skill_provide_type,
                                detail_trade_arrayList.get(0).skill_provide_place,
                                limitDate,
                                detail_trade_arrayList.get(0).item_description_txt,
                                detail_trade_arrayList.get(0).item_pass_txt,
                                buy_sell_flag,
                                "",
                                "",
                                "",
                                "",
                                detail_trade_arrayList.get(0).anonymous_delivery_id,
                                finalInvoiceId,
                                finalSizeTxt,
                                detail_trade_arrayList.get(0).privacy_cd,
                                detail_trade_arrayList.get(0).age_limit_type));
                        // trade_id tells the re-edit screen which trade to edit, together with the
                        // image slots and their server flags.
                        args2.putString("trade_id", detail_trade_arrayList.get(0).trade_id);
                        args2.putBooleanArray("serverPicArray", isServerPicArray);
                        args2.putParcelableArray("screenshots", imgPathArray);
                        // 初期表示の金額を指定できているかの判断
                        if (TextUtils.isEmpty(finalInvoiceId) && TextUtils.isEmpty(finalSizeTxt)){
                            //初期表示金額が指定されていない場合はそのまま遷移
                            TransitionUtils.transition(TransitionUtils.Destination.RE_EDIT, args2);
                        } else {
                            //初期表示金額が指定されている場合金額を設定して遷移する
                            transitionEditPageWithPriceTxt(args2, detail_trade_arrayList.get(0).trade_id,anonymousArrayList);
                        }
                    });
                }
            }

            // Closes the progress dialog opened by editMemo and shows the error.
            @Override
            public void onFailed(Object errorObject) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), errorObject);
            }

        };
    }

    /**
     * Searches the root stored in onViewCreated, so it is usable only after that call has run.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return baseView.findViewById(id);
    }

    /**
     * Maps a tapped position back to its trade, records the trade as read, then opens the lock
     * screen or the memo screen.
     */
    private OnItemClickListener onItemClickListner() {
        return pos -> {
            if (TextUtils.equals(mode(), "sell")) {
                FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_sell_item");
            } else if (TextUtils.equals(mode(), "buy")) {
                FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_buy_item");
            }
            // Does nothing while no records are mapped, for example before the first load has
            // succeeded.
            if (trade_arrayTotalList.size() > 0) {

                // Stores the trade id, status, change date and wait_addinfo flag.
                // isShowBadgeTradeFlag compares these on the next load, so the badge stays off
                // until one of them changes.
                AlreadyReadTradeProperty alreadyReadTradeProperty = new AlreadyReadTradeProperty();
                alreadyReadTradeProperty.setTrade_id(trade_arrayTotalList.get(pos).trade_id);
                alreadyReadTradeProperty.setStatus_id(trade_arrayTotalList.get(pos).status_id);
                alreadyReadTradeProperty.setChanged_date(trade_arrayTotalList.get(pos).changed_date);
                alreadyReadTradeProperty.setWait_addinfo(trade_arrayTotalList.get(pos).wait_addinfo);
                new AlreadyReadTrade().setAlreadyReadTrade(alreadyReadTradeProperty);

                String tradeId = trade_arrayTotalList.get(pos).trade_id;

                // A status other than "100" opens the lock screen; "100" or an empty status opens
                // the memo screen.
                if (!TextUtils.isEmpty(trade_arrayTotalList.get(pos).status_id)) {
                    if (!TextUtils.equals(trade_arrayTotalList.get(pos).status_id, "100")) {
                        transitionLockPage(tradeId); //ロック画面へ遷移
                    } else {//ステータスが100の場合メモ画面へ遷移
                        transitionMemoPage(tradeId);
                    }
                } else {//ステータスなし
                    transitionMemoPage(tradeId);
                }
            }
        };
    }

    /**
     * Opens the edit, delete and copy menu for the pressed row. Each action receives the position
     * and looks the trade up in trade_arrayTotalList when it runs.
     */
    private OnItemLongClickListener onItemLongClickListener() {
        return pos -> {
            // 編集・削除ダイアログ表示
            MenuDialogFragment fragment = new MenuDialogFragment();
            fragment.setEditClickListener(view -> editMemo(pos));
            fragment.setDeleteClickListener(view -> deleteMemo(pos));
            fragment.setCopyClickListener(view -> copyMemo(pos));
            fragment.setProductTitle(trade_arrayTotalList.get(pos).item_name_txt);
            // True for any status other than "100", the same split the tap handler uses between
            // the lock and memo screens.
            fragment.setAgree(!TextUtils.equals(trade_arrayTotalList.get(pos).status_id, "100"));
            fragment.setPattern(MenuDialogFragment.ShowPattern.QR_GONE);
            fragment.show(getParentFragmentManager(), null);
        };
    }

    /**
     * A tap on a row's sticky-note tag opens the memo screen whatever the trade's status.
     */
    private OnTagClickListener onTagClickListener() {
        return (pos, view) -> transitionMemoPage(trade_arrayTotalList.get(pos).trade_id);
    }

    /**
     * Both screens receive only the trade id and open through the host's transition listener.
     */
    private void transitionLockPage(String tradeId) {
        NormelioLockFragment nextFragment = new NormelioLockFragment();
        nextFragment.setArgumentsSerializable(tradeId);
        onTransitionListener.onTransition(nextFragment);
    }

    private void transitionMemoPage(String tradeId) {
        NormelioMemoFragment nextFragment = new NormelioMemoFragment();
        nextFragment.setArgumentsSerializable(tradeId);
        onTransitionListener.onTransition(nextFragment);
    }

    /**
     * Shows a badge only when the trade differs from its stored read state and at least one wait
     * flag is "1".
     */
    private boolean isShowBadgeTradeFlag(Trade_array array) {
        // A record without a trade id cannot be matched to read state, so it never shows a badge.
        if (array == null || TextUtils.isEmpty(array.trade_id)) {
            return false;
        }
        boolean showBadgeTradeFlag = false;
        AlreadyReadTradeProperty alreadyReadTradeProperty = alreadyReadTrade.getAlreadyReadTrade(array.trade_id);
        // A stored entry equal to the current id, status, wait_addinfo and changed_date means this
        // state was already opened. For example, if the status of an opened trade later changes,
        // the badge returns as long as a wait flag is "1".
        if (!alreadyReadTrade.isAlreadyPropertyEqualParam(alreadyReadTradeProperty, array.trade_id
                , array.status_id, array.wait_addinfo, array.changed_date)){

            String wait_payment = array.wait_payment;
            String wait_receive = array.wait_receive;
            String wait_addinfo = array.wait_addinfo;

            // Empty flags count as "0", meaning not waiting.
            if (TextUtils.isEmpty(wait_payment)) {
                wait_payment = "0";
            }
            if (TextUtils.isEmpty(wait_receive)) {
                wait_receive = "0";
            }
            if (TextUtils.isEmpty(wait_addinfo)) {
                wait_addinfo = "0";
            }
            showBadgeTradeFlag = TextUtils.equals("1", wait_payment) || TextUtils.equals("1", wait_receive) || TextUtils.equals("1", wait_addinfo);
        }
        return showBadgeTradeFlag;
    }

    /**
     * Picks the status icon by testing the overriding states first. The order is: cancellation or
     * a lapsed payment limit; then support approval "3", a cancellation at status 300 or above, or
     * a pending extra-info answer; then a cancellation at status 200; and finally the plain
     * status.
     */
    private Drawable statusIcon(Trade_array array) {
        Drawable statusIcon;

        // The same condition selects the C8 background in backgroundResColor. For example, status
        // "200" with pay_limit_info "0" and cancel_status_id "0" is caught here through
        // isPayLimitTimeOut and gets padlock_icon_04 rather than the status-200 icon.
        if (TextUtils.equals(array.cancel_status_id, "2") || TextUtils.equals(array.cancel_status_id, "3")
                || isPayLimitTimeOut(array)) {
            statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_04);
        }else if (TextUtils.equals(array.cs_approval_id, "3") || (TextUtils.equals(array.cancel_status_id, "1") && Integer.parseInt(array.status_id) >= 300)
                || TextUtils.equals(array.wait_addinfoanswer,"1")) {
            // Reached for cs_approval_id "3", for cancel_status_id "1" with a numeric status of
            // 300 or more, or for wait_addinfoanswer "1". parseInt runs only when cancel_status_id
            // is "1", because && stops evaluation early otherwise.
            statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_03);
        }else if (TextUtils.equals(array.cancel_status_id, "1") && TextUtils.equals(array.status_id, "200")) {
            // A cancellation with cancel_status_id "1" while the status is still "200".
            statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_07);
        } else {
            // Statuses 500 and 600 share one icon, and any unlisted status falls back to the tab
            // icon.
            switch (array.status_id) {
                case "100":
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_01);
                    break;
                case "300":
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_02);
                    break;
                case "400":
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_03);
                    break;
                case "600":
                case "500":
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_05);
                    break;
                case "200":
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.padlock_icon_06);
                    break;
                default:
                    statusIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_normelio);
                    break;
            }
        }
        return statusIcon;
    }

    /**
     * Shows the payment date only for status "300" or "400" when no cancellation, lapsed limit or
     * support approval "3" overrides it. For example, status "400" with cancel_status_id "0" and
     * cs_approval_id "0" gives true.
     */
    private boolean isShowPaymentDate(Trade_array array) {
        boolean showPaymentDate = false;

        if (TextUtils.equals(array.cancel_status_id, "2")
                || TextUtils.equals(array.cancel_status_id, "3")
                || isPayLimitTimeOut(array)
                || TextUtils.equals(array.cs_approval_id, "3")
                || (TextUtils.equals(array.cancel_status_id, "1") && Integer.parseInt(array.status_id) >= 300)) {
            showPaymentDate = false;
        }else if (TextUtils.equals(array.cancel_status_id, "1") && TextUtils.equals(array.status_id, "200")) {
            showPaymentDate = false;
        } else if ("300".equals(array.status_id) || "400".equals(array.status_id)) {
            showPaymentDate = true;
        }

        return showPaymentDate;
    }

    /**
     * Shows the payment limit only while the status is "200", the limit info is "1" and the
     * cancellation state is "0" or "1".
     */
    private boolean isShowPaymentLimitDate(Trade_array array) {
        return TextUtils.equals(array.status_id, "200") && TextUtils.equals(array.pay_limit_info, "1")
                && (TextUtils.equals(array.cancel_status_id, "0") || TextUtils.equals(array.cancel_status_id, "1"));
    }

    /**
     * Uses C8 for cancelled rows and rows past their payment limit, and white for all others.
     */
    private int backgroundResColor(Trade_array array) {
        int resColor = R.color.white;

        if (TextUtils.equals(array.cancel_status_id, "2")
                || TextUtils.equals(array.cancel_status_id, "3")
                || isPayLimitTimeOut(array)) {
            resColor = R.color.C8;
        }

        return resColor;
    }


    /**
     * True when the status is not 300, 400, 500 or 600 and pay_limit_info is "0". For example,
     * status "200" with pay_limit_info "0" counts as lapsed, while status "300" never does.
     */
    private boolean isPayLimitTimeOut(Trade_array array) {
        return !TextUtils.equals(array.status_id, "300") &&
                !TextUtils.equals(array.status_id, "400") &&
                !TextUtils.equals(array.status_id, "500") &&
                !TextUtils.equals(array.status_id, "600") &&
                TextUtils.equals(array.pay_limit_info, "0");
    }

    /**
     * Used for every screen change here except the re-edit transitions and the outside browser.
     * Set it before the view can be tapped.
     */
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    /**
     * Receives the server's return_message when a list request fails.
     */
    public void setOnSendErrorMsg(OnSendMessage onSendErrorMsg) {
        this.onSendErrorMsg = onSendErrorMsg;
    }

    /**
     * Told VISIBLE or GONE after list loads; it may stay unset, because each call checks it for
     * null first.
     */
    public void setOnChangeStartBtnVisibility(OnChangeStartBtnVisibility onChangeStartBtnVisibility) {
        this.onChangeStartBtnVisibility = onChangeStartBtnVisibility;
    }

    /**
     * Does nothing before onViewCreated has assigned tradeView.
     */
    public void scrollTop() {
        if (tradeView != null) {
            tradeView.scrollToPosition(0);
        }
    }

    /**
     * Starts the edit flow; editOnDetailResult picks it up when the detail arrives.
     */
    private void editMemo(int pos) {
        DialogUtils.showProgressDialog(getContext());
        sendApi.mytradesDetail(new DetailSendBean(getContext(), trade_arrayTotalList.get(pos).trade_id), editOnDetailResult());
    }

    /**
     * Asks for confirmation, then deletes the trade on the server. For an anonymous-delivery
     * trade, it also deletes the delivery record. The list reloads only after the success dialog
     * is closed.
     */
    private void deleteMemo(final int pos) {
        DialogUtils.showCustomDialog(
                getParentFragmentManager(),
                "この約束メモを削除しますか？",
                view -> {
                    DialogUtils.showProgressDialog(getContext());
                    // The trade is looked up by position at the moment the confirmation is
                    // pressed.
                    new SendApi(getContext()).mytradesDelete(new DeleteSendBean(getContext(), trade_arrayTotalList.get(pos).trade_id), new OnResult() {
                        @Override
                        public void onSuccess(Object jsObj) {
                            getActivity().runOnUiThread(() -> {
                                DialogUtils.hideProgressDialog();
                                getActivity().runOnUiThread(() -> {
                                    DialogUtils.hideProgressDialog();
                                    DialogUtils.showCustomOKDialog(getParentFragmentManager(),
                                            BaseCustomAlertDialogFragment.IconType.INFO,
                                            "約束メモを削除しました。",
                                            getString(R.string.push_dialog_btn_negative),
                                            view1 -> {
                                                // Closing the success dialog marks the local SHARE
                                                // to-do as done, clears the edit-memo flag, and
                                                // requests the list through onResult(false) with a
                                                // bean built from the mode alone, which replaces the
                                                // rows.
                                                new LocalToDoRead().setActionDoneFlag(LocalTodoType.SHARE, true);
                                                StaticObject.setEditMemo(false);
                                                DialogUtils.showProgressDialog(getContext());
                                                sendApi.mytradesList(new ListSendBean(getContext(), mode()), onResult(false));
                                            });
                                });
                                // Runs right after the success dialog is shown, without waiting
                                // for it to close.
                                if (TextUtils.equals(trade_arrayTotalList.get(pos).anonymous_delivery_id, "1")) { //匿名配送の場合は配送削除APIを実行
                                    DialogUtils.showProgressDialog(getContext());
                                    sendApi.mytradesDeliveryDelete(new DeliveryDeleteSendBean(getContext(), trade_arrayTotalList.get(pos).trade_id), onYamatoDeleteResult());
                                }
                            });
                        }

                        @Override
                        public void onFailed(Object errorObject) {
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(getActivity(), errorObject);
                        }

                    });
                },
                null
        );
    }

    /**
     * A success needs no action. A failure closes the progress dialog and shows the error.
     */
    private OnResult onYamatoDeleteResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object jsObj) {
            }

            @Override
            public void onFailed(Object errorObject) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), errorObject);
            }
        };
    }

    /**
     * Fetches the detail first, so a memo made under the old payment type is refused before the
     * copy is confirmed.
     */
    private void copyMemo(final int pos) {
        DialogUtils.showProgressDialog(getContext());
        String tradeId = trade_arrayTotalList.get(pos).trade_id;
        sendApi.mytradesDetail(new DetailSendBean(getContext(), tradeId), new OnResult() {

            @Override
            public void onSuccess(Object jsObj) {
                if (jsObj instanceof DetailReceiveBean) {
                    DetailReceiveBean detailReceiveBean = (DetailReceiveBean) jsObj;
                    activity.runOnUiThread(() -> {
                        DialogUtils.hideProgressDialog();
                        // An anonymous-delivery entry whose payment_user_type_id is "0" blocks the
                        // copy with a caution dialog.
                        if (!detailReceiveBean.anonymous_array.isEmpty() && TextUtils.equals(detailReceiveBean.anonymous_array.get(0).payment_user_type_id, "0")) {
                            DialogUtils.showCustomOKDialog(
                                    getParentFragmentManager(),
                                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                                    getString(R.string.memo_copy_error_old_ver),
                                    null
                            );
                        } else {
                            DialogUtils.showCustomDialog(
                                    getParentFragmentManager(),
                                    "この約束メモをコピーしますか？",
                                    view -> {
                                        DialogUtils.showProgressDialog(getContext());
                                        // Keeps the fetched detail records as the latest detail,
                                        // as the edit flow does.
                                        detail_trade_arrayList = detailReceiveBean.trade_array;
                                        // tradeId and the source anonymous-delivery entries go to
                                        // onCopyResult, so the shipping price can be resolved from
                                        // the source trade.
                                        sendApi.mytradesCopy(new CopySendBean(getContext(),
                                                trade_arrayTotalList.get(pos).trade_id), onCopyResult(tradeId, detailReceiveBean.anonymous_array));
                                    },
                                    null
                            );
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object errorObject) {
                activity.runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), errorObject);
                });
            }

        });
    }

    /**
     * Handles the copy response. After the notice is dismissed, it opens the re-edit screen
     * prefilled from the copied record, adding a shipping price when the record has an invoice id
     * or size.
     */
    private OnResult onCopyResult(String tradeId, List<Anonymous_array> anonymousArrays) {
        return new OnResult() {

            @Override
            public void onSuccess(Object jsObj) {
                if (jsObj instanceof CopyReceiveBean) {
                    DialogUtils.hideProgressDialog();

                    DialogUtils.showCustomOKDialog(
                            getParentFragmentManager(),
                            BaseCustomAlertDialogFragment.IconType.INFO,
                            "約束メモをコピーしました。\n\n※画像はコピーされません。\n必要に応じて画像を設定してください。",
                            getString(R.string.push_dialog_btn_negative),
                            view -> {
                                DialogUtils.hideProgressDialog();
                                getActivity().runOnUiThread(() -> {
                                    // Fields of the copy come from the first trade_date entry.
                                    List<Trade_date> trade_date = ((CopyReceiveBean) jsObj).trade_date;
                                    Bundle args = new Bundle();
                                    // The payment limit is passed as null here and filled in below
                                    // only when paylimit_t parses. Unlike the edit flow, no
                                    // trade_id or image arrays go into this bundle.
                                    RegistSendBean registSendBean = new RegistSendBean(
                                            getContext(),
                                            trade_date.get(0).item_name_txt,
                                            trade_date.get(0).price_i,
                                            trade_date.get(0).trade_type_i,
                                            trade_date.get(0).item_category_id,
                                            trade_date.get(0).skill_category_id,
                                            CommonUtils.dateHyphenToSlash(trade_date.get(0).skill_provide_date),
                                            trade_date.get(0).skill_provide_type,
                                            trade_date.get(0).skill_provide_place,
                                            null,
                                            trade_date.get(0).item_description_txt,
                                            trade_date.get(0).item_pass_txt,
                                            trade_date.get(0).buy_sell_flag,
                                            "",
                                            "",
                                            "",
                                            "",
                                            trade_date.get(0).anonymous_delivery_id,
                                            trade_date.get(0).invoice_id,
                                            trade_date.get(0).size_txt,
                                            trade_date.get(0).privacy_cd,
                                            trade_date.get(0).age_limit_type
                                    );
                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                                        Date payLimitDate = sdf.parse(trade_date.get(0).paylimit_t);
                                        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                                        registSendBean.pay_limit = newSdf.format(payLimitDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    args.putSerializable("regist", registSendBean);

                                    if (TextUtils.isEmpty(trade_date.get(0).invoice_id) && TextUtils.isEmpty(trade_date.get(0).size_txt)) {
                                        //匿名配送を利用していない場合はそのまま再編集画面へ遷移
                                        TransitionUtils.transition(TransitionUtils.Destination.RE_EDIT, args);
                                    } else {
                                        //匿名配送を含む場合は送料の金額を設定して遷移する
                                        transitionEditPageWithPriceTxt(args, tradeId, anonymousArrays);
                                    }

                                });
                            });
                } else {
                    // A success carrying an unexpected type is passed to onFailed, so it appears
                    // as an error dialog.
                    this.onFailed(jsObj);
                }
            }

            @Override
            public void onFailed(Object errorObject) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), errorObject);
            }

        };
    }

    /**
     * Stores itemCount as the reload count, then requests one page of ITEM_INTERVAL. The count
     * goes to ITEM_COUNT without filters and to SEARCH_ITEM_COUNT with them, and it becomes the
     * divisor base when isScroll is false.
     */
    public void sendListApi(String statusList, String searchWord, String isRefineAnonymousDeliveryBinary, String lastItem, boolean isAddItem, boolean isScroll, int itemCount) {
        if (TextUtils.isEmpty(statusList) && TextUtils.isEmpty(searchWord)) {
            ITEM_COUNT = itemCount;
        } else {
            SEARCH_ITEM_COUNT = itemCount;
        }
        // Stored so the result handler knows which divisor to use.
        this.isScroll = isScroll;

        sendListApi(statusList, searchWord, isRefineAnonymousDeliveryBinary, lastItem, ITEM_INTERVAL, isAddItem);
    }

    /**
     * Sends the list request, where item is the number of rows wanted and lastItem is the offset.
     * The request asks for item + 1 records so the extra one can reveal another page.
     */
    public void sendListApi(String statusList, String searchWord, String isRefineAnonymousDeliveryBinary, String lastItem, int item, boolean isAddItem) {
        OnResult onResult;
        // Uses the same test as the counter choice above, so a request and its handler agree on
        // which counter applies.
        if (TextUtils.isEmpty(statusList) && TextUtils.isEmpty(searchWord)) {
            onResult = onResult(isAddItem);
        } else {
            onResult = onSearchResult(isAddItem);
        }
        // requireContext throws when the fragment is detached.
        DialogUtils.showProgressDialog(requireContext());
        sendApi.mytradesList(new ListSendBean(getContext(), mode(), statusList, searchWord, isRefineAnonymousDeliveryBinary, lastItem, String.valueOf(item + 1)), onResult);
    }

    /**
     * Shows the active search word with the clear button, or the hint text with the clear button
     * hidden.
     */
    private void setSearchWordText() {
        if (!TextUtils.isEmpty(searchWord)) {
            searchWordText.setText(searchWord);
            searchWordText.setTextColor(ContextCompat.getColor(getContext(), R.color.C2));
            clear.setVisibility(View.VISIBLE);
        } else {
            searchWordText.setText(getText(R.string.memo_search_hint));
            searchWordText.setTextColor(ContextCompat.getColor(getContext(), R.color.C4));
            clear.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the single filter icon on each call so its counter matches statusList. Removing the
     * old views first keeps only one icon.
     */
    private void refreshIconList() {
        iconList.removeAllViews();
        int number = getStatusNumber();
        Log.d("getStatusNumber", ">> "+number+" | List >> $statusList");
        // For statusList "100,200" the counter reads "(2)"; with no filter it is empty.
        String counterText = TextUtils.concat("", number > 0 ? "(" + number + ")" : "").toString();
        Integer color;
        // C10 marks an active filter; null leaves the builder's default color.
        if (number > 0) {
            color = R.color.C10;
        } else {
            color = null;
        }
        ConstraintLayout layout = new StockMenuIcon.Builder(getLayoutInflater(), R.drawable.filter_icon)
                .setOnClickListener(view -> {
                    Bundle args = new Bundle();
                    args.putString("mode", mode());
                    args.putString("statusList", statusList);
                    args.putString("searchWord", searchWord);
                    args.putString("refineAnonymousDeliveryBinary", isRefineAnonymousDeliveryBinary);

                    // Opens the refine screen for the current side with the current filters; other
                    // modes do nothing.
                    if (TextUtils.equals(mode(), "buy")) {//買い
                        NormelioBuyMemoRefineFragment fragment = new NormelioBuyMemoRefineFragment();
                        onTransitionListener.onTransition(fragment, args);
                    } else if (TextUtils.equals(mode(), "sell")) {//売り
                        NormelioSellMemoRefineFragment fragment = new NormelioSellMemoRefineFragment();
                        onTransitionListener.onTransition(fragment, args);
                    }
                })
                .setColor(color)
                .setCounter(counterText)
                .build();
        iconList.addView(layout);
    }

    /**
     * Counts the comma-separated statuses, treating empty or "0" as no filter. For example,
     * "100,300,400" gives 3.
     */
    private int getStatusNumber() {
        int number = 0;
        if (!TextUtils.isEmpty(statusList) && !TextUtils.equals(statusList, "0")) {
            number = TextUtils.split(statusList, ",").length;
        }
        return number;
    }

    /**
     * Adds a shipping price text to the re-edit bundle and then opens the re-edit screen. Without
     * anonymous-delivery entries at hand, it first fetches the trade detail and calls itself with
     * those entries. Invoice id "1" takes the price from the fee search API; any other invoice id
     * uses the local master entry.
     */
    private void transitionEditPageWithPriceTxt(Bundle args, String tradeID, List<Anonymous_array> anonymousArrayList) {
        // Posted to the UI thread because this method is also called from API callbacks.
        activity.runOnUiThread(() -> DialogUtils.showProgressDialog(requireContext()));
        //配送情報から送料を検索して再編集画面に渡す
        if (anonymousArrayList != null) {
            if (anonymousArrayList.isEmpty()) {
                // An empty entry list leads to a fresh detail request, and so does a null one; the
                // detail's trade_array also replaces detail_trade_arrayList.
                sendApi.mytradesDetail(new DetailSendBean(getContext(), tradeID), new OnResult() {
                    @Override
                    public void onSuccess(Object jsObj) {
                        if (jsObj instanceof DetailReceiveBean) {
                            DetailReceiveBean detailReceiveBean = (DetailReceiveBean) jsObj;
                            detail_trade_arrayList = detailReceiveBean.trade_array;
                            transitionEditPageWithPriceTxt(args, tradeID, detailReceiveBean.anonymous_array);
                        }
                    }

                    @Override
                    public void onFailed(Object errorObject) {
                        activity.runOnUiThread(() -> {
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(getActivity(), errorObject);
                        });
                    }
                });
            } else {
                // For invoice id "1" the fee depends on the seller and buyer prefectures, so it is
                // fetched from the server.
                if (TextUtils.equals(anonymousArrayList.get(0).invoice_id, "1")) {
                    //ヤマト配送を利用する場合表示金額を送料検索APIから取得して設定し、再編集画面に遷移
                    DeliveryfeesearchSendBean deliveryfeesearchSendBean = new DeliveryfeesearchSendBean(requireContext(),
                            anonymousArrayList.get(0).invoice_id,
                            anonymousArrayList.get(0).size_txt,
                            CommonUtils.searchPrefIndexCode(anonymousArrayList.get(0).seller_addr_prefectures_txt),
                            CommonUtils.searchPrefIndexCode(anonymousArrayList.get(0).buyer_addr_prefectures_txt),
                            "0");
                    sendApi.mytradesDeliveryfeesearch(deliveryfeesearchSendBean, new OnResult() {
                        @Override
                        public void onSuccess(Object jsObj) {
                            if (jsObj instanceof DeliveryfeesearchReceiveBean) {
                                DeliveryfeesearchReceiveBean receiveBean = (DeliveryfeesearchReceiveBean) jsObj;
                                activity.runOnUiThread(() -> {
                                    // Here the master entry lookup only decides whether to
                                    // transition; the price text itself is generated from the fee
                                    // search response.
                                    Anonymous_invoice_array anonymousInvoiceArray = CommonUtils.searchAnonymousInvoiceArray(anonymousArrayList.get(0).invoice_id, anonymousArrayList.get(0).size_txt);
                                    if (anonymousInvoiceArray != null) {
                                        String priceTxt = CommonUtils.generateShipSizePriceText(receiveBean);
                                        args.putString("priceTxt", priceTxt);
                                        TransitionUtils.transition(TransitionUtils.Destination.RE_EDIT, args);
                                    }
                                    // The progress dialog is hidden whether or not the transition
                                    // happened. Without a master entry, the user stays on this
                                    // list.
                                    DialogUtils.hideProgressDialog();
                                });
                            }
                        }

                        @Override
                        public void onFailed(Object errorObject) {
                            activity.runOnUiThread(() -> {
                                DialogUtils.hideProgressDialog();
                                DialogUtils.showErrorDialog(getActivity(), errorObject);
                            });
                        }
                    });
                } else {
                    //それ以外の場合は金額をマスタから検索して設定し、再編集画面に遷移
                    Anonymous_invoice_array anonymousInvoiceArray = CommonUtils.searchAnonymousInvoiceArray(anonymousArrayList.get(0).invoice_id, anonymousArrayList.get(0).size_txt);
                    // Without a master entry for this invoice id and size, no transition happens.
                    if (anonymousInvoiceArray != null) {
                        args.putString("priceTxt", anonymousInvoiceArray.price_txt);
                        TransitionUtils.transition(TransitionUtils.Destination.RE_EDIT, args);
                    }
                    activity.runOnUiThread(() -> DialogUtils.hideProgressDialog());
                }
            }
        } else {
            // A null entry list takes the same path as an empty one: fetch the detail, then call
            // this method again with its entries.
            sendApi.mytradesDetail(new DetailSendBean(getContext(), tradeID), new OnResult() {
                @Override
                public void onSuccess(Object jsObj) {
                    if (jsObj instanceof DetailReceiveBean) {
                        DetailReceiveBean detailReceiveBean = (DetailReceiveBean) jsObj;
                        detail_trade_arrayList = detailReceiveBean.trade_array;
                        transitionEditPageWithPriceTxt(args, tradeID, detailReceiveBean.anonymous_array);


                    }
                }

                @Override
                public void onFailed(Object errorObject) {
                    activity.runOnUiThread(() -> {
                        DialogUtils.hideProgressDialog();
                        DialogUtils.showErrorDialog(getActivity(), errorObject);
                    });
                }
            });
        }
    }

}
