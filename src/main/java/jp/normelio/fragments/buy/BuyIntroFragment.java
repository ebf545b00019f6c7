/*
 * Shows one intro image: the layout is inflated and, once the view exists, the drawable resource
 * id passed in the arguments under IMAGE_RES is put into the image view.
 */
package jp.normelio.fragments.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.normelio.R;

public class BuyIntroFragment extends Fragment {
    public final String imageResKey = "IMAGE_RES";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0; the image is set only when arguments exist and the layout
            // contains the image view.
            int imageRes = args.getInt(imageResKey);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            if (imageView != null) {
                imageView.setImageResource(imageRes);
            }
        }
    }
}
