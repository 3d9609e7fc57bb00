/*
 * Gson-mapped holder for a single content string, with an explicit empty constructor.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class Match {

	@SerializedName("content")
	public String content;

	public Match() {
	}

}
