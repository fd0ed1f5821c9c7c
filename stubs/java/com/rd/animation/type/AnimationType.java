package com.rd.animation.type;

// Stand-in for PageIndicatorView's AnimationType: how the selected dot moves (kept, not animated).

public enum AnimationType {
    NONE, WORM
}
