/*
 * Carries a user's six profile strings as a mutable bean posted on the event bus. The no-argument
 * constructor leaves every field null, and the full constructor fills all six at once. Listeners
 * read the fields through the getters, and a poster may change any field with the setters before
 * posting.
 */
package com.priberix.framework.module.event;

/**
 * The signed-in user's details changed (all empty: no user).
 */
public class SetUserInfoModuleEvent extends BaseEvent {
    private String id;
    private String nickName;
    private String phone;
    private String email;
    private String iconImage;
    private String realName;

    /**
     * Every field stays null until a setter is called.
     */
    public SetUserInfoModuleEvent() {
    }

    /**
     * The arguments are all strings, so passing them out of the order id, nickName, phone, email,
     * iconImage, realName still compiles and silently fills the wrong fields.
     */
    public SetUserInfoModuleEvent(String id, String nickName, String phone, String email, String iconImage, String realName) {
        this.id = id;
        this.nickName = nickName;
        this.phone = phone;
        this.email = email;
        this.iconImage = iconImage;
        this.realName = realName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
