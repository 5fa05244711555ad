/*
 * Names the kinds of play list, each with a numeric type from 1 to 7 and a Chinese display name.
 */
package com.altemex.karrobot.customer1.model;

public enum PlayListEnum {
	DEFAULT(1, "默认列表"),
	CATALOG(2,"目录列表"),
	COLLECTION(3,"收藏列表"),
	HISTORY(4,"历史记录列表"),
	ALBUM(5,"专辑列表"),
    SDCARD(6,"SD卡列表"),
    SEARCH(7,"播放搜索列表");
	private int type;
	private String name;
	PlayListEnum(int type,String name){
		this.type = type;
		this.name = name;
	}
	public int getType() {
		return type;
	}
	/**
	 * Enum constants are shared for the whole process, so these setters change the type or name
	 * seen by every user of that constant.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
