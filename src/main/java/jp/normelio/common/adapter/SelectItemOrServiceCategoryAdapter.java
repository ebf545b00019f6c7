/*
 * Shows pages of categories. Each item of this outer adapter is a container holding a nested
 * RecyclerView laid out as a 4-column grid, and that grid's adapter comes from the matching
 * SelectItemOrServiceCategoryProperty. The outer adapter only wires up the layout manager, the
 * spacing and the inner adapter. setData must supply the page list before the adapter is queried,
 * because getItemCount reads its size directly.
 */
package jp.normelio.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.SelectItemOrServiceCategoryListHolder;
import jp.normelio.common.view.GridSpacingItemDecoration;

/**
 * ページングするカテゴリ一覧のRecyclerViewアダプター
 */
public class SelectItemOrServiceCategoryAdapter extends RecyclerView.Adapter<SelectItemOrServiceCategoryListHolder> {

    /**
     * Kept from onCreateViewHolder so that binding has a context for building the grid layout
     * manager.
     */
    private ViewGroup parent;
    // DATA，カテゴリ一覧のRecyclerViewリスト一覧
    private List<SelectItemOrServiceCategoryProperty> categoryViewPagerPropList;
    // グリッドの列数
    private final int GRID_COLUMN_NUM = 4;
    // 親ViewPageの幅
    private int parentViewPagerWidth;


    /* -------------------------------------------------------------------- */
    /* SECTION コンストラクタ                                                 */
    /* -------------------------------------------------------------------- */

    public SelectItemOrServiceCategoryAdapter(
            int parentViewPagerWidth) {
        // This width is passed to the GridSpacingItemDecoration of each page's grid.
        this.parentViewPagerWidth = parentViewPagerWidth;
    }

    @NonNull
    @Override
    public SelectItemOrServiceCategoryListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_list_container_property, parent, false);
        return new SelectItemOrServiceCategoryListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectItemOrServiceCategoryListHolder holder, int position) {
        holder.gridRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        holder.gridRecycler.setHasFixedSize(true);
        // A new manager is built on each bind because one LayoutManager instance cannot be
        // attached to two RecyclerViews.
        RecyclerView.LayoutManager categoryLayoutManager = new GridLayoutManager(parent.getContext(), GRID_COLUMN_NUM);
        // Holders are rebound as pages scroll; adding the decoration only when none exists stops
        // the spacing from stacking up on each rebind.
        if (holder.gridRecycler.getItemDecorationCount() == 0) {
            holder.gridRecycler.addItemDecoration(new GridSpacingItemDecoration(parentViewPagerWidth));
        }
        holder.gridRecycler.setLayoutManager(categoryLayoutManager);
        // Setting the inner adapter fills the grid with this page's categories, replacing whatever
        // adapter the recycled holder last showed.
        holder.gridRecycler.setAdapter(categoryViewPagerPropList.get(position).getAdapter());
    }

    @Override
    public int getItemCount() {
        return categoryViewPagerPropList.size();
    }

    /**
     * RecyclerViewPagerのパラメーター設置
     *
     * @param categoryViewPagerPropList 項目一覧
     */
    public void setData(List<SelectItemOrServiceCategoryProperty> categoryViewPagerPropList) {
        this.categoryViewPagerPropList = categoryViewPagerPropList;
    }


    /* -------------------------------------------------------------------- */
    /* SECTION リストパラメータJavaBean：カテゴリ一覧                            */
    /* -------------------------------------------------------------------- */
    public class SelectItemOrServiceCategoryProperty {
        /**
         * An inner, non-static class, so instances are created through an adapter instance; the
         * field is public and is also read through getAdapter, and a null value leaves that page's
         * grid without an adapter.
         */
        public RecyclerView.Adapter adapter;


        /**
         * タイプ：RecyclerView
         *
         * @return アダプター
         */
        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
    }
}
