package com.Live.Wallpaper3DButterflyLiveWallpaper;

/**
 * 推广类
 */
public class Popularize {
	/**
	 * Fields start as empty strings, so a getter returns "" rather than null for any field never
	 * set.
	 */
	private String _apptitle = "";
	private String _appid = "";
	private String _appmore = "";

	/**
	 * 取得推广应用的标题
	 * @return 推广应用的标题
	 */
	public String getAppTitle(){
		return this._apptitle;
	}

	/**
	 * 取得推广应用的ID
	 * @return 推广应用的ID
	 */
	public String getAppID(){
		return this._appid;
	}


	/**
	 * 取得推广应用的更多信息
	 * @return 推广应用的更多信息
	 */
	public String getAppMore(){
		return this._appmore;
	}
	
	/**
	 * 设定推广应用的标题
	 * @param apptitle 推广应用的标题
	 */
	public void setAppTitle(String apptitle){
		this._apptitle = apptitle;
	}

	/**
	 * 设定推广应用的ID
	 * @param appid 推广应用的ID
	 */
	public void setAppID(String appid){
		this._appid = appid;
	}

	/**
	 * 设定推广应用的更多信息
	 * @param appmore 推广应用的更多信息
	 */
	public void setAppMore(String appmore){
		this._appmore = appmore;
	}


}//end Popularize
