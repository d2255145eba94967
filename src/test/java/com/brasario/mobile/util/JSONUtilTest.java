package com.brasario.mobile.util;

import com.brasario.mobile.Harness;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.model.Question;
import com.brasario.mobile.model.SearchItem;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Replies the backend never sends: each parser's fallback. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

	private static final String CASE = "{'intro':'i','funds':'5','projectid':'7','projectname':'n','cityid':'2','logo':'l','projectdir':'d'}";

	private static String serve(String json) throws Exception {
		return Harness.serve(json.replace('\'', '"'));
	}

	@Test
	public void listsKeepTheItemsBeforeABadElementAndAreEmptyOnBrokenReplies() throws Exception {
		List<SearchItem> s = JSONUtil.getSearchList(serve("[{'summary':'s','funds':'5','projectid':'7','projectname':'n','logo':'l','projectdir':'d'},{'summary':'s'}]"));
		assertEquals(1, s.size());
		assertEquals("7", s.get(0).getProjectid());
		// a non-numeric cityid stops the list
		List<CaseItem> c = JSONUtil.getPerfectData(serve("[" + CASE + "," + CASE.replace("'2'", "'x'") + "]"));
		assertEquals(1, c.size());
		assertTrue(JSONUtil.getCategoryData(serve("{}")).isEmpty());
		assertTrue(JSONUtil.getCity(serve("")).isEmpty());
		assertTrue(JSONUtil.getWealthTest(serve("[{'themeid':'1'}]")).isEmpty());
	}

	@Test
	public void mapsHoldOnlyWhatParsedBeforeTheBreak() throws Exception {
		Map<Integer, List> search = JSONUtil.getSearch(serve("{'cities':[{'cityid':'1','domain':'d','name':'n'}],'categories':[{'icon':'i'}],'funds':[]}"));
		assertEquals(1, search.size());
		assertEquals(1, search.get(1).size());
		assertNull(JSONUtil.getHomepageData(serve("{'slide_list':[]}")));
		Map<Integer, Object> page = JSONUtil.getProjectListData(serve("{'pro_list':[{'logo':'l','name':'n','id':'7','summary':'s','funds':'5'},{'logo':'l'}],'is_last':'true'}"));
		assertEquals(Boolean.FALSE, page.get(0));
		assertEquals("7", ((List<ProjectItem>) page.get(1)).get(0).getId());
		assertEquals(1, ((List) page.get(1)).size());
	}

	@Test
	public void statusRepliesGiveTheirFailureTextsAndTheLastAnswerItsBranch() throws Exception {
		assertEquals("拨打失败,请稍后重试!", JSONUtil.getFreeCall(serve("{'status':'false'}")));
		assertEquals("拨打失败,请稍后重试!", JSONUtil.getFreeCall(serve("oops")));
		assertEquals("检查更新失败!", JSONUtil.getUpdate(serve("{'status':'true'}")));
		assertFalse(JSONUtil.getStatisticsSuccess(serve("{'status':'yes'}"), "a=b"));
		assertTrue(JSONUtil.getStatisticsSuccess(serve("{'status':true}"), "a=b"));

		Question last = JSONUtil.getWealthLastAnswer(serve("{'is_last':'TRUE','feedback':'f','themeid':'2'}"));
		assertTrue(last.isLast());
		assertEquals("f", last.getFeedback());
		assertEquals("2", last.getThemeid());
		Question next = JSONUtil.getWealthLastAnswer(serve("{'is_last':'1','feedback':'g','options':[],"
				+ "'question':{'qid':'3','question':'q','qnumber':'2','themeid':'2','qtype':'1','explain':'e','formtype':'1'}}"));
		assertFalse(next.isLast());
		assertEquals("q", next.getQuestion());
		assertEquals("g", next.getFeedback());
		assertEquals(0, next.getOptionList().size());
		assertNull(JSONUtil.getWealthLastAnswer(serve("{'is_last':'false'}")));
	}
}
