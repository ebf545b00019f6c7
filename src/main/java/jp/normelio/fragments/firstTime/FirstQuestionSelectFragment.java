/*
 * Lists the inquiry categories held in StaticObject and returns the tapped category's id to the
 * screen that opened it. onViewCreated closes the screen when the list is missing; otherwise init
 * builds one OneLineMenuAdapter row per category name. A tap closes the screen with a bundle
 * holding the id under key id, the key FirstQuestionFragment reads in its send-back listener.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.OneLineMenuAdapter;
import jp.normelio.common.bean.receive.apps.Inquiry_category_before_array;
import jp.normelio.common.property.OneLineMenuProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

public class FirstQuestionSelectFragment extends BaseFragment {
    private List<Inquiry_category_before_array> inquiry_category_before_array;   // APIより取得したお問い合わせカテゴリーリスト

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_question_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (StaticObject.getInquiry_category_before_array() == null) {
            // マスターデータが取得できなかった場合は一つ前の画面に戻る
            stopThisFragment();
            // Returning here keeps init from running on a null list.
            return;
        }

        inquiry_category_before_array = StaticObject.getInquiry_category_before_array();
        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        // アナリティクス
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_inquiry_select");

        setActionBarBackButton();
        // 画面タイトル
        setTitle("お問い合わせ");
    }


    private void init() {

        // お問い合わせ種別選択リスト
        RecyclerView recyclerView = findViewById(R.id.question_type_select);

        // お問い合わせ種別選択リスト：アダプター
        List<OneLineMenuProperty> list = new ArrayList<>();

        // Rows are added in list order, so an adapter position equals the index into
        // inquiry_category_before_array that the click handler reads; e.g. tapping the third row
        // returns the third category's id.
        for (Inquiry_category_before_array inquiryCategory : inquiry_category_before_array) {
            final OneLineMenuProperty property = new OneLineMenuProperty();
            property.setTitleText(inquiryCategory.name);
            list.add(property);
        }

        OneLineMenuAdapter adapter = new OneLineMenuAdapter(context);
        adapter.setData(list);

        // アイテムタップ後処理
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                FirebaseAnalyticsUtils.sendEvent("tap_inquiry_select_decision");

                Bundle bundle = new Bundle();

                // お問い合わせ種別IDを設定
                final String id = inquiry_category_before_array.get(position).id;
                bundle.putString("id", id);

                // 画面を戻す
                stopThisFragment(bundle);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
