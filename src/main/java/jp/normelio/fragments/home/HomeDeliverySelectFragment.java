/*
 * Anonymous-delivery choice screen driven by a RegistSendBean passed as arguments. onViewCreated
 * copies anonymous_delivery_id and buy_sell_flag into the base fields anonymousDeliveryId and
 * mPosition, then calls init and hides the two explanation texts. decideProcess writes "0" (do not
 * use) or "1" (use) back into the bean. When the base class holds a shipping bundle and an
 * invoice, that bundle is returned with the invoice details added. Otherwise a fresh Bundle
 * carries only the bean.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import jp.normelio.R;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.fragments.base.BaseDeliverySelectFragment;

public class HomeDeliverySelectFragment extends BaseDeliverySelectFragment {

    private RegistSendBean registSendBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Serializable register = getArgumentsSerializable();
        // instanceof is false for null too, so a missing or wrongly typed serializable argument
        // closes the screen.
        if (getArguments() == null || !(register instanceof RegistSendBean)) {
            stopThisFragment();
            return;
        }

        registSendBean = (RegistSendBean) register;

        anonymousDeliveryId = registSendBean.anonymous_delivery_id;

        // Same flag mapping as the buyer/seller screen: "0" is seller and "1" is buyer. Any other
        // value leaves mPosition unchanged.
        if (TextUtils.equals(registSendBean.buy_sell_flag, "0")) {
            mPosition = TradePosition.SELLER;
        } else if (TextUtils.equals(registSendBean.buy_sell_flag, "1")) {
            mPosition = TradePosition.BUYER;
        }

        init();
        initDeliverySelectText();
    }

    @Override
    public void onActive() {
        super.onActive();

        setTitle("匿名配送");
    }

    @Override
    public void decideProcess() {
        if (selectIsDeliveryRadioGroup.getCheckedRadioButtonId() == R.id.do_not_use_delivery) {
            registSendBean.anonymous_delivery_id = "0";
        } else if (selectIsDeliveryRadioGroup.getCheckedRadioButtonId() == R.id.use_delivery) {
            registSendBean.anonymous_delivery_id = "1";
        } else {
            // With neither option checked nothing is written and the screen stays open.
            return;
        }

        Bundle bundle = new Bundle();
        // In this branch the returned Bundle is shipMethodBundle itself, so the invoice, origin
        // city and price text are added to that existing object. The invoice id and size are also
        // copied into the bean.
        if (shipMethodBundle != null && !TextUtils.isEmpty(anonymousInvoiceArrayRes.id)) {
            bundle = shipMethodBundle;
            registSendBean.invoice_id = anonymousInvoiceArrayRes.id;
            registSendBean.size = anonymousInvoiceArrayRes.size;
            bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArrayRes);
            bundle.putString("shipFrom", shipfromCity);
            bundle.putString("priceTxt", shipPriceTxt);
        }
        // The bean is added in both branches, under the same key the other edit screens use.
        bundle.putSerializable("registSendBean", registSendBean);

        stopThisFragment(bundle);
    }

    private void initDeliverySelectText() {
        TextView doNotUseDeliveryText = findViewById(R.id.do_not_use_delivery_text);
        TextView useDeliveryText = findViewById(R.id.use_delivery_text);

        // Both explanation texts are hidden on this screen.
        doNotUseDeliveryText.setVisibility(View.GONE);
        useDeliveryText.setVisibility(View.GONE);
    }
}
