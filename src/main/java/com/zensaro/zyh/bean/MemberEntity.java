/*
 * Holds the signed-in member's profile as one mutable object. token and user_id have getters only,
 * so only deserialization sets them. The profile fields and the five APP_* flags have setters for
 * local updates.
 */
package com.zensaro.zyh.bean;

/** user/login's data.userinfo, kept by SessionUtils; passWord, city and the APP_* prompt flags are client side */
public class MemberEntity {
    private String token;
    private int user_id;
    private String mobile;
    private String passWord;
    private String nickname;
    private String avatar;
    /**
     * score is a string, so arithmetic on it needs parsing first.
     */
    private String score;
    private String agent;
    private String city;
    /**
     * The five flags start true whenever the object is constructed, so a new entity has every flag
     * on until a setter turns one off.
     */
    private boolean APP_CALL = true;
    private boolean APP_XQ = true;
    private boolean APP_XJ = true;
    private boolean APP_Img = true;
    private boolean APP_DW = true;

    public String getToken() { return token; }
    public int getUser_id() { return user_id; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPassWord() { return passWord; }
    public void setPassWord(String passWord) { this.passWord = passWord; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getAgent() { return agent; }
    public void setAgent(String agent) { this.agent = agent; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public boolean isAPP_CALL() { return APP_CALL; }
    public void setAPP_CALL(boolean APP_CALL) { this.APP_CALL = APP_CALL; }
    public boolean isAPP_XQ() { return APP_XQ; }
    public void setAPP_XQ(boolean APP_XQ) { this.APP_XQ = APP_XQ; }
    public boolean isAPP_XJ() { return APP_XJ; }
    public void setAPP_XJ(boolean APP_XJ) { this.APP_XJ = APP_XJ; }
    public boolean isAPP_Img() { return APP_Img; }
    public void setAPP_Img(boolean APP_Img) { this.APP_Img = APP_Img; }
    public boolean isAPP_DW() { return APP_DW; }
    public void setAPP_DW(boolean APP_DW) { this.APP_DW = APP_DW; }
}
