/*
 * Holds a chapter row's title view and subtitle, kept in the row's tag.
 */
package com.valnetix.exam.kemu3;

import android.widget.TextView;

final class ChapterViewHolder {
	TextView titleView;
	String subtitle;
}
