/*
 * Builds a tappable list from the Conv_array entries held in StaticObject, each row showing a name
 * and an image. The fragment keeps its own arguments bundle. When a row is tapped, it adds the row
 * position to that bundle under convPos and passes the same bundle to
 * NormelioPayRegisterInformationFragment. Without arguments the fragment closes itself instead of
 * building the list.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.PayConvenienceListAdapter;
import jp.normelio.common.bean.receive.apps.Conv_array;
import jp.normelio.common.property.PayConvenienceListProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

/**
 * フラグメント
 * コンビニ選択画面
 */

public class NormelioPayConvenienceFragment extends BaseFragment {

    private RecyclerView convenienceList;       // コンビニリスト
    /**
     * The empty Bundle is only a default. onViewCreated replaces it with the fragment's own
     * arguments object, so convPos is written into that same bundle.
     */
    private Bundle bundle = new Bundle();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_pay_convenience, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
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
        // firebase イベント
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_convenience_store_select");
        // 戻るボタンを表示
        setActionBarBackButton();
        setActionBarGuideButton();
        // タイトル表示
        setTitle("\u30b3\u30f3\u30d3\u30cb\u9078\u629e");
    }

    //***************************************************************************************************************************************************************
    // システム
    //***************************************************************************************************************************************************************
    // 初期化
    private void init() {
        convenienceList = (RecyclerView) findViewById(R.id.convenience_list);
        // リストの生成
        makeList();
    }

    // リストの生成
    private void makeList() {
        List<PayConvenienceListProperty> payConvenienceListPropertyList = new ArrayList<>();

        // Rows are added in StaticObject's order, so adapter position i is index i of
        // getConv_array. The convPos sent on a tap is therefore an index into that array.
        if (StaticObject.getConv_array() != null && !StaticObject.getConv_array().isEmpty()) {
            for (Conv_array conv_array : StaticObject.getConv_array()) {
                PayConvenienceListProperty payConvenienceListProperty = new PayConvenienceListProperty();
                payConvenienceListProperty.setName(conv_array.name);
                payConvenienceListProperty.setImgPath(conv_array.img);
                payConvenienceListPropertyList.add(payConvenienceListProperty);
            }
        } else {
            // コンビニの取得に失敗した場合
            convenienceList.setVisibility(View.GONE);
        }

        // With no entries the list view is hidden, but an adapter with an empty list is still
        // attached. No separate empty message is shown here.
        PayConvenienceListAdapter adapter = new PayConvenienceListAdapter(context);
        adapter.setData(payConvenienceListPropertyList);
        adapter.setOnItemClickListener(onItemClickListener());

        convenienceList.setLayoutManager(new LinearLayoutManager(context));
        convenienceList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));

        // リストに設定
        convenienceList.setAdapter(adapter);
        // リスト変更情報の通知
        adapter.notifyDataSetChanged();
    }

    //***************************************************************************************************************************************************************
    // リスナー
    //***************************************************************************************************************************************************************
    // アイテムセレクトリスナー
    private OnItemClickListener onItemClickListener() {
        return i -> {
            FirebaseAnalyticsUtils.sendEvent("tap_convenience_store_select");
            // putInt replaces any earlier convPos. If the user comes back and taps another row,
            // the new position is what gets passed on with the rest of the original arguments.
            bundle.putInt("convPos", i);
            // コンビニ決定時の遷移処理
            // リストポジションをバンドルに入れ、次画面へ渡す
            startFragment(this, new NormelioPayRegisterInformationFragment(), bundle);
        };
    }
}
