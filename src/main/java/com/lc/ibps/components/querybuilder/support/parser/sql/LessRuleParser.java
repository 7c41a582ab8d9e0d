/*
 * Turns a LESS rule into an SQL "<" fragment plus the values to bind, picking one of four shapes
 * from the field source (left side) and the value source (right side). A blank field source counts
 * as a form field. For form field, custom or script field sources, the field name goes straight
 * into the SQL as a column. Any other field source puts the field behind a "?" placeholder and
 * sets hasField.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

/**
 * 小于规则解析器。
 * 
 *
 */
public class LessRuleParser extends AbstractSqlRuleParser{
	

	@Override
	public boolean canParse(IRule rule) {
		// Only LESS rules are sent to this parser.
		return EnumOperator.LESS.equals(rule.getOperator());
	}
	
	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;

		String fieldSource = rule.getField_source();// 字段源
		if(StringUtil.isBlank(fieldSource)) fieldSource = EnumSourceType.FORM_FIELD.getValue();
		String valueSource = rule.getSource();// 值源
		
		if(EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)
				|| EnumSourceType.CUSTOM.getValue().equals(fieldSource)
				|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			// A form-field or custom value source names a column, so it is written into the SQL
			// text rather than bound; for field "a" and value "b" the result is "a < b" with
			// hasValue cleared because no value placeholder exists.
			if(EnumSourceType.FORM_FIELD.getValue().equals(valueSource) || EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
				// 表字段 < 表字段
				operation = new Operation(new StringBuffer(rule.getField()).append(" < ").append(rule.getValue()),rule.getField(),rule.getValue());
				operation.setHasValue(false);
			}else {
				// 表字段 < 值
				operation = new Operation(new StringBuffer(rule.getField()).append(" < ?"),rule.getValue());
			}
		}else {
			if(EnumSourceType.FORM_FIELD.getValue().equals(valueSource) || EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
				// 值 < 表字段
				operation = new Operation(new StringBuffer(" ? < ").append(rule.getValue()),rule.getField(),rule.getValue());
				operation.setHasField(true);
				operation.setHasValue(false);
			}else {					
				// Both sides are bound, field first and then value, matching the order of the two
				// placeholders.
				operation = new Operation(new StringBuffer(" ? < ?"),rule.getField(),rule.getValue());
				operation.setHasField(true);
			}
		}
		
		return operation;
	}
}
