/*
 * Wraps one QuestionReplyDetails object given to the constructor; the getter returns that same
 * reference, so changes made through it are seen by every holder.
 */
package com.selreza.www.baoxuexiapp.event.question;

import com.selreza.www.baoxuexiapp.model.question.QuestionReplyDetails;

public class QuestionReplyEidt {
    private QuestionReplyDetails updateReplyDetail;

    public QuestionReplyEidt(QuestionReplyDetails updateReplyDetail) {
        this.updateReplyDetail = updateReplyDetail;
    }

    public QuestionReplyDetails getUpdateReplyDetail() {
        return updateReplyDetail;
    }

    @Override
    public String toString() {
        // Embeds the wrapped object's own toString output, or the text null when null was passed
        // in.
        return "QuestionReplyEidt{" +
                "updateReplyDetail=" + updateReplyDetail +
                '}';
    }
}
