/*
 * Shows the Uri array passed under "screenshots" as a cancelable, swipeable image gallery that
 * opens at "startPosition". The Uris are copied into a list without nulls and handed to
 * ImagePagerAdapter. The pager is attached only when the adapter reports pages.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.ImagePagerAdapter;

/**
 * 画像ギャラリーダイアログFragment
 *
 */
public class GalleryDialogFragment extends DialogFragment {

    private Uri[] imgPathArray;
    private int startPos;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() == null) {
            throw new RuntimeException("No Url. Do you set url list? ");
        }


        Bundle args = getArguments();
        Parcelable[] parcels = args.getParcelableArray("screenshots");
        // Converts the Parcelable array into a Uri array; a missing key leaves the field null.
        imgPathArray = parcels == null ? null : Arrays.copyOf(parcels, parcels.length, Uri[].class);
        startPos = args.getInt("startPosition", 0);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert_gallery);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

        ImageView cross = (ImageView) dialog.findViewById(R.id.closeBtn);
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        List<Uri> imgPaths = new ArrayList<>();
        // Null entries are dropped, so startPosition counts within the shorter list that remains.
        for (Uri path : imgPathArray) {
            if (path != null) imgPaths.add(path);
        }


        ViewPager pager = (ViewPager) dialog.findViewById(R.id.gallary_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        adapter.setData(imgPaths);

        // With no pages the pager gets no adapter and setCurrentItem is skipped.
        if (adapter.getCount() != 0) {
            pager.setAdapter(adapter);
            pager.setCurrentItem(startPos);
        }

        return dialog;
    }
}
