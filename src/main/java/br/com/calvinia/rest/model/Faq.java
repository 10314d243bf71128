/*
 * Holds one question and its answer as strings, read under the JSON keys "question" and "answer",
 * with no logic or validation.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;

public class Faq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String question;

    private String answer;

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
}
