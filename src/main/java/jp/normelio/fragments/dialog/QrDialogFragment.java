/*
 * Shows a modal dialog holding a QR code image generated from the message given to setSnsMsg, with
 * the close image as the only way to dismiss it. The message must be set before the dialog is
 * built, because onCreateDialog renders the bitmap once from the snsMsg field.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.normelio.R;
import jp.normelio.common.utils.CommonUtils;

//カスタムビューを持ったDialogFragmentでQRコードを表示する

public class QrDialogFragment extends DialogFragment {

    //クローズボタン
    private ImageView closeImg;
    private String snsMsg;
    //QRコード画像
    private ImageView QRcode;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.qr_dialog);

        //背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //モーダルダイアログ呼び出し。押下しても消えない
        setCancelable(false);

        //各ビュー系の変数に代入
        closeImg = (ImageView) dialog.findViewById(R.id.qr_close);
        //クローズボタン（閉じる）押下
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //QRコードを設定
        QRcode = (ImageView) dialog.findViewById(R.id.qr_img);
        // CommonUtils.createQRcode turns the stored message into the bitmap at this point;
        // changing snsMsg afterwards does not redraw it.
        QRcode.setImageBitmap(CommonUtils.createQRcode(snsMsg));

        return dialog;

    }

    //QRコードにするメッセージを設定
    public void setSnsMsg (String snsMsg) {
        this.snsMsg = snsMsg;
    }

}
