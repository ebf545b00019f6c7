/*
 * Lets the user edit a sticky note ("ふせん") for a trade: its free text plus one of five colors.
 * onViewCreated reads the trade id, color id and text from the arguments, then init binds the
 * views, wires the listeners, restores the saved color or preselects "1", and starts a live
 * character counter. colorId is the shared state: the color click handler writes it, and
 * setNextBtnEnable and decideProcess read it. decideProcess validates the text and then hands off
 * to the subclass through sendStickynotesApi.
 */
package jp.normelio.fragments.base;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.listener.AfterInputListener;

/**
 * Subclasses supply only sendStickynotesApi. The input fields and ids are protected so that the
 * subclass can read the current note.
 */
public abstract class AzariTagBaseFragment extends BaseFragment {

    protected EditText tagText;
    private FrameLayout tagRedFrame;
    private FrameLayout tagYellowFrame;
    private FrameLayout tagGreenFrame;
    private FrameLayout tagBlueFrame;
    private FrameLayout tagPurpleFrame;
    private ImageView tagRedCheck;
    private ImageView tagYellowCheck;
    private ImageView tagGreenCheck;
    private ImageView tagBlueCheck;
    private ImageView tagPurpleCheck;
    private TextView counter;
    private Button decisionBtn;

    protected String tagStr;
    /**
     * The same limit feeds the on-screen counter and the over-length check in decideProcess.
     */
    private int MAX_TAG_LENGTH = 500;

    protected String colorId;
    protected String tradeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fragment stops itself and init never runs, so every view field
        // stays null.
        if (getArguments() != null) {
            tradeId = getArguments().getString("trade_id");
            colorId = getArguments().getString("tagColor");
            tagStr = getArguments().getString("tagText");
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarGuideButton();
        setActionBarBackButton();
        setTitle("ふせん");
    }

    private void init() {
        tagText = findViewById(R.id.tag_text_input);

        tagRedFrame = findViewById(R.id.tag_red_frame);
        tagRedFrame.setOnClickListener(onTagColorClick());
        tagYellowFrame = findViewById(R.id.tag_yellow_frame);
        tagYellowFrame.setOnClickListener(onTagColorClick());
        tagGreenFrame = findViewById(R.id.tag_green_frame);
        tagGreenFrame.setOnClickListener(onTagColorClick());
        tagBlueFrame = findViewById(R.id.tag_blue_frame);
        tagBlueFrame.setOnClickListener(onTagColorClick());
        tagPurpleFrame = findViewById(R.id.tag_purple_frame);
        tagPurpleFrame.setOnClickListener(onTagColorClick());

        tagRedCheck = findViewById(R.id.check_red);
        tagYellowCheck = findViewById(R.id.check_yellow);
        tagGreenCheck = findViewById(R.id.check_green);
        tagBlueCheck = findViewById(R.id.check_blue);
        tagPurpleCheck = findViewById(R.id.check_purple);
        decisionBtn = findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decideProcess();
            }
        });

        // A non-empty id outside "1" to "5" makes both lookups return null, so no frame is
        // highlighted. colorId still keeps that value, and setNextBtnEnable counts it as selected.
        if (!TextUtils.isEmpty(colorId)) {
            if (getColorImg(colorId) != null && getColorCheck(colorId) != null) {
                Drawable background = ContextCompat.getDrawable(context, R.drawable.tag_frame);
                CommonUtils.setColorFilter(background, ContextCompat.getColor(context, CommonUtils.getTagColor(colorId)));
                getColorImg(colorId).setBackground(background);
                getColorCheck(colorId).setVisibility(View.VISIBLE);
            }
        } else {
            // When no color is passed, red is preselected, so colorId is non-empty on every path
            // out of this branch.
            colorId = "1";
            Drawable background = ContextCompat.getDrawable(context, R.drawable.tag_frame);
            CommonUtils.setColorFilter(background, ContextCompat.getColor(context, R.color.tag_red));
            tagRedFrame.setBackground(background);
            tagRedCheck.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tagStr)) {
            tagText.setText(tagStr);
        }

        // Shows the length of any restored text, so a 12-character note starts as "12/500文字".
        String showMsg = tagText.getText().toString().length() + "/" + MAX_TAG_LENGTH + "文字";
        counter = findViewById(R.id.counter);
        counter.setText(showMsg);

        tagText.addTextChangedListener(CommonUtils.onChangedTextWatcher(tagText));
        // Keeps the counter in step with every edit and re-checks the button. The button depends
        // only on colorId, so typing alone never changes its state.
        tagText.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
                    @Override
                    public void afterInput(CharSequence s) {
                        String showMsg = s.length() + "/" + MAX_TAG_LENGTH + "文字";
                        counter.setText(showMsg);
                        setNextBtnEnable();
                    }
                })
        );

        // Sets the initial button state. colorId is non-empty after the branch above, so the
        // button starts enabled.
        setNextBtnEnable();
    }

    /**
     * Each frame gets its own listener instance. The tapped view itself is recolored, so the
     * highlight always lands on the frame that was clicked.
     */
    private View.OnClickListener onTagColorClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first ensures that only one frame and one check mark are shown at a
                // time.
                clearSelected();
                colorId = getColorId(v);
                Drawable background = ContextCompat.getDrawable(context, R.drawable.tag_frame);
                CommonUtils.setColorFilter(background,
                        ContextCompat.getColor(context, CommonUtils.getTagColor(colorId)));
                v.setBackground(background);
                // getColorId returns a value for all five frames, and these listeners are only
                // attached to those frames, so this lookup finds a check mark.
                getColorCheck(colorId).setVisibility(View.VISIBLE);
                setNextBtnEnable();
            }
        };
    }

    /**
     * Removes every frame background and hides every check mark with INVISIBLE, which keeps their
     * layout space.
     */
    private void clearSelected() {
        tagRedFrame.setBackground(null);
        tagYellowFrame.setBackground(null);
        tagGreenFrame.setBackground(null);
        tagBlueFrame.setBackground(null);
        tagPurpleFrame.setBackground(null);

        tagRedCheck.setVisibility(View.INVISIBLE);
        tagYellowCheck.setVisibility(View.INVISIBLE);
        tagGreenCheck.setVisibility(View.INVISIBLE);
        tagBlueCheck.setVisibility(View.INVISIBLE);
        tagPurpleCheck.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a frame's view id to the color id string: red "1", yellow "2", green "3", blue "4",
     * purple "5". Any other view gives null.
     */
    private String getColorId(View v) {
        switch (v.getId()) {
            case R.id.tag_red_frame:
                return "1";
            case R.id.tag_yellow_frame:
                return "2";
            case R.id.tag_green_frame:
                return "3";
            case R.id.tag_blue_frame:
                return "4";
            case R.id.tag_purple_frame:
                return "5";
            default:
                return null;
        }
    }

    /**
     * Does the reverse of getColorId. A switch on a null String throws NullPointerException, so
     * callers must pass a non-null id.
     */
    private FrameLayout getColorImg(String colorId) {
        switch (colorId) {
            case "1":
                return tagRedFrame;
            case "2":
                return tagYellowFrame;
            case "3":
                return tagGreenFrame;
            case "4":
                return tagBlueFrame;
            case "5":
                return tagPurpleFrame;
            default:
                return null;
        }
    }

    /**
     * Uses the same "1" to "5" mapping as getColorImg and returns the check mark that belongs to
     * that frame.
     */
    private ImageView getColorCheck(String colorId) {
        switch (colorId) {
            case "1":
                return tagRedCheck;
            case "2":
                return tagYellowCheck;
            case "3":
                return tagGreenCheck;
            case "4":
                return tagBlueCheck;
            case "5":
                return tagPurpleCheck;
            default:
                return null;
        }
    }

    /*
     * 決定処理
     */
    public void decideProcess() {
        // The checks run in order: prohibited characters, then length, then color. Only the first
        // failing check is reported to the user.
        String inputText = tagText.getText().toString();

        if (CommonUtils.isMatchProhibitedCharacters(inputText)) {
            showToast(getString(R.string.prohibited_char_error));
        } else if (inputText.length() > MAX_TAG_LENGTH) {
            // The dialog cannot be cancelled, so the user has to tap OK. The entered text stays in
            // the field for editing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setTitle("文字数が超過しています")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            if (TextUtils.isEmpty(colorId)) {
                showToast("ふせんの色を選択してください。");
            } else {
                // Reached only when the text has no prohibited characters, is at most 500
                // characters long (empty text included), and a color is set.
                sendStickynotesApi();
            }
        }
    }

    /**
     * Implementations can read tagText, colorId and tradeId to send the note.
     */
    protected abstract void sendStickynotesApi();

    private void setNextBtnEnable() {
        // The button is enabled whenever a color id is set, whatever the text is. Empty text
        // therefore still reaches decideProcess.
        decisionBtn.setEnabled(!TextUtils.isEmpty(colorId));
    }

}
