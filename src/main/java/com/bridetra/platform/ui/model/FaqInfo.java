/*
 * Holds one question title, set in the constructor and read through getTitle.
 */
package com.bridetra.platform.ui.model;

/**
 * A common question's title.
 */
public class FaqInfo {

    private String title;

    public FaqInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
