/*
 * Lists the user's active delivery addresses and lets them add, edit or delete them. Each
 * activation fetches the list from the server and rebuilds the RecyclerView from the entries whose
 * active_id is "1". The list is capped at MAX_LIST_ITEM entries. Rebuilding also records the
 * active delivery ids, which the add button uses to choose the id for a new address. Edit and
 * delete open dialogs first: edit passes the full server record to the register screen, and delete
 * calls the API and then reloads the list.
 */
package jp.normelio.fragments.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.RegisteredDeliveryAddressListItemAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.profiles.DeliveryAddressListReceiveBean;
import jp.normelio.common.bean.receive.profiles.Delivery_array;
import jp.normelio.common.bean.send.mytrades.DeliveryaddressdeleteSendBean;
import jp.normelio.common.property.DeliveryAddressListItemProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.view.SingleTextItem;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnResult;

public class SettingsDeliveryAddrListFragment extends BaseFragment {

    private RecyclerView usersShippingAddressRecyclerView;
    private LinearLayout registerAnotherShippingAddress;
    private TextView addrRegisterExplainText;
    private TextView bottomCautionText;
    private RegisteredDeliveryAddressListItemAdapter deliveryListAdapter;

    /**
     * Adapter rows built from the active entries only, so a row position indexes this list and not
     * deliveryArray.
     */
    private List<DeliveryAddressListItemProperty> deliveryAddressItemList;
    private SendApi sendApi;

    /**
     * Raw server list, including inactive entries; kept so an edit can pass the complete record
     * for the chosen id.
     */
    private List<Delivery_array> deliveryArray;
    /**
     * Stays null until the first successful refresh, and the add button does nothing while it is
     * null.
     */
    private List<Integer> activeDeliveryIdList;
    /**
     * Caps both the free-slot search and the number of rows before the add button is hidden.
     */
    private int MAX_LIST_ITEM = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.settings_delivery_register_addr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){
        usersShippingAddressRecyclerView = findViewById(R.id.shipping_address_recycler_view);
        addrRegisterExplainText=findViewById(R.id.addr_register_explain_txt);
        addrRegisterExplainText.setText(HtmlCompat.fromHtml(getString(R.string.about_memo_delivery_addr_save_explain),HtmlCompat.FROM_HTML_MODE_LEGACY));
        bottomCautionText=findViewById(R.id.about_editing_delivery_destination_caution);

        // The HTML parser turns the two leading &nbsp; entities into real characters, so the
        // parsed text starts with two spaces.
        String cautionHtml = "&nbsp;&nbsp;"+getString(R.string.about_editing_delivery_destination_caution_custom);
        SpannableString cautionSpan = new SpannableString(HtmlCompat.fromHtml(cautionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Fixed character offsets into the parsed text, which includes the two leading spaces;
        // editing the string resource moves what gets underlined.
        cautionSpan.setSpan(new UnderlineSpan(),65,79,0);
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.exclamation_mark);
        // ImageSpan draws the drawable at its bounds, so without explicit bounds the icon would
        // have zero size; 40 is in pixels, not dp.
        drawable.setBounds(0,0,40,40);
        


        // The icon replaces character 0, the first of the two leading spaces, and the second space
        // keeps a gap before the text.
        cautionSpan.setSpan(new ImageSpan(drawable),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bottomCautionText.setText(cautionSpan);

        deliveryListAdapter=new RegisteredDeliveryAddressListItemAdapter(context);
        sendApi=new SendApi(context);

        registerAnotherShippingAddress=findViewById(R.id.register_another_shipping_address);
        registerAnotherShippingAddress.addView(menuItemGenerate("配送先を登録する",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick the first free slot; generateDeliveryId turns the slot index into an id
                int deliveryId = 0;
                // Tapping before the first list load finishes does nothing.
                if (activeDeliveryIdList == null) {
                    return;
                }
                // With no active addresses, slot 0 is kept and the id becomes "1". With ids [1],
                // slot 0 is taken and slot 1 is free, giving "2". With [2], slot 0 is free, giving
                // "1". With [1, 2], every slot is marked -1 and the fallback picks MAX_LIST_ITEM -
                // 1, giving "2", although the button is hidden at that count.
                if (!activeDeliveryIdList.isEmpty()) {
                    for (int i = 0; i < MAX_LIST_ITEM; i++) {
                        if (!activeDeliveryIdList.contains(i + 1)) {
                            deliveryId = i;
                            break;
                        } else {
                            deliveryId = -1;
                        }
                    }
                    if (deliveryId == -1) {
                        deliveryId = MAX_LIST_ITEM - 1;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("deliveryId", generateDeliveryId(deliveryId));
                startFragment(SettingsDeliveryAddrListFragment.this, new SettingsDeliveryAddressRegisterFragment(), bundle);
            }
        }));

    }

    /**
     * Builds one tappable row with a right arrow, which is added into the container.
     */
    private FrameLayout menuItemGenerate(String headerText, View.OnClickListener listener){
        return new SingleTextItem.Builder(getLayoutInflater(),headerText)
                .setRightArrow()
                .setOnClickListener(listener)
                .build();
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("配送先");
        // The list is re-fetched on every activation, so changes made on the register screen show
        // up on return.
        refreshDeliveryList();
    }

    private void refreshDeliveryList(){
        DialogUtils.showProgressDialog(context);
        sendApi.profilesDeliveryAddressList(new OnResult() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.hideProgressDialog();
                // A result of any other type hides the progress dialog and leaves the list as it
                // was.
                if(result!=null && result instanceof DeliveryAddressListReceiveBean){
                    DeliveryAddressListReceiveBean response = (DeliveryAddressListReceiveBean)result;
                    deliveryArray = response.delivery_list;
                    // The callback may arrive off the main thread, so view updates are posted to
                    // the UI thread.
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    refreshAddressRecyclerView();
                                }
                            }
                    );
                }
            }

            @Override
            public void onFailed(Object result) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(),result);
            }
        });
    }

    private void refreshAddressRecyclerView(){
        // Both lists are rebuilt from scratch, so entries removed on the server disappear and
        // their ids free their slots.
        deliveryAddressItemList = new ArrayList<>();
        activeDeliveryIdList = new ArrayList<>();
        if(deliveryArray!=null && deliveryArray.size()>0){
            for(Delivery_array element:deliveryArray){
                try {
                    // Only entries with active_id "1" become rows or take a slot.
                    if (TextUtils.equals(element.active_id, "1")) {
                        DeliveryAddressListItemProperty properties = new DeliveryAddressListItemProperty();
                        properties.setDeliveryId(element.delivery_id);
                        // Last and first name are joined with no separator, and the phone number
                        // is rebuilt from its three parts with hyphens, e.g. 090-1234-5678.
                        properties.setUserName(element.last_txt + element.first_txt);
                        String zipCode = CommonUtils.zipCodeFormatConversion(element.addr_zip_txt);
                        properties.setPostalNumber(zipCode);
                        properties.setUserAddress(element.addr_prefectures_txt + element.addr_city_txt + element.addr_street_txt);
                        properties.setBuildingName(element.addr_building_txt);
                        properties.setPhoneNumber(element.tel1_txt + "-" + element.tel2_txt + "-" + element.tel3_txt);
                        deliveryAddressItemList.add(properties);
                        activeDeliveryIdList.add(Integer.valueOf(element.delivery_id));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e("zipCode -->",element.addr_zip_txt);
                }
            }
            if(!deliveryAddressItemList.isEmpty()){
                usersShippingAddressRecyclerView.setVisibility(View.VISIBLE);
                // Listeners are rebuilt on each refresh, so their handlers read the current
                // deliveryAddressItemList and deliveryArray.
                deliveryListAdapter.setOnEditBtnClickListener(onEditBtnClickListener());
                deliveryListAdapter.setOnDeleteBtnClickListener(onDeleteBtnClickListener());
                deliveryListAdapter.setData(deliveryAddressItemList);
                usersShippingAddressRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                usersShippingAddressRecyclerView.setAdapter(deliveryListAdapter);
                deliveryListAdapter.notifyDataSetChanged();
            }else{
                usersShippingAddressRecyclerView.setVisibility(View.GONE);
            }
        }else{
            usersShippingAddressRecyclerView.setVisibility(View.GONE);
        }
            int registerAnotherShippingAddressVisibility = View.VISIBLE;
            // Compares the adapter's row count with MAX_LIST_ITEM; with two rows shown the add
            // button is hidden.
            if(deliveryListAdapter.getItemCount() >= MAX_LIST_ITEM){
                registerAnotherShippingAddressVisibility = View.GONE;
            }
            registerAnotherShippingAddress.setVisibility(registerAnotherShippingAddressVisibility);
    }

    /**
     * Builds a caution dialog that is shown before editing. The warning is 20dp bold black. In the
     * note, bold black covers the heading after ※ (1 to 16) and the phrase at 17 to 31, which is
     * also underlined. The menu path is bold at 50 to 64, and black at 49 to 65 so its brackets
     * are included. These offsets depend on the exact literal text.
     */
    private OnItemClickListener onEditBtnClickListener(){
        SpannableString checkout_addr_change_warning = new SpannableString("お取引中の配送先は\n更新されません");
        SpannableString checkout_addr_change_note = new SpannableString("※お取引中の配送先を変更する場合\n売る人が商品を発送するまでに、各お取引管理画面（カギ画面）にある「配送の確認 ＞ 配送先の変更」より行ってください。\n");
        SpannableStringBuilder spannableWarning = new SpannableStringBuilder(checkout_addr_change_warning);
        SpannableStringBuilder spannableNote = new SpannableStringBuilder(checkout_addr_change_note);
        spannableWarning.setSpan(new AbsoluteSizeSpan(20, true),0,spannableWarning.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableWarning.setSpan(new StyleSpan(Typeface.BOLD),0,spannableWarning.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableWarning.setSpan(new ForegroundColorSpan(Color.BLACK),0,spannableWarning.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new  StyleSpan( Typeface.BOLD),1,16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new StyleSpan(Typeface.BOLD),17,31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new StyleSpan(Typeface.BOLD),50,64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new UnderlineSpan(),17,31,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new ForegroundColorSpan(Color.BLACK),1,16,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new ForegroundColorSpan(Color.BLACK),17,31,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNote.setSpan(new ForegroundColorSpan(Color.BLACK),49,65,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return position -> DialogUtils.showSpannableSubMsgLeftOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION, spannableWarning, spannableNote,null, v -> {
            // The position maps to the filtered active list, so the id is taken from it and the
            // full record is looked up in deliveryArray by id.
            String deliveryId = deliveryAddressItemList.get(position).getDeliveryId();
            Delivery_array selectedData =null;
            for(Delivery_array element:deliveryArray){
                if (TextUtils.equals(element.delivery_id, deliveryId)){
                    selectedData=element;
                    break;
                }
            }
            // If no record matches the id, the dialog closes and no screen is opened.
            if(selectedData!=null){
                Bundle bundle=new Bundle();
                bundle.putString("deliveryId",deliveryId);
                bundle.putSerializable("deliveryData",selectedData);
                // Inside the lambda, this is still the fragment, which startFragment takes as the
                // caller.
                startFragment(this, new SettingsDeliveryAddressRegisterFragment(),bundle);
            }
        });
    }

    private OnItemClickListener onDeleteBtnClickListener(){
        return new OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Deletion runs only after the user confirms in the dialog.
                DialogUtils.showCustomDialog(getParentFragmentManager(), "配送先情報を\n削除しますか？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showProgressDialog(context);
                        // The id is read when the user confirms, using the row position that was
                        // tapped.
                        String deliveryId = String.valueOf(deliveryAddressItemList.get(pos).getDeliveryId());
                        sendApi.profilesDeliveryAddressDelete(new DeliveryaddressdeleteSendBean(context, deliveryId), new OnResult() {
                            @Override
                            public void onSuccess(Object result) {
                                DialogUtils.hideProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "削除しました", "閉じる", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The list is reloaded only when the success dialog
                                                // is closed, not right after the API reports
                                                // success.
                                                refreshDeliveryList();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailed(Object result) {
                                DialogUtils.hideProgressDialog();
                                DialogUtils.showErrorDialog(getActivity(), result);
                            }
                        });
                    }
                }, null);
            }
        };
    }

    /**
     * Turns a zero-based slot index into the one-based id sent to the register screen, e.g. 0
     * becomes "1" and 1 becomes "2".
     */
    private String generateDeliveryId(int deliveryId){
        return String.valueOf(deliveryId+1);

    }


}
