/*
 * Gives repositories one filtered, counted and paged SELECT over a table through the injected
 * JdbcTemplate. query adds a condition for each listed property whose parameter is set, turning
 * property names into snake_case columns, counts the matches, then reads the rows with
 * BeanPropertyRowMapper. Values are bound as arguments; table and column names are written into
 * the SQL as given.
 */
package com.altelio.laser.controller.facade;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

// 本地库(JdbcTemplate)上的服务仓库基类
public abstract class JdbcRepository {
    @Autowired
    protected JdbcTemplate jdbcTemplate;

    // 按 param 中非空的字段过滤; fuzzy: 文本包含匹配; order: 首字段(id)倒序; page(从 1 起)与 rows 分页
    protected <T> SupQueryResult<T> query(String table, Class<T> type, Map<String, Object> param, String... fields) {
        StringBuilder sql = new StringBuilder(" FROM " + table + " WHERE 1 = 1");
        List<Object> args = new ArrayList<Object>();
        // This is also true for Boolean.TRUE; keys outside fields, such as fuzzy, rows and page,
        // never become filters.
        boolean fuzzy = "true".equals(String.valueOf(param.get("fuzzy")));
        for (String field : fields) {
            Object value = param.get(field);
            if (StringUtils.isNotBlank(value)) {
                // Only String properties get LIKE; findPropertyType gives Object for a name the
                // type lacks, so that field stays an exact match. Example: modelTagvalueSv=head
                // gives model_tagvalue_sv LIKE '%head%'.
                boolean like = fuzzy && String.class == BeanUtils.findPropertyType(field, type);
                sql.append(" AND ").append(column(field)).append(like ? " LIKE ?" : " = ?");
                args.add(like ? "%" + value + "%" : value);
            }
        }
        SupQueryResult<T> result = new SupQueryResult<T>();
        // The count runs before ORDER BY and LIMIT are added, so total covers every match, not
        // only the page.
        result.setTotal(this.jdbcTemplate.queryForObject("SELECT COUNT(*)" + sql, Long.class, args.toArray()));
        if ("true".equals(String.valueOf(param.get("order")))) {
            sql.append(" ORDER BY ").append(column(fields[0])).append(" DESC");
        }
        if (StringUtils.isNotBlank(param.get("rows"))) {
            int rows = Integer.parseInt(param.get("rows").toString());
            int page = StringUtils.isBlank(param.get("page")) ? 1 : Integer.parseInt(param.get("page").toString());
            // Example: rows=1 and page=2 give LIMIT 1 OFFSET 1; without page it is page 1.
            sql.append(" LIMIT ").append(rows).append(" OFFSET ").append((page - 1) * rows);
        }
        result.setList(this.jdbcTemplate.query("SELECT *" + sql, new BeanPropertyRowMapper<T>(type), args.toArray()));
        return result;
    }

    protected static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    // modelTagvalueSv1 -> model_tagvalue_sv1
    private static String column(String field) {
        return field.replaceAll("([A-Z])", "_$1").toLowerCase();
    }
}
