/*
 * Holds a Long _id alongside a String id, a model string and an ad_url string. The four-argument
 * constructor sets all four in that order, and the no-argument constructor leaves each one null.
 */
package com.jaldezo.elneno.bean;

public class ProductAdBean {

    /**
     * _id and id are separate fields of different types. get_id returns the Long and getId returns
     * the String, so the two are easy to mix up when editing.
     */
    private Long _id;

    private String id;

    private String model;

    private String ad_url;

    public ProductAdBean(Long _id, String id, String model, String ad_url) {
        this._id = _id;
        this.id = id;
        this.model = model;
        this.ad_url = ad_url;
    }

    public ProductAdBean() {
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public Long get_id() {
        return _id;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
