/*
 * Turns NOT_IN into "x NOT IN(?,?,...)" with one placeholder per list item, and converts each item
 * with String.valueOf. A form-field or custom value source throws a BaseException. Two early
 * returns come first. User or role rights with an empty value give " 1 != 1 ", which matches no
 * rows. Any other empty value gives " 1 = 1 ", which filters nothing. The field is a column for
 * form field, custom, script or blank sources; otherwise it is bound to a leading placeholder and
 * hasField is set.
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

import java.util.Arrays;
import java.util.List;

/**
 * 不在规则解析器。
 * 
 *
 */
public class NotInRuleParser extends AbstractSqlRuleParser{
	

	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.NOT_IN.equals(rule.getOperator());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		
		String fieldSource = rule.getField_source();// 字段源
		if(StringUtil.isBlank(fieldSource)) fieldSource = EnumSourceType.FORM_FIELD.getValue();
		String valueSource = rule.getSource();// 值源
		
		if(EnumSourceType.FORM_FIELD.getValue().equals(valueSource) || EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
			throw new BaseException(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT
					.getCode(), String.format(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT.getText(), rule.getOperator()),
					new Object[] { rule.getOperator() });
		}else {
			StringBuffer operate = null;
			// An empty rights list produces a condition that is always false, so no rows pass; the
			// general empty case below lets every row pass instead.
			if ((EnumSourceType.USER_RIGHTS.getValue().equals(valueSource)|| EnumSourceType.ROLE_RIGHTS.getValue().equals(valueSource)) 
					&& BeanUtils.isEmpty(rule.getValue())) {
				// 用户和角色权限范围为空
				operate = new StringBuffer(" 1 != 1 ");
				operation = new Operation(operate, rule.getField(), rule.getValue());			
				operation.setHasValue(false);
				// Returning early keeps the empty value away from the List cast and the
				// placeholder loop below.
				return operation;
			}
			if (BeanUtils.isEmpty(rule.getValue())) {
				// 不在空列表：NOT IN() 不是合法 SQL，不限制
				operation = new Operation(new StringBuffer(" 1 = 1 "), rule.getField(), rule.getValue());
				// The constant fragment has no placeholder, so hasValue is cleared.
				operation.setHasValue(false);
				return operation;
			}
			if(EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)
					|| EnumSourceType.CUSTOM.getValue().equals(fieldSource)
					|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)){
				// 表字段 不在 字符值
				operate = new StringBuffer(rule.getField());
			}else{
				// 字符0 不在 1
				operate = new StringBuffer(" ?");
			}
			
			operate.append(" NOT IN(");
			// The value must be a List at this point; any other non-empty type fails the cast. For
			// [1, "a b"] the items become "1" and "a b", spaces included.
			List<Object> value = (List<Object>) rule.getValue();
			// 逐个取值，值内的空格和逗号得以保留
			String[] valueArray = value.stream().map(String::valueOf).toArray(String[]::new);
			// A comma follows every item except the last, so three items give "?,?,?".
			for (int i = 0; i < valueArray.length; i++) {
				operate.append("?");
				if (i < valueArray.length - 1) {
					operate.append(",");
				}
			}
			operate.append(")");
			// The bound values keep the same order as the placeholders they fill.
			List<String> valueList =Arrays.asList(valueArray);
			if(EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)
					|| EnumSourceType.CUSTOM.getValue().equals(fieldSource)
					|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)){
				// 表字段 不在 字符值
				operation = new Operation(operate,valueList);
				
			}else {
				// 字符0 不在 1
				operation = new Operation(operate,rule.getField(),valueList);
				// The field takes the first placeholder, ahead of the list items.
				operation.setHasField(true);
			}
		}
		
		return operation;
	}
}
