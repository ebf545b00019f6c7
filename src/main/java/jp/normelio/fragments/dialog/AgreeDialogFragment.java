/*
 * Shows the agreement layout as a dialog that ignores back and outside taps, so the only way out
 * is the close image, which dismisses this fragment.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import jp.normelio.R;

public class AgreeDialogFragment extends DialogFragment {

    private ImageView closeImg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_agree_dialog);
        // The transparent window background lets the layout draw its own background instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        closeImg = dialog.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });

        return dialog;
    }
}
