package com.lc.ibps.base.core.engine.script;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

/**
 * IBPS 平台 GroovyScriptEngine 的替身：用 Groovy 执行脚本，变量由 vars 绑定。
 */
public class GroovyScriptEngine {

	public Object executeObject(String script, Map<String, Object> vars) {
		Binding binding = vars == null ? new Binding() : new Binding(vars);
		return new GroovyShell(binding).evaluate(script);
	}

}
