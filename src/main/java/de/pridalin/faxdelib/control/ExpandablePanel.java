/*
 * A LinearLayout whose handle and content children are named by required XML attributes. The
 * constructor reads the attributes, and onFinishInflate then resolves both children, starts the
 * content at its collapsed height and wires clicks on the handle. Each click animates the content
 * height between the collapsed and expanded values and notifies the listener when the animation
 * ends. The expanded height is either a fraction of the screen height, fixed once at inflation, or
 * the content's own natural height, remeasured in every onMeasure.
 */
package de.pridalin.faxdelib.control;

import de.pridalin.freefax.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;


public class ExpandablePanel extends LinearLayout {
	public final int handleId;
	public final int contentId;
	public View handleView;
	public View contentView;
	public boolean expanded = false;
	public int collapsedHeight;
	public float expandedHeightPercentage;
	public int expandedHeight = 0;
	public int animationDuration;
	public OnExpandListener expandListener;

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Process the attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
		// Dimension in pixels; the content starts at this height.
		collapsedHeight = (int) a.getDimension(R.styleable.ExpandablePanel_collapsedHeight, 0.0f);
		// Fraction of the screen height, e.g. 0.5 on a 1920-pixel screen gives 960; 0 means the
		// content's own measured height is used instead.
		expandedHeightPercentage = a.getFloat(R.styleable.ExpandablePanel_expandenHeightPercentage, 0.0f);
		animationDuration = a.getInteger(R.styleable.ExpandablePanel_animationDuration, 500);

		// Missing ids fail while the layout is inflated, not later on a click.
		handleId = a.getResourceId(R.styleable.ExpandablePanel_handle, 0);
		if (handleId == 0) {
			throw new IllegalArgumentException(
					"The handle attribute is required and must refer to a valid child.");
		}

		contentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);
		if (contentId == 0) {
			throw new IllegalArgumentException(
					"The content attribute is required and must refer to a valid child.");
		}

		a.recycle();
	}

	public View getContentView() {
		return contentView;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		handleView = findViewById(handleId);
		if (handleView == null) {
			throw new IllegalArgumentException(
					"The handle attribute is must refer to an existing child.");
		}

		contentView = findViewById(contentId);
		if (contentView == null) {
			throw new IllegalArgumentException(
					"The content attribute must refer to an existing child.");
		}

		// Forces the collapsed starting height, which matches expanded starting as false.
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		lp.height = collapsedHeight;
		contentView.setLayoutParams(lp);

		handleView.setOnClickListener(new HandleClickListener());

		// Computed only here from the display height; later changes to the percentage do not
		// recompute it.
		if (expandedHeightPercentage != 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			expandedHeight = (int) (metrics.heightPixels * expandedHeightPercentage);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the content with an unspecified height so it reports its full natural height
		// even while laid out collapsed; this relies on contentView, set in onFinishInflate.
		if (expandedHeightPercentage == 0) {
			contentView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
			expandedHeight = contentView.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAnimationDuration(int i) {
		animationDuration = i;
	}

	public void setCollapsedHeight(int i) {
		collapsedHeight = i;
	}

	/**
	 * A nonzero value stops onMeasure from updating expandedHeight, and the percentage itself is
	 * only applied in onFinishInflate.
	 */
	public void setExpandedHeightPercentage(float i) {
		expandedHeightPercentage = i;
	}

	public void setOnExpandListener(OnExpandListener listener) {
		expandListener = listener;
	}

	public interface OnExpandListener {
		void onCollapsed(View handle, View content);

		void onExpanded(View handle, View content);
	}

	public class HandleClickListener implements OnClickListener {
		public HandleClickListener() {
		}

		@Override
		public void onClick(View v) {
			Animation a;
			if (expanded) {
				a = new ExpandAnimation(expandedHeight, collapsedHeight);
			} else {
				a = new ExpandAnimation(collapsedHeight, expandedHeight);
			}
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// expanded is flipped as soon as the animation starts, so here it already
					// holds the new state.
					if (!expanded) {
						if (expandListener != null) {
							expandListener.onCollapsed(handleView, contentView);
						}
					} else {
						if (expandListener != null) {
							expandListener.onExpanded(handleView, contentView);
						}
					}
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			a.setDuration(animationDuration);
			contentView.startAnimation(a);

			expanded = !expanded;
		}
	}

	public class ExpandAnimation extends Animation {
		public final int startHeight;
		public final int heightDelta;

		public ExpandAnimation(int startHeight, int endHeight) {
			this.startHeight = startHeight;
			heightDelta = endHeight - startHeight;
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// Linear in interpolatedTime, e.g. start 100 and end 400 at 0.5 gives 250;
			// setLayoutParams requests a new layout every frame.
			lp.height = (int) (startHeight + heightDelta * interpolatedTime);
			contentView.setLayoutParams(lp);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
