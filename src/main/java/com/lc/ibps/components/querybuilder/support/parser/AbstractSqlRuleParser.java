/*
 * Contract for turning one kind of rule into SQL. JsonRuleParser asks each parser's canParse in
 * order and calls parse on the first one that accepts, passing itself for shared state.
 */
package com.lc.ibps.components.querybuilder.support.parser;

import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;

/**
 * SQL 规则解析器。
 *
 */
public abstract class AbstractSqlRuleParser {

	public abstract boolean canParse(IRule rule);

	public abstract Operation parse(IRule rule, JsonRuleParser parser);

	/**
	 * Matches only the exact lower-case "string"; null or any other text, such as "integer",
	 * counts as not a string.
	 */
	protected boolean isTypeString(String type) {
		return "string".equals(type);
	}

	protected boolean isNotTypeString(String type) {
		return !isTypeString(type);
	}

}
