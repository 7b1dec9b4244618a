package com.alrolix.baseutils.bean;

/**
 * An app language: its label and the setting value ("auto", "zh", "en").
 */
public class LanguageBean {
    private String label;
    private String param;
    private boolean select;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
