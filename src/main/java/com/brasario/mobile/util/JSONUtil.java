/*
 * Fetches JSON from the server through NetUtil, either by requesting a URL or by posting a message
 * body, and maps the reply onto model objects, lists, maps, strings or a boolean. Each static
 * method makes one network call, parses the reply with org.json, and turns a JSONException into a
 * fallback value instead of throwing it. The fallback differs by method: an empty or partly filled
 * list, null, false, or a fixed message. The map-returning methods store their parts under small
 * integer keys, and callers must read them back by the same keys.
 */
package com.brasario.mobile.util;

import android.util.Log;

import com.brasario.mobile.model.AdItem;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.CategoryItem;
import com.brasario.mobile.model.CityItem;
import com.brasario.mobile.model.FundsItem;
import com.brasario.mobile.model.Option;
import com.brasario.mobile.model.ProjectDetailItem;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.model.Question;
import com.brasario.mobile.model.SearchItem;
import com.brasario.mobile.model.Wealth;
import com.brasario.mobile.model.WeiboShareItem;
import com.brasario.mobile.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	
	/**
	 * Posts msg to url and returns true only when the reply's "status" equals "true" ignoring
	 * case. For example, "TRUE" gives true, while "false" or "1" gives false. A reply that is not
	 * a JSON object, or has no "status", also gives false. Both the URL and the raw reply are
	 * logged.
	 */
	public static boolean getStatisticsSuccess(String url,String msg){
		Log.d(Constants.TAG, url);
		String json=NetUtil.sendMsg(msg,url);
		Log.d(Constants.TAG, json);
		boolean isSuccess=false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String success=jsonObject.getString("status");
			if(success.toLowerCase().equals("true")){
				isSuccess=true;
			}else{
				isSuccess=false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			isSuccess=false;
		}
		
		return isSuccess;	
	}
	
	/**
	 * Returns the reply's "result" string, or null when the reply cannot be parsed or has no
	 * "result".
	 */
	public static String getWealthScoreResult(String url){
		String json=NetUtil.getJsonString(url);
		String result=null;
		try {
			JSONObject jsonObject = new JSONObject(json); //将json文件转换成jsonobject文件  
			result = jsonObject.getString("result"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Expects a top-level JSON array and turns each element into a SearchItem with six string
	 * fields. On a parse error the items already read are kept, so the list can be shorter than
	 * the array rather than empty.
	 */
	public static List<SearchItem> getSearchList(String url){
		List<SearchItem> list = new ArrayList<SearchItem>();
		String json=NetUtil.getJsonString(url);
		try {
			JSONArray jsonArray = new JSONArray(json); //将json文件转换成jsonARRAY文件  
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				SearchItem itm = new SearchItem();
				itm.setSummary(json2.getString("summary"));
				itm.setFunds(json2.getString("funds"));
				itm.setProjectid(json2.getString("projectid"));
				itm.setProjectName(json2.getString("projectname"));
				itm.setLogo(json2.getString("logo"));
				itm.setProjectdir(json2.getString("projectdir"));
				list.add(itm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Always returns an item and never null. If "url" is missing, the item keeps the content
	 * already set and has no url.
	 */
	public static WeiboShareItem getWeiboShare(String url){
		String json=NetUtil.getJsonString(url);
		WeiboShareItem itm = new WeiboShareItem();
		try {
			JSONObject json2 = new JSONObject(json); //将json文件转换成jsonobject文件  
			itm.setContent(json2.getString("content"));
			itm.setUrl(json2.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itm;
	}
	
	/**
	 * Reads one reply object holding three arrays: key 1 gets cities, key 2 categories and key 0
	 * funds options. The arrays are read in that order, and each key is put only after its array
	 * is finished. For example, a failure inside "categories" leaves only key 1 in the map, so
	 * callers must expect missing keys.
	 */
	public static Map<Integer,List> getSearch(String url) {
		Map<Integer,List> map=new HashMap<Integer,List>();
		List<CityItem> cityList = new ArrayList<CityItem>();
		List<CategoryItem> cateList = new ArrayList<CategoryItem>();
		List<FundsItem> fundsList = new ArrayList<FundsItem>();
		String json=NetUtil.getJsonString(url);
		try {
			JSONObject json2 = new JSONObject(json); //将json文件转换成jsonobject文件  
			JSONArray jsonArray = json2.getJSONArray("cities");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);
				CityItem itm = new CityItem();
				itm.setCityid(jsonobject.getString("cityid"));
				itm.setDomain(jsonobject.getString("domain"));
				itm.setName(jsonobject.getString("name"));
				cityList.add(itm);
			}
			map.put(1, cityList);
			
			jsonArray = json2.getJSONArray("categories");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);
				CategoryItem itm = new CategoryItem();
				itm.setIcon(jsonobject.getString("icon"));
				itm.setCatid(jsonobject.getString("catid"));
				itm.setName(jsonobject.getString("name"));
				cateList.add(itm);
			}
			map.put(2, cateList);
			
			jsonArray = json2.getJSONArray("funds");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);
				FundsItem itm = new FundsItem();
				itm.setId(jsonobject.getString("id"));
				itm.setExplain(jsonobject.getString("explain"));
				fundsList.add(itm);
			}
			map.put(0, fundsList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Unlike the city parsing in getSearch, this also reads "status" for each city. Every element
	 * must carry it, or parsing stops at that element with the earlier cities kept.
	 */
	public static List<CityItem> getCity(String url) {
		String json=NetUtil.getJsonString(url);
		List<CityItem> list = new ArrayList<CityItem>();
		try {
			JSONArray jsonArray = new JSONArray(json); //将json文件转换成jsonARRAY文件  
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				CityItem itm = new CityItem();
				itm.setCityid(jsonObject.getString("cityid"));
				itm.setDomain(jsonObject.getString("domain"));
				itm.setName(jsonObject.getString("name"));
				itm.setStatus(jsonObject.getString("status"));
				list.add(itm);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Returns the reply's "content" string, or null on any parse failure.
	 */
	public static String getAbout(String url){
		String json=NetUtil.getJsonString(url);
		String result=null;
		try {
			JSONObject jsonObject = new JSONObject(json); //将json文件转换成jsonobject文件  
			result = jsonObject.getString("content"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Turns the call request's "status" into a user-facing message: one text when it is "true" in
	 * any case, and a failure text otherwise. A parse error yields the same failure text, so the
	 * result is never null.
	 */
	public static String getFreeCall(String url){
		String json=NetUtil.getJsonString(url);
		String result=null;
		try {
			JSONObject jsonObject = new JSONObject(json); //将json文件转换成jsonobject文件  
			String success=jsonObject.getString("status");
			if(success.toLowerCase().equals("true")){
				result="正在通话中,请稍候!";
			}else{
				result="拨打失败,请稍后重试!";
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result="拨打失败,请稍后重试!";
		}
		return result;
	}
	
	/**
	 * Returns the "decription" field, with exactly that key, for either status value. The fixed
	 * failure text is returned only when parsing throws, including when "status" or "decription"
	 * is missing.
	 */
	public static String getUpdate(String url){
		String json=NetUtil.getJsonString(url);
		String result=null;
		try {
			JSONObject jsonObject = new JSONObject(json); //将json文件转换成jsonobject文件  
			String success=jsonObject.getString("status");
			if(success.toLowerCase().equals("true")){
				result=jsonObject.getString("decription"); 
			}else{
				result=jsonObject.getString("decription"); 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result="检查更新失败!";
		}
		return result;
	}
	
	/**
	 * Reads the next step of the wealth quiz. When "is_last" is not "true", the next question, its
	 * options and the feedback are read. When it is "true", only feedback and themeid are read and
	 * the Question is marked last.
	 */
	public static Question getWealthLastAnswer(String url){
		String json=NetUtil.getJsonString(url);
		Question quest=null;
		try {
			quest = new Question();
			JSONObject jsonObject = new JSONObject(json);
			// Boolean.valueOf treats anything other than a case-insensitive "true" as false. For
			// example, "1" or a missing-looking "null" string takes the question branch.
			boolean is_last=Boolean.valueOf(jsonObject.getString("is_last"));
			if(!is_last){
				JSONObject jsonquest=jsonObject.getJSONObject("question");
				quest.setQid(jsonquest.getString("qid"));
				quest.setQuestion(jsonquest.getString("question"));
				quest.setQnumber(jsonquest.getString("qnumber"));
				quest.setThemeid(jsonquest.getString("themeid"));
				quest.setQtype(jsonquest.getString("qtype"));
				quest.setExplain(jsonquest.getString("explain"));
				// Integer.parseInt throws NumberFormatException on a non-numeric formtype, and
				// only JSONException is caught below, so that error reaches the caller.
				quest.setFormtype(Integer.parseInt(jsonquest.getString("formtype")));
				
				JSONArray jsonArray = jsonObject.getJSONArray("options"); 
				List<Option> optionList = new ArrayList<Option>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json2 = (JSONObject) jsonArray.get(i);
					Option option=new Option();
					option.setOid(json2.getString("oid"));
					option.setQid(json2.getString("qid"));
					option.setOption(json2.getString("option"));
					option.setRtype(json2.getString("rtype"));
					option.setResult(json2.getString("result"));
					option.setNext_qnumber(json2.getString("next_qnumber"));
					option.setScore(json2.getString("score"));
					optionList.add(option);
				}
				quest.setOptionList(optionList);
				quest.setFeedback(jsonObject.getString("feedback"));
				quest.setLast(false);
			}else{
				quest.setFeedback(jsonObject.getString("feedback"));
				quest.setThemeid(jsonObject.getString("themeid"));
				quest.setLast(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards the partly filled Question so callers get either a complete object or null.
			quest=null;
		}
		return quest;
	}
	
	/**
	 * Same question and options parsing as the non-last branch of getWealthLastAnswer, without
	 * "is_last" or "feedback". Returns null on a JSONException.
	 */
	public static Question getWealthQuestion(String url){
		Log.d(Constants.TAG, url);
		String json=NetUtil.getJsonString(url);
		Log.d(Constants.TAG, json);
		Question quest=null;
		try {
			quest = new Question();
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonquest=jsonObject.getJSONObject("question");
			quest.setQid(jsonquest.getString("qid"));
			quest.setQuestion(jsonquest.getString("question"));
			quest.setQnumber(jsonquest.getString("qnumber"));
			quest.setThemeid(jsonquest.getString("themeid"));
			quest.setQtype(jsonquest.getString("qtype"));
			quest.setExplain(jsonquest.getString("explain"));
			quest.setFormtype(Integer.parseInt(jsonquest.getString("formtype")));
			
			JSONArray jsonArray = jsonObject.getJSONArray("options"); 
			List<Option> optionList = new ArrayList<Option>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				Option option=new Option();
				option.setOid(json2.getString("oid"));
				option.setQid(json2.getString("qid"));
				option.setOption(json2.getString("option"));
				option.setRtype(json2.getString("rtype"));
				option.setResult(json2.getString("result"));
				option.setNext_qnumber(json2.getString("next_qnumber"));
				option.setScore(json2.getString("score"));
				optionList.add(option);
			}
			quest.setOptionList(optionList);
		} catch (JSONException e) {
			e.printStackTrace();
			quest=null;
		}
		return quest;
	}
	
	/**
	 * Maps each element of the top-level array to a Wealth. The element's "imgurl" field is stored
	 * as the icon.
	 */
	public static List<Wealth> getWealthTest(String url){
		List<Wealth> list = new ArrayList<Wealth>();
		String json=NetUtil.getJsonString(url);
		try {
			JSONArray jsonArray= new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				Wealth wealth= new Wealth();
				wealth.setThemeid(jsonObject.getString("themeid"));
				wealth.setName(jsonObject.getString("name"));
				wealth.setHot(jsonObject.getString("hot"));
				wealth.setShare_degree(jsonObject.getString("share_degree"));
				wealth.setIcon(jsonObject.getString("imgurl"));
				list.add(wealth);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			}
		return list;
	}
	
	/**
	 * Same post-and-check-status logic as getStatisticsSuccess, but without logging.
	 */
	public static boolean getLeaveMsgSuccess(String url,String msg){
		String json=NetUtil.sendMsg(msg,url);
		boolean isSuccess=false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String success=jsonObject.getString("status");
			if(success.toLowerCase().equals("true")){
				isSuccess=true;
			}else{
				isSuccess=false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			isSuccess=false;
		}
		
		return isSuccess;	
	}
	
	/**
	 * Returns an item only when every field and every slide image parses; any JSONException
	 * returns null rather than a partial item. Only the "imgurl" of each object in "slide_images"
	 * is kept, in array order.
	 */
	public static ProjectDetailItem getProjectDetail(String url) {
		String json = NetUtil.getJsonString(url);
		try {
			JSONObject j = new JSONObject(json);
			ProjectDetailItem item = new ProjectDetailItem();
			item.setProjectid(j.getString("projectid"));
			item.setProjectname(j.getString("projectname"));
			item.setProjectdir(j.getString("projectdir"));
			item.setLogo(j.getString("logo"));
			item.setCallbackmobile(j.getString("callbackmobile"));
			item.setIntro(j.getString("intro"));
			item.setJoinflow(j.getString("joinflow"));

			JSONArray jsonObjs = j.getJSONArray("slide_images");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject objs = (JSONObject) jsonObjs.get(i);
				String url2 = objs.getString("imgurl");
				list.add(url2);
			}
			item.setSlide_images(list);
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Key 0 holds a Boolean that is true when "is_last" equals "true" ignoring case, and key 1
	 * holds the List of ProjectItem. Both keys are present in every outcome: after a parse error,
	 * key 0 is false and key 1 holds the items read before the error.
	 */
	public static Map<Integer,Object> getProjectListData(String url) {
		Map<Integer,Object> map=new HashMap<Integer,Object>();
		String json=NetUtil.getJsonString(url);
		List<ProjectItem> list = new ArrayList<ProjectItem>();
		try {
			// 解析JSON
			JSONObject jsonObj = new JSONObject(json);
			JSONArray jsonArray=jsonObj.getJSONArray("pro_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				ProjectItem itm = new ProjectItem();
				itm.setLogo(json2.getString("logo"));
				itm.setName(json2.getString("name"));
				itm.setId(json2.getString("id"));
				itm.setSummary(json2.getString("summary"));
				itm.setFunds(json2.getString("funds"));
				list.add(itm);
			}
			// A missing "is_last" throws here, after the list is complete, so the catch still
			// returns every item with key 0 set to false.
			if(jsonObj.getString("is_last").equalsIgnoreCase("true")){
				map.put(0, true);
			}else{
				map.put(0, false);
			}
			map.put(1, list);
		} catch (JSONException e) {
			e.printStackTrace();
			map.put(0, false);
			map.put(1, list);
		}
		return map;
	}
	
	/**
	 * Parses a top-level array of categories with the same three fields as the categories part of
	 * getSearch, and keeps the items read before any error.
	 */
	public static List<CategoryItem> getCategoryData(String url) {
		String json=NetUtil.getJsonString(url);
		List<CategoryItem> mList = new ArrayList<CategoryItem>();
		try {
			// 解析JSON
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				CategoryItem itm = new CategoryItem();
				itm.setIcon(json2.getString("icon"));
				itm.setCatid(json2.getString("catid"));
				itm.setName(json2.getString("name"));
				mList.add(itm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Key 1 holds AdItems from "slide_list" and key 2 holds CaseItems from "perfect_list". Unlike
	 * the other map methods, any JSONException returns null rather than a partial map.
	 */
	public static Map<Integer,List> getHomepageData(String url) {
		/**
		 * 获取网络信息
		 */
		String json = NetUtil.getJsonString(url);
		List<AdItem> list = new ArrayList<AdItem>();
		List<CaseItem> perList = new ArrayList<CaseItem>();
		Map<Integer,List> map=new HashMap<Integer,List>();
		try {
			// 解析JSON
			JSONObject json2 = new JSONObject(json);
			JSONArray jsonArray = json2.getJSONArray("slide_list");
			// Both arrays are fetched before either loop, so a reply without "perfect_list" fails
			// before any slide is parsed.
			JSONArray perfectList = json2.getJSONArray("perfect_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);
				AdItem itm = new AdItem();
				itm.setCityid(jsonobject.getString("cityid"));
				itm.setType(jsonobject.getString("type"));
				itm.setProjectid(jsonobject.getString("projectid"));
				itm.setImgurl(jsonobject.getString("imgurl"));
				itm.setUrl(jsonobject.getString("url"));
				list.add(itm);
			}
			
			map.put(1, list);
			
			for (int i = 0; i < perfectList.length(); i++) {
				JSONObject jsonobject = (JSONObject) perfectList.get(i);
				CaseItem itm=new CaseItem();
				itm.setIntro(jsonobject.getString("intro"));
				itm.setFunds(jsonobject.getString("funds"));
				itm.setProjectid(jsonobject.getString("projectid"));
				itm.setProjectname(jsonobject.getString("projectname"));
				// getInt accepts a number or a numeric string such as "12"; any other value throws
				// and ends parsing.
				itm.setCityid(jsonobject.getInt("cityid"));
				itm.setLogo(jsonobject.getString("logo"));
				itm.setProjectdir(jsonobject.getString("projectdir"));
				perList.add(itm);
			}
			
			map.put(2, perList);
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Parses a top-level array with the same CaseItem fields as "perfect_list" in getHomepageData,
	 * but returns the items read before an error instead of null.
	 */
	public static List<CaseItem> getPerfectData(String url) {
		/**
		 * 获取网络信息
		 */
		String json=NetUtil.getJsonString(url);
		List<CaseItem> list = new ArrayList<CaseItem>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				CaseItem itm=new CaseItem();
				itm.setIntro(json2.getString("intro"));
				itm.setFunds(json2.getString("funds"));
				itm.setProjectid(json2.getString("projectid"));
				itm.setProjectname(json2.getString("projectname"));
				itm.setCityid(json2.getInt("cityid"));
				itm.setLogo(json2.getString("logo"));
				itm.setProjectdir(json2.getString("projectdir"));
				list.add(itm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	

}
