/*
 * Shows the inquiry categories from StaticObject as a one-line menu and returns the tapped
 * category's id to the previous screen in a bundle under "id".
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.OneLineMenuAdapter;
import jp.normelio.common.bean.receive.apps.Inquiry_category_array;
import jp.normelio.common.property.OneLineMenuProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

public class SettingsQuestionSelectFragment extends BaseFragment {
    /**
     * Kept as a field so the click handler indexes the same list that built the rows.
     */
    private List<Inquiry_category_array> inquiry_category_array;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_question_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {//Fragmentが表示されたタイミングで初期化
        super.onActive();
        //Analytics計測
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(),"screen_inquiry_select");
        //Toolbarの戻るボタン
        setActionBarBackButton();
        setTitle("お問い合わせ");
    }

    private void init() {
        //お問い合わせ種別リスト
        RecyclerView recyclerView = findViewById(R.id.question_type_select);
        List<OneLineMenuProperty> list = new ArrayList<>();
        inquiry_category_array = StaticObject.getInquiry_category_array();
        // Rows are added in list order, so adapter position i maps to element i of
        // inquiry_category_array; only each entry's name is displayed.
        for (Inquiry_category_array object : inquiry_category_array) {
            OneLineMenuProperty property = new OneLineMenuProperty();
            property.setTitleText(object.name);
            list.add(property);
        }
        //アダプター設定
        OneLineMenuAdapter adapter = new OneLineMenuAdapter(context);
        adapter.setData(list);
        //リスナーセット
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                FirebaseAnalyticsUtils.sendEvent("tap_inquiry_select_decision");
                Bundle bundle = new Bundle();
                // SettingsQuestionFragment reads this "id" key in its
                // onSendBackFragmentBundleListener, and stopThisFragment(bundle) closes this
                // screen while passing the bundle back.
                bundle.putString("id", inquiry_category_array.get(position).id);
                stopThisFragment(bundle);
            }
        });
        //リサイクラーに設定
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
