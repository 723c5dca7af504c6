package com.wm.priberix.views.homepage.adapter.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One entry of the user's shopping list (a ware name to buy), kept on the device. LitePal maps the
 * fields to table columns; id is the row's id.
 */
public class ShoppingHistory extends LitePalSupport {

    private long id;
    private String title;

    public ShoppingHistory() {
    }

    public ShoppingHistory(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
