/*
 * Shows a profile header and the list of ratings for the user id saved in the app data.
 * onViewCreated reads a serialized profile bean from the arguments, starts the ratings request,
 * then calls init to look up the views and fill the header from that bean. The request callbacks
 * store the returned rating rows in a field and, on the UI thread, either build the list through
 * makeRatingList or show the empty layout. Without arguments the fragment closes itself and
 * nothing is requested.
 */
package jp.normelio.fragments.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.adapter.EvaluationListAdapter;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.receive.profiles.Rating_array;
import jp.normelio.common.bean.receive.profiles.RatingsReceiveBean;
import jp.normelio.common.bean.send.profiles.ProfilesRatingsSendBean;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.EvaluationListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;
import jp.normelio.listener.OnTransitionListener;

public class SettingsRatingsFragment extends BaseFragment {
    /**
     * Profile passed in through the arguments under "profileListReceiveBean"; it fills only the
     * header, never the rating list.
     */
    private ProfileListReceiveBean profileListReceiveBean;
    private RatingsReceiveBean ratingsReceiveBean;
    private TextView nicknameText;
    private TextView prText;
    private TextView good;
    private TextView normal;
    private TextView bad;
    private RecyclerView evaluationList;
    private ImageView profileImage;
    private ImageView identifiedIcon;
    private LinearLayout emptyLayout;
    private View topLine;
    /**
     * Rating rows from the last successful response; null or empty makes makeRatingList hide the
     * list.
     */
    private List<Rating_array> rating_array;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_partner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments mean there is no profile to show, so the fragment stops itself instead
        // of requesting anything.
        if(getArguments() != null) {
            profileListReceiveBean = (ProfileListReceiveBean)getArguments().getSerializable("profileListReceiveBean");
            DialogUtils.showProgressDialog(context);
            // Ratings are requested for the id in SaveAppData, independent of the profile bean;
            // the progress dialog shown just before is hidden in both callbacks.
            new SendApi(context).profilesRatings(new ProfilesRatingsSendBean(context, SaveAppData.getUserId(context)), new OnResult() {
                @Override
                public void onSuccess(Object obj) {
                    // A success that carries any other type is routed to onFailed so it still gets
                    // the error handling.
                    if (obj instanceof RatingsReceiveBean) {
                        DialogUtils.hideProgressDialog();
                        ratingsReceiveBean = (RatingsReceiveBean) obj;
                        rating_array = ratingsReceiveBean.rating_array;
                        // The view fields used on the UI thread here are assigned by init, which
                        // runs right after the request is started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                makeRatingList();
                            }
                        });
                    } else {
                        onFailed(obj);
                    }
                }
                @Override
                public void onFailed(Object obj) {
                    DialogUtils.hideProgressDialog();
                    if(obj != null && obj instanceof ReceiveBean) {
                        // Return code "2" is handled as "no ratings": the empty layout is shown
                        // and the top line hidden instead of an error dialog; any other code, or
                        // an object that is not a ReceiveBean, gets the error dialog.
                        if(TextUtils.equals(((ReceiveBean) obj).return_code, "2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    topLine.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            DialogUtils.showErrorDialog(getActivity(), obj);
                        }
                    } else {
                        DialogUtils.showErrorDialog(getActivity(), obj);
                    }
                }
            });
            // init runs after the request is sent, not after it completes, so the header is filled
            // from the argument bean while the ratings load.
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_evaluate_check");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("評価");
    }

    private void init() {
        nicknameText = findViewById(R.id.nickname_txt);
        prText = findViewById(R.id.pr_txt);
        good = findViewById(R.id.good);
        normal = findViewById(R.id.normal);
        bad = findViewById(R.id.bad);
        evaluationList = findViewById(R.id.evaluation_list);
        profileImage = findViewById(R.id.profile_image);
        emptyLayout = findViewById(R.id.empty_layout);
        topLine = findViewById(R.id.top_line);

        // pr_txt goes through linkedUrlTxtMaker instead of a plain setText, which is given this
        // fragment as well as the context and target view.
        CommonUtils.linkedUrlTxtMaker(profileListReceiveBean.pr_txt, SettingsRatingsFragment.this, context, prText);
        nicknameText.setText(profileListReceiveBean.nickname_txt);
        good.setText(profileListReceiveBean.good_rate);
        normal.setText(profileListReceiveBean.normal_rate);
        bad.setText(profileListReceiveBean.bad_rate);
        identifiedIcon = findViewById(R.id.identified_icon);

        // An identified value other than 0 or 1 leaves the icon at its layout default visibility.
        if(profileListReceiveBean.identified == 0) { // 0: 未認証
            identifiedIcon.setVisibility(View.GONE);
        } else if(profileListReceiveBean.identified == 1) { // 1: 認証済み
            identifiedIcon.setVisibility(View.VISIBLE);
        }
        // A null or empty icon path falls back to the bundled large user icon; otherwise the path
        // is parsed as a Uri and loaded by showPicture.
        if(TextUtils.isEmpty(profileListReceiveBean.icon_path_txt)) {
            profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_icon_large));
        } else {
            CommonUtils.showPicture(this, Uri.parse(profileListReceiveBean.icon_path_txt), profileImage, true, true);
        }
    }

    private void makeRatingList() {
        // Builds one EvaluationListProperty per rating row, then always attaches a new adapter,
        // even when the list is hidden and properties is empty.
        List<EvaluationListProperty> properties = new ArrayList<>();
        if(rating_array == null || rating_array.isEmpty()) {
            evaluationList.setVisibility(View.GONE);
        } else {
            // One formatter is reused for every row; the loop variable shadows the field, so
            // inside the loop rating_array is the current row.
            String datePattern = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
            for (Rating_array rating_array : rating_array) {
                EvaluationListProperty property = new EvaluationListProperty();
                property.setTradeId(rating_array.trade_id);
                property.setTradeTitle(rating_array.item_name_txt);
                property.setEvaluationText(rating_array.message_txt);
                // Ratings "3", "2" and "1" pick feedback drawables 01, 02 and 03 respectively; any
                // other value leaves the row without an image.
                switch (rating_array.rating) {
                    case "3":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_01));
                        break;
                    case "2":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_02));
                        break;
                    case "1":
                        property.setEvaluationImg(ContextCompat.getDrawable(context, R.drawable.user_feedback_03));
                        break;
                    default:
                        break;
                }
                try {
                    // Dashes in created_date are replaced with slashes so it parses with the
                    // yyyy/MM/dd pattern; parse stops after the day, so reformatting keeps only
                    // the date, then role_txt is appended in parentheses as "yyyy/MM/dd(role)". If
                    // parsing fails the stack trace is printed and the row is still added without
                    // a date.
                    property.setUpdateDate(sdf.format(sdf.parse(rating_array.created_date.replace("-", "/"))) + "(" + rating_array.role_txt + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                properties.add(property);
            }
        }
        EvaluationListAdapter adapter = new EvaluationListAdapter(context);
        adapter.setData(properties);
        // Rows request navigation through this listener, and the fragment performs the transition.
        adapter.setOnTransitionListener(onTransitionListener());
        evaluationList.setLayoutManager(new LinearLayoutManager(context));
        // The divider orientation is taken from a throwaway LinearLayoutManager, which is vertical
        // by default, matching the one set above.
        evaluationList.addItemDecoration(new DividerItemDecoration(context, new LinearLayoutManager(context).getOrientation()));
        evaluationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The one-argument transition pushes the fragment from this one via startFragment; the
     * two-argument form goes through TransitionUtils.startFragment and does not pass the bundle
     * along.
     */
    private OnTransitionListener onTransitionListener() {
        return new OnTransitionListener() {
            @Override
            public void onTransition(BaseFragment fragment) {
                startFragment(SettingsRatingsFragment.this, fragment);
            }

            @Override
            public void onTransition(BaseFragment fragment, Bundle bundle) {
                TransitionUtils.startFragment(fragment);
            }
        };
    }
}
