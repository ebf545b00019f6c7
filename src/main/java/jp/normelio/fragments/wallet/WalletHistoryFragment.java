/*
 * Hosts the wallet withdrawal history as the single page of a ViewPager2 tied to a TabLayout.
 * init() builds the WalletHistoryWithdrawalListFragment, routes its navigation to this fragment's
 * startFragment and its error messages to an error dialog, then hands it to the pager adapter.
 * Each time the screen becomes active, onActive sets the analytics screen name, the action bar
 * buttons and the title.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.CommonPagerFragmentAdapter;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnSendMessage;
import jp.normelio.listener.OnTransitionListener;

public class WalletHistoryFragment extends BaseFragment {

    /**
     * Error dialogs are shown only while this is 0, the index of the withdrawal page; it starts at
     * 0.
     */
    private int currentPagePos = 0;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private WalletHistoryWithdrawalListFragment walletHistoryWithdrawalList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();

    }

    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_wallet_breakdown_history");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("出金履歴");
    }




    private void init() {

        tabLayout = findViewById(R.id.tabLayout2);
        viewPager = findViewById(R.id.wallet_history_viewpager);

        walletHistoryWithdrawalList = new WalletHistoryWithdrawalListFragment();
        // The listeners are attached before the child goes into the pager, because the child uses
        // them without null checks once it resumes or receives a response.
        walletHistoryWithdrawalList.setOnTransitionListener(onTransitionListener());
        walletHistoryWithdrawalList.setOnSendHistoryErrorMsg(hisErrorMsg());

        List<Fragment> list = new ArrayList<>();
        list.add(walletHistoryWithdrawalList);

        CommonPagerFragmentAdapter commonPagerFragmentAdapter =
                new CommonPagerFragmentAdapter(list.toArray(new Fragment[0]),
                        getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(commonPagerFragmentAdapter);

        // The tab configuration callback is empty, so the tabs get no text or icon from here.
        new TabLayoutMediator(tabLayout, viewPager,

                (tab, position) -> {
                }).attach();

    }

    private OnSendMessage hisErrorMsg() {
        OnSendMessage onSendMessage = new OnSendMessage() {
            @Override
            public void onSend(String message) {

                // Only messages that arrive while the withdrawal page is current produce a dialog;
                // all others are dropped.
                if (currentPagePos == 0) {
                    DialogUtils.showErrorDialog(getActivity(), message);
                }
            }
        };

        return onSendMessage;
    }

    public OnTransitionListener onTransitionListener() {
        return new OnTransitionListener() {
            @Override
            public void onTransition(BaseFragment fragment) {
                // Navigation starts from this host fragment rather than from the pager child, with
                // or without an argument bundle.
                startFragment(WalletHistoryFragment.this, fragment);
            }

            @Override
            public void onTransition(BaseFragment fragment, Bundle bundle) {
                startFragment(WalletHistoryFragment.this, fragment, bundle);
            }
        };
    }

}
