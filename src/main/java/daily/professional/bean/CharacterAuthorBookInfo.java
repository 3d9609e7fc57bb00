package daily.professional.bean;

/**
 * One paid-reading offer listed in the author row of the characteristics cards.
 */
public class CharacterAuthorBookInfo {

	public String title;
	public String price;
	public String url;

	public CharacterAuthorBookInfo(String title, String price, String url) {
		this.title = title;
		this.price = price;
		this.url = url;
	}

}
