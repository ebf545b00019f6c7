/*
 * Lists delivery addresses, each with a radio for single selection and an arrow that opens it for
 * editing. Tapping the radio or the row runs checkChangeProcess, which checks only the tapped
 * item, stores its index and redraws every row. The radio listener is then told the position. The
 * checked state lives in the item properties, so each bind copies it from mData. Both listeners
 * must be set before any tap.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.CheckBoxedDeliveryAddressListItemHolder;
import jp.normelio.common.property.DeliveryAddressListItemProperty;
import jp.normelio.listener.OnItemClickListener;

public class CheckBoxedDeliveryAddressListItemAdapter extends RecyclerView.Adapter<CheckBoxedDeliveryAddressListItemHolder> {

    private List<DeliveryAddressListItemProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onRightArrowClickLister;
    private OnItemClickListener onRadioClickLister;

    /**
     * Stays -1 until the first tap; setData does not update it, so items already checked in new
     * data are not reflected here.
     */
    private int checkedPos = -1;

    // コンストラクタ
    public CheckBoxedDeliveryAddressListItemAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public CheckBoxedDeliveryAddressListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_shipping_address_recycler_property, parent, false);
        CheckBoxedDeliveryAddressListItemHolder holder = new CheckBoxedDeliveryAddressListItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(CheckBoxedDeliveryAddressListItemHolder holder, final int position) {
        holder.shippingAddressRadio.setChecked(mData.get(position).isChecked());
        // The radio and the whole row share one listener factory, so a tap on either behaves the
        // same.
        holder.shippingAddressRadio.setOnClickListener(selectShippingItemClickListener(position));
        holder.selectShippingAddressLayout.setOnClickListener(selectShippingItemClickListener(position));
        holder.userName.setText(mData.get(position).getUserName());
        holder.postalNumber.setText(mData.get(position).getPostalNumber());
        holder.userAddress.setText(mData.get(position).getUserAddress());
        // The building line is hidden when empty so no blank row shows.
        if (!TextUtils.isEmpty(mData.get(position).getBuildingName())) {
            holder.buildingName.setText(mData.get(position).getBuildingName());
            holder.buildingName.setVisibility(View.VISIBLE);
        } else {
            holder.buildingName.setVisibility(View.GONE);
        }
        holder.phoneNumber.setText(mData.get(position).getPhoneNumber());
        holder.goToAddressEditImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRightArrowClickLister must be set before the arrow is tapped.
                onRightArrowClickLister.onClick(position);
            }
        });
    }

    private View.OnClickListener selectShippingItemClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the callback runs, so a listener calling
                // getCheckedPos already sees the new index.
                checkChangeProcess(position);
                onRadioClickLister.onClick(position);
            }
        };
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnRadioClickLister(OnItemClickListener onRadioClickLister) {
        this.onRadioClickLister = onRadioClickLister;
    }

    public void setOnRightArrowClickLister(OnItemClickListener onRightArrowClickLister) {
        this.onRightArrowClickLister = onRightArrowClickLister;
    }

    public void setData(List<DeliveryAddressListItemProperty> data) {
        mData = data;
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    private void checkChangeProcess(int newChangedPos) {
        // A null or empty list returns early, leaving checkedPos unchanged and skipping the
        // refresh.
        if (mData == null || mData.size() == 0) {
            return;
        }
        // With three items and a tap on position 1, the flags become false, true, false and
        // checkedPos becomes 1.
        for (int i = 0; i < mData.size(); i++) {
            if (i == newChangedPos) {
                mData.get(i).setChecked(true);
            } else {
                mData.get(i).setChecked(false);
            }
        }
        checkedPos = newChangedPos;
        // A full refresh is needed because the previously checked row, wherever it is, must be
        // redrawn unchecked.
        notifyDataSetChanged();
    }

}
