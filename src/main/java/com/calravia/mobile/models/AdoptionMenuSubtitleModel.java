package com.calravia.mobile.models;

/**
 * A row of the adoption menu: a drawable name, a title and the fragment class name it opens.
 */
public class AdoptionMenuSubtitleModel {
    private String icon;
    private String title;
    private String viewFrg;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getViewFrg() {
        return viewFrg;
    }
}
