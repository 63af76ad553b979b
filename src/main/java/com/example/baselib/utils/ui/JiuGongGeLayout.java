package com.example.baselib.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.baselib.R;

/**
 * Lays children out in rows of colums equal cells; child i goes to row i / colums, column i %
 * colums.
 */
public class JiuGongGeLayout extends ViewGroup {
	private final String TAG = "JiuGongGeLayout";
	int margin = 2; // 定义间距

	int colums = 3; // 定义列数

	private int mMaxChildWidth = 0; // 保存子元素孩子中最大的宽度值

	private int mMaxChildHeight = 0; // 保存子元素孩子中最大的高度值

	GridAdatper adapter;

	public JiuGongGeLayout(Context context) {
		this(context, null);
	}

	public JiuGongGeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JiuGongGeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.MyGridLayout);
			colums = a.getInteger(R.styleable.MyGridLayout_numColumns, 3);
			margin = a.getInteger(R.styleable.MyGridLayout_itemMargin, 2);
		}
	}

	/**
	 * onMeasure()是负责设置ViewGroup自身的大小，widthMeasureSpec,heightMeasureSpec这两个参数也是从父View中传递过来的
	 * 
	 * 约束条件，表示的是该ViewGroup能取的最大的width和height，也就是父View能给的最大限度。虽然是保存在一个整型变量里，仍然可以通过下面的方式获得length和mode
	 * 
	 * size=MeasureSpec.getSize(widthMeasureSpec);
	 * 
	 * mode=MeasureSpec.getMode(widthMeasureSpec);
	 * 
	 * 可以这么理解，Mode表示了测量模式，length表示了最大能取的长度
	 * 
	 * MeasureSpec.EXACTLY：表示设置了精确的值；
	 * 
	 * MeasureSpec.AT_MOST：表示子布局限制在一个最大值内，一般为WARP_CONTENT；
	 * 
	 * MeasureSpec.UNSPECIFIED：表示子布局想要多大就多大，一般出现在自定义View中；
	 * 
	 * 对于每个子View的大小都可以通过
	 * 
	 * int widthSpec = View.MeasureSpec.makeMeasureSpec(width, 
	 * 
	 * View.MeasureSpec.UNSPECIFIED); int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED); 
	 * 
	 * int width = child.getMeasuredWidth(); int height = child.getMeasuredHeight();
	 * 
	 * 而求得最合理的布局大小是在onMeasure()的最后调用setMeasuredDimension()完成
	 * 
	 * 所谓“最合理”，也就是不能超过父容器
	 * 
	 * 计算childView的高度也可以调用childView的measure(int widthMeasureSpec,int heightMeasureSpec)函数，主要是将这两个参数传递
	 * 
	 * 进去；该函数又回调onMeasure()函数
	 **/

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset on every pass, otherwise a shrunk child would keep the old maximum.
		mMaxChildWidth = 0; // 每次进入都置零
		mMaxChildHeight = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// 分别设置配给子孩子的测量规格，模式为UNSPECIFIED

		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.UNSPECIFIED);

		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
				MeasureSpec.UNSPECIFIED);
		// count这个要大于等于1 即有几个孩子 比如我们将其作为Button父布局

		count = getChildCount();

		// 记录当前子View的数量 为了减少onMeasure 当为0 就不必要测量了

		if (count == 0) {
			// With no children, default View sizing applies and onLayout returns early.
			super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
			return;
		}

		View child; // 定义子View 遍历
		for (int i = 0; i < count; i += 1) {

			child = getChildAt(i);

			if (child.getVisibility() != View.GONE) {
				// 对每个子视图进行测量 测量模式为UNSPECIFIED

				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				// 记录子View中宽度和高度的最大值

				mMaxChildWidth = Math.max(mMaxChildWidth,
						child.getMeasuredWidth());
				mMaxChildHeight = Math.max(mMaxChildHeight,
						child.getMeasuredHeight());

			}

		}

		// 存储测量的结果 第一个参数 width 第二个参数 height: the whole grid of the widest and
		// tallest child, with the gaps that onLayout leaves

		setMeasuredDimension(resolveSize(mMaxChildWidth * colums + margin * (colums - 1), widthMeasureSpec),
				resolveSize((mMaxChildHeight + margin) * ((count + colums - 1) / colums), heightMeasureSpec));

	}

	int count = 0;

	/*
	 * 在调用 measure()结束之后，接下来会调用 layout()方法。此方法中会真正确定控件在父容器中的位置
	 * 
	 * 在 layout 方法中会调用 onLayout 方法。 在 onLayout 中会调用子 view 的 layout 方法，把子 view
	 * 的在父 view 中的位置的参数传递给子 view，子 view 通过 layout 保存自己的位置
	 * 
	 * 在调用每个 child 的 layout 的方法的之前，会把每个 child 的测量结果取出，自己算出每个 child 的上下左右的坐标。
	 * 
	 * 使用 setFrame 方法最终完成属性赋值过程完成ui刷新
	 * 
	 * 当涉及到父 View 需要根据子 View 的大小来决定排列方式时，那么就需要确保先测量出来所有子View的大小
	 */
	/**
	 * 
	 * 我们继承自viewgroup摒弃了其自己的测量方式，转而自己测量后再告诉它，你该多大，上面提到其测量方式是系统提供，就是它里面三个提，摒弃了就需要在onMeasure()后
	 * 
	 * 调用最后一个函数setMeasuredDimension(width,height)
	 **/

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int height = b - t; // 高度
		int width = r - l; // 宽度

		int line = 0; // 行

		// Rounds up, e.g. 7 children in 3 columns gives 3 rows.
		if (count % colums == 0) {
			line = count / colums;
		} else {
			line = count / colums + 1;
		}

		if (count == 0) {
			return;// 如果子view的数量为0时，整个布局不做处理
		}

		// Columns start at x 0, so only colums - 1 gaps, e.g. width 300, margin 2 gives (300 - 4)
		// / 3 = 98.
		int childWidth = (width - margin * (colums - 1)) / colums; // 扣除间距后子view的宽度

		// Each row has a top margin, so line gaps, e.g. height 300 with 3 rows gives 98, rows at
		// 2-100, 102-200, 202-300.
		int childHeight = (height - margin * line) / line; // 扣除间距后子view的高度

		int childL = 0; // 子view的左上右下坐标
		int childT = margin;
		int childR = 0;
		int childB = margin + childHeight;

		// 遍历子view，通过layout函数设置每个子view的位置

		for (int i = 0; i < line; i++) {

			for (int j = 0; j < colums; j++) {
				View child = getChildAt(colums * i + j);
				// A short last row ends layout at the first empty cell.
				if (child == null) {
					return;
				}
				childL = j * childWidth + margin * j;

				// Re-measured EXACTLY so a child's own layout matches its cell.
				if (childWidth != child.getMeasuredWidth()
						|| childHeight != child.getMeasuredHeight()) {
					child.measure(MeasureSpec.makeMeasureSpec(childWidth,
							MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
							childHeight, MeasureSpec.EXACTLY));
				}
				child.layout(childL, childT, childL + childWidth, childB);

			}

			childT += margin + childHeight;

			childB += margin + childHeight;

		}

	}

	/**
	 * Appends after any existing children; calling it twice adds the views again.
	 */
	public void setGridAdapter(GridAdatper adapter) {
		this.adapter = adapter;
		int num = adapter.getCount();
		for (int i = 0; i < num; i++) {
			addView(adapter.getView(i));
		}
	}

	/**
	 * Has effect only after setGridAdapter; assumes adapter views are the first children, and the
	 * position passed is the adapter index.
	 */
	public void setOnItemClickListener(final OnItemClickListener click) {
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index=i;
			getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  click.onItemClick(v, index);
				}
			});
		}

	}
	
	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	public static interface GridAdatper {
		int getCount();

		View getView(int pos);
	}

}
