/*
 * Builds every server URL as BASE_URL?ACTION=name followed by &key=value pairs, and POST bodies as
 * key=value pairs joined by &. All parameter values are URL-encoded as UTF-8. Phone and email
 * input are checked with regular expressions that must match the whole string.
 */
package com.brasario.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接服务器接口地址和表单内容, 以及输入检查.
 */
public class StringUtil {

	/** BASE_URL?action=xxx */
	private static StringBuilder action(String action) {
		// The action name is appended without encoding, so only names without reserved characters
		// keep the query valid.
		return new StringBuilder(Constants.BASE_URL).append('?')
				.append(Constants.ACTION).append('=').append(action);
	}

	/** UTF-8 编码, null 当作空串 */
	private static String encode(String value) {
		try {
			// A null value becomes an empty one, which gives "&key=" rather than "&key=null".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 追加 &key=value */
	public static void buildParam(StringBuilder sb, String key, String value) {
		// Keys are appended as they are and values are encoded, e.g. key "name" with value "a b&c"
		// appends "&name=a+b%26c".
		sb.append('&').append(key).append('=').append(encode(value));
	}

	/** 表单内容: key=value&key=value... (keyValues 成对) */
	private static String form(String... keyValues) {
		StringBuilder sb = new StringBuilder();
		// keyValues is read as key, value, key, value; an odd count throws
		// ArrayIndexOutOfBoundsException when the last key is reached.
		for (int i = 0; i < keyValues.length; i += 2) {
			buildParam(sb, keyValues[i], keyValues[i + 1]);
		}
		// Drops the leading & that the first buildParam added; with no pairs sb is empty and
		// substring(1) throws.
		return sb.substring(1);
	}

	public static String buildHomepageUrl(String cityid) {
		StringBuilder sb = action(Constants.ACTION_GET_INDEX);
		buildParam(sb, Constants.CITYID, cityid);
		return sb.toString();
	}

	public static String buildCategoryUrl(String cityid) {
		StringBuilder sb = action(Constants.ACTION_GET_CATEGORY);
		buildParam(sb, Constants.CITYID, cityid);
		return sb.toString();
	}

	/** 推荐案例 */
	public static String buildPerfectUrl() {
		return action(Constants.ACTION_GET_PERFECT).toString();
	}

	/** 本地案例 */
	public static String buildLocalPerfectUrl(String cityid) {
		StringBuilder sb = action(Constants.ACTION_GET_PERFECT);
		buildParam(sb, Constants.CITYID, cityid);
		return sb.toString();
	}

	/** page 从 1 开始 */
	public static String buildCateProjectUrl(String catid, String cityid, int page) {
		StringBuilder sb = action(Constants.ACTION_CATEGORY_PROJECT);
		buildParam(sb, Constants.CATID, catid);
		buildParam(sb, Constants.CITYID, cityid);
		// For page 2 the URL ends in "&page=2", after the catid and cityid parameters.
		buildParam(sb, "page", String.valueOf(page));
		return sb.toString();
	}

	public static String buildProjectDetailUrl(String projectid) {
		StringBuilder sb = action(Constants.ACTION_GET_PROJECT);
		buildParam(sb, Constants.PROJECTID, projectid);
		return sb.toString();
	}

	public static String buildCityUrl() {
		return action("get_city").toString();
	}

	/** 搜索选项: 城市, 行业, 金额 */
	public static String buildProjectSearchUrl() {
		return action("project_search").toString();
	}

	/** query 是 SearchActivity 拼好的 action=...&... */
	public static String buildSearchProject(String query) {
		// query is joined exactly as given, with no encoding, so it must already be a valid query
		// string.
		return Constants.BASE_URL + "?" + query;
	}

	public static String buildAboutUrl() {
		return action("get_about").toString();
	}

	public static String buildUpdateUrl(String versionName) {
		StringBuilder sb = action(Constants.ACTION_CHECK_UPDATE);
		buildParam(sb, Constants.ACTION_VERSION, versionName);
		return sb.toString();
	}

	/** isProject: id 是项目 id, 否则是测试主题 id */
	public static String buildShareUrl(String id, boolean isProject) {
		StringBuilder sb = action("get_share");
		buildParam(sb, Constants.ID, id);
		// The flag is sent as 1 or 0, so a project share URL ends in "&is_project=1".
		buildParam(sb, "is_project", isProject ? "1" : "0");
		return sb.toString();
	}

	public static String buildWealthTestUrl() {
		return action(Constants.ACTION_WEALTH_TEST).toString();
	}

	public static String buildWealthidUrl(String themeId) {
		StringBuilder sb = action(Constants.ACTION_WEALTH_QUESTION);
		buildParam(sb, Constants.THEMEID, themeId);
		return sb.toString();
	}

	public static String buildWealthResultUrl(String qid, String oid) {
		StringBuilder sb = action(Constants.ACTION_WEALTH_ANSWER);
		buildParam(sb, "qid", qid);
		buildParam(sb, "oid", oid);
		return sb.toString();
	}

	public static String buildWealthScoreResultUrl(String themeid, int score) {
		StringBuilder sb = action("wealth_result");
		buildParam(sb, Constants.THEMEID, themeid);
		buildParam(sb, "score", String.valueOf(score));
		return sb.toString();
	}

	public static String buildFreeCall(String projectid, String tel) {
		StringBuilder sb = action("free_call");
		buildParam(sb, Constants.PROJECTID, projectid);
		buildParam(sb, Constants.MOBILE, tel);
		return sb.toString();
	}

	/** 统计 (POST) */
	public static String buildStatisticsURL() {
		return action(Constants.ACTION_GET_LOAD).toString();
	}

	public static String buildStatistics(String mobile, String imei) {
		// The result starts with the mobile key and has no leading &, ready to be the POST body
		// for NetUtil.sendMsg.
		return form(Constants.MOBILE, mobile, "imei", imei, "from", Constants.GENERAL_PARAM);
	}

	/** 意见反馈 (POST) */
	public static String buildFeedbackUrl() {
		return action(Constants.ACTION_ADD_FEEDBACK).toString();
	}

	public static String buildFeedBack(String advice, String phone, String email) {
		return form(Constants.CONTENT, advice, Constants.MOBILE, phone, Constants.EMAIL, email);
	}

	/** 留言 (POST) */
	public static String buildLeaveMsgUrl() {
		return action(Constants.ACTION_ADD_GUESTBOOK).toString();
	}

	public static String buildLeaveMsg(String projectid, String name, String tel,
			String mail, String address, String content) {
		return form(Constants.PROJECTID, projectid, Constants.NAME, name, Constants.MOBILE, tel,
				Constants.EMAIL, mail, Constants.ADDRESS, address, Constants.CONTENT, content);
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isPhoneNumberValid(String phone) {
		// The whole string must match, so "10000000000" passes while 12 digits or a leading +
		// fail; a null phone throws NullPointerException.
		return phone.matches("1\\d{10}");
	}

	public static boolean checkEmail(String email) {
		// Needs word characters, dots, plus or minus signs before a single @, then a domain with
		// at least one dot-separated part after it, so a domain with no dot fails; null throws.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
