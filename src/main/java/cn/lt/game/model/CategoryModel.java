/*
 * JSON shape of the categories page. Only CategoryCats crosses a Parcel, and it writes its tags
 * field by field because Tags is not Parcelable. CateoryHot travels as Serializable.
 */
package cn.lt.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The categories page: {"data":{"cats":[...],"hot":[...]}}. */
public class CategoryModel {

	public Data data;

	public static class Data {
		public List<CategoryCats> cats;
		/** The hot category tiles at the top of the page. */
		public List<CateoryHot> hot;
	}

	/** A category with its tags; passed to the result page in a Bundle. */
	public static class CategoryCats implements Parcelable {
		public int id;
		public String title;
		public String image;
		public List<Tags> tags;

		public CategoryCats() {
		}

		/**
		 * Reads in exactly the order writeToParcel writes: id, title, image, the tag count, then
		 * each tag's id and title. Changing one side without the other garbles every later field.
		 */
		protected CategoryCats(Parcel in) {
			id = in.readInt();
			title = in.readString();
			image = in.readString();
			int size = in.readInt();
			// -1 marks a null list, so null and empty survive separately: -1 gives null and 0
			// gives an empty list.
			if (size >= 0) {
				tags = new ArrayList<Tags>();
				for (int i = 0; i < size; i++) {
					Tags tag = new Tags();
					tag.id = in.readInt();
					tag.title = in.readString();
					tags.add(tag);
				}
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(title);
			dest.writeString(image);
			// The count written first tells the reader how many id and title pairs follow.
			if (tags == null) {
				dest.writeInt(-1);
			} else {
				dest.writeInt(tags.size());
				for (Tags tag : tags) {
					dest.writeInt(tag.id);
					dest.writeString(tag.title);
				}
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<CategoryCats> CREATOR = new Creator<CategoryCats>() {
			@Override
			public CategoryCats createFromParcel(Parcel in) {
				return new CategoryCats(in);
			}

			@Override
			public CategoryCats[] newArray(int size) {
				return new CategoryCats[size];
			}
		};
	}

	/** A tag of a category. */
	public static class Tags {
		public int id;
		public String title;
	}

	/** A hot category tile; the colour comes without "#". */
	public static class CateoryHot implements Serializable {
		private static final long serialVersionUID = 1L;
		/** The hot category's id. */
		public int id;
		public String title, image, color;
	}
}
