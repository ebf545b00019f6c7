/*
 * Lists payment options as single-line rows, each with a name, an image and a right arrow, and
 * reports the tapped row's position to the listener. Images are loaded through
 * CommonUtils.showPicture with the fragment taken from ManagerBean's current fragment manager.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.PayConvenienceListItemHolder;
import jp.normelio.common.property.PayConvenienceListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.listener.OnItemClickListener;

public class PayConvenienceListAdapter extends RecyclerView.Adapter<PayConvenienceListItemHolder> {

    private List<PayConvenienceListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    private OnItemClickListener onItemClickListener;

    public PayConvenienceListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PayConvenienceListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_menu_item_single_line, parent, false);
        return new PayConvenienceListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(PayConvenienceListItemHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
        // The image path is parsed as a Uri on every bind, and a null path makes Uri.parse throw
        // NullPointerException.
        CommonUtils.showPicture(ManagerBean.getCurrentFragmanager().getFragment(),Uri.parse(mData.get(position).getImgPath()),holder.img,false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the listener must be set before any row
                // is tapped.
                onItemClickListener.onClick(position);
            }
        });
        // This is the same layout that OneLineMenuAdapter inflates; here, every row hides the
        // divider and shows the arrow.
        holder.diver.setVisibility(View.GONE);
        holder.rightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setData(List<PayConvenienceListProperty> data) {
        // Only the list reference is swapped; the caller must notify the RecyclerView so rows are
        // rebound.
        mData = data;
    }

}
