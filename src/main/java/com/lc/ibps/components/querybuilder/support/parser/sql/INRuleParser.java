/*
 * Builds a SQL IN condition with one placeholder for each listed value. A value from a form field
 * or custom source is rejected with a BaseException that names the operator. An empty value
 * short-circuits to a condition that matches no row. Otherwise the left side is the column name
 * for blank, form-field, custom or script sources, or a ? with hasField set, followed by IN( and
 * comma-separated placeholders.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

import java.util.List;

public class INRuleParser extends AbstractSqlRuleParser {

	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.IN.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		String fieldSource = rule.getField_source();
		if (StringUtil.isBlank(fieldSource)) {
			fieldSource = EnumSourceType.FORM_FIELD.getValue();
		}
		// 具体的值，不是界面控件字段
		String valueSource = rule.getSource();
		// This check runs before the empty test, so a form-field or custom value source fails even
		// when the value is empty.
		if (EnumSourceType.FORM_FIELD.getValue().equals(valueSource)||EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
			throw new BaseException(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT.getCode(),
					String.format(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT.getText(),rule.getOperator()),
					rule.getOperator());
		}
		// 权限范围或固定值为空：IN() 不是合法 SQL，无匹配
		if (BeanUtils.isEmpty(rule.getValue())) {
			// An empty IN() list is not valid SQL, so an always-false predicate is used instead.
			// It has no placeholders, so hasValue is cleared.
			StringBuffer operate = new StringBuffer(" 1 != 1 ");
			operation = new Operation(operate, rule.getField(), rule.getValue());
			operation.setHasValue(false);
			return operation;
		}
		StringBuffer operate = null;
		if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)||EnumSourceType.CUSTOM.getValue().equals(fieldSource)||EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			operate = new StringBuffer(rule.getField());
		}
		else{
			operate = new StringBuffer(" ?");
		}
		operate.append(" IN(");
		@SuppressWarnings("unchecked")
		List<Object> value = (List<Object>) rule.getValue();
		// Example: three values give "status IN(?, ?, ?)". The comma is skipped only at the last
		// index, size - 1.
		for (int i = 0; i < value.size(); i++) {
			operate.append("?");
			if (i < (value.size() - 1)) {
				operate.append(", ");
			}
		}
		 operate.append(")");


		// This repeats the earlier source test, so the Operation's shape matches how the left side
		// was written. The column-name form carries only the value list.
		if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)||EnumSourceType.CUSTOM.getValue().equals(fieldSource)||EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
			operation = new Operation(operate, rule.getValue());
		}
		else{
			// The leading ? takes the field, and the list values fill the IN placeholders.
			operation = new Operation(operate, rule.getField(), rule.getValue());
			operation.setHasField(true);
		}

		return operation;
	}

}
