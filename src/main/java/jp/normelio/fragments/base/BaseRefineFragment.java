/*
 * Shows a checklist of statuses supplied by the subclass, plus an anonymous-delivery switch, and
 * hands the chosen filter back to the previous screen. The selection lives in statusList as a
 * comma-joined string of status IDs. It is read from the arguments. On every tap it is rebuilt
 * from the items' isSelect flags, and makeList then re-parses it into fresh flags and a new
 * adapter. The item at position 0 acts as the select-all entry, whose ID comes from
 * getAllItemId(). Done closes the screen with the ID string, search word, mode and the switch as
 * "1"/"0". Cancel clears every selection.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.MemoRefineListAdapter;
import jp.normelio.common.bean.receive.apps.Status_base_list;
import jp.normelio.common.property.MemoRefineListProperty;

        /**
         * Subclasses supply the item list and the select-all ID; the tap handler in makeList
         * treats position 0 of that list as the select-all entry.
         */
        public abstract class BaseRefineFragment extends BaseFragment {

    /** 選択済みの絞り込み項目のIDリスト */
    private String statusList;

    /** タイトル表示領域 */
    protected LinearLayout refineMenuTitleLayout;
    /** 絞り込みメニュー一覧 */
    private RecyclerView refineMenuList;
    /** キャンセルボタン */
    private TextView cancelBtn;
    /** 決定ボタン */
    private FrameLayout doneBtn;

    /** 選択されている絞り込み項目ID */
    private String[] status_list;
    /** データリスト */
    private List<Status_base_list> statusBuyList;

    /** 匿名配送指定領域*/
    public LinearLayout refineAnonymousDeliSwitchLayout;
    /** モード*/
    private String mode;
    /** 検索ワード*/
    private String searchWord;
    /** スイッチ*/
    private SwitchCompat refineAnonymousDeliSwitch;
    /** スイッチの状態を保持する変数*/
    private boolean isSwitchChecked;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_memo_refine, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Without arguments the screen has nothing to restore and closes itself at once, so init
        // never runs and no view is wired.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            statusList = getArguments().getString("statusList");
            searchWord = getArguments().getString("searchWord");
            String switchStatus = getArguments().getString("refineAnonymousDeliveryBinary");
            // The switch state travels as a string: only "1" means on, and any other value,
            // including a missing key, means off.
            isSwitchChecked = TextUtils.equals(switchStatus, "1");
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("絞り込み");
    }

    /**
     * 初期化
     */
    private void init() {
        refineMenuList = findViewById(R.id.refine_menu);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        refineMenuList.setLayoutManager(manager);
        refineMenuList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));
        cancelBtn = findViewById(R.id.cancel_text);
        cancelBtn.setOnClickListener(view -> {
            // 絞り込み項目のIDリストを未選択に戻す
            statusList = null;
            // 一覧の初期化
            makeList();
            // Cancel resets the switch as well as the list, so the next done press sends no
            // statuses and "0".
            isSwitchChecked = false;
            refineAnonymousDeliSwitch.setChecked(false);
        });
        refineMenuTitleLayout = findViewById(R.id.refine_menu_title_layout);
        refineAnonymousDeliSwitch = findViewById(R.id.refine_anonymous_deli_switch);
        refineAnonymousDeliSwitch.setChecked(isSwitchChecked);
        // スイッチの状態変更記録
        if (refineAnonymousDeliSwitch != null) {
            // Keeps isSwitchChecked in step with the switch, because cancel and decideProcess read
            // the field rather than the view.
            refineAnonymousDeliSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
               this.isSwitchChecked = b;
            });
        }
        doneBtn = findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(view -> {
            decideProcess();

        });

        // 初期化のために全ステータスを選択状態にする
        if (TextUtils.isEmpty(statusList) || TextUtils.equals(statusList, getAllItemId())) {
            // When the incoming string is empty, every item ID is joined in list order, e.g. items
            // with IDs 0, 1 and 2 give "0,1,2", so everything starts checked.
            if (getApiStatusBaseList() != null && !getApiStatusBaseList().isEmpty()) {
                for (final Status_base_list list : getApiStatusBaseList()) {
                    if (TextUtils.isEmpty(statusList)) {
                        statusList = list.id;
                    } else {
                        statusList += ("," + list.id);
                    }
                }
            }
        }
        refineAnonymousDeliSwitchLayout = findViewById(R.id.refine_anonymous_deli_switch_layout);
        makeList();
    }

    /**
     * アダプター生成
     */
    public void makeList() {
        // An empty string becomes a null array, which leaves every item unselected below.
        if (TextUtils.isEmpty(statusList)) {
            status_list = null;
        } else {
            status_list = TextUtils.split(statusList, ",");
        }

        final List<MemoRefineListProperty> dataList = new ArrayList<>();
        statusBuyList = new ArrayList<>();
        if (getApiStatusBaseList() != null && !getApiStatusBaseList().isEmpty()) {
            for (final Status_base_list list : getApiStatusBaseList()) {
                MemoRefineListProperty property = new MemoRefineListProperty();
                property.setRefineCategory(list.name);
                // Flags are cleared on every rebuild, so an item ends up selected only if its ID
                // appears in status_list; the string is the one source of truth.
                list.isSelect = false;
                // 一覧を初期化する前にステータスIDリスト内が空でないかチェックする
                if (status_list != null && status_list.length != 0) {
                    for (String string : status_list) {
                        if (TextUtils.equals(string, list.id)) {
                            property.setSelect(true);
                            list.isSelect = true;
                        }
                    }
                }
                dataList.add(property);
                statusBuyList.add(list);
            }
        } else {
            // With no items the list is hidden, but an empty adapter is still created and set
            // below.
            refineMenuList.setVisibility(View.GONE);
        }

        // アダプターの作成、リスナの設定、データの受け渡し
        final MemoRefineListAdapter memoListAdapter = new MemoRefineListAdapter(context);
        // Each tap toggles one item, rebuilds statusList from scratch and calls makeList again,
        // which replaces the adapter with one built from the new string.
        memoListAdapter.setOnClickListener(position -> {
            statusBuyList.get(position).isSelect = !statusBuyList.get(position).isSelect;
            statusList = null;
            // まとめて選択
            if (position == 0) {
                // Checking the select-all entry selects every ID, its own included. Unchecking it
                // leaves statusList null, so the rebuild clears every item.
                if (statusBuyList.get(position).isSelect) {
                    for (Status_base_list status : statusBuyList) {
                        if (TextUtils.isEmpty(statusList)) {
                            statusList = status.id;
                        } else {
                            statusList += ("," + status.id);
                        }
                    }
                }
            } else {
                // For other items, the select-all ID is left out while collecting, and is only
                // added back by the count check below.
                for (Status_base_list status : statusBuyList) {
                    if (status.isSelect) {
                        if(!TextUtils.equals(status.id, getAllItemId())) {
                            if (TextUtils.isEmpty(statusList)) {
                                statusList = status.id;
                            } else {
                                statusList += ("," + status.id);
                            }
                        }
                    }
                }
                //選択されるIDの数 == (一番目のIDを除いた)ステータスの数 の場合まとめて選択をしている
                if(!TextUtils.isEmpty(statusList) && TextUtils.split(statusList, ",").length == getApiStatusBaseList().size() -1){
                    // Example with four items and a select-all ID of "0": selecting 1, 2 and 3
                    // gives "1,2,3", whose length 3 equals 4 - 1, so the string becomes "0,1,2,3"
                    // and the select-all entry shows checked.
                    statusList = getAllItemId() +  ("," + statusList);
                }
            }
            makeList();
        });
        // A new adapter is created on every rebuild instead of updating the old one.
        memoListAdapter.setData(dataList);
        refineMenuList.setAdapter(memoListAdapter);
        memoListAdapter.notifyDataSetChanged();
    }

    /**
     * 決定ボタン押下時の動作（絞り込み情報を返して画面を閉じる）
     */
    private void decideProcess() {
        // The result is rebuilt from the current flags, not from the last string.
        statusList = null;
        if (statusBuyList != null && !statusBuyList.isEmpty()) {
            for (Status_base_list status : statusBuyList) {
                if (status.isSelect) {
                    if (TextUtils.isEmpty(statusList)) {
                        statusList = status.id;
                    } else {
                        statusList += ("," + status.id);
                    }
                    // The loop stops at the select-all ID, so IDs after it are dropped; if it
                    // comes first, the result is that ID alone.
                    if (TextUtils.equals(status.id, getAllItemId())) {
                        break;
                    }
                }
            }
        } else {
            // With no items loaded, the result falls back to the select-all ID alone.
            statusList = getAllItemId();
        }
        Bundle bundle = new Bundle();
        // These keys match the ones read in onViewCreated, so the caller can pass the bundle
        // straight back into this screen.
        bundle.putString("statusList", statusList);
        bundle.putString("searchWord", searchWord);
        bundle.putString("refineAnonymousDeliveryBinary", isSwitchChecked ? "1" : "0");
        bundle.putString("mode", mode);
        stopThisFragment(bundle);
    }

    /**
     * 「まとめて選択」のIDの定義
     * @return　ID
     */
    public abstract String getAllItemId();

    /**
     * ステータスリストのデータを取得
     * @return データ
     */
    public abstract List<Status_base_list> getApiStatusBaseList();
}
