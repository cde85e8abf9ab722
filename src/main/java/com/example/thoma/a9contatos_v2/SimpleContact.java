package com.example.thoma.a9contatos_v2;

import java.io.Serializable;

/**
 * One phone number of one contact: the id of its data row, the contact's name and the number.
 * Lists of these go between screens as Intent extras and into the backup file.
 */
public class SimpleContact implements Serializable {

    private String id;
    private String name;
    private String phoneNumber;
    private boolean selected = false;

    public SimpleContact(String id, String name, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
