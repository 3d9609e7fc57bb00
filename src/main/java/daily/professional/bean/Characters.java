/*
 * Plain holder for a list of CharactersContent cards; the list is null until assigned.
 */
package daily.professional.bean;

import java.util.ArrayList;

public class Characters {
    public ArrayList<CharactersContent> card;
}
