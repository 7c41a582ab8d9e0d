/*
 * Turns a greater-or-equal rule into a SQL fragment inside an Operation. The left side is the
 * column name when its source is blank, form field, custom or script, and a ? with hasField set
 * otherwise. The right side is pasted in as text when the value's source is form field or custom,
 * with hasValue cleared, and is a bound ? otherwise. An empty value is not turned into IS NULL
 * here.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

public class GreaterOrEqualRuleParser extends AbstractSqlRuleParser {

	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.GREATER_OR_EQUAL.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		String fieldSource = rule.getField_source();
		// A blank field source falls back to form field, which gives the column-name left side.
		if (StringUtil.isBlank(fieldSource)) {
			fieldSource = EnumSourceType.FORM_FIELD.getValue();
		}
		String valueSource = rule.getSource();
		// 左边：字段
		if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource) || EnumSourceType.CUSTOM.getValue().equals(fieldSource)|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			// 具体的值
			if (!EnumSourceType.FORM_FIELD.getValue().equals(valueSource) &&! EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
				// A null or any other value source lands here, so the value is bound; field price
				// gives "price >= ?".
				operation = new Operation(new StringBuffer(rule.getField()).append(" >= ?"), rule.getValue());
			}
			else{// 字段
				// The value is a column reference written straight into the SQL, e.g. "a >= b", so
				// nothing is bound for it.
				operation = new Operation(new StringBuffer(rule.getField()).append(" >= ").append(rule.getValue()), rule.getField(), rule.getValue());
				operation.setHasValue(false);
			}
		}
		else{
			// 具体的值
			if (!EnumSourceType.FORM_FIELD.getValue().equals(valueSource) &&! EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
				// The left side is bound too: " ? >= ?" takes the field and then the value as
				// arguments, and hasField marks the leading placeholder.
				operation = new Operation(new StringBuffer(" ? >= ?"), rule.getField(), rule.getValue());
				operation.setHasField(true);
			}
			else{// 字段
				operation = new Operation(new StringBuffer(" ? >= ").append(rule.getValue()), rule.getField(), rule.getValue());
				operation.setHasField(true);
				operation.setHasValue(false);
			}
		}
		return operation;
	}

}
