/*
 * Describes the target of a post's card. id and type name the linked object, and of the six part
 * fields the one matching type holds what the card shows. Nothing here reads type or checks that
 * the matching part is set, so code that picks a part by type must null-check it. House, News,
 * Agent and Topic each hold only the few display fields of their card, and Streaming inherits
 * every field of News. The card and its nested classes implement Serializable, so a card can be
 * serialized inside a FeedBean.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * What a post links to (its card): type and id of the linked object, and the one part below that
 * matches the type.
 */
public class FeedContentBean implements Serializable {
    private String id;
    /**
     * Chooses which part field is filled; it is kept as text and is never compared here.
     */
    private String type;
    private House house;
    private News news;
    private Agent agent;
    private Streaming streaming;
    private Topic topic;
    /**
     * The car part uses the car list type, not a card class of its own.
     */
    private CarListBean motor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public House getHouse() {
        return house;
    }

    public void setHouse(House house) {
        this.house = house;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Streaming getStreaming() {
        return streaming;
    }

    public void setStreaming(Streaming streaming) {
        this.streaming = streaming;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public CarListBean getMotor() {
        return motor;
    }

    public void setMotor(CarListBean motor) {
        this.motor = motor;
    }

    /**
     * House card: price text ready to show, address text and one image.
     */
    public static class House implements Serializable {
        private String price_label;
        private String address;
        private String image;

        public String getPrice_label() {
            return price_label;
        }

        public void setPrice_label(String price_label) {
            this.price_label = price_label;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * News card fields. Streaming inherits all three, so any change here also changes live-stream
     * cards.
     */
    public static class News implements Serializable {
        private String subject;
        private String brief;
        private String cover_image;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }

    /**
     * Agent card with one name field, unlike FeedAgentBean, which keeps first and last name apart.
     */
    public static class Agent implements Serializable {
        private String name;
        private String job_title;
        private String icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /** A live stream's card: the same fields as a news card. */
    public static class Streaming extends News {
    }

    /**
     * Topic card: the same fields as News, with description in the place of brief.
     */
    public static class Topic implements Serializable {
        private String subject;
        /**
         * HTML.
         */
        private String description;
        private String cover_image;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
