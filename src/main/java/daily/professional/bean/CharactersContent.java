/*
 * Plain holder for one card's title text and body text.
 */
package daily.professional.bean;

public class CharactersContent {
    public String title;
    public String content;
}
