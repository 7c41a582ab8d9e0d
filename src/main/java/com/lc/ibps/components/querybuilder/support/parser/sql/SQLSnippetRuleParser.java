/*
 * Turns a rule whose field source is an SQL snippet into a raw SQL condition. parse reads a
 * dynamicParamsMap from the parser's expand params and passes the field text through formatParams.
 * formatParams replaces each {{type:key}} placeholder with a single-quoted value. Values are
 * filled in from system context, request params, Groovy scripts or configuration properties. The
 * result is padded with spaces and wrapped in an Operation that carries no separate value.
 */
package com.lc.ibps.components.querybuilder.support.parser.sql;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.core.util.string.StringFormater;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.querybuilder.enums.CustomSqlSysType;
import com.lc.ibps.components.querybuilder.enums.EnumSourceType;
import com.lc.ibps.components.querybuilder.model.IRule;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.AbstractSqlRuleParser;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

import java.util.HashMap;
import java.util.Map;

/**
 * sql语句
 *
 */
public class SQLSnippetRuleParser extends AbstractSqlRuleParser {

    @Override
    public boolean canParse(IRule rule) {
        // Matches only rules whose field source equals SQL_SNIPPET; every other source is left to
        // other parsers.
        return EnumSourceType.SQL_SNIPPET.equals(rule.getField_source());
    }

    @Override
    public Operation parse(IRule rule, JsonRuleParser parser) {
        String field = rule.getField();
        // The map may be absent; formatParams fails on that only when the text actually contains a
        // params placeholder.
        Map<String, Object> dynamicParamsMap = (Map<String, Object>) parser.getExpandParams().get("dynamicParamsMap");

        //  处理动态参数,格式化SQL
        field = formatParams(field, dynamicParamsMap);

        // 自定义条件
        Operation operation = new Operation(new StringBuffer(" ").append(field).append(" "), "");
        // The whole condition already lives in the SQL text, so the operation is marked as having
        // no value of its own.
        operation.setHasValue(false);

        return operation;
    }

    /**
     * SQL格式化处理，处理动态参数<br>
     * 支持变量：{{params:key}}，{{groovy:key}}，{{props:key}}，{{sys:...}} <br>
     * 支持语法：{{groovy:key.substring(3)}}，{{params:key}}，{{props:key}} <br>
     */
    public static String formatParams(String contentStr, Map<String, Object> params) {
        // Null or blank text is returned as-is, with no placeholder scan.
        if (StringUtil.isBlank(contentStr)) {
            return contentStr;
        }
        String result = contentStr;
        // The lazy match keeps "{{a}} and {{b}}" as two variables instead of one spanning both.
        String patternVariableAll = "\\{\\{(.*?)\\}\\}";
        // 提取的所有变量
        Map<String, String> allMap = StringFormater.transferKeyAndToReplace(contentStr, patternVariableAll);
        if (BeanUtils.isNotEmpty(allMap)) {
            Map<String, String> valueMap = new HashMap<>();

            // 系统参数处理
            handleSysParams(valueMap);

            // PARAMS、GROOVY、PROPS参数处理
            for (Map.Entry<String, String> entry : allMap.entrySet()) {
                String variable = entry.getKey();
                // 动态变量分段，按英文冒号:分割
                String[] variableArray = variable.split(":");
                // Only the first two colon-separated segments are used, so "props:a:b" looks up
                // key "a"; a variable with no colon is skipped.
                if (variableArray.length < 2) {
                    continue;
                }
                String type = variableArray[0];
                String key = variableArray[1];
                Object value = null;

                switch (type) {
                    // System values were already placed in valueMap by handleSysParams, so they
                    // are kept rather than overwritten.
                    case "sys":
                        continue;
                    //  模板参数
                    case "params":
                        if (BeanUtils.isEmpty(params)) {
                            throw new BaseException(StateEnum.ERROR_CUSTOM_PARAMS_EMPTY_SET_REQUEST.getCode(), StateEnum.ERROR_CUSTOM_PARAMS_EMPTY_SET_REQUEST.getText());
                        }
                        value = params.get(key);
                        break;
                    //  groovy脚本
                    case "groovy":
                        // The engine is looked up for each Groovy placeholder; the key is run as
                        // script text with params as its variables.
                        GroovyScriptEngine groovyScriptEngine = EnvUtil.getBean(GroovyScriptEngine.class);
                        value = groovyScriptEngine.executeObject(key, params);

                        break;
                    // 配置文件参数
                    case "props":
                        value = EnvUtil.getProperty(key);
                        break;
                    default:
                        break;
                }
                // A missing or empty result becomes an empty quoted literal, ''.
                if (BeanUtils.isEmpty(value)) {
                    value = "";
                }
                // 最后拼接单引号，值内单引号转义
                valueMap.put(variable, StringUtil.build("'", value.toString().replace("'", "''"), "'"));
            }

            // Replacement works on the original text, so a value containing "{{...}}" is not
            // expanded again.
            result = StringFormater.replaceByMap(contentStr, valueMap, patternVariableAll);
        }
        return result;
    }

    /**
     * 处理system参数
     */
    public static void handleSysParams(Map<String, String> valueMap) {
        // 系统参数
        valueMap.put(CustomSqlSysType.CURRENT_USER_ID.getKey(), handleValue(ContextUtil.getCurrentUserId()));
        valueMap.put(CustomSqlSysType.CURRENT_ACCOUNT.getKey(), handleValue(ContextUtil.getCurrentUserAccount()));
        valueMap.put(CustomSqlSysType.CURRENT_USER_NAME.getKey(), handleValue(ContextUtil.getCurrentUserFullName()));
        valueMap.put(CustomSqlSysType.CURRENT_ORG_ID.getKey(), handleValue(ContextUtil.getCurrentOrgId()));
        valueMap.put(CustomSqlSysType.CURRENT_ORG_NAME.getKey(), handleValue(ContextUtil.getCurrentOrgName()));
        // The date uses yyyy-MM-dd and the time below uses yyyy-MM-dd HH:mm:ss; both are taken
        // from the moment this runs.
        valueMap.put(CustomSqlSysType.CURRENT_DATE.getKey(), handleValue(DateUtil.getCurrentTime("yyyy-MM-dd")));
        valueMap.put(CustomSqlSysType.CURRENT_TIME.getKey(), handleValue(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * 名称：处理加入单引号
     */
    private static String handleValue(Object value) {
        // 值内单引号转义
        Object escaped = value == null ? null : value.toString().replace("'", "''");
        // Wraps the escaped text in quotes, e.g. O'Brien becomes 'O''Brien'.
        return StringUtil.build("'", escaped, "'");
    }

}
