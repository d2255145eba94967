/*
 * Collects string keys and action values for server requests, timing numbers, and a few mutable
 * static fields that act as process-wide shared state. Requests are described by the ACTION key
 * paired with one ACTION_* value, alongside parameter keys such as CATID, PROJECTID or NAME. The
 * non-final fields are shared by all code in the process and hold whatever was last assigned.
 */
package com.brasario.mobile.util;

import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.ProjectItem;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	
	public static final String ACTION="action";
	public static final String ACTION_GET_INDEX="get_index";
	public static final String CATID="catid";//分类ID
	public static final String PROJECTID="projectid";//项目ID
	
	/**
	 * Not final despite its upper-case name: it starts empty and any code may reassign it.
	 */
	public static  String FUNDS="";
	public static final String ID="id";
	
	/***自动轮询*/
	public static final int ROLL=108;
	public static final int ROLL_DELAY=4000;
	/** 连接超时时间 */
	public static final int TIMEOUT = 10000; 
	/**
	 * Mutable counter starting at zero and shared across the whole process.
	 */
	public static int TIMES = 0;
	public static String TAG="3158";
	
	/**
	 * Created once when the class loads and shared by every caller. They are plain ArrayLists, so
	 * callers on several threads must coordinate their access.
	 */
	public static List<ProjectItem> projectlist=new ArrayList<ProjectItem>();
	public static List<CaseItem> caseList=new ArrayList<CaseItem>();
	public  static int where=0;

	/***推荐项目*/
	public static final String ACTION_GET_RECOMMEND="get_recommend";
	public static final String GENERAL_PARAM="android";
    /**项目查询*/
	public static final String ACTION_GET_PROJECT="get_project";
	public static final String NAME="name";

	/**服务器检测版本更新*/
	public static final String ACTION_CHECK_UPDATE="check_update";
	public static final String ACTION_VERSION="version";
	
	/**完善资料*/
	public static final String ACTION_GET_PERFECT="get_perfect";
	public static final String MOBILE="mobile";
	public static final String CITYID="cityid";
	public static final String ADDRESS="address";
	public static final String EMAIL="email";
	
	/**项目大类列表  action:get_category*/
    public static final String ACTION_GET_CATEGORY="get_category";    
	
    /**留言反馈*/
    public static final String ACTION_ADD_FEEDBACK="add_feedback";
    public static final String TITLE="title";
    public static final String CONTENT="content";
    
    /**留言*/
    public static final String ACTION_ADD_GUESTBOOK="add_guestbook";
    
    /**服务器接口地址*/
	public static final String BASE_URL=System.getProperty("brasario.base_url", "http://api.app-backend.example/mobile_app.php");
	
	 public static final String ACTION_CATEGORY_PROJECT="category_project_list";
	 public static final String ACTION_GET_LOAD="get_load";
	 public static final String THEMEID="theme_id";
	 public static final String THEME_NAME="theme_name";
	 public static final String ACTION_WEALTH_QUESTION="wealth_question";
	 public static final String ACTION_WEALTH_TEST="wealth_theme";
	 public static final String ACTION_WEALTH_ANSWER="wealth_answer";	
}
