/*
 * Carries one advertisement record as six fields, set either all at once through the constructor
 * or one by one through the setters.
 */
package com.jaldezo.elneno.bean;

public class AdBean {

	private String adtype;
	private Long id;
	private String img_url;
	private String pname;
	private String product_url;
	private String status;

	/**
	 * Parameters run id, pname, img_url, product_url, adtype, status, which is not the field
	 * declaration order, so positional callers must follow this list.
	 */
	public AdBean(Long id, String pname, String img_url,
			String product_url, String adtype,String status) {
		super();
		this.id = id;
		this.pname = pname;
		this.img_url = img_url;
		this.product_url = product_url;
		this.adtype = adtype;
		this.status = status;
	}

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public AdBean() {
		super();
	}

	public String getAdtype() {
		return adtype;
	}

	public Long getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getPname() {
		return pname;
	}
	public String getProduct_url() {
		return product_url;
	}

	public String getStatus() {
		return status;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public void setStatus(String status) {
		this.status = status;
	}


}
