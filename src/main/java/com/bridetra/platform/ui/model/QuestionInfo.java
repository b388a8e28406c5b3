package com.bridetra.platform.ui.model;

/**
 * A question the user asked: title, time, status and the reply (null or "" when none).
 */
public class QuestionInfo {

    private String title;
    private String time;
    /**
     * Kept as text as given; this class fixes no set of status values.
     */
    private String status;
    /**
     * Readers must treat both null and empty as no reply.
     */
    private String reply;

    public QuestionInfo(String title, String time, String status, String reply) {
        this.title = title;
        this.time = time;
        this.status = status;
        this.reply = reply;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getReply() {
        return reply;
    }
}
