/*
 * Plain holder for a share's title, icon, content and link.
 */
package com.valvinor.texas.vo;

public class TexasShareObject {
	public String shareTitle;
	public String shareIcon;
	public String shareContent;
	public String shareUrl;
}
