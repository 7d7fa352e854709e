/*
 * Builds the fixed list of 25 regions for AreaActivity, where each RegionEntry pairs a drawable
 * with the fully qualified name of a region class. Entries are reached by position, so the order
 * of the add calls fixes each region's index.
 */
package com.valnetix.exam.kemu3;

import com.valnetix.exam.kemu3.region.Anhui;
import com.valnetix.exam.kemu3.region.Beijing;
import com.valnetix.exam.kemu3.region.Chengdu;
import com.valnetix.exam.kemu3.region.China;
import com.valnetix.exam.kemu3.region.Chongqing;
import com.valnetix.exam.kemu3.region.Guangdong;
import com.valnetix.exam.kemu3.region.Guangzhou;
import com.valnetix.exam.kemu3.region.Hangzhou;
import com.valnetix.exam.kemu3.region.Hebei;
import com.valnetix.exam.kemu3.region.Heilongjiang;
import com.valnetix.exam.kemu3.region.Henan;
import com.valnetix.exam.kemu3.region.InnerMongolia;
import com.valnetix.exam.kemu3.region.Jiangsu;
import com.valnetix.exam.kemu3.region.Liaoning;
import com.valnetix.exam.kemu3.region.Nanjing;
import com.valnetix.exam.kemu3.region.Ningxia;
import com.valnetix.exam.kemu3.region.RegionEntry;
import com.valnetix.exam.kemu3.region.Shandong;
import com.valnetix.exam.kemu3.region.Shanghai;
import com.valnetix.exam.kemu3.region.Shanxi;
import com.valnetix.exam.kemu3.region.ShanxiSecond;
import com.valnetix.exam.kemu3.region.Shenzhen;
import com.valnetix.exam.kemu3.region.Sichuan;
import com.valnetix.exam.kemu3.region.Tianjin;
import com.valnetix.exam.kemu3.region.Wuhan;
import com.valnetix.exam.kemu3.region.Zhejiang;

import java.util.ArrayList;

/**
 * Extends ArrayList so the entries live in the list itself; the constructor fills it, and nothing
 * in this class adds or removes entries afterwards.
 */
final class GalleryItemList extends ArrayList<RegionEntry> {
	/**
	 * Kept as a reference to the owning activity; the constructor reads nothing from it.
	 */
	final AreaActivity activity;

	GalleryItemList(AreaActivity areaActivity) {
		activity = areaActivity;
		// China is index 0; img1 to img25 follow list order one to one, and getName() yields names
		// like "com.valnetix.exam.kemu3.region.China".
		add(new RegionEntry(R.drawable.img1, China.class.getName()));
		// Names come from class literals, so renaming or moving a region class changes the stored
		// string while the build still succeeds.
		add(new RegionEntry(R.drawable.img2, Beijing.class.getName()));
		add(new RegionEntry(R.drawable.img3, Shanghai.class.getName()));
		add(new RegionEntry(R.drawable.img4, Guangzhou.class.getName()));
		add(new RegionEntry(R.drawable.img5, Shenzhen.class.getName()));
		add(new RegionEntry(R.drawable.img6, Nanjing.class.getName()));
		add(new RegionEntry(R.drawable.img7, Hangzhou.class.getName()));
		add(new RegionEntry(R.drawable.img8, Chengdu.class.getName()));
		add(new RegionEntry(R.drawable.img9, Chongqing.class.getName()));
		add(new RegionEntry(R.drawable.img10, Tianjin.class.getName()));
		add(new RegionEntry(R.drawable.img11, Wuhan.class.getName()));
		add(new RegionEntry(R.drawable.img12, Jiangsu.class.getName()));
		add(new RegionEntry(R.drawable.img13, Sichuan.class.getName()));
		add(new RegionEntry(R.drawable.img14, Guangdong.class.getName()));
		add(new RegionEntry(R.drawable.img15, Shandong.class.getName()));
		// ShanxiSecond and Shanxi are separate classes, at indexes 15 and 21.
		add(new RegionEntry(R.drawable.img16, ShanxiSecond.class.getName()));
		add(new RegionEntry(R.drawable.img17, Hebei.class.getName()));
		add(new RegionEntry(R.drawable.img18, Heilongjiang.class.getName()));
		add(new RegionEntry(R.drawable.img19, Zhejiang.class.getName()));
		add(new RegionEntry(R.drawable.img20, Anhui.class.getName()));
		add(new RegionEntry(R.drawable.img21, Ningxia.class.getName()));
		add(new RegionEntry(R.drawable.img22, Shanxi.class.getName()));
		add(new RegionEntry(R.drawable.img23, Liaoning.class.getName()));
		add(new RegionEntry(R.drawable.img24, Henan.class.getName()));
		// InnerMongolia is the last entry, at index 24; a region appended after it would become
		// index 25.
		add(new RegionEntry(R.drawable.img25, InnerMongolia.class.getName()));
	}
}
