package jp.normelio.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.database.AlreadyReadHomeToDo;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.holder.HomeToDoListItemHolder;
import jp.normelio.common.property.AlreadyReadToDoTradeProperty;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.normelio.NormelioAddDescriptionReasonFragment;
import jp.normelio.fragments.normelio.NormelioLockFragment;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.fragments.coupon.CouponInvitationFriendFragment;
import jp.normelio.fragments.guide.GuidePageFragment;
import jp.normelio.fragments.home.HomeEditFragment;
import jp.normelio.fragments.sell.SellStockProductPageFragment;
import jp.normelio.fragments.settings.SettingsAccountFragment;
import jp.normelio.listener.OnTransitionListener;

/**
 * todoリスト用Adapter
 */
public class HomeToDoListAdapter extends RecyclerView.Adapter<HomeToDoListItemHolder> {

    /**
     * Bundle keys written by transition; public so the listener side can read the destination and
     * row position back.
     */
    public final String TRANSITION = "TRANSITION";
    public final String POSITION = "POSITION";

    //todoリストのデータ
    private List<HomeToDoListProperty> mData = new ArrayList<>();

    //画面遷移リスナー
    private OnTransitionListener onTransitionListener;

    // Stores the LayoutInflater
    private final LayoutInflater mInflater;

    /**
     * Fallback icon used when an entry has neither a drawable nor a URL, and also as Glide's error
     * image; null means no fallback is set.
     */
    private Drawable emptyDrawable;

    /**
     * Only the inflater is kept; its context also supplies the text colours in onBindViewHolder.
     */
    public HomeToDoListAdapter(Context context) {
        // Initialize the instance variables: layout inflater.
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HomeToDoListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
        // Inflate a new view hierarchy from the specified XML resource.
        View itemView = mInflater.inflate(R.layout.home_todo_list_item, parent, false);
        // Return a new holder instance.
        return new HomeToDoListItemHolder(itemView);
    }

    // Sets the contents of the CustomViewHolder for a particular position
    // in the RecyclerView.
    @Override
    public void onBindViewHolder(HomeToDoListItemHolder holder, int position) {

        //リスト文言設定
        holder.listText.setText(mData.get(position).getTitleText());

        //リスト文言の色設定
        if(mData.get(position).isTextRedColor()){
            // Both colours are set on every bind because a recycled holder keeps the colour of its
            // previous row.
            holder.listText.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.red));
        } else {
            holder.listText.setTextColor(ContextCompat.getColor(mInflater.getContext(), R.color.black));
        }

        //リストカスタムビューの初期化（空白設定）
        resetCustomView(holder);

        //リストの種類ごとに表示レイアウト切り替え
        if (mData.get(position).isShowTradeId()) { //取引あり
            // Trade rows take precedence: an entry flagged for both a trade id and a tpl id shows
            // only the trade variant.
            holder.listTradeTplLayout.setVisibility(View.VISIBLE);

            holder.tradeId.setVisibility(View.VISIBLE);
            holder.tradeId.setText("#"+mData.get(position).getTrade_id());

            holder.itemName.setText(mData.get(position).getItemName());

            // The nickname layout is only ever made visible here. resetCustomView hides it first,
            // so a recycled row without a nickname does not keep the previous one.
            if(!TextUtils.isEmpty(mData.get(position).getPartnerNickName())) {
                holder.nicknameLayout.setVisibility(View.VISIBLE);
                holder.partnerNickName.setText(mData.get(position).getPartnerNickName());
            }

            holder.todoDate.setVisibility(View.VISIBLE);
            holder.todoDate.setText(mData.get(position).getTodoDate());
        } else if (mData.get(position).isShowTplId()) { //出品あり
            holder.listTradeTplLayout.setVisibility(View.VISIBLE);

            holder.tplId.setVisibility(View.VISIBLE);
            holder.tplId.setText(mData.get(position).getTpl_id());
            holder.itemName.setText(mData.get(position).getItemName());

            holder.todoDate.setVisibility(View.VISIBLE);
            holder.todoDate.setText(mData.get(position).getTodoDate());
        } else {
            // Rows with neither id show only the subtitle line.
            holder.listSubText.setVisibility(View.VISIBLE);
            holder.listSubText.setText(mData.get(position).getSubTitleText());
        }

        //リスト画像設定
        holder.listIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cancels any load still pending for this holder, so a late result from its previous row
        // cannot replace the icon chosen below.
        Glide.with(holder.itemView).clear(holder.listIconImage);
        // Icon source order is a ready drawable, then a URL loaded through Glide, then
        // emptyDrawable; with none of them the view stays as the clear call left it.
        if (mData.get(position).getIconDrawable() != null) {
            holder.listIconImage.setImageDrawable(mData.get(position).getIconDrawable());
        } else if (!TextUtils.isEmpty(mData.get(position).getIconUrlPath())) {
            DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(holder.listIconImage) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    if(resource instanceof GifDrawable){
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        holder.listIconImage.setImageDrawable(gifDrawable);
                    } else {
                        holder.listIconImage.setImageDrawable(resource);
                    }
                }
            };

            // With the disk cache off and the memory cache skipped, every bind fetches the URL
            // again rather than reusing an earlier result.
            Glide.with(holder.itemView)
                    .load(mData.get(position).getIconUrlPath())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .error(emptyDrawable))
                    .into(imageViewTarget);
        } else if (emptyDrawable != null) {
            holder.listIconImage.setImageDrawable(emptyDrawable);
        }

        //支払い期限設定
        if (mData.get(position).getToDoType() != null && TextUtils.equals(mData.get(position).getToDoType().toString(),"agree") && !TextUtils.isEmpty(mData.get(position).getPayLimit())) {
            holder.listPayLimit.setVisibility(View.VISIBLE);
            holder.listPayLimit.setText(mData.get(position).getPayLimit());
        } else {
            holder.listPayLimit.setVisibility(View.GONE);
        }

        //todoリストクリックリスナー
        holder.itemView.setOnClickListener(v -> {
            //todoリストクリックイベント送信
            FirebaseAnalyticsUtils.sendEvent("tap_home_top_todo");
            // The position is read at tap time rather than captured at bind, because rows may have
            // moved since. NO_POSITION means the holder is no longer tied to an item, so the tap
            // is dropped; the analytics event has already been sent by then.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) {
                return;
            }
            //todo既読処理
            alreadyRead(v.getContext(), clickedPosition);
            //遷移処理
            transition(clickedPosition);
        });

        //未読todo表示/非表示
        holder.badge.setVisibility(mData.get(position).isShowBadge() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 各todoタイプにあった既読処理
     *
     * @param context コンテキスト
     * @param position リスト内の位置
     */
    private void alreadyRead(Context context, int position) {
        // Entries without a type are not recorded as read, but the tap still goes on to
        // transition.
        HomeToDoListProperty.ToDoType toDoType = mData.get(position).getToDoType();
        if (toDoType == null) {
            return;
        }
        AlreadyReadHomeToDo arhtd = new AlreadyReadHomeToDo();
        HomeToDoListProperty homeToDoListProperty = mData.get(position);
        // Each group of types goes to a different store. Local flags cover profile, memo, coupon,
        // share, guide and invoice. Notices use the notice id, and the mail, password, bank and
        // some identification types use a flag keyed by the type string. The two ID denial types
        // record a count, and the tpl types use the tpl id with the type name. Every type not
        // listed gets a trade record.
        switch (toDoType) {
            case change_profile: //プロフィール編集
                new LocalToDoRead().setReadFlag(LocalTodoType.PROFILE_EDIT, true);
                break;
            case make_memo: //アザカリメモ作成
                new LocalToDoRead().setReadFlag(LocalTodoType.MAKE_NORMELIO_MEMO, true);
                break;
            case get_coupon: //クーポン
                new LocalToDoRead().setReadFlag(LocalTodoType.GET_COUPON, true);
                break;
            case memo_share: //アザカリシェア
                new LocalToDoRead().setReadFlag(LocalTodoType.SHARE, true);
                break;
            case guide: //ユーザーガイド
                // The guide is marked both as acted on and as read, unlike the other local flags,
                // which only set read.
                LocalToDoRead localToDoRead = new LocalToDoRead();
                localToDoRead.setActionDoneFlag(LocalTodoType.GUIDE, true);
                localToDoRead.setReadFlag(LocalTodoType.GUIDE, true);
                break;
            case invoice_number: //インボイス番号
                new LocalToDoRead().setReadFlag(LocalTodoType.INVOICE, true);
                break;
            case notice:
                arhtd.setAlreadyReadNotice(homeToDoListProperty.getNotice_id());
                break;
            case mail_info: //メールアドレス
            case pass_info: //パスワード
            case bank_require: //振込先口座
            case bank_buyer: //購入後振込先
            case identification_remind_seller: //本人確認
            case identification_remind_buyer: //本人確認
            case identification_deny_age: //本人確認
                // A static call keyed by the context and the type's string form, unlike the
                // instance calls on arhtd.
                AlreadyReadHomeToDo.setAlreadyRead(context, toDoType.toString());
                break;
            case identification_deny_id: //本人確認
            case identification_deny_info: //本人確認
                // Records the entry's count together with its type.
                arhtd.setAlreadyReadCount(toDoType, homeToDoListProperty.getCount());
                break;
            case cs_tpladdinfo: //TPLからCSを既読
            case cs_tpladdinfo_tmpstop: //TPLの一時停止
                arhtd.setAlreadyReadCsTpl(homeToDoListProperty.getTpl_id(), homeToDoListProperty.getToDoType().name());
                break;
            case cs_tplapproval_not:
            case cs_tplsale_deny:
            case cs_tplsale_allow: //TPL出品可能
                arhtd.deleteAlreadyReadCsTpl(homeToDoListProperty.getTpl_id(), homeToDoListProperty.getToDoType().name(), homeToDoListProperty.getTodo_id(), null);
                break;
            default:
                // The default covers every type not named above and stores the trade id, cancel
                // count and add-info count.
                AlreadyReadToDoTradeProperty artp = new AlreadyReadToDoTradeProperty();
                artp.setTrade_id(homeToDoListProperty.getTrade_id());
                artp.setCancel_count(homeToDoListProperty.getCancel_count());
                artp.setWait_addinfo(homeToDoListProperty.getAddinfo_count());
                arhtd.setAlreadyReadTrade(toDoType, artp);
                break;
        }
    }

    /**
     * 各todoタイプ、各画面への仕様に合わせた遷移先の通知を送る
     *
     * @param position リスト内の位置
     */
    private void transition(int position) {
        //遷移先に渡すBundleを作成
        Bundle transitionArgs = new Bundle();
        //遷移種類パラメータ格納
        transitionArgs.putSerializable(TRANSITION, mData.get(position).getDestination());
        //この画面のポジション
        transitionArgs.putSerializable(POSITION, position);

        // The Bundle is built before this check, but with no destination nothing is sent to the
        // listener.
        if (mData.get(position).getDestination() == null) {
            return;
        }

        //遷移先による処理切り替え
        switch (mData.get(position).getDestination()) {
            // Destinations without a case here do nothing, since the switch has no default.
            case MAKE_MEMO:
                //編集画面遷移
                onTransitionListener.onTransition(new HomeEditFragment(), transitionArgs);
                break;
            case STOCK_PRODUCT:
                //在庫管理画面遷移
                SellStockProductPageFragment stockProductFragment = new SellStockProductPageFragment();
                // The stock screen also gets the tpl id, added under its own key next to
                // TRANSITION and POSITION.
                transitionArgs.putSerializable("tpl_id", mData.get(position).getTpl_id());
                onTransitionListener.onTransition(stockProductFragment, transitionArgs);
                break;
            // NORMELIO_LOCK and CS_ADD_INFO open the same lock screen with the trade id.
            case NORMELIO_LOCK:
                //ロックフラグメント生成
                NormelioLockFragment lockFragment = new NormelioLockFragment();
                lockFragment.setArgumentsSerializable(mData.get(position).getTrade_id());
                onTransitionListener.onTransition(lockFragment, transitionArgs);
                break;
            // The guide and coupon screens use the single-argument onTransition, so the
            // TRANSITION/POSITION Bundle is not passed. The guide gets its own Bundle that only
            // marks it as not opened from registration.
            case GUIDE:
                //使い方フラグメント生成
                GuidePageFragment guidePageFragment = new GuidePageFragment();
                //登録フローからの遷移ではない事を送る
                Bundle bundleGuide = new Bundle();
                bundleGuide.putBoolean("isRegistration", false);
                guidePageFragment.setArguments(bundleGuide);
                onTransitionListener.onTransition(guidePageFragment);
                break;
            case GET_COUPON:
                //クーポンフラグメント生成
                CouponInvitationFriendFragment couponInvitationFriendFragment = new CouponInvitationFriendFragment();
                onTransitionListener.onTransition(couponInvitationFriendFragment);
                break;
            case ADD_REASON:
                NormelioAddDescriptionReasonFragment fragment = new NormelioAddDescriptionReasonFragment();
                fragment.setArgumentsSerializable(mData.get(position).getTrade_id());
                onTransitionListener.onTransition(fragment, transitionArgs);
                break;
            case CS_ADD_INFO:
                //ロックフラグメント生成
                NormelioLockFragment fragmentNormelioLock = new NormelioLockFragment();
                fragmentNormelioLock.setArgumentsSerializable(mData.get(position).getTrade_id());
                onTransitionListener.onTransition(fragmentNormelioLock, transitionArgs);
                break;
            // A null fragment leaves the listener to pick the screen from the TRANSITION value in
            // the Bundle.
            case REFUND_GUIDANCE:
            case CS_NOTICE:
            case WALLET_TOP:
            case WALLET_TOP_PROFILE:
            case PROFILE_EDIT:
            case DENY_AGE:
            case SETTING:
                //遷移先はリスナー側でBundleから判定
                onTransitionListener.onTransition(null, transitionArgs);
                break;
            case TRADE_DETAIL:
                //取引詳細フラグメント生成
                NormelioMemoFragment fragmentNormelioMemo = new NormelioMemoFragment();
                fragmentNormelioMemo.setArgumentsSerializable(mData.get(position).getTrade_id());
                onTransitionListener.onTransition(fragmentNormelioMemo, transitionArgs);
                break;
            case SETTING_MAIL: //メール
            case SETTING_PASS: //パスワード
            case IDENTIFICATION: //本人確認
            case SETTING_BANK: //銀行
            case SETTING_INVOICE: //インボイス番号
                //アカウント設定フラグメント生成
                SettingsAccountFragment fragmentSettingAccount = new SettingsAccountFragment();
                // The account settings fragment gets the same Bundle as its arguments and as the
                // listener's second parameter, so TRANSITION is available to it through its
                // arguments.
                fragmentSettingAccount.setArguments(transitionArgs);
                onTransitionListener.onTransition(fragmentSettingAccount, transitionArgs);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list; before setData it is the initial empty list, so
        // nothing is shown.
        return mData.size();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so new rows appear only
     * after the adapter is notified. The list is not copied, so later changes to it show up on the
     * next bind.
     */
    public void setData(List<HomeToDoListProperty> list) {
        mData = list;
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    /**
     * Hides every optional part so onBindViewHolder can show just the ones each entry needs;
     * without it, a recycled holder would keep sections from its previous row. The pay limit and
     * badge are set explicitly in onBindViewHolder, so they are not reset here.
     */
    private void resetCustomView(HomeToDoListItemHolder homeToDoListItemHolder) {
        homeToDoListItemHolder.listSubText.setVisibility(View.GONE);
        homeToDoListItemHolder.listTradeTplLayout.setVisibility(View.GONE);
        homeToDoListItemHolder.tradeId.setVisibility(View.GONE);
        homeToDoListItemHolder.tplId.setVisibility(View.GONE);
        homeToDoListItemHolder.nicknameLayout.setVisibility(View.GONE);
        homeToDoListItemHolder.todoDate.setVisibility(View.GONE);
    }
}
