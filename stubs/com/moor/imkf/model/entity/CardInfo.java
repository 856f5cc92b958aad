// Stand-in for the 7moor customer-service SDK (7moor IM KF, a vendor AAR), which no registry here serves; written
// from the app's calls.
package com.moor.imkf.model.entity;

/**
 * The product card shown at the top of a customer-service chat.
 */
public class CardInfo {
    public final String icon;
    public final String title;
    public final String name;
    public final String content;
    public final String url;

    public CardInfo(String icon, String title, String name, String content, String url) {
        this.icon = icon;
        this.title = title;
        this.name = name;
        this.content = content;
        this.url = url;
    }
}
