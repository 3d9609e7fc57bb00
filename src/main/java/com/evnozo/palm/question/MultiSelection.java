/*
 * Records one answer per question in a list, using -1 for unanswered. It turns the answered
 * questions into their chosen choices' result strings, in question order.
 */
package com.evnozo.palm.question;

import com.evnozo.palm.question.model.Choice;
import com.evnozo.palm.question.model.Question;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MultiSelection implements Selection {

    private final List<Question> questions;
    /**
     * Parallel to questions: the index is the question position and the value is the chosen choice
     * index, or -1.
     */
    private final int[] selections;

    private final int size;

    @Override
    public Object getItem(int i) {
        return getQuestion(i);
    }

    private MultiSelection(List<Question> questions) {
        this.questions = questions;
        size = questions.size();
        selections = new int[size];
        Arrays.fill(selections, -1);
    }

    public static Selection create(List<Question> questions) {
        return new MultiSelection(questions);
    }

    public Question getQuestion(int i) {
        return questions.get(i);
    }

    @Override
    public int size() {
        return questions.size();
    }

    @Override
    public void setChoice(int q, int c) {
        // c is stored as given. A negative c marks the question as unanswered again, because
        // getResults skips values below 0.
        selections[q] = c;
    }

    @Override
    public List<String> getResults() {
        List<String> results = new LinkedList<>();
        // For example, selections {2, -1, 0} yields two strings: choice 2 of question 0 and choice
        // 0 of question 2. With nothing answered, the list is empty.
        for (int q = 0; q < size; q++) {
            if (selections[q] >= 0) {
                Question question = questions.get(q);
                Choice[] choices = question.getChoices();
                String result = choices[selections[q]].getResult();
                results.add(result);
            }
        }
        return results;
    }

}
