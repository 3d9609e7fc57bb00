/*
 * Immutable pair of a line drawable and its title. Every instance also carries the same common
 * palm drawable.
 */
package com.evnozo.palm.question.model;

import com.evnozo.palm.R;

public class LineInfo {

	public final int commonImage = R.drawable.img_palm_common1;
	public final int lineImage;
	public final String title;

	public LineInfo(int lineImage, String title) {
		this.lineImage = lineImage;
		this.title = title;
	}

}
