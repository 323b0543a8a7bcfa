/*
 * Builds a TableLayout from a list of CellItem entries and gives it a rounded, filled background.
 * The constructor stores the list and the stretch flag, then buildRows turns each item into one
 * TableRow. Each row's inner layout depends on the item's view count and type, so the views
 * returned by getViews must exist before construction. onDraw later paints a rounded border and
 * divider lines over the finished rows. Rows are built only in the constructor, so changing the
 * list afterwards adds no rows.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenScale;
import com.unionpay.uppay.util.UiStyle;

import java.util.Iterator;
import java.util.List;

public final class DetailTable extends TableLayout

{
	/**
	 * Fixed ids for the button and label of each button row. Reusing them in every row works
	 * because RelativeLayout resolves rules such as LEFT_OF only among the children of the same
	 * layout.
	 */
	private static int buttonViewId = 10000;
	private static int labelViewId = 10001;
	private List items = null;
	/**
	 * When true, column 0 both stretches and shrinks to absorb width. When false, only column 1
	 * may shrink.
	 */
	private boolean stretchFirstColumn;

	public DetailTable(Context context, List items)

	{
		this(context, items, false);
	}

	public DetailTable(Context context, List items,
			boolean stretchFirstColumn)

	{
		super(context);

		this.stretchFirstColumn = stretchFirstColumn;
		this.items = items;

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the table spans its parent's width and is
		// as tall as its rows.
		setLayoutParams(new TableLayout.LayoutParams(-1, -2));

		buildRows(context);

		RoundRectShape tableShape = new RoundRectShape(UiStyle.tableRadii, null, null);

		ShapeDrawable background = new ShapeDrawable(tableShape);
		background.getPaint().setStrokeWidth(1.0F);
		background.getPaint().setColor(-1);
		background.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

		this.setBackgroundDrawable(background);

	}

	/**
	 * Adds one TableRow per item, in list order. Each element must be a CellItem, or the cast
	 * throws ClassCastException.
	 */
	private void buildRows(Context context)

	{
		// A null or empty list leaves the table with no rows and no column stretch or shrink
		// settings.
		if ((this.items == null) || (this.items.size() == 0))

			return;

		if (this.stretchFirstColumn)

		{
			setColumnStretchable(0, true);
			setColumnShrinkable(0, true);
		}

		else

			setColumnShrinkable(1, true);
		Iterator iterator = this.items.iterator();

		while (iterator.hasNext())

		{
			CellItem item = (CellItem) iterator.next();

			int viewCount = item.getViewCount();

			int cellType = item.type;

			TableRow row = new TableRow(context);

			TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(-1,

			item.height);

			// Type 0 gets a gradient header background and type 1 a transparent rounded shape. Any
			// other type gets no row background.
			if (cellType == 0)

			{

				RoundRectShape shape = new RoundRectShape(

				UiStyle.headerRadii, null, null);

				ShapeDrawable drawable = new ShapeDrawable(

				shape);

				int[] colors = new int[2];

				colors[0] = -1841689;

				colors[1] = UiStyle.borderColor;

				/**
				 * x0：渐变的起始点X坐标。 y0：渐变的起始点Y坐标。 x1: 渐变的结束点X坐标。 y1: 渐变的结束点Y坐标。
				 * colors:表示渐变颜色的数组 positions:可为null
				 * TileMode:确定如何平铺着色器
				 * 
				 * * CLAMP:夹。表示最后的平铺是颜色渐变处理边缘的颜色 * MIRROR:反转。表示以镜像的水平和垂直方向重复着色器。 *
				 * REPEAT:重复。
				 */

				LinearGradient gradient = new LinearGradient(0.0F, 0.0F,
						0.0F, 50.0F, colors, (null),
						Shader.TileMode.CLAMP);

				// The gradient runs vertically over the first 50px of the row. With CLAMP,
				// everything below 50px keeps the second color, UiStyle.borderColor.
				drawable.getPaint().setShader(
						gradient);

				drawable.getPaint().setStrokeWidth(1.0F);
				drawable.getPaint().setStyle(
						Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(drawable);

			}

			else if (cellType == 1)

			{
				RoundRectShape shape = new RoundRectShape(

				UiStyle.rowRadii, null, null);

				ShapeDrawable drawable = new ShapeDrawable(

				shape);

				drawable.getPaint().setStrokeWidth(1.0F);
				// Color 0 is fully transparent, so this row shows no fill color.
				drawable.getPaint().setColor(0);
				drawable.getPaint().setStyle(
						Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(drawable);

			}

			row.setLayoutParams(rowParams);

			row.setOrientation(0);

			TableRow.LayoutParams groupParams;

			// There are three layouts: a single view fills the row, two views in a button cell get
			// a right-aligned button, and every other case lines the views up left to right.
			if (viewCount == 1)

			{

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(0);

				groupParams = new TableRow.LayoutParams(-1,
						item.height);
				// 16 is Gravity.CENTER_VERTICAL, applied to both the group and its single view.
				groupParams.gravity = 16;

				int cardDetailType = CellType.ECellCardDetail.value;
				row.addView(
						layout, groupParams);

				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(

				-1, -1);

				viewParams.gravity = 16;

				viewParams.leftMargin = 0;

				// Only checkbox cells indent their single view by Dimens.checkBoxMargin; all
				// others start at the left edge.
				if (cellType == CellType.ECellContainChkBox.value)

					viewParams.leftMargin = (Dimens.checkBoxMargin);

				layout.addView(
						(View) item.getViews().get(0), viewParams);

			}

			else if ((viewCount == 2) && (CellType.ECellContainBtn.value == cellType))

			{
				Log.e("uppay", "xxxxxxxxxxxxxx1");

				RelativeLayout layout = new RelativeLayout(context);

				groupParams = new TableRow.LayoutParams(-2,
						item.height);

				groupParams.gravity = 16;
				layout.setLayoutParams(groupParams);

				// 按钮靠右，文字排在按钮左侧
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(

				DeviceInfo.dip2px(context, 100.0F), -1);

				// Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL. They pin the 100dp
				// button, view index 1, to the right edge.
				buttonParams.addRule(11, -1);
				buttonParams.addRule(15, -1);

				buttonParams.rightMargin = (Dimens.buttonRightMargin);

				View buttonView = (View) item.getViews()
						.get(1);

				buttonView.setId(buttonViewId);

				layout.addView(buttonView,
						buttonParams);

				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(

				-1, -1);

				// Rule 0 is LEFT_OF, so the label, view index 0, fills the width left of the
				// button. This only works because the button carries buttonViewId.
				labelParams.addRule(0, buttonViewId);

				labelParams.addRule(15, -1);

				labelParams.rightMargin = ScreenScale.scaleX(0);

				View labelView = (View) item
						.getViews().get(0);

				labelView.setId(labelViewId);

				layout.addView(labelView,
						labelParams);

				// addView without params keeps the TableRow.LayoutParams already set on the
				// layout: the width wraps its content and the height is item.height.
				row.addView(layout);

			}

			else

			{
				// Fallback for all other cases: two views in a non-button cell, three or more
				// views, and zero views, which adds an empty layout. Example: viewCount 3 places
				// views 0, 1 and 2 side by side, each as wide as its content.
				LinearLayout layout = new LinearLayout(context);
				groupParams = new TableRow.LayoutParams(-2,
						item.height);

				groupParams.setMargins(0, ScreenScale.scaleY(5), ScreenScale.scaleX(0),
						ScreenScale.scaleY(5));

				groupParams.gravity = 16;
				layout.setLayoutParams(groupParams);
				layout.setOrientation(0);

				for (int n = 0;; n++)

				{

					if (n >= viewCount)

						break;

					LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(

					-2, -1);

					viewParams.gravity = 16;

					viewParams.leftMargin = 0;

					layout.addView(
							(View) item.getViews().get(n),
							viewParams);

				}

				row.addView(layout);

			}

			// Every row gets the same scaled padding of 5 on all sides, whatever its layout.
			row.setPadding(ScreenScale.scaleX(5), ScreenScale.scaleY(5), ScreenScale

			.scaleX(5), ScreenScale.scaleY(5));

			addView(row);

		}

	}

	/**
	 * Draws a rounded border inset by ScreenScale.borderInset with 10px corner radii, then a line
	 * along the bottom of each row except the last.
	 */
	@Override
	protected final void onDraw(Canvas canvas)

	{

		Paint paint = new Paint();

		paint = PaintFactory.createPaint();

		paint.setColor(UiStyle.borderColor);

		int width = getWidth();
		int height = getHeight();

		// 圆角矩形

		RectF rectf = new RectF(ScreenScale.borderInset, ScreenScale.borderInset,
				width - ScreenScale.borderInset, height - ScreenScale.borderInset);

		canvas.drawRoundRect(rectf, 10.0f, 10.0f, paint);

		int childCount = getChildCount();

		paint.setTextSize(ScreenScale.textSize);

		// 每行下方画分隔线，最后一行除外
		for (int index = 0;; index++)

		{

			// Stops before the last row, so the border closes the table rather than a divider.
			// Example: 3 rows draw lines under rows 0 and 1. With no rows, childCount - 1 is -1
			// and no line is drawn.
			if (index >= childCount - 1)

				return;

			int bottom = getChildAt(index).getBottom();

			// Each line runs from x = 2 to width - 2 at the row's bottom y, in
			// UiStyle.borderColor.
			canvas
					.drawLine(2.0F, bottom, width - 2, bottom, paint);

		}

	}

}
