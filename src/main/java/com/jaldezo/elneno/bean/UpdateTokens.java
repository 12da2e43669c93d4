/*
 * Carries comid, account, passwd and a list of Token entries through plain accessors. getList and
 * setList use the raw ArrayList type, so element types are not checked at compile time.
 */
package com.jaldezo.elneno.bean;

import java.util.ArrayList;

public class UpdateTokens {
	
	String comid;
	String account;
	String passwd;
	ArrayList<Token> list;
	public String getAccount() {
		return account;
	}
	public String getComid() {
		return comid;
	}
	public ArrayList getList() {
		return list;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setComid(String comid) {
		this.comid = comid;
	}
	public void setList(ArrayList list) {
		this.list = list;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
	

}
