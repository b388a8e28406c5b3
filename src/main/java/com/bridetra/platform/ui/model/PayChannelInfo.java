package com.bridetra.platform.ui.model;

/**
 * A pay channel: id, name, icon drawable id and discount (null or "" when none).
 */
public class PayChannelInfo {

    /**
     * DKPaycenterActivity numbers channels from 1 and gets this id back from the clicked card's
     * view id.
     */
    private int id;
    private String name;
    private int iconResId;
    private String discount;

    public PayChannelInfo(int id, String name, int iconResId, String discount) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.discount = discount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getDiscount() {
        return discount;
    }
}
