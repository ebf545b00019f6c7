/*
 * Lets the user pick a trade category on one of two grids, items at pager position 0 and services
 * at position 1, shown in a ViewPager2 linked to a TabLayout. A RegistSendBean from the arguments
 * gives the trade type and category ids used to reopen the earlier choice. Icon taps store the
 * tapped position for the current tab. Tab changes update the current tab, its background, the
 * caption and guide button, and whether the decision button is enabled. The decision button writes
 * the current tab's choice back into the bean and closes the fragment with it.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.adapter.ItemGridIconAdapter;
import jp.normelio.common.adapter.SelectItemOrServiceCategoryAdapter;
import jp.normelio.common.adapter.ServiceGridIconAdapter;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnItemClickListener;

public class NormelioAddInfoCategorySelectFragment extends BaseFragment {
  /**
   * Current tab. It is null until makeIconListInTabLayout reads the TabLayout's selected position,
   * and it decides which selection field taps, the button state and the decision button use.
   */
  private TRADE_TYPE itemOrServiceTabPosition;
  private RegistSendBean registSendBean;
  /**
   * Sentinel -1, used as the starting restore position and returned when no category id matches.
   */
  private final int NOT_CHOSEN = -1;
  /**
   * These three values are copied from the argument bean in onViewCreated and are read only when
   * restoring a previous choice.
   */
  private String categoryId;
  private String skillCategoryId;
  private String tradeType;
  private Button decisionBtn;
  private ItemGridIconAdapter itemGridAdapter;
  private ServiceGridIconAdapter serviceGridAdapter;
  // タブの下のキャプション
  private TextView tabUnderCautionUpper;
  private TextView tabUnderCaution;
  private LinearLayout aboutCateBtn;
  // カテゴリ画像
  private ViewPager2 categoryImageListViewPager;
  private TabLayout categoryImageListTab;
  // itemかserviceのタブ
  private View itemTab;
  private View serviceTab;

  // リストア関係
  private int restorationNum = NOT_CHOSEN;
  /**
   * Recomputed by setNextBtnEnable from the current tab's selection, so it tracks the visible tab
   * rather than the last tap.
   */
  private boolean isCategoryChecked = false;

  /**
   * Each tab keeps its own choice as a grid position string, so switching tabs does not lose the
   * other tab's selection.
   */
  private String selectedItemCategoryId;
  private String selectedServiceCategoryId;

  /**
   * view作成
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.normelio_addinfo_category_reselect, container, false);
  }

  /**
   * view読み込み直後
   */
  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // Argumentsを取り出す
    if (getArguments() != null) {
      // If there are no arguments or no bean, all three fields stay null and restoreSelected takes
      // its nothing-selected branch.
      registSendBean = (RegistSendBean) getArguments().getSerializable("registSendBean");
      if (registSendBean != null) {
        tradeType = registSendBean.trade_type_i;
        categoryId = registSendBean.category;
        skillCategoryId = registSendBean.skill_category_id;
      }
    }
    // 初期化
    init();
  }

  /**
   * action bar will be activated and visible
   */
  @Override
  public void onActive() {
    super.onActive();
    // action bar has back button
    setActionBarBackButton();
    setActionBarGuideButton();
    // set action bar title
    setTitle("カテゴリ");
    // 次ボタンを制御
    setNextBtnEnable();
  }

  private void init() {
    initView();
  }

  private void initView() {
    tabUnderCautionUpper = (TextView) findViewById(R.id.under_cate_tab_caution_upper_cate_reselect);
    tabUnderCaution = (TextView) findViewById(R.id.under_cate_tab_caution_cate_reselect);
    // This must come after tabUnderCaution is assigned, since makeLinkedText writes into that
    // view.
    makeLinkedText();
    aboutCateBtn = (LinearLayout) findViewById(R.id.about_cate_btn_cate_reselect);
    aboutCateBtn.setOnClickListener(onAboutCategoryClickListener());
    // 決定ボタン
    decisionBtn = (Button) findViewById(R.id.decisionBtn_cate_reselect);
    decisionBtn.setOnClickListener(onDecideBtnClickListener());

    //アイコンはじめから準備しておく
    makeIconListInTabLayout();

    // 次ボタンを制御
    setNextBtnEnable();
  }

  /**
   * 禁止リンク
   */
  private void makeLinkedText() {
    final String url = getString(R.string.prohibited_items_webview_url);
    SpannableStringBuilder ssb = new SpannableStringBuilder(
            getString(R.string.service_under_18_caution_cate_tab));
    // Makes characters 35 up to 41 (end exclusive) of the caption clickable, opening the
    // prohibited-items URL from resources. The LinkMovementMethod set below is what lets the span
    // receive taps.
    ssb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        // 外部サイトへ遷移
        CommonUtils.transitionWeb(NormelioAddInfoCategorySelectFragment.this, url, true);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The super call keeps the default link styling, and only the colour is replaced.
        ds.setColor(ContextCompat.getColor(context, R.color.C10));
      }
    }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tabUnderCaution.setText(ssb);
    tabUnderCaution.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * 「カテゴリ選択ガイド」を表示
   */
  private View.OnClickListener onAboutCategoryClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonUtils.transitionWeb(
                NormelioAddInfoCategorySelectFragment.this,
                StaticObject.getSkill_category_page(),
                true);
      }
    };
  }

  /**
   * タブレイアウトタブにアイコンリストを作って、ボタンに対応付け
   */
  private void makeIconListInTabLayout() {
    categoryImageListViewPager = (ViewPager2) findViewById(R.id.sale_item_category_image_grid_viewpager_cate_reselect);
    // Page width is the screen width from CommonUtils minus the pager's start and end padding. For
    // example, 1080 − (16 + 16) = 1048. Without an activity it becomes 0 minus the padding.
    SelectItemOrServiceCategoryAdapter pagerAdapter =
            new SelectItemOrServiceCategoryAdapter(
                    getActualWidth(categoryImageListViewPager));
    // viewpagerに渡すための入れ物を作る
    List<SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty> allTab = new ArrayList<>();
    // itemsアイコンリスト作成
    SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty itemIconTab =
            pagerAdapter.new SelectItemOrServiceCategoryProperty();
    // Both grids get listeners from the same factory, and each listener writes to whichever tab is
    // current.
    itemGridAdapter = new ItemGridIconAdapter(onCategorySelectListener());
    itemIconTab.setAdapter(itemGridAdapter);
    // The order added here sets the pages: item first and service second, matching the titles in
    // onConfigureTab and the 0/1 mapping in onTabSelected.
    allTab.add(itemIconTab);
    // service list 作成
    SelectItemOrServiceCategoryAdapter.SelectItemOrServiceCategoryProperty serviceSkillTab =
            pagerAdapter.new SelectItemOrServiceCategoryProperty();
    serviceGridAdapter = new ServiceGridIconAdapter(onCategorySelectListener());
    serviceSkillTab.setAdapter(serviceGridAdapter);
    allTab.add(serviceSkillTab);
    // send to viewpager class
    pagerAdapter.setData(allTab);
    // tablayout作成
    categoryImageListTab = (TabLayout) findViewById(R.id.sale_item_category_image_grid_tab_cate_reselect);
    categoryImageListViewPager.setAdapter(pagerAdapter);
    // mediatorによって、tabされば同時にviewも動く
    new TabLayoutMediator(categoryImageListTab, categoryImageListViewPager,
            new TabLayoutMediator.TabConfigurationStrategy() {
              @Override
              public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                  case 0:
                    tab.setText("モノのお取引");
                    break;
                  case 1:
                    tab.setText("サービスのお取引");
                    break;
                  default:
                    tab.setText("");
                }
              }
            }).attach();
    //(一度だけ)タブの初期設定
    if (itemOrServiceTabPosition == null) {
      int currentTabPosition = categoryImageListTab.getSelectedTabPosition();
      if (currentTabPosition == TRADE_TYPE.ITEM_TAB.getTabPosition()) {
        itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB;
      } else if (currentTabPosition == TRADE_TYPE.SERVICE_TAB.getTabPosition()) {
        itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB;
      } else {
        stopThisFragment();
      }
    }
    // viewpagerのタブ切り替え時にも、タブの色を変えるようにする
    categoryImageListTab.addOnTabSelectedListener(makeTabSelectedListener());
    // ViewPagerのタブから2つのタブをクラスフィールドで保持しておく
    ViewGroup tabStrip = (ViewGroup) categoryImageListTab.getChildAt(0);
    itemTab = tabStrip.getChildAt(TRADE_TYPE.ITEM_TAB.getTabPosition());
    serviceTab = tabStrip.getChildAt(TRADE_TYPE.SERVICE_TAB.getTabPosition());
    //選択されていたカテゴリが存在すればセットする
    restoreSelected();
  }

  /**
   * viewpagerの横幅取得
   */
  private int getActualWidth(View v) {
    int actulWidth = 0;
    if (getActivity() != null) {
      actulWidth = CommonUtils.getApplyScreenWidth(getActivity());
    }
    return actulWidth - (v.getPaddingStart() + v.getPaddingEnd());
  }

  /**
   * アイコンをクリックしたときの選択制御する
   */
  private OnItemClickListener onCategorySelectListener() {
    return new OnItemClickListener() {
      @Override
      public void onClick(int position) {
        // Negative positions are ignored, so nothing is recorded and the button is not
        // re-evaluated.
        if (position >= 0) {
          isCategoryChecked = true;
          // 選択したアイコンを保持
          if (isItemTabSelected()) {
            // The stored value is the grid position, later written to the bean as the category.
            selectedItemCategoryId = String.valueOf(position);
          } else if (isServiceSelected()) {
            selectedServiceCategoryId = String.valueOf(position);
          }
          // 次へボタン
          setNextBtnEnable();
        }
      }
    };
  }

  /**
   * タブ選択リスナー
   */
  private TabLayout.OnTabSelectedListener makeTabSelectedListener() {
    return new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(final TabLayout.Tab tab) {
        // Positions other than 0 and 1 leave the current tab unchanged, and the helpers below
        // ignore them.
        final int position = tab.getPosition();
        if (position == 0) {
          itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB;
        } else if (position == 1) {
          itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB;
        }
        setTabBackground(position);
        changeLayout(position);
        setNextBtnEnable();
      }

      @Override
      public void onTabUnselected(final TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(final TabLayout.Tab tab) {
      }
    };
  }

  /**
   * 選択されたカテゴリが存在すればセットする
   */
  private void restoreSelected() {
    // TextUtils.isEmpty treats null as empty, so a missing bean also lands here. The switch to the
    // service tab is not done here: it is packed into a Runnable handed to the item grid adapter.
    if (TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(skillCategoryId)) {
      // 選択されてなければスキルタブを表示
      itemGridAdapter.setRestore(new Runnable() {
        @Override
        public void run() {
          itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB;
          categoryImageListViewPager.setCurrentItem(itemOrServiceTabPosition.getTabPosition());
        }
      });
    } else {
      // This is computed now and stored in the field that the Runnable reads.
      restorationNum = convertCategoryIdToArrayPosition();
      // 選択されていれば取引種別に対応したタブを表示して選択状態にする
      itemGridAdapter.setRestore(new Runnable() {
        @Override
        public void run() {
          itemOrServiceTabPosition = TRADE_TYPE.ITEM_TAB;
          // Only a trade type equal to the service tab's number string picks the service tab.
          // Anything else, including null, picks the item tab.
          if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            itemOrServiceTabPosition = TRADE_TYPE.SERVICE_TAB;
          }
          categoryImageListViewPager.setCurrentItem(itemOrServiceTabPosition.getTabPosition());
          // 表示したタブのカテゴリを選択状態にする
          if (itemOrServiceTabPosition == TRADE_TYPE.ITEM_TAB) {
            // restorationNum may be NOT_CHOSEN (-1) when no id matched, and it is passed through
            // unchanged.
            itemGridAdapter.selectCategory(restorationNum);
          } else if (itemOrServiceTabPosition == TRADE_TYPE.SERVICE_TAB) {
            serviceGridAdapter.selectCategory(restorationNum);
          }
        }
      });
    }
    // 選択されたカテゴリに対応したタブを表示
    setTabBackground(itemOrServiceTabPosition.getTabPosition());
  }

  /**
   * サーバーのカテゴリーIDを配列に位置に変換する
   */
  private int convertCategoryIdToArrayPosition() {
    // Counts entries in the static list's order and returns the first match. For example, an id
    // matching the third entry returns 2. An unknown trade type or no match returns NOT_CHOSEN.
    int position = 0;
    if (TextUtils.equals(tradeType, TRADE_TYPE.ITEM_TAB.getTabNumString())) {
      for (Category_array categoryArray : StaticObject.getCategory_array()) {
        // カテゴリーIDと一致すればreturn
        if (categoryArray.id.equals(categoryId)) {
          return position;
        }
        position++;
      }
    } else if (TextUtils.equals(tradeType, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
      for (Skill_category_array skillCategoryArray : StaticObject.getSkill_category_arrays()) {
        // カテゴリーIDと一致すればreturn
        if (skillCategoryArray.id.equals(skillCategoryId)) {
          return position;
        }
        position++;
      }
    }
    return NOT_CHOSEN;
  }

  /**
   * 選択されたカテゴリに対応したタブを表示
   */
  private void setTabBackground(int currentTabPosition) {
    // Only the given tab's background is set. Any other position does nothing.
    if (currentTabPosition == TRADE_TYPE.ITEM_TAB.getTabPosition()) {
      itemTab.setBackground
              (ContextCompat.getDrawable(context, R.drawable.left_cate_tab_selector));
    } else if (currentTabPosition == TRADE_TYPE.SERVICE_TAB.getTabPosition()) {
      serviceTab.setBackground
              (ContextCompat.getDrawable(context, R.drawable.right_cate_tab_selector));
    }
  }

  /**
   * タブによってカテゴリ画面のレイアウト変更
   */
  private void changeLayout(int currentTab) {
    if (currentTab == TRADE_TYPE.ITEM_TAB.getTabPosition()) {
      tabUnderCautionUpper.setVisibility(View.GONE);
      // カテゴリ選択ガイドボタン
      aboutCateBtn.setVisibility(View.INVISIBLE);
    } else if (currentTab == TRADE_TYPE.SERVICE_TAB.getTabPosition()) {
      tabUnderCautionUpper.setVisibility(View.VISIBLE);
      // The upper caption is loaded from resources only the first time, while its text is still
      // empty.
      if (TextUtils.isEmpty(tabUnderCautionUpper.getText())) {
        tabUnderCautionUpper.setText(getString(R.string.service_under_18_caution_cate_tab_upper));
      }
      aboutCateBtn.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 「次へ」ボタン状態制御
   */
  private void setNextBtnEnable() {
    // Only the current tab's selection counts. If neither tab is current, the previous flag value
    // is kept.
    if (isItemTabSelected()) {
      isCategoryChecked = !TextUtils.isEmpty(selectedItemCategoryId);
    }
    if (isServiceSelected()) {
      isCategoryChecked = !TextUtils.isEmpty(selectedServiceCategoryId);
    }
    // This dereferences decisionBtn, so it relies on initView having assigned it.
    decisionBtn.setEnabled(isCategoryChecked);
  }

  /**
   * 決定ボタンの押した時に処理
   */
  private View.OnClickListener onDecideBtnClickListener() {
    return new View.OnClickListener() {
      // One Bundle is created per listener and reused on every click, and the key is overwritten
      // each time.
      Bundle bundle = new Bundle();

      @Override
      public void onClick(View v) {
        if (selectedItemCategoryId == null && selectedServiceCategoryId == null) {
          showToast("カテゴリを選択してください");
          return;
        }
        // カテゴリ画面を閉じる
        if (registSendBean == null) {
          stopThisFragment();
          return;
        }
        // The bean gets the current tab's number string. The other tab's category field is cleared
        // below, so only one kind stays set.
        registSendBean.trade_type_i = itemOrServiceTabPosition.getTabNumString();
        if (isItemTabSelected()) {
          registSendBean.category = selectedItemCategoryId;
          registSendBean.skill_category_id = ""; // スキルを空にする
        } else if (isServiceSelected()) {
          registSendBean.category = ""; // アイテムを空にする
          registSendBean.skill_category_id = selectedServiceCategoryId;
        }
        // The bean goes back under the same key that onViewCreated reads.
        bundle.putSerializable("registSendBean", registSendBean);
        stopThisFragment(bundle);
      }
    };
  }

  /**
   * アイテムタブ選択されているかどうか
   */
  private boolean isItemTabSelected() { return itemOrServiceTabPosition == TRADE_TYPE.ITEM_TAB; }

  /**
   * サービスタブ選択されているかどうか
   */
  private boolean isServiceSelected() {
    return itemOrServiceTabPosition == TRADE_TYPE.SERVICE_TAB;
  }
}
