/*
 * Collects an item's pictures (four slots), a free-text description and, for service-tab trades, a
 * service date and time, a delivery method and a place. onViewCreated reads the passed image Uris,
 * RegistSendBean and scroll target from the arguments, then init binds the views, builds the
 * service controls, restores earlier values from the bean and schedules a one-time scroll. Every
 * input change goes through setNextBtnEnable, which refreshes the trimmed descriptionStr and
 * servicePlaceStr and enables or disables both buttons. Either button runs decideProcess, which
 * validates and then hands over to the subclass's transitionProcess. Picking a picture is split
 * between a click listener and a result callback that share touchPos and cameraUri.
 */
package jp.normelio.fragments.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.enums.TRADE_TYPE;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.dialog.CalendarDialogFragment;
import jp.normelio.fragments.dialog.TimeDialogFragment;

/**
 * Subclasses must supply transitionProcess, run after validation passes, and nextBtnTrackingId,
 * the analytics event sent on each button click.
 */
public abstract class BaseDescriptionInputFragment extends BaseFragment {

    // Position of the tapped image slot while a picture is being chosen,
    // used to show the added picture once the selection has finished
    private int touchPos = 0;

    /**
     * 選択した画像を表示するImageView
     */
    private ImageView img1;
    /**
     * Each image view is tied to the slot index it passes to openPicture, deletePicture and
     * thumbnailSet, and getSelectedImageView maps that index back to the view.
     */
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;

    /**
     * Images received under the "screenshots" argument; the working selection is copied into
     * imgPathTempArray, so edits on this screen never touch this array.
     */
    protected Uri[] imgPathArray;
    /**
     * Working image selection of length 5: a null entry is an empty slot, the four image views use
     * indices 1 to 4, and isAddedPic scans every entry.
     */
    protected Uri[] imgPathTempArray;

    protected EditText description;
    /**
     * Refreshed only by setNextBtnEnable, as the trimmed description text; decideProcess reads it,
     * so it is current only after that method has run at least once.
     */
    protected String descriptionStr;

    private TextView counter;

    private LinearLayout howServiceLayout;

    protected Button descriptionClearButton;
    private LinearLayout howServiceProvideTitles;
    protected TextView picTitle;
    protected TextView descriptionTitle;

    private LinearLayout serviceDetailLayout;
    private LinearLayout whenServiceLayout;
    private LinearLayout whereServiceLayout;

    protected TextView serviceDateAndTimeTV;
    /**
     * Built in two steps: the date listener stores "year/month/day", then the time listener
     * appends " hour:minute" and writes the result to the TextView.
     */
    private String serviceDayAndTime;
    protected RadioGroup radioGroup;
    /**
     * Id of the checked delivery radio as a string; ids are list position + 1, so "4" is compared
     * against FACE_TO_FACE.
     */
    protected String serviceProvideSelectedRadio;
    protected TextView servicePlaceTV;
    protected String servicePlaceStr;
    private TextView servicePlaceCounter;

    protected LinearLayout descriptionWriteCaution;

    protected Button decisionBtn;
    protected SwitchableTextButton nextBtn;

    /**
     * Read once per instance from the static validation settings when the fragment object is
     * created.
     */
    private int ITEM_IMAGE_MAX_SIZE_MB = StaticObject.getValidation_array().item_image_max_size_MB;
    /**
     * Uses decimal megabytes: a setting of 10 gives 10,000,000 bytes, so a 10,500,000-byte picture
     * is rejected.
     */
    private final int LIMIT_BYTE = ITEM_IMAGE_MAX_SIZE_MB * 1000000;

    /**
     * Used by both the word counter and decideProcess; the initial counter text in init repeats
     * the same 1000.
     */
    protected final int MAX_DESCRIPTION_LENGTH = 1000;
    private final int SELECT_PIC = 0;
    /**
     * Passed to the calendar dialog as MAX_DAY, with MIN_DAY 0.
     */
    private final int OFFER_SERVICE_MAX_LIMIT_DAY = 180;

    /**
     * MediaStore entry created on every image-slot tap before the user picks camera or gallery;
     * the result callback falls back to it when no Uri comes back, and deletes it when it is still
     * empty.
     */
    private Uri cameraUri;

    protected final int MAX_SERVICE_PLACE_LENGTH = 50;

    private Space bottomSpace;
    private NestedScrollView scrollView;
    /**
     * Which service section to scroll to after the first layout: 1 date, 2 method, 3 place; -1
     * when the argument is absent, which scrolls to the top.
     */
    private int fromMemoServicePos;


    ////////// Processing related to showing the provide service information of the item information input screen //////////

    /**
     * Way of providing service information
     */
    private List<String> provideWayTitles = StaticObject.getProvideWayTitles();
    /**
     * These may be null from StaticObject; setProvideImgIfNull then decodes them from drawable
     * resources before the radio buttons are built.
     */
    private SparseArray<Bitmap> provideWayOnImages = StaticObject.getProvideWayOnImages();
    private SparseArray<Bitmap> provideWayOffImages = StaticObject.getProvideWayOffImages();
    // Service delivery: face-to-face position
    protected final int FACE_TO_FACE = 4;
    /**
     * フラグ：画面下部の余白が最小の高さに戻されたかどうか
     */
    private boolean bottomSpaceUndo = true;

    /**
     * This is a registSendBean for temporary storage after you get the data entered on this screen.
     */
    protected RegistSendBean registSendBean;

    ////////// End of processing related to item information input screen provide service information display //////////


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass shares the same layout; init looks up views by the ids it contains.
        return inflater.inflate(R.layout.home_description_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //For the selected element of the image on this screen.
        imgPathTempArray = new Uri[5];

        // Without arguments there is no RegistSendBean, which init and the later callbacks
        // dereference, so the fragment is stopped instead of initialised.
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            imgPathArray = (Uri[]) bundle.getParcelableArray("screenshots");
            registSendBean = (RegistSendBean) bundle.getSerializable("registSendBean");
            fromMemoServicePos = bundle.getInt("fromMemoServicePos", -1);

            if (imgPathArray != null) {
                // Copies exactly five entries, so a passed array shorter than five would make
                // arraycopy throw.
                System.arraycopy(imgPathArray, 0, imgPathTempArray, 0, 5);
            }
            // init runs only after registSendBean is set, because showServiceLayout and
            // restoreItems read it.
            init();
        } else {
            stopThisFragment();
        }

    }

    /**
     * Order matters: the views must be bound before showServiceLayout and setNextBtnEnable use
     * them, and restoreItems runs last so that the text it sets reaches watchers that are already
     * attached.
     */
    protected void init() {
        scrollView = findViewById(R.id.scroll_view_home_description_input);

        img1 = findViewById(R.id.input_description_img1);
        img1.setOnClickListener(openPicture(1));
        img1.setOnLongClickListener(deletePicture(1));
        // Shows an image passed in from the previous screen, if that slot already holds one.
        thumbnailSet(img1, 1);

        img2 = findViewById(R.id.input_description_img2);
        img2.setOnClickListener(openPicture(2));
        img2.setOnLongClickListener(deletePicture(2));
        thumbnailSet(img2, 2);

        img3 = findViewById(R.id.input_description_img3);
        img3.setOnClickListener(openPicture(3));
        img3.setOnLongClickListener(deletePicture(3));
        thumbnailSet(img3, 3);

        img4 = findViewById(R.id.input_description_img4);
        img4.setOnClickListener(openPicture(4));
        img4.setOnLongClickListener(deletePicture(4));
        thumbnailSet(img4, 4);

        description = findViewById(R.id.input_description_text);

        picTitle = findViewById(R.id.pic_title);
        descriptionTitle = findViewById(R.id.description_title);

        descriptionClearButton = findViewById(R.id.description_clear_button);
        // Starts hidden; when clicked it asks for confirmation before it clears the description.
        descriptionClearButton.setVisibility(View.GONE);
        descriptionClearButton.setOnClickListener(v -> descriptionClearDialog());

        ////////// Service information entry section //////////

        /**
         * Service information entry fields
         */
        serviceDetailLayout = findViewById(R.id.service_detail_layout);
        whenServiceLayout = findViewById(R.id.service_detail_date_layout);
        howServiceLayout = findViewById(R.id.service_detail_method_layout);
        whereServiceLayout = findViewById(R.id.where_given_service_layout);

        serviceDateAndTimeTV = findViewById(R.id.when_given_service_txt);
        radioGroup = findViewById(R.id.radio_group_how_service);
        howServiceProvideTitles = findViewById(R.id.radio_button_titles);

        servicePlaceTV = findViewById(R.id.where_given_service_edited_txt);
        servicePlaceCounter = findViewById(R.id.service_place_counter);
        ////////// End of the service information input section //////////

        showServiceLayout();

        counter = findViewById(R.id.counter);
        // Initial text only; the watcher rewrites it on the first edit as "count/max文字".
        counter.setText("0/1000文字");
        description.addTextChangedListener(showWordCounter(counter, MAX_DESCRIPTION_LENGTH));

        decisionBtn = findViewById(R.id.decisionBtn);
        nextBtn = findViewById(R.id.nextBtn);

        // Both buttons share one listener: send the subclass's tracking event, then validate and
        // move on.
        View.OnClickListener onClickListener = v -> {
            FirebaseAnalyticsUtils.sendEvent(nextBtnTrackingId());
            decideProcess();
        };
        decisionBtn.setOnClickListener(onClickListener);
        nextBtn.setOnClickListener(onClickListener);

        descriptionWriteCaution = findViewById(R.id.description_write_caution);
        // Sets the initial button state from the still-empty fields; restoreItems runs it again
        // after filling values in.
        setNextBtnEnable();

        TextView cautionByOperatingCompany = findViewById(R.id.caution_by_operating_company);
        SpannableString ss = new SpannableString(HtmlCompat.fromHtml(getString(R.string.for_comfortable_safety_trade_text), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Underlines fixed character ranges of the text after HTML conversion; if the string
        // resource gets shorter than these offsets, setSpan throws.
        ss.setSpan(new UnderlineSpan(), 16, 21, 0);
        ss.setSpan(new UnderlineSpan(), 37, 42, 0);
        ss.setSpan(new UnderlineSpan(), 50, 56, 0);
        ss.setSpan(new UnderlineSpan(), 62, 66, 0);

        cautionByOperatingCompany.setText(ss);

        /**
         * かんたんメモから画面遷移した場合のスクロール処理を実行する準備をする
         * （端末ごとにレイアウトが異なる場合があるので Layout が完了してから実行する）
         */
        bottomSpace = findViewById(R.id.bottom_space);
        // Registers a listener that fires once, after the first layout pass, when view heights are
        // known.
        forceScroll();

        restoreItems();
    }

    /**
     * force the BottomSpace height and scroll
     */
    private void forceScroll() {
        // The listener removes itself at the end, so the scroll logic runs only on the first
        // global layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Hides a progress dialog possibly left open from the previous screen once this
                // screen has laid out.
                DialogUtils.hideProgressDialog();

                // The reserve subtracted from the screen height depends on the target: with
                // serviceDetailLayout at 400 px, case 1 gives 720, case 2 gives 600 and case 3
                // gives 400.
                int bottomSpaceHeight = 0;
                LinearLayout scrollTo = null;

                //If you have returned from the description_extra layout screen, specify the layout to which you will scroll.
                switch (fromMemoServicePos) {
                    case 1:
                        scrollTo = whenServiceLayout;
                        bottomSpaceHeight = (int) (serviceDetailLayout.getHeight() * 1.8);
                        break;

                    case 2:
                        scrollTo = howServiceLayout;
                        bottomSpaceHeight = (int) (serviceDetailLayout.getHeight() * 1.5);
                        break;

                    case 3:
                        scrollTo = whereServiceLayout;
                        bottomSpaceHeight = serviceDetailLayout.getHeight();
                        break;
                }

                // Execute scroll process
                if (scrollTo != null) {
                    // Set the BottomSpace height to have enough scroll margin
                    int remainingHeight = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content).getRootView().getHeight() - bottomSpaceHeight;
                    // This minimum matches the reset below, which converts 175 dp to pixels.
                    int minBottomSpaceHeight = CommonUtils.dpToPx(context, 175);
                    // Example: a root height of 2000 px with a 720 px reserve gives 1280 px of
                    // bottom space; a root of 1200 px gives 480, which is raised to the minimum
                    // (525 px if 175 dp converts at density 3).
                    int newBottomSpaceHeight = remainingHeight >= minBottomSpaceHeight ? remainingHeight : minBottomSpaceHeight;    //Set the minimum height of BottomSpace to 175 dp
                    bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newBottomSpaceHeight));
                    // The section's Y is relative to serviceDetailLayout, so the two offsets are
                    // added, less a 20 px margin above the section.
                    final int scrollToY = (int) (serviceDetailLayout.getY() + scrollTo.getY() - 20);
                    // The 100 ms delay lets the new bottomSpace height take effect first;
                    // scrolling right away could be clamped by the old content height.
                    mHandler.postDelayed(() -> scrollView.scrollTo(0, scrollToY), 100);

                    // Arms the scroll listener below: once the user scrolls above the detail
                    // layout the space shrinks back to 175 dp a single time, and the flag blocks
                    // later resets. The scroll listener stays registered.
                    bottomSpaceUndo = false;
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                        // Execute BottomSpace resize (to the minimum height) if the latest scroll position is above the Description_Extra_layout
                        if (!bottomSpaceUndo && scrollView.getScrollY() < (serviceDetailLayout.getY() - 20)) {
                            bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 175)));
                            bottomSpaceUndo = true;
                        }
                    });
                } else {
                    // No scroll position specified: scroll to the top
                    mHandler.postDelayed(() -> scrollView.scrollTo(0, 0), 100);
                }

                // Removing the listener here keeps later layouts (typing, visibility changes) from
                // resizing and scrolling again.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Opens the date picker and then the time picker for the service date and time,
     * and writes the result into the given TextView.
     *
     * @return implements View.OnClickListener under the procedure.
     */
    private View.OnClickListener onServiceDateAndTimeClickListener(final TextView dateAndTimeTV) {
        // The listener writes the final text into the dateAndTimeTV it was given, but it disables
        // and re-enables the serviceDateAndTimeTV field itself.
        return v -> {
            // Disabled for 500 ms so a quick double tap cannot open two date and time dialog
            // pairs.
            serviceDateAndTimeTV.setEnabled(false);
            mHandler.postDelayed(() -> serviceDateAndTimeTV.setEnabled(true), 500);

            final CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
            final TimeDialogFragment timeDialogFragment = new TimeDialogFragment();

            // On selection screen, set only the start date as the SELECT DATE/TIME -> Set TimeAt as 0.
            final Bundle bundle = new Bundle();
            bundle.putLong("SELECT_TIME", 0L);
            bundle.putInt("MAX_DAY", OFFER_SERVICE_MAX_LIMIT_DAY);
            bundle.putInt("MIN_DAY", 0);
            calendarDialogFragment.setArguments(bundle);

            // The time dialog is shown only from here, so the time is always appended to a freshly
            // built date; the month is incremented by one before formatting.
            calendarDialogFragment.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                serviceDayAndTime = year + "/"
                        + CommonUtils.add0Str(String.valueOf(monthOfYear + 1), 2) + "/"
                        + CommonUtils.add0Str(String.valueOf(dayOfMonth), 2);

                timeDialogFragment.show(getSysFragmentManager(), "offer_service_time");
            });
            // Showing the dialog only queues the fragment transaction, so the time dialog's
            // arguments and listener set below are in place before the user can reach it.
            calendarDialogFragment.show(getSysFragmentManager(), "offer_service_date");

            final Bundle time = new Bundle();
            time.putInt("hour", 0);
            time.putInt("minute", 0);
            timeDialogFragment.setArguments(time);

            // Setting the text fires afterInputTextWatcher on serviceDateAndTimeTV, which
            // re-evaluates the buttons.
            timeDialogFragment.setOnTimeSetListener((view, hourOfDay, minute) -> {
                serviceDayAndTime = serviceDayAndTime + " " +
                        CommonUtils.add0Str(String.valueOf(hourOfDay), 2) + ":" +
                        CommonUtils.add0Str(String.valueOf(minute), 2);
                dateAndTimeTV.setText(serviceDayAndTime);
            });
        };
    }

    /**
     * A watcher whose only job is to re-evaluate the buttons after any edit.
     */
    private AfterInputTextWatcher afterInputTextWatcher() {
        return new AfterInputTextWatcher(s -> setNextBtnEnable());
    }


    ////////// Make a processing related to the provide service information of the item information input screen //////////

    private void makeServiceProvideRadio(RadioGroup radioGroup) {
        // Makes sure both image sets exist before createScaledBitmap reads them by index.
        setProvideImgIfNull();

        // Preset the layout of RadioButton, horizontal line, vertical line, Title TextView,
        List<Skill_delivery_array> skill_delivery_arrays = StaticObject.getSkill_delivery_arrays();

        for (int i = 0; i < skill_delivery_arrays.size(); i++) {
            // 画面幅を項目数で割った幅から画像サイズと余白を決める
            int radioSize = radioButtonWidthToFillScreen(skill_delivery_arrays.size());
            int imgSize = radioSize / 2;
            int space = radioSize / 4;
            RadioButton radioButton = new RadioButton(context);
            // Removes the default radio circle; the state drawable set as background shows the
            // selection instead.
            radioButton.setButtonDrawable(null);
            radioButton.setText("");
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The checked state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set below matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(provideWayOnImages.get(i), imgSize, imgSize, true)));
            stateListDrawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(provideWayOffImages.get(i), imgSize, imgSize, true)));

            radioButton.setBackground(stateListDrawable);
            radioButton.setWidth(imgSize);
            radioButton.setHeight(imgSize);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(space, 30, space, 30);
            radioButton.setLayoutParams(layoutParams);
            // Ids start at 1, so checked ids run from 1 to the item count; restoreItems and
            // FACE_TO_FACE depend on this numbering.
            radioButton.setId(i + 1);
            radioButton.requestLayout();
            radioGroup.addView(radioButton);

            // vertical line as a delimiter of the image icon.
            View divider = new View(context);
            int borderWidth = (int) getResources().getDimension(R.dimen.divider_line);
            int dividerColor = ContextCompat.getColor(context, R.color.C6);
            ViewGroup.LayoutParams dl_params = new ViewGroup.LayoutParams(borderWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            divider.setLayoutParams(dl_params);
            divider.setBackgroundColor(dividerColor);
            // A divider follows every button, so the group's children alternate between button and
            // divider.
            radioGroup.addView(divider);

            // TextView that is displayed above the icon.
            TextView title = new TextView(context);
            title.setWidth(imgSize + 2 * space);
            title.setText(provideWayTitles.get(i));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(10);
            title.setGravity(Gravity.CENTER);
            // The title row mirrors the radio row: title then divider, in the same order as the
            // items.
            howServiceProvideTitles.addView(title);

            // vertical line above the TextView,.
            View divider_t = new View(context);
            divider_t.setLayoutParams(dl_params);
            divider_t.setBackgroundColor(dividerColor);
            howServiceProvideTitles.addView(divider_t);
        }

        // Recolours the titles, shows the place area only for face-to-face, and records the
        // selection.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // -1 means the selection was cleared, so nothing changes.
            if (checkedId == -1) {
                return;
            }

            int gray = ContextCompat.getColor(context, R.color.C4);

            // Change text color
            int yellow = ContextCompat.getColor(context, R.color.C12);
            // Titles and divider lines alternate, so the title of a button sits at (id - 1) * 2
            int titleIndex = (checkedId - 1) * 2;

            // Any failure while recolouring, such as a missing or non-TextView child at
            // titleIndex, stops the fragment.
            try {
                for (int i = 0; i < howServiceProvideTitles.getChildCount(); i++) {
                    View wannaBeTextView = howServiceProvideTitles.getChildAt(i);
                    if (wannaBeTextView instanceof TextView) {
                        ((TextView) wannaBeTextView).setTextColor(gray);
                    }
                }

                ((TextView) howServiceProvideTitles.getChildAt(titleIndex)).setTextColor(yellow);
            } catch (Exception e) {
                // エラーが出た場合当画面は遷移せず前画面に戻す
                stopThisFragment();
            }

            // サービス提供エリアの表示
            int areaVisibility = View.GONE;

            // Face-to-face needs a place: the place area is shown, and when no place is stored yet
            // the view scrolls to it after 200 ms, giving the now-visible layout time to be
            // positioned.
            if (checkedId == FACE_TO_FACE) {
                if (TextUtils.isEmpty(registSendBean.skill_provide_place)) {

                    mHandler.postDelayed(() -> {
                        final int scrollToY = (int) (serviceDetailLayout.getY() + whereServiceLayout.getY() - 20);
                        scrollView.smoothScrollTo(0, scrollToY);
                    }, 200);

                }
                areaVisibility = View.VISIBLE;
            }
            // For other methods the area is hidden but its text stays; setNextBtnEnable ignores
            // the place unless the choice is face-to-face.
            whereServiceLayout.setVisibility(areaVisibility);

            serviceProvideSelectedRadio = String.valueOf(checkedId);

            setNextBtnEnable();
        });

    }

    /**
     * Set the image icons of the "Way of Providing Services" if they are not set up yet.
     */
    private void setProvideImgIfNull() {

        if (provideWayOffImages == null) {
            provideWayOffImages = new SparseArray<Bitmap>();

            for (int i = 0; i < StaticObject.getSkill_delivery_arrays().size(); i++) {
                // The drawable is looked up by the resource id that CommonUtils.getResourceId
                // builds from the base name, the 1-based item number and the state suffix.
                int resId = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", i + 1, "_off");
                provideWayOffImages.put(i, BitmapFactory.decodeResource(context.getResources(), resId));
            }
        }

        if (provideWayOnImages == null) {
            provideWayOnImages = new SparseArray<Bitmap>();

            for (int i = 0; i < StaticObject.getSkill_delivery_arrays().size(); i++) {
                final int resId = CommonUtils.getResourceId(context, "drawable", "offer_service_icon_0", i + 1, "_on");
                provideWayOnImages.put(i, BitmapFactory.decodeResource(context.getResources(), resId));
            }
        }
    }

    /**
     * 配置するRadioButtonが画面幅ぴったりになるように幅をセットする
     *
     * @param numberOfIcons RadioButtonの数
     */
    private int radioButtonWidthToFillScreen(int numberOfIcons) {
        // Returns 0 when detached, which makes every icon size and margin 0.
        if (getActivity() == null) {
            return 0;
        }
        int screenWidth = CommonUtils.getApplyScreenWidth(getActivity());
        // Integer division; the leftover pixels are dropped.
        return screenWidth / numberOfIcons;
    }

    ////////// 提供サービスの情報表示に関する処理 End //////////


    private AfterInputTextWatcher showWordCounter(TextView counterTextView, final int maxLength) {
        // Counts the raw, untrimmed length, while decideProcess checks the trimmed descriptionStr
        // or servicePlaceStr against the limit.
        return new AfterInputTextWatcher(editable -> {
            int count = editable.length();
            String counterText = count + "/" + maxLength + "文字";
            counterTextView.setText(counterText);
            setNextBtnEnable();
        });
    }

    /**
     * Shows the thumbnail of an image that has already been selected.
     *
     * @param img         サムネイル
     * @param index       インデックス
     */
    private void thumbnailSet(final ImageView img, final int index) {
        // Only filled slots get a picture; empty slots keep the placeholder image from the layout.
        if (imgPathTempArray != null) {
            if (imgPathTempArray.length == 5) {
                if (imgPathTempArray[index] != null) {
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final Uri uri = imgPathTempArray[index];
                    if (uri != null) {
                        CommonUtils.showPicture(this, uri, img, false);
                    }
                }
            }
        }
    }

    private void restoreItems() {
        if (imgPathArray != null) {
            // Copies the passed images into the working array again.
            System.arraycopy(imgPathArray, 0, imgPathTempArray, 0, 5);
        }

        // Setting the text fires the description watchers, so the counter and buttons follow the
        // restored value.
        if (!TextUtils.isEmpty(registSendBean.description)) {
            description.setText(registSendBean.description);
        }

        // An empty category, or category "9", gets the memo hint instead of the layout's default.
        if (TextUtils.isEmpty(registSendBean.category) || TextUtils.equals(registSendBean.category, "9")) {
            description.setHint(getString(R.string.memo_description_hint));
        }

        // Display date and time of service
        if (!TextUtils.isEmpty(registSendBean.skill_provide_date)) {
            serviceDateAndTimeTV.setText(registSendBean.skill_provide_date);
        }
        // Service Provision Methods
        if (!TextUtils.isEmpty(registSendBean.skill_provide_type)) {
            // Integer.parseInt throws on a non-numeric type; on the service tab, check() fires the
            // radio listener, which recolours titles and sets the place area's visibility.
            radioGroup.check(Integer.parseInt(registSendBean.skill_provide_type));
            serviceProvideSelectedRadio = registSendBean.skill_provide_type;
        }
        // Service area display
        if (!TextUtils.isEmpty(registSendBean.skill_provide_place)) {
            // The place area is shown whenever a place is stored, whatever the chosen delivery
            // method.
            whereServiceLayout.setVisibility(View.VISIBLE);
            servicePlaceTV.setText(registSendBean.skill_provide_place);
        }

        // Final re-evaluation after all restored values are in place.
        setNextBtnEnable();
    }

    // Touch the picture area.
    private View.OnClickListener openPicture(final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the slot for mChooseImageResultLauncher, which runs later and has no
                // other way to know which slot was tapped.
                touchPos = pos;

                // Take picture with camera
                String fileName = System.currentTimeMillis() + ".jpg";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                // Inserts an empty image row up front so the camera has a target Uri; it may
                // remain empty if the user picks a gallery image or cancels.
                cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent getImgFromGalleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                getImgFromGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getImgFromGalleryIntent.setType("image/*");

                // カメラのChooserにギャラリーの選択肢を追加
                Intent chooserIntent = Intent.createChooser(cameraIntent, "画像の選択");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getImgFromGalleryIntent});

                mChooseImageResultLauncher.launch(chooserIntent);
            }
        };
    }

    /**
     * Processing after selecting the picture
     */
    private final ActivityResultLauncher<Intent> mChooseImageResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {

                int resultCode = result.getResultCode();
                Intent data = result.getData();

                if (resultCode == Activity.RESULT_OK) {
                    // A gallery pick returns its Uri in data; a capture written to EXTRA_OUTPUT
                    // returns none, so the prepared cameraUri is used.
                    Uri uri = data != null ? data.getData() : null;
                    if (uri == null) {
                        uri = cameraUri;
                    }
                    // The image captured from the Camera is getData(null).
                    if (uri != null) {
                        //Size validation.
                        long byte_size = CommonUtils.getFileSize(context, uri);
                        // Too large or empty (size under 1, an unreadable or failed capture) both
                        // show an error and remove the camera row, whichever source was used.
                        if (byte_size > LIMIT_BYTE) {
                            logDebug(String.valueOf(byte_size));
                            showErrorDialog("容量が" + ITEM_IMAGE_MAX_SIZE_MB + "MBを超えています。" + "\n画像をリサイズして送信してください。");
                            CommonUtils.deleteContentFile(context, cameraUri);
                            return; //error
                        } else if (byte_size < 1) {
                            logDebug(String.valueOf(byte_size));
                            showErrorDialog(getString(R.string.picture_chk_error));
                            CommonUtils.deleteContentFile(context, cameraUri);
                            return; //error
                        }

                        DialogUtils.showProgressDialog(context);

                        Log.i(this.getClass().getSimpleName(), "Uri: " + uri.toString());
                        // Maps touchPos to its view, falling back to img1 for an unknown slot.
                        final ImageView imageView = getSelectedImageView(touchPos);

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        CommonUtils.showPicture(this, uri, imageView, false);
                        // Records the Uri at the tapped slot, replacing any earlier picture there.
                        imgPathTempArray[touchPos] = uri;

                        setNextBtnEnable();
                    } else {
                        // No image could be obtained
                        showErrorDialog(getString(R.string.picture_chk_error));
                    }
                }

                // Delete the empty entry prepared for the camera if the capture was canceled.
                if (cameraUri != null) {
                    // After a gallery pick or a cancelled capture, the prepared row is still empty
                    // and is deleted; a filled capture keeps its row.
                    if (CommonUtils.getFileSize(context, cameraUri) < 1) {
                        CommonUtils.deleteContentFile(context, cameraUri);
                    }
                }
                // Closes the progress dialog opened before the picture was loaded.
                DialogUtils.hideProgressDialog();
            });

    /**
     * Clear selection of image with Uri as null
     *
     * @param position 画像のインデックス
     */
    private View.OnLongClickListener deletePicture(final int position) {
        // A long press only acts on a filled slot, and it always consumes the event so no click
        // follows.
        return view -> {
            if (imgPathTempArray[position] != null) {
                DialogUtils.showCustomDialog(getParentFragmentManager(), "画像を削除しますか？", okButton -> {
                    imgPathTempArray[position] = null;
                    // Restores the placeholder image and re-evaluates the buttons, since removing
                    // the last picture may leave no content.
                    getSelectedImageView(position).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_image_medium));
                    setNextBtnEnable();
                }, null);
            }
            return true;
        };
    }

    /**
     * Clearing the text fires the description watchers, which reset the counter and re-evaluate
     * the buttons.
     */
    private boolean descriptionClearDialog() {
        DialogUtils.showCustomDialog(getParentFragmentManager(), getString(R.string.description_clear), okButton -> {
            description.setText("");
            description.setHint(getString(R.string.memo_description_hint));
        }, null);
        return false;
    }

    /**
     * Slots 1 to 4 map to their views; any other value falls back to img1.
     */
    private ImageView getSelectedImageView(int position) {
        final ImageView selectedView;

        switch (position) {
            case 1:
                selectedView = img1;
                break;
            case 2:
                selectedView = img2;
                break;
            case 3:
                selectedView = img3;
                break;
            case 4:
                selectedView = img4;
                break;
            default:
                selectedView = img1;
        }

        return selectedView;
    }

    private void showErrorDialog(String message) {
        // Runs on the UI thread because the dialogs touch views; the progress dialog is closed
        // before the error is shown.
        runOnUiThread(() -> {
            DialogUtils.hideProgressDialog();
            DialogUtils.showCustomOKDialog(getParentFragmentManager(), message, null);
        });
    }

    /**
     * Checks in order: prohibited characters, then at least a picture or some text, then the
     * 1000-character description limit, then the 50-character place limit; only the first failure
     * is shown as a toast.
     */
    protected void decideProcess() {
        if (CommonUtils.isMatchProhibitedCharacters(descriptionStr)) {
            showToast(getString(R.string.prohibited_char_error));
        } else if (!isAddedPic() && TextUtils.isEmpty(descriptionStr)) {
            showToast("画像、もしくは\n詳細説明の文章を入力してください。");
        } else if (descriptionStr.length() > MAX_DESCRIPTION_LENGTH) {
            showToast("詳細説明の文章は\n1000文字以内で入力してください。");
        } else if (servicePlaceStr.length() > MAX_SERVICE_PLACE_LENGTH) {
            showToast("提供場所は\n50文字以内で入力してください。");
        } else {
            // Re-read from the group; with nothing checked (other tabs) this stores "-1".
            serviceProvideSelectedRadio = String.valueOf(radioGroup.getCheckedRadioButtonId());
            transitionProcess();
        }
    }

    /**
     * True as soon as any slot holds a Uri with non-empty text.
     */
    private boolean isAddedPic() {
        for (Uri uri : imgPathTempArray) {
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the trimmed strings that decideProcess reads, then enables the buttons when there
     * is a picture or description text; on the service tab, the service fields must also be
     * complete.
     */
    protected void setNextBtnEnable() {
        descriptionStr = CommonUtils.superTrim(description.getText().toString());
        servicePlaceStr = CommonUtils.superTrim(servicePlaceTV.getText().toString());

        boolean isNextBtnEnable = isAddedPic() || !TextUtils.isEmpty(descriptionStr);

        boolean isServiceInfoComplete = false;

        // グループが選択された場合サービス時間と大枠、必要なら場所を追加時に検証
        if (!TextUtils.isEmpty(serviceDateAndTimeTV.getText())
                && radioGroup.getCheckedRadioButtonId() != -1
                && (TextUtils.equals(serviceProvideSelectedRadio, String.valueOf(FACE_TO_FACE))
                && !TextUtils.isEmpty(servicePlaceTV.getText())
                || !TextUtils.equals(serviceProvideSelectedRadio, String.valueOf(FACE_TO_FACE)))) {
            isServiceInfoComplete = true;
        }

        // サービスタブが選択されていて本文入力と大枠がそろっているか
        // or その他のタブを選択している場合、サービス専用項目が消えるので本文入力だけでよい
        if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            isNextBtnEnable = isNextBtnEnable && isServiceInfoComplete;
        }

        nextBtn.setEnabled(isNextBtnEnable);
        decisionBtn.setEnabled(isNextBtnEnable);

        // The decision button's background also follows the state; nextBtn is only enabled or
        // disabled.
        decisionBtn.setBackground(isNextBtnEnable ?
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12) :
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7));
    }

    /**
     * サービス情報の入力欄を表示
     */
    private void showServiceLayout() {
        // サービスタブの表示
        if (TextUtils.equals(registSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.getTabNumString())) {
            TextView picTitleRedStar = findViewById(R.id.pic_title_red_star);
            picTitle.setText("サービスに関する画像");
            picTitleRedStar.setVisibility(View.GONE);
            serviceDetailLayout.setVisibility(View.VISIBLE);

            serviceDateAndTimeTV.addTextChangedListener(afterInputTextWatcher());
            serviceDateAndTimeTV.setOnClickListener(onServiceDateAndTimeClickListener(serviceDateAndTimeTV));
            makeServiceProvideRadio(radioGroup);
            servicePlaceTV.addTextChangedListener(afterInputTextWatcher());
            servicePlaceTV.addTextChangedListener(showWordCounter(servicePlaceCounter, MAX_SERVICE_PLACE_LENGTH));

        } else {
            // サービスタブ以外は表示しない
            serviceDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by decideProcess only after every check has passed.
     */
    protected abstract void transitionProcess();

    /**
     * Event name sent to analytics before validation, on every click of either button.
     */
    protected abstract String nextBtnTrackingId();
}
