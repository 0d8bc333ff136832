/*
 * Holds the three values of one server-made payment order: its order id, its extension and its
 * notify URL, all fixed by the constructor.
 */
package com.belvitec.gather.order;

/**
 * An order the server made for a third-party channel payment (pm.php get_oi).
 */
public class Order {
    private String order;
    private String extension;
    private String notifyUrl;

    public Order(String order, String extension, String notifyUrl) {
        this.order = order;
        this.extension = extension;
        this.notifyUrl = notifyUrl;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
