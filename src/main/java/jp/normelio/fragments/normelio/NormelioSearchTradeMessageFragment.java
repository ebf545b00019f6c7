/*
 * Lets the user type a nickname or item-name search word for trade messages, or pick one from a
 * stored history, and then closes with that word as its result. init wires the views and listeners
 * and calls makeList, which loads the history from TradeMessageSearchHistory, sorts it newest id
 * first and feeds it to the adapter. The adapter's click callbacks index into that same sorted
 * list, so its order must stay aligned with the adapter rows. The Enter key, a history-word tap
 * and the toolbar button with an empty box all end in decideProcess, which checks the word, may
 * save it through addSearchHistory, and passes it back through stopThisFragment.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.adapter.SearchHistoryListAdapter;
import jp.normelio.common.database.TradeMessageSearchHistory;
import jp.normelio.common.property.SearchHistoryListProperty;
import jp.normelio.common.property.TradeMessageSearchHistoryListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnItemClickListener;

public class NormelioSearchTradeMessageFragment extends BaseFragment {
    private EditText searchEditText;
    private TextView emptyText;
    private RecyclerView searchHistoryList;
    private SearchHistoryListAdapter searchHistoryListAdapter;
    private FrameLayout clear;
    /**
     * Last submitted word. decideProcess sets it, and init puts it back into the edit box, so a
     * recreated view shows the word again while this fragment instance lives.
     */
    private String searchWord;
    private TradeMessageSearchHistory tradeMessageSearchHistory;
    /**
     * History entries as loaded by makeList, sorted by descending numeric id. Positions here match
     * the adapter rows, and the click listeners and deleteSearchHistory rely on that.
     */
    private List<TradeMessageSearchHistoryListProperty> tradeMessageSearchHistoryListProperties;

    /**
     * Makes one Enter press submit only once. It is set false after Enter and back to true
     * whenever afterInput reports a text change.
     */
    private boolean textEditFlag = true;
    /**
     * Set by a history-word tap so that decideProcess does not store that word in the history
     * again.
     */
    private boolean isFromSearchWordClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_memo_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        final Drawable backArrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(backArrowDrawable, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, backArrowDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box this submits the empty word through decideProcess. Otherwise
                // it hands over to the activity's back handling.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    decideProcess();
                } else if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });


        setTitle("約束メモ");
    }

    private void init() {
        tradeMessageSearchHistory = new TradeMessageSearchHistory();
        searchHistoryList = (RecyclerView) findViewById(R.id.memo_search_history_list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchEditText.setHint("ニックネーム・商品名で検索");
        clear = (FrameLayout) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                clear.setVisibility(View.INVISIBLE);
            }
        });
        searchHistoryListAdapter = new SearchHistoryListAdapter(context);
        searchHistoryListAdapter.setOnAutoInputClickListener(onAutoInputClickListener());
        searchHistoryListAdapter.setOnDeleteClickListener(oOnDeleteClickListener());
        searchHistoryListAdapter.setOnSearchWordClickListener(onSearchWordClickListener());
        LinearLayoutManager verticalLayoutManager;
        verticalLayoutManager = new LinearLayoutManager(context);
        searchHistoryList.setLayoutManager(verticalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context,
                verticalLayoutManager.getOrientation());
        searchHistoryList.addItemDecoration(dividerItemDecoration);

        // searchWord is null on first creation, so the box starts empty with the clear button
        // hidden.
        if (!TextUtils.isEmpty(searchWord)) {
            searchEditText.setText(searchWord);
            clear.setVisibility(View.VISIBLE);
        } else {
            searchEditText.setText(null);
            clear.setVisibility(View.INVISIBLE);
        }

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is acted on and consumed. The matching ACTION_UP
                // and all other keys return false and fall through to the normal EditText
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (textEditFlag) {
                        decideProcess();
                    }
                    // Stays false until afterInput sees a text change, so repeated Enter presses
                    // without editing do not submit again.
                    textEditFlag = false;
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence text) {
                textEditFlag = true;
                if (TextUtils.isEmpty(text)) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        }));
        makeList();
    }

    private void makeList() {
        // Reloaded from storage on every call, so after a delete the rows show what is actually
        // stored.
        tradeMessageSearchHistoryListProperties = tradeMessageSearchHistory.getTradeMessageSearchHistory();
        List<SearchHistoryListProperty> searchHistoryListPropertyList = new ArrayList<>();
        if (tradeMessageSearchHistoryListProperties != null && tradeMessageSearchHistoryListProperties.size() != 0) {
            // Sorted in place, so the list object that the click listeners index has the same
            // order as the adapter rows built below.
            Collections.sort(tradeMessageSearchHistoryListProperties, new Comparator<TradeMessageSearchHistoryListProperty>() {
                @Override
                public int compare(TradeMessageSearchHistoryListProperty r1, TradeMessageSearchHistoryListProperty r2) {
                    // Sorts descending by numeric id: ids "3", "7", "5" become 7, 5, 3. Every id
                    // must parse as an int, or parseInt throws NumberFormatException.
                    return Integer.parseInt(r2.getId()) - Integer.parseInt(r1.getId());
                }
            });
            for (TradeMessageSearchHistoryListProperty tradeMessageSearchHistoryListProperty : tradeMessageSearchHistoryListProperties) {
                SearchHistoryListProperty searchHistoryListProperty = new SearchHistoryListProperty();
                searchHistoryListProperty.setSearchWord(tradeMessageSearchHistoryListProperty.getSearch_nickname_or_item());
                searchHistoryListPropertyList.add(searchHistoryListProperty);
            }
        }
        // A null or empty history shows the empty text and hides the list, and the adapter data is
        // not set.
        if (searchHistoryListPropertyList.size() == 0) {
            searchHistoryList.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            searchHistoryListAdapter.setData(searchHistoryListPropertyList);
            searchHistoryList.setAdapter(searchHistoryListAdapter);
            searchHistoryListAdapter.notifyDataSetChanged();
        }
    }

    private OnItemClickListener oOnDeleteClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Removes the entry from storage and from the in-memory list, then makeList
                // reloads from storage and rebuilds the rows.
                deleteSearchHistory(position);
                makeList();
            }
        };
    }

    private OnItemClickListener onAutoInputClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only fills the box. Nothing is submitted until the user presses Enter or the
                // toolbar button.
                searchEditText.setText(tradeMessageSearchHistoryListProperties.get(position).getSearch_nickname_or_item());
                clear.setVisibility(View.VISIBLE);
            }
        };
    }

    private OnItemClickListener onSearchWordClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                isFromSearchWordClick = true;
                // Fills the box and submits at once. The flag set above keeps this word from being
                // added to the history a second time.
                searchEditText.setText(tradeMessageSearchHistoryListProperties.get(position).getSearch_nickname_or_item());
                decideProcess();
            }
        };
    }

    private void decideProcess() {
        searchWord = searchEditText.getText().toString();
        // A word with prohibited characters shows an error toast and returns, which leaves the
        // fragment open and the history unchanged.
        if (CommonUtils.isMatchProhibitedCharacters(searchWord)) {
            showToast(getString(R.string.prohibited_char_error));
            return;
        }
        // Empty words are not saved to the history, but they still close the fragment with an
        // empty searchWord.
        if (!TextUtils.isEmpty(searchWord) && !isFromSearchWordClick) {
            addSearchHistory();
        }
        Bundle bundle = new Bundle();
        // The receiver reads backFrom to see that this result came from the word search, and reads
        // searchWord for the text.
        bundle.putString("backFrom", "wordSearch");
        bundle.putString("searchWord", searchWord);
        stopThisFragment(bundle);
    }

    private void addSearchHistory() {
        // Caps the history at 30. With 30 entries, index 29 is deleted before the new entry is
        // stored; after the descending sort, that is the entry with the lowest id. The list here
        // is the one from the last makeList call.
        if (tradeMessageSearchHistoryListProperties != null && tradeMessageSearchHistoryListProperties.size() == 30) {
            deleteSearchHistory(29);
        }
        // The id comes from getNextId and is stored as a string, which the parseInt in makeList's
        // comparator reads back.
        int id = tradeMessageSearchHistory.getNextId();
        TradeMessageSearchHistoryListProperty tradeMessageSearchHistoryListProperty = new TradeMessageSearchHistoryListProperty();
        tradeMessageSearchHistoryListProperty.setSearch_nickname_or_item(searchWord);
        tradeMessageSearchHistoryListProperty.setId(String.valueOf(id));
        tradeMessageSearchHistory.setTradeMessageSearchHistory(tradeMessageSearchHistoryListProperty);
    }

    private void deleteSearchHistory(int position) {
        // Both removals use the same position, so the storage entry and the list entry must be the
        // same item. position must lie within the list, or get throws IndexOutOfBoundsException.
        tradeMessageSearchHistory.deleteTradeMessageSearchHistory(tradeMessageSearchHistoryListProperties.get(position).getId());
        tradeMessageSearchHistoryListProperties.remove(position);
    }
}
