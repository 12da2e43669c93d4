/*
 * Holds an account name with a Long id. Two constructors let an instance be built whole, or built
 * empty and then filled through the setters.
 */
package com.jaldezo.elneno.greendao.bean;

/**
 * One account kept on this phone for the account list; id is the database key.
 */
public class AccountInfo {

    private Long id;
    private String name;

    public AccountInfo(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public AccountInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
