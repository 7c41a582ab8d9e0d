/*
 * Command-line demo. It starts a Spring context with the same three beans as the tests, sets a
 * fixed current user, optionally loads dynamic parameters from a second JSON file, then parses the
 * filter JSON file named by the first argument and prints the SQL and its parameter list.
 */
package com.lc.ibps.components.querybuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.util.EnvUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.querybuilder.config.SqlBuilderConfigure;
import com.lc.ibps.components.querybuilder.model.sql.Operation;
import com.lc.ibps.components.querybuilder.support.parser.JsonRuleParser;

/**
 * 示例：读取过滤条件 JSON 文件（及可选的动态参数 JSON 文件），输出 SQL 条件和参数。
 *
 */
public class Example {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// Try-with-resources closes the context even if parsing throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(EnvUtil.class,
				SqlBuilderConfigure.class, GroovyScriptEngine.class)) {
			// Gives the sys:current_* variables in SQL snippets concrete values.
			ContextUtil.setCurrentUser("1", "admin", "管理员", "10", "总部");
			JsonRuleParser parser = new JsonRuleParser();
			if (args.length > 1) {
				// args[1] must hold a JSON object; it is stored under dynamicParamsMap before
				// parse is called.
				parser.getExpandParams().put("dynamicParamsMap", new ObjectMapper().readValue(new File(args[1]), Map.class));
			}
			// args[0] is required, so running with no arguments fails with
			// ArrayIndexOutOfBoundsException. The file is decoded as UTF-8.
			Operation operation = parser.parse(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
			System.out.println("SQL: " + operation.getOperate());
			System.out.println("Params: " + operation.getValue());
		}
	}

}
