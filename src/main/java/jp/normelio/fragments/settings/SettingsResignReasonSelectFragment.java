/*
 * Lists the resignation categories held in StaticObject and returns the tapped one to the previous
 * screen. init builds one single-line row per category in list order, so an adapter position is
 * also an index into resign_category_array. A tap logs an event and closes this fragment with a
 * bundle holding the category name and id, which SettingsResignReasonInputFragment reads in its
 * send-back listener.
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
import jp.normelio.common.bean.receive.apps.Resign_category_array;
import jp.normelio.common.property.OneLineMenuProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

public class SettingsResignReasonSelectFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_resign_reason_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_resign_reason_select");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("退会アンケート");
    }

    /**
     * Kept as a field so the click handler reads the same list the rows were built from; positions
     * line up only while it is unchanged.
     */
    private List<Resign_category_array> resign_category_array;

    private void init() {
        RecyclerView resignList = findViewById(R.id.resign_reason_select);
        List<OneLineMenuProperty> oneLineMenuPropertieList = new ArrayList<>();
        resign_category_array = StaticObject.getResign_category_array();
        // Each row shows only the name; the id is looked up again by position on tap.
        for (Resign_category_array resign : resign_category_array) {
            OneLineMenuProperty property = new OneLineMenuProperty();
            property.setTitleText(resign.name);
            oneLineMenuPropertieList.add(property);
        }
        OneLineMenuAdapter oneLineMenuAdapter = new OneLineMenuAdapter(context);
        oneLineMenuAdapter.setData(oneLineMenuPropertieList);
        oneLineMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                FirebaseAnalyticsUtils.sendEvent("tap_resign_reason_select_decision");
                Bundle bundle = new Bundle();
                // Keys "name" and "id" must match what SettingsResignReasonInputFragment reads
                // from the bundle handed to stopThisFragment.
                bundle.putString("name", resign_category_array.get(position).name);
                bundle.putString("id", resign_category_array.get(position).id);
                stopThisFragment(bundle);
            }
        });
        resignList.setLayoutManager(new LinearLayoutManager(context));
        resignList.setAdapter(oneLineMenuAdapter);
    }
}
