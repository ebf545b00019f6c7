/*
 * Drives a three-step progress indicator inside a FrameLayout. The constructor looks up its lines,
 * points, labels, break-line images and two buttons by id once, and every later call only changes
 * their colours and visibility. indicatorSetting colours the line segments up to a reached
 * position, then calls changePointDesign to restyle the three points and their labels.
 * paintBreakLine replaces solid segments with break-line images. It must run after
 * indicatorSetting, because indicatorSetting hides the break-line row and shows every segment
 * again. The button methods choose the left or right button by half.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.normelio.R;

public class Indicator3PointsView {
	/**
	 * Ordered stops, each colouring one more segment than the one before it: FIRST colours none,
	 * FIRST_HALF one, SECOND two, SECOND_HALF three and THIRD all four.
	 */
	public enum LineReached {
		FIRST,
		FIRST_HALF,
		SECOND,
		SECOND_HALF,
		THIRD
	}

	/**
	 * Shapes a point can show. BLUE_CIRCLE also marks the label active, but only at an exact stop
	 * and never at a _HALF stop.
	 */
	public enum PointType {
		GRAY_POINT,
		BLUE_POINT,
		GRAY_SQUARE,
		GREEN_SQUARE,
		ANATA,
		BLUE_CIRCLE
	}

	/**
	 * Which half gets a break-line image and in which colour: BLUE uses breakline_c10 and GRAY
	 * falls back to breakline_c6.
	 */
	public enum BreakLinePosition {
		FIRST_BLUE,
		FIRST_GRAY,
		SECOND_BLUE,
		SECOND_GRAY
	}

	/**
	 * FIRST_HALF selects the left how-to-trade button and SECOND_HALF the right one.
	 */
	public enum HowToTradeProductButtonPos {
		FIRST_HALF,
		SECOND_HALF
	}

	private View lineFirstLeft;
	private View lineFirstRight;
	private View lineSecondLeft;
	private View lineSecondRight;
	private FrameLayout firstPoint;
	private FrameLayout secondPoint;
	private FrameLayout thirdPoint;
	private FrameLayout baseView;
	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	private Context context;
	private LinearLayout breaklineLayout;
	private ImageView breaklineFirstHalf;
	private ImageView breaklineSecondHalf;
	private Button leftHowToTrade;
	private Button rightHowToTrade;

	public Indicator3PointsView(FrameLayout baseView) {
		this.baseView = baseView;
		context = baseView.getContext();

		lineFirstLeft = findViewById(R.id.line_first_left);
		lineFirstRight = findViewById(R.id.line_first_right);
		lineSecondLeft = findViewById(R.id.line_second_left);
		lineSecondRight = findViewById(R.id.line_second_right);

		firstPoint = findViewById(R.id.first_point);
		secondPoint = findViewById(R.id.second_point);
		thirdPoint = findViewById(R.id.third_point);

		firstText = findViewById(R.id.above_first_point_text);
		secondText = findViewById(R.id.above_second_point_text);
		thirdText = findViewById(R.id.above_third_point_text);
		breaklineLayout = findViewById(R.id.breakline_layout);
		breaklineFirstHalf = findViewById(R.id.breakline_first_half);
		breaklineSecondHalf = findViewById(R.id.breakline_second_half);
		// GONE here, so the break-line row takes no space until paintBreakLine shows it.
		// indicatorSetting later sets it only INVISIBLE, which keeps its space.
		breaklineLayout.setVisibility(View.GONE);

		leftHowToTrade = findViewById(R.id.left_how_to_trade);
		rightHowToTrade = findViewById(R.id.right_how_to_trade);

		// INVISIBLE keeps the buttons' space in the layout until
		// setVisibilityHowToTradeProductButton shows one of them.
		leftHowToTrade.setVisibility(View.INVISIBLE);
		rightHowToTrade.setVisibility(View.INVISIBLE);
	}

	public void indicatorSetting(LineReached linePos, Indicator3PointsView.PointType endPointType) {
		// Undoes any earlier paintBreakLine: it hides the images and shows again the solid
		// segments that call had hidden.
		breaklineLayout.setVisibility(View.INVISIBLE);
		lineFirstLeft.setVisibility(View.VISIBLE);
		lineFirstRight.setVisibility(View.VISIBLE);
		lineSecondLeft.setVisibility(View.VISIBLE);
		lineSecondRight.setVisibility(View.VISIBLE);
		// Everything goes gray first, so a call with a lower position than the previous call
		// clears the blue from segments past it.
		allGrayLine();
		int c10 = ContextCompat.getColor(context, R.color.C10);

		// The cases fall through, so each position colours its own segment and every segment
		// before it. SECOND_HALF colours lineSecondLeft, lineFirstRight and lineFirstLeft, three
		// of the four. FIRST has no case and leaves all four gray.
		switch (linePos) {
			case THIRD:
				lineSecondRight.setBackgroundColor(c10);
			case SECOND_HALF:
				lineSecondLeft.setBackgroundColor(c10);
			case SECOND:
				lineFirstRight.setBackgroundColor(c10);
			case FIRST_HALF:
				lineFirstLeft.setBackgroundColor(c10);
				break;
		}

		changePointDesign(linePos, endPointType);
	}

	public void indicatorTextSetting(String textView1, String textView2, String textView3) {
		firstText.setText(textView1);
		secondText.setText(textView2);
		thirdText.setText(textView3);
	}

	private void allGrayLine() {
		int c6 = ContextCompat.getColor(context, R.color.C6);
		lineFirstLeft.setBackgroundColor(c6);
		lineFirstRight.setBackgroundColor(c6);
		lineSecondLeft.setBackgroundColor(c6);
		lineSecondRight.setBackgroundColor(c6);
	}

	private void allGrayPoint() {
		changePointDesign(firstPoint, PointType.GRAY_POINT);
		changePointDesign(secondPoint, PointType.GRAY_POINT);
		changePointDesign(thirdPoint, PointType.GRAY_POINT);
	}

	/**
	 * Sets every point to gray, then makes each point before the reached one blue and the reached
	 * one endPointType; later points stay gray. A _HALF stop reaches the same point as the plain
	 * stop before it, so SECOND_HALF with GREEN_SQUARE gives blue, green square, gray. It is
	 * public and restyles points and labels without touching the lines.
	 */
	public void changePointDesign(LineReached linePos, Indicator3PointsView.PointType endPointType) {
		allGrayPoint();
		switch (linePos) {
			case THIRD:
				changePointDesign(firstPoint, PointType.BLUE_POINT);
				changePointDesign(secondPoint, PointType.BLUE_POINT);
				changePointDesign(thirdPoint, endPointType);
				break;

			case SECOND_HALF:
			case SECOND:
				changePointDesign(firstPoint, PointType.BLUE_POINT);
				changePointDesign(secondPoint, endPointType);
				break;

			case FIRST_HALF:
			case FIRST:
				changePointDesign(firstPoint, endPointType);
				break;
		}

		// All labels go back to black before at most one is made active, so the label made active
		// by the previous call never stays coloured.
		changeInActiveTextColor(firstText);
		changeInActiveTextColor(secondText);
		changeInActiveTextColor(thirdText);

		// Only ANATA and BLUE_CIRCLE turn the reached label C10. ANATA does so at half stops too,
		// but BLUE_CIRCLE only at FIRST, SECOND or THIRD, so SECOND_HALF with BLUE_CIRCLE leaves
		// every label black.
		if (endPointType == Indicator3PointsView.PointType.ANATA) {

			switch (linePos) {
				case THIRD:
					changeActiveTextColor(thirdText);
					break;

				case SECOND_HALF:
				case SECOND:
					changeActiveTextColor(secondText);
					break;

				case FIRST_HALF:
				case FIRST:
					changeActiveTextColor(firstText);
					break;
			}
		} else if (endPointType == Indicator3PointsView.PointType.BLUE_CIRCLE) {
			switch (linePos) {
				case THIRD:
					changeActiveTextColor(thirdText);
					break;

				case SECOND:
					changeActiveTextColor(secondText);
					break;

				case FIRST:
					changeActiveTextColor(firstText);
					break;
			}
		}
	}

	/**
	 * Hides every shape in the point and then shows the one set for pointType. The reset makes
	 * gray_circleImg visible again; only BLUE_CIRCLE hides it, setting it GONE.
	 */
	private void changePointDesign(FrameLayout point, Indicator3PointsView.PointType pointType) {
		FrameLayout gray_points = point.findViewById(R.id.double_circle);
		ImageView gray_point = point.findViewById(R.id.gray_circleImg);
		ImageView blue_point = point.findViewById(R.id.blue_circleImg);
		ImageView white_point = point.findViewById(R.id.white_circleImg);

		FrameLayout gray_square = point.findViewById(R.id.gray_squareImg);
		ImageView green_square = point.findViewById(R.id.green_squareImg);
		FrameLayout anataImg = point.findViewById(R.id.anata_layout);

		gray_points.setVisibility(View.GONE);
		gray_point.setVisibility(View.VISIBLE);
		white_point.setVisibility(View.GONE);
		blue_point.setVisibility(View.GONE);
		gray_square.setVisibility(View.GONE);
		green_square.setVisibility(View.GONE);
		anataImg.setVisibility(View.GONE);

		// GRAY_POINT and BLUE_CIRCLE both show the double_circle frame and the white image; they
		// differ only in which inner circle image is visible.
		switch (pointType) {
			case GRAY_POINT:
				gray_points.setVisibility(View.VISIBLE);
				white_point.setVisibility(View.VISIBLE);
				break;

			case BLUE_POINT:
				blue_point.setVisibility(View.VISIBLE);

				break;

			case GRAY_SQUARE:
				gray_square.setVisibility(View.VISIBLE);

				break;

			case GREEN_SQUARE:
				green_square.setVisibility(View.VISIBLE);

				break;

			case ANATA:
				anataImg.setVisibility(View.VISIBLE);

				break;
			case BLUE_CIRCLE:
				gray_points.setVisibility(View.VISIBLE);
				gray_point.setVisibility(View.GONE);
				blue_point.setVisibility(View.VISIBLE);
				white_point.setVisibility(View.VISIBLE);

				break;
		}
	}

	/**
	 * Shows the break-line row, hides both half images, then handles each listed position in
	 * order. A later entry for the same half overrides an earlier one. A half not listed shows no
	 * image, and if an earlier call hid its segments they stay hidden until indicatorSetting runs.
	 * Calling with no arguments leaves the row visible with both images hidden.
	 */
	public void paintBreakLine(BreakLinePosition... breakLinePosition) {
		breaklineLayout.setVisibility(View.VISIBLE);
		breaklineFirstHalf.setVisibility(View.INVISIBLE);
		breaklineSecondHalf.setVisibility(View.INVISIBLE);
		Drawable breakLineDrawable;
		for (BreakLinePosition position : breakLinePosition) {
			switch (position) {
				case FIRST_BLUE:
					breakLineDrawable = ContextCompat.getDrawable(context, R.drawable.breakline_c10);
					paintFirstHalfBreakLine(breakLineDrawable);
					break;
				case FIRST_GRAY:
					// Null stands for gray: paintFirstHalfBreakLine substitutes breakline_c6.
					breakLineDrawable = null;
					paintFirstHalfBreakLine(breakLineDrawable);
					break;
				case SECOND_BLUE:
					breakLineDrawable = ContextCompat.getDrawable(context, R.drawable.breakline_c10);
					paintSecondHalfBreakLine(breakLineDrawable);
					break;
				case SECOND_GRAY:
					breakLineDrawable = null;
					paintSecondHalfBreakLine(breakLineDrawable);
			}
		}
	}

	/**
	 * The image takes the place of both first-half segments. They stay INVISIBLE, not GONE, so the
	 * layout does not shift.
	 */
	private void paintFirstHalfBreakLine(@Nullable Drawable drawable) {
		if (drawable == null) {
			drawable = ContextCompat.getDrawable(context, R.drawable.breakline_c6);
		}
		lineFirstLeft.setVisibility(View.INVISIBLE);
		lineFirstRight.setVisibility(View.INVISIBLE);
		breaklineFirstHalf.setVisibility(View.VISIBLE);
		breaklineFirstHalf.setImageDrawable(drawable);
	}

	private void paintSecondHalfBreakLine(@Nullable Drawable drawable) {
		if (drawable == null) {
			drawable = ContextCompat.getDrawable(context, R.drawable.breakline_c6);
		}
		lineSecondLeft.setVisibility(View.INVISIBLE);
		lineSecondRight.setVisibility(View.INVISIBLE);
		breaklineSecondHalf.setVisibility(View.VISIBLE);
		breaklineSecondHalf.setImageDrawable(drawable);
	}

	/**
	 * Hides both buttons first, so each call states the full visible set. No arguments hides both,
	 * and a half listed twice is simply shown.
	 */
	public void setVisibilityHowToTradeProductButton(HowToTradeProductButtonPos... position) {
		leftHowToTrade.setVisibility(View.INVISIBLE);
		rightHowToTrade.setVisibility(View.INVISIBLE);
		for (HowToTradeProductButtonPos half : position) {
			if (half == HowToTradeProductButtonPos.FIRST_HALF)
				leftHowToTrade.setVisibility(View.VISIBLE);
			else if (half == HowToTradeProductButtonPos.SECOND_HALF)
				rightHowToTrade.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null half matches neither branch and changes nothing.
	 */
	public void setTextHowToTradeProductButton(HowToTradeProductButtonPos half, String text) {
		if (half == HowToTradeProductButtonPos.FIRST_HALF)
			leftHowToTrade.setText(text);
		else if (half == HowToTradeProductButtonPos.SECOND_HALF)
			rightHowToTrade.setText(text);
	}

	/**
	 * A null half changes nothing here either. A null listener removes the chosen button's current
	 * one.
	 */
	public void setClickListenerHowToTradeProductButton(HowToTradeProductButtonPos half, View.OnClickListener clickListener) {
		if (half == HowToTradeProductButtonPos.FIRST_HALF)
			leftHowToTrade.setOnClickListener(clickListener);
		else if (half == HowToTradeProductButtonPos.SECOND_HALF)
			rightHowToTrade.setOnClickListener(clickListener);
	}

	/**
	 * C10 is also the colour indicatorSetting uses for reached segments.
	 */
	private void changeActiveTextColor(TextView textView) {
		textView.setTextColor(ContextCompat.getColor(context, R.color.C10));
	}

	private void changeInActiveTextColor(TextView textView) {
		textView.setTextColor(ContextCompat.getColor(context, R.color.black));
	}

	/**
	 * Generic, so fields of any View subtype are assigned without a cast. If an id refers to a
	 * view of another type, the assignment throws ClassCastException.
	 */
	private <T extends View> T findViewById(int id) {
		return baseView.findViewById(id);
	}
}
