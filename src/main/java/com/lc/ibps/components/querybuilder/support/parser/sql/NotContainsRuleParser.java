/*
 * Builds a bracketed chain of NOT LIKE tests joined by AND for the NOT_CONTAINS operator, with one
 * test per value. A String value is wrapped into a one-item list; any other value is cast to a
 * list. Each item is wrapped as "%item%" unless the rule reports hasFormat, in which case it is
 * used as it is. A form-field or custom value source throws a BaseException. A field source other
 * than form field, custom, script or blank binds the field before each pattern.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 不包含规则解析器。
 * 
 *
 */
public class NotContainsRuleParser extends AbstractSqlRuleParser{
	
	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.NOT_CONTAINS.equals(rule.getOperator());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		List<Object> value = null;
		// Only String and List values are handled; any other type fails the unchecked cast to
		// List.
		if (rule.getValue() instanceof String) {
			value = new ArrayList<>();
			value.add(rule.getValue());
		} else {
			value = (List<Object>) rule.getValue();
		}
		List<Object> val = new ArrayList<>();
		// Without hasFormat, the value "x" becomes "%x%"; with hasFormat it stays "x".
		for (Object object : value) {
			// TODO MAYBE 这里拼通配符不太对，只有value中不含通配符才拼上，否则拼上反而不好，理论上来说value中不应该有通配符的
			val.add(rule.getHasFormat() ? object.toString() : "%" + object.toString() + "%");
		}			

		Operation operation = null;
		
		String fieldSource = rule.getField_source();// 字段源
		if(StringUtil.isBlank(fieldSource)) fieldSource = EnumSourceType.FORM_FIELD.getValue();
		String valueSource = rule.getSource();// 值源
		
		// This rejection comes after the patterns are built, so an error in the value's shape
		// shows up before the source check does.
		if(EnumSourceType.FORM_FIELD.getValue().equals(valueSource) || EnumSourceType.CUSTOM.getValue().equals(valueSource)) {
			throw new BaseException(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT
					.getCode(), String.format(StateEnum.ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT.getText(), rule.getOperator()),
					new Object[] {rule.getOperator() });
		}else {
			// The opening bracket keeps the AND chain together as one unit when it is joined with
			// other conditions.
			StringBuffer sql = new StringBuffer("(");
			if(EnumSourceType.FORM_FIELD.getValue().equals(fieldSource)
					|| EnumSourceType.CUSTOM.getValue().equals(fieldSource)
					|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
				// 表字段 不包含 字符值
				for (Iterator<Object> iterator = val.iterator(); iterator.hasNext();) {
					// Here next() only moves the iterator forward so hasNext can decide whether to
					// add AND; two patterns on field f give "(f NOT LIKE (?) AND f NOT LIKE (?))".
					iterator.next();
					sql.append(rule.getField()).append(" NOT LIKE (?)");
					if (iterator.hasNext()) {
						sql.append(" AND ");
					}
				}
				
			}else {
				// 字符0 不包含 字符值1：只会得到固定值1的结果,无意义如 不包含 = 不包含 ,验证一次即可
				List<Object> params = new ArrayList<>();
				// params alternates field and pattern, so each "? NOT LIKE (?)" gets the field and
				// then its pattern; two patterns produce four params.
				for (Iterator<Object> iterator = val.iterator(); iterator.hasNext();) {
					Object object = iterator.next();
					sql.append("? NOT LIKE (?)");
					params.add(rule.getField());
					params.add(object);
					if (iterator.hasNext()) {
						sql.append(" AND ");
					}
				}
				// Swapping val for params lets the single constructor call below pass the list
				// that matches the placeholders.
				val = params;
				
			}
			sql.append(")");
			operation = new Operation(sql, val);
		}
		
		return operation;
	}
	
}
