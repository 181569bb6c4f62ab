/*
 * Holds one category record: its id, its text, a language id and an on_top integer. Each field is
 * read and written only through a plain getter and setter.
 */
package com.pelrovo.picturesmsandemoticons;

public class Category {
	private int cat_id;
	private String category;
	private int lang_id;
	private int on_top;
	public int getOn_top() {
		return on_top;
	}
	public void setOn_top(int on_top) {
		this.on_top = on_top;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public int getLang_id() {
		return lang_id;
	}
	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
}
