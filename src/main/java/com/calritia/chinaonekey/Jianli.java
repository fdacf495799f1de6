/*
 * Holds app-wide static state (picture and video lists, a document list, a bitmap, a path, a file
 * and a string) that any class can read or replace directly.
 */
package com.calritia.chinaonekey;

import android.graphics.Bitmap;

import com.calritia.chinaonekey.entity.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Jianli {
	public static List<Map<String, String>> list_picture;
	public static List<Map<String, String>> list_vedio;
	public static ArrayList<Document> docList = new ArrayList<Document>();
	public static Bitmap bitVideo;
	public static String filePath;
	public static File temp;
	public static String le;
	
}
