/*
 * Turns a query-builder JSON tree into one SQL condition with ? placeholders plus the values to
 * bind. parse(String) reads the JSON into JsonRule, then the private parse recurses. A group wraps
 * its children's SQL in parentheses joined by its AND/OR condition, and a leaf goes to the first
 * registered parser whose canParse accepts it. Each leaf's bound objects go into one list shared
 * across the whole recursion, so the list order follows placeholder order from left to right.
 * expandParams lives on the instance, and each rule parser receives the instance.
 */
package com.lc.ibps.components.querybuilder.support.parser;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.components.querybuilder.model.JsonRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.sql.EqualRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.GreaterOrEqualRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.GreaterRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.INRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.IsEmptyRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.IsNoneRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.IsNotEmptyRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.IsNotNullRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.IsNullRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.LessOrEqualRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.LessRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotBeginsWithRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotBetweenRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotContainsRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotEndsWithRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotEqualRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.NotInRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.sql.SQLSnippetRuleParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 查询条件解析器：把前端的规则组转为带 ? 占位符的 SQL 条件及其参数。
 *
 */
public class JsonRuleParser {

	/**
	 * Checked in insertion order, and the first parser that accepts a rule wins. If two parsers
	 * could accept the same rule, their position here decides which one runs.
	 */
	private final List<AbstractSqlRuleParser> ruleParsers = new ArrayList<>();
	// 扩展参数，如 dynamicParamsMap
	private final Map<String, Object> expandParams = new HashMap<>();

	/**
	 * A new operator needs its parser added to this list; a rule no parser accepts ends in the
	 * 不支持的运算符 exception.
	 */
	public JsonRuleParser() {
		// SQL 片段按字段源解析，不论运算符，须放在最前
		ruleParsers.add(new SQLSnippetRuleParser());
		ruleParsers.add(new EqualRuleParser());
		ruleParsers.add(new NotEqualRuleParser());
		ruleParsers.add(new GreaterRuleParser());
		ruleParsers.add(new GreaterOrEqualRuleParser());
		ruleParsers.add(new LessRuleParser());
		ruleParsers.add(new LessOrEqualRuleParser());
		ruleParsers.add(new INRuleParser());
		ruleParsers.add(new NotInRuleParser());
		ruleParsers.add(new NotBetweenRuleParser());
		ruleParsers.add(new NotBeginsWithRuleParser());
		ruleParsers.add(new NotEndsWithRuleParser());
		ruleParsers.add(new NotContainsRuleParser());
		ruleParsers.add(new IsEmptyRuleParser());
		ruleParsers.add(new IsNotEmptyRuleParser());
		ruleParsers.add(new IsNullRuleParser());
		ruleParsers.add(new IsNotNullRuleParser());
		ruleParsers.add(new IsNoneRuleParser());
	}

	/**
	 * Returns the map itself rather than a copy, so entries put here before parse are reachable by
	 * the rule parsers through their parser argument.
	 */
	public Map<String, Object> getExpandParams() {
		return expandParams;
	}

	/**
	 * 解析规则组或单条规则，返回的 value 为按占位符顺序的参数列表。
	 */
	public Operation parse(String json) throws IOException {
		// This one list collects the parameters of every leaf in the tree.
		List<Object> params = new ArrayList<>();
		// A new ObjectMapper is made on each call. Malformed JSON surfaces as IOException before
		// any SQL is built.
		StringBuffer operate = parse(new ObjectMapper().readValue(json, JsonRule.class), params);
		return new Operation(operate, params);
	}

	/**
	 * A non-null rules list marks a group even when it is empty, in which case the result is just
	 * "()". The condition is checked only from the second child on, so a one-child group with a
	 * null condition still succeeds, while two or more children with a null condition throw
	 * 不支持的条件：null.
	 */
	private StringBuffer parse(JsonRule rule, List<Object> params) {
		if (rule.getRules() != null) {
			StringBuffer operate = new StringBuffer("(");
			for (int i = 0; i < rule.getRules().size(); i++) {
				if (i > 0) {
					// 条件只能是 AND 或 OR，不可拼入任意文本
					if (!"AND".equalsIgnoreCase(rule.getCondition()) && !"OR".equalsIgnoreCase(rule.getCondition())) {
						throw new IllegalArgumentException("不支持的条件：" + rule.getCondition());
					}
					// The condition is appended as written, so "or" stays lower case in the SQL;
					// the check above accepts it case-insensitively.
					operate.append(" ").append(rule.getCondition()).append(" ");
				}
				// A nested group returns its own parentheses, for example "(b < ? OR c NOT BETWEEN
				// ? AND ?)".
				operate.append(parse(rule.getRules().get(i), params));
			}
			return operate.append(")");
		}
		for (AbstractSqlRuleParser ruleParser : ruleParsers) {
			if (ruleParser.canParse(rule)) {
				Operation operation = ruleParser.parse(rule, this);
				// The field is pushed before the value to match fragments such as " ? = ?", which
				// for field w and value 1 gives params "w", 1.
				if (operation.isHasField()) {
					addParam(params, operation.getField());
				}
				if (operation.isHasValue()) {
					addParam(params, operation.getValue());
				}
				// Only the SQL is returned, because the parameters are already in params.
				return operation.getOperate();
			}
		}
		// Reached when no parser accepts the rule, for example operator "between" or a missing
		// operator, which gives 不支持的运算符：null.
		throw new IllegalArgumentException("不支持的运算符：" + rule.getOperator());
	}

	/**
	 * A Collection is flattened, so the list [1,2] adds two entries matching IN(?, ?). Anything
	 * else, null included, adds one entry; an array that is not a Collection stays a single entry.
	 */
	private void addParam(List<Object> params, Object param) {
		if (param instanceof Collection) {
			params.addAll((Collection<?>) param);
		} else {
			params.add(param);
		}
	}

}
