/*
 * Contract implemented by MultiSelection and SingleSelection for showing items, recording choices
 * and collecting results.
 */
package com.evnozo.palm.question;

import java.util.List;

public interface Selection {

    int size();

    Object getItem(int i);

    void setChoice(int q, int c);

    List<String> getResults();

}
