/*
 * Holds app-wide state in public static fields that any class can read and reassign. Nothing here
 * guards concurrent access, and the values last only while the process does.
 */
package com.zentalix.rock.gdtraffic.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStaticData {

	public static boolean isInitSelectContactDatas=false;
    public static boolean isChangeCity=false;
    public static boolean isDefaultUser=true;
	public static boolean isThirdAPP=false;//第三方应用登陆进来
	public static ArrayList<HashMap<String, Object>> mobileclientcfgs_four=new ArrayList<HashMap<String,Object>>();
	public static List<HashMap<String, String>> cityNameList=new ArrayList<HashMap<String, String>>();
	/**
	 * These start empty, so readers get an empty string until some code assigns them.
	 */
	public static String currentId="";
	public static String curClassName="";
	
	public static String START_TOTAL="START_TOTAL";
	public static String IS_POSITION_CITY="IS_POSITION_CITY";//判断是否是定位的城市
	public static String SMS_CONTENT="";
	
	public static String third_login_Account="";//第三方登陆，手机号
	
}
