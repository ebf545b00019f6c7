/*
 * Lists saved delivery addresses. Each row shows a name, postal code, address, an optional
 * building name and a phone number. Its edit and delete buttons report the row's position to two
 * separate listeners. Both listeners are read at click time, so each must be set before its button
 * is tapped.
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
import jp.normelio.common.holder.RegisteredDeliveryAddressListItemHolder;
import jp.normelio.common.property.DeliveryAddressListItemProperty;
import jp.normelio.listener.OnItemClickListener;

public class RegisteredDeliveryAddressListItemAdapter extends RecyclerView.Adapter<RegisteredDeliveryAddressListItemHolder> {

    private List<DeliveryAddressListItemProperty> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    private OnItemClickListener onEditClickListener;

    private OnItemClickListener onDeleteClickListener;

    public RegisteredDeliveryAddressListItemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RegisteredDeliveryAddressListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_registered_delivery_address_line, parent, false);
        return new RegisteredDeliveryAddressListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RegisteredDeliveryAddressListItemHolder holder, final int position) {
        holder.userName.setText(mData.get(position).getUserName());
        holder.postalCode.setText(mData.get(position).getPostalNumber());
        holder.userAddress.setText(mData.get(position).getUserAddress());
        // The building name is shown only when it is non-empty. VISIBLE is set explicitly because
        // a recycled holder may still be GONE from an earlier entry that had no building name.
        if (!TextUtils.isEmpty(mData.get(position).getBuildingName())) {
            holder.buildingName.setText(mData.get(position).getBuildingName());
            holder.buildingName.setVisibility(View.VISIBLE);
        } else {
            holder.buildingName.setVisibility(View.GONE);
        }
        holder.phoneNumber.setText(mData.get(position).getPhoneNumber());
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, so after a deletion the rows must be rebound
                // for later taps to report current positions.
                onEditClickListener.onClick(position);
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the same bind-time position as the edit button, through its own listener.
                onDeleteClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnEditBtnClickListener(OnItemClickListener listener) {
        onEditClickListener = listener;
    }

    public void setOnDeleteBtnClickListener(OnItemClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void setData(List<DeliveryAddressListItemProperty> data) {
        // Only the list reference is swapped; no change is signalled here.
        mData = data;
    }
}
