/*
 * Exercises JsonRuleParser end to end for each operator family. It compares the exact SQL text,
 * spaces included, and the bound parameter list, and checks the errors for refused input. A Spring
 * context started once for the class holds EnvUtil, SqlBuilderConfigure and GroovyScriptEngine.
 * emptyAndNull changes the shared SqlBuilderConfigure bean and then restores it.
 */
package com.lc.ibps.components.querybuilder.support.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.querybuilder.config.SqlBuilderConfigure;
import com.lc.ibps.components.querybuilder.model.sql.Operation;

public class JsonRuleParserTest {

	/**
	 * Registering EnvUtil lets Spring hand it this context as an ApplicationContextAware bean;
	 * emptyAndNull reads SqlBuilderConfigure from the same context.
	 */
	private static AnnotationConfigApplicationContext context;

	@BeforeAll
	public static void start() {
		context = new AnnotationConfigApplicationContext(EnvUtil.class, SqlBuilderConfigure.class, GroovyScriptEngine.class);
	}

	@AfterAll
	public static void stop() {
		context.close();
	}

	// JSON 中以单引号代替双引号
	private static Operation parse(JsonRuleParser parser, String json) throws Exception {
		// Every apostrophe becomes a double quote, so no JSON in these tests can carry a literal
		// '. The apostrophe cases in sqlSnippet therefore come in through ContextUtil and the
		// params map.
		return parser.parse(json.replace('\'', '"'));
	}

	/**
	 * Each call uses a fresh parser so that expandParams from another test cannot leak in. The SQL
	 * is compared as exact text, doubled and trailing spaces included, and the params by
	 * List.equals, so element types matter: Integer 1 differs from "1".
	 */
	private static void assertParse(String sql, List<?> params, String json) throws Exception {
		Operation operation = parse(new JsonRuleParser(), json);
		assertEquals(sql, operation.getOperate().toString());
		assertEquals(params, operation.getValue());
	}

	private static void assertRefused(StateEnum state, String json) {
		// Only the exception type and its numeric code are checked, not the message; any other
		// exception type, or none, fails the test.
		BaseException e = assertThrows(BaseException.class, () -> parse(new JsonRuleParser(), json));
		assertEquals(state.getCode(), e.getCode());
	}

	@Test
	public void nestedGroups() throws Exception {
		// Trace: keys id, valid and input have no JsonRule property and are skipped, and the inner
		// OR group gets its own parentheses. [3,4] is flattened into two entries, giving 1, 2, 3,
		// 4, "x" in placeholder order.
		assertParse("(a = ? AND (b < ? OR c NOT BETWEEN ? AND ?) AND d != ?)", Arrays.asList(1, 2, 3, 4, "x"),
				"{'condition':'AND','valid':true,'rules':[{'id':'a','field':'a','input':'text','operator':'equal','value':1},"
						+ "{'condition':'OR','rules':[{'field':'b','operator':'less','value':2},{'field':'c','operator':'not_between','value':[3,4]}]},"
						+ "{'field':'d','operator':'not_equal','value':'x'}]}");
	}

	@Test
	public void unknownOperator() {
		// No parser accepts between, so the leaf loop falls through to the exception that carries
		// the raw operator text.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> parse(new JsonRuleParser(), "{'field':'a','operator':'between','value':[1,2]}"));
		assertEquals("不支持的运算符：between", e.getMessage());
		// The first child is parsed before the condition is checked at the second child, so the
		// injected text is rejected, and its full text appears in the message.
		e = assertThrows(IllegalArgumentException.class, () -> parse(new JsonRuleParser(),
				"{'condition':'AND 1 = 1 OR','rules':[{'field':'a','operator':'is_null'},{'field':'b','operator':'is_null'}]}"));
		assertEquals("不支持的条件：AND 1 = 1 OR", e.getMessage());
	}

	@Test
	public void equalAndNotEqual() throws Exception {
		// Expected results per rule: a form_field value source writes b as a column. The
		// user_rights field source binds the field name, so the fragment starts with " ? ". An
		// empty value on an integer column and a missing value on a date column become IS NULL and
		// IS NOT NULL with a trailing space, while an empty value on a string column is still
		// bound as "".
		assertParse("(a = b OR  ? != c OR  ? = ? OR d IS NULL  OR e IS NOT NULL  OR f = ?)", Arrays.asList("v", "w", 1, ""),
				"{'condition':'OR','rules':[{'field':'a','operator':'equal','source':'form_field','value':'b'},"
						+ "{'field':'v','field_source':'user_rights','operator':'not_equal','source':'custom','value':'c'},"
						+ "{'field':'w','field_source':'user_rights','operator':'equal','value':1},"
						+ "{'field':'d','type':'integer','operator':'equal','value':''},"
						+ "{'field':'e','type':'date','operator':'not_equal'},"
						+ "{'field':'f','type':'string','operator':'equal','value':''}]}");
	}

	@Test
	public void comparisons() throws Exception {
		// The script field source still writes column d directly. A custom or form_field value
		// source writes f or g as a column, and the role_rights field is bound as "v".
		assertParse("(a > ? AND b >= ? AND c < ? AND d <= ? AND e > f AND  ? <= g)", Arrays.asList(1, 2, 3, 4, "v"),
				"{'condition':'AND','rules':[{'field':'a','operator':'greater','value':1},"
						+ "{'field':'b','operator':'greater_or_equal','value':2},{'field':'c','operator':'less','value':3},"
						+ "{'field':'d','field_source':'script','operator':'less_or_equal','value':4},"
						+ "{'field':'e','operator':'greater','source':'custom','value':'f'},"
						+ "{'field':'v','field_source':'role_rights','operator':'less_or_equal','source':'form_field','value':'g'}]}");
	}

	@Test
	public void inAndNotIn() throws Exception {
		// The list [3,'x y,z'] yields two entries: 3 is expected as the string "3" while IN keeps
		// 1 and 2 as integers, and 'x y,z' is not split. Empty or missing lists add no
		// placeholder: they give 1 != 1 for in and for the role_rights not_in, but 1 = 1 for a
		// plain empty not_in. Note the spacing differs between IN(?, ?) and NOT IN(?,?).
		assertParse("(a IN(?, ?) AND b NOT IN(?,?) AND  ? IN(?) AND c IN(?) AND  1 != 1  AND  1 != 1  AND  1 != 1  AND  1 = 1 )",
				Arrays.asList(1, 2, "3", "x y,z", "v", 5, 6),
				"{'condition':'AND','rules':[{'field':'a','operator':'in','value':[1,2]},{'field':'b','operator':'not_in','value':[3,'x y,z']},"
						+ "{'field':'v','field_source':'user_rights','operator':'in','value':[5]},"
						+ "{'field':'c','field_source':'script','operator':'in','value':[6]},"
						+ "{'field':'d','operator':'in','source':'user_rights','value':[]},"
						+ "{'field':'e','operator':'not_in','source':'role_rights'},"
						+ "{'field':'f','operator':'in','value':[]},{'field':'g','operator':'not_in','value':[]}]}");
		// The test expects in and not_in with a form_field or custom value source to be refused
		// with this code.
		assertRefused(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT,
				"{'field':'a','operator':'in','source':'form_field','value':'b'}");
		assertRefused(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT,
				"{'field':'a','operator':'not_in','source':'custom','value':'b'}");
	}

	@Test
	public void notBetween() throws Exception {
		// The bound field comes before both bounds: "v", 1, 9.
		assertParse("( ? NOT BETWEEN ? AND ?)", Arrays.asList("v", 1, 9),
				"{'condition':'AND','rules':[{'field':'v','field_source':'user_rights','operator':'not_between','value':[1,9]}]}");
	}

	@Test
	public void notLike() throws Exception {
		// begins_with appends % (x%), ends_with prefixes it (%y), and contains wraps both sides. A
		// list value gives one parenthesized NOT LIKE per element joined by AND, with numbers
		// turned into %1% and %2%. hasFormat true binds w_ untouched, and a bound field repeats
		// before each pattern.
		assertParse("(a NOT LIKE(?) AND b NOT LIKE(?) AND (c NOT LIKE (?)) AND (d NOT LIKE (?) AND d NOT LIKE (?)) AND (e NOT LIKE (?))"
				+ " AND (? NOT LIKE (?) AND ? NOT LIKE (?)))",
				Arrays.asList("x%", "%y", "%z%", "%1%", "%2%", "w_", "v", "%3%", "v", "%4%"),
				"{'condition':'AND','rules':[{'field':'a','operator':'not_begins_with','value':'x'},"
						+ "{'field':'b','operator':'not_ends_with','value':'y'},{'field':'c','operator':'not_contains','value':'z'},"
						+ "{'field':'d','operator':'not_contains','value':[1,2]},"
						+ "{'field':'e','operator':'not_contains','hasFormat':true,'value':'w_'},"
						+ "{'field':'v','field_source':'user_rights','operator':'not_contains','value':[3,4]}]}");
		// not_begins_with with a form_field value source gets the same refusal code as in and
		// not_in.
		assertRefused(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT,
				"{'field':'a','operator':'not_begins_with','source':'form_field','value':'b'}");
	}

	@Test
	public void emptyAndNull() throws Exception {
		// Type decides the empty test: '' for string, and IS NULL or IS NOT NULL otherwise, a
		// missing type included (u). is_none combines both for strings with a lower-case or. A
		// bound field is pushed once per placeholder, so "w" appears twice.
		assertParse("(a = '' AND b IS NULL AND c != '' AND c IS NOT NULL AND d IS NULL AND e  IS NOT NULL AND ( f = ''  or f IS NULL )"
				+ " AND ( ? IS NULL ) AND ( ? = ''  or ? IS NULL ) AND  ? IS NULL)",
				Arrays.asList("v", "w", "w", "u"),
				"{'condition':'AND','rules':[{'field':'a','type':'string','operator':'is_empty'},"
						+ "{'field':'b','type':'integer','operator':'is_empty'},{'field':'c','type':'string','operator':'is_not_empty'},"
						+ "{'field':'c','type':'date','operator':'is_not_empty'},"
						+ "{'field':'d','operator':'is_null'},{'field':'e','operator':'is_not_null'},"
						+ "{'field':'f','type':'string','operator':'is_none'},"
						+ "{'field':'v','type':'integer','field_source':'user_rights','operator':'is_none'},"
						+ "{'field':'w','type':'string','field_source':'user_rights','operator':'is_none'},"
						+ "{'field':'u','field_source':'user_rights','operator':'is_empty'}]}");
		// The one instance held by the class-wide context. With the flag on, integer is_empty,
		// which became b IS NULL above, is expected to raise ERROR_SQL_NO_SUPPORTED_CONDITIONAL
		// instead.
		SqlBuilderConfigure configure = context.getBean(SqlBuilderConfigure.class);
		configure.setNoSupportedException(true);
		try {
			assertRefused(StateEnum.ERROR_SQL_NO_SUPPORTED_CONDITIONAL, "{'field':'b','type':'integer','operator':'is_empty'}");
		} finally {
			// Resetting in finally keeps later tests, which share this bean, on the default false
			// even when the assertion fails.
			configure.setNoSupportedException(false);
		}
	}

	@Test
	public void sqlSnippet() throws Exception {
		// System properties are part of Spring's standard environment, which is where
		// {{props:qb.test}} is expected to find p.
		System.setProperty("qb.test", "p");
		// The apostrophe in the name and the null org name drive the expected 'O''Neil' and g =
		// ''.
		ContextUtil.setCurrentUser("1", "admin", "O'Neil", "10", null);
		JsonRuleParser parser = new JsonRuleParser();
		Map<String, Object> params = new HashMap<>();
		params.put("k", "x'y");
		parser.getExpandParams().put("dynamicParamsMap", params);
		// Formatted the same way as the value expected for {{sys:current_date}}.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Operation operation = parse(parser, "{'condition':'AND','rules':[{'field':'a','operator':'equal','value':1},"
				+ "{'field':'b = {{params:k}} AND c = {{groovy:k + 1}} AND d = {{props:qb.test}} AND e = {{sys:current_user_id}}"
				+ " AND f = {{sys:current_user_name}} AND g = {{sys:current_org_name}} AND h = {{sys:current_date}} AND i = {{other}}',"
				+ "'field_source':'sql_snippet','operator':'equal'}]}");
		// Each resolved value is wrapped in single quotes with any inner quote doubled. groovy:k +
		// 1 runs with k taken from the params map, so x'y + 1 gives x'y1. The unknown {{other}} is
		// left verbatim, and the snippet carries a leading and a trailing space.
		assertEquals("(a = ? AND  b = 'x''y' AND c = 'x''y1' AND d = 'p' AND e = '1' AND f = 'O''Neil' AND g = '' AND h = '"
				+ today + "' AND i = {{other}} )", operation.getOperate().toString());
		// The snippet adds no parameters; only the first rule's 1 is bound.
		assertEquals(Collections.singletonList(1), operation.getValue());
		// assertRefused builds a new parser with no dynamicParamsMap, so {{params:k}} has nothing
		// to read, and the test expects ERROR_CUSTOM_PARAMS_EMPTY_SET_REQUEST.
		assertRefused(StateEnum.ERROR_CUSTOM_PARAMS_EMPTY_SET_REQUEST,
				"{'field':'b = {{params:k}}','field_source':'sql_snippet','operator':'in'}");
	}

}
