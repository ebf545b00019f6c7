/*
 * Search-word entry screen. It reads filter values and a starting word from its arguments and
 * shows stored search history with the newest entry first. When a search runs, it sends the filter
 * values and the entered word back to the caller through stopThisFragment. onViewCreated reads the
 * arguments and calls init, which wires the edit field, clear button and history adapter, then
 * calls makeList. Each history action (delete, copy into the field, search) indexes
 * memoSearchHistoryListPropertyList, so adapter row positions must match that list's order.
 * decideProcess is reached from the enter key, a history tap or the toolbar button, and records a
 * new history entry before closing.
 */
package jp.normelio.fragments.normelio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.adapter.SearchHistoryListAdapter;
import jp.normelio.common.database.MemoSearchHistory;
import jp.normelio.common.property.MemoSearchHistoryListProperty;
import jp.normelio.common.property.SearchHistoryListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

/**
 * @description メモ検索画面
 */

public class NormelioMemoSearchFragment extends BaseFragment {

    /**
     * Holds the word from the arguments until init shows it. decideProcess then overwrites it with
     * the field's text and returns it in the result bundle.
     */
    private String searchWord;                  // 検索ワード
    private EditText searchEditText;            // 検索テキスト
    private FrameLayout clear;
    private MemoSearchHistory memoSearchHistory;
    private RecyclerView searchHistoryList;     // 検索履歴リスト
    private SearchHistoryListAdapter searchHistoryListAdapter;      // 検索履歴一覧アダプター
    private List<MemoSearchHistoryListProperty> memoSearchHistoryListPropertyList;        // 検索履歴プロパティのリスト
    /**
     * This value and the next are copied from the arguments into the result bundle unchanged. This
     * screen never reads them itself.
     */
    private String statusList;                  // ステータスリスト
    private String isRefineAnonymousDeliveryBinary; // 匿名配送フラグのバイナリ
    /**
     * Only chooses the edit field's hint in init. Unlike the other arguments, it is not put into
     * the result bundle.
     */
    private boolean productSearch = false;      // 商品検索フラグ
    private TextView emptyText;
    /**
     * Guards the enter key. An enter press sets it false and any text change sets it back to true,
     * so repeated enter presses on unchanged text run decideProcess only once.
     */
    private boolean textEditFlag = true;
    /**
     * Set when a history row is tapped, so that decideProcess does not store that word in history
     * again.
     */
    private boolean isFromSearchWordClick = false;
    /**
     * Read from the arguments and returned as is in the result bundle.
     */
    private String mode;
    // ***************************************************************************************************************************
    // 初期化
    // ***************************************************************************************************************************
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_memo_search, container, false);
    }

    // ***************************************************************************************************************************
    // 引数の値を取得
    // ***************************************************************************************************************************
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // init and decideProcess take all their inputs from the arguments. Without arguments the
        // fragment closes before any views are wired, and searchEditText stays unset.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            statusList = getArguments().getString("statusList");
            searchWord = getArguments().getString("searchWord");
            isRefineAnonymousDeliveryBinary = getArguments().getString("refineAnonymousDeliveryBinary");
            productSearch = getArguments().getBoolean("productSearch", false);
            init();
        }else {
            stopThisFragment();
        }
    }

    //***************************************************************************************************************************************************************
    // 表示切り替え
    // 			遷移処理
    //***************************************************************************************************************************************************************
    @Override
    public void onActive() {
        super.onActive();
        // 戻るボタンを表示
        Drawable back_drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(back_drawable, ContextCompat.getColor(context, R.color.icon_darker_gray));
        // With an empty field the left button runs decideProcess, so an empty search word goes
        // back to the caller and no history is added. With text in the field it performs the
        // activity's normal back press instead.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, back_drawable, v -> {
            if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                decideProcess();
            } else if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
        // タイトル表示
        setTitle("\u691c\u7d22");
    }

    //***************************************************************************************************************************************************************
    // システム
    //***************************************************************************************************************************************************************
    // 初期化
    private void init() {
        memoSearchHistory = new MemoSearchHistory();
        searchHistoryList = (RecyclerView) findViewById(R.id.memo_search_history_list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        // The hint is the only thing productSearch changes on this screen.
        if (productSearch)
            searchEditText.setHint(R.string.product_search_hint);
        else
            searchEditText.setHint(R.string.memo_search_hint);
        clear = (FrameLayout) findViewById(R.id.clear);
        // setText("") fires the text watcher first, which sets GONE for empty text. The INVISIBLE
        // set on the next line is applied after that, so INVISIBLE is the final state.
        clear.setOnClickListener(v -> {
            searchEditText.setText("");
            clear.setVisibility(View.INVISIBLE);
        });

        // 検索リストのアダプター
        searchHistoryListAdapter = new SearchHistoryListAdapter(context);
        // リスナーが押された時の処理を設定
        searchHistoryListAdapter.setOnAutoInputClickListener(onAutoInputClickListener());
        searchHistoryListAdapter.setOnDeleteClickListener(oOnDeleteClickListener());
        searchHistoryListAdapter.setOnSearchWordClickListener(onSearchWordClickListener());
        searchHistoryList.setLayoutManager(new LinearLayoutManager(context));
        // The divider takes its orientation from a new LinearLayoutManager, which is vertical by
        // default, matching the list's own layout manager.
        searchHistoryList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));

        // 検索ワードが存在する場合
        if (!TextUtils.isEmpty(searchWord)) {

            searchEditText.setText(searchWord);
            clear.setVisibility(View.VISIBLE);

            // 検索ワードが存在しない場合
        } else {

            searchEditText.setText(null);
            clear.setVisibility(View.INVISIBLE);
        }

        // エンターキーで検索
        searchEditText.setOnKeyListener((v, keyCode, event) -> {

            // Only Enter's key-down is consumed. Returning true keeps the field from also handling
            // that key, while key-up and all other keys fall through to normal handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {

                if (textEditFlag)
                    decideProcess();
                textEditFlag = false;
                return true;
            }
            return false;
        });

        // キーを押した時
        searchEditText.addTextChangedListener(new AfterInputTextWatcher(s -> {
            // Any edit re-arms the enter key. The clear button is visible only while the field has
            // text.
            textEditFlag = true;

            // 空文字の場合
            if (TextUtils.isEmpty(s)) {
                clear.setVisibility(View.GONE);

                // 空文字でない場合
            } else {
                clear.setVisibility(View.VISIBLE);
            }
        }));

        // 検索リストの生成
        makeList();
    }

    // 検索リストの生成
    private void makeList() {


        // Each call reloads the whole history from storage and replaces the list that the row
        // listeners index into.
        memoSearchHistoryListPropertyList = memoSearchHistory.getMemoSearchHistory();

        List<SearchHistoryListProperty> searchHistoryListPropertyList = new ArrayList<>();

        if(memoSearchHistoryListPropertyList != null && memoSearchHistoryListPropertyList.size() != 0) {
            // Sorts by numeric id, highest first, so ids 3, 7 and 5 become 7, 5, 3. Each id must
            // parse as an int, or parseInt throws.
            Collections.sort(memoSearchHistoryListPropertyList, (o1, o2) -> Integer.parseInt(o2.getId()) - Integer.parseInt(o1.getId()));

            // 検索履歴リストのプロパティ設定
            for (MemoSearchHistoryListProperty property : memoSearchHistoryListPropertyList) {
                // Only the word is copied into each adapter row, in the sorted order, so row i and
                // memoSearchHistoryListPropertyList index i are the same entry.
                SearchHistoryListProperty searchHistoryListProperty = new SearchHistoryListProperty();
                searchHistoryListProperty.setSearchWord(property.getSearch_word());
                searchHistoryListPropertyList.add(searchHistoryListProperty);
            }
        }
        // リストのデータが空の場合
        if (searchHistoryListPropertyList.size() == 0) {

            searchHistoryList.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);

            // リストのデータが空でない場合
        } else {

            // リストのアダプターに検索履歴リストのプロパティ設定
            searchHistoryListAdapter.setData(searchHistoryListPropertyList);
            // リストに検索履歴アダプターを設定
            searchHistoryList.setAdapter(searchHistoryListAdapter);
            // 変更通知
            searchHistoryListAdapter.notifyDataSetChanged();
        }
    }

    //***************************************************************************************************************************************************************
    // リスナー
    //***************************************************************************************************************************************************************
    // リストの削除を選択
    private OnItemClickListener oOnDeleteClickListener() {
        // Removes the entry from storage and the in-memory list. makeList then reloads from
        // storage and refreshes the rows.
        return i -> {
            deleteSearchHistory(i);
            // リスト生成
            makeList();
        };
    }

    // リストのオートインプットを選択
    private OnItemClickListener onAutoInputClickListener() {
        // Copies the tapped word into the field without searching. The text watcher also shows the
        // clear button for non-empty text.
        return i -> {
            searchEditText.setText(memoSearchHistoryListPropertyList.get(i).getSearch_word());
            clear.setVisibility(View.VISIBLE);
        };

    }

    // リストを選択(検索)
    private OnItemClickListener onSearchWordClickListener() {
        // The flag is set before decideProcess runs, so a word taken from history is not stored a
        // second time.
        return i -> {
            isFromSearchWordClick = true;
            searchEditText.setText(memoSearchHistoryListPropertyList.get(i).getSearch_word());
            decideProcess();
        };
    }

    //***************************************************************************************************************************************************************
    // ボタン処理
    //***************************************************************************************************************************************************************
    // 決定処理 (検索)
    private void decideProcess() {

        // 入力内容の取得
        searchWord = searchEditText.getText().toString();

        // 検索ワードに使えない文字が含まれる場合
        if (CommonUtils.isMatchProhibitedCharacters(searchWord)) {
            // A word with prohibited characters keeps the screen open with a toast. Nothing is
            // stored or returned.
            showToast(getString(R.string.prohibited_char_error));
            return;

        }

        // 検索ワードある場合
        if (!TextUtils.isEmpty(searchWord) && !isFromSearchWordClick) {

            // Only non-empty words that were not picked from history are recorded. Empty searches
            // and history taps still close the screen and return their word.
            addSearchHistory();
        }

        // The result bundle carries the pass-through filter values, the mode and the new word back
        // to the caller. productSearch is not included.
        Bundle bundle = new Bundle();

        bundle.putString("statusList", statusList);                                      // ステータスリスト
        bundle.putString("searchWord", searchWord);                                      // 検索ワード
        bundle.putString("refineAnonymousDeliveryBinary", isRefineAnonymousDeliveryBinary);  // 匿名配送フラグのバイナリ
        bundle.putString("mode", mode);
        stopThisFragment(bundle);
    }

    // 検索履歴を追加
    private void addSearchHistory() {

        // 30件の場合は最後の1件を削除
        if(memoSearchHistoryListPropertyList != null && memoSearchHistoryListPropertyList.size() == 30) {
            // History holds at most 30 entries. With exactly 30, index 29 is the last entry after
            // makeList's descending sort, which is the one with the lowest id, so it is deleted
            // before the new word is stored.
            deleteSearchHistory(29);
        }

        // 次のIDを取得
        int nextId = memoSearchHistory.getNextId();
        // The new entry's id comes from memoSearchHistory.getNextId, stored as a string. The
        // descending id sort in makeList decides where it appears.
        MemoSearchHistoryListProperty property = new MemoSearchHistoryListProperty();
        property.setSearch_word(searchWord);
        property.setId(String.valueOf(nextId));

        memoSearchHistory.setMemoSearchHistory(property);
    }

    // 検索履歴を削除
    private void deleteSearchHistory(int i){
        // Deletes from storage by the entry's own id, then removes index i locally so the list
        // stays aligned with storage without a reload. i must be a valid index into the current
        // list.
        memoSearchHistory.deleteMemoSearchHistory(memoSearchHistoryListPropertyList.get(i).getId());
        memoSearchHistoryListPropertyList.remove(i);    }

}
