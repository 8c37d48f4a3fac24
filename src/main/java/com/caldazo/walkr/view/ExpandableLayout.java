/*
 * Holds one content child whose height is clipped to a collapsed height and can be animated open
 * to its natural height or back. The content id and collapsed height come from XML, and
 * onFinishInflate applies the collapsed height to the child. onMeasure records the child measure
 * specs that expand, collapse and setExpanded later reuse to find the natural height, and it lets
 * short content show in full. expand and collapse set the flags first and then run an AnimationSet
 * whose end listener clears animating.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;

public class ExpandableLayout extends RelativeLayout {
    private View contentView;

    /**
     * expanded is the requested state; animating is true from expand or collapse until the set
     * ends; fullyCollapsed marks content whose natural height fits within collapseHeight.
     */
    private boolean expanded = false;
    private boolean animating = false;
    private boolean fullyCollapsed = false;

    /**
     * Collapsed height in pixels, defaulting to 40 px when the attribute is absent; a value of
     * zero also adds a fade to both animations.
     */
    private int collapseHeight = 0;
    private int contentId = 0;

    /**
     * Child measure specs saved by the latest onMeasure; the animations and setExpanded measure
     * the content with them, so they hold 0 before the first measure pass.
     */
    private int childWidthSpec;
    private int childHeightSpec;

    private long animationDuration = 200;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation a) {

        }

        @Override
        public void onAnimationEnd(Animation a) {
            // Clearing the flag lets the next onMeasure take the collapsed or fully-collapsed path
            // when the layout is collapsed.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation a) {

        }
    };


    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableLayout, 0, 0
        );
        collapseHeight = a.getDimensionPixelSize(R.styleable.ExpandableLayout_collapse_height, 40);
        contentId = a.getResourceId(R.styleable.ExpandableLayout_content_id, 0);
        // A content id is mandatory because onFinishInflate looks the child up by it.
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer"
            );
        }
        a.recycle();
    }

    /**
     * Measures the content's unconstrained height and animates from collapseHeight up to it; with
     * collapseHeight 0, a fade-in that starts 75 ms later is added.
     */
    private Animation getDownAnimationSet() {
        contentView.measure(childWidthSpec, childHeightSpec);
        AnimationSet animationSet = new AnimationSet(false);
        Animation contentAnimation = new HeightAnimation(contentView, animationDuration, collapseHeight, contentView.getMeasuredHeight());
        contentAnimation.setDuration(100);
        contentAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(contentAnimation);
        if (collapseHeight == 0) {
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(150);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setStartOffset(75);
            animationSet.addAnimation(alphaAnimation);
        }
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    /**
     * Mirrors the expand animation: from the measured natural height down to collapseHeight, with
     * a fade-out when collapseHeight is 0.
     */
    private Animation getUpAnimationSet() {
        contentView.measure(childWidthSpec, childHeightSpec);
        AnimationSet animationSet = new AnimationSet(false);
        Animation contentAnimation = new HeightAnimation(contentView, animationDuration, contentView.getMeasuredHeight(), collapseHeight);
        contentAnimation.setDuration(100);
        contentAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(contentAnimation);
        if (collapseHeight == 0) {
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(150);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(alphaAnimation);
        }
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    public void expand() {
        expanded = true;
        // The flags must be set before the animation starts so that measure passes during it take
        // the plain super.onMeasure path.
        animating = true;
        contentView.startAnimation(getDownAnimationSet());
    }

    public void collapse() {
        expanded = false;
        animating = true;
        contentView.startAnimation(getUpAnimationSet());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(contentId);
        contentView.getLayoutParams().height = collapseHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The available width subtracts padding and the content's margins: a 400 px spec with 8 px
        // padding and 4 px margins per side gives the child 376 px. Height is UNSPECIFIED so the
        // child reports its natural height.
        int width = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight() + layoutParams.leftMargin + layoutParams.rightMargin);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        childWidthSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);

        // Parsed as animating || (expanded && !fullyCollapsed).
        if (animating || expanded && !fullyCollapsed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // content that fits in the collapsed height is shown at its natural size
            contentView.measure(childWidthSpec, childHeightSpec);
            // For collapseHeight 40, a natural height of 30 keeps WRAP_CONTENT and measures this
            // layout with the unconstrained spec, while a natural height of 120 pins the child to
            // 40 px.
            if (contentView.getMeasuredHeight() <= collapseHeight) {
                fullyCollapsed = true;
                contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                super.onMeasure(widthMeasureSpec, childHeightSpec);
            } else {
                fullyCollapsed = false;
                contentView.getLayoutParams().height = collapseHeight;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Jumps to a state without animation; the expanded height comes from measuring with the specs
     * of the last onMeasure.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            contentView.measure(childWidthSpec, childHeightSpec);
            contentView.getLayoutParams().height = contentView.getMeasuredHeight();
        } else {
            contentView.getLayoutParams().height = collapseHeight;
        }
    }


    /**
     * Animates a view's layout-param height linearly between two values and requests layout each
     * frame; the constructor already applies the start height.
     */
    private class HeightAnimation extends Animation {
        private int startHeight = 0;
        private int endHeight;
        private View target;
        private AnimationListener listener;
        private ViewGroup.LayoutParams targetParams;
        private boolean started = false;
        private boolean ended = false;

        public HeightAnimation(View target, long duration, int startHeight, int endHeight) {
            this.setDuration(duration);
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.targetParams = this.target.getLayoutParams();
            this.targetParams.height = this.startHeight;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height updates only begin once a frame at time 0 has been seen.
            if (interpolatedTime == 0 && !started) {
                started = true;
                if (listener != null) {
                    listener.onAnimationStart(this);
                }
            }
            if (started && !ended) {
                // Example: from 40 to 120 at interpolatedTime 0.5, delta is 40, so the height is
                // 80.
                int delta = (int) ((endHeight - startHeight) * interpolatedTime);
                int newHeight = startHeight + delta;
                targetParams.height = newHeight;
                target.requestLayout();
            }
            if (interpolatedTime == 1 && !ended) {
                ended = true;
                if (listener != null) {
                    listener.onAnimationEnd(this);
                }
            }
        }


        @Override
        public void setAnimationListener(AnimationListener listener) {
            this.listener = listener;
        }
    }
}
