/*
 * Buy-side version of the common trade list, using mode "buy" and tracking a screen event on each
 * resume. initView shows the buy intro and hides the sell one. It fills a ViewPager2 carousel from
 * BuyIntroAdapter, adds margins between pages, and builds one RadioButton per page. A page-change
 * callback then checks the RadioButton at the selected index.
 */
package jp.normelio.fragments.normelio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import jp.normelio.R;
import jp.normelio.common.adapter.BuyIntroAdapter;
import jp.normelio.common.utils.ReproUtils;

public class NormelioBuyerListFragment extends NormelioCommonTradeListFragment {

    protected RadioGroup buyIntroPageIndicator;
    protected ViewPager2 introCarouselViewPager;

    @Override
    protected String mode() {
        return "buy";
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.track("screen_normelio_buy_list_top");
    }

    @Override
    protected void initView() {
        // 説明ページ
        introView = findViewById(R.id.introduce_layout_buy);
        findViewById(R.id.introduce_layout_sell).setVisibility(View.GONE);
        // キャロセルに表示するrecyclerviewをセット
        introCarouselViewPager = introView.findViewById(R.id.buy_intro_pager);
        BuyIntroAdapter buyIntroAdapter = new BuyIntroAdapter(this);
        introCarouselViewPager.setAdapter(buyIntroAdapter);
        introCarouselViewPager.requestDisallowInterceptTouchEvent(true);
        // pagerに余白を設定する
        setCompositePageTransform(introCarouselViewPager);
        // The indicator group must be found before createIndicatorPoint adds buttons to it.
        buyIntroPageIndicator = introView.findViewById(R.id.buy_intro_indicator);
        // ページインジケータのポイントを設定する
        createIndicatorPoint(introCarouselViewPager);
        // ページ選択時に対応するインジケータ点灯
        introCarouselViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // This relies on the group holding one button per page, which createIndicatorPoint
                // ensures by adding exactly getItemCount buttons.
                RadioButton indicator = (RadioButton) buyIntroPageIndicator.getChildAt(position);
                indicator.setChecked(true);
            }
        });
    }

    // カルーセルのページ数分indicatorのポイントを作成する
    public void createIndicatorPoint(ViewPager2 pager) {
        // Without an adapter no indicators are made, so the page callback would find no child to
        // check.
        if (pager.getAdapter() != null) {
            int indicatorNum = pager.getAdapter().getItemCount();
            for (int i = 0; i < indicatorNum; i++) {
                RadioButton indicator = (RadioButton) LayoutInflater.from(getActivity()).
                        inflate(R.layout.guide_indicator, buyIntroPageIndicator, false);
                // ユーザーによるpageの切り替えを無効にする
                indicator.setOnTouchListener((view, event) -> true);
                buyIntroPageIndicator.addView(indicator);
            }
        }
    }

    // pagerに余白を設定する
    private void setCompositePageTransform(ViewPager2 pager) {
        // Keeps two pages on each side laid out, and disables clipping so neighbouring pages show
        // inside the padding.
        pager.setOffscreenPageLimit(2);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        // レイアウトの余白を設定
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // 余白の大きさを設定
        compositePageTransformer.addTransformer(new MarginPageTransformer(30));
        pager.setPageTransformer(compositePageTransformer);
    }
}
