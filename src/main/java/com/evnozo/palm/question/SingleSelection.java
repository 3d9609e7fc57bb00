/*
 * Wraps a single Exam as the only item and remembers one chosen index. The question index is
 * ignored throughout.
 */
package com.evnozo.palm.question;

import com.evnozo.palm.question.model.Choice;
import com.evnozo.palm.question.model.Exam;

import java.util.ArrayList;
import java.util.List;

public class SingleSelection implements Selection {

    private Exam exam;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int selected = -1;

    @Override
    public Object getItem(int i) {
        return getExam(i);
    }

    private SingleSelection(Exam exam) {
        this.exam = exam;
    }

    public static Selection create(Exam exam) {
        return new SingleSelection(exam);
    }

    /**
     * q is ignored, so every index returns the same exam.
     */
    public Exam getExam(int q) {
        return exam;
    }

    @Override
    public void setChoice(int q, int c) {
        // q is ignored, and each call replaces the earlier choice.
        selected = c;
    }

    @Override
    public List<String> getResults() {
        List<String> results = new ArrayList<>();
        // Returns null rather than an empty list when nothing is chosen, unlike MultiSelection.
        if (selected < 0) {
            return null;
        } else {
            Choice[] choices = exam.getChoices();
            String result = choices[selected].getResult();
            results.add(result);
            return results;
        }
    }

    @Override
    public int size() {
        return 1;
    }

}
