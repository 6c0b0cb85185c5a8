/*
 * One row of a chat-style consultation list that mixes several item layouts. A multi-item adapter
 * reads getItemType to choose the layout, and reads isLeft to choose which side the row sits on. A
 * row carries either plain text or one of the ask, disease, image or patient payloads.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Several fields are public and also have getters and setters, so code may read them directly and
 * bypass the image getters' null handling.
 */
public class QuickConsultBean implements MultiItemEntity {
    /**
     * Rows default to the left side. Call setLeft(false) for right-side rows.
     */
    public boolean isLeft = true;
    private int ItemType;
    private boolean isShowImage;
    private String leftImage;
    private String rightImage;
    public boolean isConfidential = false;
    //文本消息
    public String textContent;
    public AskBean ask;
    public DiseaseBean disease;
    public ImgBean img;
    public PatientBean patient;

    /**
     * Returns an empty string in place of null, so callers can pass the result on without a null
     * check. getRightImage does the same.
     */
    public String getLeftImage() {
        return leftImage == null ? "" : leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getRightImage() {
        return rightImage == null ? "" : rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    public boolean isConfidential() {
        return isConfidential;
    }

    public void setConfidential(boolean confidential) {
        isConfidential = confidential;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    /**
     * Returns whatever setItemType stored, which is 0 if it was never set. The value must match a
     * type the adapter has registered.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public AskBean getAsk() {
        return ask;
    }

    public void setAsk(AskBean ask) {
        this.ask = ask;
    }

    public DiseaseBean getDisease() {
        return disease;
    }

    public void setDisease(DiseaseBean disease) {
        this.disease = disease;
    }

    public ImgBean getImg() {
        return img;
    }

    public void setImg(ImgBean img) {
        this.img = img;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }


}
