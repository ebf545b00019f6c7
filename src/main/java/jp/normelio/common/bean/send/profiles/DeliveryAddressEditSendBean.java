package jp.normelio.common.bean.send.profiles;

import android.content.Context;

/**
 * profiles/deliveryaddressedit request. It carries the same fields as the register request, with
 * delivery_id naming the entry to update.
 */
public class DeliveryAddressEditSendBean extends DeliveryAddressRegistSendBean {

    public DeliveryAddressEditSendBean(Context context, String delivery_id, String last_txt, String first_txt, String addr_zip_txt, String addr_prefectures_txt, String addr_city_txt, String addr_street_txt, String addr_building_txt, String tel) {
        super(context, delivery_id, last_txt, first_txt, addr_zip_txt, addr_prefectures_txt, addr_city_txt, addr_street_txt, addr_building_txt, tel);
    }
}
