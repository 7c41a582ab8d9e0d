/*
 * Produces a NOT BETWEEN fragment for the NOT_BETWEEN operator. A form-field or custom value
 * source throws a BaseException that names the operator. When the field source is form field,
 * custom, script or blank, the field name is used as the column and the rule value is passed as
 * given. Otherwise the field is bound to a leading placeholder, the fragment has three
 * placeholders, and hasField is set.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

/**
 * 不介于解析器。
 * 
 *
 */
public class NotBetweenRuleParser extends AbstractSqlRuleParser{
	
	@Override
	public boolean canParse(IRule rule) {
		// Only NOT_BETWEEN rules are sent here.
		return EnumOperator.NOT_BETWEEN.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		
		String fieldSource = rule.getField_source();// 字段源
		// Defaulting a blank field source to form field means the column form is the default.
		if(StringUtil.isBlank(fieldSource)) fieldSource = EnumSourceType.FORM_FIELD.getValue();
		String valueSource = rule.getSource();// 值源
		
		// The value source is rejected before the field source matters, so a column-valued bound
		// always fails.
		if(EnumSourceType.FORM_FIELD.getValue().equals(valueSource) || EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
			throw new BaseException(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT
					.getCode(), String.format(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT.getText(), rule.getOperator()),
					new Object[] { rule.getOperator() });
		}else {
			if(EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)
					|| EnumSourceType.CUSTOM.getValue().equals(fieldSource)
					|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
				// 表字段 不介于 1和2之间
				operation = new Operation(new StringBuffer(rule.getField()).append(" NOT BETWEEN ? AND ?"), rule.getValue());
				
			}else {
				// 字段1.0 不介于 字段1.5 和 字段2.0之前的意思：只会得到固定值1的结果,无意义如 不介于 = 不介于 ,验证一次即可
				operation = new Operation(new StringBuffer(" ? NOT BETWEEN ? AND ?"),rule.getField(),rule.getValue());
				// The field takes the first of the three placeholders.
				operation.setHasField(true);
			}
		}
		
		return operation;
	}
}
