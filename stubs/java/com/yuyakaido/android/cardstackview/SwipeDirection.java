package com.yuyakaido.android.cardstackview;

// Stand-in for CardStackView 1.x's SwipeDirection: the way a card left the stack.

public enum SwipeDirection {
    Left, Right, Top, Bottom
}
