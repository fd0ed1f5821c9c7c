/*
 * Dragging here swipes only left or right, and onCardReversed is never called because there is no
 * reverse; the library can also swipe up and down and reverse the last swipe. The stack is rebuilt
 * from the adapter on every swipe and data change. At most three cards are built, a number the
 * library lets the layout set.
 */
package com.yuyakaido.android.cardstackview;

// Stand-in for CardStackView 1.x (yuyakaido): shows the adapter's cards from the top index as a
// stack. A swipe (by swipe(...) or by dragging the top card past a quarter of the width) removes
// the top card when its animation ends, moves the top index on, shows the next card and reports
// the direction. A change of the adapter's data starts the stack again from its first item.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.CardContainerView;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;

    private BaseAdapter adapter;
    private CardEventListener cardEventListener;
    private int topIndex = 0;
    private float downX, downY;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            topIndex = 0;
            loadCards();
        }
    };

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        topIndex = 0;
        loadCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.cardEventListener = listener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public CardContainerView getTopView() {
        return getChildCount() == 0 ? null : (CardContainerView) getChildAt(getChildCount() - 1);
    }

    public void swipe(final SwipeDirection direction, AnimatorSet cardAnimationSet, AnimatorSet overlayAnimationSet) {
        if (getTopView() == null) {
            return;
        }
        cardAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSwiped(direction);
            }
        });
        cardAnimationSet.start();
        overlayAnimationSet.start();
    }

    private void onSwiped(SwipeDirection direction) {
        topIndex++;
        loadCards();
        if (cardEventListener != null) {
            cardEventListener.onCardSwiped(direction);
        }
    }

    private void loadCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int last = Math.min(topIndex + VISIBLE_COUNT, adapter.getCount()) - 1;
        float step = 8 * getResources().getDisplayMetrics().density;
        for (int i = last; i >= topIndex; i--) {
            CardContainerView card = new CardContainerView(getContext());
            card.getContentContainer().addView(adapter.getView(i, null, card.getContentContainer()));
            card.setTranslationY((i - topIndex) * step);
            card.setScaleX(1f - 0.03f * (i - topIndex));
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        CardContainerView top = getTopView();
        if (top != null) {
            top.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onTopCardTouch(v, event);
                }
            });
        }
    }

    private boolean onTopCardTouch(final View card, MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                if (cardEventListener != null) {
                    cardEventListener.onCardDragging(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > getWidth() / 4f) {
                    final SwipeDirection direction = dx > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                    card.animate().translationX(Math.signum(dx) * 2 * getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            onSwiped(direction);
                        }
                    });
                } else {
                    card.animate().translationX(0).translationY(0).setDuration(200).setListener(null);
                    if (cardEventListener != null) {
                        if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                            cardEventListener.onCardClicked(topIndex);
                        } else {
                            cardEventListener.onCardMovedToOrigin();
                        }
                    }
                }
                return true;
        }
        return false;
    }
}
