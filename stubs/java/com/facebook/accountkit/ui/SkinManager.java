package com.facebook.accountkit.ui;

// Stand-in for Account Kit's SkinManager: a skin, colour, background image and tint for the login
// screen, kept as given.

public class SkinManager implements UIManager {

    public enum Skin {
        CLASSIC, CONTEMPORARY, TRANSLUCENT
    }

    public enum Tint {
        WHITE, BLACK
    }

    private final LoginType loginType;
    private final Skin skin;
    private final int primaryColor;
    private final int backgroundImage;
    private final Tint tint;
    private final double tintIntensity;

    public SkinManager(LoginType loginType, Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
        this.loginType = loginType;
        this.skin = skin;
        this.primaryColor = primaryColor;
        this.backgroundImage = backgroundImage;
        this.tint = tint;
        this.tintIntensity = tintIntensity;
    }
}
