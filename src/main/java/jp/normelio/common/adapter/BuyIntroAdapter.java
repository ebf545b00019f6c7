/*
 * Supplies ViewPager2 with two BuyIntroFragment pages, each given a drawable resource under
 * "IMAGE_RES".
 */
package jp.normelio.common.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import jp.normelio.R;
import jp.normelio.fragments.buy.BuyIntroFragment;

public class BuyIntroAdapter extends FragmentStateAdapter {

    public BuyIntroAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        BuyIntroFragment fragment = new BuyIntroFragment();
        Bundle bundle = new Bundle();
        switch (position) {
            // Position 0, and any position other than 1, falls to default and shows step 1;
            // position 1 shows step 2.
            default:
                bundle.putInt("IMAGE_RES", R.drawable.buy_step1);
                break;
            case 1:
                bundle.putInt("IMAGE_RES", R.drawable.buy_step2);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // A fixed count of 2 matches the two step images chosen in createFragment.
        return 2;
    }
}
