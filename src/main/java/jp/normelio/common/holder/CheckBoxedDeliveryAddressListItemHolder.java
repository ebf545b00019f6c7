/*
 * Holds the views of one delivery-address row that is chosen with a radio button: the address text
 * fields, an image used as an edit control and the layout around the selection UI. All are found
 * once in the constructor from the inflated row and then read through public fields by the code
 * that binds rows.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 配送先リスト行
 * <br>
 * Holderは View 階層の使い回しの為に使用
 */
public class CheckBoxedDeliveryAddressListItemHolder extends RecyclerView.ViewHolder {

  /** 選択ラジオボタン */
  public RadioButton shippingAddressRadio;

  public TextView userName;

  public TextView postalNumber;

  public TextView userAddress;

  public TextView buildingName;

  public TextView phoneNumber;

  public ImageView goToAddressEditImageButton;

  /** 住所選択UI */
  public LinearLayout selectShippingAddressLayout;

  /**
   * コンストラクタ
   */
  public CheckBoxedDeliveryAddressListItemHolder(@NonNull View itemView) {
    super(itemView);
    shippingAddressRadio = itemView.findViewById(R.id.shipping_address_radio);
    userName = itemView.findViewById(R.id.user_name);
    // The field is named for a postal number but is bound to the postal_code id, the same id the
    // registered-address row uses for its postal code.
    postalNumber = itemView.findViewById(R.id.postal_code);
    userAddress = itemView.findViewById(R.id.user_address);
    buildingName = itemView.findViewById(R.id.building_name);
    phoneNumber = itemView.findViewById(R.id.phone_number);
    goToAddressEditImageButton = itemView.findViewById(R.id.go_to_address_edit_image_button);
    selectShippingAddressLayout = itemView.findViewById(R.id.select_shipping_address_area);
  }
}
