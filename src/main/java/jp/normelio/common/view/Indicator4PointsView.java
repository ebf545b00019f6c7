/*
 * Drives a four-step progress indicator inside a FrameLayout. It has six line segments, four
 * points, and a label above and below each point, all looked up by id in the constructor.
 * indicatorSetting and greenIndicatorSetting repaint from scratch: lines go gray and are then
 * coloured up to the reached position, and points are reset and then styled through
 * applyPointType. Only indicatorSetting also sets label colours. indicatorTextSetting fills one
 * label row and shows only that row. The public changePointDesign restyles a single point and is
 * overwritten by the next full setting call.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;

public class Indicator4PointsView {
	/**
	 * Seven ordered stops, each colouring one more segment than the previous one, from none at
	 * FIRST to all six at FOURTH. A _HALF stop styles the points like the plain stop before it.
	 */
	public enum LineReached {
		FIRST,
		FIRST_HALF,
		SECOND,
		SECOND_HALF,
		THIRD,
		THIRD_HALF,
		FOURTH
	}
	/**
	 * Unlike the three-point indicator there is no BLUE_CIRCLE, and ANATA is the only type that
	 * makes labels active.
	 */
	public enum PointType {
		GRAY_POINT,
		BLUE_POINT,
		GRAY_SQUARE,
		GREEN_SQUARE,
		ANATA
	}

	public enum PointPosition{
		FIRST, SECOND, THIRD, FOURTH
	}

	/**
	 * Chooses which label row indicatorTextSetting fills and shows.
	 */
	public enum TextPosition {
		ABOVE, BELOW
	}

	private View lineFirstLeft;
	private View lineFirstRight;
	private View lineSecondLeft;
	private View lineSecondRight;
	private View lineThirdLeft;
	private View lineThirdRight;
	private FrameLayout firstPoint;
	private FrameLayout secondPoint;
	private FrameLayout thirdPoint;
	private FrameLayout fourthPoint;
	private FrameLayout baseView;
	private Context context;

	private TextView firstTextAbove;
	private TextView secondTextAbove;
	private TextView thirdTextAbove;
	private TextView fourthTextAbove;

	private TextView firstTextBelow;
	private TextView secondTextBelow;
	private TextView thirdTextBelow;
	private TextView fourthTextBelow;

	public Indicator4PointsView(FrameLayout baseView) {
		this.baseView = baseView;
		context = baseView.getContext();
		lineFirstLeft = findViewById(R.id.line_first_left);
		lineFirstRight = findViewById(R.id.line_first_right);
		lineSecondLeft = findViewById(R.id.line_second_left);
		lineSecondRight = findViewById(R.id.line_second_right);
		lineThirdLeft = findViewById(R.id.line_third_left);
		lineThirdRight = findViewById(R.id.line_third_right);
		firstPoint = findViewById(R.id.first_point);
		secondPoint = findViewById(R.id.second_point);
		thirdPoint = findViewById(R.id.third_point);
		fourthPoint = findViewById(R.id.fourth_point);

		firstTextAbove = findViewById(R.id.above_first_point_text);
		secondTextAbove = findViewById(R.id.above_second_point_text);
		thirdTextAbove = findViewById(R.id.above_third_point_text);
		fourthTextAbove = findViewById(R.id.above_fourth_point_text);

		firstTextBelow = findViewById(R.id.below_first_point_text);
		secondTextBelow = findViewById(R.id.below_second_point_text);
		thirdTextBelow = findViewById(R.id.below_third_point_text);
		fourthTextBelow = findViewById(R.id.below_fourth_point_text);
	}

	/**
	 * Works in a fixed order: lines gray and then C10 up to endPos, points gray and then styled,
	 * and finally label colours. The resets make the lines and points independent of earlier
	 * calls, but label colours are not fully reset (see applyTextColorActive).
	 */
	public void indicatorSetting(LineReached endPos, Indicator4PointsView.PointType endPointType) {
		allGrayLine();
		paintLineColor(endPos, R.color.C10);
		allGrayPoint();
		applyPointType(endPos, PointType.BLUE_POINT, endPointType);
		applyTextColorActive(endPos, endPointType);
	}

	/**
	 * Mirrors indicatorSetting with green lines and squares. Every point becomes a gray square,
	 * earlier points become green squares and the reached point becomes endPointType. Label
	 * colours and label visibility are left as they were.
	 */
	public void greenIndicatorSetting(LineReached endPos, Indicator4PointsView.PointType endPointType) {
		allGrayLine();
		paintLineColor(endPos, R.color.indicator_green);
		allGraySquare();
		applyPointType(endPos, PointType.GREEN_SQUARE, endPointType);
	}

	/**
	 * Hides the whole point frame with INVISIBLE, so it keeps its space. No method of this class
	 * sets it VISIBLE again, and later setting calls restyle only its child shapes.
	 */
	public void invisiblePointPosition(PointPosition pos) {
		switch (pos) {
			case FIRST:
				firstPoint.setVisibility(View.INVISIBLE);
				break;
			case SECOND:
				secondPoint.setVisibility(View.INVISIBLE);
				break;
			case THIRD:
				thirdPoint.setVisibility(View.INVISIBLE);
				break;
			case FOURTH:
				fourthPoint.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Writes all four strings to the chosen row only. The other row keeps its text, but
	 * textVisiblePosition hides it. Any value other than ABOVE, null included, writes to and shows
	 * the below row.
	 */
	public void indicatorTextSetting(TextPosition position, String text1, String text2, String text3, String text4) {
		if (position == TextPosition.ABOVE) { // 上のtextを表示させる
			firstTextAbove.setText(text1);
			secondTextAbove.setText(text2);
			thirdTextAbove.setText(text3);
			fourthTextAbove.setText(text4);
		} else { // 下のtextを表示させる
			firstTextBelow.setText(text1);
			secondTextBelow.setText(text2);
			thirdTextBelow.setText(text3);
			fourthTextBelow.setText(text4);
		}
		textVisiblePosition(position);
	}
	
	/**
	 * Restyles one point without touching the lines or other points. Only ANATA turns that point's
	 * two labels C10. Other types leave label colours as they are, and an ANATA colour set earlier
	 * on another point remains.
	 */
	public void changePointDesign(PointPosition pointPosition, Indicator4PointsView.PointType pointType){
		FrameLayout point = null;
		switch (pointPosition){
			case FIRST:
				point = firstPoint;
				break;
			case SECOND:
				point = secondPoint;
				break;
			case THIRD:
				point = thirdPoint;
				break;
			case FOURTH:
				point = fourthPoint;
				break;
		}
		
		if(point != null)
			changePointDesign(point, pointType);
		
		if(pointType == Indicator4PointsView.PointType.ANATA){
			switch (pointPosition) {
				case FIRST:
					changeActiveTextColor(firstTextAbove);
					changeActiveTextColor(firstTextBelow);
					break;

				case SECOND:
					changeActiveTextColor(secondTextAbove);
					changeActiveTextColor(secondTextBelow);
					break;

				case THIRD:
					changeActiveTextColor(thirdTextAbove);
					changeActiveTextColor(thirdTextBelow);
					break;
				case FOURTH:
					changeActiveTextColor(fourthTextAbove);
					changeActiveTextColor(fourthTextBelow);
					break;
			}
		}
	}

	/**
	 * The cases fall through, so each stop colours its own segment and every one before it. THIRD
	 * colours lineSecondRight, lineSecondLeft, lineFirstRight and lineFirstLeft, four of the six.
	 * FIRST has no case and keeps the gray from allGrayLine.
	 */
	private void paintLineColor(LineReached endPos, int resColor) {
		int color = ContextCompat.getColor(context, resColor);
		switch (endPos) {
			case FOURTH:
				lineThirdRight.setBackgroundColor(color);
			case THIRD_HALF:
				lineThirdLeft.setBackgroundColor(color);
			case THIRD:
				lineSecondRight.setBackgroundColor(color);
			case SECOND_HALF:
				lineSecondLeft.setBackgroundColor(color);
			case SECOND:
				lineFirstRight.setBackgroundColor(color);
			case FIRST_HALF:
				lineFirstLeft.setBackgroundColor(color);
				break;
		}
	}

	/**
	 * changePoint goes to each point before the reached one and endPointType to the reached one.
	 * Later points keep the style set by allGrayPoint or allGraySquare. THIRD_HALF with ANATA
	 * gives changePoint on points one and two and ANATA on point three.
	 */
	private void applyPointType(LineReached endPos, Indicator4PointsView.PointType changePoint, Indicator4PointsView.PointType endPointType){
		switch (endPos) {
			case FOURTH:
				changePointDesign(firstPoint, changePoint);
				changePointDesign(secondPoint, changePoint);
				changePointDesign(thirdPoint, changePoint);
				changePointDesign(fourthPoint, endPointType);
				break;

			case THIRD_HALF:
			case THIRD:
				changePointDesign(firstPoint, changePoint);
				changePointDesign(secondPoint, changePoint);
				changePointDesign(thirdPoint, endPointType);
				break;

			case SECOND_HALF:
			case SECOND:
				changePointDesign(firstPoint, changePoint);
				changePointDesign(secondPoint, endPointType);
				break;

			case FIRST_HALF:
			case FIRST:
				changePointDesign(firstPoint, endPointType);
				break;
		}
	}

	private void allGrayLine() {
		int color = ContextCompat.getColor(context, R.color.C6);
		lineFirstLeft.setBackgroundColor(color);
		lineFirstRight.setBackgroundColor(color);
		lineSecondLeft.setBackgroundColor(color);
		lineSecondRight.setBackgroundColor(color);
		lineThirdLeft.setBackgroundColor(color);
		lineThirdRight.setBackgroundColor(color);
	}

	private void allGrayPoint() {
		changePointDesign(firstPoint, PointType.GRAY_POINT);
		changePointDesign(secondPoint, PointType.GRAY_POINT);
		changePointDesign(thirdPoint, PointType.GRAY_POINT);
		changePointDesign(fourthPoint, PointType.GRAY_POINT);
	}

	private void allGraySquare() {
		changePointDesign(firstPoint, PointType.GRAY_SQUARE);
		changePointDesign(secondPoint, PointType.GRAY_SQUARE);
		changePointDesign(thirdPoint, PointType.GRAY_SQUARE);
		changePointDesign(fourthPoint, PointType.GRAY_SQUARE);
	}

	/**
	 * Hides all five shapes with INVISIBLE, keeping their space, then shows the one for pointType,
	 * so each call leaves exactly one shape visible.
	 */
	private void changePointDesign(FrameLayout point, Indicator4PointsView.PointType pointType) {
		FrameLayout gray_points = point.findViewById(R.id.double_circle);
		ImageView blue_point = point.findViewById(R.id.blue_circleImg);

		FrameLayout gray_square = point.findViewById(R.id.gray_squareImg);
		ImageView green_square = point.findViewById(R.id.green_squareImg);
		FrameLayout anataImg = point.findViewById(R.id.anata_layout);

		gray_points.setVisibility(View.INVISIBLE);
		blue_point.setVisibility(View.INVISIBLE);
		gray_square.setVisibility(View.INVISIBLE);
		green_square.setVisibility(View.INVISIBLE);
		anataImg.setVisibility(View.INVISIBLE);

		switch (pointType) {
			case GRAY_POINT:
				gray_points.setVisibility(View.VISIBLE);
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
		}
	}

	/**
	 * ABOVE shows the above row and removes the below row with GONE. Otherwise the below row is
	 * shown and the above row is only INVISIBLE, so it still takes its space.
	 */
	private void textVisiblePosition(TextPosition posType) {
		// ABOVEなら上のバージョンを表示させるようにする
		int firstTextAbove = View.VISIBLE;
		int firstTextBelow;
		if (posType == TextPosition.ABOVE) {
			firstTextBelow = View.GONE;
		} else {
			firstTextAbove = View.INVISIBLE;
			firstTextBelow = View.VISIBLE;
		}
		// The locals shadow the fields of the same name, so this. is needed to reach the
		// TextViews. One value applies to all four labels of a row.
		this.firstTextAbove.setVisibility(firstTextAbove);
		this.secondTextAbove.setVisibility(firstTextAbove);
		this.thirdTextAbove.setVisibility(firstTextAbove);
		this.fourthTextAbove.setVisibility(firstTextAbove);

		this.firstTextBelow.setVisibility(firstTextBelow);
		this.secondTextBelow.setVisibility(firstTextBelow);
		this.thirdTextBelow.setVisibility(firstTextBelow);
		this.fourthTextBelow.setVisibility(firstTextBelow);
	}

	/**
	 * ANATA turns the reached point's two labels C10 without resetting the others, so an active
	 * colour from an earlier call can remain. Any other type sets only the above row to C1, and
	 * the below labels keep their colour.
	 */
	private void applyTextColorActive(LineReached endPos, Indicator4PointsView.PointType endPointType) {
		if (endPointType == Indicator4PointsView.PointType.ANATA) {
			switch (endPos) {
				case FOURTH:
					changeActiveTextColor(fourthTextAbove);
					changeActiveTextColor(fourthTextBelow);
					break;
				case THIRD_HALF:
				case THIRD:
					changeActiveTextColor(thirdTextAbove);
					changeActiveTextColor(thirdTextBelow);
					break;
				case SECOND_HALF:
				case SECOND:
					changeActiveTextColor(secondTextAbove);
					changeActiveTextColor(secondTextBelow);
					break;
				case FIRST_HALF:
				case FIRST:
					changeActiveTextColor(firstTextAbove);
					changeActiveTextColor(firstTextBelow);
					break;
			}
		} else {
			changeAboveTextColorAllBlack();
		}
	}

	private void changeActiveTextColor(TextView textView) {
		textView.setTextColor(ContextCompat.getColor(context, R.color.C10));
	}

	private void changeAboveTextColorAllBlack() {
		firstTextAbove.setTextColor(ContextCompat.getColor(context, R.color.C1));
		secondTextAbove.setTextColor(ContextCompat.getColor(context, R.color.C1));
		thirdTextAbove.setTextColor(ContextCompat.getColor(context, R.color.C1));
		fourthTextAbove.setTextColor(ContextCompat.getColor(context, R.color.C1));
	}

	/**
	 * Generic lookup on baseView. If an id refers to a view of another type, the assignment throws
	 * ClassCastException.
	 */
	private <T extends View> T findViewById(int id) {
		return baseView.findViewById(id);
	}
}
