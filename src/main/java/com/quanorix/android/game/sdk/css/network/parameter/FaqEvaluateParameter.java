/*
 * Carries a FAQ id and an evaluation string for rating one FAQ entry; the setters store values
 * unchanged.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

public class FaqEvaluateParameter {


    /**
     * FAQ id
     */
    private int mFaqId;

    /**
     * USEFUL	有用
     * USELESS	无用
     */
    private String mEvaluation;

    public int getFaqId() {
        return mFaqId;
    }

    public void setFaqId(int faqId) {
        mFaqId = faqId;
    }

    public String getEvaluation() {
        return mEvaluation;
    }

    /**
     * Accepts any string; Evaluation.USEFUL.name() yields "USEFUL", which is one way to fill it
     * from the enum.
     */
    public void setEvaluation(String evaluation) {
        mEvaluation = evaluation;
    }

    @Override
    public String toString() {
        return "FaqEvaluateParameter{" +
                "mFaqId=" + mFaqId +
                ", mEvaluation='" + mEvaluation + '\'' +
                '}';
    }

    public enum Evaluation{
        USEFUL, USELESS
    }
}
