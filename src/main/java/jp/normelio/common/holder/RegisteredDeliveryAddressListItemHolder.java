/*
 * Caches the address text views and the edit and delete buttons of one saved delivery-address row.
 * Each view is looked up once in the constructor from the row layout, and the code that binds rows
 * then works on them through the public fields.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 登録済み配送先リスト行UI要素
 */
public class RegisteredDeliveryAddressListItemHolder extends RecyclerView.ViewHolder {

  public TextView userName;
  public TextView postalCode;
  public TextView userAddress;
  public TextView buildingName;
  public TextView phoneNumber;
  public Button editBtn;
  public Button deleteBtn;

  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public RegisteredDeliveryAddressListItemHolder(@NonNull View itemView) {
    super(itemView);
    userName = itemView.findViewById(R.id.user_name);
    postalCode = itemView.findViewById(R.id.postal_code);
    userAddress = itemView.findViewById(R.id.user_address);
    buildingName = itemView.findViewById(R.id.building_name);
    phoneNumber = itemView.findViewById(R.id.phone_number);
    // These controls are typed as Button, so the row layout must declare them as buttons or the
    // assignment fails with a ClassCastException.
    editBtn = itemView.findViewById(R.id.edit_btn);
    deleteBtn = itemView.findViewById(R.id.delete_btn);
  }


}
