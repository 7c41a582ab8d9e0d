/*
 * Builds the SQL for is_null. When the left side is a column source (form_field, custom or
 * script), the field text goes straight into the SQL as "<field> IS NULL". For any other field
 * source, the field is bound as a parameter in " ? IS NULL", and the rule's value is never bound.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

public class IsNullRuleParser extends AbstractSqlRuleParser {

	@Override
	public boolean canParse(IRule rule) {
		// Selects on the operator alone, with no look at sources or type.
		return EnumOperator.IS_NULL.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		String fieldSource = rule.getField_source();
		// A missing or blank field_source is treated as form_field, so a plain rule writes its
		// column name directly.
		if (StringUtil.isBlank(fieldSource)) {
			fieldSource = EnumSourceType.FORM_FIELD.getValue();
		}
		return createIsNullOperation(rule, fieldSource);
	}

	/**
	 * A null fieldSource here matches none of the three column sources and takes the bound-field
	 * branch.
	 */
	public static Operation createIsNullOperation(IRule rule, String fieldSource) {
		Operation operation = null;
		//左边是字段
		if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource) || EnumSourceType.CUSTOM.getValue().equals(fieldSource)|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			operation = new Operation(new StringBuffer(rule.getField()).append(" IS NULL"), rule.getValue());
		}
		else{
			// The leading space shows in joined SQL as a double space, as in "AND  ? IS NULL".
			operation = new Operation(new StringBuffer(" ? IS NULL"), rule.getField(), rule.getValue());
			operation.setHasField(true);
		}
		// IS NULL has no right operand, so any value passed in stays unbound.
		operation.setHasValue(false);
		return operation;
	}

}
