/*
 * Builds a modal product menu dialog with edit, delete, copy and QR buttons under a product title,
 * and decides which of them are shown. Callers configure it through the public setters before it
 * is shown, because onCreateDialog reads the stored listeners, title, isAgree flag and ShowPattern
 * once, when the dialog is built. Each menu button runs its listener, if one was given, and then
 * dismisses the dialog; the close image only dismisses. isAgree takes precedence over the pattern,
 * and with neither set all four buttons stay visible.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.normelio.R;

//編集ボタン押下
//削除ボタン押下
//コピーボタン押下
//QRコードのクリック
//閉じるボタン押下（Dismis)

public class MenuDialogFragment extends DialogFragment {

    //クローズボタン
    private ImageView closeImg;
    private TextView productTitle;
    private Button editBtn, deleteBtn, copyBtn, qrBtn;
    private LinearLayout editDiver, deleteDiver, copyDiver;
    private String productTitleStr;
    /**
     * These are held until onCreateDialog, where setListener wraps them; a listener set after the
     * dialog is built never reaches its button.
     */
    private View.OnClickListener editClickListener, deleteClickListener, copyClickListener, qrClickListener;

    //trueの時は編集・削除・QRの各項目を非表示にする
    private Boolean isAgree = false;

    //当Dialogの表示パターンを列挙型で定義
    public enum ShowPattern {
        /**
         * Each value names the buttons that stay visible: EDIT_DELETE keeps edit and delete,
         * DELETE_ONLY keeps delete, and QR_GONE keeps edit, delete and copy.
         */
        EDIT_DELETE, DELETE_ONLY, QR_GONE
    }

    //表示パターン
    private MenuDialogFragment.ShowPattern pattern = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.menu_dialog);

        //背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //モーダルダイアログ呼び出し。押下しても消えない
        setCancelable(false);

        //各ビュー系の変数に代入
        closeImg = dialog.findViewById(R.id.close_img);
        //閉じる画像をクリックした時
        closeImg.setOnClickListener(v -> dismiss());

        productTitle = dialog.findViewById(R.id.product_title);
        editBtn = dialog.findViewById(R.id.edit);
        editDiver = dialog.findViewById(R.id.edit_diver);
        deleteBtn = dialog.findViewById(R.id.delete);
        deleteDiver = dialog.findViewById(R.id.delete_diver);
        copyBtn = dialog.findViewById(R.id.copy);
        copyDiver = dialog.findViewById(R.id.copy_diver);
        qrBtn = dialog.findViewById(R.id.qr);

        //編集削除コピーQRの各々にOnClickListener追加
        setListener(editClickListener, editBtn);
        setListener(deleteClickListener, deleteBtn);
        setListener(copyClickListener, copyBtn);
        setListener(qrClickListener, qrBtn);

        //商品名表示
        setTitle(productTitleStr);

        //isAgreeがtrueの時は編集・削除・QRを非表示
        if(isAgree){

            // copyBtn is not hidden here, only its divider, so with isAgree true copy is the one
            // menu button left.
            editBtn.setVisibility(View.GONE);
            editDiver.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            deleteDiver.setVisibility(View.GONE);
            copyDiver.setVisibility(View.GONE);
            qrBtn.setVisibility(View.GONE);

        }else if (pattern != null) {

            // This is reached only when isAgree is false; a null pattern skips it and leaves every
            // button and divider visible.
            switch (pattern) {
                case DELETE_ONLY:

                    //削除ボタンのみ表示用
                    editBtn.setVisibility(View.GONE);
                    editDiver.setVisibility(View.GONE);
                    deleteDiver.setVisibility(View.GONE);
                    copyBtn.setVisibility(View.GONE);
                    copyDiver.setVisibility(View.GONE);
                    qrBtn.setVisibility(View.GONE);
                    break;

                case EDIT_DELETE:

                    //編集・削除のみ表示用
                    copyBtn.setVisibility(View.GONE);
                    copyDiver.setVisibility(View.GONE);
                    qrBtn.setVisibility(View.GONE);
                    break;

                case QR_GONE:

                    //QRコードボタンを非表示
                    copyDiver.setVisibility(View.GONE);
                    qrBtn.setVisibility(View.GONE);
                    break;

                default:

                    break;


            }

        }

        return dialog;
    }

    //編集ボタンがクリックされた時の処理
    public void setEditClickListener (View.OnClickListener editClickListener){
        this.editClickListener = editClickListener;
    }

    //削除ボタンがクリックされた時の処理
    public void setDeleteClickListener (View.OnClickListener deleteClickListener){
        this.deleteClickListener = deleteClickListener;
    }

    //コピーボタンがクリックされた時の処理
    public void setCopyClickListener (View.OnClickListener copyClickListener){
        this.copyClickListener = copyClickListener;
    }

    //QRボタンがクリックされた時の処理
    public void setQrClickListener(View.OnClickListener qrClickListener) {
        this.qrClickListener = qrClickListener;
    }

    //引数のボタン系にクリックアクションを追加
    private void setListener(View.OnClickListener onClickListener, Button button) {
        // The lambda captures the listener passed at build time, not the field, so later setter
        // calls do not change it; the dialog dismisses even when no listener was given.
        button.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            //メニュー項目をクリックしたら閉じる
            dismiss();
        });
    }

    //商品名を設定するメソッド
    public void setProductTitle(String productTitle) {
        // The title is only stored here; it reaches the TextView when onCreateDialog calls
        // setTitle, so call this before showing.
        this.productTitleStr = productTitle;
    }

    //商品名表示
    private void setTitle(String title) {
        this.productTitle.setText(title);
    }

    //編集・削除・QRの各項目を非表示にするかを設定するメソッド
    public void setAgree(Boolean isAgree){
        // This is a boxed Boolean read in onCreateDialog, where true overrides any pattern.
        this.isAgree = isAgree;
    }

    //表示パターンを設定するメソッド
    public void setPattern(MenuDialogFragment.ShowPattern pattern) {
        this.pattern = pattern;
    }
}
