/*
 * Holds one FAQ entry as plain properties with no checks of its own. Until set, the string fields
 * are null and the int fields are 0. Nothing here orders entries by weight or checks the
 * evaluation value.
 */
package com.quanorix.android.game.sdk.css.network.bean;

/**
 * A FAQ entry: question, answer, weight, and the user's evaluation of the answer ("" while none).
 */
public class FaqBean {

    private int id;
    private String question;
    private String answer;
    private String evaluation;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
