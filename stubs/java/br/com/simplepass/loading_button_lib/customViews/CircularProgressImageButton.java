package br.com.simplepass.loading_button_lib.customViews;

// Stand-in for the loading-button library's CircularProgressImageButton: an ImageButton that is
// disabled and half transparent while its loading animation runs, and back to normal when reverted.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CircularProgressImageButton extends ImageButton {

    public CircularProgressImageButton(Context context) {
        super(context);
    }

    public CircularProgressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        setEnabled(false);
        setAlpha(0.5f);
    }

    public void revertAnimation() {
        setEnabled(true);
        setAlpha(1f);
    }
}
