/*
 * Pairs an event's overall comment rating, held as a float, with its list of comment entries, both
 * reached through plain getters and setters.
 */
package com.ralnotec.beaparty.parties.domains;

import java.util.List;

public class EventCommentDetailsBean {
    /*综合评分*/
    private float average_comment_rate;
    /*观众评论信息*/
    private List<EventCommentDetails> comments;

    public float getAverage_comment_rate() {
        return average_comment_rate;
    }

    public void setAverage_comment_rate(float average_comment_rate) {
        this.average_comment_rate = average_comment_rate;
    }

    /**
     * Returns the stored list itself, not a copy; it stays null until set.
     */
    public List<EventCommentDetails> getComments() {
        return comments;
    }

    public void setComments(List<EventCommentDetails> comments) {
        this.comments = comments;
    }
}
