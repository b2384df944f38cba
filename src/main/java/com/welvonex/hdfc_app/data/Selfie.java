/*
 * Holds one selfie entry: a name, a file name, a gallery id and three like-related strings.
 * DBHelper stores these in its Selfie table and returns them in insertion order.
 */
package com.welvonex.hdfc_app.data;

public class Selfie {
	private String name;
	private String file_name;
	/**
	 * A column named like an SQL keyword. It works only because DBHelper quotes column names.
	 */
	private String like;
	private String total_likes;
	private String like_count;
	private String selfie_gallery_id;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
	public String getLike() { return like; }
	public void setLike(String like) { this.like = like; }
	public String getTotal_likes() { return total_likes; }
	public void setTotal_likes(String total_likes) { this.total_likes = total_likes; }
	/**
	 * like_count has no getter, yet DBHelper still saves and restores it by reading the field
	 * directly.
	 */
	public void setLike_count(String like_count) { this.like_count = like_count; }
	public String getSelfie_gallery_id() { return selfie_gallery_id; }
	public void setSelfie_gallery_id(String selfie_gallery_id) { this.selfie_gallery_id = selfie_gallery_id; }
}
