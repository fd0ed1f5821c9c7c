package com.calravia.mobile.models;

import java.util.List;

/**
 * A section of the adoption menu: its title and its rows.
 */
public class AdoptionMenuTitleModel {
    private String title;
    private List<AdoptionMenuSubtitleModel> subtitle;

    public String getTitle() {
        return title;
    }

    public List<AdoptionMenuSubtitleModel> getSubtitle() {
        return subtitle;
    }
}
