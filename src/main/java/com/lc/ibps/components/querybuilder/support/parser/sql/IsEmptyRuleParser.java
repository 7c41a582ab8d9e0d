/*
 * Turns an is-empty rule into SQL, with the result depending on the rule's type. String types
 * compare against the empty string literal, either on the column name or on a ? that carries the
 * field, and bind no value. For other types, the code throws an unsupported-condition
 * BaseException when the SqlBuilderConfigure bean has that switch on. Otherwise it hands the rule
 * and the resolved field source to IsNullRuleParser.createIsNullOperation.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.querybuilder.config.SqlBuilderConfigure;
import com.lc.ibps.components.querybuilder.enums.EnumOperator;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

public class IsEmptyRuleParser extends AbstractSqlRuleParser {

	@Override
	public boolean canParse(IRule rule) {
		return EnumOperator.IS_EMPTY.equals(rule.getOperator());
	}

	@Override
	public Operation parse(IRule rule, JsonRuleParser parser) {
		Operation operation = null;
		String fieldSource = rule.getField_source();
		// The default also matters on the non-string path, which passes fieldSource on.
		if (StringUtil.isBlank(fieldSource)) {
			fieldSource = EnumSourceType.FORM_FIELD.getValue();
		}
		String type = rule.getType();
		//字符串
		if(isTypeString(type)){
			if (EnumSourceType.FORM_FIELD.getValue().equals(fieldSource) || EnumSourceType.CUSTOM.getValue().equals(fieldSource)|| EnumSourceType.SCRIPT.getValue().equals(fieldSource)) {
				// Example: string field remark gives "remark = ''".
				operation = new Operation(new StringBuffer(rule.getField()).append(" = ''"), rule.getValue());
			}
			else{
				operation = new Operation(new StringBuffer(" ? = ''"), rule.getField(), rule.getValue());
				operation.setHasField(true);
			}
			// Both string shapes hold the literal '' and no value placeholder, so hasValue is
			// cleared for either.
			operation.setHasValue(false);
		}
		//其他类型
		else{
			// The configuration bean is looked up from the environment on every non-string call.
			SqlBuilderConfigure sqlBuilderConfigure = EnvUtil.getBean(SqlBuilderConfigure.class);
			if (sqlBuilderConfigure.isNoSupportedException()) {
				throw new BaseException(StateEnum.ERROR_SQL_NO_SUPPORTED_CONDITIONAL.getCode(),
						String.format(StateEnum.ERROR_SQL_NO_SUPPORTED_CONDITIONAL.getText(), rule.getField()),
						rule.getField());
			}
			// Non-string rules reach here only when the exception switch is off.
			operation = IsNullRuleParser.createIsNullOperation(rule, fieldSource);
		}
		return operation;
	}



}
