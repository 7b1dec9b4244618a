package com.alrolix.baseutils.aac;

/**
 * State holder posted to the observers. state must be one of the AlrolixState values to trigger
 * any callback. data holds the raw response text and bean the parsed object. dataSize reaches
 * AlrolixPageObserver only.
 */
public class AlrolixCallBack<T> {

    private int state;
    private String message;
    private String data;
    private String dataSize;
    private T bean;

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
