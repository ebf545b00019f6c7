/*
 * Turns a list of image URLs into a pager that appears endless. It reports Integer.MAX_VALUE pages
 * and maps each pager position back to a URL index with a modulo. Each page inflates the image
 * slider layout and loads its URL with GlideApp. When a page is tapped, the listener set through
 * setOnPageClickListener gets the URL index, not the pager position.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.glide.GlideApp;
import jp.normelio.listener.OnItemClickListener;

public class LoopPagerAdapter extends PagerAdapter {

    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    private List<String> urlList;

    public LoopPagerAdapter(Context context, List<String> urlList) {
        mContext = context;
        this.urlList = urlList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reporting an effectively unlimited count lets the user keep swiping; the real pages
        // repeat through posToPage.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        return instantiatePageItem(container, posToPage(position));
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object view) {
        pager.removeView((View) view);
    }

    public int getPageCount() {
        return urlList.size();
    }

    public int posToPage(int position) {
        // Wraps a pager position onto the list; for example, with 3 URLs, position 7 gives 7 % 3 =
        // 1. An empty list makes this a division by zero.
        return (position % getPageCount());
    }

    private View instantiatePageItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.home_image_slider_item, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        GlideApp.with(mContext).load(urlList.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The captured position is the already-wrapped URL index, and a click before a
                    // listener is set is ignored.
                    mListener.onClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void setOnPageClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
