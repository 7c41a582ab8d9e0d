/*
 * Builds a parenthesised null test that, for string types, also accepts the empty string, e.g. "(
 * name = ''  or name IS NULL )", and for other types gives "( age IS NULL )". With a column-name
 * left side, nothing is bound. Otherwise each mention of the field is a ?: one for non-string
 * types and two for string types. hasField is set, and hasValue follows the string check.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

public class IsNoneRuleParser extends AbstractSqlRuleParser {

	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.IS_NONE.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		String fieldSource = rule.getField_source();
		if (StringUtil.isBlank(fieldSource)) {
			// A blank source defaults to form field, which selects the column-name form.
			fieldSource = EnumSourceType.FORM_FIELD.getValue();
		}
		String type = rule.getType();
		//左边是字段
		if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource) || EnumSourceType.CUSTOM.getValue().equals(fieldSource)|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("( ");
			//字符串
			if (isTypeString(type)) {
				buffer.append(rule.getField());
				buffer.append(" = '' ");
				buffer.append(" or ");
			}
			buffer.append(rule.getField());
			buffer.append(" IS NULL ");
			buffer.append(")");
			operation = new Operation(buffer, rule.getValue());
			// The fragment uses only column names and literals, so nothing is bound.
			operation.setHasValue(false);
		}
		else{
			StringBuffer buffer = new StringBuffer();
			buffer.append("( ");
			//字符串
			if (isTypeString(type)) {
				buffer.append("?");
				buffer.append(" = '' ");
				buffer.append(" or ");
			}
			buffer.append("?");
			buffer.append(" IS NULL ");
			buffer.append(")");
			// The field is passed in both the field and value slots. hasValue is true only for
			// string types, whose fragment has a second ?.
			operation = new Operation(buffer, rule.getField(), rule.getField());
			operation.setHasField(true);
			operation.setHasValue(isTypeString(type));
		}

		return operation;
	}

}
