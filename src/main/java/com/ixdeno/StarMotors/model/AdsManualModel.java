package com.ixdeno.StarMotors.model;

import java.io.Serializable;

/**
 * One manual ad: an image or, when the image is empty, a video URL, the link opened on tap and the
 * end date as "dd-MM-yyyy".
 */
public class AdsManualModel implements Serializable{
	/**
	 * Every field starts as an empty string rather than null. An empty image is what selects the
	 * video.
	 */
	String image = "", video = "", link = "", endDate = "";
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
