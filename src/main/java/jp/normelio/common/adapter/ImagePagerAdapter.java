/*
 * Shows a list of image URIs as swipeable pages, one full-size ImageView per page. The fragment
 * given to the constructor supplies the context for new views and is passed to
 * CommonUtils.showPicture for each load. setData supplies the list. Each page view is added to the
 * container and also returned as that page's key.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jp.normelio.common.utils.CommonUtils;

/**
 * 画像タッチ移動用のアダプター
 */
public class ImagePagerAdapter extends PagerAdapter {
    // ページ保持用変数
    private List<Uri> uriList;
    private Fragment mFragment;
    // このアダプターが動作しているコンテキスト
    private Context mContext;
    /**
     * One LayoutParams instance, filling the parent in both directions, is reused for every page.
     */
    private ViewGroup.LayoutParams lp;

    public void setData(List<Uri> images) {
        this.uriList = images;
    }

    public ImagePagerAdapter(@NonNull Fragment fragment) {
        mContext = fragment.getContext();
        mFragment = fragment;
        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        // A null list, as before setData is first called, counts as zero pages.
        return uriList == null ? 0 : uriList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so a page's view and its key
        // are the same object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ImageView作成
        ImageView imageView = new ImageView(mContext);
        // LayoutParams設定
        imageView.setLayoutParams(lp);
        // 画像を表示
        CommonUtils.showPicture(mFragment,uriList.get(position),imageView,false,false);
        // Viewpagerにセット
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so the cast always holds for keys
        // this adapter created.
        container.removeView((View) object);
    }


}
