/*
 * Loads the trades that have message boards from mytrades/messagelist and shows them in a
 * RecyclerView, or a placeholder group when none come back. onViewCreated attaches the adapter
 * with an empty list, links the search field to the search screen and starts the first load. Each
 * load sends searchWord, and on success turns each reply entry into a row whose tap marks it read
 * and opens that board. searchWord is the only state carried between loads.
 */
package jp.normelio.fragments.normelio;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.adapter.TradeMessageListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.mytrades.MessageListArray;
import jp.normelio.common.bean.receive.mytrades.MessageListReceiveBean;
import jp.normelio.common.bean.send.mytrades.MessageListSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.TradeMessageListProperty;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.TradeMessageWebViewFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

/**
 * 取引メッセージ一覧
 * Lists the trades that have a message board (mytrades/messagelist), optionally narrowed by a
 * nickname or item-name search word. Tapping a row opens that trade's board in
 * TradeMessageWebViewFragment.
 */
public class NormelioTradeMessageListFragment extends BaseFragment {

    private RecyclerView messageListView;
    private View noMessageGroup;
    private TextView searchWordText;
    private TradeMessageListAdapter tradeMessageListAdapter;
    /**
     * Starts empty, so the first request is unfiltered; it changes only when the search screen
     * sends a word back.
     */
    private String searchWord = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normelio_trade_message_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageListView = findViewById(R.id.message_list_recycler_view);
        noMessageGroup = findViewById(R.id.no_message_group);
        searchWordText = findViewById(R.id.trade_message_search_word_edit_txt);

        tradeMessageListAdapter = new TradeMessageListAdapter();
        tradeMessageListAdapter.setFragment(this);
        tradeMessageListAdapter.setData(new ArrayList<>());
        messageListView.setLayoutManager(new LinearLayoutManager(context));
        messageListView.setAdapter(tradeMessageListAdapter);

        // The search screen returns "backFrom" = "wordSearch" with the chosen word.
        searchWordText.setOnClickListener(v -> startFragment(this, new NormelioSearchTradeMessageFragment()));
        // Bundles from other screens are ignored; a word that comes back null is read as ""
        // through the default, which clears the filter.
        onSendBackFragmentBundleListener = bundle -> {
            if (TextUtils.equals(bundle.getString("backFrom"), "wordSearch")) {
                searchWord = bundle.getString("searchWord", "");
                searchWordText.setText(searchWord);
                refreshMessageList();
            }
        };
        // The first load runs after the adapter is attached, so showMessageList always has an
        // adapter to fill.
        refreshMessageList();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("取引メッセージ");
    }

    private void refreshMessageList() {
        // The dialog is hidden in both callbacks; a success whose object is not a
        // MessageListReceiveBean hides it and leaves the list as it was.
        DialogUtils.showProgressDialog(context);
        new SendApi(context).mytradesMessageList(new MessageListSendBean(context, searchWord), new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();
                if (object instanceof MessageListReceiveBean) {
                    List<MessageListArray> messages = ((MessageListReceiveBean) object).messagelist_array;
                    // The rows are built on the UI thread because showMessageList changes the
                    // adapter and view visibility.
                    runOnUiThread(() -> showMessageList(messages));
                }
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        });
    }

    private void showMessageList(List<MessageListArray> messages) {
        List<TradeMessageListProperty> rows = new ArrayList<>();
        if (messages != null) {
            String userId = SaveAppData.getUserId(context);
            // For example, a saved id "u1" against selluser_id "u1" gives "0", and any other
            // seller id gives "1".
            for (MessageListArray message : messages) {
                // "0": I sell, so the partner is the buyer; "1": I buy, so the partner is the
                // seller. The same code is the adapter's partner badge and the board's
                // trade_user_type_id.
                String position = TextUtils.equals(message.selluser_id, userId) ? "0" : "1";
                // The last argument is true unless unread_message_flag is exactly "1", so a "0" or
                // missing flag counts as read; empty icon or thumbnail paths become null.
                TradeMessageListProperty property = new TradeMessageListProperty(
                        toUri(message.trading_partner_icon_path_txt), position,
                        message.trading_partner_nickname_txt, message.item_name_txt,
                        message.trade_id, message.create_t, toUri(message.item_thum_path_txt),
                        null, !TextUtils.equals(message.unread_message_flag, "1"));
                // row is the index this property takes in rows, the list handed to the adapter, so
                // the tap later points at the same position; the third entry captures 2.
                int row = rows.size();
                property.singleMessageListViewClickListener = v -> {
                    // The adapter is told about the row before the board opens.
                    tradeMessageListAdapter.changeUnreadToAlreadyRead(row);
                    openMessageBoard(message.trade_id, position);
                };
                rows.add(property);
            }
        }
        // The whole list is replaced on each load, dropping the earlier rows and their listeners.
        tradeMessageListAdapter.setData(rows);
        tradeMessageListAdapter.notifyDataSetChanged();
        // A null or empty reply gives no rows, which shows the placeholder and hides the list.
        noMessageGroup.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        messageListView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the board the same way NormelioLockFragment does: the web view POSTs trade_id, token
     * and user_id as JSON to mytrades/messagestart.
     */
    private void openMessageBoard(String tradeId, String tradeUserTypeId) {
        TradeMessageWebViewFragment fragment = new TradeMessageWebViewFragment(tradeUserTypeId);
        Bundle args = new Bundle();
        args.putString("url", Const.HOST_URL_API + "/mytrades" + "/messagestart");
        // The token and user id are read when the row is tapped, not when the list was loaded.
        String jsonString = "{\"trade_id\":\"" + tradeId + "\",\"token\":\"" + SaveAppData.getUserToken(context) + "\",\"user_id\":\"" + SaveAppData.getUserId(context) + "\"}";
        args.putByteArray("post", jsonString.getBytes());
        args.putBoolean("isModal", false);
        args.putBoolean("isNoBottomTab", false);
        startFragment(this, fragment, args);
    }

    private Uri toUri(String path) {
        // Null and "" both give null, so a row never gets an empty Uri.
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }
}
