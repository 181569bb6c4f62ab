package com.pelrovo.picturesmsandemoticons;

import java.util.ArrayList;

/**
 * Lists shared between the picture screens. Callers replace them with the lists that the database
 * methods return.
 */
public class Constants {
	public static ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
	public static ArrayList<CategoryImages> cat_list = new ArrayList<CategoryImages>();
	public static ArrayList<String> delList = new ArrayList<String>();
}
