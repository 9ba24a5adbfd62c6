package com.norvilio.EyeX.ProductPackage.userFeedback;

/**
 * One user review, from a Firestore "feedbacks" or "restActivityFeedback" document.
 * feedback and rating are package-visible: UserFeedbackAdapter reads them directly.
 */
public class FeedbackPOJO {
    private String name;
    String feedback;
    // star count, a number as a string
    String rating;

    public FeedbackPOJO() {
    }

    public String getName() {
        return name;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getRating() {
        return rating;
    }
}
